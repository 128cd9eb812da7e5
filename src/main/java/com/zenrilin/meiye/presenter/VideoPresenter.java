/*
 * Loads a video list into a VideoListView and, when one is picked, asks the server for a play
 * address and opens it in WebViewActivity. Every request runs on the io scheduler and is handled
 * on the main thread, and each handler calls stopRefresh first, so the refresh indicator ends
 * whatever the outcome. Status 0 shows the videos or opens the page. Status 101 empties the stored
 * token and boss entries and calls showFMLoginTips. Other statuses, or thrown errors, become
 * snackbar text. One detail variant sends only the video id; the other adds the user's token.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.NormalVo;
import com.zenrilin.meiye.model.video.VideoVo;
import com.zenrilin.meiye.ui.activity.WebViewActivity;
import com.zenrilin.meiye.ui.view.VideoListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class VideoPresenter extends BasePresenter<VideoListView> {

    public VideoPresenter(Context context, VideoListView view) {
        super(context, view);
    }

    @Override
    public void release() {

    }

    // 清除accessToken
    private void clearAppToken() {
        // Uses the same "Meiye" file and keys as the other presenters; commit writes synchronously
        // on the main thread, where the handlers call it.
        SharedPreferences.Editor editor = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        editor.putString("App-Token", "").commit(); // 立即提交。
    }

    // 清除boss信息
    private void clearBossInfo() {
        SharedPreferences.Editor editor = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        editor.putString("boss", "").commit(); // 立即提交。
    }

    /**
     * Both detail loads use this method; the url becomes the "url" extra and the title the "title"
     * extra of WebViewActivity.
     */
    public void openWebView(String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    // 加载视频
    public void loadVideos(final View anchor, Map<String, String> params) {
        // No spinner is used here; the refresh indicator takes its place and is stopped in both
        // handlers.
        ApiClient.getInstance().fetchVideos(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoVo>() {
                    @Override
                    public void accept(@NonNull VideoVo vo) throws Exception {
                        onResult(vo);
                    }

                    public void onResult(@NonNull VideoVo vo) throws Exception {
                        view.stopRefresh();
                        if (vo.status == 0) {
                            // For a null or empty list, showVideos is skipped and nothing else is
                            // shown, so the view gets no new list from this refresh.
                            if (vo.getData() != null && vo.getData().size() > 0)
                                view.showVideos(vo.getData());
                        } else if (vo.status == 101) {
                            clearAppToken();
                            clearBossInfo();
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
                        view.stopRefresh();
                        e.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(e).getTip());
                    }
                });
    }

    // 获取视频详情
    public void loadVideoDetail(final View anchor, String videoId, final String title) {
        // stopRefresh runs both before the request and again in each handler, so an indicator left
        // running by loadVideos ends as soon as a video is picked.
        view.stopRefresh();
        // videoId is forwarded as the only argument of hitVideo.
        ApiClient.getInstance().hitVideo(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NormalVo>() {
                    @Override
                    public void accept(@NonNull NormalVo vo) throws Exception {
                        onResult(vo);
                    }

                    // vo.getData() is used as the page url. For example, a status-0 reply whose
                    // data is "x" opens WebViewActivity with url "x" and the title passed into
                    // loadVideoDetail.
                    public void onResult(@NonNull final NormalVo vo) throws Exception {
                        view.stopRefresh();
                        if (vo.status == 0) {
                            // 打开网页播放
                            openWebView(vo.getData(), title);
                        } else if (vo.status == 101) {
                            clearAppToken();
                            clearBossInfo();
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

                    // Errors stop the indicator too, then log and show the tip that ApiException
                    // derives from the throwable.
                    public void onError(@NonNull Throwable e) throws Exception {
                        view.stopRefresh();
                        e.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(e).getTip());
                    }
                });
    }

    // 获取视频详情
    public void loadVideoDetailForUser(final View anchor, String token, String videoId, final String title) {
        // Same flow as loadVideoDetail, but hitUserVideo also receives the token.
        view.stopRefresh();
        // A 101 reply to this token-bearing request wipes the same two stored entries as the other
        // paths.
        ApiClient.getInstance().hitUserVideo(token, videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NormalVo>() {
                    @Override
                    public void accept(@NonNull NormalVo vo) throws Exception {
                        onResult(vo);
                    }

                    // Handling matches loadVideoDetail's, including stopRefresh first and opening
                    // the page on status 0.
                    public void onResult(@NonNull final NormalVo vo) throws Exception {
                        view.stopRefresh();
                        if (vo.status == 0) {
                            // 打开网页播放
                            openWebView(vo.getData(), title);
                        } else if (vo.status == 101) {
                            clearAppToken();
                            clearBossInfo();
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
                        view.stopRefresh();
                        e.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(e).getTip());
                    }
                });
    }

}
