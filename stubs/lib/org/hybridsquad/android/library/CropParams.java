/*
 * Stand-in for the hybridsquad photo crop library: how a photo is cropped and where the result is
 * written, only the members this app calls.
 */
package org.hybridsquad.android.library;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class CropParams {

    /** Folder of the cropped files; CropHelper.clearCacheDir empties it. */
    static File sCacheDir;

    /** Width:height of the crop frame (0: the picture's own). */
    public int aspectX;
    public int aspectY;
    /** Size of the cropped bitmap in pixels (0: not scaled). */
    public int outputX;
    public int outputY;
    /** false: the whole picture is used, only scaled to outputX x outputY. */
    public boolean enable;
    /** true: CropHandler.onCompressed is called as well. */
    public boolean compress;
    /** Kept for the caller; the in-process crop does no face detection. */
    public boolean noFaceDetection;

    final Context context;
    /** Where the cropped photo is written. */
    Uri uri;

    public CropParams(Context context) {
        this.context = context.getApplicationContext();
        sCacheDir = new File(this.context.getCacheDir(), "crop");
        refreshUri();
    }

    /** Uses a new output file, so a new crop does not overwrite the previous one. */
    public void refreshUri() {
        uri = Uri.fromFile(new File(sCacheDir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
