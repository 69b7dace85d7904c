/*
 * Defines the nested schedule types. MovieInfo groups them, ShowMovie is one show date with its
 * list of screenings, and Plist is one screening with its time, prices and seat link. The outer
 * class and MovieInfo declare no fields of their own; they only hold the nested static classes.
 * Every value is a string, including prices and times, so any arithmetic or sorting needs explicit
 * parsing first.
 */
package com.tortalia.shafamoviedx.bean;

import java.util.List;

/**
 * 猫眼影片排期信息。代码只用到其中的嵌套类型：某一天的排期 ShowMovie 和其中的场次 Plist
 * （CateyeMovieTimeFromCinema、CateyeCinemaTimeFromMovie 也用它们表示排期）。
 */
public class CateyeMoviesInfo {

    public static class MovieInfo {

        /**
         * 某一放映日的排期
         */
        public static class ShowMovie {

            private String showDate;//放映日期
            private List<Plist> plist;//当天的场次

            public String getShowDate() {
                return showDate;
            }

            public void setShowDate(String showDate) {
                this.showDate = showDate;
            }

            public List<Plist> getPlist() {
                return plist;
            }

            public void setPlist(List<Plist> plist) {
                this.plist = plist;
            }

            /**
             * 一个场次
             */
            public static class Plist {
                private String tm;//开场时间 HH:mm
                /**
                 * Prices are strings, so parse them before comparing. As strings, "100" sorts
                 * before "35" because '1' precedes '3'.
                 */
                private String pr;//原价
                private String sellPr;//售价
                private String seatUrl;//选座页面的相对地址，空表示不能在线购买

                public String getTm() {
                    return tm;
                }

                public void setTm(String tm) {
                    this.tm = tm;
                }

                public String getPr() {
                    return pr;
                }

                public void setPr(String pr) {
                    this.pr = pr;
                }

                public String getSellPr() {
                    return sellPr;
                }

                public void setSellPr(String sellPr) {
                    this.sellPr = sellPr;
                }

                public String getSeatUrl() {
                    return seatUrl;
                }

                public void setSeatUrl(String seatUrl) {
                    this.seatUrl = seatUrl;
                }
            }
        }
    }
}
