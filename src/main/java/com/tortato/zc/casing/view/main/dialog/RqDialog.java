/*
 * Shows a QR code bitmap, passed in the "rq" argument, inside a small untitled dialog. It is 257
 * by 302 dp and enters with a bottom-to-top window animation. initView binds the ImageView and
 * initValue then sets the bitmap on it, so initView has to run first.
 */
package com.tortato.zc.casing.view.main.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellevex.phj.android.app.dialog.fragment.BaseDialogFragment;
import com.bellevex.phj.android.util.DensityUtil;
import com.tortato.zc.casing.R;

public class RqDialog extends BaseDialogFragment
        implements View.OnClickListener {

    private ImageView rq;

    private LayoutInflater inflater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is given in dp and converted per device, so at density 2 the window is 514 by
        // 604 px.
        int width = DensityUtil.dp2px(getContext(), 257);
        int height = DensityUtil.dp2px(getContext(), 302);
        getDialog().getWindow().setLayout(width, height);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        return super.onCreateView(inflater.inflate(R.layout.dialog_rq, null));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The animation is set on the window attributes of the dialog returned here, before it is
        // shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogBottomToTopAnimation;
        return dialog;
    }

    @Override
    protected void initView() {
        rq = $(R.id.Rq);
    }

    @Override
    protected void initValue() {
        // CasIngFragment.showRq puts this value; a null bitmap leaves the ImageView with no image.
        Bitmap bitmap = arguments.getParcelable("rq");
        rq.setImageBitmap(bitmap);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void go() {
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
    }
}
