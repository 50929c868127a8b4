/*
 * Checks the "my" tab of MainActivity for a logged-in user. The first test stores a stale balance
 * and point count in the session user and fixes the location, then expects the name, city and
 * last-login time on screen and the balance and points refreshed from the server, again after a
 * pause and resume. The second checks that the list rows and the gear button start their
 * activities. showMyPage selects tab 3 and keeps its fragment view in the field my, which text()
 * reads, so it must run before any text() call.
 */
package com.tortato.zc.casing.view.functional.system;

import static com.tortato.zc.casing.Screens.idle;
import static com.tortato.zc.casing.Screens.locate;
import static com.tortato.zc.casing.Screens.row;
import static com.tortato.zc.casing.Screens.startMain;
import static com.tortato.zc.casing.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.view.functional.card.activity.OilCardMainActivity;
import com.tortato.zc.casing.view.functional.integral.activity.MyIntegralActivity;
import com.tortato.zc.casing.view.functional.system.activity.CustomerServiceActivity;
import com.tortato.zc.casing.view.functional.system.activity.MessageCenterActivity;
import com.tortato.zc.casing.view.functional.system.activity.SystemSettingActivity;
import com.tortato.zc.casing.view.functional.user.activity.MyConsumeRecordActivity;
import com.tortato.zc.casing.view.functional.user.activity.UserInfoActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyPageJobsTest {
    @Rule
    public final Backend backend = new Backend();
    private Application app;
    private ActivityController<MainActivity> main;
    private View my;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SharedPerUtil.put(app, "shared.first.run", false);
    }

    @Test
    public void myPageShowsTheStoredUserRefreshedFromTheServerOnEachShowing() {
        Backend.login("13800000001", "123456");
        // makeStale runs after login because it edits the session user that the login stored.
        makeStale();
        // Location and geocoder are set up before the page opens so the city label resolves to the
        // given locality.
        locateInBeijing();
        showMyPage();
        assertEquals("张三", text(R.id.NickName));
        assertEquals("北京市", text(R.id.CityName));
        // The expected text is built with the same pattern in the JVM's default time zone rather
        // than as a fixed local time.
        assertEquals("上次登录时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1714550400000L)),
                text(R.id.LastLoginTime));
        assertRefreshed();

        // Making the stored values stale again and resuming first shows 1.00, the stored value,
        // before the server refresh replaces it.
        makeStale();
        main.pause().resume();
        assertEquals("1.00元", text(R.id.Balance));
        assertRefreshed();
    }

    @Test
    public void myPageRowsAndGearOpenTheirScreens() {
        Backend.login("13800000002", "123456");
        showMyPage();
        assertEquals("13800000002", text(R.id.NickName));
        // This test sets up no location, so the city label stays at its placeholder, and the
        // nickname shows the phone number.
        assertEquals("定位中", text(R.id.CityName));
        RecyclerView rows = my.findViewById(R.id.RecyclerView);
        // Indexed by row position; null entries are rows this test does not click.
        Class<?>[] screens = {null, UserInfoActivity.class, OilCardMainActivity.class, MyIntegralActivity.class, null,
                MyConsumeRecordActivity.class, MessageCenterActivity.class, null, CustomerServiceActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            row(rows, i).performClick();
            // started is called with each clicked row's expected activity class.
            started(screens[i]);
        }
        my.findViewById(R.id.Setting).performClick();
        started(SystemSettingActivity.class);
    }

    private void showMyPage() {
        main = startMain();
        // Tab 3 is the "my" tab; idle(0) lets the selection settle before the fragment's view is
        // read.
        main.get().select(3);
        idle(0);
        my = main.get().getItem(3).getFragment().getView();
    }

    /** The stored user's balance and points as an older session left them. */
    private static void makeStale() {
        // Changes only the stored copy. The server still reports 500.00 and 3000 points, which
        // assertRefreshed expects.
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        user.setBalance("1.00");
        user.setIntegral("1");
        user.save();
    }

    private void assertRefreshed() {
        // Waits for both labels together, because the balance and the points may update at
        // different moments.
        Backend.idleUntil(() -> "500.00元".equals(text(R.id.Balance)) && "3000分".equals(text(R.id.Integral)));
        assertEquals("500.00元", text(R.id.Balance));
        assertEquals("3000分", text(R.id.Integral));
    }

    private void locateInBeijing() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locate(39.915, 116.404);
        Address address = new Address(Locale.CHINA);
        address.setLocality("北京市");
        // Makes the geocoder return a single address whose locality is the one the page should
        // show.
        shadowOf(LocationClient.getGeocoder()).setFromLocation(Collections.singletonList(address));
    }

    private String text(int id) {
        return ((TextView) my.findViewById(id)).getText().toString();
    }
}
