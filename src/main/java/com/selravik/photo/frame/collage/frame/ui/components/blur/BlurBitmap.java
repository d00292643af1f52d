package com.selravik.photo.frame.collage.frame.ui.components.blur;

import android.graphics.Bitmap;

/** A blur on the CPU: three box blurs in a row, close to a Gaussian blur of the given radius. */
public class BlurBitmap {

    private static final int PASSES = 3;

    /** A new bitmap, scale times the size of src, blurred by radius pixels; src is left as it is. */
    public static Bitmap blurBitmap(Bitmap src, float scale, int radius) {
        // At least 1 pixel each way. Example: 1000x800 at scale 0.25 gives 250x200.
        int width = Math.max(1, Math.round(src.getWidth() * scale));
        int height = Math.max(1, Math.round(src.getHeight() * scale));
        // The copy is mutable ARGB_8888, so setPixels can write into it, and src stays untouched.
        Bitmap result = Bitmap.createScaledBitmap(src, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        // Half the radius on each side, at least 1. A radius of 10 gives box 5, an 11-pixel
        // window.
        int box = Math.max(1, radius / 2);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < PASSES; pass++) {
            // Rows go from pixels into buffer, then columns from buffer back into pixels, so each
            // pass ends in pixels.
            boxBlur(pixels, buffer, width, height, box, true);
            boxBlur(buffer, pixels, width, height, box, false);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Averages each pixel with the box pixels on either side of it along rows or columns. */
    private static void boxBlur(int[] in, int[] out, int width, int height, int box, boolean rows) {
        int lines = rows ? height : width;
        int length = rows ? width : height;
        int step = rows ? 1 : width;
        int size = box * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = rows ? line * width : line;
            // The sums are longs and hold a whole window of channel values.
            long a = 0;
            long r = 0;
            long g = 0;
            long b = 0;
            // Indexes past either end are clamped, so the edge pixel counts once for each missing
            // neighbour.
            for (int i = -box; i <= box; i++) {
                int pixel = in[start + clamp(i, length) * step];
                // >>> keeps alpha positive; >> would carry the sign bit into the sum.
                a += pixel >>> 24;
                r += (pixel >> 16) & 0xff;
                g += (pixel >> 8) & 0xff;
                b += pixel & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Division truncates, so each channel ends at 0 to 255 and cannot spill into the
                // next one.
                out[start + i * step] = (int) (a / size) << 24 | (int) (r / size) << 16 | (int) (g / size) << 8 | (int) (b / size);
                // Sliding window: the pixel leaving on the left is subtracted and the one entering
                // on the right is added, so each row or column costs O(length) whatever the box.
                int leaving = in[start + clamp(i - box, length) * step];
                int entering = in[start + clamp(i + box + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}
