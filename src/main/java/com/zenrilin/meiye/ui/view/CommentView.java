/*
 * Callbacks for moment comments: the comment list, loading show and hide, and an empty state.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.moments.comment.MCommentItemVo;

import java.util.List;

public interface CommentView extends BaseView {

    void showComments(List<MCommentItemVo> comments);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
