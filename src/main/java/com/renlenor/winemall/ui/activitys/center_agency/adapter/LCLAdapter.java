/*
 * String-typed adapter on the item_agent_benifit_item layout. Its convert sets nothing, so each
 * row shows the layout's own content and the list only sets how many rows appear.
 */
package com.renlenor.winemall.ui.activitys.center_agency.adapter;

import android.content.Context;

import com.renlenor.winemall.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LCLAdapter extends CommonAdapter<String> {

    public LCLAdapter(final Context context, final List<String> datas) {
        super(context, R.layout.item_agent_benifit_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {
    }
}
