/*
 * Delivers a list of videos and stops refreshing. It declares no loading or empty callbacks.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.video.VideoItemVo;

import java.util.List;

public interface VideoListView extends BaseView {

    void showVideos(List<VideoItemVo> videos);

    void stopRefresh();
}
