/*
 * Shows a course's classes by name in a focusable popup list and reports the tapped class to a
 * callback. init must run before show, because show reads the activity and the class list. A tap
 * does not close the popup; dismiss does.
 */
package com.elnoren.mobile.main.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.fanya.common.model.Clazz;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup listing the classes of a course, for the user to pick the one to open.
 */
public class ClazzSelectPopup {

    public interface OnClazzSelectedListener {
        void onClazzSelected(Clazz clazz);
    }

    private Activity activity;
    private List<Clazz> clazzes;
    private OnClazzSelectedListener callback;
    private PopupWindow window;

    public void init(Activity activity, List<Clazz> clazzes) {
        this.activity = activity;
        this.clazzes = clazzes;
    }

    public void setCallback(OnClazzSelectedListener callback) {
        this.callback = callback;
    }

    public void show(View parent, int gravity) {
        List<String> names = new ArrayList<String>();
        for (Clazz clazz : clazzes) {
            names.add(clazz.name);
        }
        ListView list = new ListView(activity);
        list.setBackgroundColor(0xFFFFFFFF);
        // Names are added in the order of clazzes, so a row position indexes the same list in the
        // click handler.
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    callback.onClazzSelected(clazzes.get(position));
                }
            }
        });
        // Full width with height fitting the rows; focusable true lets the back key close the
        // popup.
        window = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Setting a background drawable, here a transparent one, lets the popup close on a touch
        // outside it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.showAtLocation(parent, gravity, 0, 0);
    }

    /**
     * Does nothing if show was never called.
     */
    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
