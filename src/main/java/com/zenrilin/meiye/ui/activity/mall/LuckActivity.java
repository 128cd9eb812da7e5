/*
 * Runs a prize-wheel screen. Setup waits for the presenter's onDataReady callback, which reads the
 * token, configures the wheel and both popups, and requests the award list. Awards arriving
 * through showAwards fill both awardList and the wheel segments, so one list index names one wheel
 * position. Starting a spin waits three seconds and then asks the presenter to redeem. The reply
 * comes back through showMessage or showEmpty, which stop the wheel and then either show the won
 * award or close the screen. Both popups dim the window while open and share one dismiss listener
 * that undoes the dimming.
 */
package com.zenrilin.meiye.ui.activity.mall;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.AwardPresenter;
import com.zenrilin.meiye.model.award.AwardItemVo;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.AwardMessageView;
import com.zenrilin.meiye.utils.DensityUtils;
import com.zenrilin.meiye.utils.LoadingDialog;
import com.zenrilin.meiye.utils.luckpan.LuckPanData;
import com.zenrilin.meiye.utils.luckpan.LuckPanItem;
import com.zenrilin.meiye.utils.luckpan.NewLuckView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view the AwardPresenter calls back into and as the click listener for the confirm
 * buttons inside the two popups; the toolbar buttons go through operate instead.
 */
public class LuckActivity extends BaseActivity<AwardPresenter> implements View.OnClickListener, AwardMessageView {
    @BindView(R.id.nlv_luck_pan)
    NewLuckView nlv_luck_pan;
    @BindView(R.id.activity_luck)
    LinearLayout activity_luck;
    /**
     * Awards in the order received; a 1-based prize number from the server maps to index number
     * minus one, both here and on the wheel.
     */
    private List<AwardItemVo> awardList = new ArrayList<>();
    private PopupWindow rulesPopup = null;
    private PopupWindow awardPopup = null;
    /**
     * Text view inside the award popup, found by createDialogs and filled with the prize name
     * before that popup is shown.
     */
    private TextView awardContentView;
    /**
     * Null until onDataReady reads it, and empty when no login is stored.
     */
    private String token;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck;
    }

    @Override
    protected void initPresenter() {
        // Token-dependent setup happens later in onDataReady, not here.
        presenter = new AwardPresenter(this, this);
        presenter.refresh();
    }

    @OnClick({R.id.tbr_back, R.id.tv_luck_rule, R.id.tbr_his})
    void operate(View v) {
        switch (v.getId()) {
            case R.id.tbr_back:
                finish();
                break;
            case R.id.tv_luck_rule:
                // rulesPopup is only built in createDialogs, so this button relies on onDataReady
                // having run.
                showRulesDialog(activity_luck);
                break;
            case R.id.tbr_his:
                // TextUtils.isEmpty also treats the null token from before onDataReady as not
                // logged in.
                if (TextUtils.isEmpty(this.token)) {
                    showLoginTips(activity_luck);
                } else {
                    presenter.openAwardsLog();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_award_confirm:
                // Confirming a prize closes the whole screen, not just the popup.
                awardPopup.dismiss();
                finish();
                break;
            case R.id.tv_dialog_rules_confirm:
                rulesPopup.dismiss();
                break;
        }

    }

    @Override
    public void onDataReady() {
        token = getSharedPreferences("Meiye", MODE_PRIVATE).getString("App-Token", "");
        nlv_luck_pan.setIndicatorResourceId(R.mipmap.ic_indicator);
        nlv_luck_pan.setLuckViewListener(new NewLuckView.LuckViewListener() {
            @Override
            public void onLuckStart() {
                // ask for the draw result once the pan has been spinning for a while
                nlv_luck_pan.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The result comes back through showMessage or showEmpty, which stop the
                        // wheel at the chosen position.
                        presenter.redeemGift(activity_luck, token);
                    }
                }, 3000);
            }

            @Override
            public void onLuckResult(int pos) {
            }
        });
        // Must run before showMessage, which writes into awardContentView and opens awardPopup.
        createDialogs();
        presenter.loadAwards(activity_luck, token);
    }

    private void createDialogs() {
        // Shared by both popups: whichever one closes sets the window alpha back to 1, undoing the
        // 0.4 set by the show methods.
        final PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                //设置属性
                getWindow().setAttributes(params);
            }
        };

        View awardView = View.inflate(this, R.layout.dialog_award, null);
        // 250 dp wide, with height following the inflated content.
        awardPopup = new PopupWindow(awardView, DensityUtils.dp2px(this, 250), ViewGroup.LayoutParams.WRAP_CONTENT);
        awardPopup.setTouchable(true);
        awardPopup.setFocusable(true);
        awardPopup.setOutsideTouchable(true);
        awardPopup.update();
        awardPopup.setOnDismissListener(onDismissListener);
        if (awardView != null) {
            awardContentView = (TextView) awardView.findViewById(R.id.tv_dialog_award_content);
            awardView.findViewById(R.id.tv_dialog_award_confirm).setOnClickListener(this);
        }

        View rulesView = View.inflate(this, R.layout.dialog_rules, null);
        // Same setup as the award popup, but 300 dp wide.
        rulesPopup = new PopupWindow(rulesView, DensityUtils.dp2px(this, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
        rulesPopup.setTouchable(true);
        rulesPopup.setFocusable(true);
        rulesPopup.setOutsideTouchable(true);
        rulesPopup.update();
        rulesPopup.setOnDismissListener(onDismissListener);
        if (rulesView != null) {
            rulesView.findViewById(R.id.tv_dialog_rules_confirm).setOnClickListener(this);
        }

    }

    /**
     * Dims the activity window to 40% alpha and then centres the popup over the window of the
     * given view.
     */
    private void showAwardDialog(View view) {
        //背景灰色
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置属性
        getWindow().setAttributes(params);

        awardPopup.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    private void showRulesDialog(View view) {
        //背景灰色
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置属性
        getWindow().setAttributes(params);

        rulesPopup.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the superclass teardown runs.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // A dialog is shown again when one exists and is hidden. When there is none,
        // LoadingDialog.showLoading runs.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this, R.string.loading, false, null);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        // An empty reply means no result: the wheel stops on the last segment, a data-lost notice
        // shows, and the screen closes one second later.
        if (TextUtils.isEmpty(message)) {
            showSnackbar(activity_luck, R.string.data_lost);
            nlv_luck_pan.setStop(awardList.size() - 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            // A non-empty reply is read as a 1-based prize number, so "3" stops the wheel at index
            // 2 and shows the name from awardList.get(2) followed by " !".
            nlv_luck_pan.setStop(Integer.valueOf(message) - 1);
            awardContentView.setText(awardList.get(Integer.valueOf(message) - 1).getName() + " !");
            showAwardDialog(activity_luck);
        }
    }

    @Override
    public void showEmpty() {
        // With no result the wheel also lands on the last segment, but unlike an empty message the
        // screen stays open.
        nlv_luck_pan.setStop(awardList.size() - 1);
    }

    @Override
    public void showAwards(List<AwardItemVo> awards) {
        // awardList accumulates across calls while the wheel receives only this batch, so indexes
        // from showMessage match both only when the awards come in a single batch.
        awardList.addAll(awards);
        ArrayList<LuckPanItem> items = new ArrayList<>();
        // Only the award name is carried over to each wheel segment.
        for (AwardItemVo award : awards) {
            LuckPanItem itemData = new LuckPanItem();
            itemData.name = award.getName();
            items.add(itemData);
        }
        LuckPanData data = new LuckPanData();
        data.items = items;
        nlv_luck_pan.setData(data);
    }
}
