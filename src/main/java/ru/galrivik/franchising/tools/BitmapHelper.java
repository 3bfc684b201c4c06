/*
 * Decodes image files into bitmaps that exactly fill a requested size, and converts or rescales
 * existing bitmaps. decodeFile first reads only the bounds and uses computeInSampleSize so the
 * decoder shrinks the image. It then scales the result with getScaledBitmap until it covers the
 * target, and crops the centre. drawableToBitmap renders any Drawable to a bitmap.
 */
package ru.galrivik.franchising.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;

public class BitmapHelper {


    /**
     * Returns a reqWidth by reqHeight centre crop, or null on any failure such as an unreadable
     * file. The file is opened twice, once for bounds and once for pixels. Example with a 400x200
     * file and a 100x100 request: sample size 2 decodes 200x100, the wider ratio scales it to
     * 200x100, and the crop starts at x = 50.
     */
    public static Bitmap decodeFile(File f, int reqWidth, int reqHeight, boolean forceRGB565) {
        Bitmap scale = null;

        try {
            FileInputStream fis;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inTempStorage = new byte[16 * 1024];
            // Passing false picks the rounded-ratio sample size instead of powers of two;
            // BitmapFactory treats values of 1 or less as no subsampling.
            o2.inSampleSize = computeInSampleSize(o, reqWidth, reqHeight, false);
            o2.inPurgeable = true;
            // RGB_565 halves memory per pixel but drops alpha; dithering is turned on only when
            // ARGB_8888 is kept.
            o2.inDither = !forceRGB565;
            o2.inPreferredConfig = forceRGB565 ? Bitmap.Config.RGB_565
                    : Bitmap.Config.ARGB_8888;
            fis = new FileInputStream(f);

            boolean needRecycle = true;
            Bitmap unscaledBitmap = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
            float targetWidth = reqWidth;
            float targetHeight = reqHeight;
            float bitmapWidth = o2.outWidth;
            float bitmapHeight = o2.outHeight;
            // A source narrower than the target is scaled to the target width, and a wider one to
            // the target height. Both sides then reach at least the request, and the overflow is
            // cropped below.
            if (bitmapWidth / bitmapHeight < targetWidth / targetHeight) {
                scale = getScaledBitmap(unscaledBitmap, (int) targetWidth,
                        (int) (bitmapHeight * (targetWidth / bitmapWidth)));
            } else if (bitmapWidth / bitmapHeight > targetWidth / targetHeight) {
                scale = getScaledBitmap(unscaledBitmap,
                        (int) (bitmapWidth * (targetHeight / bitmapHeight)),
                        (int) targetHeight);
            } else {
                // Equal aspect ratios keep the decoded bitmap itself, so it must not be recycled a
                // second time at the end.
                scale = unscaledBitmap;
                needRecycle = false;
            }
            int x = 0;
            int y = 0;
            int scaledWidth = scale.getWidth();
            int scaledHeight = scale.getHeight();
            if (scaledWidth > reqWidth) {

                x = (scaledWidth - reqWidth) / 2;
                Bitmap scaledTemp = Bitmap.createBitmap(scale, x, y, reqWidth,
                        reqHeight);

                // Frees the pre-crop bitmap; when that is the unscaled bitmap, needRecycle is
                // already false.
                scale.recycle();
                scale = scaledTemp;
            } else if (scaledHeight > reqHeight) {
                y = (scaledHeight - reqHeight) / 2;
                Bitmap scaledTemp = Bitmap.createBitmap(scale, x, y, reqWidth,
                        reqHeight);

                scale.recycle();
                scale = scaledTemp;
            }
            if(needRecycle)
                unscaledBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return scale;
    }

    /**
     * Returns the decoder sample factor for the size stored in options by a bounds-only decode. In
     * power-of-two mode, 400x200 for a 100x100 request halves once to 200x100 (factor 2), then the
     * height would fall to 50, so it returns 2. Otherwise each side's ratio is rounded and the
     * smaller one wins: 400x200 gives 4 and 2, so 2. Images under half the request round to 0.
     */
    public static int computeInSampleSize(BitmapFactory.Options options,
                                          int reqWidth, int reqHeight, boolean halveByPowerOfTwo) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize;
        if (halveByPowerOfTwo) {
            // halve until either side would drop below the requested size
            sampleSize = 1;
            while (true) {
                width /= 2;
                if (width < reqWidth) {
                    return sampleSize;
                }
                height /= 2;
                if (height < reqHeight) {
                    return sampleSize;
                }
                sampleSize *= 2;
            }
        }
        sampleSize = Math.round((float) height / reqHeight);
        int widthRatio = Math.round((float) width / reqWidth);
        if (sampleSize >= widthRatio) {
            sampleSize = widthRatio;
        }
        return sampleSize;
    }

    /**
     * A BitmapDrawable hands back its own bitmap, not a copy. Other drawables are drawn at their
     * intrinsic size, which must be positive or createBitmap throws, and their bounds are changed
     * to that size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Stretches to exactly destWidth by destHeight with filtering, so the aspect ratio changes
     * unless the caller computes matching sizes as decodeFile does.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int destWidth, int destHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) destWidth) / width;
        float scaleHeight = ((float) destHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap scaleBitmap = Bitmap
                .createScaledBitmap(bitmap, destWidth, destHeight, true);

        return scaleBitmap;
    }

}
