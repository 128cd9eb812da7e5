/*
 * Screen for editing the signed-in user's nickname and phone number. onDataReady sets the header,
 * reads the token stored under "App-Token" in the "Meiye" preferences, and pre-fills both fields
 * from the intent extras. On confirm, operate checks the token and the phone, builds a parameter
 * map and passes it to ProfileEditPresenter.updateInfo. showLoading and hideLoading share one
 * LoadingDialog, and onDestroy releases the presenter.
 */
package com.zenrilin.meiye.ui.activity.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.ProfileEditPresenter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.ProfileEditView;
import com.zenrilin.meiye.utils.LoadingDialog;
import com.zenrilin.meiye.utils.PhoneValidator;

import java.util.HashMap;
import java.util.Map;

public class ModifyActivity extends BaseActivity<ProfileEditPresenter> implements ProfileEditView {
    @BindView(R.id.activity_modify)
    LinearLayout activity_modify;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.edt_modify_nick_name)
    EditText edt_modify_nick_name;
    @BindView(R.id.edt_modify_phone)
    EditText edt_modify_phone;
    /**
     * Created on the first showLoading call and then kept, so later calls show and dismiss the
     * same instance.
     */
    private LoadingDialog loadingDialog;
    private String token;
    private String nickName;
    private String phone;
    /**
     * Reused across submits; operate clears it before each fill, so a nickname from an earlier
     * attempt is not sent when the field is now blank.
     */
    private Map<String, String> params = new HashMap<>();

    @OnClick({R.id.iv_back, R.id.tv_modify_phone_confirm})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_modify_phone_confirm:
                // The preference default is "", so a missing token and an empty one both count as
                // not signed in. The login prompt is shown and no request is sent.
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_modify);
                    break;
                }
                // Only the phone is validated, after trimming. Nothing is sent unless
                // PhoneValidator.isValidPhone accepts it.
                if (PhoneValidator.isValidPhone(activity_modify, edt_modify_phone.getText().toString().trim())) {
                    params.clear();
                    // The nickname is optional. For example, a nickname field holding only spaces
                    // trims to "", so the map carries just "mobile".
                    if (!TextUtils.isEmpty(edt_modify_nick_name.getText().toString().trim())) {
                        params.put("nickName", edt_modify_nick_name.getText().toString().trim());
                    }
                    params.put("mobile", edt_modify_phone.getText().toString().trim());
                    presenter.updateInfo(activity_modify, token, params);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify;
    }

    @Override
    protected void initPresenter() {
        this.presenter = new ProfileEditPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void showLoading() {
        // A hidden existing dialog is reused. When there is none, one is built through
        // LoadingDialog.showLoading.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this,
                    R.string.loading, false, null);
        }
    }

    @Override
    public void hideLoading() {
        // Only a showing dialog is dismissed. The instance is kept so the next showLoading can
        // show it again instead of building a new one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.modify_info);
        // The token is read once here and then checked on every confirm click.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        nickName = getIntent().getStringExtra("name");
        // The phone comes from the extra named "title" and the nickname from "name". A missing
        // extra gives null, which setText shows as empty text.
        phone = getIntent().getStringExtra("title");
        edt_modify_nick_name.setText(nickName);
        edt_modify_phone.setText(phone);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class teardown runs.
        presenter.release();
        super.onDestroy();
    }
}
