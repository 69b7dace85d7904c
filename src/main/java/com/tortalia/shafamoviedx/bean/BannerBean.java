/*
 * Pairs a banner's image address with the address opened on tap, both kept as plain strings.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * VIP页面顶部横幅：图片地址和点击后打开的链接。
 */
public class BannerBean {

    private String picUrl;//图片地址
    private String url;//点击跳转地址

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
