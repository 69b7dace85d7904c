/*
 * Wraps one Bitmap, which is set once in the constructor and read through getBm, so the bitmap can
 * travel as a Serializable value inside a Bundle.
 */
package com.tortalia.shafamoviedx.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 把模糊后的背景图放进 Bundle 发给 Handler。只在进程内传递，不会真正被序列化
 * （Bitmap 本身不是 Serializable）。
 */
@SuppressWarnings("serial")
public class HomeDrawableBean implements Serializable {

    private Bitmap bm;

    public HomeDrawableBean(Bitmap bm) {
        super();
        this.bm = bm;
    }

    public Bitmap getBm() {
        return bm;
    }
}
