/*
 * Holds one filter option as an id and name, built either through the no-arg constructor and
 * setters or through the two-argument constructor. It is Serializable with no declared serial
 * version id, so changing its fields can break reading data saved earlier.
 */
package com.tortalia.shafamoviedx.bean;

import java.io.Serializable;

/**
 * 片库筛选条件（"Category"、"Area"、"Age" 的元素）。Serializable：片库页面把列表缓存到本地。
 */
@SuppressWarnings("serial")
public class PianKuMovieTypeBean implements Serializable {

    private String id;
    private String name;

    public PianKuMovieTypeBean() {
        super();
    }

    public PianKuMovieTypeBean(String id, String name) {
        super();
        this.id = id;
        this.name = name;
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
}
