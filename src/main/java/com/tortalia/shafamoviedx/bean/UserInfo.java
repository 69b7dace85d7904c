/*
 * Holds the signed-in user's profile and account state: identity and contact fields, credentials
 * and login token, counters for orders, expired tickets, unread messages and expiring plays, a
 * list of MyBoxBean entries, and several flags. Counters start at 0 and flags at false until a
 * setter changes them. The object does no checking, so callers keep the values consistent with one
 * another. It is Serializable with no explicit serialVersionUID, so the default id is computed
 * from the class shape and changes as fields are added.
 */
package com.tortalia.shafamoviedx.bean;

import java.io.Serializable;
import java.util.LinkedList;

@SuppressWarnings("serial")
public class UserInfo implements Serializable {

    private String id;//id
    private String name;//姓名
    private String pwd;//密码
    private String sex;//性别
    private String phone;//电话
    private String birth;//出生日期
    private String userphoto;
    private String isVip;

    /**
     * These three counters are plain ints with no bounds check, so a setter accepts negative
     * values as given.
     */
    private int mydemandCount;//我的点播数量
    private int waitforpayCount;//待支付数量
    private int ticketoverCount;//选票过期数量
    /**
     * Public as well as reachable through getBoxList and setBoxList, so code can replace or change
     * the list directly; it is null until assigned.
     */
    public LinkedList<MyBoxBean> boxList;//选票的币种
    /**
     * Stored as a string, so it has to be parsed before any arithmetic.
     */
    private String PTTime;//p t优惠剩余时间（以分钟为单位）
    private boolean hasPT = false;//是否有人头优惠
    private String token;//登录成功返回的token身份令牌
    private int userMsgCount;//用户的未读消息数量
    private int expiringPlay;//即将过期可播数量
    private int userLoginType;//用户注册登录方式(0:手机注册,1:QQ注册,2:微信注册,3:新浪注册)
    private boolean hasChangeHeadImg = false;//为true则没有修改过头像
    private boolean hasNewComment = false;//是否有未评论的影片
    private boolean hasNewmydemand = false;//是否有新的点播过的影片为了购买页面的刷新设置的

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    /**
     * Builds a one-line dump of most fields, roughly in declaration order; userphoto is left out,
     * and loginType and isVip come last. Null references print as the text null, and boxList
     * prints through LinkedList.toString, which calls each element's toString.
     */
    @Override
    public String toString() {
        return "UserInfo [id=" + id + ", name=" + name + ", pwd=" + pwd
                + ", sex=" + sex + ", phone=" + phone + ", birth=" + birth
                + ", mydemandCount=" + mydemandCount + ", waitforpayCount="
                + waitforpayCount + ", ticketoverCount=" + ticketoverCount
                + ", boxList=" + boxList + ", PTTime=" + PTTime + ", hasPT="
                + hasPT + ", token=" + token + ", userMsgCount=" + userMsgCount
                + ", expiringPlay=" + expiringPlay + ", userLoginType=" + userLoginType
                + ", hasChangeHeadImg=" + hasChangeHeadImg + ", hasNewComment=" + hasNewComment
                + ", hasNewmydemand=" + hasNewmydemand + ", loginType=" + loginType
                + ", isVip=" + isVip
                + "]";
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    /**
     * Separate from userLoginType: the two are set independently and neither setter touches the
     * other.
     */
    private int loginType;//0自动登录;1手动登录


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getMydemandCount() {
        return mydemandCount;
    }

    public void setMydemandCount(int mydemandCount) {
        this.mydemandCount = mydemandCount;
    }

    public int getWaitforpayCount() {
        return waitforpayCount;
    }

    public void setWaitforpayCount(int waitforpayCount) {
        this.waitforpayCount = waitforpayCount;
    }

    public int getTicketoverCount() {
        return ticketoverCount;
    }

    public void setTicketoverCount(int ticketoverCount) {
        this.ticketoverCount = ticketoverCount;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }


    public LinkedList<MyBoxBean> getBoxList() {
        return boxList;
    }


    /**
     * Stores the caller's list reference itself, so later changes made through either reference
     * are seen by both.
     */
    public void setBoxList(LinkedList<MyBoxBean> boxList) {
        this.boxList = boxList;
    }

    public boolean isHasPT() {
        return hasPT;
    }

    public void setHasPT(boolean hasPT) {
        this.hasPT = hasPT;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserMsgCount() {
        return userMsgCount;
    }

    public void setUserMsgCount(int userMsgCount) {
        this.userMsgCount = userMsgCount;
    }

    public int getExpiringPlay() {
        return expiringPlay;
    }

    public void setExpiringPlay(int expiringPlay) {
        this.expiringPlay = expiringPlay;
    }


    public String getPTTime() {
        return PTTime;
    }


    /**
     * The parameter name differs from the field PTTime only in case, so this plain assignment
     * reaches the field without this.
     */
    public void setPTTime(String pTTime) {
        PTTime = pTTime;
    }


    public int getUserLoginType() {
        return userLoginType;
    }


    public void setUserLoginType(int userLoginType) {
        this.userLoginType = userLoginType;
    }


    public boolean isHasChangeHeadImg() {
        return hasChangeHeadImg;
    }


    public void setHasChangeHeadImg(boolean hasChangeHeadImg) {
        this.hasChangeHeadImg = hasChangeHeadImg;
    }


    public boolean isHasNewComment() {
        return hasNewComment;
    }


    public void setHasNewComment(boolean hasNewComment) {
        this.hasNewComment = hasNewComment;
    }


    public int getLoginType() {
        return loginType;
    }


    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }


    public boolean isHasNewmydemand() {
        return hasNewmydemand;
    }


    public void setHasNewmydemand(boolean hasNewmydemand) {
        this.hasNewmydemand = hasNewmydemand;
    }

}
