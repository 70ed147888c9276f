/*
 * Runs the cash-withdrawal screen. It shows the balance passed in at launch and lets the user pick
 * a bank card from a bottom-sheet list fetched from the server. The user then enters an amount and
 * confirms with a six-digit payment password in a centered dialog. Choosing a card stores it in
 * chooseCard and fills the card row on the main screen. checkData must pass before the password
 * dialog appears, and getCash then posts the token, card id, password and amount. On success the
 * result screen opens and this page closes. Both dialogs are built on first use and shown again on
 * later taps.
 */
package com.renlenor.winemall.ui.activitys.withdrawcash;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ethanco.lib.PasswordInput;
import com.hss01248.dialog.StyledDialog;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.BankCardEntity;
import com.renlenor.winemall.net.EntityListRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.ImageLoader;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.bankcard.BankCardAddActivity;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.common.XActivityStack;
import com.youth.xframe.utils.XStringUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WithDrawCashActivity extends BaseActivity {
    /**
     * Extra key shared by open() and initVariables(), so the balance written at launch is read
     * back under the same name.
     */
    private static final String PARAM = WithDrawCashActivity.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_card_name)
    TextView tvCardName;
    @BindView(R.id.tv_card_num)
    TextView tvCardNum;
    @BindView(R.id.ll_card_item)
    LinearLayout llCardItem;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_whole_get)
    TextView tvWholeGet;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.bt_sure)
    Button btSure;
    private Dialog dialog;
    private List<BankCardEntity> mData = new ArrayList<>();
    private CommonAdapter<BankCardEntity> commonAdapter;
    private BankCardEntity chooseCard;
    private String balance;

    /**
     * The balance travels as a string and is later shown verbatim in tvMoney. That same text is
     * what the "whole amount" button copies into the input.
     */
    public static void open(Context mContext, String balance) {
        Intent intent = new Intent(mContext, WithDrawCashActivity.class);
        intent = intent.putExtra(PARAM, balance);
        mContext.startActivity(intent);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // getStringExtra gives null when the activity was started without this extra, for example
        // not through open().
        balance = getIntent().getStringExtra(PARAM);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_with_draw_cash;
    }

    @Override
    public void initView() {
        setStatusBar();
        initToolBar();
    }

    private void initToolBar() {
        tvTitle.setText("提现");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
        tvMoney.setText(balance);
    }


    /**
     * Nothing is loaded here; the card list is fetched only when the card-choice sheet is opened.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public void openWithDrawSuccessView() {
        WithDrawCashResultActivity.open(this);
    }

    /**
     * 选择卡弹窗
     */
    private void showChooseCardDialog() {
        // The first call inflates the sheet, wires its buttons and adapter, and builds the dialog.
        // Later calls re-show that same dialog and fetch again, so cards added in the meantime
        // appear.
        if (dialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.withdrawcash_choose_card, null);
            View ivCancel = contentView.findViewById(R.id.iv_cancel_order);
            View llAdd = contentView.findViewById(R.id.ll_add_card);
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            llAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        // The add-card page opens only when checkUserCertification passes, but the
                        // sheet is dismissed in both cases.
                        if (checkUserCertification()) {
                            BankCardAddActivity.open(WithDrawCashActivity.this);
                        }
                        dialog.dismiss();
                    }
                }
            });

            RecyclerView listView = contentView.findViewById(R.id.lv_shop_car);
            listView.setHasFixedSize(true);
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setItemAnimator(new DefaultItemAnimator());
            // The adapter shares mData with getBankCardData. That method refills the same list in
            // place, so notifyDataSetChanged is enough to redraw.
            commonAdapter = new CommonAdapter<BankCardEntity>(this, R.layout.item_pay_type, mData) {
                @Override
                protected void convert(ViewHolder holder, final BankCardEntity card, int position) {
                    // Until a card has been chosen, setChecked is never called, so the checkbox
                    // keeps whatever state the row view already had.
                    if (chooseCard != null) {
                        // The chosen card is matched by id, not by object, so the mark can follow
                        // the card after the list is refilled by a new fetch.
                        if (card.getId() == chooseCard.getId()) {
                            holder.setChecked(R.id.cb_type, true);
                        } else {
                            holder.setChecked(R.id.cb_type, false);
                        }
                    }

                    // Each row is labelled with the bank name followed by the last four digits of
                    // the card number.
                    holder.setText(R.id.tv_type, card.getBank_name() + "(尾号" + XStringUtils.getLastFour(card.getBank_number()) + ")");
                    ImageView view = holder.getView(R.id.iv_icon);
                    ImageLoader.loadImage(mContext, card.getPic_url(), view);

                    holder.setOnClickListener(R.id.item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap records the card, updates the card row on the main screen, and
                            // redraws the list so the check moves to this row. The sheet itself
                            // stays open.
                            chooseCard = card;
                            setCardInfo(card);
                            notifyDataSetChanged();
                        }
                    });
                }
            };
            listView.setAdapter(commonAdapter);

            // The dialog is attached to the top activity on XActivityStack rather than directly to
            // this instance.
            dialog = StyledDialog.buildCustomBottomSheet(contentView)
                    .setActivity(XActivityStack.getInstance().topActivity())
                    .show();

            // The fetch starts after the sheet is shown. The sheet first displays whatever mData
            // holds, then updates when the response arrives.
            getBankCardData();
        } else {
            dialog.show();
            getBankCardData();
        }
    }

    /**
     * A null card is ignored, and the previous card details stay on screen.
     */
    public void setCardInfo(BankCardEntity bankCardEntity) {
        if (bankCardEntity != null) {
            tvCardName.setText(bankCardEntity.getBank_name());
            tvCardNum.setText("尾号" + XStringUtils.getLastFour(bankCardEntity.getBank_number()) + "储蓄卡");
            ImageLoader.loadImage(this, bankCardEntity.getPic_url(), ivIcon);
        }
    }


    @OnClick({R.id.tv_whole_get, R.id.ll_card_item, R.id.bt_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_whole_get:
                // Copies the displayed balance text as-is into the amount field, with no parsing
                // or formatting.
                etMoney.setText(tvMoney.getText());
                break;
            case R.id.ll_card_item:
                showChooseCardDialog();
                break;
            case R.id.bt_sure:
                // The password dialog opens only when a card is chosen and the amount field is not
                // empty.
                if (checkData()) {
                    showPswDialog();
                }
                break;
        }
    }


    // 获取银行卡

    public void getBankCardData() {
        // POSTs the login token to the bank-list endpoint and expects a list of BankCardEntity.
        EntityListRequest<BankCardEntity> request = new EntityListRequest<>(Contacts.API_HOST + Contacts.BANK_LIST, BankCardEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        request.add(params);
        request(request, new HttpListener<List<BankCardEntity>>() {
            @Override
            public void onSucceed(int what, Result<List<BankCardEntity>> result) {
                // Only a successful result replaces the list. A failed or unsuccessful call leaves
                // the earlier cards in place.
                if (result.isSucceed()) {
                    mData.clear();
                    mData.addAll(result.getResult());
                    commonAdapter.notifyDataSetChanged();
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
     * Checks only that a card is chosen and that the amount text is non-empty. It does not check
     * that the amount is numeric or within the balance, and text made only of spaces passes.
     */
    public boolean checkData() {
        if (chooseCard == null) {
            ToastUtils.showShort("请选择银行卡");
            return false;
        }

        if (TextUtils.isEmpty(etMoney.getText().toString())) {
            ToastUtils.showShort("请输入提现金额");
            return false;
        }
        return true;
    }

    /**
     * Reached only from the password dialog, which opens after checkData, so chooseCard is set
     * here. The amount is sent as the raw field text.
     */
    public void getCash(String psw) {
        StringRequest stringRequest = new StringRequest(Contacts.API_HOST + Contacts.CASH_PAY, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("card_id", chooseCard.getId());
        params.put("pay_pwd", psw);
        params.put("amount", etMoney.getText().toString());
        stringRequest.add(params);
        request(stringRequest, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Result<String> result) {
                // On success the result screen opens and this page closes. Otherwise the server's
                // error text is toasted and the page stays open for another try.
                if (result.isSucceed()) {
                    openWithDrawSuccessView();
                    closePage();
                } else {
                    ToastUtils.showShort(result.getError());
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
     * Password dialog built on first use and reused afterwards.
     */
    private Dialog pswdialog;

    private void showPswDialog() {
        if (pswdialog == null) {
            ViewGroup customView = (ViewGroup) View.inflate(this, R.layout.input_trade_pwd_dialog_view, null);
            final PasswordInput editText = customView.findViewById(R.id.passwordInput_first);
            customView.findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pswdialog.dismiss();
                }
            });
            customView.findViewById(R.id.btn_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The trimmed input must be exactly 6 characters. For example, "12345" only
                    // shows a toast, and the dialog stays open.
                    if (editText.getText().toString().trim().length() != 6) {
                        ToastUtils.showShort("密码需为6位");
                    } else {
                        getCash(editText.getText().toString().trim());
                        // The dialog is dismissed right after the request is sent, without waiting
                        // for the response.
                        pswdialog.dismiss();
                    }
                }
            });
            pswdialog = StyledDialog.buildCustom(customView, Gravity.CENTER)
                    .setWidthPercent(0.9f)
                    .setActivity(XActivityStack.getInstance().topActivity())
                    .show();
        } else {
            pswdialog.show();
        }
    }
}
