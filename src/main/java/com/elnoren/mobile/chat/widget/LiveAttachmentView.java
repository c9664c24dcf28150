/*
 * Renders a live-course chat attachment as a card and keeps its look in step with the stream's
 * status. bindData shows the card only for attachment types 15 and 30 that carry course data. It
 * fills the title, subtitle and anchor name, styles the card through setCardStatus, and installs
 * CourseClickListener3 for taps. When the course has no status, the card registers with the shared
 * LiveStatusManager, whose onStatusChanged callback restyles it. onWindowVisibilityChanged then
 * re-registers the card when it is shown and unregisters it when it is hidden. liveStatus, tipView
 * and context are package-visible so the click and dialog listeners can read them.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.manager.LiveStatusManager;
import com.elnoren.mobile.chat.ui.LargeCourseMessageActivity;
import com.elnoren.mobile.group.widget.TargetPopupView;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.live.LiveStatus;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

public class LiveAttachmentView extends AttachmentView implements LiveStatusManager.LiveStatusListener {
    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;
    private ViewGroup imageContainer;
    private View mainContentView;
    private TextView timeView;
    private TextView anchorView;
    private View rlContainer;
    private LayoutInflater inflater;
    Context context;
    private TextView tipTextView;
    /**
     * Created on the first bind, anchored to this card and reused on later binds.
     * CourseClickListener3 hides it after a tap that shows no dialog.
     */
    TargetPopupView tipView;//提示
    private boolean visible = true;
    private RelativeLayout bottomBackground;
    /**
     * 显示详细信息的 显示布局
     */
    public View seeDetailsView;

    private LiveStatusManager liveManager;
    /**
     * Never null once setCardStatus has run, because that method substitutes a placeholder with
     * status -1.
     */
    LiveStatus liveStatus;//从详情或者直播监听器中获取 直播状态
    private AttChatCourse course;
    /**
     * Set when the course arrives without a status. Nothing in this class sets it back to false,
     * so the card keeps watching and re-registering on visibility changes.
     */
    private boolean streamPending = false;
    private ImageView removeButton;
    /**
     * Inflated without a parent and added as a child. bindData hides this child, not the whole
     * view, when the attachment does not fit.
     */
    protected View rootView;

    public LiveAttachmentView(Context context) {
        super(context);
        initView(context);
    }

    public LiveAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public View getRlcontainer() {
        return rlContainer;
    }

    @Override
    public void bindData() {
        int isCourse = 0;
        if (attachment != null) {
            // Only types 15 and 30 are rendered here. Any other type, a null attachment or a
            // missing course hides the content and stops.
            if (attachment.getAttachmentType() == 15 || attachment.getAttachmentType() == 30) {
                isCourse = 1;
            }
        }
        if (attachment == null || attachment.getAtt_chat_course() == null || isCourse == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);

        if (tipView == null) {
            tipView = new TargetPopupView(getContext());
            tipView.setTargetView(this);
        }

        this.course = attachment.getAtt_chat_course();
        if (StringUtils3.isEmpty(course.getSubTitle())) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setText(course.getSubTitle());
            contentView.setVisibility(VISIBLE);
        }
        // An empty title falls back to the text "直播". Only a non-empty title is forced onto a
        // single line.
        if (StringUtils3.isEmpty(course.getTitle())) {
            titleView.setText("直播");
        } else {
            titleView.setText(course.getTitle());
            titleView.setVisibility(VISIBLE);
            titleView.setSingleLine();
        }
        // Course status 0 shows the tip popup only inside LargeCourseMessageActivity. Every other
        // case hides it.
        if (course.getStatus() == 0) {  //是否查看直播详情
            if (context instanceof LargeCourseMessageActivity) {
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }

        } else {
            tipView.setVisibility(View.GONE);
        }
        if (!StringUtils3.isBlank(course.getCardStatusTip())) {
            tipTextView.setText(course.getCardStatusTip());
        }

        timeView.setVisibility(View.GONE);
        // A null status marks the card as pending so it subscribes below. setCardStatus still
        // styles the card at once, using the -1 fallback.
        liveStatus = course.getLiveStatus();
        if (liveStatus == null) {
            streamPending = true;
        }
        setCardStatus(liveStatus);

        LiveParams liveParams = course.getLiveParams();
        if (liveParams != null) {
            // watchLive gets this view as listener, so updates arrive through onStatusChanged.
            if (streamPending) {
                liveManager.watchLive(liveParams.getStreamName(), liveParams.getVdoid(), this);
            }
            String username = liveParams.getUserName();
            // A missing anchor name shows as "主播:" with nothing after it.
            if (StringUtils3.isEmpty(username)) {
                username = "";
            }
            anchorView.setText("主播:" + username);
        }
        // setClickable must come first, because bindClick installs the tap listener only on a
        // clickable view.
        setClickable(true);
        bindClick(course);
        // status is inherited. The value 1 shows the remove button and routes its taps to
        // notifyListeners; any other value hides the button and drops its listener, so a rebind
        // leaves no earlier handler.
        if (status == 1) {
            removeButton.setVisibility(VISIBLE);
            removeButton.setOnClickListener(new LiveAttachmentClickListener(LiveAttachmentView.this));
        } else {
            removeButton.setVisibility(GONE);
            removeButton.setOnClickListener(null);

        }
    }

    /**
     * Runs from both constructors. liveManager is fetched here so bindData and the visibility
     * callback can use it.
     */
    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // With a null parent the layout's own root params are not applied. The FrameLayout params
        // below set the size, with a 70dp minimum height.
        rootView = inflater.inflate(R.layout.view_attachment_live, null);
        rootView.setMinimumHeight(DisplayUtils.dp2px(context, 70.0F));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
        bindViews(rootView);
        liveManager = LiveStatusManager.getInstance(context);
    }

    private void bindViews(View view) {
        imageView = (ImageView) view.findViewById(R.id.ivImage);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        contentView = (TextView) view.findViewById(R.id.tvContent);
        imageContainer = (ViewGroup) view.findViewById(R.id.llImage);
        seeDetailsView = view.findViewById(R.id.llSeeDetails);
        tipTextView = (TextView) view.findViewById(R.id.tvTip);
        mainContentView = view.findViewById(R.id.vMainContent);
        timeView = (TextView) view.findViewById(R.id.tvTime);
        anchorView = (TextView) view.findViewById(R.id.tvAnchor);
        rlContainer = view.findViewById(R.id.rlcontainer);
        bottomBackground = (RelativeLayout) view.findViewById(R.id.rlBottomBackgroud);
        // Looked up on this view rather than on rootView. The search still covers rootView's
        // children because addView ran before bindViews.
        removeButton = (ImageView) findViewById(R.id.iv_remove);

    }




    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (streamPending) {
            boolean vis = visibility == VISIBLE ? true : false;
            if (vis) {
                if (course != null) {
                    LiveParams liveParams = course.getLiveParams();
                    if (liveParams != null) {
                        liveManager.watchLive(liveParams.getStreamName(), liveParams.getVdoid(), this);
                    }
                }
            } else {
                liveManager.unregisterCallback(this);
            }
        }
    }
    /**
     * Applies skin-resolved container background and text colors. setCardStatus also sets the
     * title and subtitle colors, so whichever runs last wins.
     */
    public void applyTheme() {
        rlContainer.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getSkinColor(context, R.color.CommentTextColor));
        contentView.setTextColor(SkinManager.getSkinColor(context, R.color.CommentTextColor2));
    }

    /**
     * Maps a status code to card styling: 1 live, 3 interrupted, 4 ended, 0 not started, and
     * anything else, including the -1 placeholder for null, a neutral "查看详情" look. It also stores
     * the status for CourseClickListener3.
     */
    public void setCardStatus(LiveStatus liveStatus) {
        if (liveStatus == null) {
            liveStatus = new LiveStatus();
            liveStatus.setLivestatus(-1);
        }
        this.liveStatus = liveStatus;

        int status = liveStatus.getLivestatus();
        if (status == 1) {  //直播中
            rootView.setBackgroundResource(R.drawable.bg_live_streaming);
            seeDetailsView.setBackgroundResource(R.drawable.bg_live_streaming_tip);
            tipTextView.setText("正在直播");
            imageView.setImageResource(R.drawable.icon_live_steaming);
            titleView.setTextColor(Color.WHITE);
            contentView.setTextColor(Color.WHITE);
            bottomBackground.setBackgroundResource(R.drawable.bg_circle_border_white);
        } else if (status == 3) {//直播中断
            rootView.setBackgroundResource(R.drawable.bg_live_end);
            seeDetailsView.setBackgroundResource(R.drawable.bg_live_streaming_tip);
            bottomBackground.setBackgroundResource(R.drawable.bg_circle_border_white);
            tipTextView.setText("直播中断");
            imageView.setImageResource(R.drawable.icon_live_end);
            titleView.setTextColor(Color.parseColor("#333333"));
            contentView.setTextColor(0xff999999);
        } else if (status == 4) { //直播结束
            rootView.setBackgroundResource(R.drawable.bg_live_end);
            seeDetailsView.setBackgroundResource(R.drawable.bg_live_streaming_tip);
            bottomBackground.setBackgroundResource(R.drawable.bg_circle_border_white);

            // Within status 4, ifreview 0 gets the replay style and "直播回看"; any other value gets
            // the grey look and "直播结束". For example, status 4 with ifreview 1 renders grey, and
            // tapping it shows the no-replay dialog.
            if (liveStatus.getIfreview() == 0) {    //支持回看
                tipTextView.setText("直播回看");
                rootView.setBackgroundResource(R.drawable.bg_live_end);
                imageView.setImageResource(R.drawable.icon_live_end);
                titleView.setTextColor(Color.BLACK);
                contentView.setTextColor(Color.BLACK);
            } else {
                rootView.setBackgroundResource(R.drawable.bg_live_not_start);
                imageView.setImageResource(R.drawable.icon_live_not_start);
                titleView.setTextColor(0xff999999);
                contentView.setTextColor(0xff999999);
                tipTextView.setText("直播结束");
            }
        } else if (status == 0) {//未开始
            rootView.setBackgroundResource(R.drawable.bg_live_not_start);
            seeDetailsView.setBackgroundResource(R.drawable.bg_live_streaming_tip);
            tipTextView.setText("直播未开始");
            imageView.setImageResource(R.drawable.icon_live_not_start);
            bottomBackground.setBackgroundResource(R.drawable.bg_circle_border_white);
            titleView.setTextColor(0xff999999);
            contentView.setTextColor(0xff999999);
        } else {
            //异常
            rootView.setBackgroundResource(R.drawable.bg_live_not_start);
            seeDetailsView.setBackgroundResource(R.drawable.bg_live_streaming_tip);
            bottomBackground.setBackgroundResource(R.drawable.bg_circle_border_white);
            tipTextView.setText("查看详情");
            imageView.setImageResource(R.drawable.icon_live_not_start);
            titleView.setTextColor(Color.parseColor("#333333"));
            contentView.setTextColor(0xff999999);
        }
    }

    /**
     * Clears callback so taps run CourseClickListener3's own dialog and launch logic. The step is
     * skipped when the view is not clickable, which leaves any earlier listener in place.
     */
    private void bindClick(final AttChatCourse mCourse) {
        if (isClickable()) {
            callback = null;
            setOnClickListener(new CourseClickListener3(this, mCourse));
        }
    }

    /**
     * 设置内容区域与详情区域的左右 padding
     */
    public void setContentPadding(int left, int right) {
        // Content padding adds 10dp, converted by DisplayUtils.dp2px, to each given side, while
        // the details row gets the values unchanged. If that conversion yields 20 px, a left value
        // of 16 gives 36 px on content and 16 px on details.
        int px = DisplayUtils.dp2px(getContext(), 10.0F);
        mainContentView.setPadding(left + px, 0, right + px, 0);
        seeDetailsView.setPadding(left, 0, right, 0);
    }

    @Override
    public void onStatusChanged(LiveStatus status) {
        setCardStatus(status);
    }
}
