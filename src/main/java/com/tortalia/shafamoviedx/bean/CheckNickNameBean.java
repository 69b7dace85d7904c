/*
 * Wraps the single result string of a nickname check, kept unparsed so callers test it by string
 * equality.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 昵称检查的返回：result 为 "0" 表示昵称可用。
 */
public class CheckNickNameBean {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
