/*
 * Address list screen. Once the presenter reports ready, it reads the login token from the "Meiye"
 * preferences, sets up the list, and either shows a login tip or asks the presenter to load
 * addresses, which come back through showAddresses. A row is deleted through the presenter, and
 * its index is kept in selectedPosition until showEmpty removes it. With the "edit" extra set,
 * tapping a row returns that address to the caller; otherwise the tap opens the detail screen.
 * onRestart repeats the token check and the reload.
 */
package com.zenrilin.meiye.ui.activity.addr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.AddressListPresenter;
import com.zenrilin.meiye.model.addr.AddrDataVo;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.AddressListView;
import com.zenrilin.meiye.utils.LoadingDialog;
import com.zenrilin.meiye.utils.adapter.CommonAdapter;
import com.zenrilin.meiye.utils.adapter.ItemClickListener;
import com.zenrilin.meiye.utils.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddrActivity extends BaseActivity<AddressListPresenter> implements AddressListView {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_right_button)
    ImageView iv_right_button;
    @BindView(R.id.rv_addr_list)
    RecyclerView rv_addr_list;
    @BindView(R.id.activity_addr)
    LinearLayout activity_addr;

    private String token;
    /**
     * True when the screen was started with the boolean extra "edit"; row taps then return the
     * address as the activity result instead of opening its detail.
     */
    private boolean editMode;//编辑模式

    private LoadingDialog loadingDialog;
    private List<AddrDataVo> addrList = new ArrayList<>();//地址列表集合
    private CommonAdapter<AddrDataVo> addrAdapter;
    /**
     * Row index of the pending delete; it is -1 until a delete button is tapped, and showEmpty
     * reads it.
     */
    private int selectedPosition = -1;

    @OnClick({R.id.iv_back, R.id.iv_right_button})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_button:
                presenter.openAddressDetail();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addr;
    }

    @Override
    protected void initPresenter() {
        presenter = new AddressListPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.address);
        iv_right_button.setVisibility(View.VISIBLE);
        iv_right_button.setImageResource(R.mipmap.ic_add_black);
        SharedPreferences sp = this.getSharedPreferences("Meiye",
                Context.MODE_PRIVATE);
        // An empty default means no token is stored, and the check below treats that as logged
        // out.
        token = sp.getString("App-Token", "");
        editMode = this.getIntent().getBooleanExtra("edit", false);
        // The adapter must exist before loadAddress can deliver results, since showAddresses
        // notifies it.
        initRecyclerView();
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_addr);
        } else {
            presenter.loadAddress(activity_addr, token);
        }
    }

    private void initRecyclerView() {
        rv_addr_list.setLayoutManager(new LinearLayoutManager(this));
        rv_addr_list.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));//分割线
        addrAdapter = new CommonAdapter<AddrDataVo>(this, R.layout.item_addr, addrList) {
            @Override
            protected void convert(final ViewHolder viewHolder, AddrDataVo data, final int position) {
                viewHolder.setText(R.id.tv_addr_name, data.getAcceptName());
                viewHolder.setText(R.id.tv_addr_phone, data.getMobile());
                viewHolder.setText(R.id.tv_addr_full, data.getFullAddress());
                // "1" shows the selected circle, and "0" or an empty value shows the unselected
                // one; any other value leaves the image as it was.
                if (!TextUtils.isEmpty(data.getIsDefault())) {
                    if ("0".equals(data.getIsDefault())) {
                        viewHolder.setImageResource(R.id.iv_addr_defalut, R.mipmap.ic_circle_unselect);
                    } else if ("1".equals(data.getIsDefault())) {
                        viewHolder.setImageResource(R.id.iv_addr_defalut, R.mipmap.ic_circle_selected);
                    }
                } else {
                    viewHolder.setImageResource(R.id.iv_addr_defalut, R.mipmap.ic_circle_unselect);
                }
                viewHolder.setOnClickListener(R.id.tbr_addr_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is read at tap time, not taken from the bound
                        // position, because earlier removals shift rows without rebinding this
                        // one.
                        selectedPosition = viewHolder.getAdapterPosition();
                        presenter.deleteAddress(activity_addr, token, addrList.get(selectedPosition).getId());
                    }
                });
            }
        };
        rv_addr_list.setAdapter(addrAdapter);
        addrAdapter.setOnItemClickListener(new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (editMode) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The whole address travels as a Serializable under "bean", so the caller
                    // reads it from the result extras.
                    bundle.putSerializable("bean", addrList.get(position));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    presenter.openAddressDetailWithId(addrList.get(position).getId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // A hidden existing dialog is reused. When there is none, one is created and stored.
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
    public void showAddresses(List<AddrDataVo> addrDataVos) {
        // The list handed to the adapter in initRecyclerView is cleared and refilled rather than
        // reassigned, so after the notify the adapter sees the new rows.
        addrList.clear();
        addrList.addAll(addrDataVos);
        addrAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // Removes only the row recorded by the last delete tap and animates that removal instead
        // of rebinding the whole list.
        addrList.remove(selectedPosition);
        addrAdapter.notifyItemRemoved(selectedPosition);
    }

    @Override
    protected void onRestart() {
        // The token is read again each time the screen comes back, so a login or an edit made
        // elsewhere shows up through a fresh load.
        SharedPreferences sp = this.getSharedPreferences("Meiye",
                Context.MODE_PRIVATE);
        token = sp.getString("App-Token", "");
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_addr);
        } else {
            presenter.loadAddress(activity_addr, token);
        }
        super.onRestart();
    }
}
