/*
 * Hosts a VrFragment below a title bar and passes the launch extras bundle to it. It also lets the
 * fragment observe every touch before normal dispatch.
 */
package com.elnoren.mobile.vr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

public class VrActivity extends BaseActivity3 {

    /**
     * Callback through which a fragment observes raw touches; dispatchTouchEvent does not use its
     * return value.
     */
    public interface TouchListener {
        boolean handleTouch(MotionEvent event);
    }

    private TouchListener touchListener;

    private TextView titleView;
    private Button leftButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_view);

        initViews();

    }

    private void initViews() {

        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);

        titleView.setText("vr");
        leftButton.setOnClickListener(new FinishClickListener(this));

        Intent intent = getIntent();
        // Without the args bundle, no fragment is added and the title stays as set above.
        Bundle args = intent.getBundleExtra("args");
        if (args != null) {
            String title = args.getString("title");
            // An empty title falls back to a default label.
            if (StringUtils3.isEmpty(title)) {
                title = "vr展示";
            }
            titleView.setText(title);
            Fragment fragment = new VrFragment();
            fragment.setArguments(args);
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of the transaction not being restored.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The listener only observes; the event always continues to the normal dispatch.
        if (touchListener != null) {
            touchListener.handleTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

}
