/*
 * Binds each CouponEntity to an item_person_coupon row, showing its name, reduction amount, expiry
 * date and minimum spend. The public constructor fixes the layout, so callers pass only a context
 * and the list.
 */
package com.renlenor.winemall.ui.activitys.coupon.adapter;

import android.content.Context;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.CouponEntity;
import com.youth.xframe.utils.XDateUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CouponAdapter extends CommonAdapter<CouponEntity> {
    public CouponAdapter(Context context, List<CouponEntity> datas) {
        this(context, R.layout.item_person_coupon, datas);
    }
    private CouponAdapter(Context context, int layoutId, List<CouponEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CouponEntity couponEntity, int position) {
        holder.setText(R.id.tv_coupon_type,couponEntity.getName());
        holder.setText(R.id.tv_money,""+couponEntity.getReduce());
        // end_time goes through millis2String, so it is treated as milliseconds and shown as
        // yyyy-MM-dd.
        holder.setText(R.id.tv_time,"有效期至"+ XDateUtils.millis2String(couponEntity.getEnd_time(),"yyyy-MM-dd"));
        // For example, an achieve value of 100 displays "满100元时可用".
        holder.setText(R.id.tv_coupon_condition,"满"+couponEntity.getAchieve()+"元时可用");

    }
}
