/*
 * Settings screen that sends every row tap through one click handler, either to a presenter action
 * or to a local step, and tracks sign-in through the token and userName fields. onDataReady and
 * onRestart read the stored token, and when it is present they ask the presenter for the profile;
 * showProfile then keeps the returned user name for the feedback page. Logout blanks the stored
 * token and boss entries and both fields. The version check builds a request from the installed
 * version name, and the presenter answers through showVersion, which picks an update dialog or a
 * snackbar from the needUpdate flag.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.SettingPresenter;
import com.zenrilin.meiye.model.user.profile.ProfileDataVo;
import com.zenrilin.meiye.model.version.VersionDataVo;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.ProfileVersionView;
import com.zenrilin.meiye.utils.AppUpdateUtils;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 设置
 * @Name SettingsActivity
 */
public class SettingsActivity extends BaseActivity<SettingPresenter>
        implements ProfileVersionView {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.activity_settings)
    LinearLayout activity_settings;
    /**
     * Read from shared preferences in onDataReady and onRestart. Logout sets it to an empty
     * string, so the modify-password row shows the login tip until a later read finds a token.
     */
    private String token;
    /**
     * Set by showProfile and cleared on logout. While it is null, feedback opens without the
     * userName query.
     */
    private String userName;
    /**
     * Created by the first showLoading call and then kept, so later calls show the same dialog
     * again.
     */
    private LoadingDialog loadingDialog;
    /**
     * Shared by every version check. It is cleared before it is filled, so each request carries
     * only the three keys set below.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * The binding class attaches a listener to each of these eight views, and each listener calls
     * this method with the tapped view. The switch picks the action by view id.
     */
    @OnClick({R.id.iv_back, R.id.tbr_settings_modify_pass, R.id.tbr_settings_logout, R.id.tbr_settings_setip,
            R.id.tbr_settings_update, R.id.tbr_settings_about, R.id.tbr_settings_help, R.id.tbr_settings_feedback})
    void operate(View v) {
        switch (v.getId()) {
            case R.id.iv_back:      //返回
                SettingsActivity.this.finish();
                break;
            case R.id.tbr_settings_modify_pass: //修改密码
                // Changing the password needs a signed-in user. A null or empty token shows the
                // login prompt instead.
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_settings);
                } else {
                    presenter.openModifyPass();
                }
                break;
            case R.id.tbr_settings_logout:  //注销
                // Only the stored values and the in-memory fields are cleared here, and no request
                // is made. After this, the password row prompts for login until onRestart reads a
                // new token.
                clearAppToken();
                clearBossKey();
                token = "";
                userName = null;
                showSnackbar(activity_settings, "注销成功");
                break;
            case R.id.tbr_settings_setip:   //设置IP
                presenter.openSetIp();
                break;
            case R.id.tbr_settings_update: //检查更新
                try {
                    // Looks up this app's own package. Flag 0 asks for no extra package data,
                    // because only versionName is used.
                    PackageInfo packageInfo = SettingsActivity.this.getPackageManager()
                            .getPackageInfo(SettingsActivity.this.getPackageName(), 0);
                    params.clear();
                    // The version name is sent with a V prefix, so an installed versionName of
                    // 1.2.0 goes out as V1.2.0.
                    params.put("version", "V" + packageInfo.versionName);
                    params.put("clientType", "2");
                    params.put("appName", "Linglong");
                    presenter.checkVersion(activity_settings, params);
                } catch (PackageManager.NameNotFoundException e) {
                    showSnackbar(activity_settings, "信息获取失败,请稍后重试");
                    e.printStackTrace();
                }
                break;
            case R.id.tbr_settings_about:    //关于
                presenter.openAbout();
                break;
            case R.id.tbr_settings_help:    //帮助
                presenter.openWebView("http://www.example/yx/html/other/help.html","帮助中心");
                break;
            case R.id.tbr_settings_feedback:    //意见反馈
                // TextUtils.isEmpty covers both the null set by logout and an empty name returned
                // with the profile.
                if(TextUtils.isEmpty(userName)){
                    presenter.openWebView("http://www.example/yx/html/other/back.html","意见反馈");
                }else {
                    presenter.openWebView("http://www.example/yx/html/other/back.html?userName="+userName,"意见反馈");
                }
                break;
        }
    }

    /**
     * Writes an empty string instead of removing the key, so reads that default to an empty string
     * see the same value either way. commit writes at once, before the logout snackbar appears.
     */
    private void clearAppToken() {
        //清空App-Token
        SharedPreferences sp = getSharedPreferences("Meiye", Activity.MODE_PRIVATE);
        sp.edit().putString("App-Token", "").commit();
    }

    private void clearBossKey() {
        //清空boss
        SharedPreferences sp = getSharedPreferences("Meiye", Activity.MODE_PRIVATE);
        sp.edit().putString("boss", "").commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initPresenter() {
        presenter = new SettingPresenter(this, this);
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void onDataReady() {
        // Shows the back icon and the title, then lets the stored token decide whether the profile
        // is requested.
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.settings);

        // A missing key gives the empty default, which is the same value logout writes, so both
        // mean signed out.
        token = getSharedPreferences("Meiye", Activity.MODE_PRIVATE).getString("App-Token", "");
        if(!TextUtils.isEmpty(token)){
            presenter.loadProfile(activity_settings,token);
        }
    }

    @Override
    protected void onRestart() {
        // Read again on return, because the stored token can change while this screen is stopped.
        // Unlike onDataReady, an empty token here also shows the login tip.
        token = getSharedPreferences("Meiye", Activity.MODE_PRIVATE).getString("App-Token", "");
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_settings);
        } else {
            presenter.loadProfile(activity_settings,token);
        }
        super.onRestart();
    }

    @Override
    public void showLoading() {
        // An existing hidden dialog is reused. If none exists, one is created and the field points
        // to it; a dialog already showing is left as it is.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this, R.string.loading, false, null);
        }
    }

    @Override
    public void hideLoading() {
        // The dialog is only dismissed and not discarded, so showLoading can show the same object
        // again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showVersion(VersionDataVo vo) {
        // needUpdate is compared as a string. A value of 1 opens the update dialog with the
        // download address, 0 reports that the version is current, and any other value, null
        // included, shows the unknown-version message.
        if ("1".equals(vo.getNeedUpdate())) {
            AppUpdateUtils.showUpdateDialog(this, activity_settings, R.string.update_message, vo.getDownLoadUrl());
        } else if ("0".equals(vo.getNeedUpdate())) {
            showSnackbar(activity_settings, "当前版本已是最新");
        } else {
            showSnackbar(activity_settings, "未知版本...");
        }
    }

    @Override
    public void showProfile(ProfileDataVo vo) {
        userName = vo.getUserName();
    }
}
