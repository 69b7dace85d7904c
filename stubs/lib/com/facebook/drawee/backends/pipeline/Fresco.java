/*
 * Stand-in for Facebook Fresco's entry point: only the member this app calls. The real Fresco AARs
 * are available but need native image code that Robolectric cannot load, so the app builds with
 * this stand-in. Its SimpleDraweeView loads images on its own and needs no set-up.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public final class Fresco {

    private Fresco() {
    }

    /**
     * Called once from Application.onCreate; the stand-in has no pipeline to configure.
     */
    public static void initialize(Context context) {
    }
}
