/*
 * Runs at process start: keeps the application context and instance in static fields, hands itself
 * to the API client and the crash handler, and sets Glide's view tag id only on the first
 * creation.
 */
package com.zenrilin.meiye;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.request.target.ViewTarget;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.utils.crash.CrashHandler;

public class MeiyeApplication extends Application {

    private static Context appContext;
    
    private static MeiyeApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // The application context lives as long as the process, so keeping it in a static field
        // does not hold on to any screen.
        appContext = getApplicationContext();
        ApiClient.loadBaseUrl(this);
        
        if (instance == null) {
            instance = this;
            // 设置Glide标签 (Glide takes it once per process and throws on a second call)
            ViewTarget.setTagId(R.id.glide_tag);
        }

        CrashHandler.getInstance().init(this);
    }

    
}
