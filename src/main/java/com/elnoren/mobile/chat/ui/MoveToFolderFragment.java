/*
 * Shows a move-to confirmation screen inside its host activity and ends that activity with a
 * result. The boolean intent extra "in" chooses whether the tv_in option or the tv_out option is
 * shown. Confirming, or tapping the visible option, finishes with RESULT_OK and returns the
 * launching intent unchanged, so the caller gets back its own extras. The left button finishes
 * with RESULT_CANCELED.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

public class MoveToFolderFragment extends BaseFragment implements View.OnClickListener{

    View rootView;
    private Activity activity;
    private TextView titleView;
    private TextView inView;
    private TextView outView;
    private View dividerLine;
    private Button leftButton;
    private Button rightButton;
    private boolean inChat;
    private ConversationInfo conversationInfo;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        this.activity = activity;
        // Read in onAttach so the flag is ready before onCreateView builds the views; a missing
        // "in" extra means false, which shows the out option.
        inChat = this.activity.getIntent().getBooleanExtra("in",false);
        // The conversation passed in by the caller; if the extra is missing, this stays null.
        conversationInfo = (ConversationInfo) this.activity.getIntent().getParcelableExtra("conversationInfo");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.activity_move_to_folder, null);
        initViews(view);
        return view;
    }

    private void initViews(View view){
        rootView = view.findViewById(R.id.rlContainer);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        titleView.setText("移动到");

        leftButton = (Button) view.findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);
        rightButton = (Button) view.findViewById(R.id.btnRight);
        rightButton.setText("确定");
        rightButton.setTextColor(getResources().getColor(R.color.user_change_btn));
        rightButton.setTextSize(16);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        inView = (TextView) view.findViewById(R.id.tv_in);
        outView = (TextView) view.findViewById(R.id.tv_out);
        dividerLine = view.findViewById(R.id.viewline);

        // Only one of the two options is visible, chosen by the intent's "in" flag.
        if (inChat){
            inView.setVisibility(View.VISIBLE);
            outView.setVisibility(View.GONE);
        }else{
            inView.setVisibility(View.GONE);
            outView.setVisibility(View.VISIBLE);
        }

        dividerLine.setVisibility(View.VISIBLE);
        rootView.setBackgroundColor(getResources().getColor(R.color.white));

        outView.setOnClickListener(this);
        inView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view){
        if (view.equals(leftButton)) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else if (view.equals(rightButton)) {
            // The right button and both options end the same way, and none of them adds extras
            // before returning the intent.
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        } else if (view.equals(outView)){
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        } else if (view.equals(inView)){
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        }
    }
}
