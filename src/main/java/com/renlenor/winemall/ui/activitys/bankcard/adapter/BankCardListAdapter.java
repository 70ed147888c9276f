/*
 * Binds each saved bank card to a row showing its logo, bank name, a fixed card-type label and a
 * masked card number. A tap does something only while choose mode is on (set through
 * setClickMode): it posts a BankCardChooseChooseEvent carrying the card and closes the hosting
 * page. A long press opens a confirm dialog whose second button calls removeCardData. That method
 * asks the server to unbind the card and drops the row from the list only after the server reports
 * success.
 */
package com.renlenor.winemall.ui.activitys.bankcard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.BankCardEntity;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.HttpUtil;
import com.renlenor.winemall.net.ImageLoader;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.BankCardChooseChooseEvent;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.utils.XRegexUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BankCardListAdapter extends CommonAdapter<BankCardEntity> {


    /**
     * Off by default, so taps on rows are ignored until setClickMode(true) is called.
     */
    private boolean chooseMode = false;

    /**
     * Private, so every instance gets the item_bank_card layout through the public constructor.
     */
    private BankCardListAdapter(Context context, int layoutId, List<BankCardEntity> datas) {
        super(context, layoutId, datas);
    }
    public BankCardListAdapter(Context context, List<BankCardEntity> datas) {
        this(context, R.layout.item_bank_card, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final BankCardEntity bankCardEntity,  int position) {

        ImageView ivIcon = holder.getView(R.id.iv_icon);

        ImageLoader.loadImage(mContext,bankCardEntity.getPic_url(),ivIcon);

        holder.setText(R.id.tv_card_name,  bankCardEntity.getBank_name());
        holder.setText(R.id.tv_card_type,  "储蓄卡");

        // The masked number is computed once per bind and shared by the displayed text and the
        // long-press dialog message.
        final String text = XRegexUtils.cardIdHide(bankCardEntity.getBank_number());
        LogUtils.e(text);
        holder.setText(R.id.tv_card_no,  text);

        //选择卡片
        holder.setOnClickListener(R.id.item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //如果是选择模式
                if (chooseMode){
                    // The event is posted before the page closes. The adapter's context must be a
                    // BaseActivity, otherwise the cast on the next line throws ClassCastException.
                    EventBus.getDefault().post(new BankCardChooseChooseEvent(bankCardEntity));
                    ((BaseActivity)mContext).closePage();
                }
            }
        });

        //删除卡片
        holder.setOnLongClickListener(R.id.item, new View.OnLongClickListener() {


            @Override
            public boolean onLongClick(View v) {
                // The message removes every '*' from the masked text so that only its unmasked
                // characters name the card. The buttons are set below as cancel then confirm,
                // which map to onFirst and onSecond.
                StyledDialog.buildIosAlert("", "解除绑定尾号（"+text.replaceAll("\\*","")+"）的"+bankCardEntity.getBank_name()+"储\n蓄卡，解除后银行服务将不可用",new MyDialogListener() {
                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {
                        // Any exception while building or sending the unbind request is caught and
                        // printed here, and the list stays unchanged.
                        try {
                            removeCardData(bankCardEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onThird() {
                        ToastUtils.showShort("onThird");
                    }

                }).setActivity(((BaseActivity)mContext)).setBtnText("取消","确定").setBtnColor(R.color.text_color_hint_gray,R.color.text_color_hint_red,0).show();
                // The long press is consumed, so no click follows it.
                return true;
            }

        });
    }

    /**
     * 选择已有卡片
     * @param flag    true:可选择   false 不可选择
     */
    public void setClickMode(boolean flag){
        // Takes effect on the next tap of any row, even one already bound, because the click
        // listener reads this field at tap time rather than at bind time.
        this.chooseMode = flag;
    }




    /**
     * Sends a POST with the logged-in user's token and the card's id as bind_id. The token comes
     * from App's current login user, so a user must be logged in when this runs.
     */
    private void removeCardData(final BankCardEntity bankCardEntity) throws Exception {
        StringRequest stringRequest = new StringRequest(Contacts.API_HOST + Contacts.USER_RELIEVE_BIND_BANK,
                RequestMethod.POST);
        HashMap<String,Object> params=new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("bind_id", bankCardEntity.getId());
        stringRequest.add(params);

        HttpUtil.getInstance().request(new Object(), stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                // Only a success result removes the card from the adapter's data and redraws the
                // whole list. Otherwise the server's error text is shown in a toast and the row
                // stays.
                if (t.isSucceed()) {
                    try {
                        mDatas.remove(bankCardEntity);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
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
