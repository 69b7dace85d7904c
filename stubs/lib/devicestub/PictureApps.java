/*
 * Stand-in for the device's own gallery and camera apps (not part of this app): what they hand back
 * to an app that asks for a picture. The gallery gives a picture file of its own (a plain
 * colour), the camera a small bitmap, as Android's apps do.
 */
package devicestub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureApps {

    /** The result data of a gallery pick (ACTION_GET_CONTENT of an image) or a photo, or null for any other request. */
    public static Intent answer(Context context, Intent request) throws IOException {
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0, 0xdb, 0xaa));
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            return new Intent().putExtra("data", picture);
        }
        if (!Intent.ACTION_GET_CONTENT.equals(request.getAction()) || !String.valueOf(request.getType()).startsWith("image/")) {
            return null;
        }
        File file = new File(context.getCacheDir(), "gallery_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }
}
