/*
 * Decodes images into Bitmaps and GIFs into Movies, sizes decoded bitmaps for an ImageView, and
 * turns bitmaps into PNG bytes. decodeSampled runs two decode passes. The first reads only the
 * source bounds. computeTargetSize then picks a target from the view's measured size, its layout
 * params or the screen, and calculateInSampleSize turns that into a subsampling factor for the
 * real decode. scaleBitmap stretches the result to the exact target only when computeTargetSize
 * marked it as scaled. decodeMovie calls isGif to check the file signature before it loads the
 * whole file, and most failures are logged through GDTLogger2 and give null or false.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class BitmapUtil2 {
    /**
     * options must already hold outWidth/outHeight from a bounds-only decode. It returns 1 when
     * the source fits the requested box on both sides. Otherwise it returns the larger of the
     * rounded width and height ratios, e.g. 1000x600 against 300x300 gives max(round(3.33)=3,
     * round(2.0)=2) = 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        return outWidth > reqWidth || outHeight > reqHeight ? Math.max(Math.round((float) outWidth * 1.0F / (float) reqWidth), Math.round((float) outHeight * 1.0F / (float) reqHeight)) : 1;
    }

    /**
     * Ids of zero or below count as absent and return null without touching resources. Decoding
     * exceptions are logged and also give null.
     */
    public static Bitmap decodeResource(Context context, int resId) {
        if (resId > 0) {
            try {
                return BitmapFactory.decodeResource(context.getResources(), resId);
            } catch (Exception e) {
                GDTLogger2.log(e.getMessage(), e);
            }
        }

        return null;
    }

    /**
     * Returns the input unchanged when it is null, when either target side is zero, or when it
     * already has the target size. Otherwise it builds a new filtered bitmap scaled separately on
     * each axis, so the aspect ratio can change: 200x100 to 100x100 uses scales 0.5 and 1.0. The
     * source bitmap is not recycled.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap != null && targetWidth != 0 && targetHeight != 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width != targetWidth || targetHeight != height) {
                Matrix matrix = new Matrix();
                matrix.postScale((float) targetWidth / (float) width, (float) targetHeight / (float) height);
                return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            }
            return bitmap;
        } else {
            return bitmap;
        }
    }

    public static Bitmap decodeSampled(File file, ImageView view) {
        return decodeSampled(file.getAbsolutePath(), view);
    }

    public static Bitmap decodeSampled(String path, ImageView view) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode fills only outWidth/outHeight and returns no
        // pixels, so its return value is ignored.
        options.inJustDecodeBounds = true;
        // The same options object is reused for the real decode, so this RGB_565 setting carries
        // over and drops the alpha channel to use less memory per pixel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(path, options);
        ImageSize size = computeTargetSize(view, options.outWidth, options.outHeight);
        options.inSampleSize = calculateInSampleSize(options, size.getWidth(), size.getHeight());
        // Must be cleared before the second decode, or that decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The exact resize happens only when one side was derived from the aspect ratio. Otherwise
        // the sampled bitmap may be larger or smaller than the target. A failed decode yields
        // null, which scaleBitmap passes through.
        return size.scaled ? scaleBitmap(bitmap, size.getWidth(), size.getHeight()) : bitmap;
    }

    /**
     * Null or empty input returns null without calling the decoder.
     */
    public static Bitmap decodeBytes(byte[] data) {
        if (data != null) {
            int length = data.length;
            if (length > 0) {
                try {
                    return BitmapFactory.decodeByteArray(data, 0, length);
                } catch (Exception e) {
                    GDTLogger2.log(e.getMessage(), e);
                }
            }
        }

        return null;
    }

    public static Movie decodeMovie(File file) {
        // The start time is used only for the elapsed-time figure in the success log.
        long startTime = System.currentTimeMillis();
        if (isGif(file)) {
            Movie movie = null;
            FileInputStream input = null;
            ByteArrayOutputStream output = null;

            try {
                input = new FileInputStream(file);
                output = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];

                int read;
                // The whole file is copied into memory in 1 KB chunks because
                // Movie.decodeByteArray needs all the data in one array.
                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }

                output.flush();
                byte[] data = output.toByteArray();
                movie = Movie.decodeByteArray(data, 0, data.length);
            } catch (Throwable e) {
                // Throwable is caught, so an OutOfMemoryError from a large file is also logged and
                // turned into null.
                GDTLogger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 26) + e.getMessage(), e);
                movie = null;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        GDTLogger2.log(e.getMessage(), e);
                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception e) {
                        GDTLogger2.log(e.getMessage(), e);
                    }
                }
            }

            if (movie == null) {
                return movie;
            } else {
                long endTime = System.currentTimeMillis();
                float sizeKb = (float) file.length() / 1024.0F;
                int width = movie.width();
                int height = movie.height();
                // Passes the file size in KB, width, height, duration, elapsed milliseconds and
                // path to a format string.
                GDTLogger2.log(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 223), sizeKb, width, height, movie.duration(), endTime - startTime, file.getAbsoluteFile()), new Object[0]);
                // A Movie with a zero width or height is treated as unusable: its dimensions are
                // logged and null is returned.
                if (width != 0 && height != 0) {
                    return movie;
                } else {
                    GDTLogger2.log(HexDecryptUtils.decrypt(new byte[]{}, 216) + width + Base64DecryptUtils.decrypt(new byte[]{}, 100) + height);
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Returns false, after logging, for a null file, a missing file or a file shorter than 6
     * bytes. Otherwise it reads the first 6 bytes and compares them with the signature below.
     */
    public static boolean isGif(File file) {
        String message = null;
        if (file == null) {
            message = Base64DecryptUtils.decrypt(new byte[]{}, 194);
            GDTLogger2.log(message);
            return false;
        } else if (!file.exists()) {
            message = file.getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 26);
            GDTLogger2.log(message);
            return false;
        } else if (file.length() < 6L) {
            message = file.getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 35) + file.length();
            GDTLogger2.log(message);
            return false;
        } else {
            boolean result = false;
            FileInputStream input = null;

            try {
                input = new FileInputStream(file);
                byte[] header = new byte[6];
                int read = input.read(header);
                // A single read may return fewer bytes than asked for even when the file is long
                // enough, so a short read is treated as not a GIF.
                if (read < 6) {
                    message = file.getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 78) + read + HexDecryptUtils.decrypt(new byte[]{}, 82);
                    GDTLogger2.log(message);
                    return false;
                }

                // "GIF87a" or "GIF89a" signature
                if (header[0] == 71 && header[1] == 73 && header[2] == 70 && header[3] == 56 && (header[4] == 55 || header[4] == 57) && header[5] == 97) {
                    result = true;
                }
            } catch (Exception e) {
                // I/O errors are logged and result stays false.
                GDTLogger2.log(e.getMessage(), e);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        GDTLogger2.log(e.getMessage(), e);
                    }
                }
            }

            return result;
        }
    }

    /**
     * bitmap must be non-null. PNG is lossless, so the quality value 100 is ignored. Recycling
     * after compress is harmless because the pixels are already encoded in the stream, but the
     * caller must not use the bitmap afterwards.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        if (recycle) {
            bitmap.recycle();
        }

        byte[] bytes = stream.toByteArray();

        try {
            stream.close();
        } catch (Exception e) {
            GDTLogger2.log(e.getMessage(), e);
        }

        return bytes;
    }

    /**
     * Starts with the view's measured size, then uses positive layout param sizes for any side not
     * yet measured. Example: source 800x600, fixed width 400 and height WRAP_CONTENT gives height
     * round(600*400/800) = 300 and scaled = true because 800 > 400.
     */
    public static ImageSize computeTargetSize(ImageView view, int srcWidth, int srcHeight) {
        ImageSize size = new ImageSize();
        int width = 0;
        int height = 0;
        if (view != null) {
            width = view.getWidth();
            height = view.getHeight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                if (width <= 0 && params.width > 0) {
                    width = params.width;
                }

                if (height <= 0 && params.height > 0) {
                    height = params.height;
                }

                // -2 is WRAP_CONTENT: derive the wrapped side from the source aspect ratio
                if (srcWidth > 0 && srcHeight > 0) {
                    if (width > 0 && params.width != -2 && params.height == -2) {
                        height = Math.round((float) (srcHeight * width) / srcWidth);
                        size.scaled = srcWidth > width;
                    } else if (height > 0 && params.height != -2 && params.width == -2) {
                        width = Math.round((float) (srcWidth * height) / srcHeight);
                        size.scaled = srcHeight > height;
                    }
                }
            }
        }

        // Any side still not positive falls back to the screen size from HashHelper, using
        // SdkContext's context. This covers a null view, an unmeasured view or MATCH_PARENT params
        // (-1), and scaled stays false in that case.
        Context context = SdkContext.getInstance().getContext();
        if (width <= 0) {
            width = HashHelper.getScreenWidth(context);
        }

        if (height <= 0) {
            height = HashHelper.getScreenHeight(context);
        }

        size.width = width;
        size.height = height;
        return size;
    }

    /**
     * Mutable result holder. scaled marks that one side came from the aspect ratio and the source
     * is larger, which tells decodeSampled to resize after sampling.
     */
    public static class ImageSize {
        public int width;
        public int height;
        public boolean scaled;

        public final int getWidth() {
            return this.width;
        }

        public final int getHeight() {
            return this.height;
        }
    }
}
