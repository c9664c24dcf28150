/*
 * A vertical LinearLayout that shows one attachment by building a child view chosen from the
 * attachment's numeric type, or a placeholder row when no branch matches. The child is itself a
 * ViewAttachment held in dataView, so the source code from, the long-click listener and the
 * background choice set here are stored and forwarded to it, both at once and whenever a new child
 * is built. getContainer walks the same type table as setAttach and casts the child to match, so
 * both tables have to change together.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.widget.ChatCourseAttachmentView2;
import com.elnoren.mobile.chat.widget.ChatGroupAttachView;
import com.elnoren.mobile.chat.widget.LinkerAttachView;
import com.elnoren.mobile.chat.widget.LiveAttachView;
import com.elnoren.mobile.chat.widget.MapLocationAttachment;
import com.elnoren.mobile.chat.widget.RedPacketAttachment;
import com.elnoren.mobile.chat.widget.RedPacketChatAttachment;
import com.elnoren.mobile.clouddisk.CloudDiskAttachmentView;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.fanya.CourseAttachmentView;
import com.elnoren.mobile.group.widget.AttachmentGroupMissionView;
import com.elnoren.mobile.main.branch.UserAttachmentView;
import com.elnoren.mobile.note.widget.FolderAttachmentView;
import com.elnoren.mobile.note.widget.NoteAttachmentView;
import com.elnoren.mobile.note.widget.RemindAttachmentView;
import com.elnoren.mobile.note.widget.VideoAttachmentView2;
import com.elnoren.mobile.note.widget.VoiceAttachmentView2;
import com.elnoren.mobile.note.widget.WebPageAttachmentView;
import com.elnoren.mobile.opencourse.CourseInfoAttachmentView;
import com.elnoren.mobile.resource.StudyRoomAttachmentView;
import com.elnoren.mobile.settings.AppDownloadAttachmentView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;

public class ViewAttachment extends LinearLayout {
    /**
     * Last attachment given to setAttach; getContainer decides the child's class from its type.
     */
    private Attachment attachment;
    /**
     * Not assigned here; the parent reads each child's container to save and swap its background,
     * so a child reaching that code needs it non-null.
     */
    protected View container;
    /**
     * Source code passed down to each child by setFrom and setAttach; the TYPE_15 value switches
     * the red-packet and placeholder layouts to their chat variants.
     */
    public int from;
    /**
     * Background the child's container had when it was adopted, restored when backgrounds are
     * turned back on.
     */
    protected Drawable defaultBackground;
    /**
     * Kept so each newly built child gets the last choice; starts true.
     */
    private boolean useBackground = true;
    /**
     * Current child view; null after setAttach shows the placeholder.
     */
    public ViewAttachment dataView;
    /**
     * Kept so a child built later also receives it.
     */
    public OnContentLongClickListener longClickListener;

    public interface OnContentLongClickListener {
        void onLongClick();
    }

    public ViewAttachment(Context context) {
        super(context);
        init();
    }

    public ViewAttachment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors stack children vertically.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Recurses through the child, so a chain of nested children all share the same value.
     */
    public void setFrom(int from) {
        this.from = from;
        if (dataView != null) {
            dataView.setFrom(from);
        }
    }

    /**
     * Passes 0 as from; setAttach itself reads the field this.from for its checks.
     */
    public void setAttachment(Attachment attachment, boolean isShort) {
        setAttach(attachment, isShort, 0);
    }

    // Picks the view for the attachment type; types without a view get a placeholder
    public void setAttach(Attachment attachment, boolean isShort, int from) {
        // Clears the previous child or placeholder, so repeated calls replace rather than stack; a
        // null attachment leaves the layout empty.
        removeAllViews();
        this.attachment = attachment;
        if (attachment != null) {
            // Reset so a type with no branch below reaches the placeholder instead of reusing the
            // old child.
            dataView = null;
            LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int type = attachment.getAttachmentType();
            String tipInfo = null;
            if (type == 1) {
                dataView = new TopicAttachmentView(getContext());
            } else if (type == 2) {
                dataView = new NoteAttachmentView(getContext());

            } else if (type == 3 || type == 4 || type == 5
                    || type == 6) {
                Context context = getContext();
                dataView = new SubjectAttachmentView(context);

            } else if (type == 15) {
                // Type 15 splits on the chat-course type: 4 gets the live view, anything else,
                // including a missing chat course, the chat-course view; getContainer repeats this
                // test so its cast matches.
                AttChatCourse attChatCourse = attachment.getAtt_chat_course();
                if (attChatCourse != null && attChatCourse.getType() == 4) {
                    dataView = new LiveAttachView(getContext());
                } else {
                    dataView = new ChatCourseAttachmentView2(getContext());
                }
            } else if (type == 8) {
                dataView = new com.elnoren.mobile.notify.widget.TopicAttachmentView(getContext());
            } else if (type == 10 || type == 11) {
                //笔记本和文件夹
                dataView = new FolderAttachmentView(getContext());
            } else if (type == 16) {
                dataView = new RegionAttachmentView(getContext());
            } else if (type == 17) {
                dataView = new com.elnoren.mobile.fanya.CourseAttachmentView(getContext());
            } else if (type == 18) {
                dataView = new CloudDiskAttachmentView(getContext());
            } else if (type == 7) {
                dataView = new GroupAttachmentView(getContext());
            } else if (type == 19) {
                // Type 19 builds a view only when red packets are supported; otherwise tipInfo is
                // set and the placeholder shows it. The chat variant is picked by the field
                // this.from, while both constructors receive the argument from, which is 0 when
                // called through setAttachment.
                if (ProxyConfig.RED_PACKET_SUPPORTED) {
                    if (this.from == FromConstants.TYPE_15) {
                        dataView = new RedPacketChatAttachment(getContext(), from);
                    } else {
                        dataView = new RedPacketAttachment(getContext(), from);
                    }
                } else {
                    tipInfo = "您的设备不支持该类型";
                }
            } else if (type == 20) {
                dataView = new UserAttachmentView(getContext());
            } else if (type == 21) {
                dataView = new CourseInfoAttachmentView(getContext());
            } else if (type == 23) {
                dataView = new ChatGroupAttachView(getContext());
            } else if (type == 22) {
                dataView = new StudyRoomAttachmentView(getContext());
            } else if (type == 24) {
                dataView = new AppDownloadAttachmentView(getContext());
            } else if (type == 25) {
                dataView = new WebPageAttachmentView(getContext());
            } else if (type == 26) {
                dataView = new VoiceAttachmentView2(getContext());
            } else if (type == 27) {
                dataView = new RemindAttachmentView(getContext());
            } else if (type == 29 || type == 28) {
                dataView = new VideoAttachmentView2(getContext());
            } else if (type == 30) {
                // Type 30 splits on the mission's atype: 17 gives the live view, 37 the chat-group
                // view, and any other value or a null mission the group-mission view.
                AttMission att_mission = attachment.getAtt_mission();
                if (att_mission != null && att_mission.getAtype() == 17) {
                    dataView = new LiveAttachView(getContext());
                } else if (att_mission != null && att_mission.getAtype() == 37) {
                    //群聊应用
                    dataView = new ChatGroupAttachView(getContext());
                } else {
                    dataView = new AttachmentGroupMissionView(getContext());
                }
            } else if (type == 31) {
                dataView = new LinkerAttachView(getContext());
            } else if (type == 33){
                dataView = new MapLocationAttachment(getContext());
            } else if (type == 34){
                dataView = new ExamAttachmentView(getContext());
            }

            // From is applied before binding, and the container's background is saved before
            // updateBackground can replace it with transparent, so turning backgrounds back on
            // restores the original. The child is then added, bound to the attachment, and given
            // the stored long-click listener.
            if (dataView != null) {
                dataView.setFrom(this.from);
                defaultBackground = dataView.container.getBackground();
                updateBackground(useBackground);
                addView(dataView, lp);
                dataView.setAttachment(attachment, isShort);
                dataView.setOnContentLongClickListener(longClickListener);
            } else {
                // Placeholder for unmatched types and unsupported red packets: a bordered
                // horizontal row with a 50 dp icon, 12 dp margins on three sides, and a message.
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setBackgroundResource(R.drawable.bg_circle_border_f4f5f6);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                ImageView toBePerfectImg = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getContext(), 50.0F), DisplayUtil.dpToPx(getContext(), 50.0F));
                params.setMargins(DisplayUtil.dpToPx(getContext(), 12.0F), DisplayUtil.dpToPx(getContext(), 12.0F), 0, DisplayUtil.dpToPx(getContext(), 12.0F));
                toBePerfectImg.setImageResource(R.drawable.icon_att_app_tag);
                linearLayout.addView(toBePerfectImg, params);

                TextView textView = new TextView(getContext());
                // tipInfo wins when set; otherwise the default unsupported-type text with an
                // upgrade hint is shown.
                textView.setText(TextUtils.isEmpty(tipInfo) ? "您的设备不支持该类型，\n请升级客户端" : tipInfo);
                LinearLayout.LayoutParams params2;
                // From the TYPE_15 source the icon is hidden, the row is white and margins shrink
                // from 12 dp to 6 dp. The same params2 also lays out the row itself, so the row
                // gets the text's margins.
                if (this.from == FromConstants.TYPE_15) {
                    toBePerfectImg.setVisibility(GONE);
                    linearLayout.setBackgroundColor(Color.WHITE);
                    params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params2.setMargins(DisplayUtil.dpToPx(getContext(), 6.0F), DisplayUtil.dpToPx(getContext(), 6.0F), DisplayUtil.dpToPx(getContext(), 6.0F), DisplayUtil.dpToPx(getContext(), 6.0F));
                } else {
                    params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params2.setMargins(DisplayUtil.dpToPx(getContext(), 12.0F), DisplayUtil.dpToPx(getContext(), 12.0F), DisplayUtil.dpToPx(getContext(), 12.0F), DisplayUtil.dpToPx(getContext(), 12.0F));
                }
                linearLayout.addView(textView, params2);
                addView(linearLayout, params2);
            }
        }
    }

    /**
     * Stored as well as forwarded, so the next child built by setAttach picks it up.
     */
    public void setOnContentLongClickListener(OnContentLongClickListener listener) {
        longClickListener = listener;
        if (dataView != null) {
            dataView.setOnContentLongClickListener(listener);
        }
    }

    /**
     * Adopts an existing ViewAttachment as the child; null is ignored and leaves the current
     * content. Its old parent is cleared of all its children so the view can be added here. The
     * attachment field is left unchanged and the child is not rebound, so getContainer still goes
     * by the attachment last passed to setAttach.
     */
    public void setDataView(ViewAttachment viewAttachment) {
        if (viewAttachment != null) {
            removeAllViews();
            ViewGroup viewGroup = (ViewGroup) viewAttachment.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            dataView = viewAttachment;
            LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            dataView.setFrom(from);
            defaultBackground = dataView.container.getBackground();
            updateBackground(useBackground);
            addView(dataView, lp);
        }
    }

    public ViewAttachment getDataView() {
        return dataView;
    }

    /**
     * The child first gets a chance to handle the change itself; when handleBackgroundChange
     * returns false, its container gets the saved default background or transparent. The flag is
     * stored even with no child, so the next child follows it.
     */
    public void updateBackground(boolean useBackground) {
        this.useBackground = useBackground;
        if (dataView != null && !dataView.handleBackgroundChange(useBackground)) {
            if (useBackground) {
                dataView.container.setBackgroundDrawable(defaultBackground);
            } else {
                dataView.container.setBackgroundColor(Color.TRANSPARENT);
            }
        }

    }

    /**
     * Returns the child's inner container by casting dataView to the class setAttach builds for
     * the same type, e.g. type 17 casts to the fanya CourseAttachmentView. Returns null when there
     * is no attachment or child, or the type has no branch here.
     */
    public View getContainer() {
        View container = null;
        if (attachment != null && dataView != null) {
            int type = attachment.getAttachmentType();
            if (type == 1) {
                container = ((TopicAttachmentView) dataView).getRlcontainer();
            } else if (type == 2) {
                container = ((NoteAttachmentView) dataView).getRlcontainer();
            } else if (type == 3 || type == 4 || type == 5
                    || type == 6) {
                container = ((SubjectAttachmentView) dataView).getRlcontainer();
            } else if (type == 15) {
                AttChatCourse att_chat_course = attachment.getAtt_chat_course();
                if (att_chat_course != null && att_chat_course.getType() == 4) {
                    container = ((LiveAttachView) dataView).getRlcontainer();
                } else {
                    container = ((ChatCourseAttachmentView2) dataView).getRlcontainer();
                }
            } else if (type == 8) {
                container = ((com.elnoren.mobile.notify.widget.TopicAttachmentView) dataView).getRlcontainer();
            } else if (type == 10 || type == 11) {
                container = ((FolderAttachmentView) dataView).getRlcontainer();
            } else if (type == 16) {
                container = ((RegionAttachmentView) dataView).getRlcontainer();
            } else if (type == 17) {
                container = ((CourseAttachmentView) dataView).getRlcontainer();
            } else if (type == 18) {
                container = ((CloudDiskAttachmentView) dataView).getRlcontainer();
            } else if (type == 7) {
                container = ((GroupAttachmentView) dataView).getRlcontainer();
            } else if (type == 20) {
                container = ((UserAttachmentView) dataView).getRlcontainer();
            } else if (type == 21) {
                container = ((CourseInfoAttachmentView) dataView).getRlcontainer();
            } else if (type == 23) {
                container = ((ChatGroupAttachView) dataView).getRlcontainer();
            } else if (type == 22) {
                container = ((StudyRoomAttachmentView) dataView).getRlcontainer();
            } else if (type == 24) {
                container = ((AppDownloadAttachmentView) dataView).getRlcontainer();
            } else if (type == 25) {
                container = ((WebPageAttachmentView) dataView).getRlcontainer();
            } else if (type == 26) {
                container = ((VoiceAttachmentView2) dataView).getRlcontainer();
            } else if (type == 27) {
                container = ((RemindAttachmentView) dataView).getRlcontainer();
            } else if (type == 29 || type == 28) {
                container = ((VideoAttachmentView2) dataView).getRlcontainer();
            } else if (type == 30) {
                // Mirrors the type 30 split in setAttach so the cast matches the view built there.
                AttMission att_mission = attachment.getAtt_mission();
                if (att_mission != null && att_mission.getAtype() == 17) {
                    container = ((LiveAttachView) dataView).getRlcontainer();
                } else if (att_mission != null && att_mission.getAtype() == 37) {
                    // 群聊应用卡片
                    container = ((ChatGroupAttachView) dataView).getRlcontainer();
                } else {
                    container = ((AttachmentGroupMissionView) dataView).getRlcontainer();
                }
            } else if (type == 31) {
                container = ((LinkerAttachView)dataView).getRlcontainer();
            } else if (type == 33) {
                container = ((MapLocationAttachment)dataView).getRlcontainer();
            } else if (type == 34) {
                container = ((ExamAttachmentView)dataView).getRlcontainer();
            }
        }

        return container;
    }

    /**
     * Default hook: returns false so updateBackground applies the saved or transparent background;
     * a subclass returns true to handle it alone.
     */
    protected boolean handleBackgroundChange(boolean background) {
        return false;
    }

    /**
     * Same as getDataView.
     */
    public ViewAttachment getViewAttachment() {
        return dataView;
    }
}
