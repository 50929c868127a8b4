/*
 * Shows one integral-mall good and lets the user pick a quantity and go on to exchange it. The
 * good from the start bundle supplies the id that go() sends to the presenter. loadGoodDetails
 * then replaces that good and fills the text fields, the HTML description in a WebView, the header
 * image and the quantity picker. The inner GoodCountManager is created only after details arrive,
 * so while it is null the buy button does nothing. Scrolling the pull-push layout fades the back
 * button's background and tints the toolbar.
 */
package com.tortato.zc.casing.view.functional.integralmall.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.util.MyViewHelper;
import com.bellevex.phj.android.app.util.ResourcesUtil;
import com.bellevex.phj.android.http.image.ImageCacheManager;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.util.ScreenUtil;
import com.bellevex.phj.android.util.StringUtil;
import com.bellevex.phj.android.widget.scrollview.PullPushLayout;
import com.gc.materialdesign.widgets.Dialog;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.GoodVo;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.integralmall.IGoodDetailsPresenter;
import com.tortato.zc.casing.presenter.functional.integralmall.impl.GoodDetailsPresenter;
import com.tortato.zc.casing.view.functional.integralmall.dialog.ImageShowDialog;
import com.tortato.zc.casing.view.functional.integralmall.iv.IGoodDetailsView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GoodDetailsActivity extends BaseToolBarForPresenterActivity<IGoodDetailsPresenter> implements
		IGoodDetailsView {

	private PullPushLayout mLayout;
	private TextView mTitle;
	private ImageView mBack;
	/**
	 * view透明度起始值
	 */
	private int alphaMax = 180;
	/**
	 * view背景
	 */
	private Drawable bgBackDrawable;
	private TextView mName;
	private TextView mStock;
	private TextView mSynopsis;
	private TextView mIndicator;
	private TextView mfreight;
	private TextView mPrice;

	/**
	 * Starts as the parcelable from the start bundle and is replaced by the presenter's result in
	 * loadGoodDetails.
	 */
	private GoodVo good;
	private ImageView mImageView;
	private TextView mGoodCode;
	private TextView mGoodAddTime;
	private WebView mWebView;
	private TextView mBuy;
	/**
	 * Stays null until loadGoodDetails succeeds, and the buy listener treats null as details not
	 * loaded yet.
	 */
	private GoodCountManager goodCountManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new GoodDetailsPresenter(this, this));
		setCustomContentView(R.layout.activity_good_details);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void initView() {
		mStock = $(R.id.Stock);
		mName = $(R.id.Name);
		mSynopsis = $(R.id.Synopsis);
		mIndicator = $(R.id.Indicator);
		mfreight = $(R.id.indicator2);
		mPrice = $(R.id.Price);
		mLayout = $(R.id.PullPushLayout);
		mLayout.initView();
		mBack = $(R.id.Back);
		mTitle = $(R.id.Title);
		bgBackDrawable = mBack.getBackground();
		// Gives the back button's background the same starting alpha that onSlide later counts
		// down from, so the first scroll does not make it jump.
		bgBackDrawable.setAlpha(alphaMax);
		mImageView = $(R.id.ImageView);
		mGoodCode = $(R.id.GoodCode);
		mGoodAddTime = $(R.id.AddTime);
		mBuy = $(R.id.Buy);
	}

	@Override
	protected void initValue() {
		// 初始化变量和数据
		good = bundle.getParcelable("good");
	}

	/**
	 * Called only from loadGoodDetails, after good holds the full details, because the count
	 * manager and image need stock, integral, freight and image fields.
	 */
	protected void initMyView() {
		mStock.setText("剩余"  + ":" + good.getStock()  +  "(件)");
		mName.setText(good.getName());
		mSynopsis.setText(good.getSynopsis());
		mIndicator.setText("￥" + good.getIntegral());
		mfreight.setText("积分  运费" + ":" + good.getFreight()  +  "积分");

		mPrice.setText("市场价格" + ":" + good.getPrice());

		MyViewHelper.setTextVieStrike(mPrice);
		mGoodCode.setText(good.getGoodNum());
		mGoodAddTime.setText(good.getAddTime());

		goodCountManager = new GoodCountManager();

		// An empty bigImages string splits to one blank entry, so the blank check falls back to
		// getImg. For "a.jpg,b.jpg" the header shows "a.jpg".
		String[] images = good.getBigImages().split(",");
		String imageUrl = good.getImg();
		if (images.length > 0 && images[0].trim().length()>0) {
			imageUrl = images[0].replace("/php/..", "");
		}

		// The image is requested at full screen width by 320dp, in pixels for this device.
		int width = ScreenUtil.getScreenWidth(this);
		int height = DensityUtil.dp2px(this, 320.0F);
		ImageCacheManager.getInstance().loadImage("http://shop.example/" + imageUrl, mImageView, R.mipmap.main_advert_defuat_image,
				R.mipmap.main_advert_defuat_image, width, height, "/good/");

	}

	@Override
	protected void initListener() {

		mLayout.setOnTouchEventMoveListenre(new PullPushLayout.OnTouchEventMoveListenre() {

			// The title appears only once the header has shrunk below the toolbar height, and the
			// empty-text check stops it being set again on each move.
			@Override
			public void onSlideUp(int mOriginalHeaderHeight, int mHeaderHeight) {
				// 如果toolbar显示，则出现标题
				if(mHeaderHeight<toolbar.getHeight()&&mTitle.getText().toString().length()==0){
					mTitle.setText(good.getName());
				}
			}

			@Override
			public void onSlideDown(int mOriginalHeaderHeight, int mHeaderHeight) {
				// This reverses onSlideUp: the title is cleared once the header grows taller than
				// the toolbar again.
				if(mHeaderHeight>toolbar.getHeight()&&mTitle.getText().toString().length()>0){
					mTitle.setText("");
				}
			}

			@Override
			public void onSlide(int alpha) {
				// The back background fades as the toolbar darkens, clamped at zero. For example,
				// alpha 200 gives 180 - 200 = -20, so 0 is used.
				int alphaReverse = alphaMax - alpha;
				if (alphaReverse < 0) {
					alphaReverse = 0;
				}
				bgBackDrawable.setAlpha(alphaReverse);
				// Color.parseColor needs two hex digits for the alpha byte of "#AARRGGBB", so
				// alpha 10 gives "a", padded to "0a".
				String temp = Integer.toHexString(alpha);
				if(temp.length()==1){
					temp = "0"+temp;
				}
				String colorStr ="#"+ temp + "1f8d3f";
				toolbar.setBackgroundColor(Color.parseColor(colorStr));

			}
		});

		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog gets every non-blank big image, not just the first, and the single
				// getImg entry when there are none.
				String[] images = good.getBigImages().split(",");

				ArrayList<String> imageList = new ArrayList<String>();
				for (String image : images) {
					if (image.trim().length() > 0) {
						imageList.add(image.replace("/php/..", ""));
					}
				}

				if (imageList.size() == 0) {
					imageList.add(good.getImg());
				}

				Bundle bundle = new Bundle();
				bundle.putStringArrayList("images", imageList);

				ImageShowDialog imageShowDialog = new ImageShowDialog();
				imageShowDialog.setArguments(bundle);
				imageShowDialog.show(GoodDetailsActivity.this);

			}
		});

		mBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: login, details loaded, stock, bound card, integral present,
				// integral sufficient.
				if (!MyApplication.getInstance().verifyLogin()) {
					MyApplication.getInstance().showLogin();
				} else if (goodCountManager == null) {
					// 商品详情还没有加载成功，不能兑换
				} else {
					// A good with zero stock is refused here before any user checks run.
					if (Integer.parseInt(good.getStock()) == 0) {
						Dialog dialog = new Dialog(GoodDetailsActivity.this, "提示", "该商品剩余数量为0,无法兑换");
						dialog.setAcceptButton("确定");
						dialog.show();
					} else {

						SessionUserVo user = MyApplication.getInstance().getUserInfo();

						if (StringUtil.isEmpty(user.getCardNumber())) {
							// 未绑定油卡
							// 创建一个Dialog对象
							Dialog dialog = new Dialog(GoodDetailsActivity.this, "提示", "您还没有绑定油卡");
							dialog.setAcceptButton("确定");
							dialog.show();
						} else if (StringUtil.isEmpty(user.getIntegral())) {
							// 该用户没有积分
							Dialog dialog = new Dialog(GoodDetailsActivity.this, "提示", "您的积分不足");
							dialog.setAcceptButton("确定");
							dialog.show();
						} else {

							// The cost scales with the chosen count, and freight is not part of
							// this check. For example, with 100 points, an item at 30 and a count
							// of 4, 120 > 100 shows the shortfall dialog.
							if (Double.parseDouble(user.getIntegral()) < Double.parseDouble(good.getIntegral())
									* goodCountManager.count) {
								// 该用户积分不能兑换该商品
								Dialog dialog = new Dialog(GoodDetailsActivity.this, "提示", "您的积分不足");
								dialog.setAcceptButton("确定");
								dialog.show();

							} else {
								// 跳转到兑换页面
								Bundle bundle = new Bundle();
								bundle.putParcelable("good", good);
								bundle.putInt("count", goodCountManager.count);
								new GoByBack(GoodDetailsActivity.this, GoodExchangeActivity.class).setBundle(bundle)
										.to();
							}
						}
					}

				}
			}
		});

	}

	@Override
	protected void go() {
		super.go();
		// Depends on good already being read from the start bundle, since only its id is sent. The
		// presenter answers through loadGoodDetails.
		$p.getGoodDetails(good.getId());
	}

	@Override
	public void handleMessage(Message msg) {

	}

	/**
	 * Always returns null; this screen supplies no values by code.
	 */
	@Override
	public <T> T getValue(int what) {
		return null;
	}

	@Override
	public void loadGoodDetails(Action action) {
		// A failed load changes nothing, so goodCountManager stays null and the buy button stays
		// inert.
		if (action.isSuccess()) {
			good = action.getData();
			mStock.setText("剩余" + ":" + good.getStock()  + "(件)");
			initWebView(good.getContent());
			initMyView();
		}
	}

	private void initWebView(String htmlData) {
		// "&amp;" is replaced first, so double-escaped text unescapes fully. For example,
		// "&amp;lt;p&amp;gt;" becomes "<p>".
		String s = htmlData.replaceAll("&amp;", "&").replaceAll("&quot;", "\"").replaceAll("&lt;", "<")
				.replaceAll("&gt;", ">");

		mWebView = $(R.id.WebView);
		// A null base URL loads the unescaped HTML as a standalone page, and null for the history
		// URL leaves it unset.
		mWebView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.requestFocus();
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setVerticalScrollbarOverlay(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setHorizontalScrollbarOverlay(false);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links clicked in the description open inside this same WebView instead of
				// leaving the app.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Field field;
					try {
						// The WebView's private mDefaultScale field is set to 1 through reflection
						// each time it gains focus. Any lookup or access failure is only printed.
						field = WebView.class.getDeclaredField("mDefaultScale");
						field.setAccessible(true);
						field.setFloat(mWebView, 1);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}

				}
			}
		});
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes long presses, so no further long-press handling runs on
				// the description.
				return true;
			}
		});
	}

	class GoodCountManager implements View.OnClickListener {
		private TextView mPlus;
		private TextView mReduce;
		private TextView mCount;
		private TextView mTotalPrice;

		/**
		 * Kept between 1 and the stock by the guards in onClick, and passed to the exchange screen
		 * as "count".
		 */
		private int count = 1;

		public GoodCountManager() {
			mPlus = $(R.id.Plus);
			mCount = $(R.id.Count);
			mReduce = $(R.id.Reduce);
			mTotalPrice = $(R.id.TotalPrice);
			// The total shows before any click, using the starting count of 1.
			mTotalPrice.setText("总:" + getTotalPrice() + "￥");
			enableReduce(false);
			// With zero stock the buttons get no listeners, so neither responds. Only plus is
			// greyed here; reduce was already greyed above.
			if (Integer.parseInt(good.getStock()) == 0) {
				// 没有库存
				enablePlus(false);
			}else{
				mPlus.setOnClickListener(this);
				mReduce.setOnClickListener(this);
			}
		}

		/**
		 * Changes only the text colour. The real limits are the count checks in onClick, which run
		 * whatever the colour.
		 */
		public void enablePlus(boolean enable) {
			if (enable) {
				mPlus.setTextColor(ResourcesUtil.getColor(R.color.black));
			} else {
				mPlus.setTextColor(ResourcesUtil.getColor(R.color.lightgray));
			}

		}

		public void enableReduce(boolean enable) {
			if (enable) {
				mReduce.setTextColor(ResourcesUtil.getColor(R.color.black));
			} else {
				mReduce.setTextColor(ResourcesUtil.getColor(R.color.lightgray));
			}

		}

		public double getTotalPrice() {
			// Freight is added once however many items are chosen. For example, a count of 2 at
			// "50" with freight "10" gives 2 * 50 + 10 = 110.0.
			return count * Double.parseDouble(good.getIntegral()) + Double.parseDouble(good.getFreight());
		}

		@Override
		public synchronized void onClick(View v) {
			if (v.getId() == R.id.Plus) {

				// At the stock limit the click is ignored and plus is greyed. After an increment
				// that reaches the limit, plus is greyed at once.
				if (count >= Integer.parseInt(good.getStock())) {
					enablePlus(false);
					return;
				}

				count += 1;
				mCount.setText(count + "");
				enableReduce(true);
				if (count >= Integer.parseInt(good.getStock())) {
					enablePlus(false);
				}
			} else if (v.getId() == R.id.Reduce) {
				// The count never drops below 1. Reaching 1 greys reduce, and any decrease
				// re-enables plus.
				if (count <= 1) {
					return;
				}
				count -= 1;
				mCount.setText(count + "");
				enablePlus(true);
				if (count <= 1) {
					enableReduce(false);
				}
			}
			mTotalPrice.setText("总:" + getTotalPrice() + "￥");
		}
	}
}
