/*
 * Asks AMap's location client for a single high-accuracy fix that includes an address, and passes
 * the outcome to a LocationListener. A single instance is made lazily and holds no state of its
 * own, so separate starLocation calls do not affect each other. Each call builds its own client.
 * That client's listener stops and destroys the client first, then calls either onSuccess or
 * onFauil.
 */
package com.renlenor.winemall.ui.activitys.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot location through AMap's location client. Each call starts its own client, which is
 * stopped and released once the answer has been passed on.
 */
public class LocationService {
    private static LocationService instance;

    private LocationService() {
    }

    public static LocationService getInstance() {
        if (instance == null) {
            synchronized (LocationService.class) {
                if (instance == null) {
                    instance = new LocationService();
                }
            }
        }
        return instance;
    }

    public void starLocation(Context context, final LocationListener listener) {
        // The client is given the application context, so a running client does not hold on to the
        // caller's Activity.
        final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The client is released before the listener runs, so it is already gone even if
                // the listener's code throws.
                client.stopLocation();
                client.onDestroy();
                // An error code of 0 means a usable fix. A null result or any other code goes to
                // onFauil.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    listener.onSuccess(aMapLocation);
                } else {
                    listener.onFauil();
                }
            }
        });
        client.startLocation();
    }

    public interface LocationListener {
        void onSuccess(AMapLocation aMapLocation);

        void onFauil();
    }
}
