/*
 * Base for fragments that inflate a layout chosen by the subclass, bind its views with ButterKnife
 * and then let the subclass create its presenter, so the presenter exists only after the view is
 * built. It also offers snackbar helpers, including two login prompts whose action calls
 * presenter.navigateToLogin(). On view teardown the bound fields are cleared through an unbind.
 */
package com.zenrilin.meiye.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.BasePresenter;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment<T extends BasePresenter> extends RxFragment {

    /**
     * Fragment UI视图布局id
     */
    protected abstract int getLayoutId();

    /**
     * Null until initPresenter runs inside onCreateView; the login-prompt actions dereference it
     * when tapped.
     */
    protected T presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // Runs after binding, so a subclass may touch bound views while creating or starting its
        // presenter.
        initPresenter();
        return view;
    }

    /**
     * 初始化 持有数据的presenter对象
     */
    protected abstract void initPresenter();

    public void showSnackbar(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

    public void showSnackbar(View view, int textId) {
        Snackbar.make(view, textId, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The indefinite snackbar stays on screen until dismissed or until its action is tapped, which
     * hands off to presenter.navigateToLogin().
     */
    public void showLoginTips(View view) {
        Snackbar.make(view, R.string.outofdate_relogin, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.login, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.navigateToLogin();
                    }
                })
                .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.green))
                .show();
    }

    /**
     * Same prompt as showLoginTips, but it disappears on its own after the long duration.
     */
    public void showFMLoginTips(View view) {
        Snackbar.make(view, R.string.outofdate_relogin, Snackbar.LENGTH_LONG)
                .setAction(R.string.login, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.navigateToLogin();
                    }
                })
                .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.green))
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Creates a fresh binding on the current view and unbinds it at once, which sets the
        // annotated view fields back to null.
        ButterKnife.bind(this, getView()).unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
