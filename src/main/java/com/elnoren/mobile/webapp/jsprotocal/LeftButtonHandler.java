/*
 * Lets the page customise the left side of the title bar. show 1 with an icon object loads an
 * image into the left icon and wires it to run the page's option; show 1 without an icon hides
 * both the icon and the back button; any other value shows the back button. After a successfully
 * parsed request, the fragment's audio and back-blocked flags are both set to true.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.gartetor.core.R;
import com.gartetor.ui.WebClient;
import com.gartetor.util.CommonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftButtonHandler extends BaseJsProtocalExecutor {

    private ImageView leftIcon;
    private Button backButton;
    private WebAppViewerFragment fragment;
    public LeftButtonHandler(Activity activity, View parentView, WebClient dispatcher, WebAppViewerFragment fragment) {
        super(activity, dispatcher);
        leftIcon = (ImageView) parentView.findViewById(R.id.ivLeftOper);
        backButton = (Button) parentView.findViewById(R.id.btnBack);
        clientName = "CLIENT_CUSTOM_LEFTBTN";
        this.fragment = fragment;
    }

    @Override
    public void handle(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            int show = jo.optInt("show");
            if (show == 1) {
                JSONObject icon = jo.optJSONObject("icon");
                if (icon != null) {
                    // getJSONObject throws if icon has no android object, which also skips the
                    // flag calls below.
                    JSONObject android = icon.getJSONObject("android");
                    String androidIconUrl = android.optString("icon");
                    String androidHdIconUrl = android.optString("iconHd");
                    float density = activity.getResources().getDisplayMetrics().density;
                    // A density above 2, such as 3.0, picks iconHd, while 2.0 and below use icon.
                    if (density > 2) {
                        CommonUtils2.loadGlideImageDefault(activity, androidHdIconUrl, leftIcon, 0);

                    } else {
                        CommonUtils2.loadGlideImageDefault(activity, androidIconUrl, leftIcon, 0);

                    }
                    String option = jo.optString("option");
                    // Each request sets a new listener, so the latest option replaces the earlier
                    // one.
                    leftIcon.setOnClickListener(new LeftButtonClickListener(this, option));
                    leftIcon.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                } else {
                    leftIcon.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                }
            } else {
                //0 表示返回到通用处理
                leftIcon.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            }
            // Reached only when parsing succeeded, whatever the show value was.
            fragment.setAudioFlag(true);
            fragment.setBackBlocked(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
