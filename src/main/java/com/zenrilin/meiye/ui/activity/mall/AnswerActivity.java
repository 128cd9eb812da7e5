/*
 * Runs a quiz loaded by AnswerPresenter and shows one question at a time with up to four radio
 * choices. onDataReady reads the stored token, wires the radio group, builds the award popup and
 * requests the questions. The presenter then calls showAnswers, which resets progress and shows
 * the first question. Each submit click records the chosen letter for the question on screen, then
 * either shows the next question or, on the last one, sends the whole list. The presenter's reply
 * reaches showMessage, which opens the award popup; confirming it closes the activity.
 */
package com.zenrilin.meiye.ui.activity.mall;

import android.content.SharedPreferences;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.AnswerPresenter;
import com.zenrilin.meiye.model.answer.AnswerItemVo;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.AnswerView;
import com.zenrilin.meiye.utils.DensityUtils;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the quiz questions one by one and submits the chosen answers.
 */
public class AnswerActivity extends BaseActivity<AnswerPresenter> implements View.OnClickListener, AnswerView {
    // The loading indicator to show the operation status(dialog).
    private LoadingDialog loadingDialog;

    @BindView(R.id.activity_answer)
    LinearLayout activity_answer;

    @BindView(R.id.tv_answer_title)
    TextView tv_answer_title;

    @BindView(R.id.rg_answer)
    RadioGroup rg_answer;

    @BindView(R.id.rb_answer_a)
    RadioButton rb_answer_a;

    @BindView(R.id.rb_answer_b)
    RadioButton rb_answer_b;

    @BindView(R.id.rb_answer_c)
    RadioButton rb_answer_c;

    @BindView(R.id.rb_answer_d)
    RadioButton rb_answer_d;

    // Index of the next question to show.
    private int currentIndex = 0;
    /**
     * Letter of the checked radio button, "A" to "D", or empty when nothing is chosen for the
     * current question; submit refuses to go on while it is empty.
     */
    private String selectedAnswer = "";
    /**
     * Questions from the presenter, in display order; replaced as a whole by each showAnswers
     * call.
     */
    private List<AnswerItemVo> answerItems;
    /**
     * One map per answered question, with keys "id", "answer" and "type", kept in the same order
     * as answerItems so entry i belongs to question i.
     */
    private List<Map<String, String>> answers = new ArrayList<>();
    /**
     * Read from shared preferences in onDataReady and onRestart; empty means not logged in, and
     * then nothing is loaded or submitted.
     */
    private String token;
    /**
     * Text view inside the award popup, found in initAwardDialog, so showMessage relies on that
     * method having run first.
     */
    private TextView awardContent;

    /**
     * Created once in initAwardDialog and reused each time an award is shown.
     */
    private PopupWindow awardPopup = null;

    /**
     * Bound by Butter Knife to the back row and the submit button, and told apart here by view id.
     */
    @OnClick({R.id.tbr_back, R.id.tv_answer_submit})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.tbr_back:
                finish();
                break;
            case R.id.tv_answer_submit:
                // Without a token nothing is recorded; a login prompt is shown instead.
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_answer);
                    return;
                }
                if (TextUtils.isEmpty(selectedAnswer)) {
                    this.showSnackbar(activity_answer, "请先选择一个答案");
                    return;
                }
                if (answerItems != null && answerItems.size() > 0) {
                    Map<String, String> answer = new HashMap<>();
                    // showNextQuestion has already moved currentIndex past the question on screen,
                    // so the question being answered is at currentIndex - 1. With three questions
                    // and the second one shown, currentIndex is 2 and index 1 is used.
                    answer.put("id", answerItems.get(currentIndex - 1).getId());
                    answer.put("answer", selectedAnswer);
                    answer.put("type", answerItems.get(currentIndex - 1).getType());
                    // A repeated submit replaces the answer kept for this question.
                    answers.subList(currentIndex - 1, answers.size()).clear();
                    // Example: on the last of three questions after a first submit, answers holds
                    // three entries; subList(2, 3).clear() removes the third before the new one is
                    // added, so the list stays at three.
                    answers.add(answer);
                    // Equality means the question just answered was the last one, so the full list
                    // is sent; otherwise the next question is shown and currentIndex moves on.
                    if( currentIndex == answerItems.size()) {
                        presenter.submitAnswers(activity_answer, token, answers);
                    } else {
                        this.showNextQuestion();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer;
    }

    @Override
    protected void initPresenter() {
        presenter = new AnswerPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showAnswers(List<AnswerItemVo> answerItemVos) {
        // showNextQuestion reads index 0 straight away, so the list passed in needs at least one
        // question.
        answerItems = answerItemVos;
        // Shows the first question with no answers kept, also when onRestart reloads the day's
        // questions. currentIndex becomes 1 afterwards.
        currentIndex = 0;
        answers.clear();
        showNextQuestion();
    }

    @Override
    public void showMessage(String message) {
        // A fixed follow-up line is appended to the presenter's message after a blank line before
        // the popup opens.
        awardContent.setText(message + " \n\n 太棒了，明天继续加油！");
        showAwardDialog(activity_answer);
    }

    // Builds the award popup.
    private void initAwardDialog() {
        View view = View.inflate(this, R.layout.dialog_award, null);
        // The width is a fixed 250 dp converted to pixels for the screen density; the height
        // follows the content.
        awardPopup = new PopupWindow(view, DensityUtils.dp2px(this, 250), LinearLayout.LayoutParams.WRAP_CONTENT);
        awardPopup.setTouchable(true);
        awardPopup.setFocusable(true);
        awardPopup.setOutsideTouchable(true);
        awardPopup.update();
        // Every dismissal, whatever causes it, runs this listener, which undoes the dimming
        // applied in showAwardDialog.
        awardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the window's alpha back to 1 after the 0.4 set when the popup opened.
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(wl);
            }
        });
        if (view != null) {
            awardContent = (TextView)view.findViewById(R.id.tv_dialog_award_content);
            // Clicks on the confirm button go to this activity's onClick.
            view.findViewById(R.id.tv_dialog_award_confirm).setOnClickListener(this);
        }
    }


    private void showAwardDialog(View parentView) {
        // Lowering the window alpha to 0.4 fades the activity behind the popup until the dismiss
        // listener restores it.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(wl);
        // The popup is centered in the window that holds parentView.
        awardPopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDataReady() {
        SharedPreferences preferences = getSharedPreferences("Meiye", MODE_PRIVATE);
        // The token defaults to empty when none has been saved.
        token = preferences.getString("App-Token", "");
        rg_answer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // clearCheck reports checkedId -1, which falls to the default case and leaves
                // selectedAnswer alone; showNextQuestion resets the letter itself.
                switch (checkedId) {
                    case R.id.rb_answer_a:
                        selectedAnswer = "A";
                        break;
                    case R.id.rb_answer_b:
                        selectedAnswer = "B";
                        break;
                    case R.id.rb_answer_c:
                        selectedAnswer = "C";
                        break;
                    case R.id.rb_answer_d:
                        selectedAnswer = "D";
                        break;
                    default:
                        break;
                }
            }
        });
        // Built before the presenter is asked for data, so awardContent and the popup already
        // exist when a result arrives.
        initAwardDialog();
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_answer);
        } else {
            presenter.loadAnswers(activity_answer, token);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the superclass teardown runs.
        presenter.release();
        super.onDestroy();
    }

    /**
     * After login when returned to this activity, force the activity to refresh immediately
     */
    @Override
    protected void onRestart() {
        SharedPreferences preferences = getSharedPreferences("Meiye", MODE_PRIVATE);
        token = preferences.getString("App-Token", "");
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_answer);
        } else {
            presenter.loadAnswers(activity_answer, token);
        }
        // The reload is requested before super.onRestart runs.
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_award_confirm:
                // Closing the popup and then the activity ends the quiz once an award has been
                // shown.
                awardPopup.dismiss();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the title and choices from answerItems at currentIndex, then moves currentIndex on by
     * one. The option string is split on "|" into at most four parts, one for each button from A
     * to D. Once the remaining text is empty, the remaining buttons are hidden. For
     * "Red|Blue|Green", A is Red, B is Blue, C is Green and D is hidden.
     */
    private void showNextQuestion() {
        // Clearing the check and the letter keeps a choice made on the previous question from
        // being submitted for this one.
        rg_answer.clearCheck();
        selectedAnswer = "";
        // All four buttons are made visible first because an earlier question may have hidden some
        // of them.
        rb_answer_a.setVisibility(View.VISIBLE);
        rb_answer_b.setVisibility(View.VISIBLE);
        rb_answer_c.setVisibility(View.VISIBLE);
        rb_answer_d.setVisibility(View.VISIBLE);
        tv_answer_title.setText(answerItems.get(currentIndex).getTopicName());
        String options = answerItems.get(currentIndex).getOption();
        if (TextUtils.isEmpty(options)) {
            rb_answer_a.setVisibility(View.GONE);
        } else if (options.indexOf("|") > 0) {
            rb_answer_a.setText(options.substring(0, options.indexOf("|")));
            options = options.substring(options.indexOf("|")+1);
        } else {
            rb_answer_a.setText(options);
            options = "";
        }
        if (TextUtils.isEmpty(options)) {
            rb_answer_b.setVisibility(View.GONE);
        } else if (options.indexOf("|") > 0) {
            rb_answer_b.setText(options.substring(0, options.indexOf("|")));
            options = options.substring(options.indexOf("|")+1);
        } else {
            rb_answer_b.setText(options);
            options = "";
        }
        if (TextUtils.isEmpty(options)) {
            rb_answer_c.setVisibility(View.GONE);
        } else if (options.indexOf("|") > 0) {
            rb_answer_c.setText(options.substring(0, options.indexOf("|")));
            options = options.substring(options.indexOf("|")+1);
        } else {
            rb_answer_c.setText(options);
            options = "";
        }
        if (TextUtils.isEmpty(options)) {
            rb_answer_d.setVisibility(View.GONE);
        } else if (options.indexOf("|") > 0) {
            // Any text after the fourth part is dropped, since there is no fifth button.
            rb_answer_d.setText(options.substring(0, options.indexOf("|")));
            options = options.substring(options.indexOf("|")+1);
        } else {
            rb_answer_d.setText(options);
        }
        // Afterwards currentIndex counts the questions shown so far, which is why submit uses
        // currentIndex - 1.
        currentIndex++;
    }
}
