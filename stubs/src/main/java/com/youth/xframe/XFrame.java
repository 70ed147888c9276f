// Stand-in for XFrame (com.youth.xframe, library not served here): keeps the application context
// for the other X* helpers.
package com.youth.xframe;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class XFrame {
    private static Context sContext;

    private XFrame() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("XFrame.init(Context) has not been called");
        }
        return sContext;
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }
}
