/*
 * Centred progress dialog that inflates dialog_loading, with an animated background spinner and a
 * message line. createLoadingDialog builds and configures the dialog, and showLoading also shows
 * it. showLoading returns null if either step throws. The spinner starts from
 * onWindowFocusChanged, so it only animates once the window is focused.
 */
package com.zenrilin.meiye.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilin.meiye.R;

/**
 * 加载网络数据的时候显示的进度条
 * 弹出层在中间
 *
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // Views are looked up in the constructor, so setMessage can be called right after
        // construction.
        this.initViews();
    }

    private ImageView loadingView;
    private TextView messageView;

    private void initViews() {
        setContentView(R.layout.dialog_loading);
        loadingView = (ImageView) findViewById(R.id.iv_loading);
        messageView = (TextView) findViewById(R.id.txt_message);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on both gaining and losing focus. The background of iv_loading must be an
        // AnimationDrawable, or the cast throws.
        AnimationDrawable spinner = (AnimationDrawable) loadingView.getBackground();
        spinner.start();
    }

    public void setMessage(int stringId) {
        // The message view is made visible each time a message is set.
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(stringId);
        messageView.invalidate();//强制画面刷新
    }

    /**
     * 弹出加载的对话框层
     *
     * @param context
     * @param messageId:显示的文字
     * @param cancelable:是否可以取消
     * @param cancelListener：当对话框被取消时的监听器
     * @return
     */
    public static LoadingDialog showLoading(Context context, int messageId, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Stays null if creating or showing the dialog throws, so callers must check for null.
        LoadingDialog dialog = null;
        try {
            dialog = LoadingDialog.createLoadingDialog(context, messageId, cancelable, cancelListener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 设置显示的样式
     * @return
     */
    public static LoadingDialog createLoadingDialog(Context context, int messageId, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog loadingDialog = new LoadingDialog(context, R.style.ProgressHUD);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setTitle(null);
        loadingDialog.setMessage(messageId);
        // This later call overrides the earlier false, so outside touches cancel the dialog only
        // when cancelable is true.
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setOnCancelListener(cancelListener);
        WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
        // A dim amount of 0.1 keeps the screen behind the dialog almost fully visible.
        lp.dimAmount = 0.1f; // 去背景遮盖
        lp.gravity = Gravity.CENTER;
        loadingDialog.getWindow().setAttributes(lp);
        return loadingDialog;
    }
}
