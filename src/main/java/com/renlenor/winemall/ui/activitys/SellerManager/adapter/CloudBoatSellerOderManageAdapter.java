/*
 * Binds each seller order row: its goods list, amounts, recipient details, and the delivery
 * controls that fit how the order is fulfilled. Each bind first hides all optional sections, then
 * fills the text fields. It then switches on the pickup mode, 0, 1 or 2, and reveals the sections
 * and buttons for that case from shipping_status or order_status. Any other pickup value leaves
 * every optional section hidden. The delivery and pickup buttons only show a short toast when
 * tapped.
 */
package com.renlenor.winemall.ui.activitys.SellerManager.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.OrderEntity;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CloudBoatSellerOderManageAdapter extends CommonAdapter<OrderEntity> {

    public CloudBoatSellerOderManageAdapter(Context context, List<OrderEntity> datas) {
        super(context, R.layout.item_seller_oder_manage, datas);
    }


    @Override
    protected void convert(ViewHolder holder, OrderEntity orderEntity, int position) {
        // Rows are recycled, so these sections, the delivery button and the delivery-details link
        // are hidden first and the switch below shows only the ones that apply to this order.
        holder.setVisible(R.id.ll_ziti, false);
        holder.setVisible(R.id.ll_kuaidi, false);
        holder.setVisible(R.id.ll_trans_status, false);
        holder.setVisible(R.id.bt_peisong, false);
        holder.setVisible(R.id.ll_psxq, false);
        // A new layout manager and OrderItemAdapter are made on every bind, so the nested list
        // always shows this order's goods and uses its order type.
        MaxRecycleView rc_content = holder.getView(R.id.mrc_content);
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(mContext));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        rc_content.setAdapter(new OrderItemAdapter(mContext, orderEntity.getGoods(), orderEntity.getOrder_type()));


        holder.setText(R.id.tv_total_price,orderEntity.getOrder_amount());
        holder.setText(R.id.tv_trans_price,orderEntity.getShipping_amount());

        holder.setText(R.id.tv_shouhuoren,orderEntity.getAddressee());
        holder.setText(R.id.tv_shouhuoren_phone,orderEntity.getAddressee_phone());

        holder.setText(R.id.tv_order_id,orderEntity.getOrder_number());
        holder.setText(R.id.tv_order_create_time,orderEntity.getCreate_time());
        holder.setText(R.id.tv_address,orderEntity.getAddressee_address());



        // Read once for the switch below; shipping_status drives mode 0 and order_status drives
        // modes 1 and 2.
        int shipping_status = orderEntity.getShipping_status();
        int order_status = orderEntity.getOrder_status();
        switch (orderEntity.getIs_pickup()) {
            case 0://配送--
                holder.setVisible(R.id.ll_kuaidi, true);
                // With 200 the button shows the express-delivery label; with 0, 3, 5 or 10 it
                // shows the cancel label; any other status leaves the button hidden.
                if (shipping_status == 200) {//等待配送
                    holder.setVisible(R.id.bt_peisong, true);
                    holder.setText(R.id.bt_peisong, "快递配送");
                    // Listeners are set again on every bind, because a recycled row would
                    // otherwise keep the previous order's handler.
                    holder.setOnClickListener(R.id.bt_peisong, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showShort("api/dwd_order_down");

                        }
                    });
                } else if(shipping_status == 0 || shipping_status==3
                        || shipping_status==5 || shipping_status==10){
                   holder.setVisible(R.id.bt_peisong, true);
                    holder.setText(R.id.bt_peisong, "取消配送");

                    holder.setOnClickListener(R.id.bt_peisong, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showShort("api/dwd_order_cancel");
                        }
                    });
                }
                // This status set overlaps the one above, so 3, 5 and 10 show both the cancel
                // button and the delivery-details link, while 15, 98, 99 and 100 show only the
                // link.
                if ( shipping_status==3 || shipping_status==5 || shipping_status==10 || shipping_status==15
                        || shipping_status==100 || shipping_status==98 || shipping_status==99){//显示配送详情
                    holder.setVisible(R.id.ll_psxq, true);
                    holder.setOnClickListener(R.id.ll_psxq, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showShort("api/express/order_info");

                        }
                    });
                }
                break;
            case 1:
                //自提---
                if (1 == order_status) {
                    holder.setVisible(R.id.ll_ziti, true);
                    holder.setText(R.id.bt_ziti, "待自提");
                    holder.setOnClickListener(R.id.bt_ziti, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showShort("自提");
                        }
                    });
                } else {
                    holder.setVisible(R.id.ll_ziti, false);
                    // The button text and handler are still set while ll_ziti is hidden, so they
                    // are in place if the section is shown later.
                    holder.setText(R.id.bt_ziti, "已自提");
                    holder.setOnClickListener(R.id.bt_ziti, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showShort("已自提");
                        }
                    });

                    holder.setVisible(R.id.ll_trans_status, true);
                    holder.setText(R.id.tv_order_status, "已自提");
                    holder.setText(R.id.tv_trans_way, "");
                }
                break;
            case 2://商家配送
                // This is made visible up front, but the else branch below hides it again; only
                // order_status 1 leaves it showing.
                holder.setVisible(R.id.ll_ziti, true);
                if (1 == order_status) {
                    holder.setVisible(R.id.ll_ziti, true);
                    holder.setText(R.id.bt_ziti, "确认发货");
                    holder.setOnClickListener(R.id.bt_ziti, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showShort("商家发");

                        }
                    });
                } else {
                    holder.setVisible(R.id.ll_ziti, false);
                    holder.setText(R.id.bt_ziti, "已发货");
                    holder.setOnClickListener(R.id.bt_ziti, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showShort("已发货");
                        }
                    });
                    // Merchant delivery after dispatch: the status row shows the in-delivery label
                    // and names merchant delivery as the way.
                    holder.setVisible(R.id.ll_trans_status, true);
                    holder.setText(R.id.tv_order_status, "配送中");
                    holder.setText(R.id.tv_trans_way, "商家配送");
                }
                break;
        }

    }
}
