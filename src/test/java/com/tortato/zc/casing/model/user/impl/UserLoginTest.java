/*
 * Logs in against the server through Backend.login and checks what the application keeps as its
 * session user, both when the login succeeds and when the password is refused.
 */
package com.tortato.zc.casing.model.user.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bellevex.phj.android.app.model.Action;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.SessionUserVo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void loginKeepsTheUserWithItsCard() {
        assertTrue(Backend.login("13800000001", "123456").isSuccess());
        // The session user is read straight after login returns, so its fields must already hold
        // the server's card number, code, balance and pay-password flag.
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        assertEquals("1", user.getUserId());
        assertEquals("9100000000000001", user.getCardNumber());
        assertEquals("K0001", user.getUserCode());
        assertEquals("500.00", user.getBalance());
        assertEquals("1", user.getIsSetPassword());

        // A screen's save() keeps the one instance; a new login replaces it.
        user.setUserCode("A");
        user.save();
        // save() keeps the same session object, so a screen holding it sees the edited code
        // without fetching the user again.
        assertSame(user, MyApplication.getInstance().getUserInfo());
        assertTrue(Backend.login("13800000001", "123456").isSuccess());
        // Logging in again rebuilds the user from the server's reply, so the local code A is
        // dropped and K0001 returns.
        assertEquals("K0001", MyApplication.getInstance().getUserInfo().getUserCode());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersReason() {
        Action action = Backend.login("13800000001", "000000");
        assertFalse(action.isSuccess());
        assertEquals("用户名或密码错误", action.message);
        // A refused login stores no session user.
        assertNull(MyApplication.getInstance().getUserInfo());
    }
}
