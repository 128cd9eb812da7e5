/*
 * Add-or-edit form for one shipping address. The "id" extra chooses the mode: without it the save
 * button adds an address; with it the presenter loads the address into the form through
 * showAddress, and the save button updates it. Picking an area is a three-step walk through one
 * reused list: provinces from loadDistricts, then cities, then areas, each arriving through
 * showDistricts. selectStep tracks the level and areaName builds up the shown text. Saving needs a
 * token and a passing checkInput, which fills addressParams for the presenter.
 */
package com.zenrilin.meiye.ui.activity.addr;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.AddressPresenter;
import com.zenrilin.meiye.model.addr.AddrDataVo;
import com.zenrilin.meiye.model.addr.dist.DistrictDtlVo;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.AddressView;
import com.zenrilin.meiye.utils.LoadingDialog;
import com.zenrilin.meiye.utils.PhoneValidator;
import com.zenrilin.meiye.utils.adapter.CommonAdapter;
import com.zenrilin.meiye.utils.adapter.ItemClickListener;
import com.zenrilin.meiye.utils.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddrDtlActivity extends BaseActivity<AddressPresenter> implements AddressView {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_right_button)
    ImageView iv_right_button;
    @BindView(R.id.edt_add_address_receiver)
    EditText edt_add_address_receiver;
    @BindView(R.id.edt_add_address_mobile)
    EditText edt_add_address_mobile;
    @BindView(R.id.edt_add_address_detail)
    EditText edt_add_address_detail;
    @BindView(R.id.cb_add_address_default)
    CheckBox cb_add_address_default;
    @BindView(R.id.tv_add_address_area)
    TextView tv_add_address_area;
    @BindView(R.id.rv_add_addr_list)
    RecyclerView rv_add_addr_list;
    @BindView(R.id.activity_addr_dtl)
    LinearLayout activity_addr_dtl;

    private String token;
    /**
     * Id sent as "districtId"; only a loaded address or the third picker step sets it.
     */
    private String districtId;
    private Map<String, String> addressParams = new HashMap<>();// 添加信息参数
    private String addressId;
    /**
     * Area text built up while picking; the first step replaces it.
     */
    private String areaName;

    private LoadingDialog loadingDialog;
    private List<DistrictDtlVo> districtList = new ArrayList<>();//地址列表集合
    private CommonAdapter<DistrictDtlVo> districtAdapter;
    /**
     * 0 before any pick, then 1 to 3 for the level whose list is shown; clicks at 0 do nothing.
     * After step 3 it stays at 3 until the select-area control is tapped again.
     */
    private int selectStep = 0;

    @OnClick({R.id.iv_back, R.id.iv_right_button, R.id.tbr_add_address_select_area})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_button:
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_addr_dtl);
                } else {
                    if (checkInput()) {
                        // An empty id means the screen was opened for a new address.
                        if (TextUtils.isEmpty(addressId)) {
                            presenter.addAddress(activity_addr_dtl, token, addressParams);
                        } else {
                            presenter.updateAddress(activity_addr_dtl, token, addressId, addressParams);
                        }
                    }
                }
                break;
            case R.id.tbr_add_address_select_area:
                selectStep = 1;
                rv_add_addr_list.setVisibility(View.VISIBLE);
                // Closes the soft keyboard before the picker list is filled.
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity_addr_dtl.getWindowToken(), 0);
                presenter.loadDistricts(activity_addr_dtl);
                break;
            default:
                break;
        }
    }

    private boolean checkInput() {
        boolean isCorrect = false;
        // Clearing first means a failed check leaves no stale values from a previous attempt.
        addressParams.clear();
        String receiver = edt_add_address_receiver.getText().toString().trim();
        String mobile = edt_add_address_mobile.getText().toString().trim();
        String detailAddr = edt_add_address_detail.getText().toString().trim();
        // Checks run in the order receiver, detail address, area, phone, and only the first
        // failure is reported; for example, an empty receiver with an empty detail shows just the
        // receiver hint.
        if (TextUtils.isEmpty(receiver)) {
            showSnackbar(activity_addr_dtl, R.string.receiver_hint);
        } else if (TextUtils.isEmpty(detailAddr)) {
            showSnackbar(activity_addr_dtl, R.string.detail_shipping_address);
        } else if (TextUtils.isEmpty(districtId)) {
            showSnackbar(activity_addr_dtl, R.string.shipping_address_hint);
        } else if (PhoneValidator.isValidPhone(activity_addr_dtl, mobile)) {
            addressParams.put("districtId", districtId);
            addressParams.put("acceptName", receiver);
            addressParams.put("mobile", mobile);
            addressParams.put("address", detailAddr);
            if (cb_add_address_default.isChecked()) {
                addressParams.put("isDefault", "1");
            } else {
                addressParams.put("isDefault", "0");
            }
            isCorrect = true;
        }
        return isCorrect;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addr_dtl;
    }

    @Override
    protected void initPresenter() {
        presenter = new AddressPresenter(this, this);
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
    public void showAddress(AddrDataVo data) {
        String districtIds = data.getRegionIds();
        // Keeps the last "|"-separated id, so "11|1101|110105" gives "110105"; with no separator,
        // lastIndexOf gives -1 and the whole string is kept.
        districtId = districtIds.substring(districtIds.lastIndexOf("|") + 1);
        edt_add_address_receiver.setText(data.getAcceptName());
        edt_add_address_mobile.setText(data.getMobile());
        edt_add_address_detail.setText(data.getAddress());
        tv_add_address_area.setText(data.getRegions());
        // Only "1" checks the box, "0" or an empty value unchecks it, and any other value leaves
        // it unchanged.
        if (!TextUtils.isEmpty(data.getIsDefault())) {
            if ("0".equals(data.getIsDefault())) {
                cb_add_address_default.setChecked(false);
            } else if ("1".equals(data.getIsDefault())) {
                cb_add_address_default.setChecked(true);
            }
        } else {
            cb_add_address_default.setChecked(false);
        }
    }

    @Override
    public void showDistricts(List<DistrictDtlVo> districtDtlVos) {
        districtList.clear();
        districtList.addAll(districtDtlVos);
        // One list serves provinces, cities and areas, so each load replaces its contents and
        // scrolls back to the top.
        districtAdapter.notifyDataSetChanged();
        rv_add_addr_list.smoothScrollToPosition(0);
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        iv_right_button.setVisibility(View.VISIBLE);
        iv_right_button.setImageResource(R.mipmap.ic_save);
        addressId = this.getIntent().getStringExtra("id");
        SharedPreferences sp = this.getSharedPreferences("Meiye",
                Context.MODE_PRIVATE);
        token = sp.getString("App-Token", "");
        // The adapter is created before any load, so showDistricts always has an adapter to
        // notify.
        initRecyclerView();
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_addr_dtl);
        } else {
            // Without a token, the title is not set and no detail is loaded.
            if (TextUtils.isEmpty(addressId)) {
                tv_title.setText(R.string.add_address);
            } else {
                tv_title.setText(R.string.edit_address);
                presenter.loadAddressDetail(activity_addr_dtl, token, addressId);
            }
        }
    }

    private void initRecyclerView() {
        rv_add_addr_list.setLayoutManager(new LinearLayoutManager(this));
        districtAdapter = new CommonAdapter<DistrictDtlVo>(this, R.layout.item_singleline_textview, districtList) {
            @Override
            protected void convert(ViewHolder viewHolder, DistrictDtlVo data, final int position) {
                viewHolder.setText(R.id.tv_name, data.getRegionName());
            }
        };
        rv_add_addr_list.setAdapter(districtAdapter);
        districtAdapter.setOnItemClickListener(new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (selectStep == 1) {
                    // Choosing a province blanks districtId, so an earlier area stops counting for
                    // checkInput until step 3 completes.
                    districtId = "";
                    selectStep = 2;
                    areaName = districtList.get(position).getRegionName();
                    tv_add_address_area.setText(areaName);
                    // The province's id is passed on so that the next list holds its cities.
                    presenter.loadCities(activity_addr_dtl, districtList.get(position).getId());
                } else if (selectStep == 2) {
                    selectStep = 3;
                    // The city name is appended only when it differs from the province name; for
                    // example, province "A" then city "A" keeps "A", while city "B" gives "AB".
                    if (!areaName.equals(districtList.get(position).getRegionName())) {
                        areaName = areaName + districtList.get(position).getRegionName();
                    }
                    tv_add_address_area.setText(areaName);
                    presenter.loadAreas(activity_addr_dtl, districtList.get(position).getId());
                } else if (selectStep == 3) {
                    // The area's id becomes districtId, the value that checkInput requires, and
                    // the picker list is then hidden.
                    areaName = areaName + districtList.get(position).getRegionName();
                    districtId = districtList.get(position).getId();
                    tv_add_address_area.setText(areaName);
                    rv_add_addr_list.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}
