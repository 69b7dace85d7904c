/*
 * Stand-in for the hybridsquad photo crop library: builds the gallery / camera intents and turns
 * their result into a cropped photo, only the members this app calls. There is no system crop
 * screen here: the picked picture is cut to the CropParams frame (centred) and scaled in process.
 */
package org.hybridsquad.android.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropHelper {

    /** Request code the app uses for the gallery intent. */
    private static final int REQUEST_GALLERY = 127;
    /** Request code the app uses for the camera intent. */
    private static final int REQUEST_CAMERA = 128;

    /** Picks a picture from the gallery; the result carries its Uri. */
    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    /** Takes a photo; the camera returns a small bitmap in the "data" extra. */
    public static Intent buildCameraIntent(CropParams params) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /**
     * Call from onActivityResult; reports to the handler's callbacks. Other request codes are
     * ignored.
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode,
            Intent data) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            handler.onFailed("No picture returned");
            return;
        }
        CropParams params = handler.getCropParams();
        Bitmap source = null;
        if (requestCode == REQUEST_GALLERY) {
            if (data.getData() != null) {
                source = decodeSampled(params, data.getData());
            }
        } else {
            Bundle extras = data.getExtras();
            Object thumb = extras == null ? null : extras.get("data");
            if (thumb instanceof Bitmap) {
                source = (Bitmap) thumb;
            } else if (data.getData() != null) {
                source = decodeSampled(params, data.getData());
            }
        }
        if (source == null) {
            handler.onFailed("Cannot read the picture");
            return;
        }
        Bitmap photo = crop(params, source);
        if (!save(photo, params.uri)) {
            handler.onFailed("Cannot save the cropped picture");
            return;
        }
        handler.onPhotoCropped(params.uri, photo);
        if (params.compress) {
            handler.onCompressed(params.uri);
        }
    }

    /** Deletes the cropped files. */
    public static void clearCacheDir() {
        File dir = CropParams.sCacheDir;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Decodes uri, halving the size while it stays at least twice the output size. */
    private static Bitmap decodeSampled(CropParams params, Uri uri) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapUtil.decode(params.context, uri, opts);
        int sample = 1;
        if (opts.outWidth > 0 && opts.outHeight > 0 && params.outputX > 0 && params.outputY > 0) {
            while (opts.outWidth / (sample * 2) >= params.outputX * 2
                    && opts.outHeight / (sample * 2) >= params.outputY * 2) {
                sample *= 2;
            }
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapUtil.decode(params.context, uri, opts);
    }

    /** Cuts the centred aspectX:aspectY frame (when enabled) and scales it to outputX x outputY. */
    private static Bitmap crop(CropParams params, Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int x = 0;
        int y = 0;
        if (params.enable && params.aspectX > 0 && params.aspectY > 0) {
            if ((long) w * params.aspectY > (long) h * params.aspectX) {
                int cw = (int) ((long) h * params.aspectX / params.aspectY);
                x = (w - cw) / 2;
                w = cw;
            } else {
                int ch = (int) ((long) w * params.aspectY / params.aspectX);
                y = (h - ch) / 2;
                h = ch;
            }
        }
        Bitmap framed = Bitmap.createBitmap(source, x, y, w, h);
        if (params.outputX > 0 && params.outputY > 0) {
            return Bitmap.createScaledBitmap(framed, params.outputX, params.outputY, true);
        }
        return framed;
    }

    private static boolean save(Bitmap photo, Uri uri) {
        File file = new File(uri.getPath());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
