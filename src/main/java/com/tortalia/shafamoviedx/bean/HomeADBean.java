/*
 * Holds the title, image address and type string of a home-page ad, with no checks on any of them.
 * There is no no-arg constructor, so an instance can only be made through this three-argument
 * constructor or by a subclass calling it; the setters can replace each value afterwards.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 首页广告的公共部分：标题、图片、类型（HomeADActivityBean 的父类）。
 */
public class HomeADBean {

    private String title;//标题
    private String img;//图片地址
    private String type;//类型

    public HomeADBean(String title, String img, String type) {
        super();
        this.title = title;
        this.img = img;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
