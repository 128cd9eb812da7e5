/*
 * Compresses bitmaps into small JPEG files in the app's private files directory, and decodes image
 * files at a reduced sample size. getInstance must run before compressBitmapToFile, because that
 * method reads the static appContext, and only the first caller's context is stored.
 * decodeSampledBitmap first decodes bounds only, passes the dimensions to calculateInSampleSize,
 * and then decodes again with that sample size.
 */
package com.zenrilin.meiye.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩大图
 */
public class BitmapHelper {

    private static BitmapHelper instance;

    /**
     * Set only on the first getInstance call, and later contexts are ignored.
     */
    private static Context appContext;
    /**
     * Name of the most recently written JPEG file.
     */
    private static String lastFileName;
    private BitmapHelper(){
    }

    public static BitmapHelper getInstance(Context context){
        if (instance == null) {
            instance = new BitmapHelper();
            appContext = context;
        }

        return instance;
    }

    /**
     * 构建新的Bitmap，对其压缩在60KB左右
     *
     * @param bitmap
     * @return
     */
    public static File compressBitmapToFile(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        int options = 50;
        // Quality starts at 50 and drops by 10 while the output is over 60 KB. For example, 90 KB
        // at 50, then 70 KB at 40, then 55 KB at 30 stops at 30. The loop ends at quality 0 even
        // if the result is still larger. Integer division means 61,439 bytes counts as 59 KB and
        // passes.
        while (baos.toByteArray().length / 1024 > 60 && options > 0) {
            // 重置
            baos.reset();
            options -= 10;// 每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            Log.i("test", "imgSize:" + (baos.toByteArray().length / 1024));
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        // The compressed bytes are decoded back to a bitmap, and that bitmap is re-encoded into
        // the file at the final quality.
        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);

        File fileDir = appContext.getFilesDir();
        // The name is the current time in milliseconds plus ".jpg".
        lastFileName = System.currentTimeMillis() + ".jpg";
        File file = new File(fileDir, lastFileName);
        try {
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            newBitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
            os.flush();
            os.close();
        } catch (FileNotFoundException e) {
            // Returns null when the file cannot be opened or written, so callers must handle null.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Only the decoded copy is recycled. The caller's bitmap stays usable.
            if (newBitmap != null && !newBitmap.isRecycled()) {
                newBitmap.recycle();
                System.gc();
            }
        }

        return file;
    }

    /**
     * 按采样率加载图片，尺寸约为320x320
     *
     * @param pathName
     * @return
     */
    public static Bitmap decodeSampledBitmap(String pathName) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and returns
        // no pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 320, 320);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(pathName, options);

        return bitmap;
    }

    /**
     * 计算采样率，图片压缩为原来的1/sampleSize
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;

        // Each ratio is rounded and the larger one is used. For example, width 1280 and height 960
        // against 320 give heightRatio 3 and widthRatio 4, so the result is 4. Smaller images keep
        // 1.
        if (height > reqHeight || width > reqHeight) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the largest ratio as inSampleSize value
            sampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }

        return sampleSize;
    }
}
