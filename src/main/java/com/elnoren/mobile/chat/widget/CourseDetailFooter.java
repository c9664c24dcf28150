/*
 * Footer for a course group view. It inflates its layout and keeps a hidden quit row whose button
 * label depends on the teacher flag. It also keeps a hidden end-of-list view that callers can show
 * through public fields. Quit clicks pass through FooterQuitClickListener to the QuitGroupListener
 * set with setCourseDetailFooterListener.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.hyphenate.chat.EMGroup;

public class CourseDetailFooter extends RelativeLayout {
    private View footerView;

    private Context context;

    private String userId;

    private EMGroup group;

    private Button quitButton;
    private ViewGroup quitGroupLayout;
    /**
     * Package-private so FooterQuitClickListener can read it when the click happens; a listener
     * set after bindGroup still receives clicks.
     */
    QuitGroupListener listener;

    private ContactPersonInfo contactInfo;

    public View loadFooterView;
    public TextView loadingText;
    public View memberMoreView;

    public CourseDetailFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CourseDetailFooter(Context context) {
        super(context);
        initView(context);
    }

    public CourseDetailFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        footerView = LayoutInflater.from(context).inflate(R.layout.view_course_detail_footer, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
        LayoutParams params = new LayoutParams(-1, -2);
        addView(footerView, params);
        bindViews(footerView);
        userId = ApiUrls.currentUserId(getContext());
    }

    private void bindViews(View root) {
        quitGroupLayout = (ViewGroup) root.findViewById(R.id.rlQuitGroup);
        quitButton = (Button) root.findViewById(R.id.btnQuitGroup);
        // The quit row starts hidden, and bindGroup hides it again, so nothing in this class makes
        // the button visible.
        quitGroupLayout.setVisibility(View.GONE);
        memberMoreView = root.findViewById(R.id.v_member_more);

        loadFooterView = root.findViewById(R.id.vLoadFooter);
        loadingText = (TextView) loadFooterView.findViewById(com.elnoren.email.R.id.tv_loading);
        // The shared loading footer serves as a fixed end-of-list marker. Its spinner is hidden,
        // its text is fixed, and the whole view stays hidden until a caller shows loadFooterView.
        loadFooterView.findViewById(com.elnoren.email.R.id.head_progressBar).setVisibility(View.GONE);
        loadingText.setText("已经到底啦~(>_<)~~");
        loadFooterView.setVisibility(View.GONE);
    }

    /**
     * Ignores a null group. When group is non-null, courseInfo must be non-null too, because
     * isTeacher is read from it directly. Teachers get the dismiss-class label and everyone else
     * gets the drop-course label.
     */
    public void bindGroup(EMGroup group, ChatCourseInfo courseInfo) {
        if (group == null) {
            return;
        }
        this.group = group;
        boolean isTeacher = courseInfo.isTeacher();
        quitGroupLayout.setVisibility(View.GONE);
        if (isTeacher) {
            quitButton.setText("解散班级");
        } else {
            quitButton.setText("退课");
        }
        // Each bind attaches a new listener that captures this group and role, replacing the
        // previous one.
        quitButton.setOnClickListener(new FooterQuitClickListener(this, group, isTeacher));
    }

    public void setCourseDetailFooterListener(QuitGroupListener listener) {
        this.listener = listener;
    }

    public interface QuitGroupListener {
        void onFooterAction(EMGroup group, boolean isTeacher);
    }
}
