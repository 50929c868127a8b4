/*
 * Shows one gas station's details. The StationVo passed under the "station" extra fills the text
 * fields at once. go() then asks the presenter for full details, and its callback
 * getGasStationDetails overwrites those fields, fills the oil price list and loads the header
 * image. A PullPushLayout drives the collapsing header: as it slides, the back button fades, the
 * toolbar is tinted, and the station name appears as the title once the header is shorter than the
 * toolbar. The floating button starts navigation from the last known location through NavFactory.
 * initView must run before initValue and initListener, because both use the views it finds.
 */
package com.tortato.zc.casing.view.functional.gasStation.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.bellevex.phj.android.app.activity.BaseForPresenterActivity;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.http.image.ImageCacheManager;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.util.ScreenUtil;
import com.bellevex.phj.android.widget.scrollview.PullPushLayout;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.Oils;
import com.tortato.zc.casing.model.vo.StationDetailsVo;
import com.tortato.zc.casing.model.vo.StationVo;
import com.tortato.zc.casing.presenter.functional.system.IGasStationDetailsPresenter;
import com.tortato.zc.casing.presenter.functional.system.impl.GasStationDetailsPresenter;
import com.tortato.zc.casing.service.location.LocationService;
import com.tortato.zc.casing.service.nav.NavFactory;
import com.tortato.zc.casing.view.functional.gasStation.iv.IGasStationDetailsView;

import java.util.ArrayList;
import java.util.List;

public class GasStationDetailsActivity extends BaseForPresenterActivity<IGasStationDetailsPresenter> implements IGasStationDetailsView, View.OnClickListener {

    private PullPushLayout mLayout;
    /**
     * Upper bound for the back button's background alpha. onSlide subtracts the slide alpha from
     * it, so the button fades as the toolbar fills in.
     */
    private int alphaMax = 180;
    private Toolbar toolbar;
    private ImageView mback;
    private Drawable bgBackDrawable;
    private TextView mTitle, name, stationName, phone, introduce, address;
    private ListView lsv;
    private ImageView imageView;
    private OilsAdapter adapter;
    private ArrayList<String> imgList;
    private FloatingActionButton floatingActionButton;

    /**
     * The same list instance is handed to OilsAdapter, so items added here appear after
     * notifyDataSetChanged.
     */
    private List<Oils> oilsList;
    /**
     * Station taken from the bundle; its id drives the details request and its name becomes the
     * collapsed title.
     */
    private StationVo station;
    protected LocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new GasStationDetailsPresenter(this, this));
        setContentView(R.layout.activity_gas_station_details);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Baidu navigation manager when the activity is torn down.
        BaiduNaviManager.getInstance().uninit();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        stationName = $(R.id.stationName);
        name = $(R.id.name);
        mTitle = $(R.id.Title);
        phone = $(R.id.phone);
        introduce = $(R.id.Introduce);
        address = $(R.id.address);

        floatingActionButton = $(R.id.GoTo);
        mLayout = $(R.id.PullPushLayout);
        mLayout.initView();
        toolbar = $(R.id.ToolBar);
        mback = $(R.id.Back);
        lsv = $(R.id.ListView);
        imageView = $(R.id.ImageView);

        // Keeps the back button's background so onSlide can change its alpha; it starts at
        // alphaMax, its most opaque value, before any slide.
        bgBackDrawable = mback.getBackground();
        bgBackDrawable.setAlpha(alphaMax);
    }

    @Override
    protected void initValue() {
        locationService = MyApplication.getInstance().getLocationService();
        // The caller must put a StationVo under "station", as GasStationSearchActivity.onItemClick
        // does. If the extra is missing, station is null and the setText calls below throw.
        station = bundle.getParcelable("station");
        oilsList = new ArrayList<Oils>();
        adapter = new OilsAdapter(this, oilsList);
        lsv.setAdapter(adapter);
        introduce.setText(station.getIntroduction());
        name.setText(station.getStationmasterName());
        stationName.setText(station.getName());
        phone.setText(station.getContactPhone());
        address.setText(station.getAddress());
    }

    @Override
    protected void initListener() {
        mLayout.setOnTouchEventMoveListenre(new PullPushLayout.OnTouchEventMoveListenre() {
            @Override
            public void onSlideUp(int mOriginalHeaderHeight, int mHeaderHeight) {
                // The header has collapsed below the toolbar's height, so the station name is set
                // as the title. This happens only while the title is empty, so repeated slide
                // events don't set it again.
                if (mHeaderHeight < toolbar.getHeight()) {
                    if (mTitle.getText().toString().length() == 0) {
                        mTitle.setText(station.getName());
                    }
                }
            }

            @Override
            public void onSlideDown(int mOriginalHeaderHeight, int mHeaderHeight) {
                // The header has grown past the toolbar's height again, so the title is cleared,
                // once.
                if (mHeaderHeight > toolbar.getHeight()) {
                    if (mTitle.getText().toString().length() > 0) {
                        mTitle.setText("");
                    }
                }
            }

            @Override
            public void onSlide(int alpha) {
                // The back button fades as the toolbar tint grows. With alphaMax 180, a slide
                // alpha of 50 gives 130, and 200 gives -20, which is clamped to 0.
                int alphaReverse = alphaMax - alpha;
                if (alphaReverse < 0) {
                    alphaReverse = 0;
                }

                bgBackDrawable.setAlpha(alphaReverse);
                // toolbar colour with the slide alpha as the leading hex byte
                String temp = Integer.toHexString(alpha);
                // Pads the byte to two digits so the string stays eight-digit ARGB: alpha 10 gives
                // "a", then "0a", then "#0a1f8d3f". Alpha must lie between 0 and 255 for
                // parseColor to accept the result.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                String colorStr = "#" + temp + "1f8d3f";
                toolbar.setBackgroundColor(Color.parseColor(colorStr));
            }
        });
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        floatingActionButton.setOnClickListener(this);
    }

    @Override
    protected void go() {
        // The loading indicator is closed in getGasStationDetails whatever the outcome.
        showLoading();
        $p.getGasStationDetails(station.getId());
    }

    @Override
    public void getGasStationDetails(Action action) {
        // Closed before the success check so the spinner is not left up after a failure. On
        // failure the fields keep the bundle values from initValue.
        closeLoading();
        if (action.isSuccess()) {

            StationDetailsVo stationDetailsVo = action.getData();
            name.setText(stationDetailsVo.name);
            stationName.setText(stationDetailsVo.stations_name);
            phone.setText(stationDetailsVo.phone);
            address.setText(stationDetailsVo.address);

            // Each successful response appends its oils to the list the adapter already holds and
            // then refreshes the adapter.
            oilsList.addAll(stationDetailsVo.datas);
            adapter.notifyDataSetChanged();

            // The image is requested at screen width by 300 dp, with the same default image passed
            // for both fallback arguments.
            int width = ScreenUtil.getScreenWidth(this);
            int height = DensityUtil.dp2px(this, 300);
            imgList = new ArrayList<String>();
            imgList.add(stationDetailsVo.img);
            ImageCacheManager.getInstance().loadImage("http://app.example/" + stationDetailsVo.img, imageView, R.mipmap.main_advert_defuat_image, R.mipmap.main_advert_defuat_image, width, height, "/good/");
        }

    }

    @Override
    public <T> T getValue(int what) {
        switch (what) {
            default:
                return null;
        }
    }

    /**
     * Caches a row's two text views so that getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        TextView title;
        TextView price;
    }

    /**
     * Shows one row per Oils entry, with its title and price.
     */
    class OilsAdapter extends BaseAdapter {
        private List<Oils> list;
        private Context context;
        private LayoutInflater inflater;

        public OilsAdapter(Context mcontext, List<Oils> datas) {
            list = datas;
            context = mcontext;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated and its holder stored as the tag, while a recycled row reads
            // the tag back. Both paths end with the same holder fields filled.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_oils, null);
                viewHolder = new ViewHolder();
                viewHolder.price = convertView.findViewById(R.id.price);
                viewHolder.title = convertView.findViewById(R.id.title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Oils oils = list.get(position);
            viewHolder.title.setText(oils.getTitle());
            viewHolder.price.setText(oils.getPrice());

            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        // Navigation needs a start point. If the shared location service has no last known fix, a
        // snackbar reports that locating failed and nothing starts.
        BDLocation location = locationService.getLastKnownLocation();
        if (location == null) {
            SnackbarUtil.show(floatingActionButton, "定位失败");
        } else {
            NavFactory navFactory = new NavFactory(this, location, station);
            navFactory.start();
        }
    }
}
