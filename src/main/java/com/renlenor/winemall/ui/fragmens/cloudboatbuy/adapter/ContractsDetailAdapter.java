/*
 * Lists the wines of a contract with cover image, English and Chinese names, and three per-box
 * prices: contract, group and trade. Tapping a row opens the wine detail screen, passing a new
 * WineEntity that carries only the tapped wine's id and name.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.WineEntity;
import com.renlenor.winemall.net.ImageLoader;
import com.renlenor.winemall.ui.activitys.winedetail.WineDetailActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/***
 * @Description: 合约详情
 */
public class ContractsDetailAdapter extends CommonAdapter<WineEntity> {

    public ContractsDetailAdapter(Context context, List<WineEntity> datas) {
        this(context, R.layout.item_cloud_boat_buy_contracts_detail, datas);
    }

    private ContractsDetailAdapter(Context context, int layoutId, List<WineEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final WineEntity entity, int position) {
        ImageView mImageView = holder.getView(R.id.iv_icon);
        // The cover image value goes straight to the loader with no host prefix added.
        ImageLoader.loadImage(mContext, entity.getCoverimage(), mImageView);
        holder.setText(R.id.tv_english_name, entity.getEn_name());
        holder.setText(R.id.tv_name, entity.getName());

        // Each price is wrapped as "¥" + value + "/箱", so a contract price of 120 shows as ¥120/箱.
        holder.setText(R.id.tv_purchase_price, "¥" + entity.getContract_price() + "/箱");
        holder.setText(R.id.tv_group_buying_price, "¥" + entity.getGroup_price() + "/箱");
        holder.setText(R.id.tv_trade_price, "¥" + entity.getTrade_price() + "/箱");

        //详情
        holder.setOnClickListener(R.id.item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets a fresh entity holding only id and name. Any other field
                // of the row's entity is left at its default in what is passed.
                WineEntity wineEntity = new WineEntity();
                wineEntity.setId(entity.getId());
                wineEntity.setName(entity.getName());
                WineDetailActivity.open(mContext, wineEntity);
            }
        });
    }
}
