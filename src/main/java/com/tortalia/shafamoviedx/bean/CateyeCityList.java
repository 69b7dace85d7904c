/*
 * Models a city list response: data holds City entries, and each City carries only its name as a
 * string.
 */
package com.tortalia.shafamoviedx.bean;

import java.util.List;

/**
 * 猫眼城市列表：data 为城市集合。
 */
public class CateyeCityList {

    private List<City> data;

    public List<City> getData() {
        return data;
    }

    public void setData(List<City> data) {
        this.data = data;
    }

    /**
     * 城市
     */
    public static class City {

        private String nm;//城市名称

        public String getNm() {
            return nm;
        }

        public void setNm(String nm) {
            this.nm = nm;
        }
    }
}
