/*
 * "Mine" page whose header and menu rows depend on login state and user role. onResume rebuilds
 * them through initHeader each time, so logging in or out on another page shows here on return.
 * Most clicks open other pages. The scan row asks for the camera permission, then starts
 * CaptureActivity with request code 0. onActivityResult splits the scanned text into two ids, and
 * testWine posts them to the taste API and shows the returned count in a dialog.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatmine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hss01248.dialog.StyledDialog;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.TasteEntity;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.applycooperation.ApplyCooperationActivity;
import com.renlenor.winemall.ui.activitys.bankcard.BankCardListActivity;
import com.renlenor.winemall.ui.activitys.center_agency.AgencyCenterActivity;
import com.renlenor.winemall.ui.activitys.center_business.BusinessCenterActivity;
import com.renlenor.winemall.ui.activitys.coupon.CouponActivity;
import com.renlenor.winemall.ui.activitys.login_reg.LoginActivity;
import com.renlenor.winemall.ui.activitys.msg.PersonMsgActivity;
import com.renlenor.winemall.ui.activitys.qrcode.QRCodeActivity;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.utils.SystemUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.XFrame;
import com.youth.xframe.common.XActivityStack;
import com.youth.xframe.utils.permission.XPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class CloudBoatMineFragment extends BaseFragment {

    @BindView(R.id.civ_avatar)
    CircleImageView civ_avatar;
    @BindView(R.id.ll_shoper)
    LinearLayout llShoper;
    @BindView(R.id.ll_agent_center)
    LinearLayout llAgentCenter;
    @BindView(R.id.ll_operation_center)
    LinearLayout llOperationCenter;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.iv_setting)
    ImageButton iv_setting;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_points)
    TextView tv_point;
    @BindView(R.id.ll_bank_card)
    LinearLayout llBankCard;
    @BindView(R.id.ll_online_service)
    LinearLayout llOnlineService;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_cloud_boat_mine;
    }

    /**
     * Left empty because the header is built in onResume, which also runs on first display.
     */
    @Override
    public void initView() {

    }

    /**
     * Reads the logged-in user from App. With a user it shows the bank-card, scan, points,
     * settings and recommend rows, sets the name and applies the role rows. Without one it hides
     * all of these and shows the login prompt.
     */
    private void initHeader() {
        User user = App.getApplication().getLoginUser();
        if(user!=null){
            llBankCard.setVisibility(View.VISIBLE);
            llScan.setVisibility(View.VISIBLE);
            tv_point.setVisibility(View.VISIBLE);
            // The points label is the fixed prefix followed by the user's integral value.
            tv_point.setText("积分: "+user.getIntegral());
            iv_setting.setVisibility(View.VISIBLE);
            llRecommend.setVisibility(View.VISIBLE);
            setName(user);
            // Roles 2 and 3 show the shop and agent-center rows. Roles 4 and 5 show the shop and
            // operation-center rows, and any other role adds neither. The rows of a user logged in
            // before are hidden first.
            llShoper.setVisibility(View.GONE);
            llAgentCenter.setVisibility(View.GONE);
            llOperationCenter.setVisibility(View.GONE);
            switch (user.getRole()){
                case 2:
                    llShoper.setVisibility(View.VISIBLE);
                    llAgentCenter.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    llAgentCenter.setVisibility(View.VISIBLE);
                    llShoper.setVisibility(View.VISIBLE);
                    break;
                case 4: //运营中心
                    llOperationCenter.setVisibility(View.VISIBLE);
                    llShoper.setVisibility(View.VISIBLE);
                    break;
                case 5: //运营中心
                    llOperationCenter.setVisibility(View.VISIBLE);
                    llShoper.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }else {
            // When logged out, every row the logged-in branch can show is hidden, including all
            // three role rows.
            llAgentCenter.setVisibility(View.GONE);
            llOperationCenter.setVisibility(View.GONE);
            llScan.setVisibility(View.GONE);
            llShoper.setVisibility(View.GONE);
            llBankCard.setVisibility(View.GONE);
            llRecommend.setVisibility(View.GONE);
            iv_setting.setVisibility(View.GONE);
            tv_point.setVisibility(View.GONE);
            setName(null);
        }

    }

    /**
     * Picks the name in a fixed order: nickname, else user_name, else phone. For example, an empty
     * nickname and a user_name of "abc" show "abc". The phone is used even if it is empty. A null
     * user shows the login prompt text.
     */
    private void setName(User user) {
        String username ="请点击登录";
        if(user!=null){
            if(!TextUtils.isEmpty(user.getNickname())){
                username =user.getNickname();
            }else if(!TextUtils.isEmpty(user.getUser_name())){
                username =user.getUser_name();
            }else {
                username =user.getPhone();
            }
        }
        tv_name.setText(username);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding the header here keeps login state, points and role rows current after any
        // page returns.
        initHeader();
    }

    @OnClick({R.id.tv_name,R.id.iv_setting,R.id.ll_msg,R.id.ll_coupon,R.id.ll_bank_card,R.id.ll_operation_center,R.id.ll_agent_center,R.id.ll_recommend,R.id.ll_scan,R.id.bt_apply_corp,R.id.bt_service,R.id.ll_online_service})
    public void onClick(View view) {
         switch (view.getId()){
             case R.id.tv_name:
                    // The settings icon's visibility serves as the login flag, since initHeader
                    // shows it only when a user exists. Tapping the name therefore opens the login
                    // page only when logged out.
                    if(iv_setting.getVisibility() !=View.VISIBLE){
                        LoginActivity.open(mContext);
                    }
                 break;
             case R.id.iv_setting:
                 AccountSettingActivity.open(mContext);
                 break;
             case R.id.ll_msg:
                 PersonMsgActivity.open(mContext);
                 break;
             case R.id.ll_coupon:
                 CouponActivity.open(mContext);
                 break;
             case R.id.ll_bank_card:
                 BankCardListActivity.open(mContext);
                 break;
             case R.id.ll_operation_center:
                 BusinessCenterActivity.open(mContext);
                 break;
             case R.id.ll_agent_center:
                 AgencyCenterActivity.open(mContext);
                 break;
             case R.id.ll_recommend:
                 QRCodeActivity.open(mContext);
                 break;
             case R.id.ll_scan:
                 // Permission request code 100. On grant, the scanner is started for a result with
                 // request code 0, which onActivityResult matches. On denial, a tips dialog is
                 // shown.
                 XPermission.requestPermissions(getActivity(),100,new String[]{Manifest.permission.CAMERA}, new XPermission.OnPermissionListener() {
                     @Override
                     public void onPermissionGranted() {
                         Intent openCameraIntent = new Intent(mContext,
                                 CaptureActivity.class);
                         startActivityForResult(openCameraIntent, 0);
                     }

                     @Override
                     public void onPermissionDenied() {
                         XPermission.showTipsDialog(getActivity());
                     }
                 });
                 break;
             case R.id.bt_apply_corp:
                   ApplyCooperationActivity.open(mContext);
                  break;
             case R.id.bt_service:
                 SystemUtils.call(mContext, XFrame.getString(R.string.custom_service));
                 break;
         }
    }

    /**
     * Handles only a successful result for request code 0, the scanner.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                // The scanner returns its decoded text in the "result" extra.
                String scanResult = data.getExtras().getString("result");
                try {
                    if (!TextUtils.isEmpty(scanResult)) {
                        // Expects "shop_id,sg_id". For example, "12,34" calls testWine("12",
                        // "34"). Text with no comma throws an index exception, which is caught
                        // below, and nothing is sent.
                        String[] split = scanResult.split(",");

                        testWine(split[0],split[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * POSTs the token, shop_id and sg_id to WINE_TASTE_RESULT, parsing the reply as a TasteEntity.
     * On success it shows the taste dialog; otherwise it toasts the error text.
     */
    private void testWine(String shop_id,String sg_id) {
          EntityRequest<TasteEntity> request =new EntityRequest<TasteEntity>(Contacts.API_HOST + Contacts.WINE_TASTE_RESULT, TasteEntity.class, RequestMethod.POST);
          HashMap<String,Object> params =new HashMap<String, Object>();
          params.put("token", App.getApplication().getLoginUser().getToken());
          params.put("shop_id", shop_id);
          params.put("sg_id", sg_id);
          request.add(params);
          request(request, new HttpListener<TasteEntity>() {
              @Override
              public void onSucceed(int what, Result<TasteEntity> t) {
                      if(t.isSucceed()){
                          try {
                              // Any exception while building or showing the dialog is printed, and
                              // no dialog appears.
                              showTasteDialog(t.getResult());
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                      }else {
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
     * Kept in a field so the dialog's button can dismiss it. Each showTasteDialog call replaces
     * it.
     */
    private Dialog  tasteDialog;
    /**
     * Inflates taste_view, puts the taste count in tv_times and shows the view as a centred,
     * cancelable dialog at 90% of the width. Its button dismisses the dialog.
     */
    public void showTasteDialog(TasteEntity tasteEntity) {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.taste_view,null);
        TextView times = customView.findViewById(R.id.tv_times);
        Button jixu = customView.findViewById(R.id.bt_jixu);
        // Appending "" turns the count into a String. If getTimes returns an int, setText would
        // otherwise read that number as a string resource id.
        times.setText(tasteEntity.getTimes()+"");
        // The dialog is attached to the topmost activity on XActivityStack, not taken from this
        // fragment.
        tasteDialog = StyledDialog.buildCustom(customView, Gravity.CENTER).setCancelable(true, true).setWidthPercent(0.9f).setActivity(XActivityStack.getInstance().topActivity()).show();
        jixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tasteDialog!=null)tasteDialog.dismiss();
            }
        });
    }


}
