/*
 * Robolectric tests that drive the main, login, registration and forgot-password screens against a
 * ShopServer that setUp starts fresh through Backend.start() before each test. Helpers either log
 * a user in straight over HTTP or fill the login form, and they locate tabs, fragments and
 * dialogs. They poll with waitFor for results that arrive asynchronously, such as toasts, started
 * intents and page text. Reads and edits of the server's data are made while holding the server
 * object's monitor, and App.getApplication() holds the logged-in user that the screens and
 * assertions share.
 */
package com.renlenor.winemall.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renlenor.winemall.Backend;
import com.renlenor.winemall.R;
import com.renlenor.winemall.TestViews;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.common.Variables;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.ui.activitys.commonwebview.CommonWebActivity;
import com.renlenor.winemall.ui.activitys.coupon.CouponActivity;
import com.renlenor.winemall.ui.activitys.login_reg.LoginActivity;
import com.renlenor.winemall.ui.activitys.login_reg.LoginFragment;
import com.renlenor.winemall.ui.activitys.login_reg.PswActivity;
import com.renlenor.winemall.ui.activitys.login_reg.RegFragment;
import com.renlenor.winemall.ui.activitys.main.FragmentFactory;
import com.renlenor.winemall.ui.activitys.main.MainActivity;
import com.renlenor.winemall.utils.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

import shopserver.ShopServer;

import static com.renlenor.winemall.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets its own server from setUp, so data edited in one test, such as the version bump
 * or a new user, is not carried into the next by this class.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set in setUp before every test; stored() and the version test lock on this object whenever
     * they touch its data.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * Logs in without the UI by calling the login API with the fixed password "123456" hashed by
     * MD5Utils, then puts the "data" object of the reply into App as the current user, so a screen
     * built afterwards starts logged in.
     */
    private static void logIn(String phone) throws Exception {
        URL url = new URL(Contacts.API_HOST + Contacts.API_LOGIN + "?phone=" + phone + "&password=" + MD5Utils.md5("123456"));
        try (InputStream in = url.openStream()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // response body as one token; an empty body makes next() throw NoSuchElementException.
            App.getApplication().putUser(JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getObject("data", User.class));
        }
    }

    /**
     * A one-element array holds the result because the lambda can only write to an effectively
     * final holder. getNextStartedActivity removes each intent it returns, so skipped permission
     * intents are dropped from the queue.
     */
    private static Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        // the store tab's permission request is started too, at its own time: it is passed over
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    /**
     * The label text itself may not be clickable, so the loop climbs to the nearest clickable
     * ancestor and clicks that. If the label is not in the bottom bar, v is null and isClickable
     * throws NullPointerException.
     */
    private static void tab(MainActivity activity, String label) {
        View v = TestViews.findText(activity.findViewById(R.id.bottom_tab), label);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Tab indices, as the tabs array in the second test shows: 0 云仓, 1 云购, 2 资讯, 3 订单, 4 我的.
     */
    private static int currentTab(MainActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem();
    }

    private static void waitForText(int tab, String text) throws Exception {
        // The page view is fetched once, before polling, so it must already exist when this is
        // called; only its contents are awaited.
        View page = FragmentFactory.createFragment(tab).getView();
        waitFor(() -> TestViews.findText(page, text) != null);
    }

    /**
     * Searches every dialog Robolectric recorded as shown. String.valueOf turns the CharSequence
     * message into a String for equals, and a null message becomes "null". Returns null when
     * nothing matches, which is what waitFor polls on.
     */
    private static AlertDialog dialogSaying(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * Returns the view of the first fragment of the given class that the activity's support
     * fragment manager holds. The AssertionError carries the class's simple name, so a missing
     * page fails with that name.
     */
    private static View page(LoginActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Fills the fields id, text, id, text, … of the screen, then taps the button (after ButterKnife's click guard re-arms). */
    private static void fillAndTap(View screen, int button, Object... fields) {
        // The fields are read in pairs, an Integer view id at each even index and its String text
        // after it; an odd count throws ArrayIndexOutOfBoundsException. With no fields the method
        // only idles and taps. Fields that are not listed keep the text they already had.
        for (int i = 0; i < fields.length; i += 2) {
            ((TextView) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(button).performClick();
    }

    /**
     * Fills phone and password on the login page and taps the login button, going through the
     * app's own checks and request.
     */
    private static void logIn(LoginActivity activity, String phone, String password) {
        fillAndTap(page(activity, LoginFragment.class), R.id.bt_login, R.id.et_phone_num, phone, R.id.et_psw, password);
    }

    private static void waitForToast(String text) throws Exception {
        // The text is the receiver of equals, so a null latest toast (none shown yet) just keeps
        // the wait going.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads a field of the server's user record with this phone; if no user has that phone, find's
     * result is null and getString throws NullPointerException.
     */
    private String stored(String phone, String key) {
        synchronized (server) {
            return ShopServer.find(server.list("users"), "phone", phone).getString(key);
        }
    }

    @Test
    public void newerVersionOffersTheUpdateWhoseOkDownloadsTheGivenUrl() throws Exception {
        synchronized (server) {
            // Sets the version the server reports in its "versions" record "1" to 2, which this
            // test expects the app to treat as newer.
            server.data().getJSONObject("versions").getJSONObject("1").put("version", 2);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> dialogSaying("发现新版本，是否立即更新？") != null);
        AlertDialog dialog = dialogSaying("发现新版本，是否立即更新？");
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // nextStarted waits for the install intent, so the downloaded file is compared only after
        // the intent has been started.
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
        File served = new File(ShopServer.class.getResource("/shopserver/files/winemall.apk").toURI());
        File apk = new File(Environment.getExternalStorageDirectory(), "winemall.apk");
        // Compares the bytes of the APK the server serves with the copy written to external
        // storage.
        assertTrue(Arrays.equals(Files.readAllBytes(served.toPath()), Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void startsOnTheBuyTabAndEachTabShowsItsFirstContent() throws Exception {
        // User 1 is logged in first so the orders tab has data to load.
        logIn("13800000001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pairs of tab label and a text expected on that tab's page, one pair per index: tabs[2 *
        // i] is the label and tabs[2 * i + 1] the text.
        String[] tabs = {"云仓", "云船酒窖·静安店", "云购", "波尔多2027第一期", "资讯", "如何正确醒酒", "订单", "20261201100000001", "我的", "小云"};
        // Index 1 comes first and is not tapped because the activity opens on it. For i = 3, the
        // test taps "订单" and expects index 3 and the text "20261201100000001" on that page.
        for (int i : new int[]{1, 0, 2, 3, 4}) {
            if (i != 1) {
                tab(activity, tabs[2 * i]);
            }
            assertEquals(i, currentTab(activity));
            waitForText(i, tabs[2 * i + 1]);
        }
    }

    @Test
    public void ordersTabWhileLoggedOutOpensLoginAndStaysOnTheOldTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(activity, "订单");
        // Read at once, without waiting, so the click has to start the login intent synchronously.
        // The ViewPager stays at index 1 (云购).
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, currentTab(activity));
    }

    @Test
    public void openWithTheOrdersTabWhileRunningSelectsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        logIn("13800000002");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // open() only starts an intent. With singleTask, Android hands that intent to the running
        // activity, which newIntent imitates by calling onNewIntent on the same instance.
        MainActivity.open(controller.get(), 3);
        controller.newIntent(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals(3, currentTab(controller.get()));
    }

    @Test
    public void backOnceToastsTwiceWithinTwoSecondsCloses() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the buy tab's content has loaded before pressing back.
        waitFor(() -> TestViews.findText(activity, "波尔多2027第一期") != null);
        // Each loop is one full press (down and up) followed by running the main looper. For i = 0
        // one toast has been shown and the activity keeps running. For i = 1 the toast count is
        // still 1 and the activity is finishing, so the second press closes the activity without
        // showing another toast.
        for (int i = 0; i < 2; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("再次点击退出云船购", ShadowToast.getTextOfLatestToast());
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(i == 1, activity.isFinishing());
        }
    }

    @Test
    public void afterLoginFromTheMineTabTheOrdersTabShowsTheUsersOrders() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        tab(main, "我的");
        TestViews.clickText(main, "请点击登录");
        Intent login = shadowOf(main).getNextStartedActivity();
        // The main activity is paused and stopped as if the login screen covered it, and then
        // restarted and resumed, so it sees the login that happened while it was away.
        controller.pause().stop();
        // The login screen is built from the very intent the mine tab started.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        logIn(activity, "13800000001", "123456");
        waitFor(activity::isFinishing);
        controller.restart().resume();
        tab(main, "订单");
        waitForText(3, "20261201100000001");
    }

    @Test
    public void loginChecksShowsTheServersMessageStoresTheUserAndOpensTheWaitingScreen() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty-password toast is checked without waiting, so this check is made in the app
        // before any request; the wrong-password message comes from the server and has to be
        // awaited.
        logIn(activity, "13800000001", "");
        assertEquals("用户名或密码为空!", ShadowToast.getTextOfLatestToast());
        logIn(activity, "13800000001", "654321");
        waitForToast("手机号或密码错误");
        // Registers the screen that should open once login succeeds; the last assertion expects
        // the finishing login screen to start it.
        App.getApplication().putIntent(new Intent(activity, CouponActivity.class));
        logIn(activity, "13800000001", "123456");
        waitFor(activity::isFinishing);
        assertEquals(stored("13800000001", "token"), App.getApplication().getLoginUser().getToken());
        assertEquals(CouponActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationSendsTheCodeChecksTheFieldsAndStoresTheNewUser() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View reg = page(activity, RegFragment.class);
        // A tap with no fields set: the terms link opens CommonWebActivity with
        // Variables.register_xy as "PARAM_1".
        fillAndTap(reg, R.id.tv_server_protocol);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(Variables.register_xy, terms.getStringExtra("PARAM_1"));
        // Each tap adds one field and expects the next missing-field toast: nothing filled asks
        // for the phone, then the password, then the code.
        fillAndTap(reg, R.id.bt_reg);
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        fillAndTap(reg, R.id.bt_reg, R.id.et_phone_num, "13900000009");
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        fillAndTap(reg, R.id.bt_reg, R.id.et_psw, "abcdef");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        fillAndTap(reg, R.id.bt_get_ver_code);
        waitForToast("短信已发送");
        // The code is the one the server last issued for this phone after "短信已发送".
        fillAndTap(reg, R.id.bt_reg, R.id.et_ver_code, server.lastVerifyCode("13900000009"));
        waitFor(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the MD5 hash of the typed password.
        assertEquals(MD5Utils.md5("abcdef"), stored("13900000009", "password"));
        assertEquals(stored("13900000009", "token"), App.getApplication().getLoginUser().getToken());
    }

    @Test
    public void forgotPasswordChecksResetsAndTheNewPasswordLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fillAndTap(page(login, LoginFragment.class), R.id.tv_forgot_psw);
        PswActivity activity = Robolectric.buildActivity(PswActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        View screen = activity.findViewById(android.R.id.content);
        TextView warning = activity.findViewById(R.id.tv_warning);
        // Each step adds one field to those already filled, and warnings[i] is the text expected
        // after that step. At step 4 the code "000000" is filled, but the password "654321" and
        // its confirmation "654322" differ, so the mismatch warning appears.
        Object[][] steps = {{}, {R.id.et_phone_num, "13800000002"}, {R.id.et_psw, "654321"}, {R.id.et_psw_sure, "654322"},
                {R.id.et_ver_code, "000000"}};
        String[] warnings = {"请输入手机号!", "请输入密码!", "请再次输入密码!", "请输入验证码", "密码不一致，请重新设置。"};
        for (int i = 0; i < steps.length; i++) {
            fillAndTap(screen, R.id.bt_reg, steps[i]);
            assertEquals(warnings[i], warning.getText().toString());
        }
        // One tap both corrects the confirmation to "654321" and requests the SMS code.
        fillAndTap(screen, R.id.bt_get_ver_code, R.id.et_psw_sure, "654321");
        waitForToast("短信已发送");
        fillAndTap(screen, R.id.bt_reg, R.id.et_ver_code, server.lastVerifyCode("13800000002"));
        waitFor(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The user that the reset screen stored is cleared, so the next login through the earlier
        // login screen has to be accepted by the server with the new password.
        App.getApplication().clearUser();
        logIn(login, "13800000002", "654321");
        waitFor(login::isFinishing);
        assertEquals("13800000002", App.getApplication().getLoginUser().getPhone());
    }
}
