/*
 * Shows a month calendar of the user's sign-ins and lets them sign in for today. With a token,
 * onDataReady requests the current month's log. Each month the calendar moves to triggers another
 * request through loadMonth, and both paths reuse the same params map. Replies arrive in
 * showSignLogs, which rebuilds signRecords from the date part of each record, or in showEmpty.
 * Either way the map is passed to the calendar. Without a token the screen only shows a login
 * prompt, and that check runs again whenever the activity restarts.
 */
package com.zenrilin.meiye.ui.activity.mall;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.SignPresenter;
import com.zenrilin.meiye.model.sign.log.SignLogItemVo;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.SignLogView;
import com.zenrilin.meiye.utils.LoadingDialog;
import com.zenrilin.meiye.utils.sign.MyCalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignActivity extends BaseActivity<SignPresenter> implements SignLogView {
    @BindView(R.id.mycv_sign)
    MyCalendarView mycv_sign;
    @BindView(R.id.tv_calendar_date)
    TextView tv_calendar_date;
    @BindView(R.id.activity_sign)
    LinearLayout activity_sign;
    /**
     * Request parameters, cleared and refilled before every loadSignLog call.
     */
    private Map<String, String> params = new HashMap<>();
    private String token;
    private LoadingDialog loadingDialog;
    /**
     * Maps a day string to true for each signed day; only the keys matter, since false is never
     * stored.
     */
    private HashMap<String, Boolean> signRecords = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initPresenter() {
        presenter = new SignPresenter(this, this);
        presenter.refresh();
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
    public void showSignLogs(List<SignLogItemVo> logs) {
        // Cleared first so that switching months drops the previous month's marks.
        signRecords.clear();
        for (SignLogItemVo log : logs) {
            if(TextUtils.isEmpty(log.getCreateTime())) {
                continue;
            }
            // Keys on the text before the first space, so a "Y-MM-DD hh:mm" time becomes
            // "Y-MM-DD"; this needs a space after the date.
            signRecords.put(log.getCreateTime().substring(0, log.getCreateTime().indexOf(" ")), true);
        }
        mycv_sign.setSignRecords(signRecords);
    }

    @Override
    public void showEmpty() {
        // Adds today's date in the same yyyy-MM-dd form on top of whatever records are already
        // present.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        signRecords.put(date, true);
        mycv_sign.setSignRecords(signRecords);
    }

    @Override
    public void onDataReady() {
        token = getSharedPreferences("Meiye", MODE_PRIVATE).getString("App-Token", "");
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_sign);
        } else {
            params.clear();
            // Month start in the yyyy-MM-01 form, matching what loadMonth builds for later months.
            final String from = new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis())) + "-01";
            params.put("yearMonth", from);
            params.put("page", "0");
            params.put("pageSize", "0");
            presenter.loadSignLog(activity_sign, token, params);
        }
        // The calendar opens on the current month and reports only later changes.
        tv_calendar_date.setText(new SimpleDateFormat("yyyy 年 M 月").format(new Date(System.currentTimeMillis())));
        mycv_sign.setSelectListener(new MyCalendarView.OnSelectListener() {
            @Override
            public void onDaySelected(int year, int month, int day, int week) {
            }

            @Override
            public void onMonthChanged(int year, int month) {
                // The header shows the month without padding, unlike the request key built below.
                tv_calendar_date.setText(String.format("%s 年 %s 月", year, month));
                // The month is zero-padded like the first load's "yyyy-MM", so month 3 becomes "Y-03".
                loadMonth(String.format("%d-%02d", year, month));
            }
        });
    }

    /**
     * Takes a "yyyy-MM" string and requests that month starting from its first day, using the
     * stored token.
     */
    private void loadMonth(String month) {
        params.clear();
        params.put("yearMonth", month + "-01");
        params.put("page", "0");
        params.put("pageSize", "0");
        presenter.loadSignLog(activity_sign, token, params);
    }

    @OnClick({R.id.tbr_back, R.id.tv_sign_confirm})
    void operate(View v) {
        switch (v.getId()) {
            case R.id.tbr_back:
                finish();
                break;
            case R.id.tv_sign_confirm:
                // Without a token, only the login prompt shows.
                if (TextUtils.isEmpty(this.token)) {
                    showLoginTips(activity_sign);
                } else {
                    presenter.signIn(activity_sign, this.token);
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Re-read on return to the screen so that a login made elsewhere is picked up; a
        // still-empty token brings the prompt back, but no log is reloaded here.
        token = getSharedPreferences("Meiye", MODE_PRIVATE).getString("App-Token", "");
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_sign);
        }
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }
}
