/*
 * Draws a group page header made of a head image and a row of up to five category labels:
 * resource, member, announcement, notice and chat. init inflates the layout into this view,
 * measures every label and spreads them across the screen width with equal left margins.
 * setGroupData then decides whether the image and each label show, using the group's flags and its
 * GroupAuth. Taps on the labels come back to onClick, which sends them to the
 * CateItemClickListener. The constructing context must be an Activity, because getScreenWidth
 * casts it to one.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.GroupImage;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

public class TopicListHead extends RelativeLayout implements View.OnClickListener {
    private TextView resourceView;
    private TextView memberView;
    private TextView announcementView;
    private TextView noticeView;
    private TextView chatView;
    private Context context;
    private View defaultLayout;

    public TopicListHead(Context context) {
        super(context);
        init(context);
    }

    public TopicListHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below search this view.
        LayoutInflater.from(this.context).inflate(R.layout.view_topiclist_head, this,true);
        resourceView = (TextView) findViewById(R.id.tvResource);
        memberView = (TextView) findViewById(R.id.tvMember);
        announcementView = (TextView) findViewById(R.id.tvAnnouncement);
        noticeView = (TextView) findViewById(R.id.tvNotice);
        chatView = (TextView) findViewById(R.id.tvChat);
        buttonsLayout = findViewById(R.id.llBtns);
        groupHeadView = (ImageView) findViewById(R.id.ivGroupHead);
        headImageLayout = findViewById(R.id.rlHeadImg);
        defaultLayout = findViewById(R.id.rldefault);
        // Every label is included in this width sum, and each gets the same margin below.
        int width = measureWidth(resourceView) + measureWidth(memberView) + measureWidth(noticeView)
                + measureWidth(announcementView) + measureWidth(chatView);
        // For example, a 1080 px screen with labels measuring 580 px in total gives (1080 - 580) /
        // 5 = 100 px of left margin each. Integer division drops any remainder.
        int div = (getScreenWidth() - width) / 5;
        setItemMargin(resourceView, div);
        setItemMargin(memberView, div);
        setItemMargin(announcementView,div);
        setItemMargin(noticeView, div);
        setItemMargin(chatView, div);
    }

    /**
     * Replaces the layout-file params with new WRAP_CONTENT LinearLayout params carrying only the
     * left margin. It also registers this view as the click listener, which is how each label
     * reaches onClick.
     */
    private void setItemMargin(TextView textView, int div) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = div;
        textView.setLayoutParams(params);
        textView.setOnClickListener(this);
    }

    private View buttonsLayout;
    private ImageView groupHeadView;
    private View headImageLayout;

    public void setGroupData(Group groupData) {
        // && binds tighter than ||. The method returns unchanged for null, or when status_join is
        // not 1 while isCheck is 1. For example, status_join 0 and isCheck 1 returns, but
        // status_join 0 and isCheck 0 continues.
        if (groupData == null || groupData.getStatus_join() != 1 && groupData.getIsCheck() == 1) {
            return;
        }

        // Both are made visible first, and the branches below hide the image again when it has no
        // URL.
        defaultLayout.setVisibility(View.VISIBLE);
        groupHeadView.setVisibility(View.VISIBLE);
        // When showPic is not 1, updateHeadImage hides the whole image container and no image is
        // loaded.
        if (updateHeadImage(groupData)) {
            GroupImage groupImage = groupData.getLogo_img();
            if (groupImage != null && !StringUtils3.isEmpty(groupImage.getImgUrl())) {
                // The target is the full screen width by 146 dp, converted to pixels for this
                // device.
                int imageWidth = getScreenWidth();
                int imageHeight = DisplayUtils.dp2px(context, 146.0F);
                GroupImage oriImage = groupData.getLogo_img();
                String url = oriImage.getImgUrl();
                // The resize helper is called only when the source image is larger than the target
                // in both width and height.
                if (oriImage.getWidth() > imageWidth && oriImage.getHeight() > imageHeight) {
                    CommonUtils2.resizeImageUrl(url, imageWidth, imageHeight, 2);
                }
                CommonUtils2.loadGlideImage(context, url, groupHeadView);
            } else {
                groupHeadView.setVisibility(View.GONE);
            }
        }
        // With no GroupAuth, the labels and the button row keep whatever visibility they already
        // had.
        GroupAuth groupAuth = groupData.getGroupAuth();
        if (groupAuth != null) {
            // The notice flag is not part of this test. If the other four flags are all off, the
            // whole row is hidden even when showNotice is 1.
            if (groupAuth.getShowAnnouncement() == 1 || groupAuth.getShowDataFolder() == 1
                    || groupAuth.getShowCmem() == 1 || groupAuth.getShowGroupChat() == 1) {
                if (groupAuth.getShowAnnouncement() == 1) {
                    announcementView.setVisibility(View.VISIBLE);
                } else {
                    announcementView.setVisibility(View.GONE);
                }
                if (groupAuth.getShowNotice() == 1) {
                    noticeView.setVisibility(View.VISIBLE);
                } else {
                    noticeView.setVisibility(View.GONE);
                }
                if (groupAuth.getShowDataFolder() == 1) {
                    resourceView.setVisibility(View.VISIBLE);
                } else {
                    resourceView.setVisibility(View.GONE);
                }
                if (groupAuth.getShowCmem() == 1) {
                    memberView.setVisibility(View.VISIBLE);
                } else {
                    memberView.setVisibility(View.GONE);
                }
                // Chat needs both the permission flag and the group's own showGroupChat flag to be
                // 1.
                if (groupAuth.getShowGroupChat() == 1 && groupData.getShowGroupChat() == 1) {
                    chatView.setVisibility(View.VISIBLE);
                } else {
                    chatView.setVisibility(View.GONE);
                }
            } else {
                // The row is only ever hidden in this class; no line sets it visible again.
                buttonsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the image container from showPic == 1 and returns that result, so the caller
     * knows whether to load an image.
     */
    private boolean updateHeadImage(Group groupData) {
        boolean showPic = groupData.getShowPic() == 1;
        if (showPic) {
            headImageLayout.setVisibility(View.VISIBLE);
        } else {
            headImageLayout.setVisibility(View.GONE);
        }
        return showPic;
    }

    /**
     * UNSPECIFIED specs let each label report its natural width before any layout pass, whatever
     * its parent's size.
     */
    private int measureWidth(View view) {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        return view.getMeasuredWidth();
    }

    /**
     * Throws ClassCastException if this view was built with a context that is not an Activity.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public void onClick(View view) {
        // Compares view identity against the stored labels. A tap does nothing when no listener is
        // set.
        if (view == resourceView) {
            if (listener != null) {
                listener.onResourceClick();
            }
        } else if (view == memberView) {
            if (listener != null) {
                listener.onMemberClick();
            }
        } else if (view == announcementView) {
            if (listener != null) {
                listener.onAnnouncementClick();
            }
        } else if (view == noticeView) {
            if (listener != null) {
                listener.onNoticeClick();
            }
        } else if (view == chatView) {
            if (listener != null) {
                listener.onChatClick();
            }
        }
    }

    private CateItemClickListener listener;
    public void setOnCateItemClickListener(CateItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives one callback per category label, named after the label that was tapped.
     */
    interface CateItemClickListener {
        void onResourceClick();
        void onMemberClick();
        void onAnnouncementClick();
        void onChatClick();
        void onNoticeClick();
    }
}
