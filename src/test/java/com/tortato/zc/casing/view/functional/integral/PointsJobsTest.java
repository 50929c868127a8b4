/*
 * Robolectric tests check the points screens against the Backend rule's server, as a logged-in
 * user with the first-run flag set false. They reach my points and the consumption records from
 * the my tab of MainActivity, and points details from the header of my points. Lists are reached
 * through the MessageRecyclerView of each screen or fragment. They check paging by the adapter's
 * item count, where a loading row stands at the end while another page exists.
 */
package com.tortato.zc.casing.view.functional.integral;

import static com.tortato.zc.casing.Screens.launch;
import static com.tortato.zc.casing.Screens.menu;
import static com.tortato.zc.casing.Screens.open;
import static com.tortato.zc.casing.Screens.pull;
import static com.tortato.zc.casing.Screens.row;
import static com.tortato.zc.casing.Screens.scrollToEnd;
import static com.tortato.zc.casing.Screens.settle;
import static com.tortato.zc.casing.Screens.shown;
import static com.tortato.zc.casing.Screens.started;
import static com.tortato.zc.casing.Screens.texts;
import static com.tortato.zc.casing.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellevex.phj.android.util.SharedPerUtil;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.GoodVo;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.view.common.activity.WebViewActivity;
import com.tortato.zc.casing.view.functional.integral.activity.IntegralMxActivity;
import com.tortato.zc.casing.view.functional.integral.activity.MyIntegralActivity;
import com.tortato.zc.casing.view.functional.integralmall.activity.GoodDetailsActivity;
import com.tortato.zc.casing.view.functional.user.activity.MyConsumeRecordActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** My points, points details and consumption records, as user 13800000001 (3000 points). */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {
    /**
     * A new server rule for each test.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // Set before any activity is built in the test.
        SharedPerUtil.put(MyApplication.getInstance(), "shared.first.run", false);
        // The points and records screens need a session, so a failed login fails the test here.
        assertTrue(Backend.login("13800000001", "123456").isSuccess());
    }

    @Test
    public void myPointsShowsTheCardsPointsWithPopularGoodsAndOpensRulesAndDetails() {
        // The my tab fetches the points too: once it shows them, the header can only show them by
        // fetching them itself.
        storePoints("0");
        // Menu index 3 is the my tab.
        View myTab = openMyTab();
        until(() -> texts(myTab).contains("3000分"));
        // Resetting the stored points after the my tab has shown them keeps the next screen from
        // reusing that value.
        storePoints("0");
        // Row 3 of the my tab list opens my points.
        row(myTab.findViewById(R.id.RecyclerView), 3).performClick();
        MyIntegralActivity points = open(MyIntegralActivity.class);

        // Row 0 is the points header; popular goods follow from row 1.
        RecyclerView list = list(points.getWindow().getDecorView());
        until(() -> texts(row(list, 0)).contains("3000"));
        assertEquals("3000", texts(row(list, 0)).get(0));
        assertEquals(List.of("汽车香薰", "汽车香薰，积分兑换", "450", "59.00", "剩余:22(件)"), texts(row(list, 1)));
        // Row 2 is the second popular good, passed on to the details screen.
        row(list, 2).performClick();
        assertEquals("洗车券", started(GoodDetailsActivity.class).<GoodVo>getParcelableExtra("good").getName());

        // Menu item 1 opens the points rules page in WebViewActivity through the "Url" extra.
        menu(points, 1);
        assertEquals("http://points.example/Integral/Index", started(WebViewActivity.class).getStringExtra("Url"));
    }

    @Test
    public void pointsDetailsListTheCardsRefuelsPageByPage() {
        MyIntegralActivity points = launch(MyIntegralActivity.class);
        // The IntegralMx view inside the header opens the points details.
        row(list(points.getWindow().getDecorView()), 0).findViewById(R.id.IntegralMx).performClick();
        IntegralMxActivity details = open(IntegralMxActivity.class);

        RecyclerView list = list(details.getWindow().getDecorView());
        assertEquals(List.of("总计消费270.72元", "2024-04-17 08:48:00", "+ 270积分"), texts(row(list, 0)));
        assertEquals(16, list.getAdapter().getItemCount()); // 15 rows and the loading row
        scrollToEnd(list, false);
        // The second page adds rows 15 and 16; with 17 items and no loading row, it was the last
        // page.
        assertEquals(List.of("总计消费150.40元", "2024-04-01 08:00:00", "+ 150积分"), texts(row(list, 16)));
        settle();
        assertEquals(17, list.getAdapter().getItemCount()); // the last page: no loading row
    }

    @Test
    public void consumptionRecordsListExchangesAndRefuelsToTheLastPageAndReloadOnPull() {
        // Row 5 of the my tab list opens the consumption records.
        row(openMyTab().findViewById(R.id.RecyclerView), 5).performClick();
        MyConsumeRecordActivity records = open(MyConsumeRecordActivity.class);

        // Fragment 0 is the exchanges tab and fragment 1 the refuels tab.
        View exchangeTab = records.getFragment(0).getView();
        RecyclerView exchanges = list(exchangeTab);
        assertEquals(List.of("毛巾套装", "1 件", "- 200积分", "东城中心加油站", "2024-02-16 15:00:00"), texts(row(exchanges, 0)));
        scrollToEnd(exchanges, false);
        // Element 4 of a row's texts is its time.
        assertEquals("2024-02-01 15:00:00", texts(row(exchanges, 15)).get(4));
        settle();
        // 15 rows on the first page plus one on the second, with no loading row after the last
        // page.
        assertEquals(16, exchanges.getAdapter().getItemCount());
        // Pulled, the list reloads page 1 alone, which has a next page again (the loading row at 15).
        pull(exchangeTab.findViewById(R.id.SwipeRefreshLayout));
        // The loading row has no texts, so an empty row 15 means the reload has finished and shows
        // page 1 alone.
        until(() -> texts(shown(exchanges, 15)).isEmpty());
        assertEquals(List.of(), texts(shown(exchanges, 15)));

        ((TabLayout) records.findViewById(R.id.id_tablayout)).getTabAt(1).select();
        // The refuels list shows time, grade, unit price, volume, total, discount and points for
        // each row.
        RecyclerView refuels = list(records.getFragment(1).getView());
        assertEquals(List.of("2024-04-17 08:48:00", "92#", "7.52元/升", "油量:36.00升", "总价:270.72元", "优惠7.20元", "积分:270"),
                texts(row(refuels, 0)));
    }

    private View openMyTab() {
        // Menu index 3 opens the my tab; its fragment's view is returned.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getMenu(3).performClick();
        return main.getItem(3).getFragment().getView();
    }

    private static void storePoints(String points) {
        // Overwrites the points in the saved session user, so a screen that shows them without
        // fetching shows this value.
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        user.setIntegral(points);
        user.save();
    }

    private static RecyclerView list(View screen) {
        // Unwraps the list that the MessageRecyclerView of the given view holds.
        return ((MessageRecyclerView) screen.findViewById(R.id.MessageRecyclerView)).getRecyclerView();
    }
}
