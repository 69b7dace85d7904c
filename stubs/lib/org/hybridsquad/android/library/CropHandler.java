/*
 * Stand-in for the hybridsquad photo crop library: receiver of crop results, only the members
 * this app calls.
 */
package org.hybridsquad.android.library;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public interface CropHandler {

    /** The cropped photo, saved at uri; photo may be null, then it is read from uri. */
    void onPhotoCropped(Uri uri, Bitmap photo);

    /** Called after onPhotoCropped when CropParams.compress is set. */
    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);

    /** Starts intent for a result with requestCode (for a further crop step). */
    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}
