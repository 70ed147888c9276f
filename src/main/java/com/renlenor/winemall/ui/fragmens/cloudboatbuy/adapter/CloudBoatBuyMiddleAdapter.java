/*
 * Binds wines into rows that alternate sides by position parity. Even positions hide view_left,
 * show view_right and fill the views whose ids end in _1. Odd positions do the reverse and fill
 * the views without the suffix. Every row opens the wine detail screen when its card is tapped.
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
 * @Title: CloudBoatBuyMiddleAdapter
 * @Description: 云购船中部
 */
public class CloudBoatBuyMiddleAdapter extends CommonAdapter<WineEntity> {

    public CloudBoatBuyMiddleAdapter(Context context, List<WineEntity> datas) {
        this(context, R.layout.item_cloud_boat_buy_middle_view, datas);
    }

    private CloudBoatBuyMiddleAdapter(Context context, int layoutId, List<WineEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final WineEntity entity, int position) {
        // A new listener replaces the old one on each bind, so a recycled holder opens the wine
        // now bound to it.
        holder.setOnClickListener(R.id.card_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WineDetailActivity.open(mContext, entity);
            }
        });
        //item左右交替显示数据
        if (position % 2 == 0) {
            // Even position, e.g. 0 or 2: the left block is hidden and the right block is filled.
            // Both visibilities are set on every bind because a recycled holder may still carry
            // the other parity's state.
            holder.setVisible(R.id.view_left, false);
            holder.setVisible(R.id.view_right, true);
            holder.setText(R.id.tv_wine_name_1, entity.getName());
            holder.setText(R.id.tv_wine_en_name_1, entity.getEn_name());
            // Appending the empty string turns the age into a String, so the text overload of
            // setText is used.
            holder.setText(R.id.tv_year_1, entity.getAge() + "");
            holder.setText(R.id.tv_dengji_1, entity.getGrade());
            holder.setText(R.id.tv_dushu_1, entity.getAlcohol());
            holder.setText(R.id.tv_wine_area_1, entity.getArea());
            holder.setText(R.id.tv_jiuzhuang_1, entity.getChateau());
            holder.setText(R.id.tv_putao_1, entity.getComponent());
            ImageView mImageView = holder.getView(R.id.iv_product_1);
            // The background value is passed to the loader as it is, without the image host prefix
            // used elsewhere.
            ImageLoader.loadImage(mContext, entity.getBackground(), mImageView);
        } else {
            // Odd position, e.g. 1 or 3: the left block is shown, the right block is hidden, and
            // the views without the _1 suffix receive the data.
            holder.setVisible(R.id.view_left, true);
            holder.setVisible(R.id.view_right, false);
            holder.setText(R.id.tv_wine_name, entity.getName());
            holder.setText(R.id.tv_wine_en_name, entity.getEn_name());
            holder.setText(R.id.tv_year, entity.getAge() + "");
            holder.setText(R.id.tv_dengji, entity.getGrade());
            holder.setText(R.id.tv_dushu, entity.getAlcohol());
            holder.setText(R.id.tv_wine_area, entity.getArea());
            holder.setText(R.id.tv_jiuzhuang, entity.getChateau());
            holder.setText(R.id.tv_putao, entity.getComponent());
            ImageView mImageView = holder.getView(R.id.iv_product);
            ImageLoader.loadImage(mContext, entity.getBackground(), mImageView);
        }

    }
}
