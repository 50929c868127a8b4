package com.tortato.zc.casing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.tortato.zc.casing.view.functional.user.activity.LoginActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Taps, waits and reads on the app's real screens, for the job tests. */
public final class Screens {
    private Screens() {
    }

    /** Runs the paused main looper for ms of its clock. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper in 16 ms frames (layout, server answers, animations) until done, for at most 10 s. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(16);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets layout and animations run for a moment (less than the 5 s between fixes). */
    public static void settle() {
        idle(300);
    }

    /** The main screen, started, once its first second has passed. */
    public static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        return main;
    }

    /** A screen opened on its own, as the app's GoByBack opens it. */
    public static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("EnableBack", true)).setup().get();
    }

    /** The intent the app started last, once there, checked to open the screen. */
    public static Intent started(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the app started last, built and started. */
    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the toolbar's menu item. */
    public static void menu(Activity screen, int id) {
        ((Toolbar) screen.findViewById(R.id.ToolBar)).getMenu().performIdentifierAction(id, 0);
    }

    /** The text view of the snackbar the screen shows last, or null. */
    public static TextView snackView(Activity screen) {
        TextView[] last = new TextView[1];
        find(screen.getWindow().getDecorView(), last);
        return last[0];
    }

    private static void find(View view, TextView[] last) {
        if (view.getId() == android.support.design.R.id.snackbar_text)
            last[0] = (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), last);
    }

    /** The text of the first snackbar the screen shows other than before, once there (null after 10 s). */
    public static String newSnack(Activity screen, TextView before) {
        until(() -> snackView(screen) != null && snackView(screen) != before);
        TextView now = snackView(screen);
        return now == null || now == before ? null : now.getText().toString();
    }

    /** Taps the view and returns the text of the snackbar it brings, once the server has answered. */
    public static String tapForSnackbar(Activity screen, int id) {
        TextView before = snackView(screen);
        screen.findViewById(id).performClick();
        return newSnack(screen, before);
    }

    /** What a pull released past the threshold ends in (the spinner's animation is not run here). */
    public static void pull(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** Logs in on the login screen and waits until the app keeps the user. */
    public static void logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.UserName, phone);
        type(login, R.id.Password, password);
        login.findViewById(R.id.Login).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Backend.idleUntil(() -> phone.equals(app.getSharedPreferences("keys", Context.MODE_PRIVATE).getString("user_name", "")));
    }

    /** A message as the push stand-in hands it to the app's receiver. */
    public static void push(String type, String id) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, "{\"type\":\"" + type + "\",\"id\":\"" + id + "\"}"));
        idle(0);
    }

    /** A GPS fix of the device at the point. */
    public static void locate(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The row at an adapter position once it shows text (not the loading row), scrolled into view. */
    public static View row(RecyclerView list, int position) {
        until(() -> !texts(shown(list, position)).isEmpty());
        return shown(list, position);
    }

    /** The row at an adapter position scrolled into view, or null while the list is shorter. */
    public static View shown(RecyclerView list, int position) {
        if (list.getAdapter().getItemCount() <= position)
            return null;
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Scrolls the list to its end, as a finger does, which asks for the next page. */
    public static void scrollToEnd(RecyclerView list, boolean horizontal) {
        list.scrollBy(horizontal ? 100000 : 0, horizontal ? 0 : 100000);
    }

    /** The texts shown in a view and its children, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE)
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
