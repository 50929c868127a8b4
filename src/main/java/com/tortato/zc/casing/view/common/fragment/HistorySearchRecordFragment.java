/*
 * Shows a list of past search strings for one integer type, with an empty state and a label that
 * clears all records. The presenter, created in onCreate and reached through $p, loads, adds and
 * clears records for the type read from the fragment arguments. It answers through
 * loadHistorySearchRecords and emptyIngHistorySearchRecords. initView must run before initValue,
 * because the adapter is attached to the recycler view found there, and initListener needs that
 * adapter. Row taps go out through OnRecordClickListener, and the list reloads each time the
 * fragment is shown again.
 */
package com.tortato.zc.casing.view.common.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellevex.phj.android.app.fragment.BaseForPresenterFragment;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.bellevex.phj.android.widget.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.gc.materialdesign.widgets.Dialog;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.presenter.common.IHistorySearchRecordPresenter;
import com.tortato.zc.casing.presenter.common.impl.HistorySearchRecordPresenter;
import com.tortato.zc.casing.view.common.adapter.HistorySearchRecordAdapter;
import com.tortato.zc.casing.view.common.iv.IHistorySearchRecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * HistorySearchRecordFragment
 * 用作历史搜索记录
 */
public class HistorySearchRecordFragment extends BaseForPresenterFragment<IHistorySearchRecordPresenter>
        implements IHistorySearchRecordView {

    /**
     * Record category from the "Type" argument; every presenter call passes it, so each search
     * context keeps its own history.
     */
    private int type;

    private HistorySearchRecordAdapter mAdapter;
    /**
     * Optional host callback; row taps are dropped while it is null.
     */
    private OnRecordClickListener onRecordClickListener;

    //View
    private MessageRecyclerView mMessageRecyclerView;
    /**
     * Clickable label that opens the clear-all confirmation dialog.
     */
    private TextView mEmptyIng;
    /**
     * Hidden whenever a load returns no records or the records are cleared; shown again on a
     * non-empty load.
     */
    private FrameLayout mRecordLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Hands the base class a presenter bound to this fragment as its view; later calls reach
        // it through $p.
        super.onCreate(savedInstanceState, new HistorySearchRecordPresenter(this, getContext()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads when the fragment becomes visible, so records added while it was hidden appear;
        // hiding loads nothing.
        if (!hidden)
            $p.getHistorySearchRecords(type);
        super.onHiddenChanged(hidden);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, layout params from the container are not applied to the inflated
        // root.
        return super.onCreateView(inflater.inflate(R.layout.fragment_common_history_search_record, null));
    }

    @Override
    protected void initView() {
        //通用
        mMessageRecyclerView = $(R.id.MessageRecyclerView);
        //Value
        mEmptyIng = $(R.id.EmptyIng);
        mRecordLayout = $(R.id.HistorySearchLayout);

        // Rows live in the RecyclerView wrapped by MessageRecyclerView, which also switches
        // between the list and the empty view below.
        mRecyclerView = mMessageRecyclerView.getRecyclerView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Size-1 divider in the line_border colour, also drawn above the first row.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.line_border)
                .size(1)
                .showFirstDivider()
                .build());
        // Fixed size lets the recycler view skip relayout of itself when only its item contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initValue() {
        //获取类型
        type = arguments.getInt("Type");
        //Adapter
        mAdapter = new HistorySearchRecordAdapter(getContext(), new ArrayList<String>());
        mRecyclerView.setAdapter(mAdapter);
        //初始化数据
        $p.getHistorySearchRecords(type);
    }

    @Override
    protected void initListener() {
        // The position indexes the adapter's current data, so the string passed out is the one
        // shown in that row.
        mAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (onRecordClickListener != null)
                    onRecordClickListener.onRecordClick(mAdapter.getData(position));
            }
        });
        mEmptyIng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing needs confirmation: only the accept button reaches the presenter, and
                // closing the dialog any other way keeps the records.
                Dialog dialog = new Dialog(getActivity(), "提示", "您确定要清空历史搜索吗？");
                dialog.setAcceptButton("清空");
                dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list changes only when the presenter answers with
                        // emptyIngHistorySearchRecords.
                        $p.clearHistorySearchRecords(type);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public <T> T getValue(int what) {
        return null;
    }

    /**
     * Entry point for the host to record a search under this fragment's type; the list is not
     * redrawn here but on the next load, for example when the fragment is shown again.
     */
    public void addHistorySearchRecord(String value) {
        $p.addHistorySearchRecord(type, value);
    }

    @Override
    public void loadHistorySearchRecords(List<String> records) {
        // records must be non-null. A zero-size list hides the record layout and shows the empty
        // view, while three records bring both back. The adapter gets the list in both cases, so
        // stale rows go away.
        if (records.size() == 0) {
            mRecordLayout.setVisibility(View.GONE);
            mMessageRecyclerView.showNull();
        } else {
            mRecordLayout.setVisibility(View.VISIBLE);
            mMessageRecyclerView.showList();
        }
        mAdapter.update(records);
    }

    @Override
    public void emptyIngHistorySearchRecords() {
        // Clears the adapter locally instead of reloading, then applies the same empty state as a
        // zero-size load.
        mAdapter.clear();
        mRecordLayout.setVisibility(View.GONE);
        mMessageRecyclerView.showNull();
    }

    public void setOnRecordClickListener(OnRecordClickListener onRecordClickListener) {
        this.onRecordClickListener = onRecordClickListener;
    }

    /**
     * Lets the host receive the tapped search string.
     */
    public interface OnRecordClickListener {
        void onRecordClick(String data);
    }
}
