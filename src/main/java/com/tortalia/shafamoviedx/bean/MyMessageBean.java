/*
 * Holds one row of the my-messages list as a mutable record: a numeric row id, the message fields
 * and an in-memory selection flag. The int id is what tells rows apart for an update or delete.
 * isRead defaults to 0 and isSelected to false until they are set.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * "我的消息"列表的一行（DBManager 从 message 表读出），selected 为编辑删除时的选中状态。
 */
public class MyMessageBean {

    /**
     * Defaults to 0 when never set, so a hand-built instance carries no real row id until setId is
     * called.
     */
    private int id;//数据库 _id
    private String userid;//用户id
    private String title;//标题
    private String content;//内容
    private String desc;//详情：infoType "1" 时为网页地址，"2" 时为正文
    private String type;//消息类型
    private String infoType;//"1"图文(链接) "2"纯文字
    private String imgUrl;//图片地址
    /**
     * Splitting at the first space gives the date part before it and the clock part after it.
     */
    private String time;//接收时间，日期和时间以空格分开
    private int isRead;//0未读 1已读
    /**
     * A plain boolean, so toggling in edit mode is setSelected(!isSelected()).
     */
    private boolean isSelected;//是否选中

    public MyMessageBean() {
        super();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
