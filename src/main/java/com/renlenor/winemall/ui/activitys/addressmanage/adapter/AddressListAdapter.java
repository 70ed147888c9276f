/*
 * Binds AddressEntity items into list rows and wires three row actions. A tap in choose mode posts
 * an AddressChooseEvent and closes the page. A long press asks for confirmation and then deletes
 * the address on the server. The edit icon opens AddressEditActivity in EDIT mode. The context is
 * cast to BaseActivity to close the page and host the dialog, so the adapter must be created with
 * a BaseActivity.
 */
package com.renlenor.winemall.ui.activitys.addressmanage.adapter;

import android.content.Context;
import android.view.View;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.AddressEntity;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.HttpUtil;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.addressmanage.AddressEditActivity;
import com.renlenor.winemall.ui.activitys.addressmanage.AddressOperateType;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.AddressChooseEvent;
import com.renlenor.winemall.utils.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址列表适配器
 */
public class AddressListAdapter  extends CommonAdapter<AddressEntity> {
    //点击模式：true为点击选中地址
    private boolean chooseMode = false;

    public AddressListAdapter(Context context, List<AddressEntity> mDatas) {
        super(context, R.layout.item_address_list_item, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, AddressEntity addressEntity, int position) {
        holder.setText(R.id.tv_name, addressEntity.getAddress_name());
        holder.setText(R.id.tv_phone, addressEntity.getAddress_mobile());
        // The parts are joined with no separator; for example, province A, city B, area C and
        // detail D show as "ABCD".
        holder.setText(R.id.tv_address, addressEntity.getProvince() + addressEntity.getCity() + addressEntity.getArea() + addressEntity.getAddress_info());
        /**
         * 选择地址监听
         */
        holder.setOnClickListener(R.id.item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // chooseMode starts false, so taps on a row do nothing until setClickMode(true) is
                // called.
                if (chooseMode) {//选择地址模式下回传地址并关闭页面
                    EventBus.getDefault().post(new AddressChooseEvent(addressEntity));
                    ((BaseActivity)mContext).closePage();
                }
            }
        });
        /**
         * 长按删除
         */
        holder.setOnLongClickListener(R.id.item, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The second button, labelled 确定, runs the deletion; the first, 取消, does nothing
                // here.
                StyledDialog.buildIosAlert("", "是否要删除该地址？", new MyDialogListener() {
                    @Override
                    public void onFirst() {
                    }

                    @Override
                    public void onSecond() {
                        try {
                            // Any exception from building or sending the request is printed, and
                            // the row stays in the list.
                            removeCardData(addressEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onThird() {
                        ToastUtils.showShort("onThird");
                    }
                }).setActivity((BaseActivity) mContext).setBtnText("取消", "确定").setBtnColor(R.color.text_color_hint_gray, R.color.text_color_hint_red, 0).show();
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });

        /**
         * 地址编辑监听
         */
        holder.setOnClickListener(R.id.iv_edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressEditActivity.open(mContext, addressEntity, AddressOperateType.EDIT);
            }
        });


    }

    public void setClickMode(boolean mode) {
        chooseMode = mode;
    }

    /**
     * 删除地址
     *
     * @throws Exception
     */
    private void removeCardData(final AddressEntity entity) throws Exception {
        // Sends the login token and the address id; the row is removed only after the server
        // reports success.
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.USER_ADDRESS_DEL, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("address_id", entity.getId());
        request.add(params);
        HttpUtil.getInstance().request(new Object(), request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                if (t.isSucceed()) {
                    try {
                        // Removes the entity object captured when the row was bound rather than a
                        // position, so earlier removals cannot shift the removal to another row;
                        // then the whole list is redrawn.
                        mDatas.remove(entity);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A rejection from the server shows its error text and leaves the list
                    // unchanged.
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
