/*
 * Shows the integral withdrawal screen and lets the user pick a card to withdraw to. Tapping the
 * select-card row opens CardListActivity for request 1. When that returns OK, onActivityResult
 * reads the card from the "bean" extra and replaces the add icon with the card's icon, bank name
 * and number.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.model.bank.CardItemVo;
import com.zenrilin.meiye.presenter.IntegralPresenter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.IntegralView;

public class IntegralActivity extends BaseActivity<IntegralPresenter> implements IntegralView {

    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.iv_withdraw_add) ImageView iv_withdraw_add;
    @BindView(R.id.iv_withdraw_card) ImageView iv_withdraw_card;
    @BindView(R.id.tv_withdraw_card_name) TextView tv_withdraw_card_name;
    @BindView(R.id.tv_withdraw_card_no) TextView tv_withdraw_card_no;

    @OnClick({R.id.iv_back, R.id.tbr_withdraw_select_card})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tbr_withdraw_select_card:
                navigateToCardList();
                break;
            default:
                break;
        }
    }

    private void navigateToCardList() {
        // Request code 1 is the one matched in onActivityResult; no other request is started here.
        startActivityForResult(new Intent(this, CardListActivity.class), 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral;
    }

    @Override
    protected void initPresenter() {
        presenter = new IntegralPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.mine_integral);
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
            case 1:
                // Any OK result from request 1 swaps the add icon for the card returned under "bean".
                if(resultCode == RESULT_OK) {
                    // CardListActivity returns OK only from its item click, which always attaches
                    // the extras, so data and its bundle are present on this path.
                    CardItemVo bean = (CardItemVo) data.getExtras().getSerializable("bean");
                    iv_withdraw_add.setVisibility(View.GONE);
                    // The card icon and number become visible here, while the name view is only
                    // relabelled and is never hidden or shown.
                    iv_withdraw_card.setVisibility(View.VISIBLE);
                    tv_withdraw_card_name.setText(bean.getBankName());
                    tv_withdraw_card_no.setVisibility(View.VISIBLE);
                    tv_withdraw_card_no.setText(bean.getCardNumber());
                }
                break;
            default:
                break;
        }
    }
}
