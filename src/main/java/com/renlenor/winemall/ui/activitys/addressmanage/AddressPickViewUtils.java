/*
 * Parses the province, city and area JSON assets on a worker thread into three index-aligned lists
 * and shows them in a three-level picker whose choice is posted as an AddressViewSelectEvent on
 * EventBus. ShowPickView either shows the picker at once or sends MSG_LOAD_DATA. The handler then
 * shows a loading dialog and starts initJsonData, which reports back with MSG_LOAD_SUCCESS or
 * MSG_LOAD_FAILED. The option lists are written on the worker thread and read on the handler's
 * thread only after the success message. Because thread is never cleared, parsing runs at most
 * once per instance.
 */
package com.renlenor.winemall.ui.activitys.addressmanage;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.hss01248.dialog.StyledDialog;
import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.AreaEntity;
import com.renlenor.winemall.entity.CityEntity;
import com.renlenor.winemall.entity.ProvinceEntity;
import com.renlenor.winemall.ui.event.AddressViewSelectEvent;
import com.renlenor.winemall.utils.FileUtils;
import com.youth.xframe.XFrame;
import com.youth.xframe.common.XActivityStack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressPickViewUtils {
    private static AddressPickViewUtils instance;

    /**
     * Message codes for the handler: start loading, parsing finished, and parsing threw.
     */
    private final static int MSG_LOAD_DATA = 0x0001;
    private final static int MSG_LOAD_SUCCESS = 0x0002;
    private final static int MSG_LOAD_FAILED = 0x0003;
    /**
     * options1Items holds the provinces. options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(j) holds the areas of city j of that province, so the three picker
     * indices address all three lists directly.
     */
    private List<ProvinceEntity> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<CityEntity>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaEntity>>> options3Items = new ArrayList<>();

    private Thread thread;
    private List<Listener> listeners = new ArrayList<>();
    /**
     * Set only by the success message, so a failed load leaves it false and later ShowPickView
     * calls go back through MSG_LOAD_DATA.
     */
    private boolean isLoaded = false;

    private AddressPickViewUtils() {
    }

    /**
     * Creates the instance on first call and returns that same object afterwards, so all callers
     * share its parsed lists and loaded flag.
     */
    public static AddressPickViewUtils getInstance() {
        if (instance == null) {
            synchronized (AddressPickViewUtils.class) {
                if (instance == null) {
                    instance = new AddressPickViewUtils();
                }
            }
        }
        return instance;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the instance, so
     * getInstance must first run on the main thread for the dialog and picker calls here to run
     * there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // A second MSG_LOAD_DATA while the worker thread exists starts nothing new, so
                    // repeated taps during a load do not parse twice.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        StyledDialog.buildLoading("加载中...").setActivity(XActivityStack.getInstance().topActivity()).show();
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    StyledDialog.dismissLoading();
                    // Set before showing the picker so the next ShowPickView skips loading and
                    // shows the picker directly.
                    isLoaded = true;
                    showPickView();
                    break;

                case MSG_LOAD_FAILED:
                    StyledDialog.dismissLoading();
                    break;
            }
        }
    };

    /**
     * Shows the picker at once when the data is loaded; otherwise it queues the load, and the
     * picker appears when the success message arrives.
     */
    public void ShowPickView() {
        if (isLoaded) {
            showPickView();
        } else {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }
    }
    /**
     * For each province, this scans the remaining cities whose father_id equals the province_id,
     * and for each such city the remaining areas whose father_id equals the city_id. Example:
     * province P with cities C1 (areas A1, A2) and C2 (no areas) appends [C1, C2] to options2Items
     * and [[A1, A2], [empty area]] to options3Items. Any exception from reading or parsing sends
     * MSG_LOAD_FAILED instead of success.
     */
    private void initJsonData() {//解析数据

        try {
            String province_str = FileUtils.readAssets(XFrame.getContext(), "province.json");
            String city_str = FileUtils.readAssets(XFrame.getContext(), "city.json");
            String dis_str = FileUtils.readAssets(XFrame.getContext(), "area.json");
            List<ProvinceEntity> provinceEntities = JSON.parseArray(province_str, ProvinceEntity.class);
            Log.e("完成", System.currentTimeMillis() + "+" + provinceEntities.size());
            List<CityEntity> cityEntities = JSON.parseArray(city_str, CityEntity.class);
            Log.e("完成", System.currentTimeMillis() + "+" + cityEntities.size());
            List<AreaEntity> areaEntities = JSON.parseArray(dis_str, AreaEntity.class);
            Log.e("完成", System.currentTimeMillis() + "+" + areaEntities.size());
            options1Items = provinceEntities;
            for (ProvinceEntity province : provinceEntities) {
                ArrayList<CityEntity> Province_cityList = new ArrayList<>();
                ArrayList<ArrayList<AreaEntity>> Province_AreaList = new ArrayList<>();
                for (CityEntity cityEntity : cityEntities) {
                    if (cityEntity.getFather_id().equals(province.getProvince_id())) {
                        Province_cityList.add(cityEntity);//添加城市
                        ArrayList<AreaEntity> City_AreaList = new ArrayList<>();//该城市的地区列表
                        AreaEntity areaEntity1 = new AreaEntity("", "", "", "");
                        for (AreaEntity areaEntity : areaEntities) {
                            if (cityEntity.getCity_id().equals(areaEntity.getFather_id())) {
                                City_AreaList.add(areaEntity);
                            }
                        }
                        // A city without areas gets one empty placeholder, so the third column
                        // always has an index 0 for that city and the lookup in onOptionsSelect
                        // finds an element.
                        if (City_AreaList.size() == 0) {
                            City_AreaList.add(areaEntity1);
                        }
                        // Dropping matched areas shrinks areaEntities, so later cities scan fewer
                        // entries; cities are dropped the same way once their province is done.
                        areaEntities.removeAll(City_AreaList);
                        Province_AreaList.add(City_AreaList);//添加该城市的地区数据

                    }
                }
                options2Items.add(Province_cityList);//CityEntity数据
                cityEntities.removeAll(Province_cityList);
                options3Items.add(Province_AreaList);//AreaEntity数据
            }
            // Sent only after all three lists are complete, so the handler never reads them while
            // they are being built.
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }

    }


    /**
     * Builds a new picker on the current top activity on each call.
     */
    private void showPickView() {
        //条件选择器初始化
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(XActivityStack.getInstance().topActivity(),
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中
                        EventBus.getDefault().post(new AddressViewSelectEvent(options1Items.get(options1), options2Items.get(options1).get(options2), options3Items.get(options1).get(options2).get(options3)));
                    }
                })

                .setDividerColor(XFrame.getColor(R.color.color_background_gray))
                .setCancelColor(XFrame.getColor(R.color.text_color_black))
                .setSubmitColor(XFrame.getColor(R.color.text_color_black))
                .setTextColorCenter(XFrame.getColor(R.color.text_color_black))
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }


    public void addSelectResultListener(Listener listener) {
        listeners.add(listener);
    }

    public interface Listener {
        public void onSelected(ProvinceEntity province, CityEntity city, AreaEntity area);
    }
}
