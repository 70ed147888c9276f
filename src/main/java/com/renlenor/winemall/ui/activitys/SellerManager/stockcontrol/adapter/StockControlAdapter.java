/*
 * Lists a shop's stock items and lets the seller overwrite a stock count. Each row shows the name,
 * sales, three prices, remaining amount and a restocking marker, and a long press opens an edit
 * dialog. The dialog is created once and reused, and its buttons are rebound on each opening so
 * they act on the item just pressed. Confirming posts the new count to the server. Only after the
 * server accepts it is the number written into the row's bean and the list refreshed.
 */
package com.renlenor.winemall.ui.activitys.SellerManager.stockcontrol.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hss01248.dialog.StyledDialog;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.StockMangeEntity;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.HttpUtil;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.common.XActivityStack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 库存管理适配器
 *
 */
public class StockControlAdapter extends CommonAdapter<StockMangeEntity.ShopStockBean> {

    /**
     * A single dialog held for the adapter's lifetime; it stays null until the first long press.
     */
    private Dialog show;

    public StockControlAdapter(Context context, List<StockMangeEntity.ShopStockBean> datas) {
        super(context, R.layout.item_stock_control, datas);

    }


    @Override
    protected void convert(ViewHolder holder, final StockMangeEntity.ShopStockBean stockMangeEntity, int position) {
        holder.setText(R.id.tv_wine_name, stockMangeEntity.getName());
        holder.setText(R.id.tv_wine_sales_num, stockMangeEntity.getSale_amount()+"");
        // Prices are shown in box/group/trade order, for example 120/110/100.
        holder.setText(R.id.tv_price, stockMangeEntity.getBox_price()+"/"+stockMangeEntity.getGroup_price()+"/"+stockMangeEntity.getTrade_price());
        holder.setText(R.id.tv_remind_num, stockMangeEntity.getAmount()+"");
        // A sg_status of 0 means no marker, and any other value shows the restocking text;
        // visibility follows the same test, so a recycled row does not keep a stale label.
        holder.setText(R.id.tv_remind_text,stockMangeEntity.getSg_status()==0?"":"(补货中)");
        holder.setVisible(R.id.tv_remind_text,stockMangeEntity .getSg_status()!=0);
        holder.setOnLongClickListener(R.id.item, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showStockEditDialog(stockMangeEntity);

                // Returning false leaves the long press unconsumed, so other long-click handling
                // on the view can still run.
                return false;
            }
        });
    }

    private void showStockEditDialog(final StockMangeEntity.ShopStockBean shopStockBean) {
        // On first use, builds the view from stock_edit_view and shows it at 90% width on the
        // activity currently on top of XActivityStack.
        if (show == null) {
            ViewGroup customView = (ViewGroup) View.inflate(mContext, R.layout.stock_edit_view, null);
            final TextView tvName = customView.findViewById(R.id.tv_1);
            tvName.setText(shopStockBean.getName());
            final EditText editText = customView.findViewById(R.id.et_1);
            customView.findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show.dismiss();
                }
            });
            customView.findViewById(R.id.btn_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm does nothing while the trimmed field is empty; otherwise it sends
                    // the untrimmed text and closes the dialog without waiting for the server.
                    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                        editStock(shopStockBean,editText.getText().toString());
                        show.dismiss();
                    }
                }

            });

            show = StyledDialog.buildCustom(customView, Gravity.CENTER).setWidthPercent(0.9f).setActivity(XActivityStack.getInstance().topActivity()).show();
        } else {
            // Reuse path: the listeners set at creation captured the first item pressed, so both
            // buttons are bound again here to the current item before showing.
            final TextView tvName = show.findViewById(R.id.tv_1);
            tvName.setText(shopStockBean.getName());
            final EditText editText = show.findViewById(R.id.et_1);
            show.findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show.dismiss();
                }
            });
            show.findViewById(R.id.btn_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                        editStock(shopStockBean,editText.getText().toString());
                     show.dismiss();
                    }
                }

            });
            show.show();
        }
    }

    private void editStock(final StockMangeEntity.ShopStockBean shopStockBean,final String num) {
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.UPDATE_SHOP_STOCK, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        // Sends the shop id, the row's own id as shop_goods_id, and the count exactly as typed.
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("shop_id", shopStockBean.getShop_id());
        params.put("shop_goods_id", shopStockBean.getId());
        params.put("stock_num", num);
        LogUtils.e(shopStockBean.getName() + shopStockBean.getShop_id() + shopStockBean.getGoods_id() + num);
        request.add(params);
        HttpUtil.getInstance().request(new Object(),request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                if (t.isSucceed()) {
                    // The local amount changes only after the server confirms. The string is
                    // parsed as an int, so the count must be whole digits; for example, "12"
                    // becomes 12 on the row.
                    shopStockBean.setAmount(Integer.parseInt(num));
                    notifyDataSetChanged();

                } else {

                    // A rejection shows the server's message and leaves the row unchanged;
                    // transport failures land in the empty onFailed.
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
