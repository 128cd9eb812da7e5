/*
 * Logs the user in with an account name and password, then fetches the profile before closing.
 * operate validates both trimmed fields and passes them to the presenter's login. onLoginSuccess
 * saves the token and user id to the "Meiye" preferences through the editor that onDataReady
 * created, and asks the presenter for the profile only once that commit succeeds. showProfile
 * stores the user type, shows a message and finishes after 500 ms. The "App-Token" value written
 * here is what AuthenticationActivity reads to allow submission.
 */
package com.zenrilin.meiye.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.model.user.login.LoginDataVo;
import com.zenrilin.meiye.model.user.profile.ProfileDataVo;
import com.zenrilin.meiye.presenter.UserPresenter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.LoginView;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseActivity<UserPresenter> implements LoginView {

    private LoadingDialog loadingDialog;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.edt_login_name)
    EditText edt_login_name;
    @BindView(R.id.edt_login_password)
    EditText edt_login_password;
    @BindView(R.id.activity_login)
    LinearLayout activity_login;
    @BindView(R.id.iv_login_see_pass)
    ImageView iv_login_see_pass;

    /**
     * Opened in onDataReady, so onLoginSuccess relies on onDataReady having run first.
     */
    private SharedPreferences.Editor prefsEditor;


    /**
     * Tracks whether the password is shown: ic_eye_off means masked, ic_eye_on means visible, and
     * it starts masked.
     */
    private int eyeIconRes = R.mipmap.ic_eye_off;

    /**
     * Cleared before each login so only the current account and password are sent.
     */
    private Map<String, String> loginParams = new HashMap<String, String>();

    @OnClick({R.id.iv_back, R.id.tv_forget_password, R.id.tv_login, R.id.iv_login_see_pass})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_login_see_pass:
                togglePasswordVisibility(iv_login_see_pass, edt_login_password);
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ResetPassActivity.class));
                break;
            case R.id.tv_login:
                hideKeyboard();
                // The account is checked before the password; the first empty or all-space field
                // shows its prompt and login is not called.
                if (TextUtils.isEmpty(edt_login_name.getText().toString().trim())) {
                    showSnackbar(activity_login, "请输入账号");
                } else if (TextUtils.isEmpty(edt_login_password.getText().toString().trim())) {
                    showSnackbar(activity_login, "请输入密码");
                } else {
                    loginParams.clear();
                    loginParams.put("loginName", edt_login_name.getText().toString().trim());
                    loginParams.put("password", edt_login_password.getText().toString().trim());
                    presenter.login(activity_login, loginParams);
                }
                break;
        }
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity_login.getWindowToken(), 0);
    }

    private void togglePasswordVisibility(ImageView imageView, EditText editText) {
        // Flips between the two states. Example: from the initial masked state one tap switches to
        // ic_eye_on and plain text, and the next tap goes back to dots.
        if (eyeIconRes == R.mipmap.ic_eye_off) {
            imageView.setImageResource(R.mipmap.ic_eye_on);
            eyeIconRes = R.mipmap.ic_eye_on;
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            imageView.setImageResource(R.mipmap.ic_eye_off);
            eyeIconRes = R.mipmap.ic_eye_off;
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initPresenter() {
        // The activity is passed as context and as the LoginView that receives the login and
        // profile callbacks.
        presenter = new UserPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.login);

        SharedPreferences prefs = getSharedPreferences("Meiye", Activity.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }


    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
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
    public void onLoginSuccess(LoginDataVo vo) {
        // Both values go into one commit; if the write fails the flow stops here, so the profile
        // is not loaded and the screen stays open.
        prefsEditor.putString("App-Token", vo.getTokenId());
        prefsEditor.putString("uid", vo.getId());
        if (commitPrefs()) {
            presenter.loadProfile(activity_login, vo.getTokenId());
        }
    }

    @Override
    public void showProfile(ProfileDataVo profileDataVo) {
        // Stored under the "boss" key in the same "Meiye" preferences.
        saveUserType(profileDataVo.getUserType());

        showSnackbar(activity_login, "登录成功,正在为您跳转...");
        // The delay leaves the message visible before the screen closes.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                finish();
            }
        }, 500);
    }


/**
 * Commits synchronously; a failed write is not retried.
 */
private void saveUserType(String userType) {
        getSharedPreferences("Meiye", Activity.MODE_PRIVATE).edit().putString("boss", userType).commit();

    }

    private boolean commitPrefs() {
        // commit writes synchronously and returns whether the write succeeded.
        return prefsEditor.commit();
    }
}
