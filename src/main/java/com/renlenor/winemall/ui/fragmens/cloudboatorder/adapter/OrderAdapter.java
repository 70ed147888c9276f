/*
 * Binds each order to a card that shows its totals, recipient, a nested goods list and
 * status-specific action buttons chosen from the order's status code. The delete, confirm-receipt
 * and cancel actions each open a two-button confirm dialog. On the second button they call
 * upDateOrderStatus, which POSTs the target status with the login token, broadcasts an
 * OrderStatusChangeEvent on success, and then runs a Callback that patches the local list and
 * redraws it. The dialogs cast mContext to BaseActivity, so the adapter must be created with such
 * an activity as its context.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatorder.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.OrderEntity;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.HttpUtil;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.pay.SurePayOrderActivity;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.bill.BillCreateActivity;
import com.renlenor.winemall.ui.activitys.comment.CommentActivity;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.OrderStatusChangeEvent;
import com.renlenor.winemall.utils.SystemUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.XFrame;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Each row uses item_home_order, and each row's goods are shown by its own OrderItemAdapter inside
 * a nested MaxRecycleView.
 */
public class OrderAdapter extends CommonAdapter<OrderEntity> {
    public OrderAdapter(Context context, List<OrderEntity> datas) {
        super(context, R.layout.item_home_order, datas);
    }


    /**
     * Holders are recycled, so every status-dependent view is first reset to a default before the
     * switch turns on only what this order needs. The defaults are: panels hidden, labels emptied,
     * the bill text set to its first label, and the action button visible in its white-text corner
     * style.
     */
    @Override
    protected void convert(ViewHolder holder, final OrderEntity orderEntity, final int position) {
        // A new layout manager and a new OrderItemAdapter are attached on every bind, so the
        // nested list always shows this order's goods and type rather than those of the row the
        // holder last showed.
        MaxRecycleView rc_content = holder.getView(R.id.mrc_content);
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(mContext));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        rc_content.setAdapter(new OrderItemAdapter(mContext, orderEntity.getGoods(), orderEntity.getOrder_type()));

        // Amounts, names and dates are shown exactly as the entity holds them; no formatting is
        // applied here.
        holder.setText(R.id.tv_total_price, orderEntity.getOrder_amount());
        holder.setText(R.id.tv_trans_price, orderEntity.getShipping_amount());
        holder.setText(R.id.tv_shouhuoren, orderEntity.getAddressee());
        holder.setText(R.id.tv_shouhuoren_phone, orderEntity.getAddressee_phone());
        holder.setText(R.id.tv_order_id, orderEntity.getOrder_number());
        holder.setText(R.id.tv_order_create_time, orderEntity.getCreate_time());
        holder.setText(R.id.tv_address, orderEntity.getAddressee_address());

        //处理各种状态
        holder.setVisible(R.id.ll_under_pay, false);
        holder.setVisible(R.id.ll_order_status, false);

        // The bill panel is visible only for statuses 6 and 8, so it starts hidden and its label
        // starts at the status-0 text.
        holder.setVisible(R.id.ll_bill, false);
        holder.setText(R.id.tv_bill_status, "立即开发票");
        holder.setText(R.id.tv_order_warning, "");
        holder.setText(R.id.tv_order_status, "");
        holder.setText(R.id.tv_order_do, "取消订单");
        holder.setVisible(R.id.tv_order_do, true);
        // Status 8 repaints this button with a white background and black text; restoring the
        // drawable and text colour here undoes that when a holder is reused for another status.
        holder.setBackgroundRes(R.id.tv_order_do, R.drawable.selector_button_corner);
        holder.setTextColor(R.id.tv_order_do, XFrame.getColor(R.color.text_color_white));


        // A status code with no case here, such as 3 or 4, leaves both status panels hidden and
        // shows only the reset defaults.
        switch (orderEntity.getOrder_status()) {
            case 0://代付款
                holder.setVisible(R.id.ll_under_pay, true);
                // The pay deadline string is inserted as given between the two fixed text pieces.
                holder.setText(R.id.tv_pay_warning, "请于" + orderEntity.getEnd_pay_date() + "之前支付");
                holder.setOnClickListener(R.id.tv_pay_immediately, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The payment screen receives both the order number and the order type.
                        SurePayOrderActivity.open(mContext, orderEntity.getOrder_number(), orderEntity.getOrder_type());
                    }
                });
                holder.setOnClickListener(R.id.tv_pay_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(orderEntity);
                    }
                });
                break;
            case 1://代发货

                // Status 1 shows the same cancel action as the unpaid panel, but through the
                // shared tv_order_do button instead of tv_pay_cancel.
                holder.setVisible(R.id.ll_order_status, true);
                holder.setText(R.id.tv_order_status, "待配送");
                holder.setText(R.id.tv_order_do, "取消订单");
                holder.setOnClickListener(R.id.tv_order_do, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(orderEntity);
                    }
                });
                break;
            case 2://订单关闭
                holder.setVisible(R.id.ll_order_status, true);
                holder.setText(R.id.tv_order_warning, "订单已关闭");
                holder.setText(R.id.tv_order_do, "删除订单");
                holder.setOnClickListener(R.id.tv_order_do, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(orderEntity);
                    }
                });
                break;
            case 5://代收货
                holder.setVisible(R.id.ll_order_status, true);
                holder.setText(R.id.tv_order_status, "待配中");
                holder.setText(R.id.tv_order_warning, "()");
                holder.setText(R.id.tv_order_do, "确认收货");
                holder.setOnClickListener(R.id.tv_order_do, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sureOrder(orderEntity);
                    }
                });
                break;
            case 6://待评价
                holder.setVisible(R.id.ll_order_status, true);
                holder.setText(R.id.tv_order_status, "已完成");
                holder.setText(R.id.tv_order_do, "立即评价");
                // Type 1 hides the review button and every other type shows it; the click listener
                // below is attached in both cases.
                switch (orderEntity.getOrder_type()) {
                    case 1:
                        holder.setVisible(R.id.tv_order_do, false);
                        break;
                    default:
                        holder.setVisible(R.id.tv_order_do, true);
                }
                holder.setOnClickListener(R.id.tv_order_do, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentOrder(orderEntity);
                    }
                });
                //开票
                holder.setVisible(R.id.ll_bill, true);
                // A bill status outside 0 to 2 matches no case and keeps the label set during the
                // reset above.
                switch (orderEntity.getBill_status()) {
                    case 0:
                        holder.setText(R.id.tv_bill_status, "立即开发票");
                        break;
                    case 1:
                        holder.setText(R.id.tv_bill_status, "正在开发票");
                        break;
                    case 2:
                        holder.setText(R.id.tv_bill_status, "已开票");
                        break;
                }
                holder.setOnClickListener(R.id.ll_bill, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only bill status 0 opens the invoice form; taps while an invoice is in
                        // progress (1) or already issued (2) do nothing.
                        if (orderEntity.getBill_status() == 0)
                            BillCreateActivity.open(mContext, orderEntity);
                    }
                });
                break;
            case 7://过期取消
                holder.setVisible(R.id.ll_order_status, true);
                holder.setText(R.id.tv_order_warning, "过期取消");
                holder.setText(R.id.tv_order_do, "删除订单");
                holder.setOnClickListener(R.id.tv_order_do, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(orderEntity);
                    }
                });
                break;
            case 8://已收货
                holder.setVisible(R.id.ll_order_status, true);
                holder.setText(R.id.tv_order_status, "已完成");
                holder.setVisible(R.id.ll_bill, true);
                switch (orderEntity.getBill_status()) {
                    case 0:
                        holder.setText(R.id.tv_bill_status, "立即开发票");
                        break;
                    case 1:
                        holder.setText(R.id.tv_bill_status, "正在开发票");
                        break;
                    case 2:
                        holder.setText(R.id.tv_bill_status, "已开票");
                        break;
                }
                // Status 8 turns the action button into a plain white label with black text whose
                // click handler is empty.
                holder.setBackgroundColor(R.id.tv_order_do, XFrame.getColor(R.color.white));
                holder.setTextColor(R.id.tv_order_do, XFrame.getColor(R.color.text_color_black));
                holder.setText(R.id.tv_order_do, "评价完成");
                holder.setOnClickListener(R.id.tv_order_do, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder.setOnClickListener(R.id.ll_bill, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderEntity.getBill_status() == 0)
                            BillCreateActivity.open(mContext, orderEntity);
                    }
                });
                break;
        }

        // Type 0 shows the store header with a call button. Type 1 hides it and shows only the
        // count.
        // tv_good_sum is the number of goods entries, not the sum of their quantities.
        switch (orderEntity.getOrder_type()) {
            // Only type 0 fills the store name and the phone button, and its visible header is
            // hidden again for type 1 rows that reuse the holder.
            case 0:
                holder.setText(R.id.tv_good_sum, orderEntity.getGoods().size() + "");
                holder.setVisible(R.id.ll_top_item, true);
                holder.setText(R.id.tv_store_name, orderEntity.getName());
                holder.setOnClickListener(R.id.iv_phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemUtils.call(mContext, orderEntity.getPhone());
                    }
                });
                break;
            case 1:
                holder.setText(R.id.tv_good_sum, orderEntity.getGoods().size() + "");
                holder.setVisible(R.id.ll_top_item, false);
                break;
        }

    }

    /**
     * Deletion sends status 9 to the server. On success the bound entity is removed from mDatas
     * and the whole list is redrawn, so the card disappears without a reload. The first button's
     * handler is empty.
     */
    private void deleteOrder(final OrderEntity orderEntity) {
        StyledDialog.buildIosAlert("", "确认删除订单", new MyDialogListener() {

            @Override
            public void onFirst() {
            }

            @Override
            public void onSecond() {
                try {
                    upDateOrderStatus(orderEntity, 9, new Callback() {
                        @Override
                        public void onSuccess() {
                            // List.remove(Object) drops the first element equal to the bound
                            // entity; positions of later rows shift, which is why the whole data
                            // set is redrawn.
                            mDatas.remove(orderEntity);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFail() {

                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onThird() {
                ToastUtils.showShort("onThird");
            }
        })
                .setActivity((BaseActivity) mContext)
                .setBtnText("取消", "确定")
                .setBtnColor(R.color.text_color_hint_gray, R.color.text_color_hint_red, 0)
                .show();
    }

    /**
     * Confirming receipt sends status 6. On success it only redraws and does not change the local
     * order_status, so the card still shows its status-5 layout until the list data is replaced.
     */
    private void sureOrder(final OrderEntity orderEntity) {
        StyledDialog.buildIosAlert("", "确认收货", new MyDialogListener() {

            @Override
            public void onFirst() {
            }

            @Override
            public void onSecond() {
                try {
                    upDateOrderStatus(orderEntity, 6, new Callback() {
                        @Override
                        public void onSuccess() {
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFail() {

                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onThird() {
                ToastUtils.showShort("onThird");
            }
        })
                .setActivity((BaseActivity) mContext)
                .setBtnText("取消", "确定")
                .setBtnColor(R.color.text_color_hint_gray, R.color.text_color_hint_red, 0)
                .show();
    }

    /**
     * Cancellation is offered from both the status 0 and status 1 cards. On success it writes 2
     * into the entity before redrawing, so the row switches to the closed layout with the delete
     * button at once.
     */
    private void cancelOrder(final OrderEntity orderEntity) {
        StyledDialog.buildIosAlert("", "确认取消订单", new MyDialogListener() {

            @Override
            public void onFirst() {
            }

            @Override
            public void onSecond() {
                try {
                    upDateOrderStatus(orderEntity, 2, new Callback() {
                        @Override
                        public void onSuccess() {
                            orderEntity.setOrder_status(2);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFail() {

                        }

                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onThird() {
                ToastUtils.showShort("onThird");
            }
        })
                .setActivity((BaseActivity) mContext)
                .setBtnText("取消", "确定")
                .setBtnColor(R.color.text_color_hint_gray, R.color.text_color_hint_red, 0)
                .show();
    }

    /**
     * 评价
     *
     * @param orderEntity
     */
    private void commentOrder(OrderEntity orderEntity) {
        CommentActivity.open(mContext, orderEntity.getOrder_number());
    }

    /**
     * Lets each action decide how to patch local state once the server answers. onFail runs only
     * when a response arrived but reported failure.
     */
    interface Callback {
        void onSuccess();

        void onFail();
    }

    /**
     * 更新订单
     *
     * @param orderEntity
     * @param status
     */
    private void upDateOrderStatus(final OrderEntity orderEntity, int status, final Callback callback) {
        final StringRequest requests = new StringRequest(Contacts.API_HOST + Contacts.UPDATE_ORDER_STATUS, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("order_number", orderEntity.getOrder_number());
        params.put("status", status);
        requests.add(params);
        HttpUtil.getInstance().request(new Object(), requests, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                // On a reported success the OrderStatusChangeEvent, tagged with the order type, is
                // posted before the callback runs. On a reported failure the server's error text
                // is toasted and onFail is called.
                if (t.isSucceed()) {
                    EventBus.getDefault().post(new OrderStatusChangeEvent(orderEntity.getOrder_type()));
                    callback.onSuccess();
                } else {
                    t.getResult();
                    ToastUtils.showShort(t.getError());
                    callback.onFail();
                }
            }

            // A request that never produced a result ends here and calls neither callback method,
            // so the list is left unchanged.
            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
}
