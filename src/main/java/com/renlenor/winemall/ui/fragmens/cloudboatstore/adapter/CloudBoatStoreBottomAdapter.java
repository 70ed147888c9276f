/*
 * Binds news entries into rows with a background image, a title and intro text. Tapping a row
 * opens that entry's domain in CommonWebActivity. Images load from Contacts.IMAGE_HOST followed by
 * the entry's path.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatstore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.News;
import com.renlenor.winemall.net.ImageLoader;
import com.renlenor.winemall.ui.activitys.commonwebview.CommonWebActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CloudBoatStoreBottomAdapter extends CommonAdapter<News> {

    public CloudBoatStoreBottomAdapter(Context context, List<News> datas) {
        this(context, R.layout.item_cloud_boat_buy_bottom_view, datas);
    }

    private CloudBoatStoreBottomAdapter(Context context, int layoutId, List<News> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final News entity, int position) {
        ImageView view =holder.getView(R.id.iv_background);
        ImageLoader.loadImage(mContext, Contacts.IMAGE_HOST+entity.getPath(), view);
        holder.setText(R.id.tv_title, entity.getTitle());
        // Content is turned into text with toString, or an empty string when it is null, so a
        // missing intro also clears text left in a reused row.
        holder.setText(R.id.tv_intro, entity.getContent()!=null?entity.getContent().toString():"");
        holder.setOnClickListener(R.id.item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // entity is final so the anonymous listener can capture it, which gives each row a
                // listener for its own entry.
                CommonWebActivity.open(mContext, entity.getDomain());
            }
        });
    }
}
