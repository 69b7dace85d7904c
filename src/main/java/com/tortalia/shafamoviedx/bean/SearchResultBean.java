/*
 * Holds a parsed movie search response as plain getters and setters: a status code and message at
 * the top, and a nested page object whose list holds one entry per movie found. The levels are
 * nested static classes, so a result is read as getPageBean().getRecordList() and then each
 * entry's fields. No member checks or converts its value.
 */
package com.tortalia.shafamoviedx.bean;

import java.util.ArrayList;

/**
 * 影片搜索结果：errCode、msg、pageBean.recordList。
 */
public class SearchResultBean {

    private String errCode;
    private String msg;
    /**
     * Stays null until setPageBean is called, so readers must check it before calling
     * getRecordList.
     */
    private PageBean pageBean;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public PageBean getPageBean() {
        return pageBean;
    }

    public void setPageBean(PageBean pageBean) {
        this.pageBean = pageBean;
    }

    public static class PageBean {

        /**
         * Null until set; a null list and an empty list are different, and nothing here turns one
         * into the other.
         */
        private ArrayList<RecordList> recordList;

        public ArrayList<RecordList> getRecordList() {
            // Returns the stored list itself, so changes made through it show in this bean.
            return recordList;
        }

        public void setRecordList(ArrayList<RecordList> recordList) {
            this.recordList = recordList;
        }

        /**
         * 一部搜索到的影片
         */
        public static class RecordList {
            private String pid;//影片id
            private String name;//片名
            private String imgUrl;//图片地址
            private String director;//导演
            private String actors;//主演

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getDirector() {
                return director;
            }

            public void setDirector(String director) {
                this.director = director;
            }

            public String getActors() {
                return actors;
            }

            public void setActors(String actors) {
                this.actors = actors;
            }
        }
    }
}
