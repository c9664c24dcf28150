/*
 * Header block that lists pinned topics: setData inflates one row per Topic into a vertical list,
 * and collapses the whole block to zero height when the list is empty or null. Each row gets a
 * TopicClickListener and a TopicLongClickListener that report through the shared TopItemListener
 * field. Because they read that field at tap time, rows built before setOnItemClickListener still
 * reach a listener set later. A TopHeightListener records the view's height once, after the first
 * layout.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.group.AttMission;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

import java.util.List;

public class TopTopicsView extends RelativeLayout {

    private Context context;
    private LayoutInflater inflater;
    private View topView;
    private LinearLayout topicListLayout;

    /**
     * Read at tap time by the row listeners, so it may be set or replaced after the rows exist;
     * while it is null, taps do nothing.
     */
    TopItemListener listener;

    /**
     * Written by TopHeightListener after the first layout; setData does not refresh it.
     */
    int topViewHeight;

    public TopTopicsView(Context context) {
        super(context);
        initView(context);
    }

    public TopTopicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopTopicsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Added at zero height, so the block stays invisible until setData supplies at least one
        // topic.
        topView = inflater.inflate(R.layout.view_top_topic, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        addView(topView, params);
        bindViews(topView);
        getViewTreeObserver().addOnGlobalLayoutListener(new TopHeightListener(this));
    }

    private void bindViews(View view) {
        topicListLayout = (LinearLayout) view.findViewById(R.id.llTopicList);
    }

    public void setData(List<Topic> topicList) {
        // Old rows are cleared first, so each call replaces the list rather than appending to it.
        topicListLayout.removeAllViews();
        if (topicList == null || topicList.isEmpty()) {
            LayoutParams params = (LayoutParams) topView.getLayoutParams();
            params.height = 0;
            topView.setLayoutParams(params);
        } else {
            for (int i = 0; i < topicList.size(); i++) {
                Topic topic = topicList.get(i);
                List<Attachment> attList = topic.getAttachment();
                View view = inflater.inflate(R.layout.item_top_topic, null);
                final View viewCover = view.findViewById(R.id.viewCover);
                ImageView ivia = (ImageView) view.findViewById(R.id.ivMissionHeader);
                TextView tvTag = (TextView) view.findViewById(R.id.tvTag);
                final TextView tvNotReadTag = (TextView) view.findViewById(R.id.tvNotReadTag);
                // Defaults for each row: the not-read tag and mission header are hidden and the
                // tag is shown; the active-topic branch may show the not-read tag again.
                tvNotReadTag.setVisibility(View.GONE);
                tvTag.setVisibility(View.VISIBLE);
                ivia.setVisibility(View.GONE);

                view.setOnLongClickListener(new TopicLongClickListener(this, viewCover, topic));

                TextView tvTitle = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
                // Row text falls back in order: title, then content, then an image marker if there
                // are content images, then an attachment marker if there are attachments.
                String sText = topic.getTitle();
                if (StringUtils3.isBlank(sText)) {
                    sText = topic.getContent();
                }
                if (StringUtils3.isBlank(sText)
                        && topic.getContent_imgs() != null
                        && !topic.getContent_imgs().isEmpty()) {
                    sText = "[" + "图片" + "]";
                }
                if (StringUtils3.isBlank(sText) && attList != null && !attList.isEmpty()) {
                    sText = "[" + "附件" + "]";
                }
                // Active topics take their text from the first attachment's mission. Type 37 uses
                // the chat group name plus 群聊; types 34 and 2 use the mission title. Other types,
                // or a missing mission or group, keep the fallback text.
                if (topic.isActiveTopic()) {
                    AttMission alm = topic.getAttachment().get(0).getAtt_mission();
                    if (alm != null) {
                        int type = alm.getAtype();
                        if (type == 37) {
                            AttChatGroup group = topic.getAttachment().get(0).getAtt_chat_group();
                            if (group != null) {
                                sText = group.getGroupName() + "群聊";
                            }
                        } else if (type == 34 || type == 2) {
                            sText = alm.getTitle();
                        }
                    }
                    tvTag.setText(context.getString(R.string.note_top));
                    // An already-read value of 1 shows the not-read tag; any other value hides it.
                    if (topic.getAlreadlyRead() == 1) {
                        tvNotReadTag.setVisibility(View.VISIBLE);
                    } else {
                        tvNotReadTag.setVisibility(View.GONE);
                    }
                } else {
                    tvTag.setText(context.getString(R.string.note_top));
                }
                tvTitle.setText(sText);

                // The not-read tag is stored as the row's tag and is also passed to the click
                // listener, which hides it on tap.
                view.setTag(tvNotReadTag);
                view.setOnClickListener(new TopicClickListener(this, tvNotReadTag, topic));

                View viewLine = view.findViewById(R.id.viewLine);
                // The last row hides its divider, so no line trails the list.
                if (i == topicList.size() - 1) {
                    viewLine.setVisibility(View.GONE);
                } else {
                    viewLine.setVisibility(View.VISIBLE);
                }

                topicListLayout.addView(view);
            }
            // Restores wrap-content height, undoing any earlier collapse to zero.
            LayoutParams params = (LayoutParams) topView.getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;
            topView.setLayoutParams(params);
        }
    }

    public void setOnItemClickListener(TopItemListener listener) {
        this.listener = listener;
    }

    /**
     * onItemLongClick receives the pressed row and its cover view; onItemClick receives only the
     * topic.
     */
    public interface TopItemListener {
        public void onItemLongClick(View viewDelete, View viewCover, Topic topic);
        public void onItemClick(Topic topic);
    }
}
