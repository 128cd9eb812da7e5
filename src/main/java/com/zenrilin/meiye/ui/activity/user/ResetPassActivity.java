/*
 * Screen titled with the reset_pass string whose only interaction is the back icon. onDataReady
 * shows that icon and sets the title, and operate finishes the activity when it is tapped. A
 * RegisterPresenter is created and refreshed in initPresenter and released in onDestroy.
 */
package com.zenrilin.meiye.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.RegisterPresenter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.LoadingView;

/**
 * 找回密码
 */
public class ResetPassActivity extends BaseActivity<RegisterPresenter> implements LoadingView {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Only the back icon is wired, so the default branch is never reached through this binding.
     */
    @OnClick({R.id.iv_back})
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
        return R.layout.activity_reset_pass;
    }

    @Override
    protected void initPresenter() {
        // Uses the same presenter type as the registration screen and passes this activity for
        // both constructor arguments.
        this.presenter = new RegisterPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.reset_pass);
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
