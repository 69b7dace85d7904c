/*
 * Models the activity-center list response as nested static classes. The outer object carries
 * errCode and a Page, the Page carries recordList, and each Recod describes one activity. Every
 * field is a String, including flags such as type and isReconmend and the startTime date, so
 * readers compare and parse them as text. The classes only hold and return values and check
 * nothing.
 */
package com.tortalia.shafamoviedx.bean;

import java.util.List;

/**
 * 活动中心列表返回：errCode、pageBean.recordList。
 */
public class ActivityList {

    private String errCode;
    private Page pageBean;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public Page getPageBean() {
        return pageBean;
    }

    public void setPageBean(Page pageBean) {
        this.pageBean = pageBean;
    }

    /**
     * 分页数据
     */
    public static class Page {

        /**
         * Stays null until set; getRecordList returns it unchanged, with no empty-list substitute.
         */
        private List<Recod> recordList;

        /**
         * Returns the list object itself, so a caller that edits it changes this Page's data.
         */
        public List<Recod> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<Recod> recordList) {
            this.recordList = recordList;
        }

        /**
         * 一条活动记录
         */
        public static class Recod {
            private String id;//活动id（活动详情用）
            private String title;//标题
            private String img;//图片地址
            private String type;//类型 "0":url "1":html，其他：按 id 打开活动详情
            private String url;//链接
            private String HTML;//html内容
            private String startTime;//开始时间 yyyy-MM-dd...
            private String isReconmend;//是否推荐 "1"推荐

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getHTML() {
                return HTML;
            }

            /**
             * The parameter is named hTML and the field is HTML, so the differing case lets the
             * assignment skip this.
             */
            public void setHTML(String hTML) {
                HTML = hTML;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getIsReconmend() {
                return isReconmend;
            }

            public void setIsReconmend(String isReconmend) {
                this.isReconmend = isReconmend;
            }
        }
    }
}
