/*
 * Binds the per-wine comments nested in a store review. Each row shows the wine name followed by a
 * full-width colon, the comment text and a level icon chosen from the score label. Labels are
 * matched as exact strings, so 好 and 很好 pick different icons (good and very good).
 */
package com.renlenor.winemall.ui.fragmens.cloudboatstore.adapter;

import android.content.Context;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.StoreDetailEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

class CommentAdapter extends CommonAdapter<StoreDetailEntity.EvaluatesBean.CommentsBean> {

    CommentAdapter(Context context, List<StoreDetailEntity.EvaluatesBean.CommentsBean> datas) {
        super(context, R.layout.item_comment, datas);
    }

    @Override
    protected void convert(ViewHolder holder, StoreDetailEntity.EvaluatesBean.CommentsBean commentsBean, int position) {
        holder.setText(R.id.tv_wine_name,commentsBean.getW_name()+"：");
        holder.setText(R.id.tv_comment,commentsBean.getW_comment());
        // The three labels map to the bad, good and very-good icons. Any other label leaves the
        // icon unchanged, and a null label throws, because Java's string switch does not accept
        // null.
        switch (commentsBean.getW_score()) {
            case "一般":
                holder.setImageResource(R.id.iv_comment_level,R.mipmap.light_bad);
                break;
            case "好":
                holder.setImageResource(R.id.iv_comment_level,R.mipmap.light_good);
                break;
            case "很好":
                holder.setImageResource(R.id.iv_comment_level,R.mipmap.light_very_good);
                break;
        }
    }

}
