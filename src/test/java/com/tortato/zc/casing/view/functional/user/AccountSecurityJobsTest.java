/*
 * Covers the logged-in flows: changing the login password, setting and changing the pay password,
 * editing the profile and logging out. Most edits go through CommonInputActivity, whose result
 * save() hands back to the calling screen with Robolectric's receiveResult before reading the
 * snackbar that screen shows. afterSnack waits out a snackbar whose dismissal starts the next
 * screen. Outcomes are confirmed on the server through Backend.login or
 * backend.server().account(...).
 */
package com.tortato.zc.casing.view.functional.user;

import static com.tortato.zc.casing.Screens.idle;
import static com.tortato.zc.casing.Screens.menu;
import static com.tortato.zc.casing.Screens.newSnack;
import static com.tortato.zc.casing.Screens.open;
import static com.tortato.zc.casing.Screens.row;
import static com.tortato.zc.casing.Screens.snackView;
import static com.tortato.zc.casing.Screens.started;
import static com.tortato.zc.casing.Screens.tapForSnackbar;
import static com.tortato.zc.casing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevex.phj.android.util.SharedPerUtil;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.view.common.activity.CommonInputActivity;
import com.tortato.zc.casing.view.functional.system.activity.SystemSettingActivity;
import com.tortato.zc.casing.view.functional.user.activity.AccountSecurityActivity;
import com.tortato.zc.casing.view.functional.user.activity.LoginActivity;
import com.tortato.zc.casing.view.functional.user.activity.UpdateLoginPasswordActivity;
import com.tortato.zc.casing.view.functional.user.activity.UserInfoActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The logged-in account jobs: passwords, profile and logging out, through the real screens
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityJobsTest {
    @Rule
    public final Backend backend = new Backend();
    private MyApplication app;

    @Before
    public void setUp() {
        app = MyApplication.getInstance();
        SharedPerUtil.put(app, "shared.first.run", false);
    }

    @Test
    public void changeTheLoginPasswordThenTheUserIsLoggedOut() {
        AccountSecurityActivity security = openSecurity("13800000001");
        // Row 3 asks for the old password in an input screen, and a wrong one is refused.
        tapRow(security, 3);
        CommonInputActivity old = open(CommonInputActivity.class);
        assertMasked(old);
        assertEquals("原密码错误", save(security, old, "000000"));

        // Uses a fresh input screen for the right password; once its snackbar is gone, the update
        // screen opens.
        tapRow(security, 3);
        assertEquals("验证密码成功", save(security, open(CommonInputActivity.class), "123456"));
        UpdateLoginPasswordActivity update = afterSnack(UpdateLoginPasswordActivity.class);
        type(update, R.id.firstPassword, "654abc");
        type(update, R.id.secondPassword, "654abc");
        assertEquals("修改成功", tapForSnackbar(update, R.id.Submit));
        // A successful change returns to MainActivity with the session user cleared, and the new
        // password now logs in.
        afterSnack(MainActivity.class);
        assertNull(app.getUserInfo());
        assertTrue(Backend.login("13800000001", "654abc").isSuccess());
    }

    @Test
    public void setThenChangeThePayPassword() {
        AccountSecurityActivity security = openSecurity("13800000002");
        // Row 4 first checks the login password and then asks for the pay password, which must be
        // six digits.
        tapRow(security, 4);
        CommonInputActivity login = open(CommonInputActivity.class);
        assertMasked(login);
        assertEquals("验证登录密码成功", save(security, login, "123456"));
        CommonInputActivity pay = afterSnack(CommonInputActivity.class);
        assertMasked(pay);
        assertEquals("支付密码必须为6位纯数字！", save(security, pay, "12345"));
        assertEquals("支付密码设置成功", save(security, pay, "135790"));
        // The stored user now records that a pay password is set, so the second pass through row 4
        // changes it instead.
        assertEquals("1", app.getUserInfo().getIsSetPassword());

        tapRow(security, 4);
        login = open(CommonInputActivity.class);
        assertMasked(login);
        // An empty login password is refused before the right one is accepted.
        assertEquals("登录密码不能为空", save(security, login, ""));
        assertEquals("验证登录密码成功", save(security, login, "123456"));
        assertEquals("修改支付密码成功", save(security, afterSnack(CommonInputActivity.class), "246800"));
        // The server account now holds the new pay password.
        assertEquals("246800", backend.server().account("13800000002").get("paypass"));
    }

    @Test
    public void editTheProfileAndTheNextLoginReturnsIt() {
        UserInfoActivity info = openProfile();
        assertEquals("修改成功", edit(info, 2, "张三"));
        tapRow(info, 3);
        // Sex is picked with a button, so save is given null and types nothing.
        CommonInputActivity sex = open(CommonInputActivity.class);
        sex.findViewById(R.id.Woman).performClick();
        assertEquals("修改成功", save(info, sex, null));
        assertEquals("修改成功", edit(info, 5, "13912345678"));
        assertEquals("修改成功", edit(info, 6, "zs@example.com"));
        assertEquals("修改成功", edit(info, 8, "110101198505052345"));
        assertEquals("修改成功", edit(info, 9, "京A12345"));
        assertEquals("张三", value(info, 2));
        assertEquals("女", value(info, 3));
        assertEquals("京A12345", value(info, 9));

        // A fresh login reloads the user from the server; the woman choice comes back as sex 2.
        assertTrue(Backend.login("13800000002", "123456").isSuccess());
        SessionUserVo user = app.getUserInfo();
        assertEquals("张三|2|13912345678|zs@example.com|110101198505052345|京A12345", user.getTrueName() + "|"
                + user.getSex() + "|" + user.getTelPhone() + "|" + user.getEmail() + "|" + user.getNumber() + "|"
                + user.getCarNumber());
    }

    @Test
    public void profileRefusals() {
        UserInfoActivity info = openProfile();
        // Refusals for a malformed email, a 17-character ID number and an empty name.
        assertEquals("邮箱格式有误", edit(info, 6, "zs.example.com"));
        assertEquals("身份证号格式有误", edit(info, 8, "11010119850505234"));
        assertEquals("姓名不能为空", edit(info, 2, ""));
    }

    @Test
    public void logOutLocksTheMyTabAgain() {
        assertTrue(Backend.login("13800000001", "123456").isSuccess());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.getMenu(3).performClick();
        assertEquals(3, main.getSelectedIndex());
        // The gear on the my tab opens settings, whose row 1 leads to account security and its
        // logout button.
        main.getItem(3).getFragment().getView().findViewById(R.id.Setting).performClick();
        tapRow(open(SystemSettingActivity.class), 1);
        open(AccountSecurityActivity.class).findViewById(R.id.Logout).performClick();
        assertNull(app.getUserInfo());

        // Delivers the intent that logout started to the same MainActivity, which resets the
        // selection to tab 0; after that, tab 3 asks for login again.
        controller.newIntent(started(MainActivity.class));
        assertEquals(0, main.getSelectedIndex());
        main.getMenu(3).performClick();
        open(LoginActivity.class);
        assertEquals(0, main.getSelectedIndex());
    }

    // ---- helpers ----

    private AccountSecurityActivity openSecurity(String phone) {
        // Logs in directly, then reaches account security through settings row 1.
        assertTrue(Backend.login(phone, "123456").isSuccess());
        tapRow(Robolectric.buildActivity(SystemSettingActivity.class).setup().get(), 1);
        return open(AccountSecurityActivity.class);
    }

    private UserInfoActivity openProfile() {
        assertTrue(Backend.login("13800000002", "123456").isSuccess());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getMenu(3).performClick();
        // Row 1 of the my tab opens the profile.
        row(main.getItem(3).getFragment().getView().findViewById(R.id.RecyclerView), 1).performClick();
        return open(UserInfoActivity.class);
    }

    /** Taps a profile row, types the value in the input screen and saves it. */
    private String edit(UserInfoActivity info, int position, String text) {
        tapRow(info, position);
        return save(info, open(CommonInputActivity.class), text);
    }

    /**
     * Types the text (unless null) and taps 保存: a refusal is what the input screen shows; else the
     * result goes back to the caller and its answer is returned.
     */
    private static String save(Activity caller, CommonInputActivity input, String text) {
        if (text != null)
            type(input, R.id.Text, text);
        // Both snackbar views are taken before the tap and passed to newSnack along with their
        // screens.
        TextView refusal = snackView(input), answer = snackView(caller);
        menu(input, Menu.FIRST);
        // An input screen that is still open has refused the value; a finished one has set a
        // result for the caller.
        if (!input.isFinishing())
            return newSnack(input, refusal);
        // Robolectric does not deliver activity results by itself, so the input's result code and
        // intent are passed to the caller here.
        shadowOf(caller).receiveResult(input.getIntent(), shadowOf(input).getResultCode(),
                shadowOf(input).getResultIntent());
        return newSnack(caller, answer);
    }

    /** Lets the snackbar go away, then opens the screen its dismissal starts. */
    private static <T extends Activity> T afterSnack(Class<T> screen) {
        // 3000 ms of idle time lets the snackbar run out before the screen it starts is looked up.
        idle(3000);
        return open(screen);
    }

    private static void assertMasked(CommonInputActivity input) {
        // A password transformation method means the field masks what is typed.
        assertTrue(((EditText) input.findViewById(R.id.Text)).getTransformationMethod()
                instanceof PasswordTransformationMethod);
    }

    private static void tapRow(Activity screen, int position) {
        row(screen.findViewById(R.id.RecyclerView), position).performClick();
    }

    private static String value(Activity screen, int position) {
        return ((TextView) row(screen.findViewById(R.id.RecyclerView), position).findViewById(R.id.Value))
                .getText().toString();
    }
}
