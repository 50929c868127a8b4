/*
 * Robolectric tests of the station search opened from the home page's search box, its history with
 * a confirmation before clearing, the station details loaded from the server, and navigation from
 * the details. openSearch builds a fresh main screen for each call and taps the search box. search
 * types a key, taps search and waits for results. openDetails chains these with the key "东城中心" and
 * opens the first result, then waits until its oil list has rows. results and history reach two
 * different MessageRecyclerViews on the search screen. Navigation is checked first without any
 * location and then after one is set.
 */
package com.tortato.zc.casing.view.main;

import static com.tortato.zc.casing.Screens.idle;
import static com.tortato.zc.casing.Screens.locate;
import static com.tortato.zc.casing.Screens.open;
import static com.tortato.zc.casing.Screens.settle;
import static com.tortato.zc.casing.Screens.started;
import static com.tortato.zc.casing.Screens.tapForSnackbar;
import static com.tortato.zc.casing.Screens.text;
import static com.tortato.zc.casing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Collections;
import java.util.Locale;

/**
 * Station search from the home page, the station details and navigation from them, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StationJobsTest {
    /**
     * Every test in this class runs under the Backend rule.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // Without this the first-run guide dialog would cover the main screen.
        SharedPerUtil.put(MyApplication.getInstance(), "shared.first.run", false);
    }

    @Test
    public void partOfAStationsNameListsTheMatchingStationsWhichOpenTheirDetails() {
        GasStationSearchActivity search = openSearch();
        // "门" is part of two station names, and the first result is the station with id "2".
        search("门", search);
        RecyclerView results = results(search).getRecyclerView();
        assertEquals(2, results.getAdapter().getItemCount());
        View first = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("建国门加油站", ((TextView) first.findViewById(R.id.Name)).getText().toString());
        assertEquals("刘站长", ((TextView) first.findViewById(R.id.StationName)).getText().toString());
        first.performClick();
        assertEquals("2", started(GasStationDetailsActivity.class).<StationVo>getParcelableExtra("station").getId());
    }

    @Test
    public void theTypedWordJoinsTheHistoryWhichSearchesAgainAndIsClearedAfterAsking() {
        // Searching adds the typed word to the history, which a second, freshly opened search
        // screen then lists.
        search("东城", openSearch());

        GasStationSearchActivity again = openSearch();
        RecyclerView history = history(again);
        Backend.idleUntil(() -> history.getAdapter().getItemCount() == 1);
        settle();
        View record = history.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("东城", ((TextView) record.findViewById(R.id.SearchText)).getText().toString());
        // Tapping a history record fills the search box with its word and runs the search again.
        record.performClick();
        RecyclerView results = results(again).getRecyclerView();
        Backend.idleUntil(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("东城", text(again, R.id.SearchText));
        assertEquals(1, results.getAdapter().getItemCount());

        // Emptying the box brings the history list back.
        type(again, R.id.SearchText, "");
        Backend.idleUntil(() -> history.getAdapter().getItemCount() == 1);
        settle();
        again.findViewById(R.id.EmptyIng).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定要清空历史搜索吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The history stays intact while the confirmation dialog is still open.
        assertEquals(1, history.getAdapter().getItemCount());
        // button1 is the dialog's positive button; only confirming clears the history.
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
        // Row 1 is the second oil in the details list.
        View row = oils.getAdapter().getView(1, null, oils);
        assertEquals("95#", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("8.03", ((TextView) row.findViewById(R.id.price)).getText().toString());
        // The image loads asynchronously, so the wait lasts until a bitmap of the expected
        // 16-pixel width is set.
        Backend.idleUntil(() -> ((ImageView) details.findViewById(R.id.ImageView)).getDrawable() instanceof BitmapDrawable
                && bitmapWidth(details) == 16);
        assertEquals(16, bitmapWidth(details));
    }

    @Test
    public void navigationStartsFromTheFixAndNeedsOne() {
        GasStationDetailsActivity details = openDetails();
        // With no location yet, the navigation button only shows a snackbar and starts nothing.
        assertEquals("定位失败", tapForSnackbar(details, R.id.GoTo));
        assertNull(shadowOf(details).getNextStartedActivity());

        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "北京市东城区东长安街");
        shadowOf(LocationClient.getGeocoder()).setFromLocation(Collections.singletonList(address));
        locate(39.915, 116.404);
        // 5000 ms of idling gives the location client time to report the new location.
        idle(5000);
        // Storage must report mounted for the guide screen to start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        details.findViewById(R.id.GoTo).performClick();
        Intent guide = started(BNDemoGuideActivity.class);
        assertTrue(guide.hasExtra(NavFactory.ROUTE_PLAN_NODE));
        ActivityController<BNDemoGuideActivity> screen = Robolectric.buildActivity(BNDemoGuideActivity.class, guide).setup();
        // The route start shows the geocoder's address line for the current location.
        assertEquals("起点：北京市东城区东长安街", text(screen.get(), R.id.RouteStart));
        // Closed again: NavFactory opens no second guide screen while one is open.
        screen.pause().stop().destroy();
    }

    /** The home page's search box opens the station search. */
    private GasStationSearchActivity openSearch() {
        // Every call builds a new main screen, so a later call sees the history that earlier
        // searches saved.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getItem(0).getFragment().getView().findViewById(R.id.Search).performClick();
        return open(GasStationSearchActivity.class);
    }

    private GasStationDetailsActivity openDetails() {
        GasStationSearchActivity search = openSearch();
        search("东城中心", search);
        results(search).getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        GasStationDetailsActivity details = open(GasStationDetailsActivity.class);
        ListView oils = details.findViewById(R.id.ListView);
        // The details are only returned once the oil list has rows from the server.
        Backend.idleUntil(() -> oils.getAdapter().getCount() > 0);
        return details;
    }

    private static void search(String key, GasStationSearchActivity search) {
        type(search, R.id.SearchText, key);
        search.findViewById(R.id.search_textview).performClick();
        // The search counts as done once at least one result shows; settle then lets the rows lay
        // out.
        Backend.idleUntil(() -> results(search).getRecyclerView().getAdapter().getItemCount() > 0);
        settle();
    }

    /** The screen's own result list, which lies over the history fragment's container. */
    private static MessageRecyclerView results(GasStationSearchActivity search) {
        // The result list is the second child of the history container's parent.
        return (MessageRecyclerView) ((ViewGroup) search.findViewById(R.id.HistorySearchLayout).getParent()).getChildAt(1);
    }

    private static RecyclerView history(GasStationSearchActivity search) {
        // Unlike the results, the history list sits inside the history container under its own id.
        return ((MessageRecyclerView) search.findViewById(R.id.HistorySearchLayout).findViewById(R.id.MessageRecyclerView))
                .getRecyclerView();
    }

    /**
     * Only valid once the image holds a BitmapDrawable; otherwise the cast throws.
     */
    private static int bitmapWidth(GasStationDetailsActivity details) {
        return ((BitmapDrawable) ((ImageView) details.findViewById(R.id.ImageView)).getDrawable()).getBitmap().getWidth();
    }
}
