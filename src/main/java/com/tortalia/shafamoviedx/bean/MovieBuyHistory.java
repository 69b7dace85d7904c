/*
 * Holds a purchase-history response: an error code plus a nested page object whose record list has
 * one film id and name per purchase. Every class in the tree implements Serializable, so the whole
 * object graph can be written out. The list instance it holds must also be serializable at runtime
 * for that to succeed.
 */
package com.tortalia.shafamoviedx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购买记录：errCode、pageBean.recordList。Serializable：作为 Intent 参数传给购买记录页面。
 * 嵌套类名 pageBean 为小写，与调用处的写法一致。
 */
@SuppressWarnings("serial")
public class MovieBuyHistory implements Serializable {

    private String errCode;
    /**
     * The field and its type share the name pageBean. Inside this class, pageBean therefore names
     * the field in expressions and the type in declarations.
     */
    private pageBean pageBean;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public pageBean getPageBean() {
        return pageBean;
    }

    public void setPageBean(pageBean pageBean) {
        this.pageBean = pageBean;
    }

    public static class pageBean implements Serializable {

        private List<BuyHitory> recordList;

        public List<BuyHitory> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<BuyHitory> recordList) {
            this.recordList = recordList;
        }

        /**
         * 一条购买记录
         */
        public static class BuyHitory implements Serializable {
            private String pid;//影片id
            private String name;//片名，影片下线时为空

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
        }
    }
}
