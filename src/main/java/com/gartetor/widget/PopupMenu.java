/*
 * Builds a drop-down list of text rows each time show() is called and places it in a focusable
 * PopupWindow below an anchor. Items are copied in through the setItems family, and of() wraps a
 * listener of any accepted kind into one Action. A row tap dismisses the window and then runs that
 * Action with the row's position and text. Only an OnPopupItemClickListener2 also hears the
 * dismissal, through the window's dismiss listener, and isShowing and dismiss act on the window
 * from the latest show call.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A drop-down menu of text items by an anchor view; a tap on an item dismisses the menu and
 * hands the item's text to the listener.
 */
public class PopupMenu {

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }

    /**
     * This interface and the two after it add no method, so their listeners go to
     * setOnItemClickListener(OnItemSelectedListener) and are dispatched through the onItemSelected
     * branch of of().
     */
    public interface OnItemSelectListener extends OnItemSelectedListener {
    }

    public interface ItemSelectListener extends OnItemSelectedListener {
    }

    public interface OnMenuSelectListener extends OnItemSelectedListener {
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(String item);
    }

    public interface OnMenuItemSelectedListener {
        void onMenuItemSelected(String item);
    }

    public interface OnMenuSelectedListener {
        void onMenuSelected(String item);
    }

    public interface OnOptionClickListener {
        void onOptionClick(String item);
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(String item);
    }

    public interface OnSelectListener {
        void onSelect(String item);
    }

    public interface OnInputListener {
        void onInput(String item);
    }

    /**
     * This is the only listener that gets the row position as well as the text, and the only one
     * told when the menu closes, including a close caused by a row tap.
     */
    public interface OnPopupItemClickListener2 {
        void onPopupItemClick(int position, Object item);

        void onPopupDismiss(PopupMenu menu);
    }

    /** What a tap on an item does. */
    private interface Action {
        void run(int position, String item);
    }

    /**
     * This stays null until setItems or setBackground runs; show then falls back to the anchor's
     * context.
     */
    private Context context;
    /**
     * This list is owned by the menu: each set call clears it and copies the given elements, so
     * later changes to the caller's list do not reach the menu until it is set again.
     */
    private final List<String> items = new ArrayList<String>();
    private Action action;
    /**
     * Only the OnPopupItemClickListener2 setter writes this field, because the dismiss listener in
     * show needs that object itself rather than the wrapped Action.
     */
    private OnPopupItemClickListener2 popupListener;
    /**
     * Each show call replaces this window, so isShowing and dismiss see only the latest one.
     */
    private PopupWindow popup;
    private int backgroundColor = Color.WHITE;

    public void setItems(Context context, List<String> items) {
        this.context = context;
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * The varargs form wraps the array with Arrays.asList, and setItems then copies the elements.
     */
    public void setItems(Context context, String... items) {
        setItems(context, Arrays.asList(items));
    }

    public void init(Context context, List<String> items) {
        setItems(context, items);
    }

    public void initItems(Context context, List<String> items) {
        setItems(context, items);
    }

    public void create(Context context, List<String> items) {
        setItems(context, items);
    }

    public void setOptions(Context context, List<String> items) {
        setItems(context, items);
    }

    /**
     * Unlike setItems, this leaves context unchanged, so show uses the context from an earlier set
     * call, or else the anchor's.
     */
    public void setMenuItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setBackground(Context context, int color) {
        this.context = context;
        backgroundColor = color;
    }

    /** The action of a listener of any of the kinds above. */
    private static Action of(final Object l) {
        return new Action() {
            public void run(int position, String item) {
                // The kinds are tested in this fixed order and only the first match runs, so a
                // listener implementing several interfaces gets one call. A listener of no kind,
                // or a null one, matches nothing, and a tap then only closes the menu.
                if (l instanceof OnItemClickListener) {
                    ((OnItemClickListener) l).onItemClick(item);
                } else if (l instanceof OnItemSelectedListener) {
                    ((OnItemSelectedListener) l).onItemSelected(item);
                } else if (l instanceof OnMenuItemClickListener) {
                    ((OnMenuItemClickListener) l).onMenuItemClick(item);
                } else if (l instanceof OnMenuItemSelectedListener) {
                    ((OnMenuItemSelectedListener) l).onMenuItemSelected(item);
                } else if (l instanceof OnMenuSelectedListener) {
                    ((OnMenuSelectedListener) l).onMenuSelected(item);
                } else if (l instanceof OnOptionClickListener) {
                    ((OnOptionClickListener) l).onOptionClick(item);
                } else if (l instanceof OnOptionSelectedListener) {
                    ((OnOptionSelectedListener) l).onOptionSelected(item);
                } else if (l instanceof OnSelectListener) {
                    ((OnSelectListener) l).onSelect(item);
                } else if (l instanceof OnInputListener) {
                    ((OnInputListener) l).onInput(item);
                } else if (l instanceof OnPopupItemClickListener2) {
                    ((OnPopupItemClickListener2) l).onPopupItemClick(position, item);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        action = of(l);
    }

    /**
     * This overload also takes OnItemSelectListener, ItemSelectListener and OnMenuSelectListener,
     * since each of them extends OnItemSelectedListener.
     */
    public void setOnItemClickListener(OnItemSelectedListener l) {
        action = of(l);
    }

    public void setOnItemClickListener(OnMenuItemSelectedListener l) {
        action = of(l);
    }

    public void setOnItemClickListener(OnMenuSelectedListener l) {
        action = of(l);
    }

    public void setOnItemClickListener(OnPopupItemClickListener2 l) {
        popupListener = l;
        action = of(l);
    }

    public void setOnItemClickListener(OnMenuItemClickListener l) {
        action = of(l);
    }

    public void setOnItemClickListener(OnOptionClickListener l) {
        action = of(l);
    }

    public void setOnItemClickListener(OnOptionSelectedListener l) {
        action = of(l);
    }

    public void setOnItemClickListener(OnSelectListener l) {
        action = of(l);
    }

    public void setOnItemClickListener(OnInputListener l) {
        action = of(l);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        action = of(l);
    }

    public void setOnMenuItemSelectListener(OnItemSelectedListener l) {
        action = of(l);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        action = of(l);
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectedListener l) {
        action = of(l);
    }

    public void setOptionListener(OnOptionClickListener l) {
        action = of(l);
    }

    public void setOptionListener(OnOptionSelectedListener l) {
        action = of(l);
    }

    public void setCallback(OnSelectListener l) {
        action = of(l);
    }

    public void setListener(OnInputListener l) {
        action = of(l);
    }

    /** Shows the menu under the anchor, at the side that gravity names. */
    public void show(View anchor, int gravity) {
        Context ctx = context != null ? context : anchor.getContext();
        // Sizes below are in dp scaled by density: at density 2 a row is 88 px high with 32 px
        // side padding, and the window is 300 px wide.
        float density = ctx.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(ctx);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(backgroundColor);
        for (int i = 0; i < items.size(); i++) {
            // These are copied into finals so each row's click listener keeps its own position and
            // text.
            final int position = i;
            final String item = items.get(i);
            TextView tv = new TextView(ctx);
            tv.setText(item);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(15);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means an OnPopupItemClickListener2 gets onPopupDismiss
                    // before onPopupItemClick for the same tap.
                    dismiss();
                    // With no listener set, a tap only closes the menu.
                    if (action != null) {
                        action.run(position, item);
                    }
                }
            });
            list.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        }
        // The last argument makes the window focusable, and its height wraps the rows.
        popup = new PopupWindow(list, (int) (150 * density), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With a background drawable set and outside touches allowed, a touch outside the menu
        // dismisses it, which also fires the listener below.
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs on every dismissal, whether it comes from a row tap, an outside touch
                // or dismiss().
                if (popupListener != null) {
                    popupListener.onPopupDismiss(PopupMenu.this);
                }
            }
        });
        // Only the horizontal part of gravity is used: Gravity.BOTTOM | Gravity.END gives END,
        // while Gravity.BOTTOM alone masks to 0 and falls back to START.
        popup.showAsDropDown(anchor, 0, 0, (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0 ? Gravity.START : gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    public void showAt(View anchor, int gravity) {
        show(anchor, gravity);
    }

    public void showAtAnchor(View anchor, int gravity) {
        show(anchor, gravity);
    }

    /**
     * This returns false before the first show.
     */
    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        // It does nothing before the first show or when the window is already closed.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void dismissMenu() {
        dismiss();
    }
}
