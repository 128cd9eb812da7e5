/*
 * Loads and posts comments for the id passed as mid; each method shows a loading state, runs its
 * ApiClient request on an IO thread and handles the reply on the main thread. Both methods share
 * one reply pattern: status 0 is the success branch, and status 101 clears the stored token and
 * the "boss" entry, then asks the view for login tips. Any other status, or a thrown error, is
 * turned into an ApiException whose text is shown in a snackbar anchored at targetView. The
 * loading indicator is hidden before any branch runs.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.moments.comment.MCommentVo;
import com.zenrilin.meiye.ui.view.CommentView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class CommentPresenter extends BasePresenter<CommentView> {

  public CommentPresenter(Context context, CommentView view) {
    super(context, view);
  }

  @Override public void release() {

  }

  // Commits once; a failed write is not retried.
  private void clearToken() {
    context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit().putString("App-Token", "").commit();
  }

  /**
   * Same single commit as clearToken, applied to the "boss" key.
   */
  private void clearBoss() {
    context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit().putString("boss", "").commit();
  }

  /**
   * No token is sent here, only mid and params, which are passed through unchanged.
   */
  public void loadComments(final View targetView, String mid, Map<String,String>params){
    view.showLoading();
    ApiClient.getInstance().fetchMomentComments(mid,params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<MCommentVo>() {
          @Override
          public void accept(@NonNull MCommentVo mCommentVo) throws Exception {
            view.hideLoading();
            if (mCommentVo.status == 0){
              // A null or empty list calls neither showComments nor showEmpty, so on a zero-status
              // reply with no data the screen keeps whatever it showed before, minus the loading
              // indicator.
              if (mCommentVo.getData() != null&& mCommentVo.getData().size() > 0){
                view.showComments(mCommentVo.getData());
              }
            }else if (mCommentVo.status == 101){
              clearToken();
              clearBoss();
              view.showLoginTips(targetView);
            }else {
              ApiException apiException = new ApiException(mCommentVo.status, mCommentVo.error);
              view.showSnackbar(targetView, apiException.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            view.hideLoading();
            throwable.printStackTrace();
            ApiException apiException = new ApiException(throwable);
            view.showSnackbar(targetView, apiException.getTip());
          }
        });
  }

  /**
   * Unlike loadComments this call carries the token; on success the presenter does not reload the
   * comments, it only tells the view to show its empty state.
   */
  public void addComment(final View targetView, String token, String mid, String content){
    view.showLoading();
    ApiClient.getInstance().addMomentComment(token,mid,content)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<BaseVo>() {
          @Override
          public void accept(@NonNull BaseVo baseVo) throws Exception {
            view.hideLoading();
            if (baseVo.status == 0){
              view.showEmpty();
            }else if (baseVo.status == 101){
              clearToken();
              clearBoss();
              view.showLoginTips(targetView);
            }else {
              ApiException apiException = new ApiException(baseVo.status, baseVo.error);
              view.showSnackbar(targetView, apiException.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            // Thrown errors use the Throwable-based ApiException and show getTip, while rejected
            // statuses above show getMessage.
            view.hideLoading();
            throwable.printStackTrace();
            ApiException apiException = new ApiException(throwable);
            view.showSnackbar(targetView, apiException.getTip());
          }
        });
  }



}
