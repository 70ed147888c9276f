/*
 * The search entry screen keeps a search history in preferences as a JSON array of strings. On
 * start, the stored list is loaded into hotSearchData and shown as tags. The keyboard's search
 * action adds a new keyword to the list, saves it and opens the results; tapping a tag opens the
 * results for that tag. In both cases this screen closes after starting the results screen. The
 * clear button empties the list, redraws the tags and saves the empty array.
 */
package com.renlenor.winemall.ui.activitys.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.alibaba.fastjson.JSON;
import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.view.ClearEditText;
import com.youth.xframe.utils.XPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {


    @BindView(R.id.edittxt_phone)
    ClearEditText mEditText;
    @BindView(R.id.tcl_search_history)
    TagContainerLayout mTagContainerLayout;
    /**
     * SearchResultActivity writes to the same key, so the two screens share one history list.
     */
    private static final String KEY = "Search_history";


    /**
     * 启动这个Activity的Intent
     *
     * @param context
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        setStatusBar();
        initEditListener();
    }

    private void initEditListener() {
        // Keeps the text on one horizontally scrolling line instead of wrapping it.
        mEditText.setHorizontallyScrolling(true);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goSearch();
                }
                // Returning false leaves the action unconsumed, so the editor still runs its
                // default handling.
                return false;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLocalData();
    }

    public void initHistoryView() {
        // The whole list is passed each time, so this is called after every change to redraw all
        // the tags.
        mTagContainerLayout.setTags(hotSearchData);
        mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                goResultPage(text);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
    }

    /**
     * Created in the instance initializer, so the list exists before initData or any click handler
     * can touch it.
     */
    private List<String> hotSearchData;

    {
        hotSearchData = new ArrayList<>();
    }

    public void getLocalData() {
        String jsonString = (String) XPreferencesUtils.get(KEY, "");
        // When parsing gives null, the in-memory list and the tags are left untouched.
        List<String> strings = JSON.parseArray(jsonString, String.class);
        if (strings != null) {
            // Clearing before copying stops repeated loads from adding duplicate entries.
            hotSearchData.clear();
            hotSearchData.addAll(strings);
            initHistoryView();
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_clear_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                closePage();
                break;
            case R.id.tv_clear_history:
                clearSearchData();
                break;
            default:
                break;
        }
    }

    private void clearSearchData() {
        // The list is emptied, then the tags are redrawn, then the empty array overwrites the
        // stored history.
        hotSearchData.clear();
        initHistoryView();
        setData();
    }

    private void goSearch() {
        // The keyword is not trimmed, so "wine" and "wine " are stored as separate history
        // entries.
        String keyword = mEditText.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            // A repeated keyword is not added again but still opens the results; for example,
            // history [a, b] with the search "b" stays [a, b].
            if (!hotSearchData.contains(keyword)) {
                hotSearchData.add(keyword);
                setData();
                initHistoryView();
            }
            goResultPage(keyword);
        }

    }

    private void goResultPage(String keyword) {
        SearchResultActivity.open(this, keyword);
        closePage();
    }

    public void setData() {
        // The whole list is serialized each time, so the stored value always matches hotSearchData
        // after a change.
        String jsonString = JSON.toJSONString(hotSearchData);
        XPreferencesUtils.put(KEY, jsonString);

    }
}
