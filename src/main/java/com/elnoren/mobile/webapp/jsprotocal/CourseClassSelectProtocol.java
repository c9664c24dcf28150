/*
 * Drives the class switcher shown with a teacher's work or exam page. handle parses the class list
 * sent by the page, labels the selector row with the first class, and hides the row unless there
 * are at least two classes. Tapping the row calls showPopup, which builds the dropdown once and
 * reuses it. The package-visible fields are shared with the listener classes, which change the
 * selected class, close the menu and reset the row's look.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.fanya.ClazzInfo;
import com.elnoren.mobile.webapp.ModelParser;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ui.WebClient;

import java.util.ArrayList;

/**
 * 客户端指令CLIENT_TEACHER_OPEN_WORKOREXAM实现类 切换班级下拉框
 */
public class CourseClassSelectProtocol extends BaseJsProtocalExecutor {
    private RelativeLayout contentContainer;
    private View anchorLine;
    /**
     * These views, together with classList, selectedClass and popupWindow, are read and written by
     * the ClassItem, ClassMenu and ClassSelect listener classes, so they stay package-visible.
     */
    TextView classNameView;
    ImageView selectIconView;
    WebViewerParams webViewerParams;
    Activity activity44;
    /**
     * Replaced on every handle call; the adapter reads this field on each call instead of keeping
     * its own copy.
     */
    ArrayList<ClazzInfo> classList;
    ClazzInfo selectedClass;
    /**
     * Created on the first showPopup and kept for later openings.
     */
    PopupWindow popupWindow;

    public CourseClassSelectProtocol(Activity activity, WebClient webClient, View content, WebViewerParams webViewerParams) {
        super(activity, webClient);
        this.clientName = "CLIENT_TEACHER_OPEN_WORKOREXAM";
        this.activity44 = activity;
        this.webViewerParams = webViewerParams;
        contentContainer = (RelativeLayout) content.findViewById(R.id.rl_class);
        classNameView = (TextView) content.findViewById(R.id.class_checked);
        selectIconView = (ImageView) content.findViewById(com.elnoren.reader.R.id.iv_select);
        anchorLine = content.findViewById(R.id.view_line);
    }

    @Override
    public void handle(String params) {
        updateClassView(params);
    }

    private void updateClassView(String params) {
        classList = ModelParser.parseClazzList(params);
        // A null or empty list hides the selector and leaves any earlier selectedClass in place.
        if (classList == null || classList.isEmpty()) {
            contentContainer.setVisibility(View.GONE);
            return;
        }
        // The first class starts as selected. Example: a single class is labelled but the row ends
        // hidden, while three classes leave it visible with the first one shown.
        selectedClass = classList.get(0);
        classNameView.setText(selectedClass.getClazzName());
        contentContainer.setVisibility(View.VISIBLE);
        contentContainer.setOnClickListener(new ClassSelectClickListener(this));
        if (classList != null && classList.size() < 2) {
            contentContainer.setVisibility(View.GONE);
        } else {
            contentContainer.setVisibility(View.VISIBLE);
        }
    }

    final void showPopup() {
        if (popupWindow == null) {
            createPopup();
        }
        // Focusable so the popup's list receives key events, which ClassMenuKeyListener needs for
        // the menu key.
        popupWindow.setFocusable(true);
        // Dropped below the divider line. ClassMenuDismissListener reverts the label colour and up
        // arrow set below.
        popupWindow.showAsDropDown(anchorLine, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);
        classNameView.setTextColor(activity44.getResources().getColor(R.color.bg_select_tv));
        selectIconView.setImageResource(R.drawable.select_up);
    }

    private void createPopup() {
        View contentView = LayoutInflater.from(activity44).inflate(R.layout.popup_class_menu, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_menu);
        listView.setAdapter(new ClassMenuAdapter());
        listView.setOnItemClickListener(new ClassItemClickListener(this));
        listView.setOnKeyListener(new ClassMenuKeyListener(this));
        // Full-size content. The transparent background drawable together with setOutsideTouchable
        // lets touches outside the list dismiss the popup.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new ClassMenuDismissListener(this));
    }





    /**
     * Builds one text row per class and highlights the row whose class id matches selectedClass.
     */
    private class ClassMenuAdapter extends BaseAdapter {
        ClassMenuAdapter() {
        }

        @Override
        public int getCount() {
            return classList.size();
        }

        @Override
        public Object getItem(int position) {
            return classList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks are resolved by position in ClassItemClickListener.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old colours, so both branches below set background and text
            // colour to clear a highlight left from an earlier row.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity44).inflate(R.layout.item_class_menu, null);
            }
            TextView contentView = (TextView) convertView.findViewById(R.id.tv_menu_item);
            contentView.setText(classList.get(position).getClazzName());
            // Relies on selectedClass being non-null; updateClassView assigns it before the row
            // can be tapped.
            if (classList.get(position).getClazzID().equals(selectedClass.getClazzID())) {
                contentView.setBackgroundColor(activity44.getResources().getColor(R.color.bg_select));
                contentView.setTextColor(activity44.getResources().getColor(R.color.bg_select_tv));
            } else {
                contentView.setBackgroundColor(activity44.getResources().getColor(com.gartetor.core.R.color.white));
                contentView.setTextColor(activity44.getResources().getColor(R.color.bg_tv));
            }
            return convertView;
        }
    }
}
