/*
 * Robolectric tests for the mine tab of MainActivity and the screens it opens: the header and rows
 * by login state and role, scanning, messages, coupons, the invitation QR code, the cooperation
 * form, and account settings with nickname, login password, trade password and certification.
 * setUp starts the backend before each test, and most tests log a user in through mineTab first.
 * The UI is driven with tap, which clicks and idles the main looper so posted work has run before
 * the next check. Screens opened along the way are found with started and built with from; form
 * checks are read from the latest toast or the tv_warning text, and results on the backend's
 * users, tastings and applies lists.
 */
package com.renlenor.winemall.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renlenor.winemall.Backend;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.applycooperation.ApplyCooperationActivity;
import com.renlenor.winemall.ui.activitys.bankcard.BankCardListActivity;
import com.renlenor.winemall.ui.activitys.center_agency.AgencyCenterActivity;
import com.renlenor.winemall.ui.activitys.center_business.BusinessCenterActivity;
import com.renlenor.winemall.ui.activitys.certification.CertificationActivity;
import com.renlenor.winemall.ui.activitys.changepsw.ChangePwdActivity;
import com.renlenor.winemall.ui.activitys.coupon.CouponActivity;
import com.renlenor.winemall.ui.activitys.login_reg.LoginActivity;
import com.renlenor.winemall.ui.activitys.main.MainActivity;
import com.renlenor.winemall.ui.activitys.msg.PersonMsgActivity;
import com.renlenor.winemall.ui.activitys.nickname.NickNameActivity;
import com.renlenor.winemall.ui.activitys.qrcode.QRCodeActivity;
import com.renlenor.winemall.ui.activitys.tradepsw.OperateType;
import com.renlenor.winemall.ui.activitys.tradepsw.TraderPasswordActivity;
import com.renlenor.winemall.ui.activitys.tradepsw.TraderPswSettingActivity;
import com.renlenor.winemall.ui.fragmens.cloudboatmine.AccountSettingActivity;
import com.renlenor.winemall.utils.MD5Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xys.libzxing.zxing.activity.CaptureActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import javax.imageio.ImageIO;

import shopserver.ShopServer;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.renlenor.winemall.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Extra key under which TraderPswSettingActivity receives its Type.
     */
    private static final String PAY = "TraderPswSettingActivity";
    /**
     * Login password fields in the order type() fills them: old, new and repeated.
     */
    private static final int[] PWD = {R.id.et_old_psw, R.id.et_psw_one, R.id.et_psw_two};
    /**
     * Id card, SMS code and the trade password twice, matching the columns of the trade-password
     * cases.
     */
    private static final int[] TRADE = {R.id.et_id_card, R.id.et_ver_code, R.id.et_trad1, R.id.et_trad2};
    /**
     * Name and id card, matching the columns of the certification cases.
     */
    private static final int[] CERT = {R.id.et_name, R.id.et_id_card};
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    /**
     * The user's backend row, read at call time so tests see what the app's requests changed.
     */
    private JSONObject user(String phone) {
        return ShopServer.find(server.list("users"), "phone", phone);
    }

    private ActivityController<MainActivity> mineTab(String phone, String name) throws Exception {
        // A null phone opens the tab logged out; otherwise the user is logged in against the
        // backend and stored in the App before MainActivity starts, so its first render already
        // has them.
        if (phone != null) {
            URLConnection c = new URL(server.getHost() + "/api/user_login?phone=" + phone
                    + "&password=e14fcd72fc01736928c70c08a0328de5").openConnection();
            c.setDoOutput(true);
            App.getApplication().putUser(JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8")
                    .useDelimiter("\\A").next()).getObject("data", User.class));
        }
        // The controller is returned so callers can also drive the lifecycle, as
        // centreRowFollowsTheRole does with pause and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get(), "我的");
        // name is text the header shows for this login state, so waiting on it keeps the rows from
        // being read too early.
        Backend.waitFor(() -> findText(main.get(), name) != null);
        return main;
    }

    private AccountSettingActivity settings(String phone, String name) throws Exception {
        MainActivity m = mineTab(phone, name).get();
        // The settings icon opens AccountSettingActivity, built from the intent MainActivity
        // started.
        tap(m.findViewById(R.id.iv_setting));
        return from(m, AccountSettingActivity.class);
    }

    private static void tap(View v) {
        v.performClick();
        // Idling runs work the click posted to the main thread, so toasts, dialogs and started
        // intents are in place when the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        View v = findText(root, text);
        // The matched text is often a label inside a clickable row, so the search climbs parents
        // until it reaches the view that takes the click.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** The next screen started, past the system's permission requests. */
    private static Intent started(Activity opener, Class<?> screen) {
        Intent next;
        // Loops until an intent with a component comes up, so the opener must have started such a
        // screen.
        do {
            next = shadowOf(opener).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> T from(Activity opener, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(opener, screen)).setup().get();
    }

    private static void yes() {
        // Confirms the latest AlertDialog with its positive button, through tap so the handler's
        // posted work has run.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE));
    }

    /**
     * Fills ids[i] with texts[i]; texts needs at least ids.length entries, and any extra, such as
     * the expected message ending each case row, is ignored.
     */
    private static void type(Activity a, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            ((TextView) a.findViewById(ids[i])).setText(texts[i]);
        }
    }

    private static String warning(Activity a) {
        // Inline message the trade-password and certification screens show for failed checks.
        return ((TextView) a.findViewById(R.id.tv_warning)).getText().toString();
    }

    @Test
    public void loggedOutHeaderAsksToLogIn() throws Exception {
        MainActivity m = mineTab(null, "请点击登录").get();
        // Logged out, the bank card row is not shown.
        assertNull(findText(m, "我的银行卡"));
        tap(m, "请点击登录");
        started(m, LoginActivity.class);
        // Rows that need a login open LoginActivity instead of their own screen.
        tap(m, "我的消息");
        started(m, LoginActivity.class);
        // The App keeps the intent for the screen that was asked for, here PersonMsgActivity,
        // while the login screen is shown.
        assertEquals(PersonMsgActivity.class.getName(), App.getApplication().getIntent().getComponent().getClassName());
    }

    @Test
    public void loggedInHeaderAndEntriesOpenTheirScreens() throws Exception {
        MainActivity m = mineTab("13800000001", "小云").get();
        // Once logged in, the header shows the user's points.
        assertNotNull(findText(m, "积分: 120"));
        // rows[i] must open screens[i]; the two arrays are walked together.
        String[] rows = {"我的消息", "我的优惠券", "我的银行卡", "推荐二维码", "申请合作"};
        Class<?>[] screens = {PersonMsgActivity.class, CouponActivity.class, BankCardListActivity.class,
                QRCodeActivity.class, ApplyCooperationActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(m, rows[i]);
            started(m, screens[i]);
        }
        tap(m, "客服电话");
        // The service row starts an intent whose data is a tel: URI rather than a screen, so it is
        // read straight from the queue.
        assertEquals("tel:400-000-0000", shadowOf(m).getNextStartedActivity().getDataString());
    }

    @Test
    public void centreRowFollowsTheRole() throws Exception {
        ActivityController<MainActivity> main = mineTab("13800000003", "静安店长");
        // User 3's role shows the agency row but not the business one.
        assertNull(findText(main.get(), "运营中心"));
        tap(main.get(), "代理商中心");
        started(main.get(), AgencyCenterActivity.class);
        // Changing the role on the App's user and cycling pause and resume makes the tab rebuild
        // its rows from that role, so the business row appears.
        App.getApplication().getLoginUser().setRole(4);
        main.pause().resume();
        tap(main.get(), "运营中心");
        started(main.get(), BusinessCenterActivity.class);
    }

    @Test
    public void scanAsksForTheCameraAndTheScannerReturnsNoCode() throws Exception {
        MainActivity m = mineTab("13800000001", "小云").get();
        // Keeps the latest dialog from before the tap, so a new one can be told apart.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(m, "扫一扫");
        // Without the camera permission the scan row shows a tips dialog instead of the scanner.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertNotSame(before, tips);
        assertNotNull(findText(tips.getWindow().getDecorView(), "提示信息"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(m, "扫一扫");
        Intent scan = started(m, CaptureActivity.class);
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // Feeds the scanner's own result back to MainActivity, as when it finishes without reading
        // a code.
        shadowOf(m).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Backend.settle(300);
        // No further dialog or toast appears: the tips dialog is still the latest.
        assertEquals(tips, ShadowDialog.getLatestDialog());
        assertNull(getTextOfLatestToast());
    }

    @Test
    public void scannedWineIsTastedAndCounted() throws Exception {
        // Granted up front so each tap goes straight to the scanner with no tips dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity m = mineTab("13800000001", "小云").get();
        for (String scanned : new String[]{"1,1", "1,1", "1,4"}) {
            tap(m, "扫一扫");
            // The expected count is read before the result is delivered: with no tastings stored,
            // the first scan must show 1 and the second 2.
            String times = String.valueOf(server.list("tastings").size() + 1);
            // The scanner's answer is supplied directly as an OK result carrying the code in its
            // result extra.
            shadowOf(m).receiveResult(started(m, CaptureActivity.class), Activity.RESULT_OK,
                    new Intent().putExtra("result", scanned));
            if (scanned.equals("1,4")) {
                // A code for a wine the shop lacks gives only a toast and stores no tasting.
                Backend.waitFor(() -> "本店没有该酒品".equals(getTextOfLatestToast()));
            } else {
                Backend.waitFor(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), times) != null);
                assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "品鉴成功"));
                // 继续 closes the success dialog before the next scan.
                tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续");
            }
        }
        // Two of the three scans were stored.
        assertEquals(2, server.list("tastings").size());
    }

    @Test
    public void messagesArePagedAndTheUsersOwn() throws Exception {
        MainActivity m = mineTab("13800000001", "小云").get();
        tap(m, "我的消息");
        PersonMsgActivity p = from(m, PersonMsgActivity.class);
        RecyclerView list = p.findViewById(R.id.rc_content);
        Backend.waitFor(() -> findText(p, "您的登录密码已修改") != null);
        // The first page holds 10 messages, and one load-more adds an 11th.
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = p.findViewById(R.id.refreshLayout);
        refresh.autoLoadmore();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // After a load-more answered without data, the list is marked finished and keeps its 11
        // rows.
        Backend.loadMoreWithoutData(refresh, Contacts.USER_MESSAGE);
        refresh.autoLoadmore();
        Backend.waitFor(refresh::isLoadmoreFinished);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void couponsAreTheUsersOwnAndLoadMoreAddsNone() throws Exception {
        MainActivity m = mineTab("13800000001", "小云").get();
        tap(m, "我的优惠券");
        CouponActivity c = from(m, CouponActivity.class);
        Backend.waitFor(() -> findText(c, "满1000元时可用") != null);
        // A coupon not belonging to this user must not be listed.
        assertNull(findText(c, "会员专享券"));
        SmartRefreshLayout refresh = c.findViewById(R.id.refreshLayout);
        Backend.loadMoreWithoutData(refresh, Contacts.USER_COUPON);
        refresh.autoLoadmore();
        Backend.waitFor(refresh::isLoadmoreFinished);
        // Three rows remain after the empty load-more.
        assertEquals(3, ((RecyclerView) c.findViewById(R.id.rc_content)).getAdapter().getItemCount());
    }

    /**
     * Native graphics make the saved bitmap hold real pixels, which the QR decoder below needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeIsTheUsersInvitationAndIsSavedToTheGallery() throws Exception {
        MainActivity m = mineTab("13800000001", "小云").get();
        tap(m, "推荐二维码");
        QRCodeActivity q = from(m, QRCodeActivity.class);
        // A long press asks before saving.
        q.findViewById(R.id.tv_qr).performLongClick();
        assertEquals("是否要保存二维码？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Storage permissions are granted after the prompt appears and before confirming.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        yes();
        Backend.waitFor(() -> "保存成功".equals(getTextOfLatestToast()));
        // The file is read back from external storage and its pixels decoded with ZXing; the code
        // must be the user's invitation code.
        BufferedImage img = ImageIO.read(new File(Environment.getExternalStorageDirectory(), "qr1.png"));
        int w = img.getWidth();
        int[] px = img.getRGB(0, 0, w, img.getHeight(), null, 0, w);
        assertEquals("YC0001", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(w, img.getHeight(), px)))).getText());
        // The save is also registered through the ContentResolver, whose first insert must carry
        // the file name.
        assertEquals("qr1.png", shadowOf(q.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString("_display_name"));
    }

    @Test
    public void qrCodeWithoutAUserIsNotSaved() throws Exception {
        // No user is logged in, so the screen is opened from a bare activity through
        // QRCodeActivity.open.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QRCodeActivity.open(host);
        QRCodeActivity q = from(host, QRCodeActivity.class);
        q.findViewById(R.id.tv_qr).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        yes();
        // Without a user the save reports failure.
        assertEquals("保存失败", getTextOfLatestToast());
    }

    @Test
    public void cooperationFormIsCheckedAndTheApplicationStored() throws Exception {
        MainActivity m = mineTab("13800000001", "小云").get();
        tap(m, "申请合作");
        ApplyCooperationActivity a = from(m, ApplyCooperationActivity.class);
        // Checks run in order, the name first, then the content choice; the phone is typed with
        // the name so only the choice is missing on the second try.
        tap(a, "提交");
        assertEquals("请输入姓名", getTextOfLatestToast());
        type(a, new int[]{R.id.et_name, R.id.et_phone}, "张三", "13912345678");
        tap(a, "提交");
        assertEquals("请选择合作内容", getTextOfLatestToast());
        // The content picker is a dialog listing the options; one is picked and confirmed.
        tap(a, "合作内容");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(sheet, "成为VIP"));
        tap(sheet, "成为代理商");
        tap(sheet, "确定");
        tap(a, "提交");
        // The confirmation message contains a line break and is matched exactly, including it.
        Backend.waitFor(() -> "申请已提交，我们的客服会尽\n快与您联系".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        yes();
        assertTrue(a.isFinishing());
        // The chosen option is stored as the info of the first application on the backend.
        assertEquals("成为代理商", server.list("applies").getJSONObject(0).getString("info"));
    }

    @Test
    public void settingsShowTheUserAndLogOut() throws Exception {
        AccountSettingActivity a = settings("13800000001", "小云");
        // Settings show the phone and nickname of the logged-in user.
        assertNotNull(findText(a, "13800000001"));
        assertNotNull(findText(a, "小云"));
        tap(a, "实名认证");
        started(a, CertificationActivity.class);
        tap(a, "设置交易密码");
        // Before a trade password exists, the row opens the setting screen with Type.SET.
        assertEquals(TraderPswSettingActivity.Type.SET, started(a, TraderPswSettingActivity.class).getSerializableExtra(PAY));
        tap(a, "退出登录");
        yes();
        // Logging out finishes settings, clears the App's user and empties the backend token.
        Backend.waitFor(a::isFinishing);
        assertNull(App.getApplication().getLoginUser());
        assertEquals("", user("13800000001").getString("token"));
    }

    @Test
    public void nicknameIsSavedAndTheUserFetchedAgain() throws Exception {
        AccountSettingActivity a = settings("13800000001", "小云");
        tap(a, "昵称");
        NickNameActivity n = from(a, NickNameActivity.class);
        // An empty nickname is refused with a toast.
        tap(n, "保存");
        assertEquals("请输入昵称", getTextOfLatestToast());
        type(n, new int[]{R.id.et_name}, "云小二");
        tap(n, "保存");
        Backend.waitFor(n::isFinishing);
        // The new nickname must be on the backend and in the App's user, which is fetched again
        // after saving.
        assertEquals("云小二", user("13800000001").getString("nickname"));
        assertEquals("云小二", App.getApplication().getLoginUser().getNickname());
    }

    @Test
    public void loginPasswordIsCheckedAndChanged() throws Exception {
        AccountSettingActivity a = settings("13800000001", "小云");
        tap(a, "修改登录密码");
        ChangePwdActivity c = from(a, ChangePwdActivity.class);
        // Each row gives old, new and repeated password, then the toast expected; the checks are
        // met in this order, the last with a wrong old password.
        String[][] cases = {{"", "", "", "请输入原密码"}, {"1", "", "", "请输入新密码"}, {"1", "2", "", "请再次输入密码"},
                {"1", "2", "3", "两次密码不一致"}, {"1", "1", "1", "原密码不能与新密码相同"}, {"1", "2", "2", "原密码错误"}};
        for (String[] k : cases) {
            type(c, PWD, k);
            tap(c, "确定");
            // Each case waits for its own message, and the messages all differ.
            Backend.waitFor(() -> k[3].equals(getTextOfLatestToast()));
        }
        type(c, PWD, "123456", "654321", "654321");
        tap(c, "确定");
        Backend.waitFor(c::isFinishing);
        // The backend holds the MD5 of the new password, and the App's token must equal the
        // backend's current one.
        assertEquals(MD5Utils.md5("654321"), user("13800000001").getString("password"));
        assertEquals(user("13800000001").getString("token"), App.getApplication().getLoginUser().getToken());
    }

    @Test
    public void tradePasswordIsCheckedAndSetWithTheSmsCode() throws Exception {
        // User 2 is already certified, so tapping certification only toasts.
        AccountSettingActivity a = settings("13800000002", "会员老王");
        tap(a, "实名认证");
        assertEquals("已认证", getTextOfLatestToast());
        tap(a, "设置交易密码");
        TraderPswSettingActivity t = from(a, TraderPswSettingActivity.class);
        // Each row fills id card, code and the password twice, then gives the expected warning; an
        // id other than the certified one is refused before the code is checked.
        String[][] cases = {{"", "", "", "", "请输入身份证号"}, {"1", "", "", "", "请输入验证码"},
                {"1", "2", "", "", "请输入交易密码"}, {"1", "2", "3", "", "请再次输入交易密码"},
                {"1", "2", "3", "4", "两次密码不一致"}, {"1", "2", "123456", "123456", "身份证号与实名认证不符"},
                {"310101198001010012", "2", "123456", "123456", "验证码错误"}};
        for (String[] k : cases) {
            type(t, TRADE, k);
            tap(t, "确定");
            Backend.waitFor(() -> k[4].equals(warning(t)));
        }
        setTradePassword(t, "246810");
        // Settings is resumed after a successful set so it shows the reset row.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        tap(a, "重置交易密码");
        // The reset row opens the same screen with Type.RESET.
        assertEquals(TraderPswSettingActivity.Type.RESET, started(a, TraderPswSettingActivity.class).getSerializableExtra(PAY));
    }

    /** Sets 13800000002's trade password to pwd on t with the code the stand-in sent; the page closes. */
    private void setTradePassword(TraderPswSettingActivity t, String pwd) throws Exception {
        tap(t.findViewById(R.id.bt_get_ver_code));
        Backend.waitFor(() -> "短信已成功发送至138****0002".equals(getTextOfLatestToast()));
        // The code is taken from the backend's record of the last code sent to that phone.
        type(t, TRADE, "310101198001010012", server.lastVerifyCode("13800000002"), pwd, pwd);
        tap(t, "确定");
        Backend.waitFor(t::isFinishing);
        assertEquals("设置交易密码成功", getTextOfLatestToast());
        // The backend row holds pay_pwd exactly as typed.
        assertEquals(pwd, user("13800000002").getString("pay_pwd"));
    }

    /** Set, and the page closes, when the user then comes back without data or is lost on the network. */
    @Test
    public void tradePasswordIsSetEvenWhenTheUserIsNotFetchedAgain() throws Exception {
        AccountSettingActivity a = settings("13800000002", "会员老王");
        // Backend.route returns the handler it replaces, kept to restore USER afterwards;
        // meanwhile the user fetch answers without data.
        ShopServer.Handler user = Backend.route(Contacts.USER, p -> ShopServer.ok(null));
        tap(a, "设置交易密码");
        setTradePassword(from(a, TraderPswSettingActivity.class), "246810");
        Backend.route(Contacts.USER, user);
        // A one-element array lets the lambda reach the replaced handler, which is only known once
        // route returns.
        ShopServer.Handler[] set = {null};
        set[0] = Backend.route(Contacts.USER_SET_PAYPWD, p -> {
            // Runs the replaced handler so the password really is set, then makes later requests
            // lost on the network before answering.
            JSONObject done = set[0].handle(p);
            Backend.lost(true);
            return done;
        });
        tap(a, "设置交易密码");
        setTradePassword(from(a, TraderPswSettingActivity.class), "135790");
        // Restores the network for whatever runs after this point.
        Backend.lost(false);
    }

    @Test
    public void tradePasswordScreenTitlesFollowItsOpening() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened for setting, the screen is titled for setting and offers no forgot-password
        // entry.
        TraderPasswordActivity.open(host, OperateType.SETTING);
        TraderPasswordActivity setting = from(host, TraderPasswordActivity.class);
        assertNotNull(findText(setting, "设置交易密码"));
        assertNull(findText(setting, "忘记密码"));
        TraderPasswordActivity.open(host, OperateType.EDIT);
        TraderPasswordActivity edit = from(host, TraderPasswordActivity.class);
        assertNotNull(findText(edit, "修改交易密码"));
        // Opened for editing, the forgot-password entry only shows a toast.
        tap(edit, "忘记密码");
        assertEquals("忘记密码", getTextOfLatestToast());
    }

    @Test
    public void certificationIsCheckedAndStored() throws Exception {
        AccountSettingActivity a = settings("13800000001", "小云");
        tap(a, "实名认证");
        CertificationActivity c = from(a, CertificationActivity.class);
        // Each row gives name, id card and the expected warning.
        String[][] cases = {{"", "", "请输入真实姓名"}, {"张小云", "", "请输入身份证号"}, {"张小云", "12345", "身份证号格式不正确"}};
        for (String[] k : cases) {
            type(c, CERT, k[0], k[1]);
            tap(c, "提交认证");
            Backend.waitFor(() -> k[2].equals(warning(c)));
        }
        type(c, CERT, "张小云", "11010119900101123x");
        tap(c, "提交认证");
        Backend.waitFor(c::isFinishing);
        assertEquals(1, user("13800000001").getIntValue("status"));
        // A lower-case final x in the id card is stored in upper case, and status becomes 1 once
        // certified.
        assertEquals("11010119900101123X", user("13800000001").getString("id_card"));
    }
}
