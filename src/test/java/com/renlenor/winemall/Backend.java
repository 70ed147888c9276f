package com.renlenor.winemall;

import android.os.Looper;
import android.util.SparseArray;

import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.net.HttpUtil;
import com.renlenor.winemall.ui.activitys.main.FragmentFactory;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.xframe.common.XActivityStack;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import butterknife.internal.DebouncingOnClickListener;
import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' own helper: a fresh backend stand-in on 127.0.0.1 with the app's hosts pointed at it,
 * and a bounded wait that runs the main looper until the answer has arrived.
 */
public final class Backend {
    private static ShopServer server;

    private Backend() {
    }

    /**
     * Also gives each test the static state of a new process: Robolectric keeps statics from one test
     * to the next, so the requests still in flight, the tab fragments and the activity stack of an
     * earlier test are let go here, and ButterKnife's one-tap-a-frame flag is let take taps again.
     */
    public static ShopServer start() {
        if (server != null) {
            server.stop();
        }
        try {
            HttpUtil.getInstance().stop();
            Field http = HttpUtil.class.getDeclaredField("instance");
            http.setAccessible(true);
            http.set(null, null);
            Field holder = FragmentFactory.class.getDeclaredField("holder");
            holder.setAccessible(true);
            holder.set(null, new SparseArray<BaseFragment>());
            Field activities = XActivityStack.class.getDeclaredField("activities");
            activities.setAccessible(true);
            ((List<?>) activities.get(XActivityStack.getInstance())).clear();
            Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
            taps.setAccessible(true);
            taps.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        server = ShopServer.start(0);
        Contacts.API_HOST = server.getHost();
        Contacts.IMAGE_HOST = server.getHost() + "/files/";
        Contacts.IMAGE_HOST2 = Contacts.IMAGE_HOST;
        return server;
    }

    /** Puts h in place of the stand-in's handler of path and gives back the one it replaced. */
    @SuppressWarnings("unchecked")
    public static ShopServer.Handler route(String path, ShopServer.Handler h) throws Exception {
        Field routes = ShopServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        synchronized (server) {
            return ((Map<String, ShopServer.Handler>) routes.get(server)).put(path, h);
        }
    }

    /** Points the app's host where nothing listens until the next lost(false), as a lost network does. */
    public static void lost(boolean lost) {
        Contacts.API_HOST = lost ? "http://127.0.0.1:1" : server.getHost();
    }

    /** A load-more whose request is lost on the network, then the next load-more, which is started here. */
    public static void loadMoreLostThenAgain(RefreshLayout l) throws Exception {
        lost(true);
        l.autoLoadmore();
        shadowOf(Looper.getMainLooper()).idle();
        lost(false);
        waitFor(l::autoLoadmore);
    }

    /** A load-more that path answers with success and no data at all; its answer is let arrive. */
    public static void loadMoreWithoutData(RefreshLayout l, String path) throws Exception {
        AtomicBoolean asked = new AtomicBoolean();
        ShopServer.Handler h = route(path, p -> {
            asked.set(true);
            return ShopServer.ok(null);
        });
        l.autoLoadmore();
        waitFor(asked::get);
        settle(200);
        route(path, h);
    }

    /** Runs the main looper until done is true, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Lets the requests in flight answer: runs the main looper for the given time. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
