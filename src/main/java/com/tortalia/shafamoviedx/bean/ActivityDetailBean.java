/*
 * Holds one activity or news item: a title, a type string, and the content, either as a link in
 * url or as inline markup in HTML. Only the field that matches type is meant to be read. It is
 * plain data with getters and setters.
 */
package com.tortalia.shafamoviedx.bean;

import java.io.Serializable;

/**
 * 活动/资讯详情（首页推荐资讯列表的元素，也是活动详情接口的结果）。
 * Serializable：首页把列表缓存到本地（SaveReadDataUtils）。
 */
@SuppressWarnings("serial")
public class ActivityDetailBean implements Serializable {

    private String title;//标题
    private String type;//类型 "0":url "1":html
    private String url;//链接地址
    private String HTML;//html内容

    public ActivityDetailBean() {
        super();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHTML() {
        return HTML;
    }

    /**
     * The parameter is named hTML and the field is HTML; their case differs, so the assignment
     * needs no this.
     */
    public void setHTML(String hTML) {
        HTML = hTML;
    }
}
