/*
 * Shows a frameless dialog of fixed size that pages through advert images; their URLs arrive in
 * the "AdvertImages" string list argument. initValue reads that list. go then inflates one
 * RoundImageView per URL, starts loading its image through ImageCacheManager and adds the view to
 * the GuideView before calling show, so the list must be read before go runs. Touches outside are
 * ignored, so this class closes the dialog only from its close image.
 */
package com.tortato.zc.casing.view.main.dialog;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellevex.phj.android.app.dialog.fragment.BaseDialogFragment;
import com.bellevex.phj.android.http.image.ImageCacheManager;
import com.bellevex.phj.android.widget.GuideView;
import com.bellevex.phj.android.widget.RoundImageView;
import com.tortato.zc.casing.R;

import java.util.List;

public class AdvertImagesDialog
        extends BaseDialogFragment
        implements View.OnClickListener {
    private List<String> images;

    private GuideView mGuideView;
    private ImageView imgClose;

    /**
     * Kept from onCreateView so that go can later inflate one item layout per image with the same
     * inflater.
     */
    private LayoutInflater inflater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside touches no longer close the dialog, which leaves the close image as the way out
        // that this class handles.
        getDialog().setCanceledOnTouchOutside(false);
        // Width and height come from dimension resources on every start and override the size of
        // the inflated layout.
        int width = getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_advertimages_width);
        int height = getActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_advertimages_height);
        getDialog().getWindow().setLayout(width, height);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        return super.onCreateView(inflater.inflate(R.layout.dialog_main_advertimages, null));
    }

    @Override
    protected void initView() {
        mGuideView = $(R.id.GuideView);
        imgClose = $(R.id.Close);
    }

    @Override
    protected void initValue() {
        // The list order becomes the page order in the GuideView.
        images = arguments.getStringArrayList("AdvertImages");
    }

    @Override
    protected void initListener() {
        imgClose.setOnClickListener(this);
    }

    @Override
    protected void go() {
        RoundImageView img;
        // Each URL yields exactly one page, in list order.
        for (String url : images) {
            // The item layout root is cast to RoundImageView, so that layout's root has to be that
            // widget.
            img = (RoundImageView) inflater.inflate(R.layout.item_main_advertimages, null);
            ImageCacheManager
                    .getInstance()
                    .loadImage(url, img, R.mipmap.main_advert_defuat_image, R.mipmap.main_advert_defuat_image, "/homenav/");
            mGuideView.addItem(img);
        }
        // Called once, after every page has been added.
        mGuideView.show();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the close image is wired to this listener, so this is the single case handled.
            case R.id.Close:
                dismiss();
                break;
        }
    }
}
