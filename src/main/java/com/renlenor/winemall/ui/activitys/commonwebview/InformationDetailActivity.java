/*
 * Shows an HTML string, passed in through the launching Intent, inside a WebView. open() puts the
 * string under the PARAM_1 extra, and initVariables reads it back into stringExtra. initView then
 * configures the WebView, loads that string and sets up the toolbar, so it relies on initVariables
 * having run first.
 */
package com.renlenor.winemall.ui.activitys.commonwebview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.view.CommonToolBar;

public class InformationDetailActivity extends BaseActivity{
    /**
     * Extra key shared by open() and initVariables; both must use the same key for the content to
     * arrive.
     */
    private static String PARAM_1="PARAM_1";
    private String stringExtra;

    public static void open(Context context,String CONTENT){
        Intent i=new Intent(context,InformationDetailActivity.class);
        i.putExtra(PARAM_1,CONTENT);
        context.startActivity(i);
    }

    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.wb_content)
    WebView webView;
    @Override
    public void initVariables() {
        super.initVariables();
        stringExtra = getIntent().getStringExtra(PARAM_1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_infomation_detail;
    }

    @Override
    public void initView() {
        WebSettings webSettings =webView.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        // Together with overview mode on the next line, this makes the page lay out at its own
        // width and then scale to fit the screen.
        webSettings.setUseWideViewPort(true);//关键点
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        // Calling toString on the Spanned keeps only the characters, so the markup is stripped
        // before the WebView receives it as text/html.
        Spanned spanned = Html.fromHtml(stringExtra);
        // There is no base URL or history URL; the data is rendered as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, spanned.toString(), "text/html","utf-8",null);
        initToolBar();
    }

    /**
     * 初始化Toolbar
     */
    private void initToolBar() {
        toolbar.setRightInVisable();
        toolbar.setTitle("");
    }
}
