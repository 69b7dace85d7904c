/*
 * Holds the VIP package list response: a status code plus a list of packages. Each package is a
 * nested static class whose id, name, duration and two prices are all strings. Nothing here parses
 * the numbers or compares the prices; the bean only stores what is set.
 */
package com.tortalia.shafamoviedx.bean;

import java.util.List;

/**
 * VIP套餐列表：errCode、list。
 */
public class VipPackageBean {

    private String errCode;
    /**
     * Null until setList is called, so readers must check for null before iterating.
     */
    private List<Vippage> list;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public List<Vippage> getList() {
        return list;
    }

    public void setList(List<Vippage> list) {
        this.list = list;
    }

    /**
     * 一个VIP套餐。价格为字符串，空串表示没有该价格。
     */
    public static class Vippage {
        private String id;//套餐id
        private String name;//套餐名称
        private String duration;//时长（月）
        private String price;//原价
        private String discountprice;//优惠价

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

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Kept apart from price so a screen can show both; neither getter falls back to the other.
         */
        public String getDiscountprice() {
            return discountprice;
        }

        public void setDiscountprice(String discountprice) {
            this.discountprice = discountprice;
        }
    }
}
