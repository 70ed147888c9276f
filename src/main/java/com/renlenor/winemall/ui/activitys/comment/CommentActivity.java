/*
 * Shows the items of one order for review and submits a shop rating, a shop comment, and a rating
 * and comment per item. The order number arrives as an intent extra. initData loads the order
 * details, which keep the response in commentEntity and fill the list shown by CommentAdapter. On
 * submit, the adapter's CommentBean list is serialized to JSON with fastjson and posted together
 * with the shop id from commentEntity and the score from the top radio group. A successful post
 * sends an OrderStatusChangeEvent with the order's type on the default EventBus, then closes the
 * page.
 */
package com.renlenor.winemall.ui.activitys.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.CommentEntity;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.OrderStatusChangeEvent;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.CommonToolBar;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentActivity extends BaseActivity {
    /**
     * Intent extra key for the order number, written by open and read by initVariables.
     */
    private static final String PARAM = CommentActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.bt_commit)
    Button btCommit;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.mrc_content)
    MaxRecycleView rc_content;
    /**
     * Shop rating sent to the server: 1 is very good, 2 good and 3 bad. It starts at 1 to match
     * the radio button checked in initToolBar.
     */
    int shop_score = 1;
    String shop_comment = "";
    private String orderId;
    private CommentEntity commentEntity;
    List<CommentEntity.OrderBean.OrderDetailBean> mData = new ArrayList<>();
    private CommentAdapter commentAdapter;

    public static void open(Context context, String orderId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(PARAM, orderId);
        context.startActivity(intent);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        orderId = getIntent().getStringExtra(PARAM);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    public void initView() {
        initContent();
        initToolBar();

    }

    private void initToolBar() {
        toolbar.setTitle("发表评论");
        toolbar.setRightInVisable();
        // The default selection is made before the listener is attached, so no callback fires and
        // shop_score keeps its initial 1.
        rg.check(R.id.rb_very_good);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_very_good:
                        shop_score = 1;
                        break;
                    case R.id.rb_good:
                        shop_score = 2;
                        break;
                    case R.id.rb_bad:
                        shop_score = 3;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    /**
     * Vertical scrolling is disabled in the layout manager, so the list does not scroll by itself.
     */
    private void initContent() {
        rc_content.setHasFixedSize(true);
        rc_content.setItemAnimator(new DefaultItemAnimator());
        rc_content.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rc_content.setFocusableInTouchMode(false);

        // The adapter is given this same mData list, so the addAll and notifyDataSetChanged in
        // orderInfo are enough to show the loaded items.
        commentAdapter = new CommentAdapter(this, mData);
        rc_content.setAdapter(commentAdapter);

    }

    public void getData() {
        orderInfo();
    }

    /**
     * Fetches the order's shop and item details by order number. A successful call appends to
     * mData without clearing it, so loading a second time would list every item twice.
     */
    private void orderInfo() {
        EntityRequest<CommentEntity> requests = new EntityRequest<>(Contacts.API_HOST + Contacts.EVALUATE_ORDER_INFO, CommentEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("order_number", orderId);
        requests.add(params);
        request(requests, new HttpListener<CommentEntity>() {
            @Override
            public void onSucceed(int what, Result<CommentEntity> t) {
                if (t.isSucceed()) {
                    commentEntity = t.getResult();
                    // Fills the list from the order's detail entries. commentEntity is kept
                    // because submitting needs its shop id and order type.
                    mData.addAll(commentEntity.getOrder().getOrder_detail());
                    commentAdapter.notifyDataSetChanged();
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

    private void comment(String coments) {
        // Nothing is sent before the order's data has loaded.
        if (commentEntity == null) {
            return;
        }
        // wines_comments carries the JSON array built from the adapter's beans. shop_comment is
        // read from the edit text as typed, without trimming.
        StringRequest requests = new StringRequest(Contacts.API_HOST + Contacts.CREATE_EVALUATE, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("order_number", orderId);
        params.put("wines_comments", coments);
        params.put("shop_id", commentEntity.getShop().getId());
        params.put("shop_score", shop_score);
        params.put("shop_comment", et_comment.getText().toString());
        requests.add(params);
        request(requests, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                if (t.isSucceed()) {
                    // The event carries the order type of the loaded order and is posted before
                    // the page closes.
                    EventBus.getDefault().post(new OrderStatusChangeEvent(commentEntity.getOrder().getOrder_type()));
                    ToastUtils.showShort("评价成功");
                    closePage();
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

    /**
     * Serializes every bean the adapter holds, so rows never edited still send a score of 1 and an
     * empty comment. Items whose row has not been bound yet have no bean, so they send nothing.
     */
    @OnClick(R.id.bt_commit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_commit:
                List<CommentBean> commentData = commentAdapter.getCommentData();
                String msg = JSON.toJSONString(commentData);
                comment(msg);
                break;
            default:
                break;
        }
    }
}
