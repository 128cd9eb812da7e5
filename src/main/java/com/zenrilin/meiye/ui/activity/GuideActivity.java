/*
 * Shows the first-run intro as a swipeable pager of two inflated layouts, with a row of indicator
 * dots kept in step with the visible page. Tapping a dot jumps to its page. The enter button on
 * the last page opens WelcomeActivity, records a true preference keyed by the app's version name,
 * and finishes. onPause writes the same preference and finishes too, so leaving the screen by any
 * path marks the guide as seen for this version.
 */
package com.zenrilin.meiye.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.ui.adapter.ViewPagerAdapter;
import com.zenrilin.meiye.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	private List<View> pageViews;
	private ImageView[] dots;

	private int currentIndex;

	private TextView enterButton;
	private String versionName;

	private static final int[] guideLayouts = {
			R.layout.activity_guide1, R.layout.activity_guide2
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		pageViews = new ArrayList<>();
		// If the package lookup fails, versionName stays null and neither enterApp nor onPause
		// records the preference.
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < guideLayouts.length; i++) {
			View view = LayoutInflater.from(this).inflate(guideLayouts[i], null);
			// Only the last page gets the enter button; its String tag "enter" is what onClick
			// uses to tell it apart from the dots' Integer tags.
			if (i == guideLayouts.length - 1) {
				enterButton = (TextView) view.findViewById(R.id.tv_enter_now);
				enterButton.setTag("enter");
				enterButton.setOnClickListener(this);
			}
			pageViews.add(view);
		}
		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		adapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new PageChangeListener());
		initDots();
	}

	/**
	 * 初始化点
	 */
	private void initDots() {
		// Assumes the dots container already holds at least one ImageView child per guide layout,
		// in page order; each dot's tag is its page index.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_guide_dots);
		dots = new ImageView[guideLayouts.length];
		for (int i = 0; i < guideLayouts.length; i++) {
			dots[i] = (ImageView) linearLayout.getChildAt(i);
			dots[i].setImageResource(R.mipmap.ic_point_off);
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);
		}
		currentIndex = 0;
		dots[currentIndex].setImageResource(R.mipmap.ic_point_on);
	}

	/**
	 * 切换到指定页面
	 */
	private void goToPage(int position) {
		if (position >= 0 && position < guideLayouts.length) {
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * 重新设置点
	 */
	private void updateDots(int position) {
		// Skips when the page is already current. E.g. when tapping dot 1 from page 0,
		// setCurrentItem makes the pager report page 1; this call swaps the icons and sets
		// currentIndex to 1, so the explicit call in onClick then does nothing.
		if (position >= 0 && position <= guideLayouts.length && currentIndex != position) {
			dots[position].setImageResource(R.mipmap.ic_point_on);
			dots[currentIndex].setImageResource(R.mipmap.ic_point_off);
			currentIndex = position;
		}
	}

	@Override
	public void onClick(View v) {
		// equals on an Integer tag returns false, so every dot falls through to the cast below.
		if (v.getTag().equals("enter")) {
			enterApp();
		} else {
			int position = (Integer) v.getTag();
			goToPage(position);
			updateDots(position);
		}
	}

	/**
	 * 进入应用并记录已看过引导页
	 */
	private void enterApp() {
		startActivity(new Intent(this, WelcomeActivity.class));
		if (!TextUtils.isEmpty(versionName)) {
			PrefsUtils.putPrefBoolean(GuideActivity.this, versionName, true);
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!TextUtils.isEmpty(versionName)) {
			PrefsUtils.putPrefBoolean(GuideActivity.this, versionName, true);
		}
		finish();
	}

	/**
	 * 页面改变事件
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			updateDots(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
}
