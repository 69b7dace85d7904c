/*
 * Holds one pushed message: recipient, text, detail, category, display kind, image, time, read
 * state, delivery method and icon kind. It is a mutable record with a no-arg constructor and a
 * getter and setter for each field, and nothing validates the coded strings. Some fields only make
 * sense in pairs: desc is read according to infoType, and type decides which list the message
 * belongs to.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 推送消息（MessageUtil 从推送的 json 生成），type "0" 存入系统消息表，"1" 存入我的消息表。
 */
public class MessageBean {

    private String userid;//接收用户id
    private String title;//标题
    private String content;//内容
    private String desc;//详情：infoType "1" 时为网页地址，"2" 时为正文
    private String type;//"0"系统消息 "1"我的消息
    private String infoType;//"1"图文(链接) "2"纯文字
    private String imgUrl;//图片地址
    private String time;//接收时间 yyyy-MM-dd HH:mm...
    /**
     * An int, unlike the string flags, so a new instance defaults to 0 (unread) until setIsRead(1)
     * is called.
     */
    private int isRead;//0未读 1已读
    private String pushWay;//推送方式
    /**
     * Also defaults to 0 when never set, which selects the first icon kind.
     */
    private int message_pictrue;//系统消息图标：0图文 1纯文字

    public MessageBean() {
        super();
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getPushWay() {
        return pushWay;
    }

    public void setPushWay(String pushWay) {
        this.pushWay = pushWay;
    }

    public int getMessage_pictrue() {
        return message_pictrue;
    }

    public void setMessage_pictrue(int message_pictrue) {
        this.message_pictrue = message_pictrue;
    }
}
