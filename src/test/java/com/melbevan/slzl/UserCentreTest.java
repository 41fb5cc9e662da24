/*
 * Robolectric tests of the user centre flows: login from UserFragment or LoginFragment, login at
 * start from cached credentials on SplashActivity, registration and password reset with SMS codes
 * read through Host.server.lastVerifyCode, log out, and the points, messages and coupon lists.
 * Login state lives in statics, the MyApplication login flag and Constans.SESSION_ID, and in the
 * ACache named "lyss", which holds the phone and the MD5 of the password; setUp clears all three
 * so each test starts logged out. Tests that register get a phone from newPhone and then log in
 * with it through loginWith, waiting for the login screen to finish.
 */
package com.melbevan.slzl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.melbevan.service.callback.APPRequestCallBack;
import com.melbevan.slzl.android.activity.SplashActivity;
import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.android.base.CommonActivity;
import com.melbevan.slzl.android.fragment.user.LoginFragment;
import com.melbevan.slzl.android.fragment.user.RegisterFragment;
import com.melbevan.slzl.android.fragment.user.ResetPwdFragment;
import com.melbevan.slzl.android.fragment.user.UserFragment;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ACache;
import com.melbevan.slzl.utils.UIHelper;
import com.melbevan.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import stubs.host.Host;

/** The user centre: login, registration, password reset, log out, points, messages, coupons. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * Static, so the counter keeps rising across tests in one JVM and fills the last four digits
     * of each new phone.
     */
    private static int phoneCount;

    @Before
    public void setUp() {
        Host.server();
        // Both statics and both cache keys are cleared, since the start screen logs in again
        // whenever the cache still holds a phone and a password.
        MyApplication.setIsLogin(false);
        Constans.SESSION_ID = "";
        loginCache().remove("phone");
        loginCache().remove("pwd");
    }

    // Logged out any button opens the login; after login the centre shows the user.
    @Test
    public void userCentreLogsInAndShowsTheUser() throws Exception {
        Activity out = Host.fragment(UserFragment.class, null);
        assertTrue(Host.texts(out).contains("未登录"));
        Host.click(out, "我的消息");
        Activity login = Host.next();
        assertTrue(Host.texts(login).contains("还没有账号？立即注册"));
        submitLogin(login, "13800000000", "123456");
        // A login screen finishes only on success, so waiting for isFinishing waits for the login
        // answer.
        assertTrue(Host.waitFor(login::isFinishing));
        assertTrue(MyApplication.isLogin());
        // The server's session id is 32 characters long.
        assertEquals(32, Constans.SESSION_ID.length());
        assertEquals("13800000000", loginCache().getAsString("phone"));
        // The cache holds the MD5 of the password, not the typed text, and the start screen logs
        // in with it later.
        assertEquals(MD5Util.MD5("123456"), loginCache().getAsString("pwd"));

        Activity user = userCentre("森林游客");
        assertTrue(Host.texts(user).containsAll(Arrays.asList("1", "待付款", "2", "待使用")));
        ImageView pic = user.findViewById(R.id.user_pic);
        assertTrue("picture", Host.waitFor(() -> pic.getDrawable() != null));
    }

    // A wrong password is refused; the visitor stays on the login, logged out.
    @Test
    public void wrongPasswordStaysLoggedOut() throws Exception {
        Activity login = loginWith("13800000000", "654321");
        // A refused login changes nothing visible to wait for, so settle waits a fixed time before
        // the state is checked.
        settle();
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.isLogin());
        assertEquals("", Constans.SESSION_ID);
        assertNull(loginCache().getAsString("phone"));
    }

    // The start logs in again from what ACache keeps, and the centre then shows the user.
    @Test
    public void startLogsInFromTheCache() throws Exception {
        loginCache().put("phone", "13800000000");
        // The password is cached as MD5, as a successful login stores it.
        loginCache().put("pwd", MD5Util.MD5("123456"));
        Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(Host.waitFor(MyApplication::isLogin));
        assertEquals(32, Constans.SESSION_ID.length());
        userCentre("森林游客");
    }

    // The code button asks for a code and counts down; the right code creates the account,
    // whose own data the server answers after login.
    @Test
    public void registerWithTheSentCode() throws Exception {
        Activity out = Host.fragment(UserFragment.class, null);
        Host.click(out, "我的积分");
        Activity login = Host.next();
        Host.click(login, "还没有账号？立即注册");
        Activity reg = Host.next();
        assertTrue(Host.texts(reg).contains("注册"));
        String phone = newPhone();
        askCode(reg, phone);
        // The countdown starts at 60 s; seeing 58 s proves it keeps counting down.
        assertTrue(Host.texts(reg).contains("60s后重发"));
        assertTrue(Host.waitFor(() -> Host.texts(reg).contains("58s后重发")));
        submitCodeAndPassword(reg, Host.server.lastVerifyCode(phone), "abc123");
        assertTrue(Host.waitFor(reg::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        assertTrue(Host.waitFor(loginWith(phone, "abc123")::isFinishing));
        // A new phone has 11 digits, so substring(7) is its last four; 13743210005 gives the
        // nickname 游客0005.
        Activity user = userCentre("游客" + phone.substring(7));
        Host.click(user, "个人资料 >");
        Activity data = Host.next();
        assertTrue(Host.waitFor(() -> Host.texts(data).contains("游客" + phone.substring(7))));
        assertTrue(Host.texts(data).contains("个人资料"));
    }

    // A wrong code and a code replaced by a newer one are refused; the newest one works.
    @Test
    public void registerRefusesWrongAndStaleCodes() throws Exception {
        Activity reg = Host.fragment(RegisterFragment.class, null);
        String phone = newPhone();
        askCode(reg, phone);
        String first = Host.server.lastVerifyCode(phone);
        // Advancing the main looper 61 s runs the 60 s countdown to its end, restoring the button
        // text and enabling the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(Host.texts(reg).contains("获取验证码"));
        assertTrue(reg.findViewById(R.id.btn_gvcode).isEnabled());
        askCode(reg, phone);
        String second = Host.server.lastVerifyCode(phone);
        // Asking again issues a new code, which replaces the first one.
        assertNotEquals(first, second);

        submitCodeAndPassword(reg, first, "abc123");
        // The code is chosen to differ from the valid one, so this attempt always fails; only the
        // last toast is checked after settle.
        submitCodeAndPassword(reg, second.equals("000000") ? "111111" : "000000", "abc123");
        settle();
        assertFalse(reg.isFinishing());
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        submitCodeAndPassword(reg, second, "abc123");
        assertTrue(Host.waitFor(reg::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        UIHelper.FragmentGo(RuntimeEnvironment.getApplication(), RegisterFragment.class, null);   // left before the answer
        // The screen is built with an ActivityController so that it can be torn down right after
        // submitting, before the answer arrives.
        ActivityController<CommonActivity> left = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        String later = newPhone();
        askCode(left.get(), later);
        ((EditText) left.get().findViewById(R.id.reg_vcode)).setText(Host.server.lastVerifyCode(later));
        ((EditText) left.get().findViewById(R.id.reg_pwd)).setText("abc123");
        left.get().findViewById(R.id.reg_submit).performClick();
        left.pause().stop().destroy();
        // A successful login shows that the registration completed on the server although its
        // screen was gone.
        assertTrue(Host.waitFor(loginWith(later, "abc123")::isFinishing));
    }

    // After a reset the new password logs in, the old one (and the start's cached one) does not,
    // and the used code does not reset again.
    @Test
    public void resetPasswordChangesTheLogin() throws Exception {
        String phone = newAccount("old111");
        loginCache().put("phone", phone);
        loginCache().put("pwd", MD5Util.MD5("old111"));
        Activity reset = Host.fragment(ResetPwdFragment.class, null);
        askCode(reset, phone);
        String code = Host.server.lastVerifyCode(phone);
        submitCodeAndPassword(reset, code, "new222");
        // The first reset with the code succeeds; the second, with the same code, must be refused.
        settle();
        submitCodeAndPassword(reset, code, "new333");
        settle();
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());

        // The cache still holds the old password, so the start must fail to log in.
        Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        settle();
        assertFalse(MyApplication.isLogin());
        // Both logins run before a single settle; the shared toast is the refusal.
        Activity old = loginWith(phone, "old111"), used = loginWith(phone, "new333");
        settle();
        assertFalse(old.isFinishing());
        assertFalse(used.isFinishing());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.waitFor(loginWith(phone, "new222")::isFinishing));
        assertTrue(MyApplication.isLogin());
    }

    // Log out ends the session on the server, forgets the cached login, and a request with the
    // old session id is refused.
    @Test
    public void logOutEndsTheSession() throws Exception {
        String phone = newAccount("abc123");
        assertTrue(Host.waitFor(loginWith(phone, "abc123")::isFinishing));
        String session = Constans.SESSION_ID;
        Activity user = userCentre("游客" + phone.substring(7));
        user.findViewById(R.id.setting_btn).performClick();
        Activity settings = Host.next();
        Host.click(settings, "退出登录");
        assertTrue(Host.waitFor(settings::isFinishing));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.isLogin());
        assertEquals("", Constans.SESSION_ID);
        assertNull(loginCache().getAsString("phone"));
        assertNull(loginCache().getAsString("pwd"));

        // Putting the old session id back sends the request below with the session that log out
        // ended.
        Constans.SESSION_ID = session;
        // An anonymous class may only capture effectively final locals, so the answer is passed
        // out through a one-element array.
        final String[] refused = new String[1];
        APPRestClient.post("phone_user/userInfo.do", new HashMap<String, Object>(), new APPRequestCallBack<Object>(Object.class) {
            public void onResponse(Object result) {
                refused[0] = "answered";
            }

            public void onFailure(String errorCode, String errorMsg) {
                refused[0] = errorMsg;
            }

            public void onFinish() {
            }
        });
        assertTrue(Host.waitFor(() -> refused[0] != null));
        assertEquals("请先登录", refused[0]);
    }

    // The points history, six a page; scrolling loads the next page; past the end a toast.
    @Test
    public void pointsPageByPage() throws Exception {
        assertTrue(Host.waitFor(loginWith("13800000000", "123456")::isFinishing));
        Activity user = userCentre("森林游客");
        Host.click(user, "我的积分");
        Activity points = Host.next();
        RecyclerView rv = points.findViewById(R.id.can_content_view);
        // The first page holds 6 entries; scrolling to the end loads the second page, which adds
        // one for 7.
        assertTrue(Host.waitFor(() -> rv.getAdapter().getItemCount() == 6));
        assertTrue(Host.texts(points).containsAll(Arrays.asList("[每日签到]", "+10", "2024-05-08", "获得", "积分210")));
        rv.scrollBy(0, 10000);
        assertTrue(Host.waitFor(() -> rv.getAdapter().getItemCount() == 7));
        Host.idle();
        rv.scrollBy(0, 10000);
        assertTrue(Host.texts(points).contains("2024-04-30"));
        // A further scroll past the end raises the last-page toast, and the count stays at 7.
        assertTrue(Host.waitFor(() -> "已经是最后一页了~".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(7, rv.getAdapter().getItemCount());
    }

    // The messages from the server, the five coupons the code builds.
    @Test
    public void messagesAndCoupons() throws Exception {
        assertTrue(Host.waitFor(loginWith("13800000000", "123456")::isFinishing));
        Activity user = userCentre("森林游客");
        Host.click(user, "我的消息");
        Activity msgs = Host.next();
        assertTrue(Host.waitFor(() -> Host.texts(msgs).contains("欢迎使用森林之旅。")));
        assertTrue(Host.texts(msgs).containsAll(Arrays.asList("我的消息", "注册成功", "积分到账", "活动提醒")));
        Host.click(user, "我的优惠券");
        Activity quan = Host.next();
        // The coupon list is counted through its adapter, so rows off screen are counted too.
        assertEquals(5, ((RecyclerView) quan.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(Host.texts(quan).contains("景区门票优惠券"));
    }

    private static ACache loginCache() {
        // Reads and writes the same ACache name the app uses for the cached login.
        return ACache.get(RuntimeEnvironment.getApplication(), "lyss");
    }

    private static String newPhone() {
        // The first four digits come from the clock and the last four from the counter; 4321 ms
        // past a multiple of 10000 with counter 5 gives 13743210005.
        return String.format("137%04d%04d", System.currentTimeMillis() % 10000, phoneCount++);
    }

    /** Lets the answers that show nothing arrive. */
    private static void settle() {
        // A wall-clock wait of 3 s, used where the expected outcome is that nothing changes.
        long end = System.currentTimeMillis() + 3000;
        Host.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void submitLogin(Activity login, String phone, String pwd) {
        ((EditText) login.findViewById(R.id.login_phone_num)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
        // The fields are set before the click because the button reads them when tapped.
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Logs in through the login screen; returns it (it closes on success). */
    private static Activity loginWith(String phone, String pwd) throws Exception {
        // The screen is returned so that callers can wait for its isFinishing or check that it
        // stays open.
        Activity login = Host.fragment(LoginFragment.class, null);
        submitLogin(login, phone, pwd);
        return login;
    }

    private static Activity userCentre(String nickname) throws Exception {
        Activity user = Host.fragment(UserFragment.class, null);
        // The nickname appears once the user data has arrived; the assertion message names the
        // nickname that never did.
        assertTrue(nickname, Host.waitFor(() -> Host.texts(user).contains(nickname)));
        return user;
    }

    private static void askCode(Activity a, String phone) {
        ((EditText) a.findViewById(R.id.reg_phone_num)).setText(phone);
        a.findViewById(R.id.btn_gvcode).performClick();
        // A disabled code button marks the countdown as started, after which the server holds a
        // code for the phone.
        assertTrue(Host.waitFor(() -> !a.findViewById(R.id.btn_gvcode).isEnabled()));
    }

    private static void submitCodeAndPassword(Activity a, String code, String pwd) {
        ((EditText) a.findViewById(R.id.reg_vcode)).setText(code);
        ((EditText) a.findViewById(R.id.reg_pwd)).setText(pwd);
        a.findViewById(R.id.reg_submit).performClick();
        // Idling lets the submit's request start before the caller waits or settles.
        Host.idle();
    }

    /** A new account registered through the registration screen. */
    private static String newAccount(String pwd) throws Exception {
        Activity reg = Host.fragment(RegisterFragment.class, null);
        String phone = newPhone();
        askCode(reg, phone);
        // The code is read straight from the server, so the registration always succeeds unless it
        // is refused for other reasons.
        submitCodeAndPassword(reg, Host.server.lastVerifyCode(phone), pwd);
        assertTrue(Host.waitFor(reg::isFinishing));
        return phone;
    }
}
