package com.elnoren.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.FileOutputStream;

/**
 * Touches the screens of a test as a finger does, on a phone's screen: a tap lands at the middle of
 * the view where it shows, and fails where the view is 0 px, off the screen or under another view.
 * {@link #show} prints each view's size and place and fails on a control that is 0 px or off the
 * screen; with -Dwalk.shots=DIR it also writes a picture of the screen there (native graphics).
 */
public final class ScreenWalk {
    private ScreenWalk() {
    }

    /** Taps the view where it shows on the screen, then runs what the tap set off. */
    public static void tap(Activity activity, View view) throws Exception {
        View decor = activity.getWindow().getDecorView();
        String name = name(view);
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name + " is not shown: " + view.getWidth() + "x" + view.getHeight());
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        if (x < 0 || y < 0 || x >= decor.getWidth() || y >= decor.getHeight()) {
            throw new AssertionError(name + " is off the screen at " + x + "," + y);
        }
        View reached = reached(decor, x, y);
        if (!related(view, reached) && !related(reached, view)) {
            throw new AssertionError(name + " is covered by " + (reached == null ? "nothing that takes touches" : name(reached)));
        }
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartHarness.idle(300);
    }

    /** The view that a touch at the point reaches: the last drawn child under it that takes touches. */
    private static View reached(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int[] at = new int[2];
                child.getLocationOnScreen(at);
                if (child.getVisibility() == View.VISIBLE && x >= at[0] && x < at[0] + child.getWidth()
                        && y >= at[1] && y < at[1] + child.getHeight()) {
                    View inner = reached(child, x, y);
                    if (inner != null) {
                        return inner;
                    }
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean related(View ancestor, View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prints each shown view's size and place on the activity's screen, writes its picture where
     * -Dwalk.shots names a folder, and fails on a control (a view that takes taps) that is 0 px or
     * lies off the screen outside a scrolling list.
     */
    public static void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen " + name + ": " + activity.getClass().getName());
        StringBuilder faults = new StringBuilder();
        print(decor, "  ", decor.getWidth(), decor.getHeight(), false, faults);
        String folder = System.getProperty("walk.shots");
        if (folder != null) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(folder + "/" + name + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        if (faults.length() > 0) {
            throw new AssertionError("on " + name + ":" + faults);
        }
    }

    private static void print(View view, String indent, int width, int height, boolean scrolled, StringBuilder faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        boolean zero = view.getWidth() == 0 || view.getHeight() == 0;
        boolean off = !scrolled && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > width || at[1] + view.getHeight() > height);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText().toString().replace('\n', ' ') + "\"" : "";
        String line = view.getClass().getSimpleName() + " " + name(view) + " " + at[0] + "," + at[1] + " "
                + view.getWidth() + "x" + view.getHeight() + text + (zero ? " ZERO" : "") + (off ? " OFF" : "");
        System.out.println(indent + line);
        if ((zero || off) && view.isClickable() && !(zero && emptied(view))) {
            faults.append("\n  ").append(line);
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof AbsListView || view.getClass().getName().matches(".*(Scroll|Pager|Recycler).*");
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + " ", width, height, scrolls, faults);
            }
        }
    }

    /** A group whose code has hidden all that it holds: it folds to 0 px on purpose (a list's footer). */
    private static boolean emptied(View view) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() != View.GONE && !emptied(group.getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static String name(View view) {
        try {
            return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName() + "#" + view.getId();
        }
    }
}
