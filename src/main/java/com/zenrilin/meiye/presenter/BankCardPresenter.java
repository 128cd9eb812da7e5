/*
 * Lists and deletes bank cards through ApiClient, and opens the add-card screen. loadCards and
 * deleteCard follow one pattern: show loading, run the call on the io scheduler, hide loading on
 * the main thread, then branch on the reply status. Status 0 updates the CardListView, 101 blanks
 * the stored "App-Token" and shows the login prompt, and any other status or a thrown error is
 * reported in a snackbar anchored on the given view.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.bank.CardVo;
import com.zenrilin.meiye.ui.activity.mine.AddCardActivity;
import com.zenrilin.meiye.ui.view.CardListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BankCardPresenter extends BasePresenter<CardListView> {

    public BankCardPresenter(Context context, CardListView view) {
        super(context, view);
    }

    /**
     * 清除令牌
     */
    private void clearToken() {
        // Writes an empty string instead of removing the key, so "App-Token" stays present with a
        // blank value; commit blocks until the write finishes.
        context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit().putString("App-Token", "").commit();
    }

    /**
     * Starts AddCardActivity from the presenter's context with no extras and no result returned
     * here, so any reload of the card list after adding has to be triggered elsewhere.
     */
    public void openAddCard() {
        context.startActivity(new Intent(context, AddCardActivity.class));
    }

    /**
     * The token is passed through to fetchCard as given. A 101 reply blanks the stored token and
     * shows the login prompt.
     */
    public void loadCards(final View anchorView, String token) {
        view.showLoading();
        ApiClient.getInstance().fetchCard(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(cardVo -> {
                    view.hideLoading();
                    if (cardVo.status == 0) {
                        // A null or empty card list is reported through showSnackbar with a string
                        // resource id, not with text.
                        if (cardVo.getData() != null && cardVo.getData().size() > 0)
                            view.showCards(cardVo.getData());
                        else
                            view.showSnackbar(anchorView, R.string.no_data);
                    } else if (cardVo.status == 101) {
                        clearToken();
                        view.showLoginTips(anchorView);
                    } else
                        view.showSnackbar(anchorView, new ApiException(cardVo.status, cardVo.error).getMessage());
                }, throwable -> {
                    view.hideLoading();
                    throwable.printStackTrace();
                    view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                });
    }

    /**
     * cardId is sent to the server; position is only the list index handed back to onCardDeleted,
     * so it must still match the row when the reply arrives.
     */
    public void deleteCard(final View anchorView, String token, String cardId, final int position) {
        view.showLoading();
        ApiClient.getInstance().deleteCard(token, cardId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseVo -> {
                    view.hideLoading();
                    if (baseVo.status == 0) {
                        // The success snackbar comes before onCardDeleted; an error status or a
                        // thrown error leaves the list untouched.
                        view.showSnackbar(anchorView, "删除成功");
                        view.onCardDeleted(position);
                    } else if (baseVo.status == 101) {
                        clearToken();
                        view.showLoginTips(anchorView);
                    } else
                        view.showSnackbar(anchorView, new ApiException(baseVo.status, baseVo.error).getMessage());
                }, throwable -> {
                    view.hideLoading();
                    throwable.printStackTrace();
                    view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                });
    }

}
