/*
 * Wraps a full-size PlayerSurface in a FrameLayout and overlays a small text badge in the
 * top-right corner, which starts out hidden. Every constructor passes the callback to init, so the
 * surface and badge exist once construction returns. Callers set the badge text and toggle its
 * visibility through the public methods.
 */
package com.selderio.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selderio.R;
import com.selderio.listeners.IPlayerSurfaceCallback;

/**
 * @desc 播放器SurfaceView
 */
public class PlayerSurfaceView extends FrameLayout {
    private PlayerSurface mPlayerSurface;
    /**
     * Assigned inside buildADTextView during construction, so it is non-null for the public
     * methods below.
     */
    private TextView mADTextVeiw;

    public PlayerSurfaceView(Context context, IPlayerSurfaceCallback playerSurfaceCallback) {
        super(context);
        init(playerSurfaceCallback);
    }

    public PlayerSurfaceView(Context context, AttributeSet attrs, IPlayerSurfaceCallback playerSurfaceCallback) {
        super(context, attrs);
        init(playerSurfaceCallback);
    }

    public PlayerSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, IPlayerSurfaceCallback playerSurfaceCallback) {
        super(context, attrs, defStyleAttr);
        init(playerSurfaceCallback);
    }

    private void init(IPlayerSurfaceCallback playerSurfaceCallback) {
        addSurfaceView(playerSurfaceCallback);
    }

    public PlayerSurface getPlayerSurface() {
        return mPlayerSurface;
    }


    private void addSurfaceView(IPlayerSurfaceCallback playerSurfaceCallback) {
        mPlayerSurface = new PlayerSurface(getContext(), playerSurfaceCallback);
        // The surface is added first because later FrameLayout children draw above earlier ones,
        // which keeps the badge visible over the surface.
        addView(mPlayerSurface, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(buildADTextView(), buildADTextViewLayouttParams());
    }

    public void setmADTextVeiwData(String time) {
        mADTextVeiw.setText(time);
    }

    public void showADTextVeiw() {
        if (mADTextVeiw.getVisibility() == View.INVISIBLE) {
            mADTextVeiw.setVisibility(View.VISIBLE);
        }
    }

    public void hideADTextVeiw() {
        if (mADTextVeiw.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the badge's 50dp slot in the layout while hidden.
            mADTextVeiw.setVisibility(View.INVISIBLE);
        }
    }

    private TextView buildADTextView() {
        mADTextVeiw = new TextView(getContext());
        mADTextVeiw.setTextSize(14);
        mADTextVeiw.setTextColor(Color.parseColor("#ffffff"));
        mADTextVeiw.setGravity(Gravity.CENTER);
        mADTextVeiw.setVisibility(View.INVISIBLE);
        mADTextVeiw.setBackgroundResource(R.drawable.round_ce000000);
        return mADTextVeiw;
    }

    private LayoutParams buildADTextViewLayouttParams() {
        // A 50dp square, inset 15dp from the top and right edges by the margins and the RIGHT|TOP
        // gravity.
        LayoutParams lp = new LayoutParams(dip2px(50), dip2px(50));
        lp.setMargins(0, dip2px(15), dip2px(15), 0);
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        return lp;
    }

    private int dip2px(float dpValue) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest, so 50dp at density 2.75 gives 137.5 +
        // 0.5 = 138 px, not 137.
        return (int) (dpValue * scale + 0.5f);
    }

}
