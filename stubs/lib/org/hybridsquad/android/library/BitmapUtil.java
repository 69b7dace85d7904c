/*
 * Stand-in for the hybridsquad photo crop library: bitmap helpers, only the members this app
 * calls.
 */
package org.hybridsquad.android.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /** Decodes the image at uri, or returns null when it cannot be read. */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        return decode(context, uri, null);
    }

    static Bitmap decode(Context context, Uri uri, BitmapFactory.Options opts) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
