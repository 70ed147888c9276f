/*
 * Each holder makes one full-size, centre-cropped ImageView and keeps it in a field. On bind, it
 * loads the BannerTopBean's path into that view through ImageLoader.loadSubImage. createView must
 * therefore run before onBind on the same holder.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renlenor.winemall.entity.BuyEntity;
import com.renlenor.winemall.net.ImageLoader;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * One page of the buy screen's top banner: the banner's image, whose path is relative to the
 * image host.
 */
public class BannerViewHolder implements MZViewHolder<BuyEntity.BannerTopBean> {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void onBind(Context context, int position, BuyEntity.BannerTopBean data) {
        // The bean's path is read without a check, so data must not be null.
        ImageLoader.loadSubImage(context, data.getPath(), mImageView);
    }
}
