/*
 * Robolectric tests for the base screens: the toolbar activity with a centred title, menu and back
 * arrow; the bottom navigation with left, right and centre tabs that each hold a fragment; the
 * loading dialog; and the action sheet. Small activity and fragment subclasses are declared
 * inside, so each base class is driven through its own initView, initListener and go hooks. idle()
 * flushes the main looper after each step that posts work, so the asserts read the state only
 * after that work has run.
 */
package com.bellevex.phj.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellevex.phj.android.R;
import com.bellevex.phj.android.app.activity.bottomnav.BaseCenterMenuBottomNavActivity;
import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarActivity;
import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.app.fragment.BaseFragment;
import com.bellevex.phj.android.app.util.ActionSheetUtil;
import com.bellevex.phj.android.app.util.LoadDialogManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseScreensTest {

    /**
     * Minimal toolbar screen with the centred title "Stations" and one always-shown menu item with
     * id 1. Its click listener records the tapped item's title in clicked, so a test can check
     * which item fired.
     */
    public static class ToolbarScreen extends BaseToolBarActivity {
        final AtomicReference<String> clicked = new AtomicReference<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_recyclerview);
        }

        @Override
        protected void initView() {
            setTitle(TitleType.Center, "Stations");
            addMenu(1, 1, 1, "Search", MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        @Override
        protected void initValue() {
        }

        @Override
        protected void initListener() {
            // Returning true marks the menu click as handled.
            setOnMenuItemClickListener(item -> {
                clicked.set(item.getTitle().toString());
                return true;
            });
        }

        @Override
        protected void go() {
        }

        @Override
        public void handleMessage(Message message) {
        }
    }

    /**
     * Empty fragment used as the content of every tab. It hands a bare FrameLayout to the base
     * class's onCreateView.
     */
    public static class Page extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return super.onCreateView(new FrameLayout(inflater.getContext()));
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initValue() {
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
    }

    /**
     * Has two side tabs, Home at index 0 and Mine at index 1, plus an image centre tab. go()
     * selects index 0, so Home is the tab shown after setup.
     */
    public static class NavScreen extends BaseCenterMenuBottomNavActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(56, 10, new ColorDrawable(Color.WHITE));
        }

        @Override
        protected void initView() {
            addLeftItem(new BuilderItem(new Page(), "Home", R.mipmap.message_list).build());
            addRightItem(new BuilderItem(new Page(), "Mine", R.mipmap.message_list).build());
            setCenterItem(new BuilderCenterItem(new Page(), CenterItemType.IMAGE).setNormalImageResId(R.mipmap.messge_fail).build());
        }

        @Override
        protected void initValue() {
        }

        @Override
        protected void initListener() {
        }

        @Override
        protected void go() {
            select(0);
        }

        @Override
        public void handleMessage(Message message) {
        }
    }

    /**
     * Replaces the tabs with one left tab and a centre tab of type VIEW. That centre tab supplies
     * its own views for the normal and the selected state, while onCreate and go() are inherited.
     */
    public static class ViewCentreNavScreen extends NavScreen {
        @Override
        protected void initView() {
            addLeftItem(new BuilderItem(new Page(), "Home", R.mipmap.message_list).build());
            setCenterItem(new BuilderCenterItem(new Page(), CenterItemType.VIEW)
                    .setNormalView(new View(this)).setSelectedView(new View(this)).build());
        }
    }

    /**
     * Runs every task queued on the main looper, so work posted by a tap or a lifecycle step is
     * done before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolbarScreenShowsTitleMenuAndABackArrowThatFinishes() {
        // With the "EnableBack" extra set, the toolbar is expected to carry a navigation icon,
        // which is checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolbarScreen.class).putExtra("EnableBack", true);
        ToolbarScreen screen = Robolectric.buildActivity(ToolbarScreen.class, intent).setup().get();
        idle();
        Toolbar toolbar = screen.findViewById(R.id.ToolBar);
        TextView title = screen.findViewById(R.id.Title);
        assertEquals("Stations", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());

        assertEquals(1, toolbar.getMenu().size());
        // Fires menu id 1 as a tap would, so the listener set in initListener records "Search".
        toolbar.getMenu().performIdentifierAction(1, 0);
        assertEquals("Search", screen.clicked.get());

        assertNotNull(toolbar.getNavigationIcon());
        // The navigation arrow is an ImageButton child of the toolbar. Clicking each such child
        // taps it, and the screen must then be finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void centreMenuNavSwitchesFragmentsAndLetsTheListenerVetoATab() {
        // setup() runs create, start and resume, so go() has already selected tab 0 when the first
        // asserts run.
        NavScreen screen = Robolectric.buildActivity(NavScreen.class).setup().get();
        idle();
        assertTrue(screen.getItem(0).getFragment().isVisible());
        assertFalse(screen.getItem(1).getFragment().isVisible());

        screen.getMenu(1).performClick();
        idle();
        assertEquals(1, screen.getSelectedIndex());
        assertFalse(screen.getItem(0).getFragment().isVisible());
        assertTrue(screen.getItem(1).getFragment().isVisible());

        // The listener vetoes index 0 by returning false from onSelectBefore. The tap below must
        // therefore leave tab 1 selected and Home hidden.
        screen.setOnNavSelectedListener(new BaseCenterMenuBottomNavActivity.OnNavSelectedListener() {
            @Override
            public boolean onSelectBefore(int index) {
                return index != 0;
            }

            @Override
            public void onSelected(int index) {
            }

            @Override
            public void onSelectedCenter() {
            }
        });
        screen.getMenu(0).performClick();
        idle();
        assertEquals(1, screen.getSelectedIndex());
        assertFalse(screen.getItem(0).getFragment().isVisible());
    }

    @Test
    public void centreMenuNavKeepsTheSelectedTabWhenRecreated() {
        // Tab 1 is picked before recreate(). The new activity must restore that tab instead of the
        // go() default of 0, and must still switch back to 0 when tapped.
        ActivityController<NavScreen> controller = Robolectric.buildActivity(NavScreen.class).setup();
        controller.get().getMenu(1).performClick();
        idle();
        NavScreen screen = controller.recreate().get();
        idle();
        assertEquals(1, screen.getSelectedIndex());
        assertTrue(screen.getItem(1).getFragment().isVisible());
        assertFalse(screen.getItem(0).getFragment().isVisible());

        screen.getMenu(0).performClick();
        idle();
        assertTrue(screen.getItem(0).getFragment().isVisible());
    }

    @Test
    public void aCentreViewCanBeTappedAgainWhileSelected() {
        ViewCentreNavScreen screen = Robolectric.buildActivity(ViewCentreNavScreen.class).setup().get();
        idle();
        // The centre item holds a normal and a selected view. Whichever one is attached under
        // CentreMenu shows the current state.
        BaseCenterMenuBottomNavActivity.CenterItem centre = screen.getCenterItem();
        centre.normalView.performClick();
        idle();
        // A second tap on the already selected view must keep the centre fragment shown and the
        // selected view in place.
        centre.selectedView.performClick();
        idle();
        assertTrue(centre.getFragment().isVisible());
        assertSame(screen.findViewById(R.id.CentreMenu), centre.selectedView.getParent());

        // Picking a side tab must swap the normal view back under CentreMenu and hide the centre
        // fragment.
        screen.getMenu(0).performClick();
        idle();
        assertSame(screen.findViewById(R.id.CentreMenu), centre.normalView.getParent());
        assertFalse(centre.getFragment().isVisible());
    }

    @Test
    public void loadDialogShowsAndCloses() {
        ToolbarScreen screen = Robolectric.buildActivity(ToolbarScreen.class).setup().get();
        // showLoading opens a dialog holding the default Indicator view, and closeLoading must
        // dismiss that same dialog.
        screen.showLoading();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.Indicator));
        screen.closeLoading();
        assertFalse(dialog.isShowing());

        // A caller's own load view is the one the dialog shows.
        TextView custom = new TextView(screen);
        // The view supplied to showLoading is placed in the dialog, so its root view must be the
        // dialog window's decor view.
        LoadDialogManage.getNewInstance(screen).showLoading(() -> custom);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(ShadowDialog.getLatestDialog().getWindow().getDecorView(), custom.getRootView());
    }

    @Test
    public void actionSheetSlidesUpAndReportsTheTappedItemsText() {
        ToolbarScreen screen = Robolectric.buildActivity(ToolbarScreen.class).setup().get();
        AtomicReference<String> picked = new AtomicReference<>();
        // Builds a two-item sheet whose click callback stores the tapped item's text in picked.
        new ActionSheetUtil.Builder(screen).setItems(new String[]{"Camera", "Album"})
                .setOnActionSheetItemClick(picked::set).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The sheet window uses the bottom-to-top animation style.
        assertEquals(R.style.AlertDialogBottomToTopAnimation, dialog.getWindow().getAttributes().windowAnimations);

        ArrayList<View> found = new ArrayList<>();
        // The item is found by its text, so the test does not depend on the sheet's layout ids.
        // Tapping it must report "Album" and close the dialog.
        dialog.getWindow().getDecorView().findViewsWithText(found, "Album", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertEquals("Album", picked.get());
        assertFalse(dialog.isShowing());
    }
}
