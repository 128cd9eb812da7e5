/*
 * Splash screen that waits for its presenter to report data ready and then chooses between the
 * home screen and the guide. It reads the installed version name and, unless the stored boolean
 * keyed by that name is true, starts the guide and closes itself. It also answers the permission
 * result for request code 1 with snackbars.
 */
package com.zenrilin.meiye.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.SplashPresenter;
import com.zenrilin.meiye.ui.view.SplashView;
import com.zenrilin.meiye.utils.PrefsUtils;

public class WelcomeActivity extends BaseActivity<SplashPresenter> implements SplashView {
    @BindView(R.id.activity_welcome)
    LinearLayout activity_welcome;
    private boolean permissionDenied = false;
    private String versionName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initPresenter() {
        presenter = new SplashPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        // Flag 0 asks only for the basic package info; on failure versionName stays null, and the
        // empty check below then sends the flow home.
        try {
            versionName = getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //如果是新的版本，则进入引导页面
        if (TextUtils.isEmpty(versionName) ||
                PrefsUtils.getPrefBoolean(this, versionName)) {
            // Example: version "2.0" with its pref true goes home, while version "2.1" with its
            // pref false opens the guide.
            presenter.openHomeDelayed();
        } else {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // grantResults pairs index by index with permissions; each denial shows its own
                // snackbar before the summary one below.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showSnackbar(activity_welcome, R.string.permission_deny_can_not_read);
                        permissionDenied = true;
                    }
                }
                // permissionDenied is never set back to false, so once any denial has been seen,
                // the summary snackbar also appears on later results.
                if (permissionDenied) {
                    showSnackbar(activity_welcome, R.string.permission_deny);
                }
                break;
            default:
                break;
        }
    }
}
