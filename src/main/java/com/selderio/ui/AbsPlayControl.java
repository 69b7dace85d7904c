/*
 * A gesture-driven player control base that stores the stream's duration and current position for
 * subclasses, which must also be able to display a title through setPlayName.
 */
package com.selderio.ui;

import android.content.Context;
import android.util.AttributeSet;

public abstract class AbsPlayControl extends GestureControl {

    /**
     * Written only by the setters below; no shown code reads them back.
     */
    protected long mDuration;
    protected long mCurrentTime;

    public AbsPlayControl(Context context) {
        super(context);
    }

    public AbsPlayControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsPlayControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void setDuration(long duration){
        this.mDuration = duration;
    }

    protected void setCurrentTime(long currentTime){
        this.mCurrentTime = currentTime;
    }

    protected abstract void setPlayName(String playName);

}
