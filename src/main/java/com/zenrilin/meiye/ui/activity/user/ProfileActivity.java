/*
 * Shows the signed-in user's profile and three balances, and leads to the edit and balance-log
 * screens. onDataReady sets up the header with an edit action and reads the stored token. With a
 * token, it asks UserCenterPresenter for both the profile and the balances, which come back
 * through showProfile and showBalances. showProfile keeps the nickname and mobile so the edit
 * action can pass them to openModify. onRestart re-reads the token and reloads only the profile.
 */
package com.zenrilin.meiye.ui.activity.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.UserCenterPresenter;
import com.zenrilin.meiye.model.balance.BalanceDtlVo;
import com.zenrilin.meiye.model.user.profile.ProfileDataVo;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.ProfileBalanceView;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.util.List;

public class ProfileActivity extends BaseActivity<UserCenterPresenter> implements ProfileBalanceView {
    private LoadingDialog loadingDialog;
    @BindView(R.id.activity_profile)
    LinearLayout activity_profile;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right_text)
    TextView tv_right_text;
    @BindView(R.id.tv_profile_real_name)
    TextView tv_profile_real_name;
    @BindView(R.id.tv_profile_member_card)
    TextView tv_profile_member_card;
    @BindView(R.id.tv_profile_phone)
    TextView tv_profile_phone;
    @BindView(R.id.tv_profile_idcard)
    TextView tv_profile_idcard;
    @BindView(R.id.tv_profile_deductible_integral)
    TextView tv_profile_deductible_integral;
    @BindView(R.id.tv_profile_consume_integral)
    TextView tv_profile_consume_integral;
    @BindView(R.id.tv_profile_cash)
    TextView tv_profile_cash;
    /**
     * token is set in onDataReady and onRestart. nickName and mobile stay null until showProfile
     * first runs.
     */
    private String token;
    private String nickName;
    private String mobile;

    /**
     * Both the edit action and the balance-log link need a non-empty token; otherwise the login
     * prompt is shown.
     */
    @OnClick({R.id.iv_back, R.id.tv_right_text,R.id.tv_profile_log})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_text:
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_profile);
                }else{
                    // If the edit action is tapped before any profile response, nickName and
                    // mobile are still null and are passed on as null.
                    presenter.openModify(nickName,mobile);
                }
                break;
            case R.id.tv_profile_log:
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_profile);
                }else{
                    presenter.openBalanceLog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void initPresenter() {
        this.presenter = new UserCenterPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        // The shared right-hand header text is made visible and relabelled here, which turns it
        // into this screen's edit button.
        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text.setText("编辑");
        tv_title.setText(R.string.profile);
        // The same "Meiye" preferences and "App-Token" key as the other user screens. An empty
        // value skips both loads.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_profile);
        } else {
            // The two requests are started back to back. Their results arrive separately through
            // showProfile and showBalances, in whatever order the presenter delivers them.
            presenter.loadProfile(activity_profile, token);
            presenter.loadBalance(activity_profile, token);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // If the dialog is already showing, neither branch runs, so repeated calls never stack a
        // second dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this,
                    R.string.loading, false, null);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showProfile(ProfileDataVo profileDataVo) {
        // Kept in fields because the edit action reads them later. The phone view shows the same
        // mobile value.
        nickName = profileDataVo.getNickName();
        mobile = profileDataVo.getMobile();
        tv_profile_real_name.setText(profileDataVo.getName());
        // The member card view always gets the fixed "无", whatever the profile holds.
        tv_profile_member_card.setText("无");
        tv_profile_phone.setText(mobile);
        tv_profile_idcard.setText(profileDataVo.getIdCard());
    }

    @Override
    public void showBalances(List<BalanceDtlVo> balanceDtlVoList) {
        // Each entry's account type picks its view, and other or empty types are skipped. If a
        // type appears twice, the later entry overwrites the earlier one. An empty list leaves all
        // three views unchanged.
        for (BalanceDtlVo balanceDtlVo : balanceDtlVoList) {
            if (!TextUtils.isEmpty(balanceDtlVo.getAccountType())) {
                if ("1".equals(balanceDtlVo.getAccountType())) {
                    //可抵换积分
                    tv_profile_deductible_integral.setText(balanceDtlVo.getBalance());
                } else if ("2".equals(balanceDtlVo.getAccountType())) {
                    //可消费积分
                    tv_profile_consume_integral.setText(balanceDtlVo.getBalance());
                } else if ("3".equals(balanceDtlVo.getAccountType())) {
                    //可提现金额
                    tv_profile_cash.setText(balanceDtlVo.getBalance());
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        // The token is re-read because it may have changed while the screen was stopped. Balances
        // are not reloaded here, so they keep their values from onDataReady.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_profile);
        } else {
            presenter.loadProfile(activity_profile, token);
        }
        super.onRestart();
    }
}
