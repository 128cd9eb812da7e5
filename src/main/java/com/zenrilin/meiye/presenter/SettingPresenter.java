/*
 * Backs a settings screen by opening the password, about, server address and web page screens, and
 * by loading the user's profile and the app's version info into a ProfileVersionView. Both loads
 * show a spinner, fetch on the io scheduler and handle the reply on the main thread, where the
 * spinner is hidden before the status is checked. Status 0 hands the data to the view. Status 101
 * empties the stored token and boss entries and asks for a login. Any other status, or a thrown
 * error, ends in a snackbar.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.user.profile.ProfileVo;
import com.zenrilin.meiye.model.version.VersionVo;
import com.zenrilin.meiye.ui.activity.SetIpActivity;
import com.zenrilin.meiye.ui.activity.WebViewActivity;
import com.zenrilin.meiye.ui.activity.mine.AboutActivity;
import com.zenrilin.meiye.ui.activity.mine.ModifyPassActivity;
import com.zenrilin.meiye.ui.view.ProfileVersionView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class SettingPresenter extends BasePresenter<ProfileVersionView> {

    public SettingPresenter(Context context, ProfileVersionView view) {
        super(context, view);
    }

    @Override
    public void release() {
    }

    // 清除accessToken
    private void clearAppToken() {
        // commit writes synchronously, and the response handlers call it on the main thread, so
        // the empty value is on disk before the login prompt is shown.
        SharedPreferences.Editor editor = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        editor.putString("App-Token", "").commit(); // 立即提交。
    }

    // 清除boss信息
    private void clearBossInfo() {
        SharedPreferences.Editor editor = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        editor.putString("boss", "").commit(); // 立即提交。
    }

    public void openModifyPass() {
        context.startActivity(new Intent(context, ModifyPassActivity.class));
    }

    public void openAbout() {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    /**
     * The url and title travel as the "url" and "title" extras, so the receiving screen can only
     * find them under those exact keys; renaming one here breaks the hand-off.
     */
    public void openWebView(String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    // 加载资料
    public void loadProfile(final View anchor, String token) {
        view.showLoading();
        ApiClient.getInstance().fetchProfile(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProfileVo>() {
                    @Override
                    public void accept(@NonNull ProfileVo vo) throws Exception {
                        onResult(vo);
                    }

                    // A status-0 reply goes straight to showProfile, without the null check on
                    // getData that checkVersion applies.
                    public void onResult(@NonNull ProfileVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            view.showProfile(vo.getData());
                        } else if (vo.status == 101) {
                            clearAppToken();
                            clearBossInfo();
                            // This path calls showFMLoginTips, while checkVersion's 101 branch
                            // calls showLoginTips; both run after the same two clears.
                            view.showFMLoginTips(anchor);
                        } else {
                            ApiException e = new ApiException(vo.status, vo.error);
                            view.showSnackbar(anchor, e.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(@NonNull Throwable e) throws Exception {
                        view.hideLoading();
                        e.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(e).getTip());
                    }
                });
    }

    public void openSetIp() {
        context.startActivity(new Intent(context, SetIpActivity.class));
    }

    // 检测APP版本
    public void checkVersion(final View anchor, Map<String, String> params) {
        view.showLoading();
        // No token is sent, and the caller's params map is the whole request; a 101 reply still
        // clears the stored entries.
        ApiClient.getInstance().fetchVersionInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VersionVo>() {
                    @Override
                    public void accept(@NonNull VersionVo vo) throws Exception {
                        onResult(vo);
                    }

                    public void onResult(@NonNull VersionVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            // A status-0 reply with no data is silent: the spinner is already gone
                            // and nothing else is shown.
                            if (vo.getData() != null) {
                                view.showVersion(vo.getData());
                            }
                        } else if (vo.status == 101) {
                            clearAppToken();
                            clearBossInfo();
                            view.showLoginTips(anchor);
                        } else {
                            ApiException e = new ApiException(vo.status, vo.error);
                            view.showSnackbar(anchor, e.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    // Here printStackTrace runs before hideLoading, the reverse of loadProfile;
                    // logging does not change what the user sees.
                    public void onError(@NonNull Throwable e) throws Exception {
                        e.printStackTrace();
                        view.hideLoading();
                        view.showSnackbar(anchor, new ApiException(e).getTip());
                    }
                });
    }
}
