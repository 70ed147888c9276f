/*
 * Binds each supported bank to a row with its logo and name, and posts a BankChooseEvent carrying
 * that bank whenever the row is tapped. Unlike the saved-card list, it has no mode switch and does
 * not close the page; whatever subscribes to the event decides what the choice does.
 */
package com.renlenor.winemall.ui.activitys.bankcard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.BankBean;
import com.renlenor.winemall.net.ImageLoader;
import com.renlenor.winemall.ui.event.BankChooseEvent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe	: 支持的银行列表
 */

public class BankCardSupportAdapter extends CommonAdapter<BankBean> {



    public BankCardSupportAdapter(Context context, List<BankBean> datas) {
        this(context, R.layout.item_bank_card_support, datas);
    }
    private BankCardSupportAdapter(Context context, int layoutId, List<BankBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final BankBean bankBean, int position) {

        ImageView ivIcon = holder.getView(R.id.iv_icon);
        ImageLoader.loadImage(mContext,bankBean.getPic_url(),ivIcon);

        holder.setText(R.id.tv_bank_name,  bankBean.getName());

        holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every tap posts a new event, so tapping the same row twice delivers that bank
                // twice.
                EventBus.getDefault().post(new BankChooseEvent(bankBean));
            }
        });
    }

}
