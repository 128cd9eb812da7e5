/*
 * Drives the address list screen: loads the user's addresses, deletes one by id and opens the add
 * or edit screen. Both network calls have the same shape: show loading, run on io, return to the
 * main thread, hide loading, then branch on status. Status 0 is success, and 101 is a lost session
 * that blanks the stored token and asks for a login. Any other status is shown as a message.
 * Thrown errors are logged and shown as a short tip, and the navigation methods only start
 * AddrDtlActivity.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.addr.AddrVo;
import com.zenrilin.meiye.ui.activity.addr.AddrDtlActivity;
import com.zenrilin.meiye.ui.view.AddressListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the address list. It loads and deletes addresses and opens the edit screen.
 */
public class AddressListPresenter extends BasePresenter<AddressListView> {

    public AddressListPresenter(Context context, AddressListView view) {
        super(context, view);
    }

    /**
     * Empty, since no subscription or listener is held here.
     */
    public void release() {

    }

    // Clears the saved login token with one synchronous commit.
    private void clearToken() {
        // Unlike the other presenters, this one blanks only App-Token; the "boss" entry is left
        // unchanged.
        SharedPreferences preferences = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        preferences.edit()
                .putString("App-Token", "")
                .commit();
    }

    /**
     * 跳转新增收货地址
     */
    public void openAddressDetail() {
        // This call opens the screen without an "id" extra, which the Javadoc marks as adding a
        // new address.
        Intent intent = new Intent(context, AddrDtlActivity.class);
        // No NEW_TASK flag is added, so the context is expected to be an Activity.
        context.startActivity(intent);
    }

    /**
     * 跳转更新收货地址
     */
    public void openAddressDetailWithId(String id) {
        Intent intent = new Intent(context, AddrDtlActivity.class);
        // The "id" extra is the only difference from openAddressDetail. The Javadoc marks this
        // call as updating that address.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * A null or empty list leaves the view untouched, so nothing already shown is cleared.
     */
    public void loadAddress(final View anchor, String token) {
        view.showLoading();
        // Example: a reply with status 0 and three addresses calls showAddresses with those three,
        // while status 0 with an empty list only hides loading.
        ApiClient.getInstance().fetchAddresses(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddrVo>() {
                    @Override
                    public void accept(@NonNull AddrVo addrVo) throws Exception {
                        // hideLoading comes first in each callback, so the loading state ends
                        // before any message or prompt appears.
                        view.hideLoading();
                        if (addrVo.status == 0) {
                            if (addrVo.getData() != null && addrVo.getData().size() > 0)
                                view.showAddresses(addrVo.getData());
                        } else if (addrVo.status == 101) {
                            // Status 101 is handled as a lost login, so the token is blanked
                            // before the login prompt appears.
                            clearToken();
                            view.showLoginTips(anchor);
                        } else
                            view.showSnackbar(anchor, new ApiException(addrVo.status, addrVo.error).getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Errors thrown by the call or while parsing land here instead of in the
                        // status branches.
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * On status 0 the view is told to show its empty state after the confirmation text. The list
     * is not reloaded here.
     */
    public void deleteAddress(final View anchor, String token, String id) {
        view.showLoading();
        // id names the address to delete and goes to the server unchanged.
        ApiClient.getInstance().deleteAddress(token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo baseVo) throws Exception {
                        view.hideLoading();
                        if (baseVo.status == 0) {
                            view.showSnackbar(anchor, "删除成功");
                            view.showEmpty();
                        } else if (baseVo.status == 101) {
                            // This is the same lost-session handling as in loadAddress: the token
                            // is blanked with commit, then the prompt is shown.
                            clearToken();
                            view.showLoginTips(anchor);
                        } else
                            view.showSnackbar(anchor, new ApiException(baseVo.status, baseVo.error).getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(throwable).getTip());
                    }
                });
    }
}
