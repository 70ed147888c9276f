/*
 * Checks the app's request layer against an in-process shop server, started again before each
 * test, together with two small helpers it relies on. The private call method sends one request
 * and waits until its Result comes back. The first test checks how a server reply becomes a data
 * object, a server message or a fixed error text, and when the login screen is started. The other
 * two tests check MoneyUtils' two-decimal arithmetic and that a user stored through one App
 * instance is read back by another.
 */
package com.renlenor.winemall.net;

import android.content.Intent;

import com.renlenor.winemall.Backend;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.entity.VersionEntity;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.login_reg.LoginActivity;
import com.renlenor.winemall.utils.MD5Utils;
import com.renlenor.winemall.utils.MoneyUtils;
import com.yanzhenjie.nohttp.RequestMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AbstractRequestTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * Reads params as alternating key/value pairs, so an odd count throws at params[i + 1]. Only
     * onSucceed fills the list. The tests read error texts from the returned results, so error
     * replies must also arrive through onSucceed. A request that ends only in onFailed leaves the
     * list empty, and the wait never sees its condition met.
     */
    private static <T> Result<T> call(AbstractRequest<T> request, String... params) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        request.add(map);
        // A list is used because the anonymous listener can only capture an effectively final
        // local, so it cannot assign a plain variable.
        List<Result<T>> got = new ArrayList<>();
        HttpUtil.getInstance().request(new Object(), request, new HttpListener<T>() {
            @Override
            public void onSucceed(int what, Result<T> response) {
                got.add(response);
            }

            @Override
            public void onFailed(int what) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
        Backend.waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks exactly one start.
     * The login screen is started outside an activity, which Android only allows with
     * FLAG_ACTIVITY_NEW_TASK, so that flag is asserted too.
     */
    private static void assertLoginOpened() {
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static StringRequest post(String path) {
        return new StringRequest(Contacts.API_HOST + path, RequestMethod.POST);
    }

    @Test
    public void codeZeroGivesTheDataOthersTheirMessage2001OrUnauthorisedOpenLoginBadRepliesTheFixedText() throws Exception {
        server.register("/test/unauthorised", p -> {
            throw ShopServer.fail(1, "未授权");
        });
        server.registerRaw("/test/text", ex -> ShopServer.send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8)));
        Result<VersionEntity> version = call(new EntityRequest<>(Contacts.API_HOST + Contacts.GET_VERSION, VersionEntity.class, RequestMethod.POST), "type", "1");
        // The download URL is built from the test server's host, so it matches whatever port
        // Backend.start chose.
        assertEquals(server.getHost() + "/files/winemall.apk", version.getResult().getUrl());
        assertEquals("手机号或密码错误", call(post(Contacts.API_LOGIN), "phone", "13800000001", "password", MD5Utils.md5("654321")).getError());
        // A wrong password is an ordinary error and must not start the login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("未授权", call(post("/test/unauthorised")).getError());
        assertLoginOpened();
        // A stale token is answered with the server's login message and, like an explicit
        // unauthorised reply, opens the login screen.
        assertEquals(ShopServer.MSG_LOGIN, call(post(Contacts.USER), "token", "stale").getError());
        assertLoginOpened();

        // An unknown path and a plain-text body give two different fixed texts; only the second
        // ends with "!".
        assertEquals("服务器返回数据格式错误，请稍后重试", call(post("/api/no_such_path")).getError());
        assertEquals("服务器返回数据格式错误，请稍后重试!", call(post("/test/text")).getError());
    }

    @Test
    public void moneySumsDifferencesAndProductsKeepTwoDecimals() {
        // 0.1 + 0.2 comes out as exactly 0.30, with no binary floating-point error.
        assertEquals("0.30", MoneyUtils.moneyAdd("0.1", "0.2"));
        // An empty operand counts as zero: "8" + "" gives "8.00".
        assertEquals("8.00", MoneyUtils.moneyAdd("8", ""));
        assertEquals("-0.50", MoneyUtils.moneySub("1", "1.5"));
        assertEquals("1456.00", MoneyUtils.moneyMul("728.00", "2"));
        // 0.005 × 1 rounds up to 0.01, so a half at the third decimal is rounded away from zero
        // rather than to even.
        assertEquals("0.01", MoneyUtils.moneyMul("0.005", "1"));
    }

    @Test
    public void theStoredUserSurvivesANewAppInstance() {
        User user = new User();
        user.setPhone("13800000001");
        user.setToken("t1");
        App.getApplication().putUser(user);
        assertEquals("t1", restarted().getLoginUser().getToken());
        // clearUser on one fresh instance must be seen by the next one, so the user is stored
        // outside any single App object.
        restarted().clearUser();
        assertNull(restarted().getLoginUser());
    }

    /**
     * Each call builds a new App attached to the running application's base context, so it shares
     * that context's storage but none of the first instance's fields.
     */
    private static App restarted() {
        return new App() {
            {
                attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
            }
        };
    }
}
