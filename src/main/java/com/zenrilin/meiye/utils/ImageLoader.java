/*
 * Loads images into views with Glide and shows the default mipmap while the image loads. Paths
 * without an http or https prefix are first prefixed with ApiClient.baseUrl. The three methods are
 * the same apart from the view type they accept.
 */
package com.zenrilin.meiye.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrilin.meiye.R;
import com.zenrilin.meiye.api.ApiClient;

public class ImageLoader {
    private static int placeholderRes = R.mipmap.ic_default;

    public static void loadImage(Context context, String imageUrl, ImageView view){
        // Null or empty URLs go to Glide unchanged. For example, "/img/a.jpg" becomes
        // ApiClient.baseUrl + "/img/a.jpg".
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")){
            imageUrl = ApiClient.baseUrl + imageUrl;
        }
            RequestOptions option = new RequestOptions();
            option.placeholder(null);
            // This second call replaces the null set just before, so the placeholder shown is
            // placeholderRes.
            option.placeholder(placeholderRes);
            Glide.with(context).load(imageUrl).apply(option).into(view);
    }

    public static void loadRoundImage(Context context, String imageUrl, TopRoundIV view){
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")){
            imageUrl = ApiClient.baseUrl + imageUrl;
        }
            RequestOptions option = new RequestOptions();
            option.placeholder(null);
            option.placeholder(placeholderRes);
            Glide.with(context).load(imageUrl).apply(option).into(view);
    }

    public static void loadCircleImage(Context context, String imageUrl, CircleImageView view){
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")){
            imageUrl = ApiClient.baseUrl + imageUrl;
        }
            RequestOptions option = new RequestOptions();
            option.placeholder(null);
            option.placeholder(placeholderRes);
            Glide.with(context).load(imageUrl).apply(option).into(view);
    }
}
