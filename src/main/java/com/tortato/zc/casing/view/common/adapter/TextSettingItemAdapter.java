/*
 * Builds a list of labelled value rows with optional separators in a RecyclerView. addItem appends
 * a text row (type 1) with a label, a value and a flag for the right-hand icon, addDivision
 * appends a separator (type 2), and refresh redraws once rows are in place. getItemViewType hands
 * each entry's type to onCreateViewHolder to choose the row or divider layout, and
 * onBindViewHolder fills text rows only. clear empties the list and redraws, so a caller can
 * rebuild the rows with clear, then addItem and addDivision, then refresh.
 */
package com.tortato.zc.casing.view.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;

import java.util.ArrayList;
import java.util.List;

public class TextSettingItemAdapter extends BaseAdapter<BaseViewHolder, TextSettingItemAdapter.UserItem> {
    private LayoutInflater mLayoutInflater;

    /**
     * Owned by the adapter, grown by addItem and addDivision and emptied by clear; list order is
     * display order.
     */
    private List<UserItem> userItems;

    public TextSettingItemAdapter(Context mContext) {
        userItems = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void addItem(String text, String value) {
        // Defaults to showing the right-hand icon.
        addItem(text, value, true);
    }

    // item type 1: text row, 2: division
    public void addItem(String text, String value, boolean isShowRight) {
        // Added rows stay off screen until refresh or another notify call.
        userItems.add(new UserItem(1, text, value, isShowRight));
    }

    public void addDivision() {
        // The label, value and flag are not read for a divider, because onBindViewHolder binds
        // nothing for its holder.
        userItems.add(new UserItem(2, null, null, false));
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public List<UserItem> getDatas() {
        return userItems;
    }

    @Override
    public UserItem getData(int position) {
        return userItems.get(position);
    }

    @Override
    public void append(List<UserItem> menuItems) {

    }

    @Override
    public void update(List<UserItem> menuItems) {

    }

    @Override
    public void insert(List<UserItem> menuItems) {

    }

    @Override
    public void clear() {
        // Notifying right after emptying removes every row from view at once.
        userItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Type 1 uses item_user_item; any other type, which addDivision sets to 2, uses
        // item_setting_division.
        if (viewType == 1) {
            View mView = mLayoutInflater.inflate(R.layout.item_user_item, parent, false);
            holder = new UserItemViewHolder(mView, onItemClickListener);
        } else {
            View mView = mLayoutInflater.inflate(R.layout.item_setting_division, parent, false);
            holder = new MenuDivisionViewHolder(mView, onItemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof UserItemViewHolder) {
            UserItemViewHolder userItemHolder = (UserItemViewHolder) holder;
            UserItem userItem = userItems.get(position);
            userItemHolder.mText.setText(userItem.text);
            // Both branches set visibility because holders are recycled; INVISIBLE keeps the
            // icon's space in the row even when it is hidden.
            if (userItem.isShowRight) {
                userItemHolder.mRightIcon.setVisibility(View.VISIBLE);
            } else {
                userItemHolder.mRightIcon.setVisibility(View.INVISIBLE);
            }
            // The value is set on every bind, null included, so a recycled holder never shows the
            // previous row's value.
            userItemHolder.mValue.setText(userItem.value);
        } else if (holder instanceof MenuDivisionViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        return userItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the stored 1 or 2 that onCreateViewHolder switches on.
        return getData(position).type;
    }

    /**
     * One list row; for dividers only type is read.
     */
    public class UserItem {

        public int type;
        public String text;
        public String value;
        public boolean isShowRight;

        public UserItem(int type, String text, String value, boolean isShowRight) {
            this.type = type;
            this.text = text;
            this.value = value;
            this.isShowRight = isShowRight;
        }
    }

    public static class UserItemViewHolder extends BaseViewHolder {


        public TextView mText;
        public TextView mValue;
        public ImageView mRightIcon;


        public UserItemViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
        }

        @Override
        public void initView() {
            mText = $(R.id.Text);
            mValue = $(R.id.Value);
            // The right-hand icon is looked up under the id view1 in item_user_item.
            mRightIcon = $(R.id.view1);
        }


    }


    /**
     * Holder for separator rows; initView looks up nothing because dividers carry no data.
     */
    public static class MenuDivisionViewHolder extends BaseViewHolder {


        public MenuDivisionViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
        }

        @Override
        public void initView() {

        }


    }
}
