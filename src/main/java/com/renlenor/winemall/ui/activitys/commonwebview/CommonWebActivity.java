/*
 * The static open method puts the url into an intent extra. initVariables reads it back, and
 * initView loads it, so initView relies on initVariables having run first. Page titles arrive
 * through the WebChromeClient and replace the toolbar text set in initToolBar.
 */
package com.renlenor.winemall.ui.activitys.commonwebview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.view.CommonToolBar;

/**
 * Shows a web page by its url, titled with the page's own title. Links open in the same view;
 * the toolbar's back closes the page.
 */
public class CommonWebActivity extends BaseActivity {
    private static String PARAM_1 = "PARAM_1";
    private String url;

    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.wb_content)
    WebView webView;

    public static void open(Context context, String url) {
        Intent i = new Intent(context, CommonWebActivity.class);
        i.putExtra(PARAM_1, url);
        context.startActivity(i);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // Null when the activity is started without the extra, for instance not through open;
        // initView then loads nothing.
        url = getIntent().getStringExtra(PARAM_1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    public void initView() {
        initToolBar();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Together with overview mode, this makes a page that declares a wider layout open zoomed
        // out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Without a WebViewClient, a clicked link would be handed to another app instead of
        // loading in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                toolbar.setTitle(title);
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initToolBar() {
        toolbar.setRightInVisable();
        // Cleared so no stale text shows before onReceivedTitle supplies the page's title.
        toolbar.setTitle("");
        toolbar.setLeftClickListener(new CommonToolBar.LeftClickListener() {
            @Override
            public void onLeftClick() {
                closePage();
            }
        });
    }
}
