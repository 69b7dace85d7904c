/*
 * A base AlertDialog that, once shown, turns its window into a centered 280 by 130 dp box with a
 * blank background and then installs the view that the subclass builds. show() does the window
 * setup first and asks buildContentView for fresh content afterwards, so subclasses supply the
 * layout and may override refreshTheme to change the size.
 */
package com.selderio.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * <pre>
 *     desc   : dialog基类
 * </pre>
 */

public abstract class AbsCenterDialog extends AlertDialog {

    protected AbsCenterDialog(Context context) {
        super(context);
    }

    public AbsCenterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AbsCenterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Converts dp to pixels by the screen density, and the added 0.5 makes the int cast round to
     * nearest: at density 2.0, 280 dp gives 560.5, which becomes 560.
     */
    public int dip2px(float dipValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void show() {
        // The window exists and is attached only after super.show(), so the theme and content
        // steps must follow it; the content view is rebuilt on every show.
        super.show();
        refreshTheme();
        setContentView(buildContentView(getContext()));
    }

    protected void refreshTheme() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        // Clearing these flags lets the dialog window take focus and soft keyboard input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setLayout(dip2px(280), dip2px(130));
        window.setGravity(Gravity.CENTER);
    }

    protected abstract View buildContentView(Context context);
}
