/*
 * Shows message entities in a RecyclerView list. Each entry gets one item_msg row, and the
 * message's content is written into that row's text view. The list passed to the constructor is
 * handed straight to the base adapter.
 */
package com.renlenor.winemall.ui.activitys.msg.adapter;

import android.content.Context;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.MsgEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 消息的adapter
 */
public class PersonMsgAdapter extends CommonAdapter<MsgEntity> {

    public PersonMsgAdapter(Context context, List<MsgEntity> datas) {
        // The public constructor fixes the row layout, so callers pass only a context and the
        // list.
        this(context, R.layout.item_msg, datas);
    }

    private PersonMsgAdapter(Context context, int layoutId, List<MsgEntity> datas) {
        super(context, layoutId, datas);

    }

    @Override
    protected void convert(ViewHolder holder, MsgEntity msg, int position) {
        holder.setText(R.id.tv_msg, msg.getContent());
    }
}
