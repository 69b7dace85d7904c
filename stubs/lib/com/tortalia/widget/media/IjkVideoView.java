/*
 * Stand-in for ijkplayer's IjkVideoView (a renderer that no registry serves): only the members the
 * testIjk demo calls. It is a plain view that keeps the path it is given and renders nothing, as
 * the ijkplayer stand-in has no native player to run.
 */
package com.tortalia.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IjkVideoView extends FrameLayout {

    private String mPath;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        mPath = path;
    }

    /** Nothing plays: there is no renderer. */
    public void start() {
    }
}
