/*
 * Renders a chat course card from a type 15 attachment: logo, title, subtitle, a status tip and a
 * details row, plus a popup action menu anchored to the card. setAttachment fills the views and
 * stores the course, then optionally binds CourseClickListener and CourseLongClickListener. Those
 * listeners call back into openCourse and joinCourseIfNeeded, which read the stored course and the
 * view's context. openCourse builds a query string carrying class id, token, user id and role,
 * then starts WebAppCommonViewer for a result. applyTheme reapplies skin colours, and init()
 * reports whether the window was last reported visible.
 */
package com.elnoren.mobile.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.AttCourseInfo;
import com.elnoren.mobile.chat.ui.LargeCourseMessageActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.fanya.LookStatusChecker;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.group.widget.TargetPopupView;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatCourseAttachmentView2 extends ViewAttachment {

    /**
     * Kept from construction; openCourse casts it to Activity to start the viewer for a result.
     */
    private Context context;
    private ImageView courseImageView;
    private TextView subtitleView;
    private TextView titleView;
    private TextView tipView;
    private ViewGroup imageContainer;
    public View seeDetailsView;

    private LayoutInflater inflater;

    private View contentView;

    private boolean isShown = false;
    /**
     * Exposes the bordered container whose background applyTheme replaces.
     */
    public View getRlcontainer() {
        return rlContainer;
    }

    private View rlContainer;

    public ChatCourseAttachmentView2(Context context) {
        super(context);
        initViews(context);
    }

    public ChatCourseAttachmentView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Called from both constructors. The layout is inflated without a root and then added with
     * match-parent width and wrap-content height, so these params decide its size. The result is
     * stored in the inherited container field.
     */
    private void initViews(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        container = inflater.inflate(R.layout.view_attachment_chat_course, null);
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(container, vlp);

        bindViews(container);
    }

    /**
     * Views come from several R classes. These fields must be bound before setAttachment,
     * applyTheme or the visibility log use them; both constructors guarantee this.
     */
    private void bindViews(View container) {
        courseImageView = (ImageView) container.findViewById(R.id.ivImage);
        titleView = (TextView) container.findViewById(io.vov.vitamio.R.id.tvTitle);
        subtitleView = (TextView) container.findViewById(com.gartetor.core.R.id.tvContent);
        imageContainer = (ViewGroup) container.findViewById(R.id.llImage);
        seeDetailsView = container.findViewById(R.id.llSeeDetails);
        tipView = (TextView) container.findViewById(R.id.tvTip);
        this.contentView = container.findViewById(R.id.vMainContent);
        rlContainer = container.findViewById(R.id.rlcontainer);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE counts as shown; INVISIBLE and GONE both set it to false, and init()
        // returns this flag.
        isShown = visibility == View.VISIBLE;
        Log.d("ViewChatCourse", titleView.getText().toString() + ":" + isShown);
    }

    public boolean init() {
        return isShown;
    }

    /**
     * Course from the last valid attachment; joinCourseIfNeeded reads this field rather than a
     * parameter, so setAttachment must run first.
     */
    private AttChatCourse course;
    /**
     * Package-private so CourseClickListener can hide it after a click.
     */
    TargetPopupView actionMenu;

    @Override
    public void setAttachment(Attachment attachment, boolean bindClickListeners) {
        // Anything other than a type 15 attachment with course data hides the card and drops both
        // listeners, so a reused view neither shows nor reacts to stale content.
        if (attachment == null
                || attachment.getAttachmentType() != 15
                || attachment.getAtt_chat_course() == null) {
            //可能是收到的不是TYPE_CHAT_COURSE消息，直接隐藏
            container.setVisibility(View.GONE);
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
            return;
        }

        container.setVisibility(View.VISIBLE);
        // Created once per view on the first valid attachment and reused for later ones.
        if (actionMenu == null) {
            actionMenu = new TargetPopupView(getContext());
            actionMenu.setTargetView(this);
        }

        course = attachment.getAtt_chat_course();
        String logoUrl = null;
        // An empty logo leaves logoUrl null, which hides the image container below.
        if (!TextUtils.isEmpty(course.getLogo())) {
            logoUrl = course.getLogo();
            logoUrl = resizeLogoUrl(logoUrl);
        }
        if (StringUtils3.isEmpty(logoUrl)) {
            imageContainer.setVisibility(View.GONE);
        } else {
            CommonUtils2.loadGlideImage(context, logoUrl, courseImageView, R.drawable.ic_default_image);
            imageContainer.setVisibility(View.VISIBLE);
        }

        if (StringUtils3.isEmpty(course.getSubTitle())) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(course.getSubTitle());
            subtitleView.setVisibility(View.VISIBLE);
        }
        // 设置标题格式
        if (StringUtils3.isEmpty(course.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(course.getTitle());
            titleView.setVisibility(View.VISIBLE);
            // Type 1 cards allow at most two title lines. Other types wrap freely only when there
            // is neither a logo nor a subtitle; otherwise the title is single-line. For example, a
            // type 2 card with no logo and no subtitle gets a multi-line title.
            if (course.getType() == 1) {
                //为课程
                titleView.setMaxLines(2);
            } else {
                if (StringUtils3.isEmpty(logoUrl) && StringUtils3.isEmpty(course.getSubTitle())) {
                    titleView.setSingleLine(false);
                } else {
                    titleView.setSingleLine();
                }
            }
        }

        // The action menu is shown only for status 0 cards hosted in LargeCourseMessageActivity.
        if (course.getStatus() == 0) {
            if (context instanceof LargeCourseMessageActivity) {
                actionMenu.setVisibility(View.VISIBLE);
            } else {
                actionMenu.setVisibility(View.GONE);
            }
        } else {
            actionMenu.setVisibility(View.GONE);
        }

        // A blank status tip leaves whatever text tipView already had.
        if (!StringUtils3.isBlank(course.getCardStatusTip())) {
            tipView.setText(course.getCardStatusTip());
        }

        AttCourseInfo info = course.getCourseInfo();
        // The details row is hidden unless the card has a URL or is a type 1 card with a course
        // id. These match the URL and type 1 branches of CourseClickListener.onClick.
        if (StringUtils3.isBlank(course.getUrl())
                && (course.getType() != 1 || info == null || StringUtils3.isBlank(info.getCourseid()))) {
            seeDetailsView.setVisibility(View.GONE);
        } else {
            // When details can be opened, the fixed label replaces any card status tip set just
            // above.
            tipView.setText("查看详情");
        }

        // With false, no listeners are set here, so any bound by an earlier call stay in place.
        if (bindClickListeners) {
            bindClickListeners(course, info);
        }
    }

    /**
     * Re-resolves every background and text colour through SkinManager; it needs bound views but
     * not an attachment.
     */
    public void applyTheme() {
        rlContainer.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getSkinColor(context, com.elnoren.email.R.color.CommentTextColor));
        contentView.setBackgroundResource(SkinManager.resolveSkinResource(context, com.elnoren.email.R.color.background));
        subtitleView.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
        seeDetailsView.setBackgroundResource(SkinManager.resolveSkinResource(context, R.color.titleBackground));
        tipView.setTextColor(SkinManager.getSkinColor(context, com.elnoren.email.R.color.CommentTextColor));
    }

    /**
     * Rewrites size tokens in the logo URL to a 68dp-wide target, keeping the aspect ratio from
     * the rw and rh query parameters when both are present and non-zero; otherwise the target is
     * square.
     */
    private String resizeLogoUrl(String logoUrl) {
        // On a density of 2 this gives 136 pixels.
        int imgW = DisplayUtils.dpToPx(context, 68.0f);
        if (!StringUtils3.isEmpty(logoUrl)) {
            int rw = 0;
            int rh = 0;
            // A non-numeric parameter is caught and logged. rw may already be set while rh stays
            // 0, which still yields a square target.
            try {
                String rws = HttpUtils2.getUrlParameter(logoUrl, "rw");
                if (!StringUtils3.isEmpty(rws)) {
                    rw = Integer.parseInt(rws);
                }
                String rhs = HttpUtils2.getUrlParameter(logoUrl, "rh");
                if (!StringUtils3.isEmpty(rhs)) {
                    rh = Integer.parseInt(rhs);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            int imgH = imgW;
            // Integer arithmetic: with rw=400, rh=300 and imgW=136, 136*300=40800 and
            // 40800/400=102, so imgH is 102.
            if (rw != 0 && rh != 0) {
                imgH = Math.round(imgW * rh / rw);
            }

            // Every occurrence of the text is replaced, for example with 136_102Q50. A URL
            // containing both markers only gets this replacement.
            if (logoUrl.contains("origin")) {
                logoUrl = logoUrl.replace("origin", imgW + "_" + imgH + "Q50");
            } else if (logoUrl.contains("star3")) {
                // Only the first match is replaced: two numbers of at least two digits joined by
                // an underscore, followed by any run of c, f or | and any run of Q, 5 or 0. For
                // example, 200_150c with no rw/rh becomes 136_136Q50.
                Pattern p = Pattern.compile("[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*");
                Matcher m = p.matcher(logoUrl);
                logoUrl = m.replaceFirst(imgW + "_" + imgH + "Q50");
            }
        }
        return logoUrl;
    }

    private void bindClickListeners(final AttChatCourse course, final AttCourseInfo courseInfo) {
        container.setOnClickListener(new CourseClickListener(this, course, courseInfo));
        container.setOnLongClickListener(new CourseLongClickListener(this));
    }

    /**
     * 打开课程（群组）
     */
    void openCourse(AttChatCourse course, boolean isTeacher) {
        // Repeated taps within the fast-click window return without opening anything or joining.
        if (CommonUtils.isFastClick()) {
            return;
        }

        String url = course.getUrl();
        // An empty URL skips everything, including the join check.
        if (!TextUtils.isEmpty(url)) {
            String token = ApiUrls.getToken(getContext());
            String puid = SessionManager.getInstance(getContext()).getPuid2();
            // Chooses the separator so the parameters below always follow either ? or &.
            url += url.contains("?") ? "&" : "?";
            if (course.getCourseInfo() != null) {
                //班级id
                String clazzid = course.getCourseInfo().classid;
                //如果有班级id，需要添加到url
                if (!StringUtils3.isBlank(clazzid) && !"0".equals(clazzid)) {
                    // An empty classId= placeholder is filled in; String.replace fills every
                    // classId= occurrence. A URL that already has a classId value is left alone.
                    if (url.contains("classId=&")) {
                        url = url.replace("classId=", "classId=" + clazzid);
                    } else if (!url.contains("classId=")) {
                        url += "classId=" + clazzid + "&";
                    }
                }
            }

            // Runs before the viewer is launched and uses the stored course field, not the course
            // parameter.
            joinCourseIfNeeded(isTeacher);

            url += "tid=" + token + "&";
            // uid is appended when absent and filled in when present but empty. For example, a URL
            // with no ? and class id 12, opened by a student, ends as
            // ?classId=12&tid=TOKEN&uid=PUID&ut=s.
            if (!url.contains("uid=")) {
                url += "uid=" + puid;
            } else {
                if (url.contains("uid=&")) {
                    url = url.replace("uid=&", "uid=" + puid + "&");
                }
            }
            url += "&ut=" + (isTeacher ? "t" : "s");
            WebViewerParams params = new WebViewerParams();
            params.setUrl(url);
            params.setToolbarType(course.getToolbarType());
            // context must be an Activity, because the viewer is started for a result with request
            // code 65328 through a cast.
            Intent webAppViewer = new Intent(context, WebAppCommonViewer.class);
            webAppViewer.putExtra("webViewerParams", params);
            webAppViewer.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_15);
            ((Activity) context).startActivityForResult(webAppViewer, 65328);
        }
    }

    /**
     * Runs only for non-teachers whose course has no general data. It passes the course aid as
     * text together with the current user's puid to LookStatusChecker.
     */
    final void joinCourseIfNeeded(boolean isTeacher) {
        //课程行卡自动加入课程
        if (course.getGeneral() == null && !isTeacher) {
            LookStatusChecker check = new LookStatusChecker(context);
            SessionManager sessionManager = SessionManager.getInstance(context);
            check.checkLookStatus(course.getAid() + "", sessionManager.getCurrentUser().getPuid());
        }
    }

    /**
     * Public hook for callers that must suppress the details row regardless of the attachment.
     */
    public void hideDetailsButton() {
        seeDetailsView.setVisibility(View.GONE);
    }

    //TODO 设置attachment的来源
    @Override
    public void setFrom(int from) {

    }
}
