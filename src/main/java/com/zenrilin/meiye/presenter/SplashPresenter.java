/*
 * Waits two seconds after openHomeDelayed is called, then starts HomeActivity and finishes the
 * current screen.
 */
package com.zenrilin.meiye.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zenrilin.meiye.ui.activity.HomeActivity;
import com.zenrilin.meiye.ui.view.SplashView;

public class SplashPresenter extends BasePresenter<SplashView> {
    public SplashPresenter(Context context, SplashView view) {
        super(context, view);
    }

    @Override
    public void release() {
    }

    // 打开首页
    public void openHomeDelayed() {
        // new Handler() binds to the calling thread's Looper, so this needs a thread that has one.
        // The later cast requires context to be an Activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 关闭欢迎屏，进入主界面
                context.startActivity(new Intent(context, HomeActivity.class));
                ((Activity) context).finish();
            }
        }, 2000L);
    }
}
