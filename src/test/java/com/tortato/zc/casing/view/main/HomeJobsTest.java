/*
 * Robolectric tests of the main screen's home tab: adverts carousel, notice ticker, oil prices,
 * promotions, paged goods list, message badge, the cached copy shown when the server is down, a
 * city change, the carousel stopping on destroy, and the menu grid's login gate. setUp turns off
 * the first-run guide and places the device at one point, with the geocoder answering a single
 * address. The city of that address decides which adverts load. loaded waits on all five home
 * sections before a test inspects them. pages reads a pager's adapter count, and page finds a
 * shown page by its tag rather than by child position.
 */
package com.tortato.zc.casing.view.main;

import static com.tortato.zc.casing.Screens.idle;
import static com.tortato.zc.casing.Screens.locate;
import static com.tortato.zc.casing.Screens.open;
import static com.tortato.zc.casing.Screens.push;
import static com.tortato.zc.casing.Screens.row;
import static com.tortato.zc.casing.Screens.started;
import static com.tortato.zc.casing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Locale;

/**
 * The home page from the main screen, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Every test in this class runs under the Backend rule.
     */
    @Rule
    public final Backend backend = new Backend();
    private MyApplication app;

    @Before
    public void setUp() {
        app = MyApplication.getInstance();
        // Without this the first-run guide dialog would cover the main screen.
        SharedPerUtil.put(app, "shared.first.run", false);
        locate(39.915, 116.404);
        Address address = new Address(Locale.CHINA);
        address.setLocality("北京市");
        address.setAddressLine(0, "北京市东城区东长安街");
        // The geocoder answers with this single address; its locality is what the city-change test
        // later replaces.
        shadowOf(LocationClient.getGeocoder()).setFromLocation(Collections.singletonList(address));
    }

    @Test
    public void theHomePageShowsTheCitysAdvertsNewsPricesPromotionsGoodsAndBadge() {
        // Logging in first makes the advert URL carry the usercode and cardnumber parameters;
        // without login, as in the menu test, only id=1 is appended.
        Backend.login("13800000001", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View home = loaded(main);

        // Three adverts come back for the located city.
        assertEquals(3, pages(home, R.id.GuideView));
        // page looks the advert up by its tag, because the pager's child order need not match
        // adapter positions.
        page(home, R.id.GuideView, 0).performClick();
        WebViewActivity page = open(WebViewActivity.class);
        assertEquals("北京会员日", page.getIntent().getStringExtra("Title"));
        assertEquals("http://mobile.example/advert/bj1.html?id=1&usercode=K0001&cardnumber=9100000000000001",
                shadowOf((WebView) page.findViewById(R.id.WebView)).getLastLoadedUrl());

        TextView notice = home.findViewById(R.id.Notice);
        String title = notice.getText().toString();
        // The ticker rotates, so any of the server's titles is accepted; the opened message must
        // then contain whichever title was showing.
        assertTrue(title, title.matches("冬季用车小贴士|油卡线上充值功能升级|新能源充电桩上线|.*便利店开业|92号汽油价格下调"));
        notice.performClick();
        assertTrue(messageOpened().contains(title));

        ViewGroup oils = home.findViewById(R.id.OilsDynamicLayout);
        // Four oil price rows; child 2 is the third, checked for its name and price.
        assertEquals(4, oils.getChildCount());
        assertEquals("98#", ((TextView) oils.getChildAt(2).findViewById(R.id.OilsName)).getText().toString());
        assertEquals("8.91", ((TextView) oils.getChildAt(2).findViewById(R.id.OilsPrice)).getText().toString());

        assertEquals(3, pages(home, R.id.Promotions));
        page(home, R.id.Promotions, 0).performClick();
        assertTrue(messageOpened().contains("积分翻倍日"));

        RecyclerView goods = home.findViewById(R.id.RecyclerView);
        assertEquals(10, goods.getAdapter().getItemCount()); // the first page of 11
        ((ScrollView) home.findViewById(R.id.ScrollView)).scrollTo(0, 100000);
        // The condition passes once the second page has added rows beyond the first 10.
        Backend.idleUntil(() -> goods.getAdapter().getItemCount() > 10);
        assertEquals(11, goods.getAdapter().getItemCount());
        // Row 10 is the eleventh, the only row on the second page.
        assertEquals("充电器", texts(row(goods, 10)).get(0));
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        started(GoodDetailsActivity.class);

        // No badge before the push arrives.
        assertEquals(View.GONE, home.findViewById(R.id.MessageBadge).getVisibility());
        push("1", "3");
        // The badge only shows after a pause and resume cycle, so this cycle is what brings the
        // pushed count to the screen.
        controller.pause().resume();
        assertEquals(View.VISIBLE, home.findViewById(R.id.MessageBadge).getVisibility());
        GridMenusView menus = home.findViewById(R.id.GridMenusView);
        // Menu item 4 is the message centre entry in the grid, and it carries the pushed count of
        // 1.
        assertEquals("1", menus.getItem(4).getBadgeView().getText().toString());
    }

    @Test
    public void afterOneVisitTheHomePageShowsFromTheCacheWhenTheServerIsDown() {
        // A first full load fills the cache before the server is stopped.
        loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
        backend.server().stop();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = loaded(main);
        assertEquals(3, pages(home, R.id.GuideView));
        // The ticker may show a different cached title, so only the suffix shared with the
        // expected title is checked.
        assertTrue(((TextView) home.findViewById(R.id.Notice)).getText().toString().endsWith("小贴士"));
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.OilsDynamicLayout)).getChildCount());
        assertEquals(3, pages(home, R.id.Promotions));
        assertEquals(10, ((RecyclerView) home.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void inAnotherCityTheCachedAdvertsMakeWayForItsOwn() {
        // The first visit loads and caches the three adverts for the first city.
        loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
        Address address = new Address(Locale.CHINA);
        address.setLocality("上海市");
        // From now on the geocoder reports the second city.
        shadowOf(LocationClient.getGeocoder()).setFromLocation(Collections.singletonList(address));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // loaded is not used here because the cached three adverts already satisfy it; the test
        // has to wait for the count to change instead.
        View home = main.getItem(0).getFragment().getView();
        GuideView adverts = home.findViewById(R.id.GuideView);
        assertEquals(3, pages(home, R.id.GuideView));
        // The user swipes to the last of Beijing's three adverts before Shanghai's two arrive.
        adverts.getViewPager().setCurrentItem(2);
        // Each check first idles 50 ms so the city's own adverts can arrive; the wait ends when
        // the pager holds two.
        Backend.idleUntil(() -> {
            idle(50);
            return pages(home, R.id.GuideView) == 2;
        });
        idle(100);
        // With the current item past the new end, the pager still ends up holding exactly two
        // children.
        assertEquals(2, adverts.getViewPager().getChildCount());
        page(home, R.id.GuideView, 0).performClick();
        // No login in this test, so the URL carries only the id.
        assertEquals("http://mobile.example/advert/d1.html?id=4", shadowOf(main).getNextStartedActivity().getStringExtra("Url"));
        // Tapping the second dot shows the second advert.
        ((ViewGroup) adverts.getChildAt(1)).getChildAt(1).performClick();
        // The dot row is the GuideView's second child; its second dot selects pager item 1.
        assertEquals(1, adverts.getViewPager().getCurrentItem());
    }

    @Test
    public void closingTheMainScreenStopsItsAdvertCarousel() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager adverts = ((GuideView) loaded(controller.get()).findViewById(R.id.GuideView)).getViewPager();
        // Destroying the screen must stop the carousel timer.
        controller.pause().stop().destroy();
        idle(0);
        int shown = adverts.getCurrentItem();
        // A real 3.5-second sleep lets wall-clock time pass, and idle(0) then runs anything now
        // due; an unchanged current item shows no carousel step happened.
        Thread.sleep(3500);
        idle(0);
        assertEquals(shown, adverts.getCurrentItem());
    }

    @Test
    public void theMenuGridOpensItsScreensAndAsksForLoginFirstForTheCardOnes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = loaded(main);
        page(home, R.id.GuideView, 0).performClick();
        // Without login the advert URL has no user parameters.
        assertEquals("http://mobile.example/advert/bj1.html?id=1", shadowOf(main).getNextStartedActivity().getStringExtra("Url"));
        GridMenusView menus = home.findViewById(R.id.GridMenusView);
        // The eight menu grid items in order; the first four are the card screens that require
        // login.
        Class<?>[] opens = {OilCardMainActivity.class, RechargeActivity.class, MyIntegralActivity.class,
                MyConsumeRecordActivity.class, MessageCenterActivity.class, SubmitOpinionActivity.class,
                CommonProblemActivity.class, SystemSettingActivity.class};
        // Logged out, each of the first four opens the login screen and the rest open their own
        // screen.
        for (int i = 0; i < 8; i++) {
            menus.getItem(i).performClick();
            started(i < 4 ? LoginActivity.class : opens[i]);
        }
        // After login the first four open their own screens.
        Backend.login("13800000001", "123456");
        for (int i = 0; i < 4; i++) {
            menus.getItem(i).performClick();
            started(opens[i]);
        }
    }

    /** Waits until the home page has shown its adverts, ticker, prices, promotions and goods. */
    private static View loaded(MainActivity main) {
        // Tab 0's fragment view holds every home section.
        View home = main.getItem(0).getFragment().getView();
        Backend.idleUntil(() -> {
            idle(50);
            // Each check idles 50 ms, then needs adverts, ticker text, price rows, promotions and
            // goods all present.
            return pages(home, R.id.GuideView) > 0 && ((TextView) home.findViewById(R.id.Notice)).length() > 0
                    && ((ViewGroup) home.findViewById(R.id.OilsDynamicLayout)).getChildCount() > 0
                    && pages(home, R.id.Promotions) > 0
                    && ((RecyclerView) home.findViewById(R.id.RecyclerView)).getAdapter().getItemCount() > 0;
        });
        return home;
    }

    private static int pages(View home, int id) {
        PagerAdapter adapter = ((GuideView) home.findViewById(id)).getViewPager().getAdapter();
        // A pager without an adapter yet counts as zero pages, so waiting conditions can poll
        // before the data arrives.
        return adapter == null ? 0 : adapter.getCount();
    }

    private static View page(View home, int id, int index) {
        ViewPager pager = ((GuideView) home.findViewById(id)).getViewPager();
        // Shown pages carry their adapter position as an Integer tag; a page that is not currently
        // shown makes this throw an AssertionError.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (Integer.valueOf(index).equals(pager.getChildAt(i).getTag()))
                return pager.getChildAt(i);
        throw new AssertionError("page " + index + " not shown");
    }

    /** The text the message screen opened last shows once loaded. */
    private static String messageOpened() {
        // The content text fills in asynchronously, so the wait lasts until it is non-empty.
        TextView content = open(MessageDetailsActivity.class).findViewById(R.id.Content);
        Backend.idleUntil(() -> content.length() > 0);
        return content.getText().toString();
    }
}
