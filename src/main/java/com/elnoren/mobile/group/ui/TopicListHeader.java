/*
 * Draws the group summary at the top of a topic list: avatar, name, member count, topic count and
 * a join button. setData fills these from a Group. The join button's taps go through onClick to
 * the JoinClickListener, and the header's height is recorded once after its first layout.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.widget.GroupHead;
import com.elnoren.mobile.wenhuatongchuan.R;

public class TopicListHeader  extends RelativeLayout implements View.OnClickListener {
    private View headerView;
    private GroupHead groupHead;
    private TextView topicCountView;
    private TextView memberCountView;
    private TextView groupNameView;

    private Button joinButton;
    private SpannableString spannableString;
    private Context context;

    /**
     * Stays 0 until TopicHeaderLayoutListener stores the measured height after the first layout.
     */
    int height;

    public TopicListHeader(Context context) {
        super(context);
        init(context);
    }

    public TopicListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicListHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with no parent, then added full width and with WRAP_CONTENT height.
        headerView = LayoutInflater.from(context).inflate(R.layout.topic_list_header, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(headerView, params);
        // Its handler does nothing, so taps on the header body have no effect.
        headerView.setOnClickListener(new TopicHeaderClickListener(this));

        initViews(headerView);
        getViewTreeObserver().addOnGlobalLayoutListener(new TopicHeaderLayoutListener(this));
    }

    private void initViews(View headerView) {
        groupHead = (GroupHead) headerView.findViewById(R.id.ivGroup);
        groupNameView = (TextView) headerView.findViewById(R.id.tvGroup);
        memberCountView = (TextView) headerView.findViewById(R.id.tvGroupMembers);
        topicCountView = (TextView) headerView.findViewById(R.id.tvTopicNumber);
        joinButton = (Button) headerView.findViewById(R.id.btnJoin);
        // The join button is the only view here that reports to onClick.
        joinButton.setOnClickListener(this);
    }

    public void setData(final Group groupData) {
        // A null group leaves every view as it was.
        if (groupData == null) {
            return;
        }

        groupNameView.setText(groupData.getName());
        // Concatenating with "" turns the number into text, so setText takes the string overload
        // and does not treat the number as a resource id.
        memberCountView.setText(""+groupData.getMem_count());
        topicCountView.setText(""+groupData.getTopic_Count());

        // A group with no logo shows its photo list in the avatar; otherwise the avatar uses the
        // logo's getLitimg URL.
        if (groupData.getLogo_img() == null) {
            groupHead.setPhotoList(groupData.getPhotoList());
        } else {
            groupHead.setUrl(groupData.getLogo_img().getLitimg());
        }


        // The button is hidden only when status_join is 0 and shown for any other value.
        if(groupData.getStatus_join() == 0){
            joinButton.setVisibility(GONE);
        }else{
            joinButton.setVisibility(VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Switches on the view id; btnJoin is the only case, and it is skipped when no listener is
        // set.
        switch (id) {
            case R.id.btnJoin:
                if (listener != null) {
                    listener.onJoinClick();
                }
                break;
        }
    }

    public void setTopicListHeaderListener(JoinClickListener listener) {
        this.listener = listener;
    }

    private JoinClickListener listener;

    public interface JoinClickListener {
        void onJoinClick();
    }
}
