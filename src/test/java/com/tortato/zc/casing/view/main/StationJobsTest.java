package com.tortato.zc.casing.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.StationVo;
import com.tortato.zc.casing.service.nav.NavFactory;
import com.tortato.zc.casing.view.common.activity.BNDemoGuideActivity;
import com.tortato.zc.casing.view.functional.gasStation.activity.GasStationDetailsActivity;
import com.tortato.zc.casing.view.functional.gasStation.activity.GasStationSearchActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import stub.backend.BackendServer;

/**
 * Station search from the home page (issue 11, job 5), the station details (job 6) and navigation
 * from them (job 7), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StationJobsTest {
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = Backend.start();
        SharedPerUtil.put(MyApplication.getInstance(), "shared.first.run", false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void partOfAStationsNameListsTheMatchingStationsWhichOpenTheirDetails() {
        GasStationSearchActivity search = openSearch();
        search("门", search);
        RecyclerView results = results(search).getRecyclerView();
        assertEquals(2, results.getAdapter().getItemCount());
        View first = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("建国门加油站", ((TextView) first.findViewById(R.id.Name)).getText().toString());
        assertEquals("刘站长", ((TextView) first.findViewById(R.id.StationName)).getText().toString());
        first.performClick();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(GasStationDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.<StationVo>getParcelableExtra("station").getId());
    }

    @Test
    public void theTypedWordJoinsTheHistoryWhichSearchesAgainAndIsClearedAfterAsking() {
        search("东城", openSearch());

        GasStationSearchActivity again = openSearch();
        RecyclerView history = history(again);
        Backend.idleUntil(() -> history.getAdapter().getItemCount() == 1);
        settle();
        View record = history.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("东城", ((TextView) record.findViewById(R.id.SearchText)).getText().toString());
        record.performClick();
        RecyclerView results = results(again).getRecyclerView();
        Backend.idleUntil(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("东城", ((EditText) again.findViewById(R.id.SearchText)).getText().toString());
        assertEquals(1, results.getAdapter().getItemCount());

        ((EditText) again.findViewById(R.id.SearchText)).setText("");
        Backend.idleUntil(() -> history.getAdapter().getItemCount() == 1);
        settle();
        again.findViewById(R.id.EmptyIng).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定要清空历史搜索吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, history.getAdapter().getItemCount());
        ask.findViewById(android.R.id.button1).performClick();
        Backend.idleUntil(() -> history.getAdapter().getItemCount() == 0);
        assertEquals(0, history.getAdapter().getItemCount());
    }

    @Test
    public void theDetailsShowTheStationFromTheServer() {
        GasStationDetailsActivity details = openDetails();
        assertEquals("王站长", text(details, R.id.name));
        assertEquals("东城中心加油站", text(details, R.id.stationName));
        assertEquals("010-65000001", text(details, R.id.phone));
        assertEquals("北京市东城区东长安街1号", text(details, R.id.address));
        assertTrue(text(details, R.id.Introduce).contains("24小时营业"));
        ListView oils = details.findViewById(R.id.ListView);
        assertEquals(4, oils.getAdapter().getCount());
        View row = oils.getAdapter().getView(1, null, oils);
        assertEquals("95#", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("8.03", ((TextView) row.findViewById(R.id.price)).getText().toString());
        Backend.idleUntil(() -> ((ImageView) details.findViewById(R.id.ImageView)).getDrawable() instanceof BitmapDrawable
                && bitmapWidth(details) == 16);
        assertEquals(16, bitmapWidth(details));
    }

    @Test
    public void navigationStartsFromTheFixAndNeedsOne() {
        GasStationDetailsActivity details = openDetails();
        details.findViewById(R.id.GoTo).performClick();
        settle();
        View snackbar = details.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("定位失败", ((TextView) snackbar).getText().toString());
        assertNull(shadowOf(details).getNextStartedActivity());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.915);
        fix.setLongitude(116.404);
        fix.setTime(System.currentTimeMillis());
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "北京市东城区东长安街");
        shadowOf(LocationClient.getGeocoder()).setFromLocation(Collections.singletonList(address));
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        details.findViewById(R.id.GoTo).performClick();
        Intent guide = shadowOf(details).getNextStartedActivity();
        assertEquals(BNDemoGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.hasExtra(NavFactory.ROUTE_PLAN_NODE));
        ActivityController<BNDemoGuideActivity> screen = Robolectric.buildActivity(BNDemoGuideActivity.class, guide).setup();
        assertEquals("起点：北京市东城区东长安街", text(screen.get(), R.id.RouteStart));
        // Closed again: NavFactory opens no second guide screen while one is open.
        screen.pause().stop().destroy();
    }

    /** The home page's search box opens the station search. */
    private GasStationSearchActivity openSearch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getItem(0).getFragment().getView().findViewById(R.id.Search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GasStationSearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GasStationSearchActivity.class, intent).setup().get();
    }

    private GasStationDetailsActivity openDetails() {
        GasStationSearchActivity search = openSearch();
        search("东城中心", search);
        results(search).getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        GasStationDetailsActivity details = Robolectric.buildActivity(GasStationDetailsActivity.class, intent).setup().get();
        ListView oils = details.findViewById(R.id.ListView);
        Backend.idleUntil(() -> oils.getAdapter().getCount() > 0);
        return details;
    }

    private static void search(String key, GasStationSearchActivity search) {
        ((EditText) search.findViewById(R.id.SearchText)).setText(key);
        search.findViewById(R.id.search_textview).performClick();
        Backend.idleUntil(() -> results(search).getRecyclerView().getAdapter().getItemCount() > 0);
        settle();
    }

    /** The screen's own result list, which lies over the history fragment's container. */
    private static MessageRecyclerView results(GasStationSearchActivity search) {
        return (MessageRecyclerView) ((ViewGroup) search.findViewById(R.id.HistorySearchLayout).getParent()).getChildAt(1);
    }

    private static RecyclerView history(GasStationSearchActivity search) {
        return ((MessageRecyclerView) search.findViewById(R.id.HistorySearchLayout).findViewById(R.id.MessageRecyclerView))
                .getRecyclerView();
    }

    private static int bitmapWidth(GasStationDetailsActivity details) {
        return ((BitmapDrawable) ((ImageView) details.findViewById(R.id.ImageView)).getDrawable()).getBitmap().getWidth();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
