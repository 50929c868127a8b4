/*
 * Covers the logged-out account flows on LoginActivity, RegisterActivity and FoundPassWordActivity
 * by typing into fields and reading the snackbar each tap shows. SMS codes come from
 * backend.server().lastSms, and results are checked on the server through account(...) or a fresh
 * Backend.login. openFromLogin starts a new LoginActivity for each flow that begins at one of its
 * buttons.
 */
package com.tortato.zc.casing.view.functional.user;

import static com.tortato.zc.casing.Screens.idle;
import static com.tortato.zc.casing.Screens.open;
import static com.tortato.zc.casing.Screens.tapForSnackbar;
import static com.tortato.zc.casing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bellevex.phj.android.util.SharedPerUtil;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.view.functional.user.activity.FoundPassWordActivity;
import com.tortato.zc.casing.view.functional.user.activity.LoginActivity;
import com.tortato.zc.casing.view.functional.user.activity.RegisterActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The logged-out account jobs: opening login from a locked tab, logging in, registering and
 * finding the password, through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public final Backend backend = new Backend();
    private MyApplication app;

    @Before
    public void setUp() {
        app = MyApplication.getInstance();
        SharedPerUtil.put(app, "shared.first.run", false);
    }

    @Test
    public void aLockedTabOpensLoginAndTheTabStays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no user, menu 3 and the centre item's first view each open login, and the selected
        // tab stays at 0.
        main.getMenu(3).performClick();
        open(LoginActivity.class);
        main.getCenterItem().getView()[0].performClick();
        open(LoginActivity.class);
        assertEquals(0, main.getSelectedIndex());
        assertTrue(main.getItem(0).getFragment().isVisible());
    }

    @Test
    public void loginStoresTheUserSendsThePushChannelAndCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getMenu(3).performClick();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.UserName, "13800000001");
        type(login, R.id.Password, "123456");
        assertEquals("登录成功", tapForSnackbar(login, R.id.Login));
        assertEquals("1", app.getUserInfo().getUserId());
        // Login stores a channel id and sends it to the server; the wait ends once the server
        // account's push field matches that id.
        String channel = (String) SharedPerUtil.get(app, "shared.channel.id", "");
        assertNotEquals("", channel);
        Backend.idleUntil(() -> channel.equals(backend.server().account("13800000001").get("push")));
        assertEquals(channel, backend.server().account("13800000001").get("push"));
        // idle(2000) lets the delayed close run before isFinishing is checked.
        idle(2000);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusals() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The refusals come in turn for an empty phone, a malformed phone and a wrong password,
        // and none of them stores a user.
        assertEquals("手机号码不能为空", loginWith(login, "", "123456"));
        assertEquals("请输入正确格式的手机号码", loginWith(login, "1380000", "123456"));
        assertEquals("用户名或密码错误", loginWith(login, "13800000001", "000000"));
        assertNull(app.getUserInfo());
    }

    @Test
    public void registerWithTheTextedCode() {
        RegisterActivity register = openFromLogin(R.id.Register, RegisterActivity.class);
        type(register, R.id.UserName, "13900000009");
        assertEquals("短信验证码已发送!", tapForSnackbar(register, R.id.get_reg_yzm));
        // Uses the code the server last sent to this number.
        type(register, R.id.et_reg_yzm, backend.server().lastSms("13900000009"));
        type(register, R.id.Password, "abc123");
        type(register, R.id.ConfirmPassword, "abc123");
        // Ticks the checkbox before the register tap.
        register.findViewById(R.id.CheckBox).performClick();
        assertEquals("注册成功", tapForSnackbar(register, R.id.Register));
        idle(2000);
        assertTrue(register.isFinishing());
        // Logging in with the new password confirms that the account exists on the server.
        assertTrue(Backend.login("13900000009", "abc123").isSuccess());
    }

    @Test
    public void registerRefusals() {
        RegisterActivity register = openFromLogin(R.id.Register, RegisterActivity.class);
        assertEquals("手机号码不能为空！", tapForSnackbar(register, R.id.get_reg_yzm));
        type(register, R.id.UserName, "13800000001");
        assertEquals("该手机号已注册", tapForSnackbar(register, R.id.get_reg_yzm));

        type(register, R.id.UserName, "13900000009");
        assertEquals("短信验证码已发送!", tapForSnackbar(register, R.id.get_reg_yzm));
        // A wrong code with otherwise valid fields is refused, and no account is created.
        type(register, R.id.et_reg_yzm, "12345");
        type(register, R.id.Password, "abc123");
        type(register, R.id.ConfirmPassword, "abc123");
        register.findViewById(R.id.CheckBox).performClick();
        assertEquals("验证码有误", tapForSnackbar(register, R.id.Register));
        assertNull(backend.server().account("13900000009"));
    }

    @Test
    public void findThePasswordThenLogInWithIt() {
        FoundPassWordActivity found = openFromLogin(R.id.Fotgotpassid, FoundPassWordActivity.class);
        type(found, R.id.forgot_phoneNum, "13800000002");
        assertEquals("短信验证码已发送!", tapForSnackbar(found, R.id.tv_forgot_yzm));
        // With a wrong code first, the reset is refused and new456 does not log in.
        type(found, R.id.et_forgot_yzm, "12345");
        type(found, R.id.edpasswork1, "new456");
        type(found, R.id.edpasswork2, "new456");
        assertEquals("验证码有误", tapForSnackbar(found, R.id.forgot_next_layout));
        assertFalse(Backend.login("13800000002", "new456").isSuccess());

        type(found, R.id.et_forgot_yzm, backend.server().lastSms("13800000002"));
        // With the right code, a mismatched confirmation is refused next; then matching passwords
        // succeed and the screen closes.
        type(found, R.id.edpasswork2, "new457");
        assertEquals("确认密码与新密码不一致！", tapForSnackbar(found, R.id.forgot_next_layout));

        type(found, R.id.edpasswork2, "new456");
        assertEquals("密码修改成功!", tapForSnackbar(found, R.id.forgot_next_layout));
        assertTrue(found.isFinishing());
        assertTrue(Backend.login("13800000002", "new456").isSuccess());
    }

    // ---- helpers ----

    private <T extends Activity> T openFromLogin(int button, Class<T> screen) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        return open(screen);
    }

    /**
     * Retypes both fields on each call, so one LoginActivity can take several attempts.
     */
    private String loginWith(LoginActivity login, String phone, String password) {
        type(login, R.id.UserName, phone);
        type(login, R.id.Password, password);
        return tapForSnackbar(login, R.id.Login);
    }
}
