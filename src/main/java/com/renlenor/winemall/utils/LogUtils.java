/*
 * Static logging facade that forwards each message to XLog at the matching level, only while the
 * public isDebug flag is true.
 */
package com.renlenor.winemall.utils;

import com.youth.xframe.utils.log.XLog;

public class LogUtils {

   /**
    * False by default, so nothing is logged until some caller sets it.
    */
   public static boolean isDebug = false;

    //屏蔽工具类的构造函数
    private LogUtils(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String msg) {
        if (isDebug) XLog.i(msg);
    }

    public static void d(String msg) {
        if (isDebug) XLog.d(msg);
    }
    public static void e(String msg) {
        if (isDebug) XLog.e(msg);
    }

    public static void v(String msg) {
        if (isDebug) XLog.v(msg);
    }

    public static void json(String msg) {
        if (isDebug) XLog.json(msg);
    }

}
