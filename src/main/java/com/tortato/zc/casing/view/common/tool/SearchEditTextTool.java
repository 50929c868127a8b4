/*
 * Wires an inflated search bar layout: its text field, search label, loading indicator and close
 * icon. A tap on the search label locks the field, shows the indicator and passes the trimmed text
 * to OnSearchListener.startSearch. The caller must then call searchComplete to unlock the bar.
 * Emptying the text, with the close icon or by hand, resets the bar and calls searchInit.
 * isSearchIng is true between a search tap and the next reset.
 */
package com.tortato.zc.casing.view.common.tool;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevex.phj.android.widget.progressindicator.AVLoadingIndicatorView;
import com.tortato.zc.casing.R;

public class SearchEditTextTool {

    private RelativeLayout view;
    private OnSearchListener onSearchListener;

    private EditText mSearchText;
    private TextView mSTextview;
    /**
     * 判断是否是搜索中状态
     */
    private boolean isSearchIng;
    private AVLoadingIndicatorView mIndicator;
    private ImageView mClose;



    private AddressSearchIng addressSearchIng;

    public SearchEditTextTool(RelativeLayout view) {
        isSearchIng = false;
        this.view = view;

        mSearchText = view.findViewById(R.id.SearchText);
        mIndicator = view.findViewById(R.id.Indicator);
        // A search starts only from this tap. The listener gets trimmed text, so "  ab " is sent
        // as "ab", and an empty field still sends an empty key.
        mSTextview=view.findViewById(R.id.search_textview);
        mSTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearchIng=true;
                mIndicator.setVisibility(View.VISIBLE);
                // The field stays disabled until searchComplete runs or the text is emptied.
                mSearchText.setEnabled(false);
                if (onSearchListener != null)
                    onSearchListener.startSearch(mSearchText.getText().toString().trim());
            }
        });
        mClose = view.findViewById(R.id.Close);
        addressSearchIng = new AddressSearchIng();
        mSearchText.addTextChangedListener(addressSearchIng);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which resets the bar and calls searchInit.
                mSearchText.setText("");
            }
        });

    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * Also goes through the watcher, so an empty key resets the bar just as the close icon does.
     */
    public void setKey(String key) {
        mSearchText.setText(key);
    }

    /**
     * 查询动作完成后使用
     */
    public void searchComplete() {
        mIndicator.setVisibility(View.GONE);
        // The close icon is shown only here; the watcher hides it again once the text is empty.
        mClose.setVisibility(View.VISIBLE);
        mSearchText.setEnabled(true);
        isSearchIng = false;
    }

    public interface OnSearchListener {
        void startSearch(String key);

        /**
         * Called every time the text becomes empty, so the host can restore its initial state.
         */
        void searchInit();
    }

    class AddressSearchIng implements TextWatcher {

        public AddressSearchIng() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mSearchText.getText().length() > 0) {
                if (!isSearchIng) {

                }
            } else {
                // Empty text undoes what a search tap set: the indicator is hidden, the field
                // re-enabled and the flag cleared, and the close icon is hidden as well.
                if (onSearchListener != null) onSearchListener.searchInit();
                mIndicator.setVisibility(View.GONE);
                mClose.setVisibility(View.GONE);
                mSearchText.setEnabled(true);
                isSearchIng = false;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
