/*
 * Robolectric tests of the start-up flow: the splash screen forwarding to the main screen, back on
 * the splash, the first-run guide dialog, the standalone guide screen and leaving the main screen
 * with two backs. Each test builds its activities with Robolectric, advances scheduled work with
 * idle, then checks the started intents, whether screens are finishing and the "shared.first.run"
 * preference. That preference is always read with a default of true, so an absent key counts as a
 * first run. The guide tests end with it false. The double-back test sets it false itself, so no
 * guide dialog is in the way.
 */
package com.tortato.zc.casing.view.index;

import static com.tortato.zc.casing.Screens.idle;
import static com.tortato.zc.casing.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bellevex.phj.android.util.SharedPerUtil;
import com.bellevex.phj.android.widget.GuideView;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.view.index.activity.GuideActivity;
import com.tortato.zc.casing.view.index.activity.IndexActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;
import com.tortato.zc.casing.view.main.dialog.GuideDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Every test in this class runs under the Backend rule.
     */
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theSplashOpensTheMainScreenOnTheHomeTab() {
        IndexActivity splash = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The splash is given 2000 ms of scheduled time before the main screen is expected to have
        // been started and the splash to be finishing.
        idle(2000);
        Intent next = started(MainActivity.class);
        assertTrue(splash.isFinishing());

        // The main screen is built from the Intent returned by started, so it receives whatever
        // the splash put into it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1000);
        // Index 0 is the home tab, and its fragment must actually be visible, not just selected.
        assertEquals(0, main.getSelectedIndex());
        assertTrue(main.getItem(0).getFragment().isVisible());
    }

    @Test
    public void backOnTheSplashClosesItAndNothingOpens() {
        IndexActivity splash = Robolectric.buildActivity(IndexActivity.class).setup().get();
        splash.onBackPressed();
        // This idles longer than the 2000 ms the forwarding test needs, so a delayed forward still
        // pending after back would have fired and been caught below.
        idle(3000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theGuideShowsOnTheFirstStartOnlyAndTheNavBarKeepsItsHeight() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 600 ms of idling comes before the guide dialog is looked up among the fragments.
        idle(600);
        GuideDialog guide = guideOf(first);
        ViewPager pager = ((GuideView) guide.getDialog().findViewById(R.id.GuideView)).getViewPager();
        // Item 3 is not yet the end, so the dialog must still be showing.
        pager.setCurrentItem(3);
        assertTrue(guide.getDialog().isShowing());
        // Moving to item 4 ends the guide; idle(0) then runs the work this posts, after which the
        // dialog is gone and the preference is false.
        pager.setCurrentItem(4);
        idle(0);
        assertFalse((boolean) SharedPerUtil.get(MyApplication.getInstance(), "shared.first.run", true));
        assertNull(guideOf(first));
        // The bar height from the first start, when the guide was shown, is kept to compare with a
        // start where no guide shows.
        int firstHeight = first.findViewById(R.id.CentreMenu).getLayoutParams().height;

        // A second main screen in the same test sees the preference left false by the first, so no
        // guide is added.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(600);
        assertNull(guideOf(again));
        assertEquals(again.findViewById(R.id.CentreMenu).getLayoutParams().height, firstHeight);
    }

    @Test
    public void theGuideScreenOpensTheMainScreenAtItsEnd() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = ((GuideView) guide.findViewById(R.id.GuideView)).getViewPager();
        // Jumping straight to item 3 without smooth scrolling must not open anything yet.
        pager.setCurrentItem(3, false);
        assertNull(shadowOf(guide).getNextStartedActivity());
        pager.beginFakeDrag();
        // A negative drag of 30% of the page width pulls past the last page; only this overscroll
        // is expected to start the main screen and clear the first-run preference.
        pager.fakeDragBy(-pager.getWidth() * 0.3f);
        pager.endFakeDrag();
        started(MainActivity.class);
        assertTrue(guide.isFinishing());
        assertFalse((boolean) SharedPerUtil.get(guide, "shared.first.run", true));
    }

    @Test
    public void twoBacksWithinTwoSecondsLeaveTheApp() {
        // Turning off the first run keeps the guide dialog from opening over the main screen.
        SharedPerUtil.put(MyApplication.getInstance(), "shared.first.run", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // The first back only shows the expected toast and leaves the screen open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second back comes straight after the first, well inside the two-second window, so
        // the screen finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Scans the fragment manager for a GuideDialog and returns the first one, or null when none is
     * attached; null stands for "dismissed" or "never shown".
     */
    private static GuideDialog guideOf(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof GuideDialog)
                return (GuideDialog) f;
        return null;
    }
}
