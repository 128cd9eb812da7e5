/*
 * Lets a signed-in user change their password: the screen reads the saved token, checks that the
 * old and new password fields are not blank, and hands both trimmed values with the token to
 * ChangePasswordPresenter. Two eye icons each flip their field between masked and plain text,
 * keeping the state in an int field per field. The token is read again in onRestart, so a login
 * done elsewhere counts when the user comes back; with no token, the confirm tap only shows the
 * login tip.
 */
package com.zenrilin.meiye.ui.activity.mine;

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
import com.zenrilin.meiye.presenter.ChangePasswordPresenter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.PasswordView;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class ModifyPassActivity extends BaseActivity<ChangePasswordPresenter> implements PasswordView {

    @BindView(R.id.activity_modify_pass)
    LinearLayout activity_modify_pass;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.edt_modify_old_pass)
    EditText edt_modify_old_pass;
    @BindView(R.id.edt_modify_new_pass)
    EditText edt_modify_new_pass;
    @BindView(R.id.iv_modify_see_old)
    ImageView iv_modify_see_old;
    @BindView(R.id.iv_modify_see_new)
    ImageView iv_modify_see_new;
    private LoadingDialog loadingDialog;
    private String token;
    /**
     * Holds the drawable id now shown on the old-password eye icon and doubles as its visibility
     * state; ic_eye_off means masked, so the first tap reveals the text.
     */
    private int oldPassEyeIcon = R.mipmap.ic_eye_off;
    private int newPassEyeIcon = R.mipmap.ic_eye_off;
    /**
     * Reused for every request and cleared before filling, so keys from an earlier attempt never
     * linger.
     */
    private Map<String, String> requestParams = new HashMap<>();

    @OnClick({R.id.iv_back, R.id.tv_modify_confirm, R.id.iv_modify_see_new, R.id.iv_modify_see_old})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_modify_see_new:
                toggleNewPassVisibility(iv_modify_see_new, edt_modify_new_pass);
                break;
            case R.id.iv_modify_see_old:
                toggleOldPassVisibility(iv_modify_see_old, edt_modify_old_pass);
                break;
            case R.id.tv_modify_confirm:
                // Checks run in order, token then old then new password, and only the first
                // failure is reported, so a user with no token sees the login tip even with both
                // fields filled.
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_modify_pass);
                } else {
                    if (TextUtils.isEmpty(edt_modify_old_pass.getText().toString().trim())) {
                        showSnackbar(activity_modify_pass, "请输入原密码");
                    } else if (TextUtils.isEmpty(edt_modify_new_pass.getText().toString().trim())) {
                        showSnackbar(activity_modify_pass, "请输入新密码");
                    } else {
                        requestParams.clear();
                        // Values are trimmed, so " abc " is sent as "abc", and a field of only
                        // spaces was already rejected above.
                        requestParams.put("oldPassword", edt_modify_old_pass.getText().toString().trim());
                        requestParams.put("password", edt_modify_new_pass.getText().toString().trim());
                        presenter.changePassword(activity_modify_pass, token, requestParams);
                    }
                }
                break;
        }
    }

    /**
     * Flips on the stored icon id rather than on the field's current transformation, so icon and
     * field stay in step only while nothing else changes either one.
     */
    private void toggleOldPassVisibility(ImageView iv_see_old, EditText edt_pass) {
        if (oldPassEyeIcon == R.mipmap.ic_eye_off) {
            iv_see_old.setImageResource(R.mipmap.ic_eye_on);
            oldPassEyeIcon = R.mipmap.ic_eye_on;
            edt_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            iv_see_old.setImageResource(R.mipmap.ic_eye_off);
            oldPassEyeIcon = R.mipmap.ic_eye_off;
            edt_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void toggleNewPassVisibility(ImageView iv_see_new, EditText edt_pass) {
        if (newPassEyeIcon == R.mipmap.ic_eye_off) {
            iv_see_new.setImageResource(R.mipmap.ic_eye_on);
            newPassEyeIcon = R.mipmap.ic_eye_on;
            edt_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            iv_see_new.setImageResource(R.mipmap.ic_eye_off);
            newPassEyeIcon = R.mipmap.ic_eye_off;
            edt_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pass;
    }

    @Override
    protected void initPresenter() {
        presenter = new ChangePasswordPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.settings);
        // A missing token yields an empty string, which the confirm handler treats as not logged
        // in.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // A dialog that exists but is hidden is shown again. When there is none, one is created.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this, R.string.loading, false,
                    null);
        }
    }

    @Override
    public void hideLoading() {
        // Dismisses only a dialog that is showing; the instance is kept so showLoading can show it
        // again.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        // Refreshes the token each time the screen comes back from the background, so a login
        // completed in another screen takes effect without recreating this one.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        super.onRestart();
    }
}
