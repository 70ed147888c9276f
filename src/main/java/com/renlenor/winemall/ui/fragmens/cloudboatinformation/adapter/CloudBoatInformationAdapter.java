/*
 * Binds InformationEntity items to item_cloud_boat_information rows, filling the image, title,
 * intro and formatted creation time, and opens the entry's domain in CommonWebActivity on tap. The
 * public constructor fixes the layout, so callers pass only a context and the list. The owning
 * fragment changes that same list and notifies the adapter.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatinformation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.InformationEntity;
import com.renlenor.winemall.net.ImageLoader;
import com.renlenor.winemall.ui.activitys.commonwebview.CommonWebActivity;
import com.youth.xframe.utils.XDateUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CloudBoatInformationAdapter extends CommonAdapter<InformationEntity> {
    public CloudBoatInformationAdapter(Context context, List<InformationEntity> data) {
        this(context, R.layout.item_cloud_boat_information, data);
    }

    private CloudBoatInformationAdapter(Context context, int layoutId, List<InformationEntity> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(ViewHolder holder, final InformationEntity informationEntity, int position) {
        ImageView iv_background =holder.getView(R.id.iv_background);
        // The image URL is the IMAGE_HOST prefix joined directly to the entity's path.
        ImageLoader.loadImage(mContext, Contacts.IMAGE_HOST+ informationEntity.getPath(),iv_background);
        holder.setText(R.id.tv_title,informationEntity.getTitle());
        holder.setText(R.id.tv_intro,informationEntity.getIntro());
        // The creation time is read as milliseconds and shown as year/month/day
        // hour:minute:second.
        holder.setText(R.id.tv_time, XDateUtils.millis2String(informationEntity.getCreatetime(),"yyyy/MM/dd HH:mm:ss"));
        // The listener is set again on every bind because rows are recycled. The final parameter
        // lets it capture this row's item.
        holder.setOnClickListener(R.id.item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebActivity.open(mContext,informationEntity.getDomain());
            }
        });
    }
}
