package com.tortato.zc.casing.view.functional.integral;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortato.zc.casing.R;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Taps, waits and reads on the real screens of the points and mall jobs. */
final class Ui {
    private Ui() {
    }

    /** Runs the main looper in 16 ms frames (layout, server answers, animations) until done, for at most 10 s. */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
            frame();
    }

    /** Lets ten frames pass. */
    static void settle() {
        for (int i = 0; i < 10; i++)
            frame();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The screen the activity started last, built and started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row at an adapter position once it shows text (not the loading row), scrolled into view. */
    static View row(RecyclerView list, int position) {
        until(() -> !texts(shown(list, position)).isEmpty());
        return shown(list, position);
    }

    /** The row at an adapter position scrolled into view, or null while the list is shorter. */
    static View shown(RecyclerView list, int position) {
        if (list.getAdapter().getItemCount() <= position)
            return null;
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Scrolls the list to its end, as a finger does, which asks for the next page. */
    static void scrollToEnd(RecyclerView list, boolean horizontal) {
        list.scrollBy(horizontal ? 100000 : 0, horizontal ? 0 : 100000);
    }

    /**
     * What a pull at the top of the list ends in: the layout turns refreshing and calls its
     * listener (the drag itself ends in a view animation Robolectric does not finish).
     */
    static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.ToolBar)).getMenu().performIdentifierAction(id, 0);
    }

    /** The texts shown in a view and its children, in layout order. */
    static List<String> texts(View view) {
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

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar showing in the activity, or null. */
    static String snackbar(Activity activity) {
        TextView view = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }
}
