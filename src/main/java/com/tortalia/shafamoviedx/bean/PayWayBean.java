/*
 * Immutable display row for one payment option. The constructor sets an icon resource id, a name
 * and two text lines, and getters expose only the icon and the two lines; the name has no getter.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 支付方式列表的一行：图标、名称、上下两行文字。
 */
public class PayWayBean {

    private int picId;//图标资源id
    private String name;//支付方式名称（列表只显示 up、down）
    private String up;//第一行文字
    private String down;//第二行说明

    public PayWayBean(int picId, String name, String up, String down) {
        super();
        this.picId = picId;
        this.name = name;
        this.up = up;
        this.down = down;
    }

    public int getPicId() {
        return picId;
    }

    public String getUp() {
        return up;
    }

    public String getDown() {
        return down;
    }
}
