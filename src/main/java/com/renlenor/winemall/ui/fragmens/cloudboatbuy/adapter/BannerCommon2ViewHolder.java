package com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renlenor.winemall.net.ImageLoader;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * One banner page showing an image from a path relative to the image host, as a shop's banners
 * hold them.
 */
public class BannerCommon2ViewHolder implements MZViewHolder<String> {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void onBind(Context context, int position, String data) {
        ImageLoader.loadSubImage(context, data, mImageView);
    }
}
