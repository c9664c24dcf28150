/*
 * Renders a live-course attachment card whose look follows the stream's status. setAttachment
 * fills the titles, anchor name and popup from the attachment's AttChatCourse. setCardStatus then
 * picks the background, icon, tip text and colours for the current LiveStatus. When the course
 * arrives without a status, the view registers with the shared LiveStatusManager, which reports
 * back through onStatusChanged. From then on, onWindowVisibilityChanged re-registers whenever the
 * window becomes visible and unregisters when it hides. handleBackgroundChange switches between
 * the styled card and a transparent one, and taps go to LiveCardClickListener, which reads the
 * liveStatus field.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.AttCourseInfo;
import com.elnoren.mobile.chat.manager.LiveStatusManager;
import com.elnoren.mobile.chat.ui.LargeCourseMessageActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.group.widget.TargetPopupView;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.live.LiveStatus;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

/**
 * 直播类型的附件视图
 *
 */
public class LiveAttachView extends ViewAttachment  implements LiveStatusManager.LiveStatusListener{

    Context context;
    private LayoutInflater inflater;
    private ImageView coverImage;
    private TextView tipView;
    private TextView titleView;
    private TextView contentView;
    private ViewGroup imageContainer;
    private View containerView;
    private RelativeLayout bottomBackground;
    private View mainContentView;
    private TextView timeView;
    /**
     * Created lazily on the first valid bind. It is shown only for status-0 courses inside
     * LargeCourseMessageActivity, and LiveCardClickListener hides it after a tap.
     */
    TargetPopupView targetPopup;
    private TextView anchorView;
    private LiveStatusManager liveManager;
    /**
     * Set by handleBackgroundChange. When it is false and from is not TYPE_15, setCardStatus drops
     * all styling.
     */
    private boolean cardVisible = true;
    private AttChatCourse course;
    public View seeDetailsView;
    /**
     * Becomes true once a course without a status has been bound and is never reset in this class.
     * After that, every visibility change subscribes or unsubscribes this view.
     */
    private boolean needsStatusCheck = false;
    /**
     * Last status applied by setCardStatus, left package-visible for LiveCardClickListener.
     * Because setCardStatus replaces null with a placeholder, it is null only before the first
     * valid bind.
     */
    LiveStatus liveStatus;


    public View getRlcontainer() {
        return containerView;
    }

    public LiveAttachView(Context context) {
        super(context);
        init(context);
    }

    public LiveAttachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        container = inflater.inflate(R.layout.view_attachment_live, null);
        container.setMinimumHeight(DisplayUtils.dp2px(this.context, 70.0F));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(container, params);

        bindViews(container);
        // The manager singleton is fetched at construction, so it exists before any bind or
        // visibility callback uses it.
        liveManager = LiveStatusManager.getInstance(context);

    }

    private void bindViews(View view) {
        coverImage = (ImageView) view.findViewById(R.id.ivImage);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        contentView = (TextView) view.findViewById(R.id.tvContent);
        imageContainer = (ViewGroup) view.findViewById(R.id.llImage);
        seeDetailsView = view.findViewById(R.id.llSeeDetails);
        tipView = (TextView) view.findViewById(R.id.tvTip);
        mainContentView = view.findViewById(R.id.vMainContent);
        timeView = (TextView) view.findViewById(R.id.tvTime);
        anchorView = (TextView) view.findViewById(R.id.tvAnchor);
        containerView = view.findViewById(R.id.rlcontainer);
        bottomBackground = (RelativeLayout) view.findViewById(R.id.rlBottomBackgroud);
    }

    /**
     * Does nothing until a course without a status has been bound. Becoming VISIBLE asks the
     * manager to watch the stream again. INVISIBLE or GONE unregisters this listener, so a hidden
     * card stops receiving updates.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (!needsStatusCheck) {
            return;
        }

        boolean displayed = visibility == VISIBLE;

        Log.d("ViewAttachmentLive", titleView.getText().toString() + ":" + displayed);
        if (displayed) {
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

    @Override
    public void setAttachment(Attachment attachment, boolean isGroupMessage) {

        // Same guard shape as the group card, but here the accepted types are 15 or 30 and the
        // attachment must carry course data. Listeners are cleared so a reused view keeps no
        // handler for an earlier course.
        if (attachment == null ||
                (!( attachment.getAttachmentType() == 15 || attachment.getAttachmentType() == 30) ||
                        attachment.getAtt_chat_course() == null)) {
            container.setVisibility(GONE);
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
            return;
        }

        container.setVisibility(VISIBLE);
        // The popup is built once and reused on later binds, with this view as its target.
        if (targetPopup == null) {
            targetPopup = new TargetPopupView(getContext());
            targetPopup.setTargetView(this);
        }

        course = attachment.getAtt_chat_course();
        if (StringUtils3.isEmpty(course.getSubTitle())) {// 副标题
            contentView.setVisibility(GONE);
        } else {
            contentView.setText(course.getSubTitle());
            contentView.setVisibility(VISIBLE);
        }

        // An empty title falls back to a fixed label. Only a real title forces the view visible
        // and limits it to a single line.
        if (StringUtils3.isEmpty(course.getTitle())) {// 标题
            titleView.setText("直播");
        } else {
            titleView.setText(course.getTitle());
            titleView.setVisibility(VISIBLE);
            titleView.setSingleLine();
        }
        if (course.getStatus() == 0) {
            if(context instanceof LargeCourseMessageActivity) {
                targetPopup.setVisibility(View.VISIBLE);
            }else{
                targetPopup.setVisibility(View.GONE);
            }
        } else {
            targetPopup.setVisibility(View.GONE);
        }
        // Every styled branch of setCardStatus overwrites the tip text straight afterwards. This
        // server-supplied tip therefore survives only when the card is drawn unstyled.
        if (!StringUtils3.isBlank(course.getCardStatusTip())) {
            tipView.setText(course.getCardStatusTip());
        }
        AttCourseInfo courseInfo = course.getCourseInfo();
        timeView.setVisibility(GONE);
        liveStatus = course.getLiveStatus();
        // A missing status marks the card for a live lookup. setCardStatus below then draws the
        // placeholder -1 style until the manager calls back.
        if (liveStatus == null) {
            needsStatusCheck = true;
        }

        setCardStatus(liveStatus);
        LiveParams liveParams = course.getLiveParams();
        if (liveParams != null) {
            // The manager is queried only when the status was missing. For example, a course with
            // a null status and live params shows the fallback style, registers through watchLive,
            // and is restyled by onStatusChanged.
            if (needsStatusCheck) {
                // 先查询直播状态
                liveManager.watchLive(liveParams.getStreamName(), liveParams.getVdoid(), this);
            }
            // A null or empty anchor name becomes an empty string, so the label never reads
            // "null".
            String anchorName = liveParams.getUserName();
            if (StringUtils3.isEmpty(anchorName)) {
                anchorName = "";
            }
            anchorView.setText("主播:" + anchorName);
        }

        // Non-group messages have both listeners cleared, so taps on such a card do nothing.
        if (isGroupMessage) {//直播按钮点击事件处理
            bindClickListeners(course, courseInfo);
        } else {
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
        }
    }


    /**
     * Applies skin background and text colours. setCardStatus sets the title and content colours
     * in every styled branch, so whichever of the two runs later decides the final colours.
     */
    public void init() {
        containerView.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getSkinColor(context, R.color.CommentTextColor));
        contentView.setTextColor(SkinManager.getSkinColor(context, R.color.CommentTextColor2));
    }

    /**
     * A null status is replaced by one with livestatus -1, which lands in the final fallback
     * branch. Storing it in liveStatus lets handleBackgroundChange redraw it and lets the click
     * listener read it.
     */
    public void setCardStatus(LiveStatus status) {
        if (status == null) {
            status = new LiveStatus();
            status.setLivestatus(-1);

        }
        liveStatus = status;
        // 背景设置
        int livestatus = status.getLivestatus();
        // Styling applies when the card comes from TYPE_15 or cardVisible is true. Otherwise the
        // background turns transparent and the details strip is hidden.
        if (from == FromConstants.TYPE_15 || cardVisible) {
            if (livestatus == 1) {//直播中
                container.setBackgroundResource(R.drawable.bg_live_streaming);
                seeDetailsView.setBackgroundResource(R.drawable.bg_live_streaming_tip);
                tipView.setText("正在直播");
                coverImage.setImageResource(R.drawable.icon_live_steaming);
                titleView.setTextColor(Color.WHITE);
                contentView.setTextColor(Color.WHITE);
                bottomBackground.setBackgroundResource(R.drawable.bg_circle_border_white);

            } else if (livestatus == 3) {//直播中断
                container.setBackgroundResource(R.drawable.bg_live_end);
                seeDetailsView.setBackgroundResource(R.drawable.bg_live_streaming_tip);
                bottomBackground.setBackgroundResource(R.drawable.bg_circle_border_white);
                tipView.setText("直播中断");
                coverImage.setImageResource(R.drawable.icon_live_end);
                titleView.setTextColor(0xFF333333);
                contentView.setTextColor(0xFF999999);
            } else if (livestatus == 4) {
                container.setBackgroundResource(R.drawable.bg_live_end);
                seeDetailsView.setBackgroundResource(R.drawable.bg_live_streaming_tip);
                bottomBackground.setBackgroundResource(R.drawable.bg_circle_border_white);
                int ifreview = status.getIfreview();
                if (ifreview == 0) {//回看中
                    tipView.setText("直播回看");
                    container.setBackgroundResource(R.drawable.bg_live_end);
                    coverImage.setImageResource(R.drawable.icon_live_end);
                    titleView.setTextColor(Color.BLACK);
                    contentView.setTextColor(Color.BLACK);
                } else  {//已结束
                    container.setBackgroundResource(R.drawable.bg_live_not_start);
                    coverImage.setImageResource(R.drawable.icon_live_not_start);
                    titleView.setTextColor(0xFF999999);
                    contentView.setTextColor(0xFF999999);
                    tipView.setText("直播结束");
                }

            } else if (livestatus == 0) {//直播未开始
                container.setBackgroundResource(R.drawable.bg_live_not_start);
                seeDetailsView.setBackgroundResource(R.drawable.bg_live_streaming_tip);
                tipView.setText("直播未开始");
                coverImage.setImageResource(R.drawable.icon_live_not_start);
                bottomBackground.setBackgroundResource(R.drawable.bg_circle_border_white);
                titleView.setTextColor(0xFF999999);
                contentView.setTextColor(0xFF999999);
            } else {
                container.setBackgroundResource(R.drawable.bg_live_not_start);
                seeDetailsView.setBackgroundResource(R.drawable.bg_live_streaming_tip);
                bottomBackground.setBackgroundResource(R.drawable.bg_circle_border_white);
                tipView.setText("查看详情");
                coverImage.setImageResource(R.drawable.icon_live_not_start);
                titleView.setTextColor(0xFF333333);
                contentView.setTextColor(0xFF999999);


            }
        } else {
            container.setBackgroundColor(Color.TRANSPARENT);
            seeDetailsView.setVisibility(GONE);
        }


    }

    /**
     * Stores the visibility flag and redraws with the last status, but only once a course has been
     * bound. It always returns true.
     */
    @Override
    public boolean handleBackgroundChange(boolean visible) {
        cardVisible = visible;
        if (course != null) {
            setCardStatus(liveStatus);
        }
        return true;
    }

    /**
     * Taps go to LiveCardClickListener with the bound course, and long presses go to
     * AttachmentLongClickListener3.
     */
    private void bindClickListeners(final AttChatCourse course, final AttCourseInfo info) {
        container.setOnClickListener(new LiveCardClickListener(this, course));
        container.setOnLongClickListener(new AttachmentLongClickListener3(this));
    }

    @Override
    public void setFrom(int from) {
        super.setFrom(from);
        if (from == FromConstants.TYPE_15) {

        }
    }
    /**
     * The main content gets a fixed 10dp margin on each side on top of the caller's pixel padding,
     * while the details strip gets only the caller's padding. For example, a left padding of 8 at
     * density 2.0 gives the main content 8 + 20 = 28px.
     */
    public void setContentPadding(int paddingLeft, int paddingRight) {
        int padding = DisplayUtils.dp2px(getContext(), 10.0F);
        mainContentView.setPadding(paddingLeft + padding,0, padding + paddingRight,0);
        seeDetailsView.setPadding(paddingLeft,0,paddingRight,0);
    }

    /**
     * Callback from LiveStatusManager: it restyles the card and stores the status for later
     * clicks.
     */
    @Override
    public void onStatusChanged(LiveStatus status) {
        setCardStatus(status);
    }
}
