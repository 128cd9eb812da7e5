/*
 * Confirms an order for the products passed in the launching Intent, lets the user deduct points,
 * electronic cash and, unless the boss flag is "1", a discount, then submits through the
 * presenter. onDataReady reads the token and boss flag, builds the list with its header and
 * footer, and loadProducts requests a pre-order summary that comes back in showOrderPre. The
 * checkbox listeners and edit watchers keep payableTotal and the entered amounts in step, and
 * operate reads those amounts on confirm. Flag "1" uses the plain submit path and shows the
 * address header; other values use the discount path.
 */
package com.zenrilin.meiye.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.OrderConfirmPresenter;
import com.zenrilin.meiye.model.addr.AddrDataVo;
import com.zenrilin.meiye.model.order.OrderProductDataVo;
import com.zenrilin.meiye.model.order.OrderProductVo;
import com.zenrilin.meiye.model.order.pre.OrderPreDtlVo;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.activity.addr.AddrActivity;
import com.zenrilin.meiye.ui.view.OrderPreView;
import com.zenrilin.meiye.utils.adapter.CommonAdapter;
import com.zenrilin.meiye.utils.adapter.ItemClickListener;
import com.zenrilin.meiye.utils.adapter.base.ViewHolder;
import com.zenrilin.meiye.utils.adapter.wrapper.HeaderFooterAdapter;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is the click listener only for the address row in the list header.
 */
public class OrderConfirmActivity extends BaseActivity<OrderConfirmPresenter> implements OrderPreView, View.OnClickListener
{
    /**
     * Read from the "Meiye" preferences under "App-Token"; when empty, loading and confirming both
     * show login tips instead.
     */
    private String token;
    @BindView(R.id.activity_order_confirm)
    LinearLayout activity_order_confirm;
    private LoadingDialog loadingDialog, cartDialog;
    private OrderProductDataVo orderData;
    private List<OrderProductVo> products = new ArrayList<>();
    private CommonAdapter<OrderProductVo> productAdapter;
    private HeaderFooterAdapter headerFooterAdapter;
    private TextView receiverView, mobileView, addressView, totalMoneyView, totalPayView, cashDeductionView, consumeDeductionView, discountDeductionView;
    private EditText pointsEdit, cashEdit, messageEdit;
    private CheckBox consumeCheckBox, cashCheckBox, discountCheckBox;
    private String addressId;
    /**
     * Set when the address picker opens and never reset in this class, so from then on onRestart
     * stops reloading the pre-order.
     */
    private boolean addressChanged;
    /**
     * The amounts are decimal strings from the last showOrderPre and stay null until it runs;
     * bossFlag comes from the "boss" preference, defaulting to "3".
     */
    private String orderAmount, walletAmount, pointAmount, discountAmount, bossFlag;

    /**
     * One map per product with productId, skuId and quantity, rebuilt by loadProducts and sent
     * with every pre-order and submit request.
     */
    private List<Map<String, String>> productMaps = new ArrayList<>();

    @OnClick({R.id.iv_back, R.id.tv_order_confirm_confirm})
    void operate(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_order_confirm_confirm:
                if (TextUtils.isEmpty(token))
                {
                    showLoginTips(activity_order_confirm);
                } else
                {
                    // Until showOrderPre has set orderAmount, a confirm tap does nothing.
                    if (!TextUtils.isEmpty(orderAmount))
                    {
                        // amountUsed sums the checked deductions for the check against the total;
                        // for example a total of 100 with 30 in points and 50 in cash gives 80,
                        // which fits, so the order goes out with walletUsed 50 and pointsUsed 30.
                        float amountTotal = 0, amountUsed = 0, walletUsed = 0, pointsUsed = 0;
                        amountTotal += Float.parseFloat(orderAmount);
                        // An unchecked box clears its edit, whose watcher resets the stored entry
                        // to "0", so only checked boxes add anything here.
                        if (consumeCheckBox.isChecked())
                        {
                            if (!TextUtils.isEmpty(pointsUsed_Comsume))
                            {
                                // pointsUsed_Comsume comes from the edit text; the watcher keeps a
                                // lone "." as "0".
                                amountUsed += Float.parseFloat(pointsUsed_Comsume);
                                pointsUsed = Float.parseFloat(pointsUsed_Comsume);
                            }

                        }
                        if (cashCheckBox.isChecked())
                        {
                            if (!TextUtils.isEmpty(walletUsed_Cash))
                            {
                                amountUsed += Float.parseFloat(walletUsed_Cash);
                                walletUsed = Float.parseFloat(walletUsed_Cash);
                            }

                        }
                        // Flag "1" submits with the chosen addressId and no discount; every other
                        // value goes through confirmWithDiscount, which sends no addressId.
                        if (!TextUtils.isEmpty(bossFlag))
                        {
                            if ("1".equals(bossFlag))
                            {
                                // An exact match is allowed, so deductions may cover the whole
                                // order.
                                if(amountTotal >= amountUsed) {
                                    presenter.submitOrder(activity_order_confirm, token, productMaps, addressId, String.valueOf(walletUsed), String.valueOf(pointsUsed), messageEdit.getText().toString());
                                }else{
                                    showSnackbar(activity_order_confirm, "使用的积分或电子现金大于商品总额,请重新选择积分或电子现金");
                                }
                            } else
                            {
                                        // The 0 passed here is replaced inside confirmWithDiscount
                                        // by the discount amount whenever the discount box is
                                        // checked.
                                        confirmWithDiscount(amountTotal, amountUsed, walletUsed, pointsUsed, 0);
                            }
                        } else
                        {
                            confirmWithDiscount(amountTotal, amountUsed, walletUsed, pointsUsed, 0);
                        }

                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds the whole discountAmount when its box is checked, then applies the same total check;
     * for example a total of 100 with 30 in points and a 20 discount gives 50 used, and the
     * discount is sent as "20.0".
     */
    private void confirmWithDiscount(float amountTotal, float amountUsed, float walletUsed, float pointsUsed,float discountUsed)
    {
        if (discountCheckBox.isChecked())
        {
            if (!TextUtils.isEmpty(discountAmount))
            {
                amountUsed += Float.parseFloat(discountAmount);
                discountUsed = Float.parseFloat(discountAmount);
            }
        } else
        {
            discountUsed = 0;
        }
        if(amountTotal >= amountUsed) {
            presenter.submitOrderWithDiscount(activity_order_confirm, token, productMaps, String.valueOf(walletUsed),String.valueOf(discountUsed), String.valueOf(pointsUsed), messageEdit.getText().toString());
        }else{
            showSnackbar(activity_order_confirm, "使用的积分或电子现金大于商品总额,请重新选择积分或电子现金");
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_order_confirm;
    }


    @Override
    protected void initPresenter()
    {
        // Presenter is created with this activity as both context and view.
        presenter = new OrderConfirmPresenter(this, this);
        presenter.refresh();
    }


    @Override
    public void onDataReady()
    {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.order_confirm);
        // The token and flag must be read before setupProductList, because setupHeaderAndFooter
        // uses the flag to add the address header and hide the discount row.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        bossFlag = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("boss", "3");

        // A missing "bean" extra leaves orderData null, which loadProducts reports with the
        // data_lost message.
        orderData = (OrderProductDataVo) getIntent().getSerializableExtra("bean");

        setupProductList();

        if (TextUtils.isEmpty(token))
        {
            showLoginTips(activity_order_confirm);
        } else
        {
            loadProducts();
        }
    }

    /**
     * Replaces the shown products and productMaps with the Intent data and requests the pre-order:
     * flag "1" uses loadPreOrder, any other or empty flag uses loadConsumptionPreOrder. Missing or
     * empty data shows data_lost instead.
     */
    private void loadProducts()
    {
        if (orderData != null)
        {
            if (orderData.getData() != null && orderData.getData().size() > 0)
            {
                // Clearing first keeps a reload from onRestart from doubling the rows and the
                // request maps.
                products.clear();
                products.addAll(orderData.getData());
                productAdapter.notifyDataSetChanged();

                productMaps.clear();

                for (OrderProductVo vo : orderData.getData())
                {
                    Map<String, String> param = new HashMap<>();
                    param.put("productId", vo.getProductId());
                    param.put("skuId", vo.getSkuId());
                    param.put("quantity", vo.getQuantity());
                    productMaps.add(param);
                }
                if (!TextUtils.isEmpty(bossFlag))
                {
                    if ("1".equals(bossFlag))
                    {
                        presenter.loadPreOrder(activity_order_confirm, token, productMaps);
                    } else
                    {
                        presenter.loadConsumptionPreOrder(activity_order_confirm, token, productMaps);
                    }
                } else
                {
                    presenter.loadConsumptionPreOrder(activity_order_confirm, token, productMaps);
                }


            } else
            {
                showSnackbar(activity_order_confirm, R.string.data_lost);
            }
        } else
        {
            showSnackbar(activity_order_confirm, R.string.data_lost);
        }

    }

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_order_confirm_products)
    RecyclerView rv_order_confirm_products;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    private void setupProductList()
    {
        rv_order_confirm_products.setLayoutManager(new LinearLayoutManager(this));

        // Each row shows the image, the name, the price after "¥ " and the quantity after "X ".
        productAdapter = new CommonAdapter<OrderProductVo>(this, R.layout.item_product_sum, products)
        {

            @Override
            protected void convert(ViewHolder holder, OrderProductVo product, int position)
            {
                holder.setImageUrl(R.id.tv_product_sum_img, product.getImgUrl());
                holder.setText(R.id.tv_product_sum_name, product.getProductName());
                holder.setText(R.id.tv_product_sum_price, "¥ " + product.getPrice());
                holder.setText(R.id.tv_product_sum_num, "X " + product.getQuantity());
            }
        };

        // The wrapping adapter must exist before it is set on the list; the list shows
        // headerFooterAdapter, not productAdapter directly.
        setupHeaderAndFooter();

        rv_order_confirm_products.setAdapter(headerFooterAdapter);

        // Item taps do nothing, and the long-click handler returns false, so it does not consume
        // the long press.
        productAdapter.setOnItemClickListener(new ItemClickListener.OnItemClickListener()
        {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position)
            {

            }


            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position)
            {
                return false;
            }
        });
    }

    private void setupHeaderAndFooter()
    {
        // Wraps productAdapter so the header and footer views sit around the product rows.
        headerFooterAdapter = new HeaderFooterAdapter<>(productAdapter);
        View headerView = LayoutInflater.from(this).inflate(R.layout.confirm_header_view, rv_order_confirm_products, false);
        receiverView = (TextView) headerView.findViewById(R.id.tv_order_confirm_header_receiver);
        mobileView = (TextView) headerView.findViewById(R.id.tv_order_confirm_header_mobile);
        addressView = (TextView) headerView.findViewById(R.id.tv_order_confirm_header_address);
        // Taps on this row reach the activity's onClick, which opens the address picker.
        headerView.findViewById(R.id.tbr_order_confirm_select_address).setOnClickListener(this);

        View footView = LayoutInflater.from(this).inflate(R.layout.confirm_footer_view, rv_order_confirm_products, false);
        totalMoneyView = (TextView) footView.findViewById(R.id.tv_order_confirm_total_money);
        totalPayView = (TextView) footView.findViewById(R.id.tv_order_confirm_total_pay);
        cashDeductionView = (TextView) footView.findViewById(R.id.tv_order_confirm_deduction_cash);
        discountDeductionView = (TextView) footView.findViewById(R.id.tv_order_confirm_deduction_discount);
        consumeDeductionView = (TextView) footView.findViewById(R.id.tv_order_confirm_deduction_consume);
        pointsEdit = (EditText) footView.findViewById(R.id.dc_jifen);

        cashEdit = (EditText) footView.findViewById(R.id.dc_xianjin);
        messageEdit = (EditText) footView.findViewById(R.id.edt_order_confirm_message);
        // Both edits stay disabled until their checkbox is checked.
        cashEdit.setEnabled(false);
        pointsEdit.setEnabled(false);

        consumeCheckBox = (CheckBox) footView.findViewById(R.id.cb_order_confirm_deduction_consume);
        // setText fires the points watcher at once, which subtracts the entry from payableTotal;
        // with 100 payable and 30 points the edit shows "30.00" and the total becomes 70, while
        // with 20 payable the edit shows "20.00" and the total ends at 0. Clearing on uncheck
        // makes the watcher add the entry back. Nothing happens while pointAmount is empty.
        consumeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {


                //如果积分不为空,
                if (!TextUtils.isEmpty(pointAmount))
                {
                    //如果选中
                    if (isChecked)
                    {
                        pointsEdit.setEnabled(true);
                        //如果需要支付的金额大于可用积分,使用全部可用积分
                        if (payableTotal > Float.parseFloat(pointAmount))
                        {
                            //积分编辑框 设置可用积分
                            pointsEdit.setText(moneyFormat.format(Float.parseFloat(pointAmount)));
                        } else//否则使用所需支付金额
                        {
                            pointsEdit.setText(moneyFormat.format(payableTotal));
                            payableTotal = 0;
                        }
                        totalPayView.setText(moneyFormat.format(payableTotal));
                    } else//取消选中,积分编辑框清空
                    {
                        pointsEdit.getText().clear();
                        pointsEdit.setEnabled(false);
                    }
                }

            }
        });

        cashCheckBox = (CheckBox) footView.findViewById(R.id.cb_order_confirm_deduction_cash);
        // Same scheme as the points box: with 70 payable and 50 in cash the edit shows "50.00" and
        // the watcher leaves 20; unchecking clears the edit and the watcher restores 70.
        cashCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                if (!TextUtils.isEmpty(walletAmount))
                {

                    if (isChecked)
                    {

                        cashEdit.setEnabled(true);

                        //如果需要支付的金额大于电子现金,使用全部电子现金
                        if (payableTotal > Float.parseFloat(walletAmount))
                        {
                            //电子现金编辑框 设置可用电子现金
                            cashEdit.setText(moneyFormat.format(Float.parseFloat(walletAmount)));
                        } else
                        {
                            cashEdit.setText(moneyFormat.format(payableTotal));
                            payableTotal = 0;
                        }
                        totalPayView.setText(moneyFormat.format(payableTotal));

                    } else
                    {
                        cashEdit.getText().clear();
                        cashEdit.setEnabled(false);
                    }
                }

            }
        });

        discountCheckBox = (CheckBox) footView.findViewById(R.id.cb_order_confirm_deduction_discount);
        // Checking subtracts the full discount and unchecking adds it back. When the remaining
        // total is below the discount, the other two boxes are unchecked first and their watchers
        // restore their entries; for example 10 left after 90 in points with a 20 discount becomes
        // 100, then 80.
        discountCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                if (!TextUtils.isEmpty(discountAmount))
                {

                    if (isChecked)
                    {
                        //如果折扣金额大于支付金额,取消积分和电子现金两个扣减项
                        if (payableTotal < Float.parseFloat(discountAmount))
                        {
                            consumeCheckBox.setChecked(false);
                            cashCheckBox.setChecked(false);
                        }
                        payableTotal -= Float.parseFloat(discountAmount);

                        totalPayView.setText(moneyFormat.format(payableTotal));
                    } else
                    {
                        payableTotal += Float.parseFloat(discountAmount);
                        totalPayView.setText(moneyFormat.format(payableTotal));
                    }
                }

            }
        });
        discountRow = (TableRow) footView.findViewById(R.id.tbr_order_confirm_deduction_discount);

        // Flag "1" gets the address header and loses the discount row; any other flag shows the
        // discount row and no address header.
        if (!TextUtils.isEmpty(bossFlag) && "1".equals(bossFlag))
        {
            headerFooterAdapter.addHeaderView(headerView);
            discountRow.setVisibility(View.GONE);
        }


        pointsEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Adds back the previous points entry before replacing it, then subtracts the new
                // one. This keeps payableTotal equal to the order minus the current entry, for
                // example 100 + 0 - 30 = 70. The add-back must come before pointsUsed_Comsume is
                // overwritten. Empty text or a lone "." counts as "0".
                payableTotal += Float.parseFloat(pointsUsed_Comsume);
                if (pointsEdit.getText().toString().equals("") || pointsEdit.getText().toString().equals("."))
                {
                    pointsUsed_Comsume = "0";
                } else
                {
                    pointsUsed_Comsume = pointsEdit.getText().toString();
                }
                if (pointsUsed_Comsume.equals("0"))
                {
                    totalPayView.setText(moneyFormat.format(payableTotal));
                } else
                {
                    payableTotal -= Float.parseFloat(pointsUsed_Comsume);
                    totalPayView.setText(moneyFormat.format(payableTotal));
                }
            }
        });
        // Mirrors the points watcher for cash, using walletUsed_Cash; for example 70 payable with
        // the entry changed from 0 to 50 gives 70 + 0 - 50 = 20.
        cashEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                payableTotal += Float.parseFloat(walletUsed_Cash);
                if (cashEdit.getText().toString().equals("") || cashEdit.getText().toString().equals("."))
                {
                    walletUsed_Cash = "0";
                } else
                {
                    walletUsed_Cash = cashEdit.getText().toString();
                }
                if (walletUsed_Cash.equals("0"))
                {
                    totalPayView.setText(moneyFormat.format(payableTotal));
                } else
                {
                    payableTotal -= Float.parseFloat(walletUsed_Cash);
                    totalPayView.setText(moneyFormat.format(payableTotal));
                }
            }
        });


        headerFooterAdapter.addFootView(footView);
    }

    private TableRow discountRow;
    /**
     * The last values taken from the two edits; starting at "0" makes the first add-back in each
     * watcher add nothing.
     */
    private String pointsUsed_Comsume = "0";
    private String walletUsed_Cash = "0";
    /**
     * Amount still to pay after deductions, shown in totalPayView; showOrderPre resets it to the
     * full order amount and the listeners and watchers adjust it from there.
     */
    private float payableTotal;
    /**
     * At least one integer digit and exactly two decimals: 5 gives "5.00" and 0.5 gives "0.50".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#0.00");

    @Override
    protected void onDestroy()
    {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void showLoading()
    {
        // The dialog is created on first use and reused afterwards.
        if (loadingDialog != null && !loadingDialog.isShowing())
        {
            loadingDialog.show();
        } else if (loadingDialog == null)
        {
            loadingDialog = LoadingDialog.showLoading(this, R.string.loading, false, null);
        }
    }

    @Override
    public void hideLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    public void dismissCartDialog()
    {
        if (cartDialog != null && cartDialog.isShowing())
        {
            cartDialog.dismiss();
        }
    }

    @Override
    public void showOrderPre(OrderPreDtlVo data)
    {
        // Fills the header and footer from the pre-order and keeps the raw amount strings for the
        // listeners and for operate.
        receiverView.setText(data.getAcceptName());
        mobileView.setText(data.getTelephone());
        addressView.setText(data.getRegions() + " " + data.getAddress());
        totalMoneyView.setText(data.getOrderAmount());
        totalPayView.setText(data.getOrderAmount());
        cashDeductionView.setText(data.getWalletAmount());
        discountDeductionView.setText(moneyFormat.format(Float.parseFloat(data.getDiscountAmount())));
        consumeDeductionView.setText(data.getPointAmount());
        addressId = data.getAddressId();

        orderAmount = data.getOrderAmount();
        walletAmount = data.getWalletAmount();
        pointAmount = data.getPointAmount();
        discountAmount = data.getDiscountAmount();

        // Each new pre-order resets the payable total to the full order amount.
        payableTotal = Float.parseFloat(orderAmount);




        //同步消费扣减
        if (!TextUtils.isEmpty(orderAmount))
        {
            float amountLeft = Float.parseFloat(orderAmount);
            if (!TextUtils.isEmpty(bossFlag))
            {
                if (!"1".equals(bossFlag))
                {
                    if (!TextUtils.isEmpty(discountAmount))
                    {
                        if (amountLeft >= Float.parseFloat(discountAmount))
                        {
                            amountLeft -= Float.parseFloat(discountAmount);
                            discountCheckBox.setChecked(false);
                        }
                    }
                }
            } else
            {
                if (!TextUtils.isEmpty(discountAmount))
                {
                    if (amountLeft >= Float.parseFloat(discountAmount))
                    {
                        amountLeft -= Float.parseFloat(discountAmount);
                        discountCheckBox.setChecked(false);
                    }
                }
            }
            if (!TextUtils.isEmpty(pointAmount))
            {
                if (amountLeft >= Float.parseFloat(pointAmount))
                {
                    amountLeft -= Float.parseFloat(pointAmount);
                    consumeCheckBox.setChecked(false);
                }
            }
            if (!TextUtils.isEmpty(walletAmount))
            {
                if (amountLeft >= Float.parseFloat(walletAmount))
                {
                    amountLeft -= Float.parseFloat(walletAmount);
                    cashCheckBox.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onOrderSubmitted()
    {
        // Asks the presenter to remove each item that has a cartId from the cart, then closes the
        // screen after 1.5 seconds. Items without a cartId are skipped.
        if (orderData != null && orderData.getData() != null && orderData.getData().size() > 0)
        {
            // Reuses the loading dialog while the cart removals are requested.
            showLoading();
            for (OrderProductVo vo : orderData.getData())
            {
                if (!TextUtils.isEmpty(vo.getCartId()))
                {
                    // The last argument is true only for flag "1", telling the presenter which
                    // cart the item belongs to.
                    presenter.deleteCartItem(activity_order_confirm, token, vo.getCartId(), "1".equals(bossFlag));
                }
            }
            // The Handler is created on the calling thread's looper, so the close runs there after
            // the delay.
            new Handler().postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        dismissCartDialog();
                        finish();
                    }


                }, 1500);
        }

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tbr_order_confirm_select_address:
                openAddressPicker();
                break;
            default:
                break;
        }
    }

    private void openAddressPicker()
    {
        // The "edit" extra is set to true, and request code 0 is what onActivityResult checks for.
        Intent intent = new Intent(this, AddrActivity.class);
        intent.putExtra("edit", true);
        // Set before leaving: onRestart runs before onActivityResult, and a reload there would
        // overwrite the picked address.
        addressChanged = true;
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        // Re-read on each restart, so a token saved while this screen was in the background takes
        // effect.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        if (TextUtils.isEmpty(token))
        {
            showLoginTips(activity_order_confirm);
        } else
        {
            // Once the address list has been opened, the reload is skipped, so the address and
            // addressId set in onActivityResult are kept.
            if (!addressChanged)
            {
                loadProducts();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the address picker's code 0 with RESULT_OK changes anything; a cancelled pick
        // leaves the shown address and addressId as they were.
        if (requestCode == 0)
        {
            if (resultCode == RESULT_OK)
            {
                addressChanged = true;

                // Replaces the shown receiver and address, and the addressId sent by the next
                // flag-"1" submit.
                AddrDataVo vo = (AddrDataVo) data.getExtras().getSerializable("bean");
                receiverView.setText(vo.getAcceptName());
                mobileView.setText(vo.getMobile());
                addressView.setText(vo.getFullAddress());
                addressId = vo.getId();
            }
        }


    }


}
