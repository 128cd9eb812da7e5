/*
 * onCreate sets the title, enables JavaScript and installs both clients before loading the url, so
 * progress from the first load already reaches the bar. The Unbinder from onCreate is released in
 * onDestroy.
 */
package com.zenrilin.meiye.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zenrilin.meiye.R;

/**
 * Shows the page of the "url" extra under the "title" extra. The bar follows the page's loading
 * and hides once it is done.
 */
public class WebViewActivity extends AppCompatActivity {

    ImageView iv_back;
    TextView tv_title;
    WebView wv_web;
    NumberProgressBar progressbar;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        unbinder = ButterKnife.bind(this);

        iv_back.setVisibility(View.VISIBLE);
        // A missing title extra gives null, which TextView shows as empty text.
        tv_title.setText(getIntent().getStringExtra("title"));

        wv_web.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view, not in another browser.
        wv_web.setWebViewClient(new WebViewClient());
        wv_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                // At 100 the bar is hidden, and a later load that reports lower progress shows it
                // again.
                progressbar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        wv_web.loadUrl(getIntent().getStringExtra("url"));
    }

    void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is always set in onCreate, so it is non-null here.
        unbinder.unbind();
    }
}
