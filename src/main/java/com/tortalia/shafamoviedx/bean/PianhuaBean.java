/*
 * Holds one trailer's name, image address and play address as strings set through setters with no
 * checks, so the play address may be null or empty when read.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 片花（预告片）：名称、图片和播放地址。
 */
public class PianhuaBean {

    private String name;//片花名称
    private String img;//图片地址
    private String playUrl;//播放地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
