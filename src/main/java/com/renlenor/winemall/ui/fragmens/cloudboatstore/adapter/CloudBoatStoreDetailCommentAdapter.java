/*
 * Binds store reviews into rows with the date, reviewer, shop comment and a score icon. Each row
 * also holds a nested list of per-wine comments. The nested list gets a new CommentAdapter on
 * every bind, built from that review's comments. A divider follows each row except the last.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatstore.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.StoreDetailEntity;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.youth.xframe.utils.XDateUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CloudBoatStoreDetailCommentAdapter extends CommonAdapter<StoreDetailEntity.EvaluatesBean> {

    public CloudBoatStoreDetailCommentAdapter(Context context, List<StoreDetailEntity.EvaluatesBean> datas) {
        super(context, R.layout.item_store_detail_comment, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final StoreDetailEntity.EvaluatesBean evaluatesBean, int position) {
        // Creation time is passed as epoch milliseconds and formatted as year/month/day separated
        // by slashes.
        holder.setText(R.id.tv_comment_date, XDateUtils.millis2String(evaluatesBean.getCreate_time(),"yyyy/MM/dd"));
        holder.setText(R.id.tv_commenter, evaluatesBean.getEvaluate_name());
        holder.setText(R.id.tv_shop_comment, evaluatesBean.getShop_comment());
        // Lower scores mean better ratings here: 1 shows the very-good icon, 2 the good icon and 3
        // the bad icon. Any other score leaves the icon as it was.
        switch (evaluatesBean.getShop_score()) {
            case 1:
                holder.setImageResource(R.id.iv_shop_comment, R.mipmap.light_very_good);
                break;
            case 2:
                holder.setImageResource(R.id.iv_shop_comment, R.mipmap.light_good);
                break;
            case 3:
                holder.setImageResource(R.id.iv_shop_comment, R.mipmap.light_bad);
                break;
        }
        MaxRecycleView rcComment = holder.getView(R.id.mrc_comment);
        rcComment.setHasFixedSize(true);
        rcComment.setLayoutManager(new LinearLayoutManager(mContext));
        // Turning off focus in touch mode keeps the inner list from taking focus inside the outer
        // row.
        rcComment.setFocusableInTouchMode(false);
        rcComment.setItemAnimator(new DefaultItemAnimator());
        rcComment.setAdapter(new CommentAdapter(mContext, evaluatesBean.getComments()));
        // Hides the divider only on the last row. With 3 reviews, position 2 gives 2 + 1 = 3,
        // which equals the size, so the divider is hidden.
        if (mDatas != null && (position + 1) == mDatas.size()) {
            holder.setVisible(R.id.view_divider, false);
        } else {
            holder.setVisible(R.id.view_divider, true);
        }

    }






}
