/*
 * Produces a smaller, upright JPEG copy of an image file. compressImage decodes a subsampled
 * bitmap scaled toward 800x800 and rotates it by its EXIF orientation. It then writes the result
 * at quality 50 to the target path and returns that path, or an empty string on any exception. The
 * other methods are the individual steps of this path, and INSTANCE is a shared instance with no
 * state.
 */
package app.feedback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCompressor {
    public final  Bitmap decodeSampled(String filePath) {
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = this.calculateInSampleSize(options, 800, 800);
        options.inJustDecodeBounds = false;
        // If the decode yields null, the not-null check throws instead of returning null.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        Intrinsics.checkExpressionValueIsNotNull(bitmap, "BitmapFactory.decodeFile(filePath, options)");
        return bitmap;
    }

    public final int readExifRotation(String filePath) {
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        int rotation = 0;

        try {
            ExifInterface exif = new ExifInterface(filePath);
            // A missing tag defaults to 1, the normal orientation. Mirrored and other values, and
            // read errors, all leave rotation at 0.
            int exifOrientation = exif.getAttributeInt("Orientation", 1);
            switch(exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }

    public final Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate((float)rotation);
            // createBitmap with filtering returns a new bitmap turned by the matrix; at 90 or 270
            // degrees its width and height swap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }


    public final String compressImage(String filePath, String newFile) {
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        Intrinsics.checkParameterIsNotNull(newFile, "newFile");
        Bitmap bitmap = this.decodeSampled(filePath);
        int rotate = this.readExifRotation(filePath);
        // A rotation of 0 skips the rotate step, so no extra bitmap is created.
        if (rotate != 0) {
            bitmap = this.rotateBitmap(rotate, bitmap);
        }

        File outputFile = new File(newFile);

        String result;
        try {
            // A missing target gets its parent directories and an empty file, and an existing one
            // is deleted; the stream below creates the file again in both cases.
            if (!outputFile.exists()) {
                outputFile.getParentFile().mkdirs();
                outputFile.createNewFile();
            } else {
                outputFile.delete();
            }

            FileOutputStream out = new FileOutputStream(outputFile);
            if (bitmap != null) {
                // Quality 50 on JPEG's 0 to 100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                out.close();
            } else {
                Intrinsics.throwNpe();
            }

            result = outputFile.getPath();
            Intrinsics.checkExpressionValueIsNotNull(result, "outputFile.path");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * Takes the smaller of the rounded width and height ratios. For example, a 4000x3000 image
     * against 800x800 gives a width ratio of 5 and a height ratio of round(3.75)=4, so
     * inSampleSize is 4. An image within both bounds keeps 1.
     */
    public final  int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        Intrinsics.checkParameterIsNotNull(options, "options");
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float)height / (float)reqHeight);
            inSampleSize = Math.round((float)width / (float)reqWidth);
            if (heightRatio < inSampleSize) {
                inSampleSize = heightRatio;
            }
        }

        return inSampleSize;
    }

    public ImageCompressor() {
    }

    static {
        // INSTANCE is assigned here, when the class is initialised.
        ImageCompressor instance = new ImageCompressor();
        INSTANCE = instance;
    }

    public static final ImageCompressor INSTANCE;
}
