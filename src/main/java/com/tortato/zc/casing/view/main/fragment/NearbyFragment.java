/*
 * Shows gas stations near the user on a Baidu map, with one marker per station and a horizontal
 * card list that mirrors the markers. The presenter drives it by calling updateLocation with
 * location fixes and loadStations with search results. A search needs the last position kept in
 * locData and a radius, which comes from the range buttons via OnRangeClickListener, from the
 * fixed 5 on a first fix, or from 1 after an address pick. Pending searches are cancelled by this
 * fragment's request tag before each range or default search. Marker taps, card taps and map taps
 * move the camera and slide the card list in or out.
 */
package com.tortato.zc.casing.view.main.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.fragment.toolbar.BaseToolBarForPresenterFragment;
import com.bellevex.phj.android.app.fragment.toolbar.BaseToolBarFragment;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.util.ToastUtil;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.util.ScreenUtil;
import com.bellevex.phj.android.widget.progressindicator.AVLoadingIndicatorView;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.StationVo;
import com.tortato.zc.casing.presenter.main.INearbybPresenter;
import com.tortato.zc.casing.presenter.main.impl.NearbyPresenter;
import com.tortato.zc.casing.service.nav.NavFactory;
import com.tortato.zc.casing.view.common.activity.AddressSearchActivity;
import com.tortato.zc.casing.view.functional.gasStation.activity.GasStationDetailsActivity;
import com.tortato.zc.casing.view.main.adapter.GasStationAdapter;
import com.tortato.zc.casing.view.main.iv.IGasStationMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and also listens for its own clicks and for map load, marker and
 * map taps.
 */
public class NearbyFragment extends BaseToolBarForPresenterFragment<INearbybPresenter> implements
												IGasStationMapView,
												View.OnClickListener,
												BaiduMap.OnMapLoadedCallback,
												BaiduMap.OnMarkerClickListener,
												BaiduMap.OnMapClickListener{
	/**
	 * The map view is built in initView and must receive the fragment's resume, pause and destroy
	 * calls.
	 */
	private TextureMapView mMapView;
	private BaiduMap mBaiduMap;

	/**
	 * Position used for every search; each location fix overwrites it, and so does an address
	 * chosen in AddressSearchActivity.
	 */
	private MyLocationData locData;
	/**
	 * Only the first location fix (and the first after the locate button) recentres the map and
	 * searches, so later fixes do not pull the camera away from where the user has panned.
	 */
	private boolean isFirstLoc = true;

	private TextView txtMyAddress, txtRange;
	private LinearLayout mRangeLayout;
	private FloatingActionButton search;
	private LinearLayout mLocationIng;
	private ImageView mSearch;
	private AVLoadingIndicatorView loadIngView;
	private OnRangeClickListener onRangeClickListener;
	private RecyclerView mRecyclerView;
	private GasStationAdapter mAdapter;
	private LinearLayoutManager mLayoutManager;

	/**
	 * Holds the markers from the latest successful result, in the same order as the adapter's
	 * data.
	 */
	private List<Marker> stationMarkers;

	private View lastButton;
	private LatLng lastSearchPoint;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The presenter is built with this fragment as its view and is reached through $p from
		// then on.
		super.onCreate(savedInstanceState, new NearbyPresenter(this, getActivity()));
	}
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		// Location updates only reach updateLocation while the presenter's listener is registered,
		// so it is paired with the unregister in onPause.
		$p.registerListener();
	}
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		$p.unRegisterListener();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Tears down the navigation SDK as well as the map, so navigation cannot start after this
		// fragment is destroyed.
		$p.unRegisterListener();

		BaiduNaviManager.getInstance().uninit();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, R.layout.fragment_main_nearby);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only reshowing registers again; hiding the fragment does not unregister here.
		if(!hidden){
			$p.registerListener();
		}
	}

	@Override
	protected void initView() {
		setTitle(BaseToolBarFragment.TitleType.Center, "附近·油站");

		loadIngView = $(R.id.Indicator);

		mMapView = $(R.id.MapView);

		mMapView.showZoomControls(false);
		//设置比例尺Scale
		mMapView.showScaleControl(true);

		mBaiduMap = mMapView.getMap();

		mBaiduMap.getUiSettings().setCompassEnabled(false);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// NORMAL mode leaves the camera alone on new fixes; true shows the heading set in
		// updateLocation, and null keeps the SDK's default location icon.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));

		txtMyAddress = $(R.id.MyAddress);
		txtRange = $(R.id.Range);
		mLocationIng = $(R.id.LocationIng);
		mSearch = $(R.id.SearchAddress);
		mRecyclerView = $(R.id.RecyclerView);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setHasFixedSize(true);
		// Cards scroll sideways so one row of stations fits under the map.
		mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		search = $(R.id.Search);
	}

	private  void delaydo(){
		initRangeLayout();
	}

	@Override
	protected void initValue() {
		delaydo();

		mLocationIng.setOnClickListener(this);
		mSearch.setOnClickListener(this);

		// The marker list and the empty adapter are created here; loadStations and the card
		// listeners rely on both.
		stationMarkers = new ArrayList<>();
		mAdapter = new GasStationAdapter(getContext(), new ArrayList<StationVo>());
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void initListener() {
		mBaiduMap.setOnMapLoadedCallback(this);
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(this);

		onRangeClickListener = new OnRangeClickListener();
		// Range buttons with text "搜" get no range listener. mRangeLayout is only assigned in
		// initRangeLayout, so initValue must have run before this loop.
		for(int i = 0;i<mRangeLayout.getChildCount();i++){
			if(mRangeLayout.getChildAt(i) instanceof Button){
				Button button = (Button) mRangeLayout.getChildAt(i);
				if(!button.getText().toString().equals("搜")){
					mRangeLayout.getChildAt(i).setOnClickListener(onRangeClickListener);
				}
			}
		}
		// Handles taps on views inside a card: the GoTo view starts navigation, and any other view
		// opens the station details.
		mAdapter.setOnItemCustomClickListener(new BaseViewHolder.OnItemCustomClickListener(){

			@Override
			public void onItemCustomClick(View view, int position) {
				StationVo station = mAdapter.getData(position);
				if(view.getId() == R.id.GoTo){
					// Navigation needs a start point, so without a last known fix only a toast is
					// shown.
					BDLocation location = $p.getLastKnownLocation();
					if(location == null){
						ToastUtil.show(getContext(), "定位失败");
					}else {
						NavFactory factory = new NavFactory(getActivity(), location, station);
						factory.start();
					}
				}else{
					Bundle bundle = new Bundle();
					// The details screen reads the station under the lowercase key "station",
					// unlike the "Station" key on markers.
					bundle.putParcelable("station", station);
					new GoByBack(NearbyFragment.this, GasStationDetailsActivity.class).setBundle(bundle).to();
				}
			}
		});

		mAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener(){

			@Override
			public void onItemClick(View view, int position) {
				// Cards only hold stations whose coordinates parsed in loadStations, so this parse
				// uses values already read once there.
				StationVo station = mAdapter.getData(position);
				MapStatus.Builder builder = new MapStatus.Builder();
				//设置缩放比例
				builder.zoom(16f);
				//设置缩放中心点
				builder.target(new LatLng(Double.parseDouble(station.getLatitude()), Double.parseDouble(station.getLongitude())));

				//给地图设置状态
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

			}
		});
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public <T> T getValue(int what) {
		// Returns null for every key.
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; the chosen point comes back as a LatLng under
		// "Location".
		if(resultCode == Activity.RESULT_OK){
			LatLng latLng = data.getExtras().getParcelable("Location");

			MapStatus.Builder builder = new MapStatus.Builder();
			builder.zoom(17.0f).target(latLng);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			// The chosen address replaces locData, so range searches use it until the next
			// location fix overwrites it.
			locData = new MyLocationData.Builder().accuracy(2.0f)
					.latitude(latLng.latitude)
					.longitude(latLng.longitude)
					.build();
			// An address search always uses radius 1, whatever range button is selected.
			$p.getStations(locData, 1);
		}
	}

	@Override
	public void onClick(View v) {
		// Any click here first slides the station cards away.
		hideGasStationView();
		switch (v.getId()){
			case R.id.LocationIng:
				// Reselects the default range button and zooms back to the last known location.
				onRangeClickListener.init();
				// The next fix searches around the device again, as the first one does.
				isFirstLoc = true;
				break;
			case R.id.SearchAddress:
				// The result is handled in onActivityResult.
				new GoByBack(this, AddressSearchActivity.class).setRequestCode(101).to();
				break;
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Tapping empty map hides the cards; marker taps go to onMarkerClick instead.
		hideGasStationView();
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}

	/**
	 * 地图渲染完成
	 */
	@Override
	public void onMapLoaded() {
		// Disables the tilt gesture once the map is ready.
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
		//设置比例尺位置
		int screenHeight = ScreenUtil.getScreenHeight(getContext());
		// Places the scale bar 10 px from the left and 70 dp above the screen's bottom; with a
		// 1920 px screen where 70 dp is 210 px, y is 1710.
		int height = screenHeight - DensityUtil.dp2px(getContext(), 70.0f);
		mMapView.setScaleControlPosition(new Point(10,height));
	}

	@Override
	public void updateLocation(BDLocation location) {
		// A null fix, or a call before initView created the map view, is ignored.
		if(location == null || mMapView == null){
			return;
		}
		// Built before the first-fix branch because onSearchIngDefaultRange searches with this
		// locData.
		locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(location.getDirection()).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);

		if (isFirstLoc) {
			isFirstLoc = false;
			// Only the first fix cancels the requests still pending under this fragment's tag and
			// searches with the radius 5; later fixes keep the range or address the user chose.
			onSearchIngDefaultRange();
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(ll).zoom(16.0f);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		}
		// Prefers the location description and falls back to the address string; if both are empty
		// or blank, a placeholder text is shown.
		String address = location.getLocationDescribe() == null ? location.getAddrStr() : location.getLocationDescribe();
		if(address == null || address.trim().length() == 0){
			address = "正在定位当前位置";
		}
		txtMyAddress.setText(address);
	}

	@Override
	public void loadStations(Action action) {
		// 页面关闭后才到的搜索结果不再处理（此时已没有 Context）
		if(!isAdded()){
			return;
		}
		if(action.isSuccess()){
			// On success the old markers are replaced; on failure, markers and cards stay as they
			// were.
			List<StationVo> stations = action.getData();
			// Collects only stations that got a marker, so card index and marker index match.
			List<StationVo> placed = new ArrayList<>();
			//移除覆盖物
			for(Marker marker : stationMarkers){
				marker.remove();
			}
			stationMarkers.clear();
			for(StationVo station : stations){
				// A station whose coordinates fail to parse gets no marker and no card, and is skipped
				// without aborting the loop.
				try {
					//定义Maker坐标点
					LatLng point = new LatLng(Double.parseDouble(station.getLatitude()), Double.parseDouble(station.getLongitude()));

					MarkerOptions markerOptions = new MarkerOptions().position(point);
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_station_icon));
					markerOptions.anchor(0.0f, 1.0f);
					markerOptions.zIndex(9999);

					Bundle bundle = new Bundle();
					bundle.putParcelable("Station", station);
					markerOptions.extraInfo(bundle);
					markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);

					Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
					stationMarkers.add(marker);
					placed.add(station);
				}catch(Exception e){
					continue;
				}
			}
			// The cards are replaced even when no station parsed, which leaves an empty list.
			mAdapter.update(placed);
			// If no marker was placed, the camera does not move.
			if(stationMarkers.size() > 0){
				//以所有站点标记建立可视范围
				LatLngBounds.Builder builder = new LatLngBounds.Builder();

				for(Overlay overlay : stationMarkers){
					if(overlay instanceof Marker){
						LatLng latLng = ((Marker) overlay).getPosition();
						LatLng point = new LatLng(latLng.latitude, latLng.longitude);
						builder.include(point);
					}
				}
				// The camera fits every placed marker, so an example with three markers widens
				// until all three are in view.
				showGasStationView();
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));

			}
		}else{
			// Failure shows a toast.
			Toast.makeText(getContext(), "没有搜索到符合条件的油站", Toast.LENGTH_SHORT).show();
		}
		// The loader is hidden after both success and failure.
		loadIngView.setVisibility(View.GONE);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Only markers added by loadStations carry the station bundle; other markers are ignored.
		Bundle bundle = marker.getExtraInfo();
		if(bundle != null){
			MapStatus.Builder builder = new MapStatus.Builder();
			//设置缩放比例
			builder.zoom(16f);
			//设置缩放中心点
			builder.target(marker.getPosition());
			//给地图设置状态
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

			StationVo station = bundle.getParcelable("Station");
			showGasStationView();
			// Brings the card of the tapped station into view by looking up its place in the
			// adapter's data.
			mLayoutManager.scrollToPosition(mAdapter.getDatas().indexOf(station));
		}
		return false;
	}

	/**
	 * Slides the cards left by one screen width over 200 ms and sets them to GONE when the
	 * animation ends, so repeated calls while hidden do nothing.
	 */
	private void hideGasStationView(){
		if(mRecyclerView.getVisibility() != View.GONE){
			ObjectAnimator animator = ObjectAnimator.ofFloat(mRecyclerView, "translationX", 0.0f, -ScreenUtil.getScreenWidth(getContext())).setDuration(200);
			animator.start();
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					mRecyclerView.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		}
	}

	/**
	 * Makes the cards visible first, then slides them in from one screen width on the right to
	 * zero.
	 */
	private void showGasStationView(){
		if(mRecyclerView.getVisibility() != View.VISIBLE) {
			mRecyclerView.setVisibility(View.VISIBLE);
			ObjectAnimator animator = ObjectAnimator.ofFloat(mRecyclerView, "translationX", ScreenUtil.getScreenWidth(getContext()), 0.0f).setDuration(200);
			animator.start();
		}
	}
	/**
	 * Runs only from the first location fix in updateLocation, after locData has been set.
	 */
	public void onSearchIngDefaultRange() {
		onCancelSearch();

		loadIngView.setVisibility(View.VISIBLE);
		$p.getStations(locData, 5);
	}

	public void onCancelSearch() {
		loadIngView.setVisibility(View.GONE);
		// Cancels every queued request under this fragment's tag, not just station searches.
		BaseApplication.getInstance().getRequestQueue().cancelAll(getRequestTag());
	}

	/**
	 * Assigns mRangeLayout, which initListener and OnRangeClickListener need, and selects the
	 * child at index 4 as the default range.
	 */
	public void initRangeLayout(){
		mRangeLayout = $(R.id.RangeLayout);
		lastButton = mRangeLayout.getChildAt(4);
		lastButton.setSelected(true);
		initLocation(getZoom("5"));
	}

	/**
	 * Without a last known fix only the zoom changes and the map keeps its current centre.
	 */
	private void initLocation(float zoom){
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.zoom(zoom);
		BDLocation location = $p.getLastKnownLocation();
		if(location != null) {
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			builder.target(ll);
		}
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

	}

	/**
	 * Maps a range tag to a zoom and sets radius: "1" gives 15.8, "3" 14.6, "5" 13.6, "9" 13.1.
	 * Any other tag leaves radius unchanged and returns 15.8.
	 */
	public float getZoom(String km){
		float zoom = 15.8f;
		switch (km){
			case "1":
				radius = 1;
				break;
			case "3":
				radius = 3;
				zoom = 14.6f;
				break;
			case "5":
				radius = 5;
				zoom = 13.6f;
				break;
			case "9":
				radius = 9;
				zoom = 13.1f;
				break;
		}
		return zoom;
	}

	private int radius;

	/**
	 * Keeps its own selected button and radius, which shadow the outer fields of the same names;
	 * searches read the radius from here.
	 */
	class OnRangeClickListener implements View.OnClickListener{
		private View lastButton;
		private int radius;

		public OnRangeClickListener() {
			init();
			// Binds the search button here, so it only works once this listener has been built in
			// initListener.
			search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideGasStationView();
					onSearchIng();
				}
			});
		}

		/**
		 * Deselects the previous button, selects the child at index 4 and sets radius and zoom
		 * from its tag; e.g. a tag "5" gives radius 5 and zoom 13.6.
		 */
		public void init(){
			if(lastButton != null){
				lastButton.setSelected(false);
			}
			lastButton = mRangeLayout.getChildAt(4);
			lastButton.setSelected(true);
			initLocation(getZoom(lastButton.getTag().toString()));
		}

		private void initLocation(float zoom){
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.zoom(zoom);
			BDLocation location = $p.getLastKnownLocation();
			if(location != null) {
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				builder.target(ll);
			}
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

		}

		public void onSearchIng(){
			onCancelSearch();

			// Before any fix or address result locData is null, so nothing is searched and the
			// loader stays hidden.
			if(locData != null){
				loadIngView.setVisibility(View.VISIBLE);
				$p.getStations(locData, onRangeClickListener.getRadius());
			}
		}

		public void onCancelSearch(){
			loadIngView.setVisibility(View.GONE);
			BaseApplication.getInstance().getRequestQueue().cancelAll(getRequestTag());
		}

		@Override
		public synchronized void onClick(View v) {
			hideGasStationView();
			// Tapping the button that is already selected does nothing, so a search is not
			// repeated.
			if(v != lastButton){
				v.setSelected(true);
				txtRange.setText(((Button)v).getText());
				lastButton.setSelected(false);
				lastButton = v;
				MapStatus.Builder builder = new MapStatus.Builder();
				//设置缩放比例
				builder.zoom(getZoom(v.getTag().toString()));
				//给地图设置状态
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
				// getZoom above has already set radius from the tag, so this search uses the new
				// range.
				onSearchIng();
			}
		}

		public int getRadius() {
			return radius;
		}

		/**
		 * Same tag-to-zoom table as the outer getZoom, but it writes this class's radius, which
		 * getRadius returns.
		 */
		public float getZoom(String km){
			float zoom = 15.8f;
			switch (km){
				case "1":
					radius = 1;
					break;
				case "3":
					radius = 3;
					zoom = 14.6f;
					break;
				case "5":
					radius = 5;
					zoom = 13.6f;
					break;
				case "9":
					radius = 9;
					zoom = 13.1f;
					break;
			}
			return zoom;
		}
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
}
