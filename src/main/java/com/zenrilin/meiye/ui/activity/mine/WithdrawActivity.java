/*
 * Withdrawal screen that loads the balance, lets the user pick a bank card, and submits a
 * withdrawal through the presenter. The token, balance and cardId fields link the steps:
 * showBalances sets balance, the card picker's result sets cardId, and onDataReady and onRestart
 * read the token from shared preferences and request the balance again. The confirm handler checks
 * the token, then the amount, the balance and the card, in that order, before it builds the
 * request. showEmpty reloads the balance and clears the entered amount.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.BalancePresenter;
import com.zenrilin.meiye.model.balance.BalanceDtlVo;
import com.zenrilin.meiye.model.bank.CardItemVo;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.BalanceDetailView;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 提现
 * @Name WithdrawActivity
 */
public class WithdrawActivity extends BaseActivity<BalancePresenter>
        implements BalanceDetailView {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.iv_right_button)
    ImageView iv_right_button;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.iv_withdraw_add)
    ImageView iv_withdraw_add;

    @BindView(R.id.tv_withdraw_card_name)
    TextView tv_withdraw_card_name;

    @BindView(R.id.tv_withdraw_name)
    TextView tv_withdraw_name;

    @BindView(R.id.tv_withdraw_card_no)
    TextView tv_withdraw_card_no;

    @BindView(R.id.tv_withdraw_balance)
    TextView tv_withdraw_balance;

    @BindView(R.id.edt_withdraw_num)
    EditText edt_withdraw_num;

    @BindView(R.id.activity_withdraw)
    LinearLayout activity_withdraw;

    /**
     * A null or empty value means signed out, and both the card and confirm actions check it
     * first.
     */
    private String token;
    /**
     * Stays null until a card comes back from the card list. Confirm refuses to submit while it is
     * empty.
     */
    private String cardId;
    /**
     * Kept as the text received, so it can be shown and copied into the amount field unchanged. It
     * is parsed to a float only for the comparison on confirm.
     */
    private String balance;
    private LoadingDialog loadingDialog;
    /**
     * Cleared before each submit, so only applyAmount and id are sent.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * The binding class routes these five views here, and the switch chooses the action by view
     * id.
     */
    @OnClick({R.id.iv_back, R.id.iv_right_button, R.id.tbr_withdraw_select_card,
            R.id.tv_withdraw_confirm, R.id.tv_withdraw_all})
    void operate(View v) {
        switch (v.getId()) {
            case R.id.iv_back:  //返回
                WithdrawActivity.this.finish();
                break;
            // History opens without a token check, because the history screen shows its own login
            // tip when no token is stored.
            case R.id.iv_right_button:  //提现记录
                presenter.openWithdrawHistory();
                break;
            case R.id.tbr_withdraw_select_card: //选择银行卡
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_withdraw);
                } else {
                    openCardList();
                }
                break;
            case R.id.tv_withdraw_confirm: //确认提现
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_withdraw);
                } else {
                    // The input is trimmed before the checks. A lone dot is rejected here because
                    // Float.parseFloat below cannot parse it.
                    if (TextUtils.isEmpty(edt_withdraw_num.getText().toString().trim()) || ".".equals(edt_withdraw_num.getText().toString().trim())) {
                        showSnackbar(activity_withdraw, "请输入提现金额");
                    } else {
                        // The amount is compared with the balance before the card is checked. Only
                        // an amount strictly greater than the balance is rejected: balance
                        // "100.00" with amount "100" passes. A balance not loaded counts as none.
                        if(TextUtils.isEmpty(balance) || Float.parseFloat(balance)<Float.parseFloat(edt_withdraw_num.getText().toString().trim())){
                            showSnackbar(activity_withdraw, "提现金额大于余额,请重新输入");
                        }else if (TextUtils.isEmpty(cardId)) {
                            showSnackbar(activity_withdraw, "请先选择或添加银行卡");
                        }else {
                            params.clear();
                            // The trimmed text is sent exactly as typed, for example 50 or 50.5,
                            // not the parsed float.
                            params.put("applyAmount",edt_withdraw_num.getText().toString().trim());
                            params.put("id",cardId);
                            presenter.submitWithdraw(activity_withdraw,token,params);
                        }
                    }
                }
                break;
            case R.id.tv_withdraw_all: //提现全部
                // Copies the balance text into the field. Before the balance has loaded, balance
                // is null and the field ends up empty.
                edt_withdraw_num.setText(balance);
                break;
        }
    }

    private void openCardList() {
        Intent intent = new Intent(this, CardListActivity.class);
        // onActivityResult matches request code 1 to read the chosen card.
        startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initPresenter() {
        presenter = new BalancePresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void showLoading() {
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
    public void showBalances(List<BalanceDtlVo> balances) {
        // Only the first entry is used. Its balance string is both stored for the confirm check
        // and displayed.
        balance = balances.get(0).getBalance();
        tv_withdraw_balance.setText(balance);
    }

    @Override
    public void showEmpty() {
        // Reloads the balance with the same type argument as onDataReady, then clears the amount
        // so the next entry starts empty.
        presenter.loadBalance(activity_withdraw,token,"3");
        edt_withdraw_num.setText("");
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        iv_right_button.setVisibility(View.VISIBLE);
        iv_right_button.setImageResource(R.mipmap.ic_history);
        tv_title.setText(R.string.withdraw);

        // A missing key gives an empty string, which counts as signed out.
        token = getSharedPreferences("Meiye", Activity.MODE_PRIVATE).getString("App-Token", "");
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_withdraw);
        } else {
            presenter.loadBalance(activity_withdraw,token,"3");
        }
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: //选择银行卡
                // A cancelled picker leaves the previous card and cardId as they were.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The card comes back as a Serializable extra under the key bean. A null value
                    // changes nothing on screen.
                    CardItemVo bean = (CardItemVo) bundle.getSerializable("bean");
                    if (bean != null) {
                        // The add icon is hidden and the holder name and card number are made
                        // visible, so the row shows the chosen card.
                        iv_withdraw_add.setVisibility(View.GONE);
                        tv_withdraw_card_name.setText(bean.getBankName());
                        tv_withdraw_card_no.setVisibility(View.VISIBLE);
                        tv_withdraw_name.setVisibility(View.VISIBLE);
                        tv_withdraw_name.setText(bean.getUserName());
                        tv_withdraw_card_no.setText(bean.getCardNumber());
                        cardId = bean.getId();
                    }
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Read again on return, because the stored token may have changed while this screen was
        // stopped. The balance is reloaded on each restart that finds a token.
        token = getSharedPreferences("Meiye", Activity.MODE_PRIVATE).getString("App-Token", "");
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_withdraw);
        } else {
            presenter.loadBalance(activity_withdraw,token,"3");
        }
        super.onRestart();
    }
}
