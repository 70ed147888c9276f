/*
 * Binds each invoice request to one list row and handles that row's two clicks. A header tap flips
 * the bill's bodystatus and redraws, which expands or collapses the detail block. A button tap
 * posts a status update for that bill. When the server accepts the update, the adapter posts a
 * BillStatusChangeEvent, drops the bill from its own list and redraws. A server error shows the
 * returned message, and a network failure changes nothing.
 */
package com.renlenor.winemall.ui.activitys.SellerManager.adapter;

import android.content.Context;
import android.view.View;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.BillBean;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.HttpUtil;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.event.BillStatusChangeEvent;
import com.renlenor.winemall.utils.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.utils.XDateUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TicketAdapter extends CommonAdapter<BillBean> {

    public TicketAdapter(Context context, List<BillBean> datas) {
        // Every row inflates item_ticket; the rows' content comes from the list given here.
        super(context, R.layout.item_ticket, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final BillBean billBean, int position) {

        // Creation time is in milliseconds, and the pattern puts a dot between hour and minute.
        holder.setText(R.id.tv_time, XDateUtils.millis2String(billBean.getCreatetime(), "yyyy.MM.dd HH.mm"));
        holder.setText(R.id.tv_kpje, billBean.getAmount());

        // is_com 1 shows the tax ID and the company as title. For 2, the company_name field fills
        // the name slot and the title is fixed to the personal label. Any other value sets none of
        // these three views, so they keep what the recycled holder last showed.
        switch (billBean.getIs_com()) {
            case 1:
                holder.setText(R.id.tv_tag, "纳税人识别号：");
                holder.setText(R.id.tv_nsrsbh, billBean.getTax_code());
                holder.setText(R.id.tv_fptt, billBean.getCompany_name());
                break;
            case 2:
                holder.setText(R.id.tv_tag, "开票人姓名：");
                holder.setText(R.id.tv_nsrsbh, billBean.getCompany_name());
                holder.setText(R.id.tv_fptt, "个人");
                break;
        }

        // Only status 0 (waiting) shows the action button; status 1 (done) hides it, so a finished
        // bill can't be submitted again.
        switch (billBean.getStatus()) {
            case 0:
                holder.setText(R.id.tv_bill_status, "等待开票");
                holder.setVisible(R.id.tv_button, true);

                break;
            case 1:
                holder.setText(R.id.tv_bill_status, "开票完成【订单已签收】");
                holder.setVisible(R.id.tv_button, false);

                break;
        }
        // Expansion is stored on the bean, not the holder, so it survives recycling: 0 hides
        // ll_body with the "more" icon, 1 shows it with the up arrow.
        switch (billBean.getBodystatus()) {
            case 0:
                holder.setVisible(R.id.ll_body, false);
                holder.setImageResource(R.id.iv_arrow, R.mipmap.icon_comment_more);

                break;
            case 1:
                holder.setVisible(R.id.ll_body, true);
                holder.setImageResource(R.id.iv_arrow, R.mipmap.arrow_up);

                break;
        }
        holder.setText(R.id.tv_fpje, billBean.getAmount());
        holder.setText(R.id.tv_sqsj, XDateUtils.millis2String(billBean.getCreatetime(), "yyyy.MM.dd HH.mm"));
        holder.setText(R.id.tv_xxdz, billBean.getAddressee_address());
        holder.setText(R.id.tv_sjr, billBean.getAddressee() + " " + billBean.getAddressee_phone());
        holder.setOnClickListener(R.id.tv_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDateOrderStatus(billBean);
            }
        });
        // The tap flips bodystatus 0↔1 and redraws every row so convert re-applies the visibility
        // and icon above; a value other than 0 or 1 is left alone.
        holder.setOnClickListener(R.id.ll_bill, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (billBean.getBodystatus()) {
                    case 0:
                        billBean.setBodystatus(1);
                        notifyDataSetChanged();
                        break;
                    case 1:
                        billBean.setBodystatus(0);
                        notifyDataSetChanged();
                        break;
                }
            }
        });


    }

    /**
     * Posts token, shop_id and bill_id to the bill status endpoint; the bill is marked final so
     * the callbacks below can still reach it after convert returns.
     */
    private void upDateOrderStatus(final BillBean billBean) {
        StringRequest requests = new StringRequest(Contacts.API_HOST + Contacts.UPDATE_BILL_STATUS, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("shop_id", billBean.getShop_id());
        params.put("bill_id", billBean.getId());
        requests.add(params);
        HttpUtil.getInstance().request(new Object(), requests, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                if (t.isSucceed()) {
                    // Listeners of the event, such as the invoice list fragment, reload before
                    // this row is removed locally.
                    EventBus.getDefault().post(new BillStatusChangeEvent());
                    // The bill is removed as an object rather than by position, so a shifted list
                    // still drops the right row.
                    mDatas.remove(billBean);
                    notifyDataSetChanged();
                } else {
                    t.getResult();
                    ToastUtils.showShort(t.getError());
                }
            }

            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
}
