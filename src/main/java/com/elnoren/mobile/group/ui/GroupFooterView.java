/*
 * Footer view for a group profile screen: it inflates footer_group_profile, shows a join, loading
 * or no-data state in a ViewFlipper, and can show a quit area. A click on the join area goes
 * through JoinClickListener to onJoinClick, which switches to the loading state and calls the
 * OptionListener. The quit button goes through QuitClickListener straight to onQuit.
 * setOptionListener must be called before either click, since both call the listener without a
 * null check. The footer's laid-out height is captured once into height by HeightCaptureListener.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

public class GroupFooterView extends RelativeLayout {

    public static final int STATE_LOAD = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_DATA = 2;
    public static final int STATE_HIDDEN = 3;

    /**
     * The quit area is never shown for this group id, whatever the member status or auth flags.
     */
    private static final String SPECIAL_GROUP_ID = "199315";

    private Context context;
    private View footerView;
    private ViewFlipper loadFlipper;
    private View loadView;
    private View loadingView;
    private View noDataView;
    private View quitView;
    private Button quitButton;

    OptionListener optionListener;

    public GroupFooterView(Context context) {
        this(context, null);
    }

    public GroupFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init runs once however the view is created, from code or
     * from XML.
     */
    public GroupFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_group_profile, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(footerView, layoutParams);
        bindViews(footerView);
        // The listener is registered here because the height is known only after the first layout
        // pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new HeightCaptureListener(this));
    }

    private void bindViews(View footerView) {
        loadFlipper = (ViewFlipper) footerView.findViewById(R.id.vfLoad);
        loadView = footerView.findViewById(R.id.viewLoad);
        loadView.setOnClickListener(new JoinClickListener(this));
        loadingView = footerView.findViewById(R.id.viewLoading);
        noDataView = footerView.findViewById(R.id.viewNoDataHint);
        quitView = footerView.findViewById(R.id.viewQuit);
        quitButton = (Button) footerView.findViewById(R.id.btnQuit);
        quitButton.setOnClickListener(new QuitClickListener(this));
    }

    /**
     * Shows the quit area only for a member (status_join 1) of a group other than SPECIAL_GROUP_ID
     * whose auth allows quitting (getQuit 1); a group without auth data uses a new default
     * GroupAuth. When dismiss is 1 the button keeps the layout's text; otherwise it is relabelled
     * with the quit-group string. This method only changes quitView, never the flipper.
     */
    public void setup(Group group) {
        GroupAuth auth = group.getGroupAuth();
        if (auth == null) {
            auth = new GroupAuth();
        }
        boolean isMember = (group.getStatus_join() == 1);
        if (isMember && !StringUtils3.isEqual(group.getId(), SPECIAL_GROUP_ID) && auth.getQuit() == 1) {
            if (auth.getDismiss() == 1) {
                quitView.setVisibility(View.VISIBLE);
            } else {
                quitButton.setText(context.getString(R.string.something_xuexitong_quitgroups));
                quitView.setVisibility(View.VISIBLE);
            }
        } else {
            quitView.setVisibility(View.GONE); 
        }
    }

    /**
     * The loading state is shown before onJoin is called, so the listener can later call showState
     * with the outcome.
     */
    public void onJoinClick() {
        showState(STATE_LOADING);
        optionListener.onJoin();
    }

    /**
     * Children 0, 1 and 2 of the flipper are the load, loading and no-data views; STATE_HIDDEN or
     * any other value hides the whole flipper.
     */
    public void showState(int state) {
        loadFlipper.setVisibility(View.VISIBLE);
        if (state == STATE_LOAD)
            loadFlipper.setDisplayedChild(0);
        else if (state == STATE_LOADING)
            loadFlipper.setDisplayedChild(1);
        else if (state == STATE_NO_DATA)
            loadFlipper.setDisplayedChild(2);
        else
            loadFlipper.setVisibility(View.GONE);
    }

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public interface OptionListener {
        public void onJoin();

        public void onQuit();
    }

    public void hideQuitView() {
        quitView.setVisibility(View.GONE);
    }

    /**
     * Footer height in pixels, set by HeightCaptureListener; it stays 0 until the first layout
     * pass.
     */
    int height;
}
