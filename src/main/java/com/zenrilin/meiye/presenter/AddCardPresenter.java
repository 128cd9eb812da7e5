/*
 * Sends one add-card request and turns the reply into view calls. The call runs on the io
 * scheduler and its result comes back on the main thread. There, status 0 shows success and closes
 * the activity, and status 101 blanks the stored token and user, then shows a login prompt. Any
 * other status or a thrown error shows a message. The view and context come from BasePresenter,
 * and the context must be an Activity because success casts it to close the screen.
 */
package com.zenrilin.meiye.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.ui.view.AddCardView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Presenter for the add-card screen. It sends one add request and reports the result through
 * AddCardView.
 */
public class AddCardPresenter extends BasePresenter<AddCardView> {

    public AddCardPresenter(Context context, AddCardView actionView) {
        super(context, actionView);
    }

    // Commits once; a failed write is not retried.
    private void clearToken() {
        // This is the same "Meiye" preferences file from which ApiClient reads the server address.
        SharedPreferences sp = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        sp.edit().putString("App-Token", "").commit();
    }

    // Commits once; a failed write is not retried.
    private void clearBoss() {
        // The user entry is overwritten with an empty string rather than removed, so readers get
        // "" and not their default value.
        SharedPreferences sp = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        sp.edit().putString("boss", "").commit();
    }

    /**
     * Empty, because this presenter holds no state of its own between calls.
     */
    @Override
    public void release() {

    }

    /**
     * Loading is shown before the request. Every outcome then hides it on the main thread: status
     * 0, status 101, any other status, or a thrown error.
     */
    public void addCard(final View anchorView, String token, Map<String, String> params) {
        view.showLoading();
        // The token goes with the request as the session, and params is handed on without being
        // read here.
        ApiClient.getInstance().addCard(token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo vo) throws Exception {
                        view.hideLoading();
                        // Status 0 is the only success value. The message is shown before the
                        // delayed finish.
                        if (vo.status == 0) {
                            view.showSnackbar(anchorView, "添加成功");
                            // new Handler() binds to the looper of the calling thread. observeOn
                            // puts this callback on the main thread, so the delayed finish runs
                            // there too. The one-second delay keeps the success message on screen
                            // before the activity closes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((Activity) context).finish();
                                }
                            }, 1000);
                        } else if (vo.status == 101) {
                            // session is no longer valid: log out and ask to sign in again
                            clearToken();
                            clearBoss();
                            // clearToken and clearBoss use commit, which writes synchronously. So
                            // both keys are already blanked when the login prompt appears.
                            view.showLoginTips(anchorView);
                        } else {
                            // Any status other than 0 or 101 becomes a message built by
                            // ApiException from the status and error text.
                            view.showSnackbar(anchorView, new ApiException(vo.status, vo.error).getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        // The stack trace goes to the log, while the user sees only the short tip.
                        throwable.printStackTrace();
                        view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                    }
                });
    }

}
