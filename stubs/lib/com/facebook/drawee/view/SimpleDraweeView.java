/*
 * Stand-in for Facebook Fresco's SimpleDraweeView: an ImageView whose setImageURI(String) loads the
 * image off the main thread (http/https by download, other schemes through the ContentResolver) and
 * keeps recent bitmaps in a small memory cache. The real Fresco AARs need native image code that
 * Robolectric cannot load, so the app builds with this stand-in. Only the members this app calls.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SimpleDraweeView extends ImageView {

    private static final String TAG = "SimpleDraweeView";

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "drawee-loader");
            t.setDaemon(true);
            return t;
        }
    });

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Recent bitmaps, sized in kilobytes to an eighth of the heap. */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };

    /** The URI last asked for; a late result for an older URI (recycled grid cell) is dropped. */
    private String mUri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageURI(final String uriString) {
        mUri = uriString;
        if (uriString == null) {
            setImageDrawable(null);
            return;
        }
        Bitmap cached = CACHE.get(uriString);
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        setImageDrawable(null);
        final Context appContext = getContext().getApplicationContext();
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(appContext, uriString);
                if (bitmap == null) {
                    return;
                }
                CACHE.put(uriString, bitmap);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uriString.equals(mUri)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(Context context, String uriString) {
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            Uri uri = Uri.parse(uriString);
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                conn = (HttpURLConnection) new URL(uriString).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                in = conn.getInputStream();
            } else {
                in = context.getContentResolver().openInputStream(uri);
            }
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot load " + uriString + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
