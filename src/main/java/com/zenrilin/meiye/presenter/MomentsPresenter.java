/*
 * Presenter for a moments feed screen that opens the add-moment and moment-detail activities from
 * its context and loads feed data through ApiClient for its MomentsView. Loading runs on an IO
 * thread, and the result reaches the view on the Android main thread. A status of 0 with a
 * non-empty list is shown; any other status or a thrown error becomes snackbar text on the given
 * anchor.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.moments.MomentsItemVo;
import com.zenrilin.meiye.model.moments.MomentsVo;
import com.zenrilin.meiye.ui.activity.moment.AddMomentActivity;
import com.zenrilin.meiye.ui.activity.moment.MomentDtlActivity;
import com.zenrilin.meiye.ui.view.MomentsView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MomentsPresenter extends BasePresenter<MomentsView> {
    public MomentsPresenter(Context context, MomentsView baseView) {
        super(context, baseView);
    }

    @Override
    public void release() {

    }

    public void openAddMoment(){
        context.startActivity(new Intent(context, AddMomentActivity.class));
    }

    public void openMomentDetail(MomentsItemVo bean){
        final Intent intent = new Intent(context, MomentDtlActivity.class);
        // The item goes under the extra key "bean", so MomentsItemVo must be Serializable or
        // Parcelable for this putExtra overload to compile.
        intent.putExtra("bean",bean);
        context.startActivity(intent);
    }

    /**
     * 加载朋友圈数据
     * */
    public void loadMoments(final View anchor, final Map<String,String> param){

        // The fetch runs on the IO scheduler, and both callbacks run on the main thread, so they
        // can touch the view directly.
        ApiClient.getInstance().fetchMoments(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MomentsVo>() {
                    @Override
                    public void accept(@NonNull MomentsVo momentsVo) throws Exception {

                        // The refresh indicator is stopped before any branch, so it ends on
                        // success, on an error status and on an empty list alike.
                        view.stopRefresh();
                        if (momentsVo.status == 0){
                            // A null or empty list shows nothing, leaving the current list
                            // unchanged.
                            if(momentsVo.getData() != null && momentsVo.getData().size()>0)
                                view.showMoments(momentsVo.getData());
                        }else{
                            // A non-zero status is wrapped with the server error in an
                            // ApiException, whose message becomes the snackbar text.
                            view.showSnackbar(anchor,new ApiException(momentsVo.status,momentsVo.error).getMessage());
                        }


                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.stopRefresh();
                        throwable.printStackTrace();
                        // Transport or parsing failures use getTip from an ApiException built from
                        // the throwable, rather than its raw message.
                        view.showSnackbar(anchor,new ApiException(throwable).getTip());
                    }
                });

    }





}
