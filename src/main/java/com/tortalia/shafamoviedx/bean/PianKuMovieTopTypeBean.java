/*
 * Holds one top navigation entry with an id, name and type. It offers a no-arg constructor with
 * setters and a three-argument constructor for entries built in code. It is Serializable with no
 * declared serial version id, so changing its fields can make data saved earlier unreadable.
 */
package com.tortalia.shafamoviedx.bean;

import java.io.Serializable;

/**
 * 片库顶部导航分类（"Navigation" 的元素）。type 决定按哪种分类筛选：
 * "0"类型 "1"地区 "2"年代。Serializable：片库页面把列表缓存到本地。
 */
@SuppressWarnings("serial")
public class PianKuMovieTopTypeBean implements Serializable {

    private String id;
    private String name;
    private String type;

    public PianKuMovieTopTypeBean() {
        super();
    }

    public PianKuMovieTopTypeBean(String id, String name, String type) {
        super();
        this.id = id;
        this.name = name;
        this.type = type;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
