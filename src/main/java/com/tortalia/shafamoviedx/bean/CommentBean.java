/*
 * Holds one comment record: its author, text, time, score and like state. All fields are strings
 * with plain getter and setter pairs and no logic. Because the like count is a string, raising it
 * after a tap means parsing praiseNum, adding one and writing the new value back with
 * setPraiseNum, for example "12" becomes "13".
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 影片评论（评论列表 pageBean.recordList 的元素）。
 */
public class CommentBean {

    private String id;//评论id（点赞时使用）
    private String userName;//评论人昵称
    private String avatar;//评论人头像
    private String comment;//评论内容
    private String createTime;//评论时间
    private String score;//评分
    private String praiseNum;//点赞数
    /**
     * A string flag rather than a boolean, so test it with equals("1"). A null value, left when
     * the flag was never set, matches neither "1" nor "0".
     */
    private String praised;//当前用户是否已点赞 "1"是 "0"否

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getPraised() {
        return praised;
    }

    public void setPraised(String praised) {
        this.praised = praised;
    }
}
