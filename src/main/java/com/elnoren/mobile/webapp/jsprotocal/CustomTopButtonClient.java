/*
 * Turns a page-supplied SpinnerMenu into a drop-down title. handle parses the JSON, shows the
 * active menu's title in both the web client and the fragment, and makes the title view clickable.
 * TopButtonClickListener then calls showSpinner to open a popup. SpinnerSelectListener reads
 * spinnerMenu, popup and fragment back from this object when an item is picked, so these
 * package-private fields are state shared by the three classes.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.view.View;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import io.vov.vitamio.R;

import java.util.ArrayList;
import java.util.List;

public class CustomTopButtonClient extends BaseJsProtocalExecutor {

    private View titleView;
    SpinnerMenu spinnerMenu;
    SpinnerPopupWindow popup;
    List<String> menuTitles = new ArrayList<String>();
    WebAppViewerFragment fragment;
    private View rootView;

    public CustomTopButtonClient(Activity activity, WebClient webClient, View rootView, WebAppViewerFragment fragment) {
        super(activity, webClient);
        clientName = "CLIENT_CUSTOM_TOPBTN";
        this.rootView = rootView;
        // Looked up once here; it is later both the click target and the anchor the popup is shown
        // at.
        titleView = this.rootView.findViewById(R.id.tvTitle);
        this.fragment = fragment;
    }

    @Override
    public void handle(String result) {
        if (StringUtils3.isEmpty(result)) {
            return;
        }
        // Failures are printed and dropped; because the listener is attached last, it is only set
        // when parsing and the title update both succeed.
        try {
            spinnerMenu = JsonParser.getInstance().fromJson(result, SpinnerMenu.class);
            showMenuTitle(spinnerMenu.getActiveMenu());
            fragment.setTitleArrow(0);
            if (spinnerMenu != null) {
                titleView.setOnClickListener(new TopButtonClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showMenuTitle(String title) {
        webClient.setTitle(title);
        fragment.setTitle(title);
    }

    final void showSpinner() {
        // The title list is rebuilt on every open, and children whose menu text is empty are left
        // out.
        menuTitles.clear();
        List<SpinnerMenu.SpinnerChild> spinChildren = spinnerMenu.getChildren();
        if (spinChildren != null && !spinChildren.isEmpty()) {
            for (SpinnerMenu.SpinnerChild child : spinChildren) {
                if (!StringUtils3.isEmpty(child.getMenu())) {
                    menuTitles.add(child.getMenu());
                }
            }
        }

        // A new popup is built on every open, replacing the reference that TopButtonClickListener
        // checks with isShowing.
        popup = new SpinnerPopupWindow(getActivity());
        popup.init(getActivity(), menuTitles, -1, com.elnoren.mobile.wenhuatongchuan.R.layout.web_spinner_pw);
        popup.setSelectedIndex(spinnerMenu.getActiveIndex());
        popup.showAtAnchor(titleView);
        popup.setListener(new SpinnerSelectListener(this, spinChildren));
    }
}
