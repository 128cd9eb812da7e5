/*
 * Fetches the award log for a given token through ApiClient and hands the outcome to an
 * AwardListView. loadAwardLog shows a loading state, runs the request on the io scheduler and
 * handles the reply on the Android main thread, so every view call happens on the UI thread. The
 * reply status picks the branch: 0 shows the list or a "暂无记录" snackbar, 101 blanks the stored
 * token and prompts for login, and any other status becomes an error message.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.award.log.AwardLogVo;
import com.zenrilin.meiye.ui.view.AwardListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AwardLogPresenter extends BasePresenter<AwardListView> {

    public AwardLogPresenter(Context context, AwardListView view) {
        super(context, view);
    }

    /**
     * Empty body, so calling init has no effect.
     */
    public void init() {

    }

    /**
     * 清除令牌
     */
    private void clearToken() {
        context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit().putString("App-Token", "").commit();
    }

    /**
     * anchorView is used only to anchor snackbars and the login prompt; the token goes to
     * fetchAwardLogs unchanged.
     */
    public void loadAwardLog(final View anchorView, String token) {
        view.showLoading();
        ApiClient.getInstance().fetchAwardLogs(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(awardLogVo -> {
                    view.hideLoading();

                    if (awardLogVo.status == 0) {

                        if (awardLogVo.getData() != null) {
                            // A null list and a zero-size list both get the same "暂无记录" message as
                            // null data, so showAwards only ever receives a non-empty list.
                            if (awardLogVo.getData().getList() != null && awardLogVo.getData().getList().size() > 0)
                                view.showAwards(awardLogVo.getData().getList());
                            else
                                view.showSnackbar(anchorView, "暂无记录");
                        } else
                            view.showSnackbar(anchorView, "暂无记录");
                    } else if (awardLogVo.status == 101) {
                        clearToken();
                        view.showLoginTips(anchorView);
                    } else
                        view.showSnackbar(anchorView, new ApiException(awardLogVo.status, awardLogVo.error).getMessage());
                }, throwable -> {
                    view.hideLoading();
                    throwable.printStackTrace();
                    // Thrown errors go through the ApiException(Throwable) constructor and getTip,
                    // while error statuses use getMessage.
                    view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                });
    }

}
