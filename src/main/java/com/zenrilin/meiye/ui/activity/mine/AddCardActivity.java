/*
 * Screen for adding a bank card. After the presenter is created, onDataReady shows the back icon,
 * sets the title and loads the saved App-Token from the "Meiye" preferences. The submit button
 * checks five text fields in a fixed order, and when all are filled it packs them with a fixed
 * card type into a parameter map for presenter.addCard. The presenter is expected to bracket its
 * work with showLoading and hideLoading, which share one reusable dialog. onRestart reloads the
 * token and prompts for login if it is missing, and onDestroy releases the presenter.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.AddCardPresenter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.AddCardView;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：添加银行卡
 */
public class AddCardActivity extends BaseActivity<AddCardPresenter> implements AddCardView{

    @BindView(R.id.iv_back)
    ImageView  iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.edt_add_card_real_name)
    EditText edt_add_card_real_name;
    @BindView(R.id.edt_add_card_idcard)
    EditText edt_add_card_idcard;
    @BindView(R.id.edt_add_card_bank_name)
    EditText edt_add_card_bank_name;
    @BindView(R.id.edt_add_card_open_bank)
    EditText edt_add_card_open_bank;
    @BindView(R.id.edt_add_card_card_no)
    EditText edt_add_card_card_no;
    @BindView(R.id.activity_add_card)
    LinearLayout activity_add_card;

    /**
     * Created on the first showLoading call and then reused; it stays null until that call.
     */
    private LoadingDialog loadingDialog;

    /**
     * One map reused for every submit; it is cleared before each fill so keys from an earlier
     * attempt never leak into a new request.
     */
    private Map<String,String> params = new HashMap<>();

    /**
     * An empty string means no saved token: getString returns the "" default when the key is
     * absent.
     */
    private String appToken;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_card;
    }

    @Override
    protected void initPresenter() {
        presenter = new AddCardPresenter(this,this);
        // The presenter is created before refresh is called on it, so presenter is non-null by the
        // time the click and lifecycle handlers use it.
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.add_card);

        // Token lookup shared with onRestart: same preference file, same key, same "" default.
        SharedPreferences prefs = getSharedPreferences("Meiye", MODE_PRIVATE);
        appToken = prefs.getString("App-Token","");

    }

    @OnClick({R.id.iv_back,R.id.tv_add_card})
    void operate(View view){
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_card:
                // Checks stop at the first empty field and show only its message, in this order:
                // name, ID number, opening bank, bank name, card number. trim() makes a field
                // holding only spaces count as empty.
                if (TextUtils.isEmpty(edt_add_card_real_name.getText().toString().trim())){
                    showSnackbar(activity_add_card,"请先输入真实姓名");
                }else if (TextUtils.isEmpty(edt_add_card_idcard.getText().toString().trim())){
                    showSnackbar(activity_add_card,"请先输入身份证号");
                }else if (TextUtils.isEmpty(edt_add_card_open_bank.getText().toString().trim())){
                    showSnackbar(activity_add_card,"请先输入开户行");
                }else if (TextUtils.isEmpty(edt_add_card_bank_name.getText().toString().trim())){
                    showSnackbar(activity_add_card,"请先输入银行名称");
                }else if (TextUtils.isEmpty(edt_add_card_card_no.getText().toString().trim())){
                    showSnackbar(activity_add_card,"请先输入银行卡号");
                }else {
                    params.clear();
                    params.put("cardNumber",edt_add_card_card_no.getText().toString().trim());
                    params.put("userName",edt_add_card_real_name.getText().toString().trim());
                    // Every card added from this screen is sent with cardType "1".
                    params.put("cardType","1");
                    params.put("numberId",edt_add_card_idcard.getText().toString().trim());
                    params.put("bankName",edt_add_card_bank_name.getText().toString().trim());
                    params.put("openingBank",edt_add_card_open_bank.getText().toString().trim());

                    // The values are trimmed again here, so the server receives the same text that
                    // passed the checks.
                    presenter.addCard(activity_add_card,appToken,params);

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown runs.
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Runs when the activity comes back from the stopped state, so a token saved by another
        // screen in the meantime is picked up. If none is saved yet, a login tip is shown.
        SharedPreferences prefs = getSharedPreferences("Meiye", MODE_PRIVATE);
        appToken = prefs.getString("App-Token","");

        if (TextUtils.isEmpty(appToken)){
            showLoginTips(activity_add_card);
        }
        super.onRestart();
    }

    @Override
    public void showLoading() {
        // Three cases: already showing does nothing, existing but hidden is shown again, and null
        // creates and shows a new dialog through LoadingDialog.showLoading.
        if (loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }else if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(AddCardActivity.this, R.string.loading, false, null);
        }

    }

    @Override
    public void hideLoading() {
        // The dialog is dismissed but kept, so the next showLoading can reuse it.
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
