/*
 * Wraps one Bitmap so it can be passed as a single object. The field is package-private and has no
 * setter.
 */
package com.tortalia.shafamoviedx.bean;

import android.graphics.Bitmap;

public class LoadedImage {
    Bitmap mBitmap;

	public LoadedImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }
    
	public Bitmap getBitmap() {
		return mBitmap;
	}

}
