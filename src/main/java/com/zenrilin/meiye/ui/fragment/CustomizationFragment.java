/*
 * Shows a screen whose title is set to the discover string. The base fragment inflates the layout
 * from getLayoutId. initPresenter creates a SplashPresenter and calls refresh, and onDataReady, a
 * BaseView callback, fills in the title.
 */
package com.zenrilin.meiye.ui.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.SplashPresenter;
import com.zenrilin.meiye.ui.view.SplashView;

/**
 * Static title screen; SplashView adds nothing, so only the base callbacks apply.
 */
public class CustomizationFragment extends BaseFragment <SplashPresenter> implements SplashView {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customization;
    }

    @Override
    protected void initPresenter() {
        presenter = new SplashPresenter(getActivity(), this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        tv_title.setText(R.string.discover);
    }

    @Override
    public void onDestroyView() {

        // The presenter is released before super.onDestroyView runs the base class's view
        // teardown.
        presenter.release();
        super.onDestroyView();
    }
}
