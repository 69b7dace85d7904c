/*
 * Error placeholder view that fills itself from the widget_error_layout resource, whichever
 * constructor is used, and keeps references to its text and image children.
 */
package com.tortalia.chaoyu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;

public class ErrorWidget extends LinearLayout {

    private TextView error_tv;
    private ImageView error_img;

    public ErrorWidget(Context context) {
        super(context);
        init();
    }

    public ErrorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_error_layout, this);
        error_tv = (TextView) findViewById(R.id.error_tv);
        error_img = (ImageView) findViewById(R.id.error_img);
    }
}
