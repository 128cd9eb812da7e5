/*
 * Lists the user's saved bank cards, lets them delete one or add another, and returns a tapped
 * card to the calling screen as an OK result carrying it under "bean". The presenter loads and
 * deletes cards and calls back into showCards and onCardDeleted. Those methods edit cardList in
 * place and notify the footer-wrapping adapter that the RecyclerView actually shows. Every network
 * action first checks the App-Token read from the "Meiye" preferences, and an empty token shows
 * login tips instead. The token is read in onDataReady and again in onRestart, and the adapters
 * must exist before any card data arrives.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.model.bank.CardItemVo;
import com.zenrilin.meiye.presenter.BankCardPresenter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.CardListView;
import com.zenrilin.meiye.utils.LoadingDialog;
import com.zenrilin.meiye.utils.adapter.CommonAdapter;
import com.zenrilin.meiye.utils.adapter.ItemClickListener;
import com.zenrilin.meiye.utils.adapter.base.ViewHolder;
import com.zenrilin.meiye.utils.adapter.wrapper.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardListActivity extends BaseActivity<BankCardPresenter> implements View.OnClickListener, CardListView {

    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.rv_card_list) RecyclerView rv_card_list;
    @BindView(R.id.activity_card_list) LinearLayout activity_card_list;

    /**
     * Shared by the adapter rows, the delete and pick handlers and the presenter callbacks; it is
     * only cleared, filled or trimmed, never reassigned.
     */
    private List<CardItemVo> cardList = new ArrayList<>();
    private CommonAdapter<CardItemVo> adapter;
    private LoadingDialog loadingDialog;
    /**
     * Wraps adapter and adds one footer after the cards; no header is added, so a card row's
     * adapter position equals its index in cardList.
     */
    private HeaderFooterAdapter footerAdapter;
    /**
     * An empty string means not logged in; it is refreshed only in onDataReady and onRestart.
     */
    private String appToken;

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
        return R.layout.activity_card_list;
    }

    @Override
    protected void initPresenter() {
        presenter = new BankCardPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.mine_card);
        appToken = getSharedPreferences("Meiye", MODE_PRIVATE).getString("App-Token", "");
        // The RecyclerView and both adapters are built before the load starts, because showCards
        // notifies footerAdapter and would hit null otherwise.
        initRecyclerView();

        if (TextUtils.isEmpty(appToken))
            showLoginTips(activity_card_list);
        else
            presenter.loadCards(activity_card_list, appToken);
    }

    private void initRecyclerView() {
        rv_card_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<CardItemVo>(this, R.layout.item_card, cardList) {
            @Override
            protected void convert(ViewHolder holder, CardItemVo bean, int position) {
                holder.setText(R.id.tv_item_bank, bean.getBankName());
                holder.setText(R.id.tv_item_name, bean.getUserName());
                holder.setText(R.id.tv_item_no, bean.getCardNumber());
                holder.setOnClickListener(R.id.iv_item_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(appToken))
                            showLoginTips(activity_card_list);
                        else
                            presenter.deleteCard(activity_card_list, appToken, cardList.get(holder.getAdapterPosition()).getId(), holder.getAdapterPosition());
                    }
                });
            }
        };

        initFooterView();

        // The RecyclerView gets the wrapper, so every change notification below goes to
        // footerAdapter, not adapter.
        rv_card_list.setAdapter(footerAdapter);
        adapter.setOnItemClickListener(new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Hand the chosen card back to the caller
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // putSerializable requires CardItemVo to be Serializable; IntegralActivity reads
                // the card back under the same "bean" key.
                bundle.putSerializable("bean", cardList.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initFooterView() {
        footerAdapter = new HeaderFooterAdapter<>(adapter);
        // Inflated against rv_card_list with attachToRoot false, so its layout params fit the list
        // while the wrapper adapter does the attaching.
        View footerView = LayoutInflater.from(this).inflate(R.layout.card_footer_view, rv_card_list, false);
        footerView.findViewById(R.id.tbr_add_card).setOnClickListener(this);
        footerAdapter.addFootView(footerView);
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // Reuses the existing dialog when it is hidden. A new one is built only when there is
        // none.
        if(loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
        else if (loadingDialog == null)
            loadingDialog = LoadingDialog.showLoading(this, R.string.loading, false, null);
    }

    @Override
    public void hideLoading() {
        // Only dismisses and keeps the dialog, so showLoading can show the same one again.
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void showCards(List<CardItemVo> cards) {
        cardList.clear();
        cardList.addAll(cards);
        // A full refresh of the wrapper also redraws the footer.
        footerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCardDeleted(int position) {
        cardList.remove(position);
        // With no header, the removed index is the same in cardList and in footerAdapter. Example:
        // deleting index 1 of 3 cards moves the footer from position 3 to 2.
        footerAdapter.notifyItemRemoved(position);
    }

    @Override
    protected void onRestart() {
        // Re-read on return to this screen so a login or logout made elsewhere takes effect before
        // the list is reloaded.
        appToken = getSharedPreferences("Meiye", MODE_PRIVATE).getString("App-Token", "");
        if (TextUtils.isEmpty(appToken))
            showLoginTips(activity_card_list);
        else
            presenter.loadCards(activity_card_list, appToken);

        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbr_add_card:
                // Uses the token as last read, not a fresh preferences lookup.
                if (TextUtils.isEmpty(appToken))
                    showLoginTips(activity_card_list);
                else
                    presenter.openAddCard();
                break;
            default:
                break;
        }
    }
}
