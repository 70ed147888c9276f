// Stand-in for JPush's Android client (cn.jpush.android, library not served here and its push
// service can not be reached): it keeps what it is given in memory and does nothing else.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static boolean sInitialized;
    private static boolean sDebugMode;
    private static Set<String> sTags = Collections.emptySet();
    private static String sAlias;

    private JPushInterface() {
    }

    public static synchronized void init(Context context) {
        sInitialized = true;
    }

    public static synchronized void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        sTags = tags == null ? Collections.<String>emptySet() : new LinkedHashSet<>(tags);
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        sTags = Collections.emptySet();
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }
}
