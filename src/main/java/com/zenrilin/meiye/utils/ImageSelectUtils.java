/*
 * Turns gallery and camera result intents into a displayed bitmap and a File. loadImageFromIntent
 * maps file URIs to MediaStore content URIs through resolveMediaUri. It then reads the on-disk
 * path from the DATA column and shows a sampled decode of that path. loadThumbnailFromIntent shows
 * the camera's thumbnail extra and saves a compressed copy through BitmapHelper, which needs
 * getInstance called first.
 */
package com.zenrilin.meiye.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

public class ImageSelectUtils {

    /***
     * 加载图片，并对图片进行压缩
     *
     * @param intent
     * @param iv
     */
    public static File loadImageFromIntent(Context context, Intent intent, ImageView iv) {
        Bitmap bitmap = null;
        File file = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            Uri mImageCaptureUri = resolveMediaUri(intent, context);
            // 获得图片
            bitmap = MediaStore.Images.Media.getBitmap(resolver, mImageCaptureUri);
            // The path comes from the DATA column of the first row. The returned File points at
            // that original image, not a compressed copy.
            String[] columns = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(
                    mImageCaptureUri, columns, null, null, null);
            int iColumnIndex = cursor.getColumnIndexOrThrow(
                    MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(iColumnIndex);
            cursor.close();
            file = new File(path);
            //按采样率加载大图
            BitmapHelper.getInstance(context);
            Bitmap src = BitmapHelper.decodeSampledBitmap(path);

            iv.setImageBitmap(src);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        }
        return file;
    }

    /**
     * 选中的图片
     * @param intent
     * @param context
     * @return
     */
    public static Uri resolveMediaUri(Intent intent, Context context){
        Uri originalUri = intent.getData();
        Uri uri = originalUri;
        String orignialScheme = originalUri.getScheme();
        String type = intent.getType();
        // Only file URIs with no type or an image type are translated. Content URIs and other
        // types are returned unchanged.
        if (orignialScheme.equals("file") && (type == null || type.contains("image/"))) {
            //convert file path to content uri
            String path = originalUri.getEncodedPath();
            if(path != null){
                // Decoding turns escapes such as %20 back into the literal characters, so the
                // value matches the path stored in MediaStore.
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                // Looks up image rows whose DATA column equals the path, passed as a bound
                // argument.
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(),
                        new String[]{path},
                        null);
                cur.moveToFirst();
                int id = 0;
                // Keeps the id of the last matching row. With no match, id stays 0 and the
                // original URI is returned.
                while(!cur.isAfterLast()){
                    id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                    cur.moveToNext();
                }
                cur.close();
                if(id != 0){
                    uri = Uri.parse("content://media/external/images/media/" + id);
                }
            }
        }
        return uri;
    }

    /***
     * 从Intent中获取拍照的缩略图
     *
     * @param data
     * @param iv
     * @return
     */
    public static File loadThumbnailFromIntent(Context context, Intent data, ImageView iv) {
        // The "data" extra carries the camera's small thumbnail bitmap, not the full-size photo.
        Bitmap photo = data.getParcelableExtra("data");
        // 把图片显示在ImageView中
        iv.setImageBitmap(photo);
        //压缩图片并保存为文件
        BitmapHelper.getInstance(context);
        return BitmapHelper.compressBitmapToFile(photo);
    }

}
