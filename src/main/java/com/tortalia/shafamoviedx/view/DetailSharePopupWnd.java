/*
 * Shows a full-width popup with four share targets. The popup comes from an inflated layout, and
 * all four buttons report to one click listener supplied by the caller, so the caller tells the
 * buttons apart by view. The popup slides in with the AnimBottom animation over a translucent
 * black background. It closes itself when a touch is released above the share panel.
 */
package com.tortalia.shafamoviedx.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tortalia.shafamoviedx.R;

/**
 * 分享的特效对话框
 */
public class DetailSharePopupWnd extends PopupWindow {
    private View mMenuView;
    private RelativeLayout detailshare;
    private LinearLayout mSina, mQQ, mWechat, mFriend;

    /**
     * The same listener goes on all four buttons. A button click does not close the popup here, so
     * the listener must call dismiss if that is wanted.
     */
    public DetailSharePopupWnd(Activity context, View.OnClickListener click) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.item_popupwindow_detailshare, null);

        detailshare = (RelativeLayout) mMenuView.findViewById(R.id.detailshare);
        mSina = (LinearLayout) mMenuView.findViewById(R.id.detail_sinabtn);
        mQQ = (LinearLayout) mMenuView.findViewById(R.id.detail_qqbtn);
        mWechat = (LinearLayout) mMenuView.findViewById(R.id.detail_weichatbtn);
        mFriend = (LinearLayout) mMenuView.findViewById(R.id.detail_friendbtn);

        mSina.setOnClickListener(click);
        mQQ.setOnClickListener(click);
        mWechat.setOnClickListener(click);
        mFriend.setOnClickListener(click);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // getTop() is measured from the panel's parent view. It marks the panel's upper
                // edge, and event.getY() is compared against it.
                int height = mMenuView.findViewById(R.id.detailsharebg).getTop();
                int y = (int) event.getY();
                // Only the release of a touch is tested. For example, with the panel top at 400, a
                // release at y 120 closes the popup and a release at y 500 keeps it open.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the content view, whether or
                // not it closed the popup.
                return true;
            }
        });
    }
}
