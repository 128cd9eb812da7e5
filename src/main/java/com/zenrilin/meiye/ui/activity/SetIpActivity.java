/*
 * onCreate fills the text field with ApiClient.baseUrl. Confirm trims the input, rejects an empty
 * value, appends a missing trailing slash, and passes the result to ApiClient.saveBaseUrl before
 * closing.
 */
package com.zenrilin.meiye.ui.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.api.ApiClient;

/**
 * Server address setting: shows the address ApiClient uses and saves a new one, which every later
 * request goes to.
 */
public class SetIpActivity extends AppCompatActivity implements View.OnClickListener {

    private View activitySetIp;
    private EditText edtSetIp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ip);

        activitySetIp = findViewById(R.id.activity_set_ip);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("设置IP");
        findViewById(R.id.tv_set_ip_confirm).setOnClickListener(this);

        edtSetIp = (EditText) findViewById(R.id.edt_set_ip);
        // Prefilled with the current address, so an edit starts from the value in use.
        edtSetIp.setText(ApiClient.baseUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_set_ip_confirm:
                // Trimming first means input of only spaces counts as empty below.
                String url = edtSetIp.getText().toString().trim();
                // On empty input the screen stays open and nothing is saved. The Snackbar is
                // anchored to the root view.
                if (TextUtils.isEmpty(url)) {
                    Snackbar.make(activitySetIp, "请输入服务器地址", Snackbar.LENGTH_LONG).show();
                    break;
                }
                // The address is a base URL, which must end with "/".
                if (!url.endsWith("/")) {
                    // For example, input abc becomes abc/, while abc/ stays as it is.
                    url = url + "/";
                }
                // Saved before finish, so the screen closes only after saveBaseUrl returns.
                ApiClient.saveBaseUrl(this, url);
                finish();
                break;
        }
    }
}
