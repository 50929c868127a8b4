/*
 * Robolectric tests of the main screen's nearby tab: station markers on the map, the location
 * marker and zoom, the station cards, the range selector, marker taps, a station without
 * coordinates, an empty area, the address search round trip and callbacks arriving after a screen
 * is gone. setUp turns off the first-run guide and makes the geocoder answer two addresses.
 * openNearby must be called first in each test that uses the map: it places the device, builds the
 * main screen, opens tab 1 and sets the main, nearby and map fields. The other helpers and
 * assertions read those fields. Markers and cards share one order, so overlay index n and card
 * position n are the same station.
 */
package com.tortato.zc.casing.view.main;

import static com.tortato.zc.casing.Screens.idle;
import static com.tortato.zc.casing.Screens.locate;
import static com.tortato.zc.casing.Screens.open;
import static com.tortato.zc.casing.Screens.settle;
import static com.tortato.zc.casing.Screens.started;
import static com.tortato.zc.casing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Address;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.bellevex.phj.android.app.model.Action;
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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

/**
 * The nearby map and the address search it opens, against the backend stand-in; the device
 * stands at the map centre of the seeded stations.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {
    /**
     * Every test in this class runs under the Backend rule.
     */
    @Rule
    public final Backend backend = new Backend();
    /**
     * Set by openNearby; null until it runs.
     */
    private MainActivity main;
    private View nearby;
    private BaiduMap map;

    @Before
    public void setUp() {
        SharedPerUtil.put(MyApplication.getInstance(), "shared.first.run", false);
        // The first address's feature name is what the screen shows as the current address; both
        // addresses come back as the two results of an address search.
        shadowOf(LocationClient.getGeocoder()).setFromLocation(Arrays.asList(
                address("天安门", "北京市东城区东长安街", 39.920, 116.404),
                address("王府井", "北京市东城区王府井大街", 39.914, 116.411)));
    }

    @Test
    public void theMapShowsTheStationsAroundTheFixAndItsRangesMarkersAndCardsWork() {
        openNearby(39.915, 116.404);
        // Four station overlays around this point at the default range, and four cards to match.
        assertEquals(4, map.getOverlays().size());
        assertEquals(39.915, map.getMyLocationData().latitude, 1e-9);
        assertEquals(116.404, map.getMyLocationData().longitude, 1e-9);
        // The default camera zoom is 16 on opening.
        assertEquals(16f, map.getMapStatus().zoom, 0);
        assertEquals("天安门", text(R.id.MyAddress));
        RecyclerView cards = nearby.findViewById(R.id.RecyclerView);
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals(4, cards.getAdapter().getItemCount());

        ViewGroup ranges = nearby.findViewById(R.id.RangeLayout);
        // Range child 6 selects the range shown as "9km", which brings in a fifth station.
        ranges.getChildAt(6).performClick();
        Backend.idleUntil(() -> map.getOverlays().size() == 5);
        assertEquals("9km", text(R.id.Range));
        assertEquals(5, map.getOverlays().size());
        // Overlay 3 is the fourth marker; it is handed to the fragment's marker listener directly
        // instead of tapping the map.
        Marker fourth = (Marker) map.getOverlays().get(3);
        ((NearbyFragment) main.getItem(1).getFragment()).onMarkerClick(fourth);
        settle();
        // The marker tap scrolls the cards so card 3, the matching station, is the first fully
        // visible one, and it centres the camera on the marker.
        assertEquals(3, ((LinearLayoutManager) cards.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertEquals(fourth.getPosition(), map.getMapStatus().target);
        idle(5000); // the next fix keeps the chosen range and the camera
        // The wait lasts until the loading indicator hides after the next location update.
        Backend.idleUntil(() -> nearby.findViewById(R.id.Indicator).getVisibility() == View.GONE);
        assertEquals(5, map.getOverlays().size());
        assertEquals(fourth.getPosition(), map.getMapStatus().target);

        // Range child 0 is "1km" and leaves two stations.
        ranges.getChildAt(0).performClick();
        Backend.idleUntil(() -> map.getOverlays().size() == 2);
        assertEquals("1km", text(R.id.Range));
        settle();
        View card = cards.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("建国门加油站", ((TextView) card.findViewById(R.id.Name)).getText().toString());
        // Storage must report mounted before the navigation button can start the guide screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        card.findViewById(R.id.GoTo).performClick();
        started(BNDemoGuideActivity.class);
        card.findViewById(R.id.Show).performClick();
        assertEquals("2", started(GasStationDetailsActivity.class).<StationVo>getParcelableExtra("station").getId());
    }

    @Test
    public void aStationWithoutCoordinatesGetsNoMarkerAndNoCard() {
        openNearby(39.915, 116.404);
        // Each marker carries its station in its extra-info bundle under "Station".
        StationVo first = ((Marker) map.getOverlays().get(0)).getExtraInfo().getParcelable("Station");
        // This station has only an id and no coordinates, so it must get neither a marker nor a
        // card.
        StationVo unplaced = new StationVo();
        unplaced.setId("9");
        ((NearbyFragment) main.getItem(1).getFragment()).loadStations(Action.buildData(1, Arrays.asList(unplaced, first)));
        settle();
        RecyclerView cards = nearby.findViewById(R.id.RecyclerView);
        assertEquals(1, cards.getAdapter().getItemCount());
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the one remaining card moves the camera to that station's latitude.
        assertEquals(Double.parseDouble(first.getLatitude()), map.getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void noStationAroundTheFixIsToldSo() {
        // No station lies around this point, so the search comes back empty.
        openNearby(31.230, 121.473);
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有搜索到符合条件的油站", ShadowToast.getTextOfLatestToast());
        // An empty answer adds no overlays, only the toast.
        assertTrue(map.getOverlays().isEmpty());
    }

    @Test
    public void aSearchedAddressBringsTheStationsAroundItAndJoinsTheHistory() {
        openNearby(39.915, 116.404);
        nearby.findViewById(R.id.SearchAddress).performClick();
        AddressSearchActivity search = open(AddressSearchActivity.class);
        type(search, R.id.SearchText, "天安门");
        search.findViewById(R.id.search_textview).performClick();
        // The screen's own result list lies over the history fragment's container.
        MessageRecyclerView list = (MessageRecyclerView) ((ViewGroup) search.findViewById(R.id.HistorySearchLayout).getParent()).getChildAt(1);
        RecyclerView results = list.getRecyclerView();
        // Two results, one for each geocoder address.
        Backend.idleUntil(() -> results.getAdapter().getItemCount() == 2);
        settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // Robolectric does not deliver activity results by itself, so the search's result Intent
        // is handed to the main screen here.
        shadowOf(main).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search).getResultIntent());
        Backend.idleUntil(() -> map.getOverlays().size() == 1);
        assertEquals(1, map.getOverlays().size());
        // A searched address zooms to 17 and shows the single station around it, id "1".
        assertEquals(17f, map.getMapStatus().zoom, 0);
        assertEquals("1", ((StationVo) ((Marker) map.getOverlays().get(0)).getExtraInfo().getParcelable("Station")).getId());

        // Emptying the search text hides the results and shows the history, which now holds the
        // searched word.
        type(search, R.id.SearchText, "");
        RecyclerView history = search.findViewById(R.id.HistorySearchLayout).findViewById(R.id.RecyclerView);
        Backend.idleUntil(() -> history.getAdapter().getItemCount() == 1);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void leavingTheAddressSearchBeforeItsAnswerIsQuiet() {
        openNearby(39.915, 116.404);
        nearby.findViewById(R.id.SearchAddress).performClick();
        ActivityController<AddressSearchActivity> search = Robolectric.buildActivity(AddressSearchActivity.class,
                started(AddressSearchActivity.class)).setup();
        type(search.get(), R.id.SearchText, "天安门");
        search.get().findViewById(R.id.search_textview).performClick();
        // The search screen is destroyed before its answer arrives; the test passes as long as
        // settling then throws nothing.
        search.pause().stop().destroy();
        settle();
    }

    @Test
    public void aSearchAnsweredAfterTheMainScreenClosedIsDropped() {
        locate(39.915, 116.404);
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        NearbyFragment fragment = (NearbyFragment) closed.get().getItem(1).getFragment();
        // The whole main screen is destroyed before the fragment gets its answer.
        closed.pause().stop().destroy();
        // What the presenter hands on when a search sent before the close fails afterwards.
        fragment.loadStations(Action.buildMessage(0, "获取失败"));
    }

    /** Starts the main screen with the device at the given point and opens the nearby tab. */
    private void openNearby(double lat, double lon) {
        locate(lat, lon);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getMenu(1).performClick();
        nearby = main.getItem(1).getFragment().getView();
        map = ((TextureMapView) nearby.findViewById(R.id.MapView)).getMap();
        // Either markers or a toast ends the wait, so this also serves the test where no station
        // is found.
        Backend.idleUntil(() -> !map.getOverlays().isEmpty() || ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * Reads a TextView inside the nearby tab; openNearby must have run first.
     */
    private String text(int id) {
        return ((TextView) nearby.findViewById(id)).getText().toString();
    }

    /**
     * Every address from this helper lies in the same city locality.
     */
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
