/*
 * Hosts the main screen: five bottom tabs, each tied to one content fragment shown in the same
 * container. The presenter is created and refreshed during BaseActivity.onCreate. Only when
 * onDataReady is called are the fragments built, the home tab selected and runtime permissions
 * requested. After that, each tab tap recolors the tab bar and hides the current fragment while
 * adding or showing the chosen one. Each fragment is tagged by its class name, so later taps reuse
 * the instance already in the manager. The back key sends the user to the launcher instead of
 * closing the activity.
 */
package com.zenrilin.meiye.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.SplashPresenter;
import com.zenrilin.meiye.ui.fragment.DiscoverFragment;
import com.zenrilin.meiye.ui.fragment.HomeFragment;
import com.zenrilin.meiye.ui.fragment.MineFragment;
import com.zenrilin.meiye.ui.fragment.OrderGoodsFragment;
import com.zenrilin.meiye.ui.fragment.VideoFragment;
import com.zenrilin.meiye.ui.view.SplashView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class HomeActivity extends BaseActivity<SplashPresenter> implements SplashView {

    @BindView(R.id.tv_home)
    TextView tv_home;
    @BindView(R.id.tv_mall)
    TextView tv_mall;
    @BindView(R.id.tv_discover)
    TextView tv_discover;
    @BindView(R.id.tv_videos)
    TextView tv_videos;
    @BindView(R.id.tv_mine)
    TextView tv_mine;

    private FragmentManager fragmentManager;
    private Fragment currentFragment;

    /**
     * All five stay null until initFragments runs, so a tab tap before onDataReady passes null to
     * switchFragment, which returns at once without touching the still-null fragmentManager.
     */
    private HomeFragment homeFragment;
    private OrderGoodsFragment orderGoodsFragment;
    private DiscoverFragment discoverFragment;
    private VideoFragment videoFragment;
    private MineFragment mineFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initPresenter() {
        presenter = new SplashPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        initFragments();
        requestPermissions();
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        orderGoodsFragment = new OrderGoodsFragment();
        homeFragment = new HomeFragment();
        discoverFragment = new DiscoverFragment();
        videoFragment = new VideoFragment();
        mineFragment = new MineFragment();

        // A fragment with a matching class-name tag may already be in the manager, for example
        // after the activity is recreated; for each such tag the transaction queues a remove
        // before the home fragment goes in.
        if (fragmentManager.findFragmentByTag(discoverFragment.getClass().getName()) != null) {
            fragmentTransaction.remove(discoverFragment);
        }
        if (fragmentManager.findFragmentByTag(videoFragment.getClass().getName()) != null) {
            fragmentTransaction.remove(videoFragment);
        }
        if (fragmentManager.findFragmentByTag(mineFragment.getClass().getName()) != null) {
            fragmentTransaction.remove(mineFragment);
        }
        if (fragmentManager.findFragmentByTag(orderGoodsFragment.getClass().getName()) != null) {
            fragmentTransaction.remove(orderGoodsFragment);
        }


        //默认加入首页fragment
        fragmentTransaction.replace(R.id.layout_home_content, homeFragment, homeFragment.getClass().getName());
        // currentFragment must point at the home fragment so the first tab switch hides it and a
        // tap on home itself is ignored.
        currentFragment = homeFragment;
        updateTabs(tv_home);
        // commitAllowingStateLoss lets the transaction go through even if onDataReady arrives
        // after the activity state was saved; the cost is that this change is not kept in the
        // saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @OnClick({R.id.tv_home, R.id.tv_mall, R.id.tv_discover, R.id.tv_videos, R.id.tv_mine})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.tv_home:
                updateTabs(tv_home);
                switchFragment(homeFragment);
                break;
            case R.id.tv_mall:
                updateTabs(tv_mall);
                switchFragment(orderGoodsFragment);
                break;
            case R.id.tv_discover:
                updateTabs(tv_discover);
                switchFragment(discoverFragment);
                break;
            case R.id.tv_videos:
                updateTabs(tv_videos);
                switchFragment(videoFragment);
                break;
            case R.id.tv_mine:
                updateTabs(tv_mine);
                switchFragment(mineFragment);
                break;
        }
    }

    /**
     * Resets all five tabs to black text and their off icon, then colors the given tab with the
     * main color and picks its on icon by id; a view with any other id gets only the color.
     */
    private void updateTabs(TextView item) {
        tv_home.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_home.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.ic_home_off), null, null);
        tv_mall.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_mall.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.ic_mall_off), null, null);
        tv_discover.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_discover.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.ic_find_off), null, null);
        tv_videos.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_videos.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.ic_video_off), null, null);
        tv_mine.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_mine.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.ic_mine_off), null, null);

        item.setTextColor(ContextCompat.getColor(this, R.color.main_color));
        switch (item.getId()) {
            case R.id.tv_home:
                item.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.ic_home_on), null, null);
                break;
            case R.id.tv_mall:
                item.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.ic_mall_on), null, null);
                break;
            case R.id.tv_discover:
                item.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.ic_find_on), null, null);
                break;
            case R.id.tv_videos:
                item.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.ic_video_on), null, null);
                break;
            case R.id.tv_mine:
                item.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.ic_mine_on), null, null);
                break;
        }
    }

    private void switchFragment(Fragment fragment) {
        // Tapping the tab already showing does nothing; fragment is null only before
        // initFragments.
        if (fragment == null || fragment.equals(currentFragment)) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }

        // The tag decides add versus show. The first tap on the mall tab finds no
        // OrderGoodsFragment tag and adds the fragment. After switching away, the next mall tap
        // finds the tag and only shows the hidden instance, keeping its state.
        if (fragmentManager.findFragmentByTag(fragment.getClass().getName()) == null) {
            fragmentTransaction.add(R.id.layout_home_content, fragment, fragment.getClass().getName());
        } else {
            fragmentTransaction.show(fragment);
        }
        currentFragment = fragment;
        // Plain commit, unlike initFragments, throws if called after the activity state has been
        // saved.
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts the launcher's home intent and consumes the key, so this activity stays in its
        // task rather than being finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base onDestroy clears the view bindings.
        presenter.release();
        super.onDestroy();
    }

    //申请权限
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission result per requested name; the consumer only logs it,
        // so nothing here reacts to a denial.
        rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    Log.d(logTag, permission.name + " is granted.");
                } else if (permission.shouldShowRequestPermissionRationale) {
                    Log.d(logTag, permission.name + " is denied. More info should be provided.");
                } else {
                    Log.d(logTag, permission.name + " is denied.");
                }
            }
        });
    }
}
