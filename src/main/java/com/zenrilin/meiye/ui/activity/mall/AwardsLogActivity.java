/*
 * Lists the logged-in user's award records in a single-column RecyclerView. onDataReady sets up
 * the toolbar, reads the stored token and builds the list over one shared ArrayList. It then asks
 * AwardLogPresenter for the records when a token exists, or shows a login prompt otherwise. The
 * presenter reports loading state through showLoading and hideLoading and delivers data through
 * showAwards, which swaps the list contents in place and notifies the adapter. onRestart repeats
 * the token check and reload on return from login.
 */
package com.zenrilin.meiye.ui.activity.mall;

import android.content.SharedPreferences;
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
import com.zenrilin.meiye.presenter.AwardLogPresenter;
import com.zenrilin.meiye.model.award.AwardItemVo;
import com.zenrilin.meiye.ui.adapter.AwardLogAdapter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.AwardListView;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's award records.
 */
public class AwardsLogActivity extends BaseActivity<AwardLogPresenter> implements AwardListView {
    // The loading indicator to show the operation status(dialog).
    private LoadingDialog loadingDialog;

    /**
     * Built over awardItems in initRecyclerView and reads that same list object, so the list must
     * be refilled rather than replaced.
     */
    private AwardLogAdapter adapter;
    /**
     * Created once and after that only cleared and refilled, which keeps the adapter's reference
     * valid.
     */
    private List<AwardItemVo> awardItems;
    /**
     * Read from shared preferences; empty means not logged in.
     */
    private String token;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.activity_award_log)
    LinearLayout activity_award_log;

    @BindView(R.id.rv_award_log)
    RecyclerView rv_award_log;

    /**
     * Only the back button is routed here.
     */
    @OnClick({R.id.iv_back})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_awards_log;
    }

    @Override
    protected void initPresenter() {
        presenter = new AwardLogPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void showLoading() {
        // A hidden existing dialog is shown again. When there is none, one is created with
        // LoadingDialog.showLoading.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this, R.string.loading, false, null);
        }
    }

    @Override
    public void hideLoading() {
        // Dismissing keeps the instance, so the next showLoading shows it again instead of
        // creating another.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showAwards(List<AwardItemVo> awardList) {
        // Needs initRecyclerView to have run, since awardItems and adapter are created there;
        // clearing first means an empty result empties the list on screen.
        awardItems.clear();
        awardItems.addAll(awardList);
        // A full refresh, since any part of the list may have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.award_log);
        SharedPreferences preferences = getSharedPreferences("Meiye", MODE_PRIVATE);
        // The token defaults to empty when none has been saved.
        token = preferences.getString("App-Token", "");
        // Runs before the load request so the list and adapter exist when results come back.
        initRecyclerView();
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_award_log);
        } else {
            presenter.loadAwardLog(activity_award_log, token);
        }
    }

    private void initRecyclerView() {
        if (awardItems == null) {
            awardItems = new ArrayList<>();
        }
        adapter = new AwardLogAdapter(awardItems);
        rv_award_log.setAdapter(adapter);
        // One span in vertical orientation lays the items out as a plain column.
        rv_award_log.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rv_award_log.setItemAnimator(new DefaultItemAnimator());
        rv_award_log.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves 10 px above and below each item, so neighbouring items are 20 px apart;
                // these are raw pixels, not dp.
                outRect.set(0, 10, 0, 10);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the superclass teardown runs.
        presenter.release();
        super.onDestroy();
    }

    /**
     * After login when returned to this activity, force the activity to refresh immediately
     */
    @Override
    protected void onRestart() {
        SharedPreferences preferences = getSharedPreferences("Meiye", MODE_PRIVATE);
        // The token is read again because a login while away may have stored one.
        token = preferences.getString("App-Token", "");
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_award_log);
        } else {
            presenter.loadAwardLog(activity_award_log, token);
        }
        super.onRestart();
    }
}
