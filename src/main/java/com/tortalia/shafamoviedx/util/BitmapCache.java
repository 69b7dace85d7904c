/*
 * Loads a bitmap for a URL through three tiers: a map of soft references in memory, then a file in
 * the app's external files directory named by the URL's MD5, then an asynchronous download through
 * LoadImageAsyncTask. A hit can be painted onto an optional view with setViewPic, or with
 * setViewPicByTag, which paints only while the view's tag still equals the URL so that reused list
 * rows are not overwritten. A downloaded image goes into the memory map when the caller asks for
 * it, and it is saved to the external directory so later calls hit the disk tier. The map and its
 * reference queue are shared state of one lazily created instance, and cleanCache drains the queue
 * to remove entries whose bitmaps were collected. The resource helpers decode drawables directly
 * and do not cache them.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortalia.shafamoviedx.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Iterator;

public class BitmapCache {

    /**
     * Soft reference that remembers its map key: when the collector clears the bitmap and enqueues
     * this reference, cleanCache uses the key to find which hashRefs entry to remove.
     */
    private class MySoftRef extends SoftReference<Bitmap> {
        private String _key = "";

        public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> q, String key) {
            super(bmp, q);
            _key = key;
        }
    }

    /**
     * Maps a URL to a soft reference; a key that is present may still hold a cleared reference
     * until cleanCache runs, so every lookup must null-check get().
     */
    private Hashtable<String, MySoftRef> hashRefs;
    /**
     * Queue into which the collector puts cleared MySoftRef objects; it is read only by
     * cleanCache.
     */
    private ReferenceQueue<Bitmap> q;
    private static BitmapCache cache;
    Bitmap pic_bg;

    private BitmapCache() {
        hashRefs = new Hashtable<String, MySoftRef>();
        q = new ReferenceQueue<Bitmap>();
    }

    /**
     * Creates the single instance on the first call without locking; every later call returns the
     * same object and therefore the same memory map.
     */
    public static BitmapCache getInstance() {
        if (cache == null) {
            cache = new BitmapCache();
        }
        return cache;
    }

    /**
     * Drains cleared references first so that a URL whose bitmap was collected is removed and can
     * be added again; a key that is still present is left alone, so the first bitmap stored for a
     * URL stays.
     */
    private void addBitmapToCleanCache(Bitmap bmp, String key) {
        cleanCache();
        if (!hashRefs.containsKey(key)) {
            MySoftRef ref = new MySoftRef(bmp, q, key);
            hashRefs.put(key, ref);
        }
    }

    /**
     * Recycles every cached bitmap that is still reachable and empties the map; a view still
     * showing one of these bitmaps must not draw it afterwards.
     */
    public void cleanCleanCacheBitmap() {
        Iterator<String> its = hashRefs.keySet().iterator();
        MySoftRef ref;
        String key;
        Bitmap bmp;
        while (its.hasNext()) {
            key = its.next();
            ref = hashRefs.get(key);
            // get() returns null once the collector has cleared the bitmap; such entries are
            // skipped here and then dropped by the clear below.
            bmp = ref.get();
            if (bmp != null) {
                bmp.recycle();
            }
        }
        hashRefs.clear();
    }

    /**
     * Returns null both when the URL was never cached and when its soft reference was already
     * cleared, and callers treat either case as a miss.
     */
    private Bitmap getCacheBitmap(String imageURL) {
        Bitmap bmp = null;

        if (hashRefs.containsKey(imageURL)) {
            MySoftRef ref = hashRefs.get(imageURL);
            bmp = ref.get();
        }
        return bmp;
    }

    /**
     * Decodes a raw resource without caching it; an IOException from closing the stream is only
     * printed, and the bitmap already decoded is still returned.
     */
    public Bitmap getBitmap2(Resources resources, int resId) {
        Bitmap bmp = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, at the cost of the alpha
        // channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // Purgeable and shareable input let older Android versions drop the pixel memory and
        // decode it again later; newer versions ignore these flags.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        try {
            InputStream is = resources.openRawResource(resId);
            bmp = BitmapFactory.decodeStream(is, null, opt);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public Bitmap getBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * type selects how bmp is applied: as a background drawable for the two layout types and for
     * IMAGEVIEWBG, and as image content for IMAGEVIEW; the view must be of the class the type
     * names or the cast throws; an unknown type does nothing.
     */
    public void setViewPic(View view, int type, Bitmap bmp, Context context) {
        switch (type) {
        case Constants.SETBITMAP_TYPE_LINEARLAYOUT:
            LinearLayout ll = (LinearLayout) view;
            Drawable drawableL = new BitmapDrawable(bmp);
            ll.setBackgroundDrawable(drawableL);
            break;
        case Constants.SETBITMAP_TYPE_IMAGEVIEW:
            ImageView iv = (ImageView) view;
            iv.setImageBitmap(bmp);
            break;
        case Constants.SETBITMAP_TYPE_RELATIVELAYOUT:
            RelativeLayout rl = (RelativeLayout) view;
            Drawable drawableR = new BitmapDrawable(bmp);
            rl.setBackgroundDrawable(drawableR);
            break;
        case Constants.SETBITMAP_TYPE_IMAGEVIEWBG:
            ImageView ivb = (ImageView) view;
            ivb.setBackgroundDrawable(new BitmapDrawable(bmp));
            break;
        }
    }

    /**
     * Paints only when the view's tag equals url, so a list row that was rebound to another URL
     * before a slow load finished keeps its new image; a null tag means nothing is painted.
     */
    public void setViewPicByTag(View view, int type, Bitmap bmp, String url,
            Context context) {
        if (view.getTag() != null && view.getTag().equals(url)) {
            switch (type) {
            case Constants.SETBITMAP_TYPE_LINEARLAYOUT:
                LinearLayout ll = (LinearLayout) view;
                Drawable drawableL = new BitmapDrawable(bmp);
                ll.setBackgroundDrawable(drawableL);
                break;
            case Constants.SETBITMAP_TYPE_IMAGEVIEW:
                ImageView iv = (ImageView) view;
                iv.setImageBitmap(bmp);
                break;
            case Constants.SETBITMAP_TYPE_RELATIVELAYOUT:
                RelativeLayout rl = (RelativeLayout) view;
                Drawable drawableR = new BitmapDrawable(bmp);
                rl.setBackgroundDrawable(drawableR);
                break;
            case Constants.SETBITMAP_TYPE_IMAGEVIEWBG:
                ImageView ivb = (ImageView) view;
                ivb.setBackgroundDrawable(new BitmapDrawable(bmp));
                break;
            }
        }
    }

    /**
     * Casts the drawable to BitmapDrawable, so any other drawable type throws ClassCastException.
     */
    public static void recycleImageView(ImageView imageView) {
        if (imageView != null && imageView.getDrawable() != null) {
            Bitmap oldBitmap = ((BitmapDrawable) imageView.getDrawable())
                    .getBitmap();
            Drawable drawable = imageView.getDrawable();
            // The callback and the drawable are detached before recycling so the view cannot draw
            // the bitmap after it is recycled.
            drawable.setCallback(null);
            imageView.setImageDrawable(null);
            // Guards against a drawable with no bitmap and against recycling the same bitmap
            // twice.
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
        }
    }

    /**
     * Returns a bitmap at once only on a memory or disk hit; on a miss it returns null and the
     * download result reaches the caller only through the view and the caches. A null or empty URL
     * returns null and does no work.
     */
    public Bitmap getBitmap(final Context context, final View view,
            final int type, final String imageURL,
            final boolean addBitmapToCleanCache) {
        Bitmap bmp = null;
        if (imageURL != null && !imageURL.equals("")) {
            Log.d("imageURL", imageURL);
            // Hashing the full URL keeps same-named images apart, e.g. two URLs ending in "/a.jpg"
            // on different hosts map to different files.
            final String bitmapName = MD5Util.string2MD5(imageURL);
            Log.d("bitmapName", bitmapName);

            // The memory tier is read and written only when addBitmapToCleanCache is true;
            // otherwise every call starts at the disk tier.
            if (addBitmapToCleanCache) {
                bmp = getCacheBitmap(imageURL);
                if (bmp != null) {
                    if (view != null) {
                        setViewPic(view, type, bmp, context);
                    }
                    return bmp;
                }
            }

            try {
                // The disk tier is tried only when external storage is mounted; otherwise the code
                // goes straight to the download.
                boolean sdCardExist = Environment.getExternalStorageState()
                        .equals(android.os.Environment.MEDIA_MOUNTED);
                if (sdCardExist) {
                    File file = new File(context.getExternalFilesDir(null)
                            + "/" + bitmapName);
                    Log.d("context.getExternalFilesDir(null)bitmapName",
                            context.getExternalFilesDir(null) + "/"
                                    + bitmapName);

                    if (file.exists()) { // 判断图片是否存在

                        BitmapFactory.Options mOptions = new BitmapFactory.Options();
                        mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                        // A sample size of 1 decodes the image at full resolution.
                        mOptions.inSampleSize = 1;
                        mOptions.inPurgeable = true;
                        mOptions.inInputShareable = true;
                        bmp = BitmapFactory.decodeFile(file.getPath(),
                                mOptions);
                        // A file that fails to decode leaves bmp null and falls through to a fresh
                        // download.
                        if (bmp != null) {
                            if (view != null) {
                                setViewPic(view, type, bmp, context);
                            }
                            if (addBitmapToCleanCache) {
                                addBitmapToCleanCache(bmp, imageURL);
                            }
                            return bmp;
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the download completes, the callback paints the view, stores the bitmap in
            // memory if requested, then saves it to disk.
            LoadImageAsyncTask m_asyc = new LoadImageAsyncTask(
                    new LoadImageAsyncTask.LoadImageAsynTaskCallBack() {
                        @Override
                        public void onImageLoaded(Bitmap bitmap) {
                            if (view != null && bitmap != null)
                                setViewPic(view, type, bitmap, context);

                            // The memory tier is filled before the disk write, so a failed write
                            // still leaves the bitmap reachable in memory.
                            if (addBitmapToCleanCache && bitmap != null) {
                                addBitmapToCleanCache(bitmap, imageURL);
                            }
                            try {
                                boolean sdCardExist = Environment
                                        .getExternalStorageState()
                                        .equals(android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
                                if (sdCardExist) {

                                    File sdCardDirSofamovie = context
                                            .getExternalFilesDir(null);
                                    Log.d("context.getExternalFilesDir(null)",
                                            context.getExternalFilesDir(null)
                                                    .toString());
                                    boolean dirExist = sdCardDirSofamovie
                                            .exists();
                                    // Creates the external files directory if it is missing; mkdir
                                    // creates only the last level of the path.
                                    if (!dirExist) {
                                        dirExist = sdCardDirSofamovie.mkdir();
                                    }

                                    if (dirExist && bitmap != null) {
                                        File file = new File(
                                                context.getExternalFilesDir(null),
                                                bitmapName);
                                        FileOutputStream fos = new FileOutputStream(
                                                file);
                                        try {
                                            // The format follows the URL suffix at quality 100,
                                            // e.g. ".../x.jpg" is saved as JPEG; PNG ignores the
                                            // quality value.
                                            if (imageURL.endsWith(".png")) {
                                                bitmap.compress(
                                                        Bitmap.CompressFormat.PNG,
                                                        100, fos);
                                            } else if (imageURL.endsWith(".jpg")) {
                                                bitmap.compress(
                                                        Bitmap.CompressFormat.JPEG,
                                                        100, fos);
                                            }
                                        } finally {
                                            // The finally block closes the stream even when
                                            // compress throws.
                                            fos.close();
                                        }
                                    }
                                }
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void beforeImageLoad() {

                        }
                    });
            m_asyc.execute(new String[] { imageURL });
        }

        return bmp;
    }

    /**
     * poll does not block, so the loop removes each entry whose reference was enqueued and stops
     * when the queue is empty.
     */
    private void cleanCache() {
        MySoftRef ref = null;
        while ((ref = (MySoftRef) q.poll()) != null) {
            hashRefs.remove(ref._key);
        }
    }

    /**
     * Drops every map entry without recycling it, then requests collection and finalization;
     * unlike cleanCleanCacheBitmap, bitmaps still on screen stay usable.
     */
    public void clearCache() {
        cleanCache();
        hashRefs.clear();
        System.gc();
        System.runFinalization();
    }

    /**
     * Same three-tier lookup as getBitmap, but all painting goes through setViewPicByTag, so the
     * view is painted only if its tag equals imageURL when each result arrives.
     */
    public Bitmap getBitmapByTag(final Context context, final View view,
            final int type, final String imageURL,
            final boolean addBitmapToCleanCache) {
        Bitmap bmp = null;
        if (imageURL != null && !imageURL.equals("")) {
            Log.d("imageURL", imageURL);
            final String bitmapName = MD5Util.string2MD5(imageURL);
            Log.d("bitmapName", bitmapName);

            if (addBitmapToCleanCache) {
                bmp = getCacheBitmap(imageURL);
                if (bmp != null) {
                    if (view != null) {
                        setViewPicByTag(view, type, bmp, imageURL, context);
                    }
                    return bmp;
                }
            }

            try {
                boolean sdCardExist = Environment.getExternalStorageState()
                        .equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
                if (sdCardExist) {
                    File file = new File(context.getExternalFilesDir(null)
                            + "/" + bitmapName);
                    Log.d("context.getExternalFilesDir(null)bitmapName",
                            context.getExternalFilesDir(null) + "/"
                                    + bitmapName);

                    if (file.exists()) { // 判断图片是否存在

                        BitmapFactory.Options mOptions = new BitmapFactory.Options();
                        mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                        mOptions.inSampleSize = 1;
                        mOptions.inPurgeable = true;
                        mOptions.inInputShareable = true;
                        bmp = BitmapFactory.decodeFile(file.getPath(),
                                mOptions);
                        if (bmp != null) {
                            if (view != null) {
                                setViewPicByTag(view, type, bmp, imageURL,
                                        context);
                            }
                            if (addBitmapToCleanCache) {
                                addBitmapToCleanCache(bmp, imageURL);
                            }
                            return bmp;
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            LoadImageAsyncTask m_asyc = new LoadImageAsyncTask(
                    new LoadImageAsyncTask.LoadImageAsynTaskCallBack() {
                        @Override
                        public void onImageLoaded(Bitmap bitmap) {// 加载完成之后，在回调
                            if (view != null && bitmap != null)
                                setViewPicByTag(view, type, bitmap, imageURL,
                                        context);
                            if (addBitmapToCleanCache && bitmap != null) {
                                addBitmapToCleanCache(bitmap, imageURL);
                            }
                            try {
                                boolean sdCardExist = Environment
                                        .getExternalStorageState()
                                        .equals(android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
                                if (sdCardExist) {

                                    File sdCardDirSofamovie = context
                                            .getExternalFilesDir(null);
                                    Log.d("context.getExternalFilesDir(null)",
                                            context.getExternalFilesDir(null)
                                                    .toString());
                                    boolean dirExist = sdCardDirSofamovie
                                            .exists();
                                    if (!dirExist) {
                                        dirExist = sdCardDirSofamovie.mkdir();
                                    }

                                    if (dirExist && bitmap != null) {
                                        File file = new File(
                                                context.getExternalFilesDir(null),
                                                bitmapName);
                                        FileOutputStream fos = new FileOutputStream(
                                                file);
                                        try {
                                            // Same suffix rule as getBitmap: .png URLs are saved
                                            // as PNG, .jpg URLs as JPEG.
                                            if (imageURL.endsWith(".png")) {
                                                bitmap.compress(
                                                        Bitmap.CompressFormat.PNG,
                                                        100, fos);
                                            } else if (imageURL.endsWith(".jpg")) {
                                                bitmap.compress(
                                                        Bitmap.CompressFormat.JPEG,
                                                        100, fos);
                                            }
                                        } finally {
                                            fos.close();
                                        }
                                    }
                                }
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void beforeImageLoad() {

                        }
                    });
            m_asyc.execute(new String[] { imageURL });
        }

        // This is null unless a memory or disk hit returned earlier; a downloaded bitmap is never
        // returned from this call.
        return bmp;
    }

}
