package com.zenrilin.meiye.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.f.e;
import com.zenrilin.meiye.R;
import com.zenrilin.meiye.api.ApiClient;

public class ImageLoader {
    private static int placeholderRes = R.mipmap.ic_default;

    public static void loadImage(Context context, String imageUrl, ImageView view){
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")){
            imageUrl = ApiClient.baseUrl + imageUrl;
        }
            e option = new e();
            option.a((Drawable) null);
            option.a(placeholderRes);
            c_2.b(context).a(imageUrl).a(option).a(view);
    }

    public static void loadRoundImage(Context context, String imageUrl, TopRoundIV view){
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")){
            imageUrl = ApiClient.baseUrl + imageUrl;
        }
            e option = new e();
            option.a((Drawable) null);
            option.a(placeholderRes);
            c_2.b(context).a(imageUrl).a(option).a(view);
    }

    public static void loadCircleImage(Context context, String imageUrl, CircleImageView view){
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")){
            imageUrl = ApiClient.baseUrl + imageUrl;
        }
            e option = new e();
            option.a((Drawable) null);
            option.a(placeholderRes);
            c_2.b(context).a(imageUrl).a(option).a(view);
    }
}
