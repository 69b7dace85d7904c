/*
 * Models a movie list response made of two lists, data.first and data.second, each holding Movie
 * entries. Movie is the only Serializable class here, so one Movie can travel as an Intent extra
 * but the wrapper objects cannot. All Movie fields are strings, including the score, duration and
 * release date, so any arithmetic, sorting or date handling is left to the code that reads them.
 */
package com.tortalia.shafamoviedx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 猫眼影片列表：data.first 为新上映的影片，data.second 为其余在映影片。
 */
public class CateyeMovieList {

    /**
     * Null until set, so a response without data makes getData return null.
     */
    private Movies data;

    public Movies getData() {
        return data;
    }

    public void setData(Movies data) {
        this.data = data;
    }

    public static class Movies {

        /**
         * Kept as two separate lists; code that wants one combined list has to join them itself.
         */
        private List<Movie> first;
        private List<Movie> second;

        public List<Movie> getFirst() {
            return first;
        }

        public void setFirst(List<Movie> first) {
            this.first = first;
        }

        public List<Movie> getSecond() {
            return second;
        }

        public void setSecond(List<Movie> second) {
            this.second = second;
        }

        /**
         * 一部影片。Serializable：作为 Intent 的 "movie" 参数在各页面间传递。
         */
        @SuppressWarnings("serial")
        public static class Movie implements Serializable {
            /**
             * With no serialVersionUID declared, the default one is derived from the class's
             * shape, so adding or removing a field makes data serialized with the earlier shape
             * fail to deserialize.
             */
            private String id;//影片id
            private String nm;//片名
            private String img;//海报地址，尺寸部分为 "w.h"
            /**
             * The score is text, so comparing scores as strings puts "10" before "9.5".
             */
            private String sc;//评分
            private String scm;//一句话介绍
            private String ver;//版本，如 "2D/3D/IMAX"
            private String isnew;//"1"为新片
            private String desc;//上映/观影信息
            private String dir;//导演
            private String star;//主演
            private String cat;//类型
            private String src;//地区
            private String rt;//上映日期
            /**
             * Stored as text, so it must be parsed before any arithmetic; a missing duration is
             * null, not 0.
             */
            private String dur;//时长（分钟）
            private String dra;//剧情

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

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getSc() {
                return sc;
            }

            public void setSc(String sc) {
                this.sc = sc;
            }

            public String getScm() {
                return scm;
            }

            public void setScm(String scm) {
                this.scm = scm;
            }

            public String getVer() {
                return ver;
            }

            public void setVer(String ver) {
                this.ver = ver;
            }

            public String getIsnew() {
                return isnew;
            }

            public void setIsnew(String isnew) {
                this.isnew = isnew;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getDir() {
                return dir;
            }

            public void setDir(String dir) {
                this.dir = dir;
            }

            public String getStar() {
                return star;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public String getCat() {
                return cat;
            }

            public void setCat(String cat) {
                this.cat = cat;
            }

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public String getRt() {
                return rt;
            }

            public void setRt(String rt) {
                this.rt = rt;
            }

            public String getDur() {
                return dur;
            }

            public void setDur(String dur) {
                this.dur = dur;
            }

            public String getDra() {
                return dra;
            }

            public void setDra(String dra) {
                this.dra = dra;
            }
        }
    }
}
