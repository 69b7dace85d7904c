/*
 * Holds one user's profile as five string fields with getters and setters. Every value, including
 * the birth date and the gender code, is kept as the raw string that was set, with no parsing or
 * checks.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 个人资料（UserInfoParser 从用户信息接口读出）。
 */
public class UserInfoBean {

    private String nickname;//昵称
    private String birthDate;//出生日期
    private String gender;//性别 "0"/"1"
    private String headPhoto;//头像地址
    private String phone;//手机号

    /**
     * Leaves every field null until a setter fills it.
     */
    public UserInfoBean() {
        super();
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
