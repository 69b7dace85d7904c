/*
 * Shared status for each response class: code starts at -10000 until it is set, and msg stays null
 * until assigned.
 */
package com.tortalia.shafamoviedx.response;

import java.io.Serializable;

/**
 * 所有返回类的基类
 */
public abstract class BaseResponse implements Serializable {

    private static final long serialVersionUID = 5375804597574885028L;

    public int code = -10000;

    public String msg;


}
