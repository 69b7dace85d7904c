/*
 * Carries a feature switch response as a list of entries, each holding one string value. Callers
 * read and compare those values themselves; the class only stores them.
 */
package com.tortalia.shafamoviedx.bean;

import java.util.List;

/**
 * 功能开关（CDN开关）：list 中第一个元素的 item 为 "1" 表示打开。
 */
public class SwitchBean {

    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public static class ListEntity {

        private String item;//开关值

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }
    }
}
