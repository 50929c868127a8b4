package com.tortato.zc.casing.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.StationVo;
import com.tortato.zc.casing.view.common.activity.AddressSearchActivity;
import com.tortato.zc.casing.view.common.activity.BNDemoGuideActivity;
import com.tortato.zc.casing.view.functional.gasStation.activity.GasStationDetailsActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;
import com.tortato.zc.casing.view.main.fragment.NearbyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import stub.backend.BackendServer;

/**
 * The nearby map (issue 11, job 3) and the address search it opens (job 4), against the backend
 * stand-in; the device stands at the map centre of the seeded stations.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {
    private BackendServer server;
    private MyApplication app;
    private MainActivity main;
    private View nearby;
    private BaiduMap map;

    @Before
    public void setUp() {
        server = Backend.start();
        app = MyApplication.getInstance();
        SharedPerUtil.put(app, "shared.first.run", false);
        shadowOf(LocationClient.getGeocoder()).setFromLocation(Arrays.asList(
                address("天安门", "北京市东城区东长安街", 39.920, 116.404),
                address("王府井", "北京市东城区王府井大街", 39.914, 116.411)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMapShowsTheStationsAroundTheFixAndItsRangesMarkersAndCardsWork() {
        openNearby(39.915, 116.404);
        assertEquals(4, map.getOverlays().size());
        assertEquals(39.915, map.getMyLocationData().latitude, 1e-9);
        assertEquals(116.404, map.getMyLocationData().longitude, 1e-9);
        assertEquals(16f, map.getMapStatus().zoom, 0);
        assertEquals("天安门", text(R.id.MyAddress));
        RecyclerView cards = nearby.findViewById(R.id.RecyclerView);
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals(4, cards.getAdapter().getItemCount());

        ViewGroup ranges = nearby.findViewById(R.id.RangeLayout);
        ranges.getChildAt(6).performClick();
        Backend.idleUntil(() -> map.getOverlays().size() == 5);
        assertEquals("9km", text(R.id.Range));
        assertEquals(5, map.getOverlays().size());
        Marker fourth = (Marker) map.getOverlays().get(3);
        ((NearbyFragment) main.getItem(1).getFragment()).onMarkerClick(fourth);
        settle();
        assertEquals(3, ((LinearLayoutManager) cards.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertEquals(fourth.getPosition(), map.getMapStatus().target);

        ranges.getChildAt(0).performClick();
        Backend.idleUntil(() -> map.getOverlays().size() == 2);
        assertEquals("1km", text(R.id.Range));
        settle();
        View card = cards.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("建国门加油站", ((TextView) card.findViewById(R.id.Name)).getText().toString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        card.findViewById(R.id.GoTo).performClick();
        assertEquals(BNDemoGuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        card.findViewById(R.id.Show).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(GasStationDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.<StationVo>getParcelableExtra("station").getId());
    }

    @Test
    public void noStationAroundTheFixIsToldSo() {
        openNearby(31.230, 121.473);
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有搜索到符合条件的油站", ShadowToast.getTextOfLatestToast());
        assertTrue(map.getOverlays().isEmpty());
    }

    @Test
    public void aSearchedAddressBringsTheStationsAroundItAndJoinsTheHistory() {
        openNearby(39.915, 116.404);
        nearby.findViewById(R.id.SearchAddress).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddressSearchActivity.class.getName(), request.intent.getComponent().getClassName());

        AddressSearchActivity search = Robolectric.buildActivity(AddressSearchActivity.class, request.intent).setup().get();
        ((EditText) search.findViewById(R.id.SearchText)).setText("天安门");
        search.findViewById(R.id.search_textview).performClick();
        // The screen's own result list lies over the history fragment's container.
        MessageRecyclerView list = (MessageRecyclerView) ((ViewGroup) search.findViewById(R.id.HistorySearchLayout).getParent()).getChildAt(1);
        RecyclerView results = list.getRecyclerView();
        Backend.idleUntil(() -> results.getAdapter().getItemCount() == 2);
        settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        Backend.idleUntil(() -> map.getOverlays().size() == 1);
        assertEquals(1, map.getOverlays().size());
        assertEquals(17f, map.getMapStatus().zoom, 0);
        assertEquals("1", ((StationVo) ((Marker) map.getOverlays().get(0)).getExtraInfo().getParcelable("Station")).getId());

        ((EditText) search.findViewById(R.id.SearchText)).setText("");
        RecyclerView history = search.findViewById(R.id.HistorySearchLayout).findViewById(R.id.RecyclerView);
        Backend.idleUntil(() -> history.getAdapter().getItemCount() == 1);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Starts the main screen with the device at the given point and opens the nearby tab. */
    private void openNearby(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getMenu(1).performClick();
        nearby = main.getItem(1).getFragment().getView();
        map = ((TextureMapView) nearby.findViewById(R.id.MapView)).getMap();
        Backend.idleUntil(() -> !map.getOverlays().isEmpty() || ShadowToast.getTextOfLatestToast() != null);
    }

    /** Lets layout and animations run for a moment (less than the 5 s between fixes). */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private String text(int id) {
        return ((TextView) nearby.findViewById(id)).getText().toString();
    }

    private static Address address(String name, String line, double lat, double lon) {
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(name);
        address.setLocality("北京市");
        address.setAddressLine(0, line);
        address.setLatitude(lat);
        address.setLongitude(lon);
        return address;
    }
}
