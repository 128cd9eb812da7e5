/*
 * Shows the about screen: it reads this app's own version name from the PackageManager into a
 * label and makes the back icon close the activity. It also styles the status bar. onCreate
 * inflates the layout and calls initView, which binds the views, fills the title and version and
 * then calls initStatusBar. initStatusBar turns on the translucent-status window flag on KitKat
 * and later, hands colouring to StatusBarHelper, and on MIUI sets a dark status-bar flag through
 * reflection.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.annotation.TargetApi;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.utils.StatusBarHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 功能描述：关于我们
 */
public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;

    // 当前版本号
    private TextView tvVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // All view lookups happen here, so the layout must be set first or findViewById returns
        // null.
        initView();
    }

    private void initView(){


        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        ivBack.setVisibility(View.VISIBLE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.about_us);

        tvVersion = (TextView) findViewById(R.id.tv_about_version);

        // Stays empty if the lookup below fails, so the label then shows only its prefix.
        String versonName="";
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
            versonName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // String concatenation turns a null versionName into the text "null" after the prefix
        // instead of throwing.
        tvVersion.setText("当前版本: "+versonName);

        initStatusBar();
    }

    /**
     * Runs after the content view is set, since it changes the live window.
     */
    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setTranslucent(true);
        // 设置状态栏的颜色
        statusBarHelper.setStatusBarColor(R.color.transparent_color);

        // MIUI: 通过反射设置状态栏深色模式，其他系统忽略
        Class<? extends Window> clazz = getWindow().getClass();
        // The MIUI class only exists on that system; elsewhere Class.forName throws, the empty
        // catch swallows it, and the status bar keeps the settings made above.
        try {
            int darkModeFlag;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The flag is passed as both arguments of setExtraFlags, which turns just that bit on
            // for this window.
            extraFlagField.invoke(getWindow(),darkModeFlag,darkModeFlag);
        }catch (Exception e){
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int originFlag = lp.flags;
        if (on) {
            originFlag = originFlag | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            originFlag = originFlag & (~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        lp.flags = originFlag;
        window.setAttributes(lp);
    }


    @Override
    public void onClick(View view) {
        // Only the back icon has a handler; clicks from any other view fall through and do
        // nothing.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
