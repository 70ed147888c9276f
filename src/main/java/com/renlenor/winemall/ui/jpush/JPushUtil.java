/*
 * Wraps the JPush push SDK behind one lazily created shared instance. initJPush starts the SDK
 * with debug mode on. The tag, alias and clear methods post their SDK calls to a main-thread
 * Handler, so they run later on the UI thread whatever thread calls them.
 */
package com.renlenor.winemall.ui.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;

public class JPushUtil {
    /**
     * Bound to the main Looper, so each posted Runnable runs on the UI thread in the order it was
     * posted.
     */
    private Handler deliver = new Handler(Looper.getMainLooper());
    private static JPushUtil ourInstance;

    private JPushUtil() {
    }

    public void initJPush(Context context) {
        JPushInterface.init(context);
        JPushInterface.setDebugMode(true);
    }

    /**
     * 设置tags，在主线程中执行
     */
    public void setJPushTag(final Context context, final String tagName) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // The set holds only tagName, and 0 is passed as the sequence argument on every
                // call.
                HashSet<String> set = new HashSet<>();
                set.add(tagName);
                JPushInterface.setTags(context,0, set);
            }
        });
    }

    /**
     * 设置别名，在主线程中执行
     */
    public void setJPushAlias(final Context context, final String alias) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                JPushInterface.setAlias(context,0, alias);
            }
        });
    }
    /**
     * 删除标签,别名
     */
    public void clearTagAndAlians(final Context context){
        deliver.post(new Runnable() {
            @Override
            public void run() {
                JPushInterface.cleanTags(context,0);//这里清除了，全部清除
                JPushInterface.deleteAlias(context,0);
            }
        });
    }

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock, stops
     * two racing first callers from each creating one.
     */
    public static JPushUtil getInstance() {
        if (ourInstance == null) {
            synchronized (JPushUtil.class) {
                if (ourInstance == null) {
                    ourInstance = new JPushUtil();
                }
            }
        }
        return ourInstance;
    }
}
