/*
 * Holds one package offer with its id, name, price and validity, all strings set through setters
 * with no checks. The price must be parsed before any arithmetic: "9.9" times 2 gives 19.8 only
 * after conversion to a number.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 套餐（套餐列表 "list" 的元素）。
 */
public class PackageBean {

    private String id;//套餐id
    private String name;//套餐名称
    private String price;//价格
    private String exptime;//有效期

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExptime() {
        return exptime;
    }

    public void setExptime(String exptime) {
        this.exptime = exptime;
    }
}
