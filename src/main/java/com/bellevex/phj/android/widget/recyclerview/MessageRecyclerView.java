/*
 * Stacks two inflated layouts in one FrameLayout: a message page for the empty and failure states,
 * and a list layout holding the RecyclerView. The constructor reads XML attributes to pick both
 * layouts and, for the default message layout only, the icons and texts; init then inflates and
 * positions them. Callers switch states with showNull, showFail and showList, which change only
 * the message page's visibility and content. They reach the list through getRecyclerView.
 */
package com.bellevex.phj.android.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevex.phj.android.R;
import com.bellevex.phj.android.util.DensityUtil;

public class MessageRecyclerView extends FrameLayout {
    /**
     * Fallbacks used when an attribute is absent or when no attributes are given at all.
     */
    private final int DEFAULT_MESSAGE_LAYOUT_ID = R.layout.default_recycleview_message;
    private final int DEFAULT_LIST_LAYOUT_ID = R.layout.common_recyclerview;
    private final int DEFAULT_MESSAGE_NULL_ICON = R.mipmap.message_list;
    private final int DEFAULT_MESSAGE_FAIL_ICON = R.mipmap.messge_fail;
    private final String DEFAULT_MESSAGE_NULL_TEXT = "暂时没有相关数据";
    private final String DEFAULT_MESSAGE_FAIL_TEXT = "悲剧了！请稍后重试";
    private int messageLayoutId;
    private int listLayoutId;
    /**
     * Resolved in the constructor; these four stay unset when a custom message layout is used, and
     * the show methods then never read them.
     */
    private int nullIcon;
    private int failIcon;
    private String nullText;
    private String failText;
    /**
     * 是否是用户自定义的空白页和失败页
     */
    private boolean isCustomMessage = false;
    private LayoutInflater inflater;
    private View messageView;
    private ImageView icon;
    private TextView text;
    private View listView;

    public MessageRecyclerView(Context context) {
        this(context, null);
    }

    public MessageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MessageRecyclerView);
            messageLayoutId = typedArray.getResourceId(R.styleable.MessageRecyclerView_customMessageLayout, DEFAULT_MESSAGE_LAYOUT_ID);
            listLayoutId = typedArray.getResourceId(R.styleable.MessageRecyclerView_recyclerViewLayout, DEFAULT_LIST_LAYOUT_ID);
            // Only the default message layout is expected to hold the icon and text views, so the
            // icon and text attributes are read just in that case. An attribute that names the
            // default layout itself still counts as default.
            if (messageLayoutId == DEFAULT_MESSAGE_LAYOUT_ID) {
                nullIcon = typedArray.getResourceId(R.styleable.MessageRecyclerView_messageNullIcon, DEFAULT_MESSAGE_NULL_ICON);
                failIcon = typedArray.getResourceId(R.styleable.MessageRecyclerView_messageFailIcon, DEFAULT_MESSAGE_FAIL_ICON);
                nullText = typedArray.getString(R.styleable.MessageRecyclerView_messageNullText);
                // getString returns null for an absent attribute, so fall back to the built-in
                // text.
                if (nullText == null)
                    nullText = DEFAULT_MESSAGE_NULL_TEXT;
                failText = typedArray.getString(R.styleable.MessageRecyclerView_messageFailText);
                if (failText == null)
                    failText = DEFAULT_MESSAGE_FAIL_TEXT;
            } else {
                isCustomMessage = true;
            }
            typedArray.recycle();
        } else {
            // No XML attributes, as when built in code: use every default.
            messageLayoutId = DEFAULT_MESSAGE_LAYOUT_ID;
            listLayoutId = DEFAULT_LIST_LAYOUT_ID;
            nullIcon = DEFAULT_MESSAGE_NULL_ICON;
            failIcon = DEFAULT_MESSAGE_FAIL_ICON;
            nullText = DEFAULT_MESSAGE_NULL_TEXT;
            failText = DEFAULT_MESSAGE_FAIL_TEXT;
        }
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        // Inflating against this view without attaching yields FrameLayout.LayoutParams from the
        // XML, which the cast below relies on.
        messageView = inflater.inflate(messageLayoutId, this, false);
        listView = inflater.inflate(listLayoutId, this, false);

        if (!isCustomMessage) {
            // The default message layout must provide both ids, because showNull and showFail
            // write to these views.
            icon = messageView.findViewById(R.id.MessageIcon);
            text = messageView.findViewById(R.id.MessageText);
        }

        addView(messageView);
        // Added last, the list layout is drawn above the message page.
        addView(listView);

        //调整messageView的位置
        LayoutParams params = (LayoutParams) messageView.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // With vertical centring, FrameLayout subtracts the bottom margin from the top offset, so
        // the message sits 30dp above true centre.
        params.bottomMargin = DensityUtil.dp2px(getContext(), 30);
        messageView.setLayoutParams(params);
    }

    public void showList() {
        // The list layout itself is never hidden; only the message page is toggled.
        messageView.setVisibility(GONE);
    }

    public void showNull() {
        messageView.setVisibility(VISIBLE);
        // A custom message layout is only made visible; filling it is left to the caller through
        // getMessageView.
        if (!isCustomMessage) {
            icon.setImageResource(nullIcon);
            text.setText(nullText);
        }
    }

    public void showFail() {
        messageView.setVisibility(VISIBLE);
        if (!isCustomMessage) {
            icon.setImageResource(failIcon);
            text.setText(failText);
        }
    }

    public View getMessageView() {
        return messageView;
    }

    public RecyclerView getRecyclerView() {
        // Looked up on each call; a custom list layout needs a view with this id to give a
        // non-null result.
        return listView.findViewById(R.id.RecyclerView);
    }
}
