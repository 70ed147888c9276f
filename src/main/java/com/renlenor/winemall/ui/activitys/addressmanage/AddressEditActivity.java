/*
 * Screen for creating or editing a shipping address. open passes the address (possibly null) and
 * the operation type as serializable extras, and initVariables reads them back. initView registers
 * for events, sets the title and save label, and when an address is given fills the fields and
 * rebuilds the province, city and area entities from it. Tapping the address line calls
 * AddressPickViewUtils, and an AddressViewSelectEvent received later replaces the three region
 * entities and redraws the region text. Saving validates and copies the field text, then posts a
 * create or edit request; on success it broadcasts an AddressEditEvent and closes the page.
 */
package com.renlenor.winemall.ui.activitys.addressmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.AddressEntity;
import com.renlenor.winemall.entity.AreaEntity;
import com.renlenor.winemall.entity.CityEntity;
import com.renlenor.winemall.entity.ProvinceEntity;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.AddressEditEvent;
import com.renlenor.winemall.ui.event.AddressViewSelectEvent;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.xw.repo.XEditText;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddressEditActivity extends BaseActivity {
    /**
     * Intent extra keys for the address entity and the operation type, written by open and read in
     * initVariables.
     */
    private static final String PARAM_1 = "param1";
    private static final String PARAM_2 = "param2";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Toolbar title and save-button label, chosen by setView from operateType.
     */
    private String title = "";
    private String right = "";
    private AddressEntity addressEntity;
    /**
     * Decides both the labels and which request saveDate sends; it must be non-null, since
     * switching on a null enum throws a NullPointerException.
     */
    private AddressOperateType operateType;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_phone)
    XEditText etPhone;
    @BindView(R.id.et_name)
    XEditText etName;
    @BindView(R.id.et_address)
    XEditText etAddress;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.tv_postcode)
    XEditText tvPostcode;
    /**
     * Trimmed field text, filled by checkData just before a save request reads it.
     */
    private String phone;
    private String name;
    private String address;
    private String postcode;

    /**
     * Selected region, set either from the edited address in setView or from a picker event;
     * checkData requires province and city, while area may stay null.
     */
    private ProvinceEntity province;
    private CityEntity city;
    private AreaEntity area;

    /**
     * addressEntity may be null, as AddressListActivity passes for CREATE; both extras travel as
     * Serializable.
     */
    public static void open(Context context,AddressEntity addressEntity, AddressOperateType operateType) {
        Intent intent = new Intent(context, AddressEditActivity.class);
        intent.putExtra(PARAM_1, addressEntity);
        intent.putExtra(PARAM_2, operateType);
        context.startActivity(intent);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // Casts back the extras written by open; a missing extra yields null.
        addressEntity = (AddressEntity) getIntent().getSerializableExtra(PARAM_1);
        operateType = (AddressOperateType) getIntent().getSerializableExtra(PARAM_2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_edit;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so picker events reach onEventMainThread
        // only while the page exists.
        EventBus.getDefault().register(this);
        setStatusBar();
        initToolBar();
        setView();
    }

    private void setView() {
        // CREATE and EDIT differ only in the title; both use the same save label.
        switch (operateType) {
            case CREATE:
                title = "添加新地址";
                right = "保存";
                break;
            case EDIT:
                title = "修改地址";
                right = "保存";
                break;
            default:
                break;
        }
        tvTitle.setText(title);
        tvRight.setText(right);
        // Only for an existing address: the fields and region entities are rebuilt from it, so an
        // unchanged region still passes checkData and is sent again as it was.
        if (addressEntity != null) {
            etPhone.setText(addressEntity.getAddress_mobile());
            etName.setText(addressEntity.getAddress_name());
            etAddress.setText(addressEntity.getAddress_info());
            // Concatenating with "" makes the value a String, so setText shows it as text whatever
            // its type.
            tvPostcode.setText(""+addressEntity.getAddress_code());
            tvAddress.setText(addressEntity.getProvince() + " " + addressEntity.getCity() + " " + addressEntity.getArea());
            // Ids are turned into strings for the entity setters, for example id 12 becomes "12".
            province = new ProvinceEntity();
            province.setProvince_id("" + addressEntity.getProvince_id());
            province.setProvince_name(addressEntity.getProvince());
            city = new CityEntity();
            city.setCity_name(addressEntity.getCity());
            city.setCity_id("" + addressEntity.getCity_id());
            area = new AreaEntity();
            area.setArea_name(addressEntity.getArea());
            area.setArea_id("" + addressEntity.getArea_id());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initToolBar() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs first and also fills the fields that the save requests read.
                if (checkData()) {
                    saveDate();
                }
            }
        });
    }

    public void saveDate() {
        // Picks the endpoint by operateType; both requests finish the same way on success.
        switch (operateType) {
            case CREATE:
                requestAddAddress();
                break;
            case EDIT:
                requestEditAddress();
                break;
            default:
                break;
        }

    }

    /**
     * 添加收货地址
     */
    private void requestAddAddress() {
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.USER_ADDRESS_CREATE, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        // Requires a logged-in user, since the token comes straight from getLoginUser().
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("name", name);
        params.put("phone", phone);
        // Each region is sent as "id-name", e.g. id 12 and name "Zhejiang" give "12-Zhejiang"; no
        // area gives "-", as the picker's blank area of a city without areas does.
        params.put("province", province.getProvince_id() + "-" + province.getProvince_name());
        params.put("city", city.getCity_id() + "-" + city.getCity_name());
        params.put("area", area == null ? "-" : area.getArea_id() + "-" + area.getArea_name());
        params.put("address", address);
        params.put("zip_code", postcode);
        request.add(params);
        request(request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {
                    // Lets subscribers such as AddressListActivity reload before this page closes.
                    EventBus.getDefault().post(new AddressEditEvent());
                    closePage();
                } else {
                    // On failure the page stays open and shows the server's error text.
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
     * 修改收货地址
     */
    private void requestEditAddress() {
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.USER_ADDRESS_EDIT, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("name", name);
        params.put("phone", phone);
        // Edit differs from create only in the endpoint and this address_id, which reads
        // addressEntity, so EDIT must be opened with a non-null address.
        params.put("address_id", addressEntity.getId());
        params.put("province", province.getProvince_id() + "-" + province.getProvince_name());
        params.put("city", city.getCity_id() + "-" + city.getCity_name());
        params.put("area", area == null ? "-" : area.getArea_id() + "-" + area.getArea_name());
        params.put("address", address);
        params.put("zip_code", postcode);
        request.add(params);
        request(request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {
                    EventBus.getDefault().post(new AddressEditEvent());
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
     * Returns false at the first missing value, checking name, phone, detail address and then
     * region, with a toast for each; the postcode may be empty. The trimmed texts are stored
     * before any check, so they are current when a request is built.
     */
    private boolean checkData() {
        boolean checkData = false;
        phone = etPhone.getText().toString().trim();
        name = etName.getText().toString().trim();
        address = etAddress.getText().toString().trim();
        postcode = tvPostcode.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入收货人姓名！");
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入收货人联系电话！");
            return false;
        }else if (TextUtils.isEmpty(address)) {
            ToastUtils.showShort("请输入详细地址！");
            return false;
        }else if (province == null || city == null) {
            ToastUtils.showShort("请选择收货地区！");
            return false;
        }
        checkData = true;
        return checkData;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick(R.id.tv_address)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_address:
                // The selection comes back later as an AddressViewSelectEvent handled below.
                AddressPickViewUtils.getInstance().ShowPickView();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the "province city area" text. If an entity is null, the NullPointerException is
     * caught and whatever was built so far is shown, so province "A", city "B" and no area give "A
     * B ".
     */
    public void setArea() {
        String area = "";
        try {
            area += province.getProvince_name() + " ";
            area += city.getCity_name() + " ";
            // this.area is the field, while the local area holds the text being built.
            area += this.area.getArea_name();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally sets the text in both the normal and the caught case.
            tvAddress.setText(area);
        }
    }

    @Subscribe
    public void onEventMainThread(AddressViewSelectEvent event) {
        // All three entities are replaced, so a null area in the event clears an earlier area.
        province = event.getProvinceEntity();
        city = event.getCityEntity();
        area = event.getAreaEntity();
        setArea();
    }
}
