package com.tortato.zc.casing.view.functional.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevex.phj.android.util.SharedPerUtil;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.view.functional.user.activity.FoundPassWordActivity;
import com.tortato.zc.casing.view.functional.user.activity.LoginActivity;
import com.tortato.zc.casing.view.functional.user.activity.RegisterActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import stub.backend.BackendServer;

/**
 * The logged-out account jobs: opening login from a locked tab, logging in, registering and
 * finding the password, through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private BackendServer server;
    private MyApplication app;

    @Before
    public void setUp() {
        server = Backend.start();
        app = MyApplication.getInstance();
        SharedPerUtil.put(app, "shared.first.run", false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLockedTabOpensLoginAndTheTabStays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getMenu(3).performClick();
        next(LoginActivity.class);
        main.getCenterItem().getView()[0].performClick();
        next(LoginActivity.class);
        assertEquals(0, main.getSelectedIndex());
        assertTrue(main.getItem(0).getFragment().isVisible());
    }

    @Test
    public void loginStoresTheUserSendsThePushChannelAndCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getMenu(3).performClick();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.UserName, "13800000001");
        type(login, R.id.Password, "123456");
        assertEquals("登录成功", tapForAnswer(login, R.id.Login));
        assertEquals("1", app.getUserInfo().getUserId());
        String channel = (String) SharedPerUtil.get(app, "shared.channel.id", "");
        assertNotEquals("", channel);
        Backend.idleUntil(() -> channel.equals(server.account("13800000001").get("push")));
        assertEquals(channel, server.account("13800000001").get("push"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusals() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("手机号码不能为空", loginWith(login, "", "123456"));
        assertEquals("请输入正确格式的手机号码", loginWith(login, "1380000", "123456"));
        assertEquals("用户名或密码错误", loginWith(login, "13800000001", "000000"));
        assertNull(app.getUserInfo());
    }

    @Test
    public void registerWithTheTextedCode() {
        RegisterActivity register = openFromLogin(R.id.Register, RegisterActivity.class);
        type(register, R.id.UserName, "13900000009");
        assertEquals("短信验证码已发送!", tapForAnswer(register, R.id.get_reg_yzm));
        type(register, R.id.et_reg_yzm, server.lastSms("13900000009"));
        type(register, R.id.Password, "abc123");
        type(register, R.id.ConfirmPassword, "abc123");
        register.findViewById(R.id.CheckBox).performClick();
        assertEquals("注册成功", tapForAnswer(register, R.id.Register));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(register.isFinishing());
        assertTrue(Backend.login("13900000009", "abc123").isSuccess());
    }

    @Test
    public void registerRefusals() {
        RegisterActivity register = openFromLogin(R.id.Register, RegisterActivity.class);
        assertEquals("手机号码不能为空！", tapForAnswer(register, R.id.get_reg_yzm));
        type(register, R.id.UserName, "13800000001");
        assertEquals("该手机号已注册", tapForAnswer(register, R.id.get_reg_yzm));

        type(register, R.id.UserName, "13900000009");
        assertEquals("短信验证码已发送!", tapForAnswer(register, R.id.get_reg_yzm));
        type(register, R.id.et_reg_yzm, "12345");
        register.findViewById(R.id.CheckBox).performClick();
        assertEquals("短信验证码有误！", tapForAnswer(register, R.id.Register));
    }

    @Test
    public void findThePasswordThenLogInWithIt() {
        FoundPassWordActivity found = openFromLogin(R.id.Fotgotpassid, FoundPassWordActivity.class);
        type(found, R.id.forgot_phoneNum, "13800000002");
        assertEquals("短信验证码已发送!", tapForAnswer(found, R.id.tv_forgot_yzm));
        type(found, R.id.et_forgot_yzm, server.lastSms("13800000002"));
        type(found, R.id.edpasswork1, "new456");
        type(found, R.id.edpasswork2, "new457");
        assertEquals("确认密码与新密码不一致！", tapForAnswer(found, R.id.forgot_next_layout));

        type(found, R.id.edpasswork2, "new456");
        assertEquals("密码修改成功!", tapForAnswer(found, R.id.forgot_next_layout));
        assertTrue(found.isFinishing());
        assertTrue(Backend.login("13800000002", "new456").isSuccess());
    }

    // ---- helpers ----

    private <T extends Activity> T openFromLogin(int button, Class<T> screen) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        return next(screen);
    }

    private String loginWith(LoginActivity login, String phone, String password) {
        type(login, R.id.UserName, phone);
        type(login, R.id.Password, password);
        return tapForAnswer(login, R.id.Login);
    }

    /** Opens the screen the app started last. */
    static <T extends Activity> T next(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    static Intent started(Class<? extends Activity> screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent intent = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the view and returns the text of the snackbar it brings, once the server has answered. */
    static String tapForAnswer(Activity screen, int id) {
        TextView before = snackView(screen);
        screen.findViewById(id).performClick();
        return newSnack(screen, before);
    }

    /** Runs the main looper in small steps until the screen shows a snackbar other than before. */
    static String newSnack(Activity screen, TextView before) {
        long end = System.currentTimeMillis() + 10000;
        while ((snackView(screen) == null || snackView(screen) == before) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            LockSupport.parkNanos(5000000);
        }
        TextView now = snackView(screen);
        return now == null || now == before ? null : now.getText().toString();
    }

    /** The snackbar text view the screen shows last, or null. */
    static TextView snackView(Activity screen) {
        TextView[] last = new TextView[1];
        find(screen.getWindow().getDecorView(), last);
        return last[0];
    }

    private static void find(View view, TextView[] last) {
        if (view.getId() == android.support.design.R.id.snackbar_text)
            last[0] = (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), last);
    }
}
