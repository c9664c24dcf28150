/*
 * Replaces the web viewer's title with up to four segment tabs described by the page, and reports
 * tab taps back to it. handle parses the JSON into segments and a default index. bindTabs then
 * hides the title, looks up the four tab buttons in the root view, shows and labels one button per
 * segment, checks the default one and attaches the shared listeners. SegmentCheckedChangeListener
 * restyles the tabs from the same list and buttons. SegmentTabClickListener sends the tapped
 * segment's option to the page.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.gartetor.core.R;
import com.gartetor.ui.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SegmentControlExecutor extends BaseJsProtocalExecutor {

    Activity hostActivity;
    private WebAppViewerFragment fragment;
    /**
     * accept matches this fixed name, not clientName.
     */
    private static String PROTOCOL_NAME = "CLIENT_SEGMENT_CONTROL";
    private View rootView;
    /**
     * This list and the tab buttons are package-visible because both listener classes read them
     * directly. The list is refilled on every handle call.
     */
    List<Segment> segments = new ArrayList<Segment>();
    private WebViewerParams viewerParams;
    private TextView titleView;
    private int defaultIndex;
    private RadioGroup tabGroup;
    RadioButton tabButton1;
    RadioButton tabButton2;
    RadioButton tabButton3;
    RadioButton tabButton4;
    /**
     * Both listeners are created once with the executor, so the same instances stay attached
     * across repeated handle calls.
     */
    private View.OnClickListener tabClickListener = new SegmentTabClickListener(this);
    private RadioGroup.OnCheckedChangeListener checkedListener = new SegmentCheckedChangeListener(this);

    public SegmentControlExecutor(Activity activity, View rootView, WebClient webClient, WebAppViewerFragment fragment) {
        super(activity, webClient);
        this.hostActivity = activity;
        this.fragment = fragment;
        this.rootView = rootView;
    }


    @Override
    public boolean accept(String protoName) {
        return PROTOCOL_NAME.equals(protoName);
    }

    @Override
    public void handle(String json) {
        parseSegments(json);
        bindTabs();
    }

    private void bindTabs() {
        //去除默认标题
        fragment.setTitleTextVisible(false);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.rgTabs);
        tabButton1 = (RadioButton) rootView.findViewById(R.id.rb_tab01);
        tabButton2 = (RadioButton) rootView.findViewById(R.id.rb_tab02);
        tabButton3 = (RadioButton) rootView.findViewById(R.id.rb_tab03);
        tabButton4 = (RadioButton) rootView.findViewById(R.id.rb_tab04);
        // All four tabs start hidden, so a shorter list from a later call leaves no stale tab
        // showing.
        tabButton1.setVisibility(View.GONE);
        tabButton2.setVisibility(View.GONE);
        tabButton3.setVisibility(View.GONE);
        tabButton4.setVisibility(View.GONE);
        // The checked listener is attached before setChecked runs below, so checking the default
        // tab applies its colours and backgrounds immediately.
        tabGroup.setOnCheckedChangeListener(checkedListener);
        tabGroup.setVisibility(View.VISIBLE);
        // Segments past the fourth get no button, because the switch covers only indices 0 to 3. A
        // defaultIndex outside the shown range checks no new tab.
        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            switch (i) {
                case 0:
                    tabButton1.setVisibility(View.VISIBLE);
                    tabButton1.setText(segment.getTitle());
                    if (defaultIndex == 0) {
                        tabButton1.setChecked(true);
                    }
                    break;
                case 1:
                    tabButton2.setVisibility(View.VISIBLE);
                    tabButton2.setText(segment.getTitle());
                    if (1 == defaultIndex) {
                        tabButton2.setChecked(true);
                    }
                    break;
                case 2:
                    tabButton3.setVisibility(View.VISIBLE);
                    tabButton3.setText(segment.getTitle());
                    if (2 == defaultIndex) {
                        tabButton3.setChecked(true);
                    }
                    break;
                case 3:
                    tabButton4.setVisibility(View.VISIBLE);
                    tabButton4.setText(segment.getTitle());
                    if (3 == defaultIndex) {
                        tabButton4.setChecked(true);
                    }
                    break;
            }
        }
        // Hidden tabs get the click listener too, but a GONE view cannot be tapped.
        tabButton1.setOnClickListener(tabClickListener);
        tabButton2.setOnClickListener(tabClickListener);
        tabButton3.setOnClickListener(tabClickListener);
        tabButton4.setOnClickListener(tabClickListener);
    }

    private void parseSegments(String json) {
        if (json != null) {
            try {
                // The list is cleared before parsing, so a failure leaves it empty or holding only
                // the items read so far. bindTabs still runs on that list.
                segments.clear();
                JSONObject jsonObj = new JSONObject(json);
                // A missing defaultIndex gives 0, so the first tab is checked.
                defaultIndex = jsonObj.optInt("defaultIndex");
                JSONArray array = jsonObj.optJSONArray("segments");
                // Without a segments array, array is null and this line throws; the catch leaves
                // the list empty, so every tab stays hidden. An item that is not an object also
                // stops the loop at the cast.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    Segment segment = new Segment();
                    segment.setTitle(object.optString("title"));
                    segment.setOption(object.optString("option"));
                    // The index records the item's position in the page's array, which is also the
                    // tab it lands on.
                    segment.setIndex(i);
                    segments.add(segment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
