/*
 * Displays the scare-buying page with a back button and a title. onDataReady fills in the header,
 * the presenter is refreshed at setup and released at teardown, and operate closes the activity
 * when back is tapped.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.ScareBuyingPresenter;
import com.zenrilin.meiye.ui.view.ScareBuyingView;
import com.zenrilin.meiye.ui.activity.BaseActivity;

public class ScareBuyingActivity extends BaseActivity<ScareBuyingPresenter> implements ScareBuyingView {
    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.tv_title) TextView tv_title;

    /**
     * Only the back button is bound, so the default branch is reached only if another id is added
     * to the annotation.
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
        return R.layout.activity_scare_buying;
    }

    @Override
    protected void initPresenter() {
        presenter = new ScareBuyingPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.scare_buying);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the superclass teardown.
        presenter.release();
        super.onDestroy();
    }
}
