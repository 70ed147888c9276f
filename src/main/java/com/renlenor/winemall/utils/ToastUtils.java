package com.renlenor.winemall.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renlenor.winemall.ui.App;

/**
 * Short toasts on the application context. A gravity set with setGravity applies to every later
 * toast.
 */
public class ToastUtils {
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;

    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void showShort(String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            showShortSafe(text);
        }
    }

    /**
     * May be called from any thread; the toast is shown on the main thread.
     */
    public static void showShortSafe(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                show(text);
            }
        });
    }

    private static void show(String text) {
        Toast toast = Toast.makeText(App.getApplication(), text == null ? "" : text, Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }
}
