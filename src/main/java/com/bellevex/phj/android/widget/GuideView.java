/*
 * Shows swipeable pages in a ViewPager, with an optional row of indicator dots over the bottom
 * edge and optional timed auto-advance. The constructor reads styling from XML and builds the
 * pager and, when dots are enabled, their container. addItem appends a page and its dot, and
 * show() attaches or refreshes the adapter and moves to the configured start page. A page can be
 * chosen by selected(), a dot tap, the timer's Handler or a user swipe reported through
 * onPageSelected. Each path recolors dots through selectedPoint, which relies on lastPosition
 * holding the currently highlighted dot.
 */
package com.bellevex.phj.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevex.phj.android.R;
import com.bellevex.phj.android.app.util.MyViewHelper;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.widget.viewpage.transformer.DepthPageTransformer;
import com.bellevex.phj.android.widget.viewpage.transformer.ZoomOutPageTransformer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the pager's page-change listener in initViewPage, so swipes reach
 * onPageSelected and onPageScrolled below.
 */
public class GuideView extends FrameLayout implements ViewPager.OnPageChangeListener {
    public static final int GRAVITY_LEFT = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_RIGHT = 2;

    private final int DEFAULT_SELECTED_INDEX = 0;
    private final int DEFAULT_POINT_NORMAL_COLOR = Color.parseColor("#80d0d0d0");
    private final int DEFAULT_POINT_SELECTED_COLOR = Color.parseColor("#ffffff");
    private final int DEFAULT_POINT_WIDTH = 6;
    private final int DEFAULT_POINT_MARGIN = 6;
    private final int DEFAULT_POINT_SPACING = 6;
    private final int DEFAULT_POINT_GRAVITY = GRAVITY_CENTER;
    /**
     * 0 means no page animation; initViewPage maps 1 to DepthPageTransformer and 2 to
     * ZoomOutPageTransformer.
     */
    private final int DEFAULT_VIEWPAGER_TRANSFORMER = 0;
    private final boolean DEFAULT_IS_SHOW_POINT = true;
    private final boolean DEFAULT_POINT_CUSTOM_DRAWABLE = false;


    private OnPageScrolledListener onPageScrolledListener;
    private OnPageSelectedListener onPageSelectedListener;
    private OnPageClickListener onPageClickListener;
    private int selectedIndex;        //默认选中的位置
    private int lastPosition;         //最后一次选中的位置
    private int transformer;          //动画
    private int normalColor;          //点正常颜色
    private int selectedColor;        //选中颜色
    private int pointWidth;           //点的宽度(dp)
    private int pointMargin;          //点组的边距(dp)
    private int pointSpacing;         //点的左右间隔(dp)
    private int mPointGravity;        //点的对其位置
    private boolean isShowPoint;      //是否显示页标
    private boolean pointCustomDrawable;      //用系统自定义的图形
    private Drawable normalDrawable;  //点正常的图形
    private Drawable selectedDrawable;//选中过的图形

    private ViewPager viewPager;
    private List<View> itemViews;
    private LinearLayout pointGroup;
    private List<TextView> points;
    private ViewPageAdapter adapter;
    private Timer timer;
    private TimerTask task;

    /**
     * Only the value 1 gives a plain ViewPager; every other value makes initViewPage build a
     * DisallowParentTouchViewPager.
     */
    private final int DEFAULT_VIEWPAGE_TYPE = 1;   //0 viewpager(禁止父类拦截子类滑动) 1 viewpager
    private int viewPageType;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("ResourceAsColor")
    public GuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GuideView);
        viewPageType = a.getInt(R.styleable.GuideView_viewPageType, DEFAULT_VIEWPAGE_TYPE);
        selectedIndex = a.getInteger(R.styleable.GuideView_selected_index, DEFAULT_SELECTED_INDEX);
        // Starts equal to the start index, so the first selectedPoint resets the dot at that index
        // before highlighting the target.
        lastPosition = selectedIndex;
        transformer = a.getInt(R.styleable.GuideView_transformer, DEFAULT_VIEWPAGER_TRANSFORMER);
        normalColor = a.getColor(R.styleable.GuideView_point_normal_color, DEFAULT_POINT_NORMAL_COLOR);
        selectedColor = a.getColor(R.styleable.GuideView_point_selected_color, DEFAULT_POINT_SELECTED_COLOR);
        // The XML sizes come in pixels and are turned back into dp, the unit these fields hold.
        float density = context.getResources().getDisplayMetrics().density;
        pointWidth = Math.round(a.getDimension(R.styleable.GuideView_point_width, DEFAULT_POINT_WIDTH * density) / density);
        pointMargin = Math.round(a.getDimension(R.styleable.GuideView_point_margin, DEFAULT_POINT_MARGIN * density) / density);
        pointSpacing = Math.round(a.getDimension(R.styleable.GuideView_point_spacing, DEFAULT_POINT_SPACING * density) / density);
        mPointGravity = a.getInt(R.styleable.GuideView_point_gravity, DEFAULT_POINT_GRAVITY);
        isShowPoint = a.getBoolean(R.styleable.GuideView_is_show_point, DEFAULT_IS_SHOW_POINT);
        pointCustomDrawable = a.getBoolean(R.styleable.GuideView_point_custom_drawable, DEFAULT_POINT_CUSTOM_DRAWABLE);
        // In custom mode, both dot drawables must be given in XML; a missing one stops
        // construction with an exception.
        if (pointCustomDrawable) {
            normalDrawable = a.getDrawable(R.styleable.GuideView_point_normal_drawable);
            selectedDrawable = a.getDrawable(R.styleable.GuideView_point_selected_drawable);
            //判断是否传入图形
            if (normalDrawable == null) {
                throw new IllegalArgumentException("this point_normal_drawable not null");
            }
            if (selectedDrawable == null) {
                throw new IllegalArgumentException("this point_selected_drawable not null");
            }
        }
        // All attributes are read before this point; init builds the views from the fields alone.
        a.recycle();
        init();
    }

    private void init() {
        initViewPage();
        if (isShowPoint)
            initPointGroup();
    }

    private void initViewPage() {
        itemViews = new ArrayList<>();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (viewPageType == 1) {
            viewPager = new ViewPager(getContext());
        } else {
            viewPager = new DisallowParentTouchViewPager(getContext());
        }
        viewPager.setLayoutParams(params);
        viewPager.addOnPageChangeListener(this);
        // Transformer values other than 1 and 2 leave the pager without an animation.
        if (transformer != 0) {
            switch (transformer) {
                case 1:
                    viewPager.setPageTransformer(true, new DepthPageTransformer());
                    break;
                case 2:
                    viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                    break;
            }
        }
        addView(viewPager);
    }

    private void initPointGroup() {
        points = new ArrayList<>();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A gravity value other than the three constants leaves the layout gravity unset.
        switch (mPointGravity) {
            case GRAVITY_LEFT:
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case GRAVITY_CENTER:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            case GRAVITY_RIGHT:
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
        }
        // pointMargin holds dp, so it is converted to pixels for the left, right and bottom
        // margins of the dot row.
        params.leftMargin = DensityUtil.dp2px(getContext(),pointMargin);
        params.rightMargin = DensityUtil.dp2px(getContext(),pointMargin);
        params.bottomMargin = DensityUtil.dp2px(getContext(),pointMargin);
        pointGroup = new LinearLayout(getContext());
        pointGroup.setOrientation(LinearLayout.HORIZONTAL);
        pointGroup.setLayoutParams(params);
        addView(pointGroup);
    }

    public void addItem(int image) {
        ImageView img = createImageView();
        img.setImageResource(image);
        addItem(img);
    }

    public void addItem(Bitmap bitmap) {
        ImageView img = createImageView();
        img.setImageBitmap(bitmap);
        addItem(img);
    }

    /**
     * Each page is tagged with its index in itemViews, which the click listener hands back as the
     * page position; any existing tag or click listener on the view is replaced.
     */
    public void addItem(View view) {
        view.setClickable(true);
        view.setTag(itemViews.size());
        //设置viewpage点击监听
        // The listener is read at click time, so it may also be set after the items are added.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPageClickListener != null) {
                    onPageClickListener.onPageClick(v,(int)v.getTag());
                }
            }
        });
        itemViews.add(view);
        if (isShowPoint) {
            // Each dot is tagged with its own index, so tapping the third dot calls selected(2)
            // and moves the pager there.
            TextView point = createPoint();
            point.setClickable(true);
            point.setTag(points.size());
            point.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected((int) v.getTag());
                }
            });
            points.add(point);
            pointGroup.addView(point);

        }
    }

    /**
     * Clears pages and dots but keeps the adapter. The notify call lets getItemPosition drop the
     * old pages from the pager.
     */
    public void removeAllItem() {
        if (itemViews != null) {
            itemViews.clear();
        }
        if (points != null) {
            pointGroup.removeAllViews();
            points.clear();
        }
        // As in the constructor, so the next selectedPoint resets a dot that exists.
        lastPosition = selectedIndex;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs the dot row, which exists only when isShowPoint is true. The same gravity mapping as
     * initPointGroup is applied to its current layout params.
     */
    public void setPointGravity(@PointGravity int gravity) {
        if (mPointGravity != gravity) {
            mPointGravity = gravity;
            LayoutParams params = (LayoutParams) pointGroup.getLayoutParams();
            switch (gravity) {
                case GRAVITY_LEFT:
                    params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    break;
                case GRAVITY_CENTER:
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    break;
                case GRAVITY_RIGHT:
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    break;
            }
            pointGroup.setLayoutParams(params);
        }
    }

    /**
     * Takes dp, like the XML value, and reapplies it in pixels to the dot row's margins; it also
     * needs the dot row to exist.
     */
    public void setPointMargin(int pointMargin) {
        if (this.pointMargin != pointMargin) {
            this.pointMargin = pointMargin;
            LayoutParams params = (LayoutParams) pointGroup.getLayoutParams();
            params.leftMargin = DensityUtil.dp2px(getContext(),this.pointMargin);
            params.rightMargin = DensityUtil.dp2px(getContext(),this.pointMargin);
            params.bottomMargin = DensityUtil.dp2px(getContext(),this.pointMargin);
            pointGroup.setLayoutParams(params);
        }
    }

    /**
     * Call after adding pages. The first call creates and attaches the adapter, and later calls
     * refresh it. When there is at least one page, it then moves to selectedIndex.
     */
    public void show() {
        if (adapter == null) {
            adapter = new ViewPageAdapter();
            viewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (itemViews.size() > 0) {
            selected(selectedIndex);
        }
    }

    /**
     * 开启定时滚动
     */
    public void startTimer(int timeLength) {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }

        autoIndex = lastPosition;
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        timer.schedule(task, timeLength, timeLength);
    }

    /**
     * Page index advanced by each timer tick; it is reset from lastPosition by startTimer.
     */
    private int autoIndex = 0;

    /**
     * The view leaves its window when its screen is closed, so the auto-scroll timer stops then.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * TimerTask runs on the Timer's own thread, so it only posts a message here. This Handler is
     * bound to the Looper of the thread that built the view, and page changes run there. It reads
     * adapter, so ticks must come after show().
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int count = adapter.getCount();
            ++autoIndex;
            // Wraps to the first page after the last, or past it once pages were removed. With 3
            // pages, index 2 steps to 3 and is reset to 0.
            if (autoIndex >= count) {
                autoIndex = 0;
            }
            selected(autoIndex);
        }
    };

    /**
     * The pager change is animated. If the page actually changes, the pager also reports it
     * through onPageSelected, which recolors the dots again with the same result.
     */
    public void selected(int position) {
        selectedPage(position);
        if (isShowPoint)
            selectedPoint(position);

        lastPosition = position;
    }

    /**
     * 创建图片容器
     */
    public ImageView createImageView() {
        ImageView img = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        img.setLayoutParams(params);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        return img;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 页面选中监听
     */
    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
    }

    public void setOnPageScrolledListener(OnPageScrolledListener onPageScrolledListener) {
        this.onPageScrolledListener = onPageScrolledListener;
    }

    /**
     * Returns the configured start index from XML, not the page currently shown.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    class ViewPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A new list is created in initViewPage, so the null branch only matters before then.
            return itemViews == null ? 0 : itemViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The page view itself serves as the key object, which is why isViewFromObject compares by
         * identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(itemViews.get(position));
            return itemViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's own view: after removeAllItem it is no longer in itemViews.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // A page view that was removed is dropped by the pager, and the new one at its
            // position is shown instead.
            int position = itemViews.indexOf(object);
            return position == -1 ? POSITION_NONE : position;
        }
    }

    /**
     * Each dot is a square pointWidth dp wide. Spacing is split between both sides: with
     * pointSpacing 6, each side gets 3 dp, giving 6 dp between neighbours.
     */
    private TextView createPoint() {
        TextView point = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtil.dp2px(getContext(),pointWidth),
                DensityUtil.dp2px(getContext(),pointWidth));
        params.leftMargin = DensityUtil.dp2px(getContext(),pointSpacing) / 2;
        params.rightMargin = params.leftMargin;
        point.setLayoutParams(params);
        // Default dots tint the viewpage_point shape through its GradientDrawable, and custom dots
        // swap whole drawables; selectedPoint uses the same two modes.
        if (pointCustomDrawable) {
            MyViewHelper.setBackground(point, normalDrawable);
        } else {
            point.setBackgroundResource(R.drawable.viewpage_point);
            ((GradientDrawable) point.getBackground()).setColor(normalColor);
        }
        return point;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageScrolledListener != null) {
            onPageScrolledListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Also reached by user swipes, which bypass selected(), so the dots and the listener stay in
     * step with the pager.
     */
    @Override
    public void onPageSelected(int position) {
        if (isShowPoint)
            selectedPoint(position);
        if (onPageSelectedListener != null) {
            onPageSelectedListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface OnPageScrolledListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
    public interface OnPageClickListener {
        void onPageClick(View view,int position);
    }

    /**
     * Does nothing when there are no pages, so selected() and the timer can run before items
     * exist.
     */
    private void selectedPage(int position) {
        if (itemViews.size() != 0) {
            viewPager.setCurrentItem(position, true);
        }
    }

    /**
     * Resets the dot at lastPosition and highlights the one at position. With lastPosition 0 and
     * position 2, dot 0 returns to normal, dot 2 turns selected and lastPosition becomes 2.
     * Callers only reach this when isShowPoint is true, as points is null otherwise.
     */
    private void selectedPoint(int position) {
        if (points.size() != 0) {
            TextView lastPoint = points.get(lastPosition);
            TextView curPoint = points.get(position);
            if (pointCustomDrawable) {
                MyViewHelper.setBackground(lastPoint, normalDrawable);
                MyViewHelper.setBackground(curPoint, selectedDrawable);
            } else {
                ((GradientDrawable) (lastPoint.getBackground())).setColor(normalColor);
                ((GradientDrawable) (curPoint.getBackground())).setColor(selectedColor);
            }
            lastPosition = position;
        }
    }


    /**
     * Limits setPointGravity arguments to the three GRAVITY constants for lint checks only; with
     * SOURCE retention, nothing is checked at run time.
     */
    @IntDef({GRAVITY_LEFT, GRAVITY_CENTER, GRAVITY_RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PointGravity {
    }

}
