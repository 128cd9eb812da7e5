/*
 * Backs a ProfileView with navigation to account-related activities and one request that loads the
 * user's profile. Each open method starts an activity from the stored context; only openMall and
 * openAuthentication add extras. loadProfile fetches on the io scheduler and delivers on the main
 * thread. It then shows the profile, blanks the stored login on status 101, or reports the error
 * in a snackbar. The two private helpers write "" to the token and boss keys in the "Meiye" shared
 * preferences.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.user.profile.ProfileVo;
import com.zenrilin.meiye.ui.activity.TestActivity;
import com.zenrilin.meiye.ui.activity.addr.AddrActivity;
import com.zenrilin.meiye.ui.activity.mine.CartActivity;
import com.zenrilin.meiye.ui.activity.mine.IntegralActivity;
import com.zenrilin.meiye.ui.activity.mine.MReceivedPaymentsActivity;
import com.zenrilin.meiye.ui.activity.mine.OrdersActivity;
import com.zenrilin.meiye.ui.activity.mine.SaleOrdersActivity;
import com.zenrilin.meiye.ui.activity.mine.ScareBuyingActivity;
import com.zenrilin.meiye.ui.activity.mine.SettingsActivity;
import com.zenrilin.meiye.ui.activity.mine.WithdrawActivity;
import com.zenrilin.meiye.ui.activity.product.MallActivity;
import com.zenrilin.meiye.ui.activity.user.AuthenticationActivity;
import com.zenrilin.meiye.ui.activity.user.ProfileActivity;
import com.zenrilin.meiye.ui.activity.user.RegisterActivity;
import com.zenrilin.meiye.ui.view.ProfileView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MinePresenter extends BasePresenter<ProfileView> {

    public MinePresenter(Context context, ProfileView view) {
        super(context, view);
    }

    public void openProfile() {
        // Like most open methods here, this passes no extras and does not check whether a token is
        // stored before navigating.
        context.startActivity(new Intent(context, ProfileActivity.class));
    }

    public void openWithdraw() {
        context.startActivity(new Intent(context, WithdrawActivity.class));
    }

    public void openMall() {
        // This boolean "boss" extra is always true. It is separate from the "boss" entry in shared
        // preferences, which is stored as a string.
        Intent intent = new Intent(context, MallActivity.class);
        intent.putExtra("boss", true);
        context.startActivity(intent);
    }

    public void openOrders() {
        context.startActivity(new Intent(context, OrdersActivity.class));
    }

    public void openPendingOrders() {
        // Builds the same intent as openOrders, OrdersActivity with no extras, so the two open an
        // identical screen.
        Intent intent = new Intent(context, OrdersActivity.class);
        context.startActivity(intent);
    }

    public void openSaleOrders() {
        context.startActivity(new Intent(context, SaleOrdersActivity.class));
    }

    public void openAuthentication(String authStatus) {
        // A null authStatus is passed through as is, and the started activity gets a null "title"
        // extra.
        Intent intent = new Intent(context, AuthenticationActivity.class);
        // The verification status travels as the "title" string extra.
        intent.putExtra("title", authStatus);
        context.startActivity(intent);
    }

    public void openAddress() {
        context.startActivity(new Intent(context, AddrActivity.class));
    }

    public void openScareBuying() {
        context.startActivity(new Intent(context, ScareBuyingActivity.class));
    }

    public void openRegister() {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    public void openIntegral() {
        context.startActivity(new Intent(context, IntegralActivity.class));
    }

    public void openCart() {
        context.startActivity(new Intent(context, CartActivity.class));
    }

    public void openReceivedPayments() {
        context.startActivity(new Intent(context, MReceivedPaymentsActivity.class));
    }

    public void openSettings() {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }
    public void openTest() {
        context.startActivity(new Intent(context, TestActivity.class));
    }


    /**
     * Shows no loading indicator, unlike UserPresenter.loadProfile. The view changes only through
     * showProfile, showFMLoginTips or a snackbar.
     */
    public void loadProfile(final View targetView, String accessToken) {
        ApiClient.getInstance().fetchProfile(accessToken).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<ProfileVo>() {
                    @Override
                    public void accept(@NonNull ProfileVo profileVo) throws Exception {
                        // Only status 0 reaches showProfile, and getData() is passed on without a
                        // null check.
                        if (profileVo.status == 0) {
                            view.showProfile(profileVo.getData());
                        } // 101代表未登录
                        else if (profileVo.status == 101) {
                            // Clears the same pair of keys that AwardPresenter and
                            // ProfileEditPresenter clear, before showing the login prompt.
                            clearToken();
                            clearBossFlag();
                            view.showFMLoginTips(targetView);
                        } else {
                            // Any status other than 0 or 101 becomes an ApiException only to get
                            // its message text, and the profile on screen is left as it was.
                            view.showSnackbar(targetView, new ApiException(profileVo.status, profileVo.error).getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Transport or parsing errors show only a tip; the stored token is kept,
                        // because no status was received.
                        view.showSnackbar(targetView, new ApiException(throwable).getTip());
                    }
                });
    }

    // 清空token
    private void clearToken() {
        // The token becomes "" rather than being removed, so readers get "" instead of their
        // default value.
        SharedPreferences.Editor edit = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        edit.putString("App-Token", "").commit();
    }

    // 清空boss标志
    private void clearBossFlag() {
        // Same file and commit as clearToken, for the "boss" key.
        SharedPreferences.Editor edit = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        edit.putString("boss", "").commit();
    }

    @Override
    public void release() {

    }
}
