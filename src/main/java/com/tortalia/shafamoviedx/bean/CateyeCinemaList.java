/*
 * Models a cinema list response whose data list holds Cinema entries. Each Cinema holds identity,
 * contact details, coordinates, sale flags and prices as given, plus a distance in metres that is
 * set separately. Cinema is Comparable on that distance, so sorting a list of them with
 * Collections.sort puts the nearest first.
 */
package com.tortalia.shafamoviedx.bean;

import java.util.List;

/**
 * 猫眼影院列表：data 为影院集合。
 */
public class CateyeCinemaList {

    private List<Cinema> data;

    public List<Cinema> getData() {
        return data;
    }

    public void setData(List<Cinema> data) {
        this.data = data;
    }

    /**
     * 影院。按与当前位置的距离（米）由近到远排序。
     */
    public static class Cinema implements Comparable<Cinema> {
        private String id;//影院id
        private String nm;//影院名称
        private String addr;//地址
        private String tel;//电话
        /**
         * Coordinates are primitive doubles, so a missing value reads as 0.0, not null.
         */
        private double lat;//纬度
        private double lng;//经度
        private String sell;//"1"可在线选座
        private String sellPrice;//在线售价
        private String referencePrice;//参考价
        /**
         * Primitive field, so it stays 0.0 until setDistance is called; cinemas never given a
         * distance sort before any with a positive distance.
         */
        private double distance;//与当前位置的距离（米），由定位计算

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNm() {
            return nm;
        }

        public void setNm(String nm) {
            this.nm = nm;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getSell() {
            return sell;
        }

        public void setSell(String sell) {
            this.sell = sell;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getReferencePrice() {
            return referencePrice;
        }

        public void setReferencePrice(String referencePrice) {
            this.referencePrice = referencePrice;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        /**
         * 距离近的排在前面
         */
        @Override
        public int compareTo(Cinema another) {
            // Double.compare avoids the rounding and overflow of subtracting and casting. For
            // example, 350.5 against 1200.0 gives a negative result, so the 350.5 m cinema sorts
            // first; NaN sorts after every number.
            return Double.compare(distance, another.distance);
        }
    }
}
