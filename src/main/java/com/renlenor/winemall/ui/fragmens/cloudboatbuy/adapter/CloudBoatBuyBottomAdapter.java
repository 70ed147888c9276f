/*
 * Shows each bottom banner entry as a row with a background image, a title and an intro text, and
 * opens a web page at the entry's domain when the row is tapped. The image address is the shared
 * image host prefix with the entry's path appended.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.BuyEntity;
import com.renlenor.winemall.net.ImageLoader;
import com.renlenor.winemall.ui.activitys.commonwebview.CommonWebActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/***
 * @Title: CloudBoatBuyBottomAdapter
 * @Description: 云购船底部
 */
public class CloudBoatBuyBottomAdapter extends CommonAdapter<BuyEntity.BannerButtomBean> {

    /**
     * The public constructor fixes the row layout, so callers pass only the context and the list.
     * The private constructor forwards all three values to CommonAdapter.
     */
    public CloudBoatBuyBottomAdapter(Context context, List<BuyEntity.BannerButtomBean> datas) {
        this(context, R.layout.item_cloud_boat_buy_bottom_view, datas);
    }

    private CloudBoatBuyBottomAdapter(Context context, int layoutId, List<BuyEntity.BannerButtomBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final BuyEntity.BannerButtomBean entity, int position) {
        ImageView mImageView = holder.getView(R.id.iv_background);
        ImageLoader.loadImage(mContext, Contacts.IMAGE_HOST + entity.getPath(), mImageView);
        holder.setText(R.id.tv_title, entity.getTitle());
        // A null content shows an empty intro instead of failing on toString; any other value is
        // shown as its toString text.
        holder.setText(R.id.tv_intro, entity.getContent() == null ? "" : entity.getContent().toString());
        //跳转
        holder.setOnClickListener(R.id.item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity parameter is final so this listener keeps the item bound at this
                // position and opens its domain.
                CommonWebActivity.open(mContext, entity.getDomain());
            }
        });
    }
}
