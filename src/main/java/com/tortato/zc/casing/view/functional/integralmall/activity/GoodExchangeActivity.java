/*
 * Shows the confirmation screen for exchanging a good for points and submits the order. initValue
 * reads the good and quantity from the launch bundle and fills the views that initView looked up,
 * so initView must run first. Taps on the input rows go through inputText, which opens an input or
 * choice screen with a request code, and onActivityResult writes the returned values into the
 * labels and into the stored region and pickup-point objects. onClick checks those labels, builds
 * the order parameter map from the user session, the good and the chosen delivery type, and passes
 * it to the presenter; the answer arrives in orderResult.
 */
package com.tortato.zc.casing.view.functional.integralmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.util.MyViewHelper;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.http.image.ImageCacheManager;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.util.StringUtil;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.GoodVo;
import com.tortato.zc.casing.model.vo.RegionVo;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.model.vo.SinceVo;
import com.tortato.zc.casing.presenter.functional.integralmall.IGoodExchangePresenter;
import com.tortato.zc.casing.presenter.functional.integralmall.impl.GoodExchangePresenter;
import com.tortato.zc.casing.view.common.activity.CommonInputActivity;
import com.tortato.zc.casing.view.common.activity.RegionChoiceActivity;
import com.tortato.zc.casing.view.common.activity.SinceChoiceActivity;
import com.tortato.zc.casing.view.functional.integralmall.iv.IGoodExchangeView;

import java.util.HashMap;
import java.util.Map;

public class GoodExchangeActivity extends BaseToolBarForPresenterActivity<IGoodExchangePresenter>
		implements IGoodExchangeView, View.OnClickListener {

	private ImageView mIcon;
	private TextView mName;
	private TextView mTitle;
	private TextView mfreight;
	private TextView mPrice;
	private TextView mCount;
	private TextView mIndicator;
	private TextView mStock;
	private TextView mTotalPrice;
	private TextView mExpress;
	private TextView mSince;
	private TextView mContacts;
	private TextView mContactPhone;
	private TextView mRegion;
	private TextView mAddress;
	private TextView mSincePoint;
	private TextView mBuy;

	private RelativeLayout mAddressLayout;
	private RelativeLayout mSincePointLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new GoodExchangePresenter(this, this));
		setContentView(R.layout.activity_good_exchange);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only accepted results are applied, so a cancelled choice leaves the labels and the
		// stored region and pickup-point fields unchanged.
		if (resultCode == RESULT_OK) {
			// 101 and 102 are the request codes inputText uses for the region and pickup-point
			// screens; any other code is a CommonInputActivity input type, which inputText uses as
			// both the request code and "inputType".
			if (requestCode == 101) {
				// The three regions are kept as objects because onClick sends their ids and
				// inputText sends their names to the pickup-point screen; the label joins the
				// three names with spaces.
				province = data.getParcelableExtra("province");
				city = data.getParcelableExtra("city");
				district = data.getParcelableExtra("district");
				mRegion.setText(province.getName() + " " + city.getName() + " " + district.getName());
			} else if (requestCode == 102) {
				// since is kept for its id in onClick; the label reads as name, space, contact,
				// colon, phone.
				since = data.getParcelableExtra("since");
				mSincePoint.setText(since.getName() + " " + since.getContact() + ":" + since.getTel());
			} else {
				// Request codes not matched by a case are ignored.
				String value = data.getStringExtra("value");
				switch (requestCode) {
				case CommonInputActivity.INPUT_TRUE_NAME:
					mContacts.setText(value);
					break;
				case CommonInputActivity.INPUT_PHONE:
					mContactPhone.setText(value);
					break;
				case CommonInputActivity.INPUT_ADDRESS:
					mAddress.setText(value);
					break;
				}
			}
		}
	}

	@Override
	protected void initView() {
		setTitle("兑换商品");

		mIcon = $(R.id.Icon);
		mName = $(R.id.Name);
		mTitle = $(R.id.GoodTitle);
		mfreight = $(R.id.view2);
		mPrice = $(R.id.Price);
		mCount = $(R.id.Count);
		mIndicator = $(R.id.Indicator);
		mStock = $(R.id.Stock);
		mTotalPrice = $(R.id.TotalPrice);
		mBuy = $(R.id.Buy);

		mExpress = $(R.id.Express);
		mSince = $(R.id.Since);
		mBuy = $(R.id.Buy);
		MyViewHelper.setTextVieStrike(mPrice);

		mContacts = $(R.id.Contacts);
		mContactPhone = $(R.id.ContactPhone);
		mRegion = $(R.id.Region);
		mAddress = $(R.id.Address);
		mSincePoint = $(R.id.SincePoint);

		mAddressLayout = $(R.id.AddressLayout);
		mSincePointLayout = $(R.id.SincePointLayout);
		// Express starts selected, which matches the freight-inclusive total set in initValue;
		// switchDistributionType flips this flag and onClick reads it to decide what to validate
		// and send.
		mExpress.setSelected(true);
	}

	private GoodVo good;
	private int count;

	@Override
	protected void initValue() {
		good = bundle.getParcelable("good");
		count = bundle.getInt("count");
		// The icon is requested as a 100dp square.
		int width = DensityUtil.dp2px(this, 100);
		int height = width;
		// The "/php/.." fragment is removed from the stored image path before it is appended to
		// the fixed base address.
		ImageCacheManager.getInstance().loadImage("http://mall.example/" + good.getImg().replace("/php/..", ""), mIcon,
				R.mipmap.main_advert_defuat_image, R.mipmap.main_advert_defuat_image, width, height, "/good/");
		mName.setText(good.getName());
		mTitle.setText(good.getSynopsis());
		mPrice.setText(good.getPrice());
		mfreight.setText("积分 运费:"+good.getFreight());
		mIndicator.setText(good.getIntegral());
		mStock.setText("剩余:" + good.getStock() + "(件)");
		mCount.setText("兑换数量:×" + count);
		// Total is points per item times count plus freight; for integral "50", count 2 and
		// freight "10" it shows 110.0, since a double is concatenated. Both strings must parse as
		// numbers or Double.parseDouble throws.
		mTotalPrice.setText(
				"总计:" + ((Double.parseDouble(good.getIntegral()) * count) + Double.parseDouble(good.getFreight())) + "积分");
		SessionUserVo user = MyApplication.getInstance().getUserInfo();
		// An empty stored name leaves the contact label as the layout set it.
		if (!StringUtil.isEmpty(user.getTrueName())) {
			mContacts.setText(user.getTrueName());
		}
		// With no stored phone, the user name is shown in the phone field instead.
		if (!StringUtil.isEmpty(user.getTelPhone())) {
			mContactPhone.setText(user.getTelPhone());
		} else {

			mContactPhone.setText(user.getUserName());
		}
	}

	@Override
	protected void initListener() {
		// Only the buy button is registered here; switchDistributionType and inputText take a View
		// but are not attached in this code.
		mBuy.setOnClickListener(this);
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public <T> T getValue(int what) {
		return null;
	}

	private RegionVo province;
	private RegionVo city;
	private RegionVo district;
	private SinceVo since;

	@Override
	public void onClick(View v) {
		// Checks compare the shown text with the placeholder "请选择": the region is always required,
		// then the address for express or the pickup point otherwise. Each failure shows a
		// snackbar anchored on mRegion and returns without ordering.
		if (mRegion.getText().equals("请选择")) {
			SnackbarUtil.show(mRegion, "请选择所在地区");
			return;
		}
		if (mExpress.isSelected()) {
			if (mAddress.getText().equals("请选择")) {
				SnackbarUtil.show(mRegion, "请填写详细地址");
				return;
			}
		} else {
			if (mSincePoint.getText().equals("请选择")) {
				SnackbarUtil.show(mRegion, "请选择自提点");
				return;
			}
		}

		String price = (((Double.parseDouble(good.getIntegral()) * count) + Double.parseDouble(good.getFreight())) + "");
		SessionUserVo user = MyApplication.getInstance().getUserInfo();
		Map<String, Object> params = new HashMap<>();
		params.put("User_Id", user.getUserId());
		params.put("User_Coding", user.getUserCode());
		params.put("User_Cardnumber", user.getCardNumber());

		params.put("Order_Province", province.getId());
		params.put("Order_City", city.getId());
		params.put("Order_County", district.getId());

		// Type "1" sends the typed address, type "2" sends the pickup point's id.
		params.put("Order_Type", mExpress.isSelected() ? "1" : "2");
		if (mExpress.isSelected()) {
			params.put("Order_Address", mAddress.getText().toString());
		} else {
			params.put("Order_Since", since.getId());
		}

		params.put("Goods_Id", good.getId());
		params.put("Goods_Name", good.getName());
		params.put("Goods_sn", good.getGoodNum());
		// Goods_Price carries the points value, not good.getPrice().
		params.put("Goods_Price", good.getIntegral());
		params.put("Goods_Num", count);
		params.put("Goods_Freight", good.getFreight());

		// The presenter's reply comes back through orderResult.
		$p.orderIng(params);
	}

	/**
	 * Shows only the layout for the chosen delivery type and recomputes the total: pickup drops
	 * freight, so 50 points times 2 shows 100.0, and express adds freight again.
	 */
	public void switchDistributionType(View view) {
		if (view == mSince) {
			mSince.setSelected(true);
			mExpress.setSelected(false);
			mAddressLayout.setVisibility(View.GONE);
			mSincePointLayout.setVisibility(View.VISIBLE);
			mTotalPrice.setText("总计:" + ((Double.parseDouble(good.getIntegral()) * count)) + "积分");

		} else {
			mSince.setSelected(false);
			mExpress.setSelected(true);

			mAddressLayout.setVisibility(View.VISIBLE);
			mSincePointLayout.setVisibility(View.GONE);
			mTotalPrice.setText(
					"总计:" + ((Double.parseDouble(good.getIntegral()) * count) + Double.parseDouble(good.getFreight()))
							+ "积分");
		}
	}

	public void inputText(View view) {
		// The view's tag must hold an integer from 1 to 5 choosing which screen to open; a
		// non-numeric tag makes parseInt throw and other numbers do nothing.
		int what = Integer.parseInt(view.getTag().toString());
		switch (what) {
		case 1: {
			Bundle bundle = new Bundle();
			bundle.putInt("inputType", CommonInputActivity.INPUT_TRUE_NAME);
			// Using the input type as the request code lets onActivityResult route the returned
			// value to the matching label.
			new GoByBack(this, CommonInputActivity.class).setRequestCode(CommonInputActivity.INPUT_TRUE_NAME).setBundle(bundle).to();
			break;
		}
		case 2: {
			Bundle bundle = new Bundle();
			bundle.putInt("inputType", CommonInputActivity.INPUT_PHONE);
			new GoByBack(this, CommonInputActivity.class).setRequestCode(CommonInputActivity.INPUT_PHONE).setBundle(bundle).to();
			break;
		}
		case 3:
			new GoByBack(this, RegionChoiceActivity.class).setRequestCode(101).to();
			break;
		case 4: {
			Bundle bundle = new Bundle();
			bundle.putInt("inputType", CommonInputActivity.INPUT_ADDRESS);
			new GoByBack(this, CommonInputActivity.class).setRequestCode(CommonInputActivity.INPUT_ADDRESS).setBundle(bundle).to();
			break;
		}
		case 5: {
			// Region must be chosen first because its province, city and district names are passed
			// to the pickup-point screen.
			if (mRegion.getText().equals("请选择")) {
				SnackbarUtil.show(mRegion, "请先选择所在地区");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("province", province.getName());
			bundle.putString("city", city.getName());
			bundle.putString("district", district.getName());
			new GoByBack(this, SinceChoiceActivity.class).setRequestCode(102).setBundle(bundle).to();
			break;
		}
		}
	}

	@Override
	public void orderResult(Action action) {
		// On success the activity closes only after the snackbar is dismissed, so the message
		// stays visible until then.
		if (action.isSuccess()) {
			SnackbarUtil.show(mRegion, "兑换成功", new Snackbar.Callback() {
				@Override
				public void onDismissed(Snackbar snackbar, int event) {
					super.onDismissed(snackbar, event);
					finish();
				}
			});
		} else {
			SnackbarUtil.show(mRegion, action.message);
		}
	}
}
