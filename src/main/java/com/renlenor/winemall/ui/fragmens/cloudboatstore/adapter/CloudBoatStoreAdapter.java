/*
 * Binds store entries into a list whose row layout holds two mirrored halves. Each row uses one
 * half, picked by position, so consecutive stores alternate sides. The chosen half gets the
 * location, name and address texts and an image loaded from Contacts.IMAGE_HOST joined with the
 * store's path, and the other half is hidden. Tapping any card only shows a short toast, whatever
 * the store.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatstore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.StoreEntity;
import com.renlenor.winemall.net.ImageLoader;
import com.renlenor.winemall.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CloudBoatStoreAdapter extends CommonAdapter<StoreEntity> {

    /**
     * Public entry point; it fixes the row layout, so callers supply only the context and the
     * data.
     */
    public CloudBoatStoreAdapter(Context context, List<StoreEntity> datas) {
        this(context, R.layout.item_cloud_boat_store, datas);
    }

    private CloudBoatStoreAdapter(Context context, int layoutId, List<StoreEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final StoreEntity storeEntity, int position) {
        // Even positions (0, 2, 4…) use the left half and odd positions the right. Both halves are
        // toggled every time because RecyclerView reuses rows, and a reused row may still show the
        // other side.
        if (position % 2 == 0) {
            holder.setVisible(R.id.left, true);
            holder.setVisible(R.id.right, false);
            holder.setText(R.id.tv_location, storeEntity.getLocation() );
            holder.setText(R.id.tv_store_name, storeEntity.getName());
            holder.setText(R.id.tv_address, storeEntity.getAddress());
            ImageView image = holder.getView(R.id.item_image);
            ImageLoader.loadImage(mContext, Contacts.IMAGE_HOST + storeEntity.getPath(), image);
        } else {
            holder.setVisible(R.id.left, false);
            holder.setVisible(R.id.right, true);
            holder.setText(R.id.tv_location_1, storeEntity.getLocation() );
            holder.setText(R.id.tv_store_name_1, storeEntity.getName());
            holder.setText(R.id.tv_address_1, storeEntity.getAddress());
            ImageView image = holder.getView(R.id.item_image_1);
            ImageLoader.loadImage(mContext, Contacts.IMAGE_HOST + storeEntity.getPath(), image);
        }
        // The toast says the feature is not open yet; no navigation happens on tap.
        holder.setOnClickListener(R.id.card_view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("即将开放，敬请期待！");
            }
        });
    }
}
