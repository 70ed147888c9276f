/*
 * Binds each order item to a row showing its cover image, name, a three-choice rating group and a
 * comment box, and keeps the user's input in one CommentBean per item id. convert finds or creates
 * the item's bean, restores its score and text into the row, then attaches listeners that write
 * changes back to that bean. Because input lives in mCommentData rather than in the views, it
 * survives row recycling. getCommentData hands the whole list to the activity for submission.
 */
package com.renlenor.winemall.ui.activitys.comment;

import android.content.Context;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.CommentEntity;
import com.renlenor.winemall.net.ImageLoader;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends CommonAdapter<CommentEntity.OrderBean.OrderDetailBean> {
    /**
     * Holds one bean per distinct item id, in the order the items were first bound.
     */
    List<CommentBean> mCommentData = new ArrayList<>();

    public CommentAdapter(Context context, List<CommentEntity.OrderBean.OrderDetailBean> datas) {
        super(context, R.layout.item_push_comment, datas);
    }


    @Override
    protected void convert(ViewHolder holder, CommentEntity.OrderBean.OrderDetailBean orderDetailBean, int position) {
        // The bean is final so the listeners below write into this item's bean, not the bean of
        // whatever item the row shows later.
        final CommentBean commentBean = getCommentBean(orderDetailBean.getW_id());
        // Sets the id on a newly created bean so later lookups find it. On an existing bean this
        // rewrites the same values.
        commentBean.setW_id(orderDetailBean.getW_id());
        commentBean.setW_cover_id(orderDetailBean.getCover_id());
        commentBean.setW_name(orderDetailBean.getW_name());
        ImageView view = holder.getView(R.id.iv_icon);
        ImageLoader.loadImage(mContext,orderDetailBean.getCover(), view);
        holder.setText(R.id.tv_wine_name, orderDetailBean.getW_name());



        RadioGroup rg = holder.getView(R.id.rg);
        // A recycled row still has the listener of the item it showed before.
        rg.setOnCheckedChangeListener(null);
        // Restores the saved score. A value outside 1 to 3 leaves the group's previous check as it
        // was.
        switch (commentBean.getW_score()){
            case 1:
                rg.check(R.id.rb_very_good);
                break;
            case 2:
                rg.check(R.id.rb_good);
                break;
            case 3:
                rg.check(R.id.rb_bad);
                break;
            default:
                break;
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_very_good:
                        commentBean.setW_score(1);
                        break;
                    case R.id.rb_good:
                        commentBean.setW_score(2);
                        break;
                    case R.id.rb_bad:
                        commentBean.setW_score(3);
                        break;
                    default:
                        break;
                }
            }
        });

        EditText editText = holder.getView(R.id.et_comment);
        // The watcher of the item a recycled row showed before is kept in its tag and dropped here.
        editText.removeTextChangedListener((TextWatcher) editText.getTag());
        // setText runs after the old watcher is removed and before the new one is added, so
        // restoring the text writes into no bean.
        editText.setText(commentBean.getW_comment());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                commentBean.setW_comment(s.toString());
            }
        };
        editText.addTextChangedListener(watcher);
        // The watcher is kept in the tag so the next bind of this row can remove it.
        editText.setTag(watcher);

    }

    /**
     * A linear search over all beans. A new bean is appended only when none matches, so at most
     * one exists per id. Example: with ids 5 and 8 bound, looking up 8 returns the second bean,
     * while looking up 9 appends a bean whose id stays 0 until convert sets it.
     */
    CommentBean getCommentBean(int id) {
        CommentBean back = null;
        for (CommentBean commen : mCommentData) {
            if (id == commen.getW_id()) {
                back = commen;
            }
        }
        if (back == null) {
            back = new CommentBean();
            mCommentData.add(back);
        }
        return back;
    }

    public List<CommentBean> getCommentData() {
        return mCommentData;
    }

}
