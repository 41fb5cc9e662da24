/*
 * Makes a blurred, smaller copy of a bitmap: blur shrinks it by SCALE, then runs boxPass twice,
 * first along rows and then along columns, which together form a box blur. The result stays at the
 * reduced size.
 */
package com.melbevan.slzl.android.fragment.menu;

import android.graphics.Bitmap;

/**
 * 图片模糊处理
 */
public class ImageUtils {
    /**
     * Both sides shrink by this factor, so a 400 by 240 source becomes 50 by 30; Math.max keeps
     * each side at least 1 pixel.
     */
    private static final int SCALE = 8;
    /**
     * Half-width of the window, so each pass averages up to 2*4+1 = 9 pixels.
     */
    private static final int RADIUS = 4;

    /**
     * Box blur of a copy scaled down by SCALE. Returns null for a null bitmap.
     */
    public static Bitmap blur(Bitmap src) {
        if (src == null) {
            return null;
        }
        int w = Math.max(1, src.getWidth() / SCALE);
        int h = Math.max(1, src.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = boxPass(boxPass(pixels, w, h, true), w, h, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel with its RADIUS neighbours on each side, along rows or columns.
     */
    private static int[] boxPass(int[] in, int w, int h, boolean horizontal) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = -RADIUS; k <= RADIUS; k++) {
                    int xx = horizontal ? x + k : x;
                    int yy = horizontal ? y : y + k;
                    // Neighbours past an edge are skipped and n counts only those used, so border
                    // pixels average fewer samples; n is never 0 because k = 0 always lands
                    // inside.
                    if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                        continue;
                    }
                    int c = in[yy * w + xx];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
