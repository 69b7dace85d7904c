/*
 * Models the response listing the cinemas that show one movie: data holds a MovieTime whose shows
 * list has one ShowMovieTime per cinema. Each ShowMovieTime repeats the cinema fields found in
 * CateyeCinemaList.Cinema, adds its screenings as Plist entries from CateyeMoviesInfo, and keeps a
 * distance field. Comparable orders cinemas by that distance, nearest first, so a sorted shows
 * list starts with the closest cinema.
 */
package com.tortalia.shafamoviedx.bean;

import com.tortalia.shafamoviedx.bean.CateyeMoviesInfo.MovieInfo.ShowMovie.Plist;

import java.util.List;

/**
 * 猫眼：放映某部影片的影院及场次，data.shows 为影院集合。
 */
public class CateyeCinemaTimeFromMovie {

    private MovieTime data;

    public MovieTime getData() {
        return data;
    }

    public void setData(MovieTime data) {
        this.data = data;
    }

    /**
     * Matches the response's data object and holds only the shows list.
     */
    public static class MovieTime {

        private List<ShowMovieTime> shows;

        public List<ShowMovieTime> getShows() {
            return shows;
        }

        public void setShows(List<ShowMovieTime> shows) {
            this.shows = shows;
        }

        /**
         * 放映该片的一家影院。按与当前位置的距离（米）由近到远排序。
         */
        public static class ShowMovieTime implements Comparable<ShowMovieTime> {
            private String id;//影院id
            private String nm;//影院名称
            private String addr;//地址
            private String tel;//电话
            private double lat;//纬度
            private double lng;//经度
            private String sell;//"1"可在线选座
            private String sellPrice;//在线售价
            private String referencePrice;//参考价
            private List<Plist> plist;//今天的场次
            /**
             * Primitive, so it defaults to 0.0 before setDistance is called.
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

            public List<Plist> getPlist() {
                return plist;
            }

            public void setPlist(List<Plist> plist) {
                this.plist = plist;
            }

            /**
             * 适配器调用 doubleValue()，所以返回包装类型；未定位时为 0。
             */
            public Double getDistance() {
                // Autoboxing the primitive field means the result is never null, so callers can
                // unbox it without a null check. Comparing two results with == compares objects,
                // not values.
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            /**
             * 距离近的排在前面
             */
            @Override
            public int compareTo(ShowMovieTime another) {
                // Compares the primitive fields directly, not the boxed getter values. For
                // example, 800.0 against 800.0 returns 0, and Collections.sort keeps such ties in
                // their original order.
                return Double.compare(distance, another.distance);
            }
        }
    }
}
