/*
 * Renders an attachment of type 17 as a course card with a resized cover image, a title and a
 * "来自-《course》" source line, and wires taps on the card or on the source line to open
 * StudentCourseKnowledgeActivity. Both constructors inflate the layout and bind the child views
 * through the private init, so every view field is set before setAttachment or the public init
 * runs. setAttachment either fills and shows the card or hides it and clears its listeners. The
 * click listeners call back into toClazz to turn the forwarded course settings into the Clazz the
 * target screen receives, and the long-click listeners forward to the inherited longClickListener.
 */
package com.elnoren.mobile.fanya;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.ForwardCourse;
import com.elnoren.fanya.common.model.ForwardSetting;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.CommonUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CourseAttachmentView extends com.elnoren.mobile.group.ViewAttachment {
    Context context;
    private LayoutInflater inflater;
    private TextView courseView;
    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;
    private View container3;

    public CourseAttachmentView(Context context) {
        super(context);
        this.init(context);
    }

    public CourseAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    /**
     * Returns the rlcontainer child found in bindViews, the same view whose background the public
     * init re-skins.
     */
    public View getRlcontainer() {
        return this.container3;
    }

    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout's root params are replaced by the params added
        // next: -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
        this.container = this.inflater.inflate(R.layout.view_attachment_course, (ViewGroup) null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        this.addView(this.container, params);
        this.bindViews(this.container);
    }

    private void bindViews(View container) {
        this.imageView = (ImageView) container.findViewById(R.id.ivImage);
        // The title and content ids come from other libraries' R classes, so
        // view_attachment_course must use those ids for these lookups to find the views.
        this.titleView = (TextView) container.findViewById(io.vov.vitamio.R.id.tvTitle);
        this.contentView = (TextView) container.findViewById(com.gartetor.core.R.id.tvContent);
        this.courseView = (TextView) container.findViewById(R.id.tvCourse);
        this.container3 = container.findViewById(R.id.rlcontainer);
    }

    @Override
    public void setAttachment(Attachment attachment, boolean hasListener) {
        // Any other attachment type, a missing course or a missing forwarded course goes to the
        // else branch, which hides the card and removes all four listeners.
        if (attachment != null && attachment.getAttachmentType() == 17 &&
            attachment.getAtt_course() != null &&
            attachment.getAtt_course().getforwardCourse() != null) {
            int defWidth;
            AttCourse courseInfo = attachment.getAtt_course();
            this.container.setVisibility(View.VISIBLE);
            // The target width is 68 dp converted to pixels, and the cover height is derived from
            // it below.
            defWidth = DisplayUtils.dpToPx(this.context, 68.0f);
            int defHeight = 0;
            int imageWidth = 0;
            String coverPath = null;
            if (courseInfo.getforwardCourse() != null) {
                coverPath = courseInfo.getKnowledgeLogo();
                if (!StringUtils3.isEmpty(coverPath)) {
                    // Scale the cover image size in the URL to the display width, keeping the aspect ratio
                    try {
                        String w = HttpUtils2.getQueryParam(coverPath, "rw");
                        // A non-numeric rw or rh throws, is caught, and leaves the unread size at
                        // 0, which selects the square fallback below.
                        imageWidth = !StringUtils3.isEmpty(w) ? Integer.parseInt(w) : 0;
                        String h = HttpUtils2.getQueryParam(coverPath, "rh");
                        defHeight = !StringUtils3.isEmpty(h) ? Integer.parseInt(h) : 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (imageWidth != 0 && defHeight != 0) {
                        // Integer division keeps the source aspect ratio: with defWidth 136,
                        // rw=400 and rh=300, defHeight becomes 136*300/400 = 102.
                        defHeight = defWidth * defHeight / imageWidth;
                    } else {
                        // When either size is missing or could not be parsed, the cover falls back
                        // to a defWidth by defWidth square.
                        defHeight = defWidth;
                    }

                    // String.replace swaps every "origin" occurrence for a size token, for example
                    // "136_102Q50". A URL containing neither marker is loaded unchanged.
                    if (coverPath.contains("origin")) {
                        coverPath = coverPath.replace("origin", defWidth + "_" + defHeight + "Q50");
                    } else if (coverPath.contains("star3")) {
                        // Matches the first token of two or more digits on each side of an
                        // underscore, such as "400_300", plus any trailing characters the two
                        // classes allow. replaceFirst then swaps only that token for the new size.
                        Pattern pt = Pattern.compile("[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*");
                        Matcher mc = pt.matcher(coverPath);
                        coverPath = mc.replaceFirst(defWidth + "_" + defHeight + "Q50");
                    }
                }
            }
            // A null or empty cover path shows the default drawable directly. Any other path is
            // handed to the Glide helper together with the same default drawable.
            if (StringUtils3.isEmpty(coverPath)) {
                this.imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_default_image));
                this.imageView.setVisibility(View.VISIBLE);
            } else {
                CommonUtils2.loadGlideImage(this.context, coverPath, this.imageView, R.drawable.ic_default_image);
                this.imageView.setVisibility(View.VISIBLE);
            }
            this.titleView.setText(courseInfo.getKnowledgeLabel());
            this.titleView.setVisibility(View.VISIBLE);
            this.contentView.setVisibility(View.GONE);
            // The prefix "来自-" is drawn in #FF999999 and the bracketed course name in #FF0066CC.
            // Both span bounds come from the prefix length, so changing the prefix text keeps the
            // colours aligned.
            String courseTitle = "《" + courseInfo.getCourseName() + "》";
            String showTitle = "来自-" + courseTitle;
            SpannableString string = new SpannableString(showTitle);
            string.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, "来自-".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), "来自-".length(), showTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.courseView.setText(string);
            // When hasListener is false this branch attaches nothing and does not clear listeners
            // set by an earlier call.
            if (hasListener) {
                this.container.setOnClickListener(new CourseImageClickListener(this, courseInfo));
                this.container.setOnLongClickListener(new CourseImageLongClickListener(this));
                this.courseView.setOnClickListener(new CourseTitleClickListener(this, courseInfo));
                this.courseView.setOnLongClickListener(new CourseTitleLongClickListener(this));
            }
        } else {
            // Clearing the listeners here stops a hidden card from still carrying the course of an
            // earlier attachment.
            this.container.setVisibility(View.GONE);
            this.container.setOnClickListener((View.OnClickListener) null);
            this.container.setOnLongClickListener((View.OnLongClickListener) null);
            this.courseView.setOnClickListener((View.OnClickListener) null);
            this.courseView.setOnLongClickListener((View.OnLongClickListener) null);
        }

    }

    /**
     * Builds a new Clazz from the first forwarded course and the class-level fields, and the click
     * listeners pass it as a Parcelable extra. getCourse().getData() must be non-null and
     * non-empty, otherwise the chained calls or get(0) throw.
     */
    Clazz toClazz(ForwardSetting forwardClazz) {
        Clazz forwardModel = new Clazz();
        Course course = new Course();
        ForwardCourse courseData = forwardClazz.getCourse().getData().get(0);
        course.id = courseData.getId();
        course.imageurl = courseData.getImageurl();
        course.name = courseData.getName();
        course.teacherfactor = courseData.getTeacherfactor();
        forwardModel.course = course;
        forwardModel.id = forwardClazz.getId();
        forwardModel.bbsid = forwardClazz.getBbsid();
        forwardModel.chatid = forwardClazz.getChatid();
        forwardModel.isretire = forwardClazz.getIsretire();
        forwardModel.isstart = forwardClazz.isstart();
        forwardModel.isthirdaq = forwardClazz.getIsthirdaq();
        forwardModel.state = forwardClazz.getState();
        return forwardModel;
    }

    /**
     * Applies skin-resolved background and text colours. It relies on views bound by the private
     * init, so it works only on a constructed view. contentView is recoloured even though
     * setAttachment hides it.
     */
    public void init() {
        this.container3.setBackgroundResource(SkinManager.resolveSkinResource(this.context, R.drawable.bg_circle_border_ff0099ff));
        this.titleView.setTextColor(SkinManager.getSkinColor(this.context, R.color.textcolor_black));
        contentView.setTextColor(SkinManager.getSkinColor(this.context, com.gartetor.core.R.color.CommentTextColor2));
    }
}
