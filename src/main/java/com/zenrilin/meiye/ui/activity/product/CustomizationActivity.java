/*
 * Shows a screen whose visible behaviour is a header with a back arrow and a title. initPresenter
 * creates and refreshes the presenter, onDataReady fills the header, and onDestroy releases the
 * presenter.
 */
package com.zenrilin.meiye.ui.activity.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.CustomizationPresenter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.CustomizationView;

public class CustomizationActivity extends BaseActivity<CustomizationPresenter> implements CustomizationView {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customization;
    }

    @Override
    protected void initPresenter() {
        presenter = new CustomizationPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.customization);
    }

    @OnClick(R.id.iv_back)
    void operate(View view) {
        // Only the back arrow is bound to this handler, and it closes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // This assumes initPresenter has run, because the presenter field is set only there.
        presenter.release();
        super.onDestroy();
    }
}
