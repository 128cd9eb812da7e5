/*
 * Shows the "mine" tab: a greeting and a menu of table rows whose visibility depends on the
 * signed-in user's type and verification status. onStart reads the login token from the "Meiye"
 * preferences and either shows a login prompt or asks MinePresenter for the profile, which arrives
 * through showProfile. showProfile sets the greeting and the rows, may open a verification dialog,
 * and stores the user type under "boss", where HomeFragment reads it. Every listed menu tap goes
 * through operate, which checks the token for most entries before handing navigation to the
 * presenter.
 */
package com.zenrilin.meiye.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.MinePresenter;
import com.zenrilin.meiye.model.user.profile.ProfileDataVo;
import com.zenrilin.meiye.ui.activity.user.AuthenticationActivity;
import com.zenrilin.meiye.ui.view.ProfileView;
import com.zenrilin.meiye.utils.AppUpdateUtils;

/** description : 我的fragment */

public class MineFragment extends BaseFragment<MinePresenter> implements ProfileView {

  private String token;

  private ProfileDataVo profile;

  /**
   * Verification status from the last profile that carried one; operate uses it to answer taps on
   * the verification row.
   */
  private String status;

  /**
   * User type of the last profile that had one, and the value saveBossFlag stores; it stays null
   * until such a profile arrives.
   */
  private String userType;

  @BindView(R.id.fragment_mine)
  FrameLayout fragment_mine;

  @BindView(R.id.tv_mine_name)
  TextView tv_mine_name;

  @BindView(R.id.tv_mine_grade_name)
  TextView tv_mine_grade_name;

  @BindView(R.id.tbr_mine_authentication)
  TableRow tbr_mine_authentication;

  @BindView(R.id.tbr_mine_orders)
  TableRow tbr_mine_orders;

  @BindView(R.id.tbr_mine_caigou)
  TableRow tbr_mine_caigou;

  @BindView(R.id.tbr_mine_sale)
  TableRow tbr_mine_sale;

  @BindView(R.id.tbr_mine_addr)
  TableRow tbr_mine_addr;

  @BindView(R.id.tbr_mine_member_manage)
  TableRow tbr_mine_member_manage;

  @BindView(R.id.tbr_mine_stock)
  TableRow tbr_mine_stock;

  @BindView(R.id.tbr_mine_withdraw)
  TableRow tbr_mine_withdraw;

  @BindView(R.id.tbr_member_received_payments)
  TableRow tbr_member_received_payments;

  @BindView(R.id.tbr_mine_scare_buying)
  TableRow tbr_mine_scare_buying;

  @OnClick({
    R.id.civ_mine_avatar,
    R.id.tbr_mine_profile,
    R.id.tbr_mine_cart,
    R.id.tbr_mine_caigou,
    R.id.tbr_mine_stock,
    R.id.tbr_mine_sale,
    R.id.tbr_mine_member_manage,
    R.id.tbr_mine_integral,
    R.id.tbr_mine_orders,
    R.id.tbr_mine_withdraw,
    R.id.tbr_member_received_payments,
    R.id.tbr_mine_settings,
    R.id.tbr_mine_addr,
    R.id.tbr_mine_authentication,
    R.id.tbr_mine_scare_buying,
    R.id.tbr_mine_create_profile,
    R.id.tbr_mine_member_register,
    R.id.tbr_mine_test
  })
  void operate(View view) {
    // Most entries need a token and show the login prompt without one. The avatar instead sends a
    // logged-out user to the login screen. Received payments, scare buying, integral, settings and
    // test open with no token check.
    switch (view.getId()) {
      case R.id.civ_mine_avatar:
        if (TextUtils.isEmpty(token)) {
          presenter.navigateToLogin();
        }
        else {
          presenter.openProfile();
        }
        break;
      case R.id.tbr_mine_profile:
        if (TextUtils.isEmpty(token)) {
          showFMLoginTips(fragment_mine);
        }
        else {
          presenter.openProfile();
        }
        break;
      case R.id.tbr_mine_addr:
        if (TextUtils.isEmpty(token)) {
          showFMLoginTips(fragment_mine);
        }
        else {
          presenter.openAddress();
        }
        break;
      case R.id.tbr_mine_cart:
        if (TextUtils.isEmpty(token)) {
          showFMLoginTips(fragment_mine);
        }
        else {
          presenter.openCart();
        }
        break;
      case R.id.tbr_mine_authentication:
        if (TextUtils.isEmpty(token)) {
          showFMLoginTips(fragment_mine);
        }
        else {
          // Status "2" and status "1" only show a message. Any other non-empty status, e.g. "3",
          // reopens verification with that status, and an empty status does nothing.
          if (!TextUtils.isEmpty(status)) {
            if ("2".equals(status)) {
              showSnackbar(fragment_mine, "您的资料正在审核中,请耐心等候");
            }
            else if ("1".equals(status)) {
              showSnackbar(fragment_mine, "您的信息已认证成功");
            }
            else {
              presenter.openAuthentication(status);
            }
          }
        }
        break;
      case R.id.tbr_mine_member_register:
      // Both rows lead to the same register screen.
      case R.id.tbr_mine_create_profile:
        if (TextUtils.isEmpty(token)) {
          showFMLoginTips(fragment_mine);
        }
        else {
          presenter.openRegister();
        }
        break;
      case R.id.tbr_mine_stock:
        if (TextUtils.isEmpty(token)) {
          showFMLoginTips(fragment_mine);
        }
        else {
          presenter.openMall();
        }
        break;
      case R.id.tbr_mine_caigou:
        if (TextUtils.isEmpty(token)) {
          showFMLoginTips(fragment_mine);
        }
        else {
          presenter.openPendingOrders();
        }
        break;
      case R.id.tbr_mine_sale:
        if (TextUtils.isEmpty(token)) {
          showFMLoginTips(fragment_mine);
        }
        else {
          presenter.openSaleOrders();
        }
        break;

      case R.id.tbr_mine_orders:
        if (TextUtils.isEmpty(token)) {
          showFMLoginTips(fragment_mine);
        }
        else {
          presenter.openOrders();
        }
        break;

      case R.id.tbr_mine_withdraw:
        if (TextUtils.isEmpty(token)) {
          showFMLoginTips(fragment_mine);
        }
        else {
          presenter.openWithdraw();
        }
        break;
      case R.id.tbr_member_received_payments:
        presenter.openReceivedPayments();
        break;
      case R.id.tbr_mine_scare_buying:
        presenter.openScareBuying();
        break;
      case R.id.tbr_mine_integral:
        presenter.openIntegral();
        break;
      case R.id.tbr_mine_settings:
        presenter.openSettings();
        break;
      case R.id.tbr_mine_test:
        presenter.openTest();
        break;
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_mine;
  }

  @Override
  protected void initPresenter() {
    presenter = new MinePresenter(getActivity(), this);
    presenter.refresh();
  }

  @Override
  public void onDataReady() {

  }

  @Override
  public void onStart() {
    token = getActivity().getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
    // Logged-out users see a placeholder greeting and no grade; the profile is requested only when
    // a token exists.
    if (TextUtils.isEmpty(token)) {
      tv_mine_name.setText("请登录");
      tv_mine_grade_name.setText("");
    }
    else {
      presenter.loadProfile(fragment_mine, token);
    }
    super.onStart();
  }

  @Override
  public void onDestroyView() {
    presenter.release();
    super.onDestroyView();
  }

  @Override
  public void showProfile(final ProfileDataVo profile) {
    this.profile = profile;
    // A null profile, or one without a type, changes no views but still reaches saveBossFlag,
    // which then stores the previous userType.
    if (this.profile != null && !TextUtils.isEmpty(this.profile.getUserType())) {
      userType = this.profile.getUserType();
      String appellation;
      // Greets by nickname, and falls back to the name when the nickname is empty.
      if (TextUtils.isEmpty(this.profile.getNickName())) {
        appellation = this.profile.getName();
      }
      else {
        appellation = this.profile.getNickName();
      }
      // Type "1" shows the stock, purchase, sale and address rows and hides withdraw, verification
      // and orders. Type "2" only hides the address row. Type "3" shows orders and withdraw and
      // hides the other four. Any other type leaves the rows as they were.
      if ("1".equals(this.profile.getUserType())) {
        tv_mine_name.setText("您好,管理员: " + appellation);
        tbr_mine_stock.setVisibility(View.VISIBLE);
        tbr_mine_caigou.setVisibility(View.VISIBLE);
        tbr_mine_sale.setVisibility(View.VISIBLE);
        tbr_mine_withdraw.setVisibility(View.GONE);
        tbr_mine_addr.setVisibility(View.VISIBLE);
        tbr_mine_authentication.setVisibility(View.GONE);
        tbr_mine_orders.setVisibility(View.GONE);
      }
      else if ("2".equals(this.profile.getUserType())) {
        tv_mine_name.setText("您好,职工: " + appellation);
        tbr_mine_addr.setVisibility(View.GONE);
      }
      else if ("3".equals(this.profile.getUserType())) {
        tv_mine_name.setText("您好,会员: " + appellation);
        tbr_mine_orders.setVisibility(View.VISIBLE);
        tbr_mine_addr.setVisibility(View.GONE);
        tbr_mine_caigou.setVisibility(View.GONE);
        tbr_mine_sale.setVisibility(View.GONE);
        tbr_mine_withdraw.setVisibility(View.VISIBLE);
        tbr_mine_stock.setVisibility(View.GONE);
      }
      tv_mine_grade_name.setText(profile.getUserGradeName());
      // Runs after the type block, so it can show the verification row again even for type "1". A
      // status of "0", or no status at all, shows the row and a prompt with title "1". Status "3"
      // shows the failure reason with title "3". Other statuses leave the row as the type block
      // set it, and the status field changes only when the status is non-empty.
      if (!TextUtils.isEmpty(this.profile.getStatus())) {
        status = this.profile.getStatus();
        if ("0".equals(this.profile.getStatus())) {
          tbr_mine_authentication.setVisibility(View.VISIBLE);
          showAuthDialogRes(R.string.go_2_auth, "1");
        }
        else if ("3".equals(this.profile.getStatus())) {
          tbr_mine_authentication.setVisibility(View.VISIBLE);
          showAuthDialog("用户认证失败,是否重新进行认证？\n (失败原因: " + this.profile.getPersonComment() + ")", "3");
        }
      }
      else {
        tbr_mine_authentication.setVisibility(View.VISIBLE);
        showAuthDialogRes(R.string.go_2_auth, "1");
      }
    }
    saveBossFlag();
  }

  private void saveBossFlag() {
    // commit writes synchronously; a failed write is not retried.
    getActivity().getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit().putString("boss", userType).commit();
  }

  /**
   * When confirmed, opens AuthenticationActivity with the given code as its "title" extra.
   */
  private void showAuthDialog(String message, final String title) {
    AppUpdateUtils.showMessageDialog(getActivity(), R.string.warm_tips, message, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
        intent.putExtra("title", title);
        startActivity(intent);
      }
    });
  }

  /**
   * Same as showAuthDialog, except that the message is a string resource id; it is used for the
   * standard verification prompt.
   */
  private void showAuthDialogRes(int messageRes, final String title) {
    AppUpdateUtils.showMessageDialogRes(getActivity(), R.string.warm_tips, messageRes, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
        intent.putExtra("title", title);
        startActivity(intent);
      }
    });
  }
}
