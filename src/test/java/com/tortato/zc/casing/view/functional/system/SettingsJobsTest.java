/*
 * Works through the settings screen, opened from home grid item 7, row by row. It covers the
 * notification switch, which turns push off and on and is kept in preferences, the account row
 * that needs a login, card sync with the saved credentials, the update check, cache clearing, and
 * the about page with its guide and agreement pages. Push state is read through the
 * shared.channel.id preference, where an empty value means no channel is registered, and through
 * the home message badge after a pause and resume. Rows are found by adapter position, so
 * reordering the settings list changes which screen each test reaches.
 */
package com.tortato.zc.casing.view.functional.system;

import static com.tortato.zc.casing.Screens.idle;
import static com.tortato.zc.casing.Screens.logIn;
import static com.tortato.zc.casing.Screens.open;
import static com.tortato.zc.casing.Screens.push;
import static com.tortato.zc.casing.Screens.startMain;
import static com.tortato.zc.casing.Screens.started;
import static com.tortato.zc.casing.Screens.tapForSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.bellevex.phj.android.widget.GridMenusView;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.view.common.activity.WebViewActivity;
import com.tortato.zc.casing.view.functional.system.activity.AboutActivity;
import com.tortato.zc.casing.view.functional.system.activity.NoticeAlertActivity;
import com.tortato.zc.casing.view.functional.system.activity.SystemSettingActivity;
import com.tortato.zc.casing.view.functional.user.activity.AccountSecurityActivity;
import com.tortato.zc.casing.view.functional.user.activity.LoginActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;
import com.tortato.zc.casing.view.main.dialog.GuideDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Rule
    public final Backend backend = new Backend();
    private Application app;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SharedPerUtil.put(app, "shared.first.run", false);
    }

    @Test
    public void theNoticeSwitchStopsAndStartsPushAndIsKept() {
        main = startMain();
        // A non-empty channel id after startup shows that push was registered.
        assertFalse(channelId().isEmpty());
        NoticeAlertActivity notice = tapRow(openSettings(), 2, NoticeAlertActivity.class);
        Switch pushSwitch = notice.findViewById(R.id.switchViewSystem);
        assertTrue(pushSwitch.isChecked());
        // Turning the switch off stores 0 under shared.notice; the default of 1 in the get means a
        // missing key fails the assert.
        pushSwitch.performClick();
        assertEquals(0, SharedPerUtil.get(app, "shared.notice", 1));
        // A push that arrives with the switch off must not raise the unread badge.
        push("1", "16");
        assertUnread(false);

        // the next start keeps push off
        SharedPerUtil.put(app, "shared.channel.id", "");
        // The channel id was cleared just before, so the empty value checked next shows that the
        // restart did not register push again.
        main = startMain();
        assertEquals("", channelId());
        // A fresh NoticeAlertActivity reads the stored setting, so its switch starts unchecked.
        pushSwitch = Robolectric.buildActivity(NoticeAlertActivity.class).setup().get().findViewById(R.id.switchViewSystem);
        assertFalse(pushSwitch.isChecked());
        pushSwitch.performClick();
        idle(0);
        // The default here is 0, so only a stored 1 passes; turning the switch on also registers a
        // channel again.
        assertEquals(1, SharedPerUtil.get(app, "shared.notice", 0));
        assertFalse(channelId().isEmpty());
        push("1", "16");
        assertUnread(true);
    }

    @Test
    public void accountAndSecurityAsksForLoginFirst() {
        main = startMain();
        SystemSettingActivity settings = openSettings();
        // Row 1 with no session starts the login screen; after Backend.login the same row opens
        // account security.
        row(settings, 1).performClick();
        started(LoginActivity.class);
        Backend.login("13800000001", "123456");
        tapRow(settings, 1, AccountSecurityActivity.class);
    }

    @Test
    public void syncCardLogsInAgainWithTheSavedCredentials() {
        main = startMain();
        SystemSettingActivity settings = openSettings();
        row(settings, 3).performClick();
        // With nobody logged in, the failure toast is already shown without any wait.
        assertEquals("同步失败，请联系客服", ShadowToast.getTextOfLatestToast());

        logIn("13800000001", "123456");
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        // The card number is cleared first, so the later success proves the sync filled it in from
        // the server.
        user.setCardNumber("");
        user.save();
        row(settings, 3).performClick();
        Backend.idleUntil(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
        assertEquals("9100000000000001", MyApplication.getInstance().getUserInfo().getCardNumber());

        // Overwrites the saved password in the keys preferences with a wrong one, so the next sync
        // fails.
        app.getSharedPreferences("keys", Context.MODE_PRIVATE).edit().putString("password", "000000").commit();
        row(settings, 3).performClick();
        Backend.idleUntil(() -> "同步失败，请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("同步失败，请联系客服", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkUpdateOffersTheServersNewerVersionElseSaysItIsTheLatest() {
        main = startMain();
        SystemSettingActivity settings = openSettings();
        // the server's seed (2, 2.0.0) is newer than the manifest's (1, 1.0)
        assertEquals("当前版本:1.0", ((TextView) row(settings, 9).findViewById(R.id.Value)).getText().toString());
        row(settings, 9).performClick();
        // The update offer appears as an alert dialog only after the asynchronous check answers.
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 2.0.0", shadowOf(offer).getTitle().toString());
        // The positive button starts a VIEW intent on the download address of the offered version.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://app.example/download/app-2.0.0.apk", download.getDataString());

        // once installed, the same version is the latest
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // The installed versionCode is now raised to the server's 2, so the check finds nothing
        // newer. Resetting first makes the null dialog check below mean that no new dialog was
        // shown.
        ShadowAlertDialog.reset();
        row(settings, 9).performClick();
        Backend.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void clearCacheShowsTheCacheSizeAndEmptiesIt() throws IOException {
        // A 4096-byte file in the cache directory makes the size label non-zero. The regex accepts
        // any size with two decimals in KB, for example 4.00KB.
        File cached = new File(app.getCacheDir(), "page.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        main = startMain();
        SystemSettingActivity settings = openSettings();
        TextView clear = settings.findViewById(R.id.Clear);
        assertTrue(clear.getText().toString().matches("清空缓存\\d+\\.\\d\\dKB"));
        // Volley writes each answer to its disk cache before delivering it, so with none in flight
        // no answer can land in the cache while it is being cleared.
        Set<?> inFlight = ReflectionHelpers.getField(BaseApplication.getInstance().getRequestQueue(), "mCurrentRequests");
        Backend.idleUntil(inFlight::isEmpty);
        // After clearing, the file is gone and the label reads 0B.
        assertEquals("清理完毕", tapForSnackbar(settings, R.id.Clear));
        assertFalse(cached.exists());
        assertEquals("清空缓存0B", clear.getText().toString());
    }

    @Test
    public void aboutShowsTheVersionReplaysTheGuideAndOpensTheAgreements() {
        main = startMain();
        AboutActivity about = tapRow(openSettings(), 8, AboutActivity.class);
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.versionName)).getText().toString());
        // Replaying the guide adds a GuideDialog as the first fragment.
        about.findViewById(R.id.functionRela).performClick();
        idle(0);
        assertTrue(about.getSupportFragmentManager().getFragments().get(0) instanceof GuideDialog);

        // Each agreement opens a WebViewActivity, and its toolbar title and last loaded URL are
        // checked.
        about.findViewById(R.id.userRela).performClick();
        assertAgreement("用户协议", "http://shop.example/Vipcard/Index");
        about.findViewById(R.id.vipRela).performClick();
        assertAgreement("VIP卡注册协议", "http://shop.example/Users/Index");
    }

    private void assertAgreement(String title, String url) {
        WebViewActivity page = open(WebViewActivity.class);
        assertEquals(title, ((Toolbar) page.findViewById(R.id.ToolBar)).getTitle().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.WebView)).getLastLoadedUrl());
    }

    /** Settings from the home grid's 设置. */
    private SystemSettingActivity openSettings() {
        ((GridMenusView) main.get().findViewById(R.id.GridMenusView)).getItem(7).performClick();
        return open(SystemSettingActivity.class);
    }

    /**
     * Pausing and resuming makes the home screen update the badge before its visibility is read.
     */
    private void assertUnread(boolean shown) {
        main.pause().resume();
        assertEquals(shown ? View.VISIBLE : View.GONE, main.get().findViewById(R.id.MessageBadge).getVisibility());
    }

    private String channelId() {
        // Returns an empty string when the key is missing, the same as after it is cleared.
        return SharedPerUtil.get(app, "shared.channel.id", "").toString();
    }

    private static View row(SystemSettingActivity settings, int position) {
        RecyclerView rows = settings.findViewById(R.id.RecyclerView);
        // The row must be laid out; a position with no bound view holder makes this line throw.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends Activity> T tapRow(SystemSettingActivity settings, int position, Class<T> screen) {
        row(settings, position).performClick();
        return open(screen);
    }
}
