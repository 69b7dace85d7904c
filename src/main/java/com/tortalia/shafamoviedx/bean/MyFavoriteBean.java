/*
 * Holds a favourites response: an error code, a message and a list of MyFavorite entries, each
 * with an id, name, tagline and image. isSelected is an in-memory flag that starts false and
 * changes only through setSelected, so a list screen can track which rows are marked without
 * touching the other fields.
 */
package com.tortalia.shafamoviedx.bean;

import java.util.List;

/**
 * 我的收藏：errCode、msg、list 收藏的影片。
 */
public class MyFavoriteBean {

    private String errCode;
    private String msg;
    private List<MyFavorite> list;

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

    public List<MyFavorite> getList() {
        return list;
    }

    public void setList(List<MyFavorite> list) {
        this.list = list;
    }

    /**
     * 一部收藏的影片（也对应本地 collection 表的一行），selected 为编辑删除时的选中状态。
     */
    public static class MyFavorite {
        private String pid;//影片id
        private String name;//片名
        private String title;//一句话看点
        private String img;//图片地址
        /**
         * The getter is isSelected() and the setter is setSelected, so bean-style tools see a
         * property named selected, not isSelected.
         */
        private boolean isSelected;//是否选中

        public MyFavorite() {
            super();
        }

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

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
