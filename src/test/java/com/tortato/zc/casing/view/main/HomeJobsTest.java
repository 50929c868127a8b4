package com.tortato.zc.casing.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.location.LocationClient;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.bellevex.phj.android.widget.GridMenusView;
import com.bellevex.phj.android.widget.GuideView;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.view.common.activity.WebViewActivity;
import com.tortato.zc.casing.view.functional.card.activity.OilCardMainActivity;
import com.tortato.zc.casing.view.functional.card.activity.RechargeActivity;
import com.tortato.zc.casing.view.functional.integral.activity.MyIntegralActivity;
import com.tortato.zc.casing.view.functional.integralmall.activity.GoodDetailsActivity;
import com.tortato.zc.casing.view.functional.system.activity.CommonProblemActivity;
import com.tortato.zc.casing.view.functional.system.activity.MessageCenterActivity;
import com.tortato.zc.casing.view.functional.system.activity.MessageDetailsActivity;
import com.tortato.zc.casing.view.functional.system.activity.SubmitOpinionActivity;
import com.tortato.zc.casing.view.functional.system.activity.SystemSettingActivity;
import com.tortato.zc.casing.view.functional.user.activity.LoginActivity;
import com.tortato.zc.casing.view.functional.user.activity.MyConsumeRecordActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import stub.backend.BackendServer;

/**
 * The home page (issue 11, job 2) from the main screen, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private BackendServer server;
    private MyApplication app;

    @Before
    public void setUp() {
        server = Backend.start();
        app = MyApplication.getInstance();
        SharedPerUtil.put(app, "shared.first.run", false);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.915);
        fix.setLongitude(116.404);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality("北京市");
        address.setAddressLine(0, "北京市东城区东长安街");
        shadowOf(LocationClient.getGeocoder()).setFromLocation(Collections.singletonList(address));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theHomePageShowsTheCitysAdvertsNewsPricesPromotionsGoodsAndBadge() {
        Backend.login("13800000001", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View home = loaded(main);

        assertEquals(3, pages(home, R.id.GuideView));
        page(home, R.id.GuideView, 0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("北京会员日", web.getStringExtra("Title"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("http://mobile.example/advert/bj1.html?id=1&usercode=K0001&cardnumber=9100000000000001",
                shadowOf((WebView) page.findViewById(R.id.WebView)).getLastLoadedUrl());

        TextView notice = home.findViewById(R.id.Notice);
        String title = notice.getText().toString();
        assertTrue(title, title.matches("冬季用车小贴士|油卡线上充值功能升级|新能源充电桩上线|.*便利店开业|92号汽油价格下调"));
        notice.performClick();
        assertTrue(messageOpened(main).contains(title));

        ViewGroup oils = home.findViewById(R.id.OilsDynamicLayout);
        assertEquals(4, oils.getChildCount());
        assertEquals("98#", ((TextView) oils.getChildAt(2).findViewById(R.id.OilsName)).getText().toString());
        assertEquals("8.91", ((TextView) oils.getChildAt(2).findViewById(R.id.OilsPrice)).getText().toString());

        assertEquals(3, pages(home, R.id.Promotions));
        page(home, R.id.Promotions, 0).performClick();
        assertTrue(messageOpened(main).contains("积分翻倍日"));

        RecyclerView goods = home.findViewById(R.id.RecyclerView);
        assertEquals(6, goods.getAdapter().getItemCount());
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent good = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodDetailsActivity.class.getName(), good.getComponent().getClassName());

        assertEquals(View.GONE, home.findViewById(R.id.MessageBadge).getVisibility());
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, "{\"type\":\"1\",\"id\":\"3\"}"));
        idle(0);
        controller.pause().resume();
        assertEquals(View.VISIBLE, home.findViewById(R.id.MessageBadge).getVisibility());
        GridMenusView menus = home.findViewById(R.id.GridMenusView);
        assertEquals("1", menus.getItem(4).getBadgeView().getText().toString());
    }

    @Test
    public void afterOneVisitTheHomePageShowsFromTheCacheWhenTheServerIsDown() {
        loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
        server.stop();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = loaded(main);
        assertEquals(3, pages(home, R.id.GuideView));
        assertTrue(((TextView) home.findViewById(R.id.Notice)).getText().toString().endsWith("小贴士"));
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.OilsDynamicLayout)).getChildCount());
        assertEquals(3, pages(home, R.id.Promotions));
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
        server = Backend.start();
    }

    @Test
    public void theMenuGridOpensItsScreensAndAsksForLoginFirstForTheCardOnes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = loaded(main);
        page(home, R.id.GuideView, 0).performClick();
        assertEquals("http://mobile.example/advert/bj1.html?id=1", shadowOf(main).getNextStartedActivity().getStringExtra("Url"));
        GridMenusView menus = home.findViewById(R.id.GridMenusView);
        Class<?>[] opens = {OilCardMainActivity.class, RechargeActivity.class, MyIntegralActivity.class,
                MyConsumeRecordActivity.class, MessageCenterActivity.class, SubmitOpinionActivity.class,
                CommonProblemActivity.class, SystemSettingActivity.class};
        for (int i = 0; i < 8; i++) {
            menus.getItem(i).performClick();
            idle(0);
            Class<?> expected = i < 4 ? LoginActivity.class : opens[i];
            assertEquals(expected.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Backend.login("13800000001", "123456");
        for (int i = 0; i < 4; i++) {
            menus.getItem(i).performClick();
            assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Waits until the home page has shown its adverts, ticker, prices, promotions and goods. */
    private static View loaded(MainActivity main) {
        View home = main.getItem(0).getFragment().getView();
        Backend.idleUntil(() -> {
            idle(50);
            return pages(home, R.id.GuideView) > 0 && ((TextView) home.findViewById(R.id.Notice)).length() > 0
                    && ((ViewGroup) home.findViewById(R.id.OilsDynamicLayout)).getChildCount() > 0
                    && pages(home, R.id.Promotions) > 0
                    && ((RecyclerView) home.findViewById(R.id.RecyclerView)).getAdapter().getItemCount() > 0;
        });
        return home;
    }

    private static int pages(View home, int id) {
        return ((GuideView) home.findViewById(id)).getViewPager().getAdapter().getCount();
    }

    private static View page(View home, int id, int index) {
        ViewPager pager = ((GuideView) home.findViewById(id)).getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++)
            if (Integer.valueOf(index).equals(pager.getChildAt(i).getTag()))
                return pager.getChildAt(i);
        throw new AssertionError("page " + index + " not shown");
    }

    /** The text the message screen opened last shows once loaded. */
    private static String messageOpened(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), intent.getComponent().getClassName());
        TextView content = Robolectric.buildActivity(MessageDetailsActivity.class, intent).setup().get().findViewById(R.id.Content);
        Backend.idleUntil(() -> content.length() > 0);
        return content.getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
