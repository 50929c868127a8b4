/*
 * Robolectric tests cover the help screens against the Backend rule's server: common problems and
 * their answers, the customer service hotline, and submitting feedback. Screens are reached from
 * the home grid through fromGrid, which starts MainActivity once per test and keeps it in the main
 * field. Only the customer service test logs in, and it reaches its screen from the my tab. Lists
 * and texts filled by server answers are awaited with Backend.idleUntil before they are read.
 */
package com.tortato.zc.casing.view.functional.system;

import static com.tortato.zc.casing.Screens.idle;
import static com.tortato.zc.casing.Screens.open;
import static com.tortato.zc.casing.Screens.row;
import static com.tortato.zc.casing.Screens.startMain;
import static com.tortato.zc.casing.Screens.tapForSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevex.phj.android.util.SharedPerUtil;
import com.bellevex.phj.android.widget.GridMenusView;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.view.functional.system.activity.CommonProblemActivity;
import com.tortato.zc.casing.view.functional.system.activity.CustomerServiceActivity;
import com.tortato.zc.casing.view.functional.system.activity.MessageDetailsActivity;
import com.tortato.zc.casing.view.functional.system.activity.SubmitOpinionActivity;
import com.tortato.zc.casing.view.functional.system.activity.SystemSettingActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Null at the start of each test, because JUnit builds a new instance per test; fromGrid then
     * reuses it within the test.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The flag is set on the Robolectric application before any activity starts.
        SharedPerUtil.put(RuntimeEnvironment.getApplication(), "shared.first.run", false);
    }

    @Test
    public void commonProblemsListTheFaqAndOpenAnAnswer() {
        // Grid index 6 opens the common problems.
        CommonProblemActivity problems = fromGrid(6, CommonProblemActivity.class);
        RecyclerView list = ((MessageRecyclerView) problems.findViewById(R.id.MessageRecyclerView)).getRecyclerView();
        // Rows appear only after the server answers, so the test waits for the first child.
        Backend.idleUntil(() -> list.getChildCount() > 0);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Title);
        assertEquals("油卡可以转让吗", first.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a problem opens its answer in MessageDetailsActivity, filled once its fetch
        // answers.
        MessageDetailsActivity answer = open(MessageDetailsActivity.class);
        TextView content = answer.findViewById(R.id.Content);
        Backend.idleUntil(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().startsWith("油卡可以转让吗：请到附近加油站或拨打客服热线咨询。"));

        // settings → 帮助 and 反馈 open the same screens
        SystemSettingActivity settings = fromGrid(7, SystemSettingActivity.class);
        // In the settings list, row 5 opens common problems and row 6 opens feedback.
        RecyclerView rows = settings.findViewById(R.id.RecyclerView);
        rows.findViewHolderForAdapterPosition(5).itemView.performClick();
        open(CommonProblemActivity.class);
        rows.findViewHolderForAdapterPosition(6).itemView.performClick();
        open(SubmitOpinionActivity.class);
    }

    @Test
    public void customerServiceShowsTheHotlineAndDialsIt() {
        // The login result is not checked here.
        Backend.login("13800000001", "123456");
        main = startMain().get();
        main.select(3);
        idle(0);
        // Row 8 of the my tab list opens customer service.
        row(main.getItem(3).getFragment().getView().findViewById(R.id.RecyclerView), 8).performClick();
        CustomerServiceActivity service = open(CustomerServiceActivity.class);
        TextView hotline = service.findViewById(R.id.customerServicePhoneNumber);
        Backend.idleUntil(() -> hotline.getText().length() > 0);
        assertEquals("客服电话400-800-1234", hotline.getText().toString());
        // Tapping the number starts an ACTION_DIAL intent whose data is the tel: URI of the shown
        // number.
        hotline.performClick();
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void feedbackIsSubmittedAndStoredButNotWhenBlank() {
        // Grid index 5 opens feedback.
        SubmitOpinionActivity opinion = fromGrid(5, SubmitOpinionActivity.class);
        EditText text = opinion.findViewById(R.id.Opinion);
        TextView left = opinion.findViewById(R.id.TextSize);
        // Both empty and all-space text are refused with the empty-content message.
        for (String blank : new String[]{"", "   "}) {
            text.setText(blank);
            assertEquals("内容不能为空", tapForSnackbar(opinion, R.id.Submit));
        }
        // 205 characters are cut to the 200 limit, so the counter shows 0 left.
        text.setText(new String(new char[205]).replace('\0', '油'));
        assertEquals(200, text.getText().length());
        assertEquals("还可以输入0字", left.getText().toString());

        text.setText("加油站的洗车服务很好");
        // Ten characters leave 200 − 10 = 190.
        assertEquals("还可以输入190字", left.getText().toString());
        assertEquals("提交成功", tapForSnackbar(opinion, R.id.Submit));
        // Reads the server's stored opinions by reflection from its "opinions" field; the
        // submitted text must be the first entry.
        List<Map<String, String>> stored = ReflectionHelpers.getField(backend.server(), "opinions");
        assertEquals("加油站的洗车服务很好", stored.get(0).get("content"));
        // The screen finishes after a delay, so the clock is advanced 1000 ms first.
        idle(1000);
        assertTrue(opinion.isFinishing());
    }

    /** A screen from the home grid's item at index (意见 5, 帮助 6, 设置 7). */
    private <T extends Activity> T fromGrid(int index, Class<T> screen) {
        // Starts MainActivity only once, so later grid taps in the same test use the same screen.
        if (main == null) main = startMain().get();
        ((GridMenusView) main.findViewById(R.id.GridMenusView)).getItem(index).performClick();
        return open(screen);
    }
}
