/*
 * Shows a cancellable loading dialog that holds either an inflated indicator layout or a view
 * built by the caller, and dismisses it on request. A static getNewInstance sets the message and
 * orientation, and the private constructor inflates a default view at once. The setters only store
 * values, which initView reads when the default view is built. showLoading() rebuilds that view
 * and calls show(), which dismisses any earlier dialog, creates a new one and sizes its window;
 * showLoading(OnCreateLoadView) uses the caller's view as it is. mDialog holds the one current
 * dialog that closeLoading dismisses.
 */
package com.bellevex.phj.android.app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevex.phj.android.R;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.util.StringUtil;
import com.bellevex.phj.android.widget.progressindicator.AVLoadingIndicatorView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Loading dialog built from an inflated layout. The default view is rebuilt on every
 * showLoading(), so setter changes take effect on the next one.
 */
public class LoadDialogManage {

    //调用时候需要的参数:显示动画的样式,动画颜色,显示连接文字的颜色,指示器的高宽,显示
    private Dialog mDialog; //显示的dialog
    private View mView;    //动画的显示的View
    /**
     * -1 means no custom theme, and createDialog then uses transparentDialog.
     */
    private int mStyle = -1;
    /**
     * Chooses between the horizontal and vertical layouts; the constructor always overwrites this
     * default.
     */
    private int mOrientation = VERTICAL;
    private Drawable mDrawable;
    /**
     * Always applied as the view background. The default is fully transparent.
     */
    private int mBackgroundColor = Color.TRANSPARENT;

    //动画的类型
    public static final int BallPulse = 0;
    public static final int BallGridPulse = 1;
    public static final int BallClipRotate = 2;
    public static final int BallClipRotatePulse = 3;
    public static final int SquareSpin = 4;
    public static final int BallClipRotateMultiple = 5;
    public static final int BallPulseRise = 6;
    public static final int BallRotate = 7;
    public static final int CubeTransition = 8;
    public static final int BallZigZag = 9;
    public static final int BallZigZagDeflect = 10;
    public static final int BallTrianglePath = 11;
    public static final int BallScale = 12;
    public static final int LineScale = 13;
    public static final int LineScaleParty = 14;
    public static final int BallScaleMultiple = 15;
    public static final int BallPulseSync = 16;
    public static final int BallBeat = 17;
    public static final int LineScalePulseOut = 18;
    public static final int LineScalePulseOutRapid = 19;
    public static final int BallScaleRipple = 20;
    public static final int BallScaleRippleMultiple = 21;
    public static final int BallSpinFadeLoader = 22;
    public static final int LineSpinFadeLoader = 23;
    public static final int TriangleSkewSpin = 24;
    public static final int Pacman = 25;
    public static final int BallGridBeat = 26;
    public static final int SemiCircleSpin = 27;


    /**
     * Dialog size in dp; 0 in either field leaves that dimension as wrap_content.
     */
    private int width = 0;
    private int height = 0;

    @IntDef({BallPulse, BallGridPulse, BallClipRotate,
            BallClipRotatePulse, SquareSpin, BallClipRotateMultiple,
            BallPulseRise, BallRotate, CubeTransition, BallZigZag,
            BallZigZagDeflect, BallTrianglePath, BallScale,
            LineScale, LineScaleParty, BallScaleMultiple, BallPulseSync,
            BallBeat, LineScalePulseOut, LineScalePulseOutRapid,
            BallScaleRipple, BallScaleRippleMultiple, BallSpinFadeLoader,LineSpinFadeLoader,
            TriangleSkewSpin, Pacman, BallGridBeat, SemiCircleSpin
    })
    public @interface Indicator {
    }

    //设置Dialog动画的显示样式
    public void setStyle(int style) {
        this.mStyle = style;
    }

    //设置动画的效果
    public void setIndicator(@Indicator int indicator) {
        // Takes one of the Indicator constants, 0 to 27; it reaches the view only when the default
        // view is next built.
        this.mIndicator = indicator;
    }

    //设置动画具体的颜色,在某些动画效果render中,使用
    public void setIndicatorColor(int indicatorColor) {
        this.mIndicatorColor = indicatorColor;
    }

    public void setMessageColor(int color) {
        // Used only when a non-blank message exists.
        this.mMessageColor = color;
    }

    //设置显示框的高
    public void setHeight(int height) {
        this.height = height;
    }

    //设置显示框的宽
    public void setWidth(int width) {
        this.width = width;
    }

    //设置背景颜色
    public void setBackgroundColor(int color) {
        // Applied to the default view on the next showLoading(); a drawable set through
        // setBackgroundDrawable is applied after it.
        this.mBackgroundColor = color;
    }

    public void setBackgroundDrawable(Drawable drawable) {
        this.mDrawable = drawable;
    }

    //显示动画的位置,  VERTICAL或者HORIZONTAL
    @IntDef({HORIZONTAL, VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationMode {
    }

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    //-------------------------------------------------------------

    private Context context;
    private int mIndicator = LineSpinFadeLoader;
    private int mIndicatorColor = Color.parseColor("#3f51b5");
    private int mMessageColor = Color.parseColor("#212121");
    private String message;
    private TextView txtMessage;

    //构造方法
    private LoadDialogManage(Context context, String message, int orientationMode) {
        this.context = context;
        this.message = message;
        this.mOrientation = orientationMode;
        // Builds the default view right away, so mView is non-null even before any showLoading
        // call.
        createView();
    }

    //默认样式显示一个参数
    public static LoadDialogManage getNewInstance(Context context) {
        return new LoadDialogManage(context, null, VERTICAL);
    }

    //带提示文字
    public static LoadDialogManage getNewInstance(Context context, String message) {
        return new LoadDialogManage(context, message, VERTICAL);
    }

    //带提示文字和显示方向
    public static LoadDialogManage getNewInstance(Context context, String message, @OrientationMode int orientationMode) {
        return new LoadDialogManage(context, message, orientationMode);
    }

    //取消加载框

    public void closeLoading() {
        // Does nothing if no dialog has been shown yet; the reference is kept after dismissal.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    //自定义加载View
    public interface OnCreateLoadView {
        View createLoadView();
    }

    //自定义Dialog和加载View
    public interface OnCreateDialogAndLoadView {
        View createLoadView();

        Dialog createDialog();
    }

    //默认显示(方法重载)
    public void showLoading() {
        createView();
        show();
    }

    //显示OnCreateLoadView
    public void showLoading(OnCreateLoadView loadView) {
        // The caller's view replaces mView and skips initView, so the indicator, color and
        // background setters do not affect it; a later showLoading() builds the default view
        // again.
        mView = loadView.createLoadView();
        // A null view is rejected before show(), so the previous dialog stays up.
        if (mView == null) {
            throw new IllegalArgumentException("LoadView is null");
        }
        show();
    }

    private void show() {
        // Only one dialog is tracked: the previous one is dismissed before mDialog is replaced.
        closeLoading();
        // mView is the default view showLoading() built, or the one the caller's OnCreateLoadView
        // gave.
        mDialog = createDialog(mView.getContext());
        mDialog.setContentView(mView);
        // The window is sized after show(); for example, width 120 and height 0 give dp2px(120)
        // pixels wide and wrap_content tall.
        mDialog.show();
        if (width == 0 && height == 0) {
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            if (width == 0) {
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(mView.getContext(), height));
            } else if (height == 0) {
                mDialog.getWindow().setLayout(DensityUtil.dp2px(mView.getContext(), width), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                mDialog.getWindow().setLayout(DensityUtil.dp2px(mView.getContext(), width), DensityUtil.dp2px(mView.getContext(), height));
            }
        }
    }

    private Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context, mStyle == -1 ? R.style.transparentDialog : mStyle);
        dialog.setCancelable(true);//是否可以取消
        dialog.setCanceledOnTouchOutside(false);//点击外部是否取消
        return dialog;
    }

    private void createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any value other than HORIZONTAL gives the vertical layout.
        if (mOrientation == HORIZONTAL) {
            mView = inflater.inflate(R.layout.dialog_loading_horizontal, null);
        } else {
            mView = inflater.inflate(R.layout.dialog_loading_vertical, null);
        }
        // The message view is looked up and made visible only for a non-blank message, so
        // otherwise txtMessage stays unassigned, and initView repeats the same test before using
        // it.
        if (!StringUtil.isBlank(message)) {
            txtMessage = mView.findViewById(R.id.Message);
            txtMessage.setText(message);
            txtMessage.setVisibility(View.VISIBLE);
        }
        initView();
    }

    private void initView() {
        // The color is set first so that a non-null drawable replaces it as the background.
        mView.setBackgroundColor(mBackgroundColor);    //显示的背景
        if (mDrawable != null) {
            MyViewHelper.setBackground(mView, mDrawable);
        }

        // Both inflated layouts must contain an AVLoadingIndicatorView with the id Indicator.
        AVLoadingIndicatorView avLoadingIndicatorView = mView.findViewById(R.id.Indicator);

        avLoadingIndicatorView.setIndicatorId(mIndicator);   //动画的类型
        avLoadingIndicatorView.setIndicatorColor(mIndicatorColor);   //动画的颜色

        if (!StringUtil.isBlank(message)) {
            txtMessage.setTextColor(mMessageColor);   //设置连接字符串的颜色
        }
    }
}
