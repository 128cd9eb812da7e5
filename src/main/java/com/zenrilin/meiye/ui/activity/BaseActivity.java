/*
 * Base for the app's screens that pair an activity with a presenter of type T. onCreate runs in a
 * fixed order: inflate the subclass layout, style the status bar, bind annotated views, then let
 * the subclass create its presenter. Because of that order, presenter setup can already use bound
 * views. The login prompts route their action through the shared presenter field, which subclasses
 * must assign in initPresenter. Each lifecycle callback logs under the runtime class's simple
 * name.
 */
package com.zenrilin.meiye.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.BasePresenter;
import com.zenrilin.meiye.utils.StatusBarHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity<T extends BasePresenter> extends RxAppCompatActivity {
    /**
     * Evaluated per instance, so it holds the concrete subclass's name, e.g. "HomeActivity", not
     * "BaseActivity".
     */
    protected String logTag = getClass().getSimpleName();
    /**
     * Null until the subclass's initPresenter assigns it; the login snackbar actions dereference
     * it.
     */
    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initStatusBar();
        // Binding must follow setContentView because the bindings look up views in the inflated
        // content; a missing required view throws here.
        ButterKnife.bind(this);
        // Runs last so presenter work started here can use the views bound just above.
        initPresenter();
        Log.i(logTag, "onCreate");
    }

    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        StatusBarHelper mStatusBarHelper = new StatusBarHelper(this);
        mStatusBarHelper.setStatusBarTintEnabled(true);
        mStatusBarHelper.setStatusBarTintResource(R.color.transparent_color);

        // MIUI dark status bar text; ignored on other systems
        Class<? extends Window> clazz = getWindow().getClass();
        // Reads a static flag from a vendor window class and passes it as both value and mask to
        // setExtraFlags, so only that bit is set. Where the class or method is absent, the
        // reflective call throws and the empty catch leaves the window as it was.
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(getWindow(), darkModeFlag, darkModeFlag);
        } catch (Exception e) {
        }
    }

    /**
     * Sets or clears only the translucent-status bit and keeps the other window flags;
     * setAttributes is what applies the edited params to the window.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void showSnackbar(View v, String mbody) {
        Snackbar.make(v, mbody, Snackbar.LENGTH_LONG).show();
    }

    public void showSnackbar(View v, int bodyId) {
        Snackbar.make(v, bodyId, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The indefinite snackbar stays until it is dismissed or its action is tapped. The action
     * calls into the presenter, so this must only run after initPresenter has set it.
     * showFMLoginTips is the same prompt but times out after the long duration.
     */
    public void showLoginTips(View v) {
        Snackbar.make(v, R.string.outofdate_relogin, Snackbar.LENGTH_INDEFINITE).setAction(R.string.login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.navigateToLogin();
            }
        }).setActionTextColor(ContextCompat.getColor(this, R.color.green)).show();
    }

    public void showFMLoginTips(View v) {
        Snackbar.make(v, R.string.outofdate_relogin, Snackbar.LENGTH_LONG).setAction(R.string.login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.navigateToLogin();
            }
        }).setActionTextColor(ContextCompat.getColor(this, R.color.green)).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Maps the toolbar home button to back navigation, then still returns the superclass
        // result.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(logTag, "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(logTag, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(logTag, "onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(logTag, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(logTag, "onStop");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Creates a fresh binding and clears it at once, which nulls the bound view fields and
        // detaches their click listeners.
        ButterKnife.bind(this).unbind();
        Log.i(logTag, "onDestroy");
    }

    protected abstract void initPresenter();

    protected abstract int getLayoutId();
}
