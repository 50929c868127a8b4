/*
 * Tests RecyclerViewHelper paging and the row click handling of the adapter on a real activity.
 * Rows is a plain list adapter of strings. ListScreen wires it into the MessageRecyclerView with a
 * page count of 10 and records every page number the helper asks for in asked. The tests feed
 * pages back through loadComplete, let the looper settle, then scroll or touch the list to see
 * what the helper does next.
 */
package com.bellevex.phj.android.widget.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevex.phj.android.R;
import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarActivity;
import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RecyclerViewHelperTest {

    /**
     * insert adds rows at the front, append adds them at the end, and update replaces them all.
     * Each change calls notifyDataSetChanged.
     */
    static class Rows extends BaseAdapter<RecyclerView.ViewHolder, String> {
        private final List<String> datas = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Each row is fixed at 100 px high, which sets how far the scrolls below travel in
            // rows.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // Each holder gets the adapter's click and long-click listeners as they stand when the
            // holder is created.
            return new BaseViewHolder(row, onItemClickListener, onItemLongClickListener) {
                @Override
                public void initView() {
                }
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(datas.get(position));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public String getData(int position) {
            return datas.get(position);
        }

        @Override
        public void insert(List<String> listData) {
            datas.addAll(0, listData);
            notifyDataSetChanged();
        }

        @Override
        public void update(List<String> listData) {
            datas.clear();
            append(listData);
        }

        @Override
        public void clear() {
            datas.clear();
            notifyDataSetChanged();
        }

        @Override
        public void append(List<String> listData) {
            datas.addAll(listData);
            notifyDataSetChanged();
        }

        @Override
        public List<String> getDatas() {
            return datas;
        }
    }

    public static class ListScreen extends BaseToolBarActivity {
        final List<Integer> asked = new ArrayList<>();
        final Rows rows = new Rows();
        RecyclerView list;
        RecyclerViewHelper<String> helper;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_message_recyclerview);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void initView() {
            MessageRecyclerView messageRecyclerView = $(R.id.MessageRecyclerView);
            list = messageRecyclerView.getRecyclerView();
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(rows);
            // The load callback only records currentPage, and a test answers it later through
            // loadComplete.
            helper = new RecyclerViewHelper.Builder(messageRecyclerView, (SwipeRefreshLayout) $(R.id.SwipeRefreshLayout),
                    rows, (currentPage, pageCount) -> asked.add(currentPage)).setPageCount(10).build();
        }

        @Override
        protected void initValue() {
        }

        @Override
        protected void initListener() {
        }

        @Override
        protected void go() {
            // go() runs at the end of setup(), so page 1 is already requested before any test code
            // runs.
            helper.loadDatas();
        }

        @Override
        public void handleMessage(Message message) {
        }
    }

    /**
     * Builds a PageResult from a total page count and a set of rows. With no rows, the list is
     * empty.
     */
    private static PageResult<String> page(int totalPage, String... rows) {
        PageResult<String> result = new PageResult<>();
        result.totalPage = totalPage;
        result.datas = Arrays.asList(rows);
        return result;
    }

    /**
     * Advances the main looper clock by 100 ms and runs whatever falls due, so layout and delayed
     * posts finish.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void loadsPageOneThenTheNextAtTheEndAndStopsAfterTheLastPage() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        assertEquals(Collections.singletonList(1), screen.asked);

        // Ten rows fill a page of 10 with totalPage 2, so the helper expects more. Scrolling 5000
        // px, far past 10 rows of 100 px, must ask for page 2.
        String[] ten = new String[10];
        Arrays.fill(ten, "row");
        screen.helper.loadComplete(page(2, ten));
        settle();
        screen.list.scrollBy(0, 5000);
        assertEquals(Arrays.asList(1, 2), screen.asked);

        // An empty page comes back with totalPage 0: paging ends and the loading row goes.
        screen.helper.loadComplete(page(0));
        settle();
        // The item count stays at the 10 rows, so no loading row is left. Scrolling away and back
        // to the end must not ask for page 3.
        assertEquals(10, screen.list.getAdapter().getItemCount());
        screen.list.scrollBy(0, -300);
        screen.list.scrollBy(0, 5000);
        assertEquals(Arrays.asList(1, 2), screen.asked);
    }

    @Test
    public void aLongPressOnARowIsNotAlsoATap() {
        // The listeners are set before setup(), so the holders created during the first layout
        // already carry them.
        ActivityController<ListScreen> controller = Robolectric.buildActivity(ListScreen.class);
        List<String> events = new ArrayList<>();
        controller.get().rows.setOnItemClickListener((view, position) -> events.add("tap " + position));
        controller.get().rows.setOnItemLongClickListener((view, position) -> events.add("long press " + position));
        ListScreen screen = controller.setup().get();
        screen.helper.loadComplete(page(1, "a", "b"));
        settle();

        View row = screen.list.findViewHolderForAdapterPosition(1).itemView;
        long down = SystemClock.uptimeMillis();
        // The test presses row "b" at position 1, lets 1000 ms of looper time pass, then releases
        // at the same point. Only the long press may be reported, with no tap as well.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        row.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        assertEquals(Collections.singletonList("long press 1"), events);
    }
}
