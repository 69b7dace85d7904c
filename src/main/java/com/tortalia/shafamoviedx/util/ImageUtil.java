/*
 * Blurs a copy of a bitmap by running a sliding-window box blur three times in each direction on
 * int pixel arrays. Each blur pass averages along rows and writes its output transposed. Two
 * passes therefore cover rows and columns and leave the pixels in the original layout.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片处理：盒式模糊（做海报的模糊背景用）
 */
public class ImageUtil {

	/** 水平、垂直方向的模糊半径（像素） */
	private static final int H_RADIUS = 10;
	private static final int V_RADIUS = 10;
	/** 模糊次数，多次盒式模糊近似高斯模糊 */
	private static final int ITERATIONS = 3;

	/**
	 * 对图片做盒式模糊，返回新的图片，原图不变；原图为空或已回收时返回 null。
	 */
	public static Bitmap BoxBlurFilterB(Bitmap bmp, Context context) {
		if (bmp == null || bmp.isRecycled()) {
			return null;
		}
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		// The two buffers swap roles on each pass; after the second pass of an iteration, the
		// result is back in inPixels.
		int[] inPixels = new int[width * height];
		int[] outPixels = new int[width * height];
		bmp.getPixels(inPixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < ITERATIONS; i++) {
			// 每次先水平模糊并转置写出，再对转置结果做同样处理，相当于完成一次水平+垂直模糊
			blur(inPixels, outPixels, width, height, H_RADIUS);
			blur(outPixels, inPixels, height, width, V_RADIUS);
		}
		// The result is ARGB_8888 whatever the source's config.
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(inPixels, 0, width, 0, 0, width, height);
		return blurred;
	}

	/**
	 * 一维盒式模糊：对每一行做滑动窗口平均，结果按转置方式写入 out（out 的行数为 width）。
	 */
	private static void blur(int[] in, int[] out, int width, int height, int radius) {
		int widthMinus1 = width - 1;
		// With radius 10 the window is 21 pixels wide. divide maps any channel sum up to 255*21 =
		// 5355 straight to its average, avoiding a division per pixel.
		int tableSize = 2 * radius + 1;
		int[] divide = new int[256 * tableSize];
		for (int i = 0; i < 256 * tableSize; i++) {
			divide[i] = i / tableSize;
		}

		int inIndex = 0;
		for (int y = 0; y < height; y++) {
			// out is written column-wise: pixel x of row y goes to out[x * height + y].
			int outIndex = y;
			int ta = 0, tr = 0, tg = 0, tb = 0;

			// The first window is centred on x = 0. Indexes left of the row are clamped to pixel
			// 0, so at radius 10 the edge pixel counts 11 times.
			for (int i = -radius; i <= radius; i++) {
				int rgb = in[inIndex + clamp(i, 0, widthMinus1)];
				ta += (rgb >> 24) & 0xff;
				tr += (rgb >> 16) & 0xff;
				tg += (rgb >> 8) & 0xff;
				tb += rgb & 0xff;
			}

			for (int x = 0; x < width; x++) {
				out[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];

				// Slides the window by one pixel: the pixel at x + radius + 1 enters and the one
				// at x - radius leaves, both clamped to the row. At x = 0, pixel 11 enters and
				// pixel 0 leaves.
				int i1 = x + radius + 1;
				if (i1 > widthMinus1) {
					i1 = widthMinus1;
				}
				int i2 = x - radius;
				if (i2 < 0) {
					i2 = 0;
				}
				int rgb1 = in[inIndex + i1];
				int rgb2 = in[inIndex + i2];

				ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
				// Masked differences keep their sign and are exact multiples of the shift, so the
				// shift gives the signed change of the channel.
				tr += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
				tg += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
				tb += (rgb1 & 0xff) - (rgb2 & 0xff);
				outIndex += height;
			}
			inIndex += width;
		}
	}

	private static int clamp(int x, int a, int b) {
		return (x < a) ? a : (x > b) ? b : x;
	}
}
