/*
 * Describes one launch-screen picture by its address, name and display seconds, and implements
 * Parcelable so a list of them can pass between components. writeToParcel and the CREATOR must
 * handle the fields in the same order, or values land in the wrong fields.
 */
package com.tortalia.shafamoviedx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 启动广告页：图片地址、名称和显示秒数。fastjson 从 "list" 解析；Parcelable，
 * 作为 "listLoad" 列表传给 LoadingActivity。
 */
public class LoadingBean implements Parcelable {

    private String picUrl;//图片地址（点击后也作为网页地址打开）
    private String picName;//名称
    private int picDisplayTime;//显示时长（秒）

    public LoadingBean() {
        super();
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public int getPicDisplayTime() {
        return picDisplayTime;
    }

    public void setPicDisplayTime(int picDisplayTime) {
        this.picDisplayTime = picDisplayTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is string, string, int. createFromParcel reads that same sequence, so a
        // new field must be added at the same position in both methods.
        dest.writeString(picUrl);
        dest.writeString(picName);
        dest.writeInt(picDisplayTime);
    }

    public static final Parcelable.Creator<LoadingBean> CREATOR = new Parcelable.Creator<LoadingBean>() {

        @Override
        public LoadingBean createFromParcel(Parcel source) {
            // Builds the object through the no-arg constructor and assigns the private fields
            // directly. This is allowed because the anonymous creator class is nested inside
            // LoadingBean.
            LoadingBean bean = new LoadingBean();
            bean.picUrl = source.readString();
            bean.picName = source.readString();
            bean.picDisplayTime = source.readInt();
            return bean;
        }

        @Override
        public LoadingBean[] newArray(int size) {
            return new LoadingBean[size];
        }
    };
}
