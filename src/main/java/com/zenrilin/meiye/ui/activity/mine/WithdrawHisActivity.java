/*
 * Withdrawal history screen. onDataReady sets up the title bar, reads the token and builds the
 * list, then asks the presenter for the history if a token is present. showWithdrawHistory
 * replaces the contents of historyList, the list the adapter was built with, and tells the adapter
 * to redraw. onRestart and showEmpty both request the history again when a token is stored, and
 * otherwise show the login tip.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.WithdrawPresenter;
import com.zenrilin.meiye.model.withdraw.WithdrawHisItemVo;
import com.zenrilin.meiye.ui.adapter.WithdrawHistoryAdapter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.WithdrawHistoryView;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 我的-提现-提现记录
 * @Name WithdrawHisActivity
 */
public class WithdrawHisActivity extends BaseActivity<WithdrawPresenter>
        implements WithdrawHistoryView {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.rv_withdraw_his_list)
    RecyclerView rv_withdraw_his_list;

    @BindView(R.id.activity_withdraw_his)
    LinearLayout activity_withdraw_his;

    /**
     * Read from shared preferences in onDataReady and onRestart. An empty value means signed out.
     */
    private String token;
    private WithdrawHistoryAdapter adapter;
    /**
     * Created once in initRecyclerView and handed to the adapter, then refilled by
     * showWithdrawHistory.
     */
    private List<WithdrawHisItemVo> historyList;
    private LoadingDialog loadingDialog;

    @OnClick(R.id.iv_back)
    void operate(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                WithdrawHisActivity.this.finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_his;
    }

    @Override
    protected void initPresenter() {
        presenter = new WithdrawPresenter(this, this);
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
    public void showWithdrawHistory(List<WithdrawHisItemVo> history) {
        // The list is cleared and refilled in place, not reassigned, because the adapter was built
        // with this same list object.
        historyList.clear();
        historyList.addAll(history);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_withdraw_his);
        } else {
            presenter.loadWithdrawHistory(activity_withdraw_his, token);
        }
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.withdraw_his);

        token = getSharedPreferences("Meiye", Activity.MODE_PRIVATE).getString("App-Token", "");

        // The list and adapter are set up before any request, so both exist when
        // showWithdrawHistory is called. This also runs when signed out, which leaves an empty
        // list on screen.
        initRecyclerView();
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_withdraw_his);
        } else {
            presenter.loadWithdrawHistory(activity_withdraw_his, token);
        }
    }

    private void initRecyclerView() {
        // Only created when missing, so a later call keeps the existing list and its items.
        if (historyList == null) {
            historyList = new ArrayList<>();
        }

        // Each call builds a new adapter and gives it the presenter, this activity and the shared
        // list.
        adapter = new WithdrawHistoryAdapter(presenter, this, historyList);
        rv_withdraw_his_list.setAdapter(adapter);
        // A staggered grid with one span lays the items out in a single vertical column.
        rv_withdraw_his_list.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        rv_withdraw_his_list.setItemAnimator(new DefaultItemAnimator());
        rv_withdraw_his_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 10 pixels above and 10 below each item, so two neighbouring items sit 20
                // pixels apart.
                outRect.set(0, 10, 0, 10);
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Read again on return, because the stored token may have changed while this screen was
        // stopped. Each restart with a token reloads the history.
        token = getSharedPreferences("Meiye", Activity.MODE_PRIVATE).getString("App-Token", "");
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_withdraw_his);
        } else {
            presenter.loadWithdrawHistory(activity_withdraw_his, token);
        }
        super.onRestart();
    }
}
