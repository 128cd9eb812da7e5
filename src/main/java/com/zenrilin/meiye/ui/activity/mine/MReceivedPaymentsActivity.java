/*
 * Shows the received-payments screen with only a title and a back button. Its presenter is created
 * and refreshed during setup and released when the activity is destroyed.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.ReceivedPaymentsPresenter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.ReceivedPaymentsView;

public class MReceivedPaymentsActivity extends BaseActivity<ReceivedPaymentsPresenter> implements ReceivedPaymentsView {

    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.tv_title) TextView tv_title;

    /**
     * Only iv_back is bound to this method, so the default branch is not reached through the
     * binding.
     */
    @OnClick(R.id.iv_back)
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mreceived_payments;
    }

    @Override
    protected void initPresenter() {
        presenter = new ReceivedPaymentsPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.member_received_payments);
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }
}
