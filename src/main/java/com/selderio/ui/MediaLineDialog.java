/*
 * A centered dialog that lists playback routes, one row per PlayerRouteBean showing its route
 * name, with the row at pos drawn in a highlight color and the rest in white. setData must be
 * called before show(), because show builds the rows from urls. Tapping a row reports that row's
 * index to the listener, if one is set, and closes the dialog.
 */
package com.selderio.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderio.R;
import com.selderio.beans.PlayerRouteBean;

import java.util.List;

/**
 * <pre>
 * desc   :选择线路
 * </pre>
 */
public class MediaLineDialog extends AbsCenterDialog {

    private LinearLayout content;
    private List<PlayerRouteBean> urls;
    /**
     * Optional; when it is null, a row tap still dismisses the dialog.
     */
    onMediaLineDialogListener l;
    /**
     * Index of the row to highlight; a value outside the list highlights no row.
     */
    private int pos;

    protected MediaLineDialog(Context context) {
        super(context);
    }


    public MediaLineDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public MediaLineDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnMediaLineDialogListener(onMediaLineDialogListener listener) {
        this.l = listener;
    }

    @Override
    protected View buildContentView(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_media_line, null);
        init(view);
        return view;
    }

    private void init(View view) {
        content = (LinearLayout) view.findViewById(R.id.view_media_content);

        // Example: with three routes and pos 1, the second row is blue and the other two are
        // white; the rows are rebuilt into a freshly inflated layout on each show.
        for (int i = 0; i < urls.size(); i++) {
            if (i == pos) {
                content.addView(buildText(urls.get(i).getChannel_route_name(), i, "#1979b3"));
            } else {
                content.addView(buildText(urls.get(i).getChannel_route_name(), i, "#ffffff"));
            }
        }
    }

    private TextView buildText(String name, int pos, String textColor) {
        TextView v = new TextView(getContext());
        // Each row fills the width and is 40 dp tall.
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(40)));
        v.setText(name);
        // The row index is stored as the tag and read back as an Integer in the click handler,
        // which is how the listener learns the chosen route.
        v.setTag(pos);
        v.setTextSize(13);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.parseColor(textColor));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.click((Integer) v.getTag());
                }
                dismiss();
            }
        });
        return v;
    }

    public void setData(List<PlayerRouteBean> urls, int pos) {
        this.urls = urls;
        this.pos = pos;
    }

    /**
     * Takes effect at the next show, since rows are built only then.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    protected void refreshTheme() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Same 280 by 130 dp centered window as the base class.
        window.setLayout(dip2px(280), dip2px(130));
        window.setGravity(Gravity.CENTER);
    }

    public interface onMediaLineDialogListener {
        void click(int index);
    }
}
