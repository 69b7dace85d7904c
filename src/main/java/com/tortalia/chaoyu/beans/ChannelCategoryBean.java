/*
 * Plain holder of two string fields, with the id kept as text rather than a number. Both stay null
 * until set, and the class is Serializable so instances can travel inside a Bundle.
 */
package com.tortalia.chaoyu.beans;

import java.io.Serializable;

/**
 * 直播频道分类（channel_category 接口的元素），作为 Fragment 参数传递。
 */
public class ChannelCategoryBean implements Serializable {

    private String cat_id;//分类ID
    private String cat_name;//分类名称

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
