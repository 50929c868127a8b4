/*
 * Drives the message centre through Robolectric activities against the Backend rule and checks
 * three flows. The first test pages the notice tab from 15 to 17 rows on scroll and back to 15 on
 * pull-to-refresh, opens a notice's content, and reads the activity tab and the logged-out
 * personal tab. The second pushes two messages for a logged-in user and follows the unread badges
 * on the home grid, the tab headers and the list rows as each message is read. The third checks
 * that only a login by a different account hides the home badge. The private helpers find each
 * tab's RecyclerView through getFragment(tab), wait for asynchronous loads with Backend.idleUntil,
 * and read titles and badges from bound view holders.
 */
package com.tortato.zc.casing.view.functional.system;

import static com.tortato.zc.casing.Screens.logIn;
import static com.tortato.zc.casing.Screens.open;
import static com.tortato.zc.casing.Screens.pull;
import static com.tortato.zc.casing.Screens.push;
import static com.tortato.zc.casing.Screens.startMain;
import static com.tortato.zc.casing.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevex.phj.android.util.SharedPerUtil;
import com.bellevex.phj.android.widget.BadgeView;
import com.bellevex.phj.android.widget.GridMenusView;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.view.functional.system.activity.MessageCenterActivity;
import com.tortato.zc.casing.view.functional.system.activity.MessageDetailsActivity;
import com.tortato.zc.casing.view.functional.system.activity.PushMessageDetailsActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Held as a JUnit rule, so it wraps every test. The tests then use its static login and
     * idleUntil, polling for a condition rather than asserting straight after an asynchronous
     * load.
     */
    @Rule
    public final Backend backend = new Backend();
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // Puts false under the first-run key before any activity starts; each test class here does
        // the same in its setUp.
        SharedPerUtil.put(RuntimeEnvironment.getApplication(), "shared.first.run", false);
    }

    @Test
    public void theMessageCentreListsNoticesPagedAndOpensTheirContent() {
        main = startMain();
        main.get().findViewById(R.id.Message).performClick();
        MessageCenterActivity centre = open(MessageCenterActivity.class);
        RecyclerView notices = list(centre, 0);
        assertEquals("公告", tabText(centre, 0));
        assertEquals("系统公告第17期", title(notices, 0));
        // The first page holds 15 rows. Scrolling far past the end loads the next page, and the
        // wait ends once 17 rows are present, two more than before.
        assertEquals(15, rows(notices));
        notices.scrollBy(0, 100000);
        Backend.idleUntil(() -> rows(notices) == 17);
        assertEquals(17, rows(notices));
        // Back at the top before pulling the refresh layout. The refresh reloads only the first
        // page, so the count drops from 17 to 15.
        notices.scrollToPosition(0);
        pull(centre.getFragment(0).getView().findViewById(R.id.SwipeRefreshLayout));
        Backend.idleUntil(() -> rows(notices) == 15);
        assertEquals(15, rows(notices));

        // Row 0 is the newest notice asserted above. Its content loads asynchronously, hence the
        // wait on the text before asserting it.
        notices.findViewHolderForAdapterPosition(0).itemView.performClick();
        MessageDetailsActivity details = open(MessageDetailsActivity.class);
        TextView content = details.findViewById(R.id.Content);
        Backend.idleUntil(() -> content.getText().toString().contains("第17期公告"));
        assertTrue(content.getText().toString().contains("第17期公告：加油站服务时间调整说明。"));

        assertEquals("活动", tabText(centre, 1));
        assertEquals("老带新送积分", title(list(centre, 1), 0));
        // 我的 without a user: the fail view
        TextView mine = centre.getFragment(3).getView().findViewById(com.bellevex.phj.android.R.id.MessageText);
        // The fail view's text uses the widget library's own R id. The fail view shows when its
        // parent is VISIBLE.
        assertEquals("悲剧了！请稍后重试", mine.getText().toString());
        assertEquals(View.VISIBLE, ((View) mine.getParent()).getVisibility());
    }

    @Test
    public void pushedMessagesCountAsUnreadUntilRead() {
        Backend.login("13800000001", "123456");
        main = startMain();
        // The two pushes end up one in tab 2 and one in tab 3, as asserted below, for a total of 2
        // on grid item 4.
        push("1", "16");
        push("2", "101");
        // Pausing and resuming makes the home screen show the new unread count before the badge is
        // read.
        main.pause().resume();
        GridMenusView grid = main.get().findViewById(R.id.GridMenusView);
        assertEquals("2", grid.getItem(4).getBadgeView().getText().toString());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.MessageBadge).getVisibility());

        grid.getItem(4).performClick();
        // Builds the centre from the intent the grid click started, instead of using open, so the
        // test keeps a controller it can pause and resume later.
        ActivityController<MessageCenterActivity> centre = Robolectric.buildActivity(MessageCenterActivity.class,
                started(MessageCenterActivity.class)).setup();
        assertEquals("1", tabBadge(centre.get(), 2));
        assertEquals("1", tabBadge(centre.get(), 3));
        RecyclerView system = list(centre.get(), 2);
        assertEquals("系统消息16", title(system, 0));
        assertEquals(View.VISIBLE, badge(system, 0));
        assertEquals(View.GONE, badge(system, 1));
        // Reading a message hides its row badge at once. The tab badge only clears after the
        // centre is paused and resumed.
        system.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertDetails("系统消息16：油卡服务升级通知。");
        assertEquals(View.GONE, badge(system, 0));
        centre.pause().resume();
        assertNull(tabBadge(centre.get(), 2));
        assertEquals("1", tabBadge(centre.get(), 3));

        RecyclerView mine = list(centre.get(), 3);
        assertEquals("积分到账", title(mine, 0));
        mine.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertDetails("您的加油积分150分已到账。");
        centre.pause().resume();
        assertNull(tabBadge(centre.get(), 3));
        main.pause().resume();
        // With both messages read, the grid item has no badge view at all, not just an empty one.
        assertNull(grid.getItem(4).getBadgeView());
        assertEquals(View.GONE, main.get().findViewById(R.id.MessageBadge).getVisibility());
    }

    @Test
    public void onlyADifferentUserLoggingInClearsTheUnreadCounts() {
        // Logging in again as the same account keeps the unread count. Only a different account's
        // login clears it and hides the badge.
        main = startMain();
        logIn("13800000001", "123456");
        push("1", "16");
        logIn("13800000001", "123456");
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.MessageBadge).getVisibility());
        logIn("13800000002", "123456");
        main.pause().resume();
        assertEquals(View.GONE, main.get().findViewById(R.id.MessageBadge).getVisibility());
    }

    private static void assertDetails(String text) {
        PushMessageDetailsActivity details = open(PushMessageDetailsActivity.class);
        TextView content = details.findViewById(R.id.Content);
        Backend.idleUntil(() -> content.getText().toString().contains(text));
        assertTrue(content.getText().toString().contains(text));
    }

    /**
     * Waits until the tab's list has at least one row, so callers can read row 0 straight away. A
     * tab that stays empty keeps the wait from succeeding.
     */
    private static RecyclerView list(MessageCenterActivity centre, int tab) {
        RecyclerView list = ((MessageRecyclerView) centre.getFragment(tab).getView()
                .findViewById(R.id.MessageRecyclerView)).getRecyclerView();
        Backend.idleUntil(() -> rows(list) > 0);
        return list;
    }

    private static int rows(RecyclerView list) {
        // rows of the list, without the paging's loading row at the end
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int n = adapter.getItemCount();
        // Example: 15 notices plus a footer whose view type is not 0 gives getItemCount 16 and a
        // result of 15. A list whose last row is type 0 is counted as is, and an empty one gives
        // 0.
        return n > 0 && adapter.getItemViewType(n - 1) != 0 ? n - 1 : n;
    }

    /**
     * The row must be laid out, because findViewHolderForAdapterPosition gives null for a row that
     * is not, and this line would then throw.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.Title)).getText().toString();
    }

    private static int badge(RecyclerView list, int row) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.MessageBadge).getVisibility();
    }

    private static String tabText(MessageCenterActivity centre, int tab) {
        TabLayout tabs = centre.findViewById(R.id.id_tablayout);
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(android.R.id.text1)).getText().toString();
    }

    /**
     * Returns the text of the first BadgeView child in the tab's custom view, or null when the tab
     * has none, which is how a cleared tab badge appears.
     */
    private static String tabBadge(MessageCenterActivity centre, int tab) {
        TabLayout tabs = centre.findViewById(R.id.id_tablayout);
        ViewGroup view = (ViewGroup) tabs.getTabAt(tab).getCustomView();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof BadgeView) return ((BadgeView) view.getChildAt(i)).getText().toString();
        }
        return null;
    }
}
