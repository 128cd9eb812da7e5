/*
 * Lets a signed-in user set up an account with a login name and password. onDataReady sets the
 * header, reads the stored token, and shows a login prompt if it is empty. operate either toggles
 * the password's visibility or checks the inputs and passes them to RegisterPresenter.register.
 * onRestart re-reads the token so a login made elsewhere takes effect on return.
 */
package com.zenrilin.meiye.ui.activity.user;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.RegisterPresenter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.LoadingView;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements LoadingView {
    private LoadingDialog loadingDialog;
    @BindView(R.id.activity_register)
    LinearLayout activity_register;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.edt_register_account)
    EditText edt_register_account;
    @BindView(R.id.edt_register_password)
    EditText edt_register_password;
    @BindView(R.id.iv_register_seepass)
    ImageView iv_register_seepass;
    private String token;
    /**
     * Also serves as the visibility state: ic_eye_off means the password is masked, which is how
     * togglePasswordVisibility decides which way to switch.
     */
    private int passwordIconRes = R.mipmap.ic_eye_off;

    /**
     * Reused for every submit; cleared before filling, so it holds exactly the two current keys.
     */
    private Map<String, String> params = new HashMap<>();

    @OnClick({R.id.iv_back, R.id.iv_register_seepass,R.id.tv_register_confirm})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_register_seepass:
                togglePasswordVisibility(iv_register_seepass, edt_register_password);
                break;
            case R.id.tv_register_confirm:
                // Without a token, the inputs are not checked at all; only the login prompt
                // appears.
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_register);
                }else{
                    // The checks run in order, so when both fields are blank only the account
                    // message is shown.
                    if(TextUtils.isEmpty(edt_register_account.getText().toString().trim())){
                        showSnackbar(activity_register,"请设置账号");
                    }else if(TextUtils.isEmpty(edt_register_password.getText().toString().trim())){
                        showSnackbar(activity_register,"请设置密码");
                    }else{
                        params.clear();
                        params.put("loginName",edt_register_account.getText().toString().trim());
                        // Both values are trimmed before sending. For example, a password typed as
                        // " abc1 " is sent as "abc1".
                        params.put("password",edt_register_password.getText().toString().trim());
                        presenter.register(activity_register,token,params);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Flips the icon, the stored state and the field's transformation together, so they cannot
     * drift apart. Starting from ic_eye_off, one call shows the text and a second masks it again.
     */
    private void togglePasswordVisibility(ImageView imageView, EditText editText) {
        if (passwordIconRes == R.mipmap.ic_eye_off) {
            imageView.setImageResource(R.mipmap.ic_eye_on);
            passwordIconRes = R.mipmap.ic_eye_on;
            // HideReturnsTransformationMethod displays the typed characters instead of dots.
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            imageView.setImageResource(R.mipmap.ic_eye_off);
            passwordIconRes = R.mipmap.ic_eye_off;
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initPresenter() {
        this.presenter = new RegisterPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.help_register);
        // The same "Meiye" preferences and "App-Token" key as the other user screens.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        if(TextUtils.isEmpty(token)){
            showLoginTips(activity_register);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // If the dialog is already showing, neither branch runs, so repeated calls keep a single
        // dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this,
                    R.string.loading, false, null);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        // Runs before super.onRestart. The token field is refreshed on every return to the screen,
        // so operate always checks the latest stored value.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        if(TextUtils.isEmpty(token)){
            showLoginTips(activity_register);
        }
        super.onRestart();
    }
}
