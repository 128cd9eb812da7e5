/*
 * Sends address requests through ApiClient and reports each result to AddressView: it fetches one
 * address, adds or updates an address, and loads province, city and district lists. Every request
 * runs on the io scheduler and is observed on the Android main thread, so both consumers can touch
 * the view directly. Each response is checked by its status field: 0 is success, 101 leads to the
 * login tips, and any other value becomes a snackbar message built by ApiException. Transport or
 * parsing failures reach the second consumer, which hides the loading state and shows
 * ApiException's tip instead.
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
import com.zenrilin.meiye.model.addr.AddrDtlVo;
import com.zenrilin.meiye.model.addr.dist.DistrictDataVo;
import com.zenrilin.meiye.ui.view.AddressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Holds no state of its own; the context and view come from BasePresenter through the constructor,
 * and every method here calls view.showLoading first and view.hideLoading on every success and
 * error path.
 */
public class AddressPresenter extends BasePresenter<AddressView> {

    public AddressPresenter(Context context, AddressView view) {
        super(context, view);
    }

    // Clears the saved login token with one synchronous commit.
    private void clearToken() {
        SharedPreferences preferences = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        preferences.edit()
                .putString("App-Token", "")
                .commit();
    }

    /**
     * Fetches one address by id with the given token; the anchor view is kept only so snackbars
     * and login tips have a view to attach to.
     */
    public void loadAddressDetail(final View anchor, String token, String id) {
        view.showLoading();
        ApiClient.getInstance().fetchAddressInfo(token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddrDtlVo>() {
                    @Override
                    public void accept(@NonNull AddrDtlVo addrDtlVo) throws Exception {
                        view.hideLoading();
                        // Status 0 with a null data payload shows nothing, so the screen stays as
                        // it was once the loading indicator goes away.
                        if (addrDtlVo.status == 0) {
                            if (addrDtlVo.getData() != null)
                                view.showAddress(addrDtlVo.getData());
                        } else if (addrDtlVo.status == 101) {
                            // The token is blanked before showLoginTips runs, so the stored token
                            // is already cleared by the time the login tips appear.
                            clearToken();
                            view.showLoginTips(anchor);
                        } else
                            view.showSnackbar(anchor, new ApiException(addrDtlVo.status, addrDtlVo.error).getMessage());
                    }
                }, new Consumer<Throwable>() {
                    // Runs for transport or parsing errors rather than non-zero statuses; it has
                    // to hide the loading state itself because the success consumer never runs in
                    // this case.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * Posts the form fields in body as a new address; on status 0 it shows a success snackbar and
     * then closes the screen.
     */
    public void addAddress(final View anchor, String token, Map<String, String> body) {
        view.showLoading();
        ApiClient.getInstance().addAddress(token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo baseVo) throws Exception {
                        view.hideLoading();
                        if (baseVo.status == 0) {
                            view.showSnackbar(anchor, "添加成功");
                            // new Handler() binds to the current thread's looper, which is the
                            // main thread here because of observeOn; the 500 ms delay keeps the
                            // snackbar visible briefly, and the cast requires the presenter's
                            // context to be an Activity.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((Activity) context).finish();
                                }
                            }, 500L);
                        } else if (baseVo.status == 101) {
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

    /**
     * Same flow as addAddress, but it also sends the id of the address being changed and shows the
     * update message before closing the Activity after 500 ms.
     */
    public void updateAddress(final View anchor, String token, String id, Map<String, String> body) {
        view.showLoading();
        ApiClient.getInstance().updateAddress(token, id, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo baseVo) throws Exception {
                        view.hideLoading();
                        if (baseVo.status == 0) {
                            view.showSnackbar(anchor, "更新成功");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((Activity) context).finish();
                                }
                            }, 500L);
                        } else if (baseVo.status == 101) {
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

    /**
     * Loads the top-level list with fetchProvinces; loadCities and loadAreas then take the id of a
     * chosen entry, and all three hand their lists to the same showDistricts method, so the view
     * cannot tell the level from the call alone.
     */
    public void loadDistricts(final View anchor) {
        view.showLoading();
        ApiClient.getInstance().fetchProvinces()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DistrictDataVo>() {
                    @Override
                    public void accept(@NonNull DistrictDataVo districtDataVo) throws Exception {
                        view.hideLoading();
                        // Unlike the address calls, status 101 here only shows the login tips and
                        // leaves the stored token untouched.
                        if (districtDataVo.status == 0) {
                            // A null or empty list is skipped without any message, so
                            // showDistricts is only called with at least one entry.
                            if (districtDataVo.getData() != null && districtDataVo.getData().size() > 0)
                                view.showDistricts(districtDataVo.getData());
                        } else if (districtDataVo.status == 101)
                            view.showLoginTips(anchor);
                        else
                            view.showSnackbar(anchor, new ApiException(districtDataVo.status, districtDataVo.error).getMessage());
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

    /**
     * Fetches the child entries of the province whose id is passed, without a token; results and
     * errors are handled exactly as in loadDistricts.
     */
    public void loadCities(final View anchor, String id) {
        view.showLoading();
        ApiClient.getInstance().fetchCities(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DistrictDataVo>() {
                    @Override
                    public void accept(@NonNull DistrictDataVo districtDataVo) throws Exception {
                        view.hideLoading();
                        if (districtDataVo.status == 0) {
                            if (districtDataVo.getData() != null && districtDataVo.getData().size() > 0)
                                view.showDistricts(districtDataVo.getData());
                        } else if (districtDataVo.status == 101)
                            view.showLoginTips(anchor);
                        else
                            view.showSnackbar(anchor, new ApiException(districtDataVo.status, districtDataVo.error).getMessage());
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

    /**
     * Fetches the third level through ApiClient.fetchDistricts for the given parent id, handled
     * exactly as in loadCities.
     */
    public void loadAreas(final View anchor, String id) {
        view.showLoading();
        ApiClient.getInstance().fetchDistricts(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DistrictDataVo>() {
                    @Override
                    public void accept(@NonNull DistrictDataVo districtDataVo) throws Exception {
                        view.hideLoading();
                        if (districtDataVo.status == 0) {
                            if (districtDataVo.getData() != null && districtDataVo.getData().size() > 0)
                                view.showDistricts(districtDataVo.getData());
                        } else if (districtDataVo.status == 101)
                            view.showLoginTips(anchor);
                        else
                            view.showSnackbar(anchor, new ApiException(districtDataVo.status, districtDataVo.error).getMessage());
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
