/*
 * A centered confirmation dialog for leaving, whose cancel and confirm buttons are wired each time
 * buildContentView inflates the layout. Both buttons report to the optional OnOutDialogListener
 * through click(boolean): cancel passes true, confirm passes false. Only confirm dismisses the
 * dialog itself, so after cancel it stays open unless the listener closes it.
 */
package com.selderio.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selderio.R;

/**
 * <pre>
 *     desc   :退出直播间
 * </pre>
 */

public class OutDialog extends AbsCenterDialog implements View.OnClickListener {

    private OnOutDialogListener l;

    public OutDialog(Context context) {
        super(context);
    }

    public OutDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public OutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected View buildContentView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_window_out, null);
        init(v);
        return v;
    }

    /**
     * The lookups use the newly inflated view, so listeners are reattached on every show.
     */
    private void init(View v) {
        v.findViewById(R.id.window_cancel).setOnClickListener(this);
        v.findViewById(R.id.window_confirm).setOnClickListener(this);
    }

    public void setOnOutDialogListener(OnOutDialogListener l) {
        this.l = l;
    }


    @Override
    public void onClick(View v) {

        // Cancel reports true and leaves the dialog showing.
        if (v.getId() == R.id.window_cancel) {
            if (l != null) {
                l.click(true);
            }
        } else if (v.getId() == R.id.window_confirm) {
            if (l != null) {
                l.click(false);
            }
            // Dismisses even when no listener is set.
            dismiss();
        }
    }

    @Override
    protected void refreshTheme() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 10 dp taller than the base class's 130 dp window.
        window.setLayout(dip2px(280), dip2px(140));
        window.setGravity(Gravity.CENTER);
    }

    public interface OnOutDialogListener {
        void click(boolean isEscape);
    }
}
