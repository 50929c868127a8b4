/*
 * Shows a list of image paths, passed in the "images" argument, as pages of a GuideView in a
 * title-less dialog. onCreate drops the title and onStart sets the window size. onCreateView
 * inflates the layout and hands it to the base class, after which initView finds the GuideView and
 * initValue fills it.
 */
package com.tortato.zc.casing.view.functional.integralmall.dialog;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellevex.phj.android.app.dialog.fragment.BaseDialogFragment;
import com.bellevex.phj.android.http.image.ImageCacheManager;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.util.ScreenUtil;
import com.bellevex.phj.android.widget.GuideView;
import com.tortato.zc.casing.R;

import java.util.ArrayList;

public class ImageShowDialog extends BaseDialogFragment {

    private GuideView mGuideView;


    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setStyle( STYLE_NO_TITLE, 0 );

    }

    @Override
    public void onStart() {
        super.onStart();
        int width = ScreenUtil.getScreenWidth( getActivity() );
        int height = ScreenUtil.getScreenHeight( getActivity() ) * 2 / 3;
        // The window spans the full screen width and two thirds of the screen height.
        getDialog().getWindow().setLayout( width, height );

    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState ) {
        // The layout is inflated without a parent and passed to the base class, which returns the
        // view the dialog shows.
        return super.onCreateView( inflater.inflate( R.layout.dialog_common_images_show, null ) );
    }

    @Override
    protected void initView() {
        mGuideView = $( R.id.GuideView );

    }

    @Override
    protected void initValue() {
        // "images" must be present in the arguments; each path is appended to a fixed base
        // address, loaded at screen width by 214dp, and added as a page, and show() runs only
        // after every page has been added.
        ArrayList<String> images = getArguments().getStringArrayList( "images" );

        int width = ScreenUtil.getScreenWidth( getContext() );
        int height = DensityUtil.dp2px( getContext(), 214 );
        Log.e( "商品详情展示图片高度", height + "" );
        for( String s : images ) {
            ImageView imageView = mGuideView.createImageView();
            ImageCacheManager.getInstance().loadImage( "http://mall.example/" + s, imageView, R.mipmap
                    .main_advert_defuat_image, R.mipmap.main_advert_defuat_image, width, height, "/good/" );
            mGuideView.addItem( imageView );

        }
        mGuideView.show();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void go() {

    }

    @Override
    public void handleMessage( Message msg ) {

    }
}
