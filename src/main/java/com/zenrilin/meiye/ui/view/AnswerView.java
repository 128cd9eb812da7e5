package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.answer.AnswerItemVo;

import java.util.List;

/**
 * Answers plus text messages; it has hideLoading but declares no showLoading.
 */
public interface AnswerView extends BaseView {

    void showMessage(String message);

    void showAnswers(List<AnswerItemVo> answers);

    void hideLoading();
}
