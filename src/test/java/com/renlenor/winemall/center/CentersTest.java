/*
 * Robolectric tests for the business (运营中心) and agency (代理商中心) center screens, each run against
 * the backend that setUp starts through Backend.start(). A test first seeds the backend's lists
 * while holding the server's monitor and logs a user in over HTTP so the App holds them. It then
 * walks from MainActivity's mine tab to the center screen and checks the summary figures, the
 * paged lists and the hand-off to the withdraw screen. pages and pagesPastFailures turn a list's
 * paging into a comma-separated string of row counts, so one assertion checks the whole sequence,
 * and next is also imported by other tests.
 */
package com.renlenor.winemall.center;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renlenor.winemall.Backend;
import com.renlenor.winemall.R;
import com.renlenor.winemall.TestViews;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.center_agency.AgencyCenterActivity;
import com.renlenor.winemall.ui.activitys.center_business.BusinessCenterActivity;
import com.renlenor.winemall.ui.activitys.login_reg.adapter.ViewPagerAdapter;
import com.renlenor.winemall.ui.activitys.main.MainActivity;
import com.renlenor.winemall.ui.activitys.withdrawcash.WithDrawCashActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CentersTest {
    /**
     * Backend from Backend.start(); its named lists are the data the app's requests read, so tests
     * edit them to set up each case.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    public static void login(String phone) throws Exception {
        // Logs in by posting a form body to the login endpoint on Contacts.API_HOST and storing
        // the response's data object as the App's user, so screens opened afterwards act as that
        // user.
        HttpURLConnection c = (HttpURLConnection) new URL(Contacts.API_HOST + "/api/user_login").openConnection();
        // setDoOutput makes HttpURLConnection send the written body, which it does as a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(("phone=" + phone + "&password=e14fcd72fc01736928c70c08a0328de5").getBytes("UTF-8"));
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response body as one token.
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        App.getApplication().putUser(JSON.parseObject(body).getObject("data", User.class));
    }

    /** The next screen started (skipping system intents), which must be cls. */
    public static Intent next(Activity a, Class<?> cls) {
        // Robolectric queues every startActivity; intents without a component, such as the
        // system's own requests, are passed over until an explicit one comes up.
        Intent i = shadowOf(a).getNextStartedActivity();
        while (i != null && i.getComponent() == null) {
            i = shadowOf(a).getNextStartedActivity();
        }
        // Fails the test when the screen started is of another class; the intent is returned so
        // callers can read its extras or build the activity from it.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list of a pager's page. */
    public static SmartRefreshLayout tab(FragmentActivity a, int page) throws Exception {
        // Page fragments may not have a view right after the screen opens, so waitFor polls until
        // the fragment at that index has one.
        ViewPagerAdapter pages = (ViewPagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter();
        Backend.waitFor(() -> pages.getItem(page).getView() != null);
        return pages.getItem(page).getView().findViewById(R.id.refreshLayout);
    }

    public static int rows(SmartRefreshLayout l) {
        RecyclerView r = l.findViewById(R.id.rc_content);
        // Pages use one of two RecyclerView ids; rc_content is tried first and mrv_content is the
        // fallback.
        return (r != null ? r : (RecyclerView) l.findViewById(R.id.mrv_content)).getAdapter().getItemCount();
    }

    /** Loads more until the list ends, then refreshes: the rows after each step. */
    public static String pages(SmartRefreshLayout l) throws Exception {
        // The string starts from the first page's row count, taken only once rows have arrived.
        Backend.waitFor(() -> rows(l) > 0);
        String seen = "" + rows(l);
        // autoLoadmore returns false once the layout will not load more, which ends the loop; each
        // pass appends the rows after a 500 ms settle. In agencyCenter the result 10,12,12,10
        // reads: 10 on the first page, 12 after one load-more, 12 again after a second that adds
        // nothing, then 10 after the refresh.
        while (l.autoLoadmore()) {
            Backend.settle(500);
            seen += "," + rows(l);
        }
        // The list must report its end before the refresh, and the refresh must clear that flag
        // again.
        assertTrue(l.isLoadmoreFinished());
        l.autoRefresh();
        Backend.settle(500);
        assertFalse(l.isLoadmoreFinished());
        return seen + "," + rows(l);
    }

    /** The user's commissions become n of 1.00 from user 6 this month and one of 5.00 from 1970. */
    private void profits(int user, int n) {
        // Edits to the server's lists are made while holding the server's monitor.
        synchronized (server) {
            JSONArray all = server.list("profits");
            // Clearing first leaves the seeded rows as the only commissions in the list.
            all.clear();
            // Makes n+1 rows: i below n gives 1.00 stamped i seconds before now, i equal to n
            // gives 5.00 stamped at epoch 0. With n = 11 that is a total of 16.00 and 11.00 for
            // this month, the figures both center tests check.
            for (int i = 0; i <= n; i++) {
                all.add(new JSONObject().fluentPut("user_id", user).fluentPut("from_id", 6).fluentPut("commission", i < n ? "1.00" : "5.00")
                        .fluentPut("createtime", i < n ? System.currentTimeMillis() - i * 1000L : 0L));
            }
        }
    }

    /** n more users invited by the user referee, with role. */
    private void invited(int referee, int role, int n) {
        synchronized (server) {
            for (int i = 0; i < n; i++) {
                // Ids start at 100 and the phone's last two digits run from 10 upwards, so n up to
                // 90 keeps every phone at eleven digits.
                server.list("users").add(new JSONObject().fluentPut("id", 100 + i).fluentPut("phone", "139000001" + (10 + i))
                        .fluentPut("referee_id", referee).fluentPut("role", role));
            }
        }
    }

    /** Page 1, a load-more lost on the network, the next (rows all), one that path answers without data, then pages(). */
    public static String pagesPastFailures(SmartRefreshLayout l, String path, int all) throws Exception {
        Backend.waitFor(() -> rows(l) > 0);
        // The result is the first page's count, then pages(). For businessCenter's 10,12,12,10
        // with all = 12: 10 on the first page, then pages starts at 12, one load-more keeps 12,
        // and the refresh returns to 10.
        String first = rows(l) + ",";
        Backend.loadMoreLostThenAgain(l);
        // Waiting for exactly all rows checks that the retried load-more appended its page once.
        Backend.waitFor(() -> rows(l) == all);
        Backend.loadMoreWithoutData(l, path);
        return first + pages(l);
    }

    private static <T extends Activity> T fromMine(String row, Class<T> cls) throws Exception {
        // setup() runs MainActivity through resume before the mine tab is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestViews.clickText(main, "我的");
        // The row is only clicked once the mine tab has rendered it.
        Backend.waitFor(() -> TestViews.findText(main, row) != null);
        TestViews.clickText(main, row);
        // The target is built from the intent MainActivity started, so it sees the same extras.
        return Robolectric.buildActivity(cls, next(main, cls)).setup().get();
    }

    private static void withdraws(Activity a, String balance) {
        TestViews.clickText(a, "提现");
        // The balance shown on the center must reach the withdraw screen as a string extra keyed
        // by that screen's class name.
        assertEquals(balance, next(a, WithDrawCashActivity.class).getStringExtra("WithDrawCashActivity"));
    }

    @Test
    public void businessCenter() throws Exception {
        // User 4 gets 11 commissions this month plus one old one, and ten invited users with role
        // 2.
        login("13800000004");
        profits(4, 11);
        invited(4, 2, 10);
        BusinessCenterActivity a = fromMine("运营中心", BusinessCenterActivity.class);
        // The total arriving marks the summary as loaded; the other fields are then read without
        // waiting.
        Backend.waitFor(() -> text(a, R.id.tv_total_fit).equals("16.00"));
        assertEquals("11.00", text(a, R.id.tv_month_profit));
        assertEquals("11.00", text(a, R.id.tv_mouth_fit));
        assertEquals("11", text(a, R.id.tv_custom_num));
        assertEquals("YC0004", text(a, R.id.tv_invite_code));
        // Tab 0 ends at 12 rows, the same as the 12 commission rows profits(4, 11) seeded; tab 1
        // ends at 11.
        assertEquals("10,12,12,10", pagesPastFailures(tab(a, 0), Contacts.OPERATOR_CENTER, 12));
        assertEquals("10,11,11,10", pagesPastFailures(tab(a, 1), Contacts.OPERATOR_CENTER, 11));
        assertNotNull(TestViews.findText(a, "13800000005"));
        // The third tab is selected by its title before its page is read.
        TestViews.clickText(a, "下级用户");
        assertEquals("10,11,11,10", pagesPastFailures(tab(a, 2), Contacts.OPERATOR_CENTER_SUBORDINATE, 11));
        assertNotNull(TestViews.findText(a, "陈代理"));
        withdraws(a, "16.00");
    }

    @Test
    public void agencyCenter() throws Exception {
        // Same seeding as businessCenter, for user 5 with role 1 for the invited users.
        login("13800000005");
        profits(5, 11);
        invited(5, 1, 10);
        AgencyCenterActivity a = fromMine("代理商中心", AgencyCenterActivity.class);
        Backend.waitFor(() -> text(a, R.id.tv_total_fit).equals("16.00"));
        assertEquals("11.00", text(a, R.id.tv_mouth_fit));
        assertEquals("11", text(a, R.id.tv_custom_num));
        assertEquals("YC0005", text(a, R.id.tv_invite_code));
        // The title carries today's date as yyyy/MM/dd, so the expected text is built from the
        // clock at test time.
        assertEquals("(" + new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + "更新)", text(a, R.id.tv_title_2));
        // Tab 0 is paged with no failures injected, so the string is pages()'s own counts.
        assertEquals("10,12,12,10", pages(tab(a, 0)));
        TestViews.clickText(a, "我的客户");
        assertEquals("10,11,11,10", pagesPastFailures(tab(a, 1), Contacts.SHOP_CENTER, 11));
        assertNotNull(TestViews.findText(a, "周客户"));
        withdraws(a, "16.00");
    }

    /** A user no longer an operator gets the backend's refusal, and 提现 does nothing without a summary. */
    @Test
    public void formerOperatorIsRefused() throws Exception {
        login("13800000004");
        synchronized (server) {
            // Demoting user 4 to role 1 before the screen opens makes the center's request come
            // back refused with the toast awaited below.
            ShopServer.find(server.list("users"), "id", 4).put("role", 1);
        }
        BusinessCenterActivity a = fromMine("运营中心", BusinessCenterActivity.class);
        Backend.waitFor(() -> "您不是运营中心".equals(ShadowToast.getTextOfLatestToast()));
        // Drops any intents queued so far, so the null below reflects only the 提现 click.
        shadowOf(a).clearNextStartedActivities();
        TestViews.clickText(a, "提现");
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
