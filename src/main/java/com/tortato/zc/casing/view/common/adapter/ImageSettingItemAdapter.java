/*
 * Builds a settings-style menu in a RecyclerView from rows added one at a time: addItem appends an
 * icon-and-text row (type 1) and addDivision appends a separator (type 2). Nothing is redrawn
 * until show or refresh calls notifyDataSetChanged, so a caller adds all rows first and then calls
 * one of them. getItemViewType returns each entry's stored type, which onCreateViewHolder uses to
 * choose the menu-row or divider layout and holder. onBindViewHolder then fills only menu rows,
 * using the entry at the same position.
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

public class ImageSettingItemAdapter extends BaseAdapter<BaseViewHolder, ImageSettingItemAdapter.MenuItem> {

    private LayoutInflater mLayoutInflater;

    /**
     * Created empty in the constructor and grown by addItem and addDivision; its order is the
     * display order.
     */
    private List<MenuItem> menuItems;

    public ImageSettingItemAdapter(Context mContext) {
        menuItems = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(mContext);

    }

    /**
     * Adds a menu row with no message, so its message view is hidden when bound.
     */
    public void addItem(int icon, String text) {
        addItem(icon, text, null);
    }

    // item type 1: menu row, 2: division
    public void addItem(int icon, String text, String message) {
        // Entries are appended, so rows appear in the order addItem and addDivision are called; a
        // new row is not shown until show or refresh.
        menuItems.add(new MenuItem(1, icon, text, message));
    }

    public void addDivision() {
        // The icon, text and message are not read for a divider, because onBindViewHolder binds
        // nothing for its holder.
        menuItems.add(new MenuItem(2, 0, null, null));
    }

    public void show() {
        notifyDataSetChanged();
    }

    @Override
    public List<MenuItem> getDatas() {
        return menuItems;
    }

    @Override
    public MenuItem getData(int position) {
        return menuItems.get(position);
    }

    @Override
    public void append(List<MenuItem> menuItems) {

    }

    @Override
    public void update(List<MenuItem> menuItems) {

    }

    @Override
    public void insert(List<MenuItem> menuItems) {

    }

    @Override
    public void clear() {

    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Any type other than 1 gets the divider layout; addItem and addDivision only ever store 1
        // or 2. Both holders receive the adapter's click listener.
        if (viewType == 1) {
            View mView = mLayoutInflater.inflate(R.layout.item_setting_menu, parent, false);
            holder = new MenuItemViewHolder(mView, onItemClickListener);
        } else {
            View mView = mLayoutInflater.inflate(R.layout.item_setting_division, parent, false);
            holder = new MenuDivisionViewHolder(mView, onItemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Dispatch is by holder class, which matches the view type onCreateViewHolder chose for
        // the same position.
        if (holder instanceof MenuItemViewHolder) {
            MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
            MenuItem menuItem = menuItems.get(position);
            menuItemHolder.mIcon.setImageResource(menuItem.iconId);
            menuItemHolder.mText.setText(menuItem.text);
            // A null message hides the view with GONE so the row collapses, and the text is reset
            // so a recycled holder keeps nothing from its last row; a holder bound to a row with
            // message "3" and then to one with null shows no message.
            if (menuItem.message == null) {
                menuItemHolder.mMessage.setVisibility(View.GONE);
                menuItemHolder.mMessage.setText("");
            } else {
                menuItemHolder.mMessage.setVisibility(View.VISIBLE);
                menuItemHolder.mMessage.setText(menuItem.message);
            }
        } else if (holder instanceof MenuDivisionViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the 1 or 2 stored on the MenuItem; RecyclerView passes it to onCreateViewHolder
        // as viewType.
        return getData(position).type;
    }

    /**
     * One menu entry; type selects the row kind, and for dividers the other fields are not read.
     * As a non-static inner class, each instance is tied to an adapter instance.
     */
    public class MenuItem {

        public int type;

        /**
         * A drawable resource id, passed to setImageResource when the row is bound.
         */
        public int iconId;

        public String text;

        public String message;

        public MenuItem(int type, int iconId, String text, String message) {
            this.type = type;
            this.iconId = iconId;
            this.text = text;
            this.message = message;
        }
    }

    public static class MenuItemViewHolder extends BaseViewHolder {


        public ImageView mIcon;
        public TextView mText;
        public TextView mMessage;


        public MenuItemViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
        }

        @Override
        public void initView() {
            mIcon = $(R.id.Icon);
            mText = $(R.id.Text);
            mMessage = $(R.id.Message);
        }


    }


    public static class MenuDivisionViewHolder extends BaseViewHolder {


        public MenuDivisionViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
        }

        @Override
        public void initView() {

        }


    }
}
