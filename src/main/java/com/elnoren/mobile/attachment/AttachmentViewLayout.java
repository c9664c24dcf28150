/*
 * Shows attachments as a vertical stack of AttachmentViews, followed by a tail view with the total
 * count when that count is above one. Each relayout moves the current views into a pool. For each
 * attachment it then takes a pooled view of the same type or asks AttachmentViewFactory for a new
 * one, and it resets whatever stays pooled. Edit mode and the item listeners are applied to each
 * view as it is bound, and later changes are pushed to the views already shown. attachmentCount,
 * not the number of views, drives the tail count.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.group.AttMission;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AttachmentViewLayout extends LinearLayout {
    /**
     * Views currently shown, in attachment order; getAttachmentView and getAttachment2 index into
     * this list.
     */
    List<AttachmentView> attachmentViews;
    private List<Attachment> attachments;
    /**
     * The total the tail reports, which can exceed the number of views shown, as setAttachmentAt
     * does.
     */
    private int attachmentCount;
    AttachmentViewLayout.OnItemClickListener onItemClickListener;
    AttachmentViewLayout.OnItemLongClickListener onItemLongClickListener;
    AttachmentViewLayout.OnItemRemovedListener onItemRemovedListener;
    private View tailView;
    private TextView tailCountText;
    private boolean editMode;
    private boolean showTailView;
    // Views taken off the layout, kept for reuse by attachments of a matching type
    Set<AttachmentView> pooledViews;
    private AttachmentView.AttachmentListener itemCallback;
    /**
     * Internal click listener, installed on views only while onItemClickListener is set.
     */
    private OnClickListener itemClickListener;
    private OnLongClickListener itemLongClickListener;

    /**
     * Builds the internal callbacks, lists and pool, starts outside edit mode with the tail
     * enabled, and sets vertical orientation (1).
     */
    public AttachmentViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.itemCallback = new AttachmentRemovedListener(this);
        this.itemClickListener = new AttachmentLayoutClickListener(this);
        this.itemLongClickListener = new AttachmentLayoutLongClickListener(this);
        this.attachmentViews = new ArrayList<>();
        this.pooledViews = new HashSet<>();
        this.attachments = new ArrayList<>();
        this.editMode = false;
        this.showTailView = true;
        this.setOrientation(1);
    }

    public AttachmentViewLayout(Context context) {
        this(context, null);
    }

    public AttachmentViewLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Shows at most one attachment; setAttachmentList then replaces the count set here with the
     * list size, which is 1, or 0 for a null attachment.
     */
    public void setAttachment(Attachment attachment) {
        this.attachmentCount = 1;
        this.attachments.clear();
        if (attachment != null) {
            this.attachments.add(attachment);
        }

        this.setAttachmentList(this.attachments);
    }

    /**
     * Shows only the item at position but keeps the whole list's size as the count, so a list of 5
     * at position 2 shows that item with a tail reading 5. A null list or a position past the end
     * shows nothing, with count 0.
     */
    public void setAttachmentAt(List<Attachment> list, int position) {
        Attachment attachment = null;
        if (list != null && list.size() > position) {
            this.attachmentCount = list.size();
            attachment = list.get(position);
        } else {
            this.attachmentCount = 0;
        }

        this.attachments.clear();
        if (attachment != null) {
            this.attachments.add(attachment);
        }

        this.layoutAttachments(this.attachments, this.attachmentCount);
    }

    public void setAttachmentList(List<Attachment> list) {
        int count = list != null ? list.size() : 0;
        this.layoutAttachments(list, count);
    }

    /**
     * Every child view, the tail included, is removed, and every shown view goes back to the pool
     * before reuse is tried.
     */
    protected void layoutAttachments(List<Attachment> list, int count) {
        this.attachmentCount = count;
        this.removeAllViews();
        this.pooledViews.addAll(this.attachmentViews);
        this.attachmentViews.clear();
        if (list != null && !list.isEmpty()) {
            for (Attachment attachment : list) {
                AttachmentView view = this.findReusableView(attachment);
                if (view == null) {
                    view = AttachmentViewFactory.createView(this.getContext(), attachment);
                }

                // The view is detached from any parent first, since addView refuses a child that
                // already has one.
                view.addListener(this.itemCallback);
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }

                // Full width and content height, with 4dp above and below.
                LayoutParams params = new LayoutParams(-1, -2);
                params.topMargin = this.dpToPx(4.0F);
                params.bottomMargin = this.dpToPx(4.0F);
                this.addView(view, params);
                // Status 1 means edit mode and 0 normal; bindData runs after status, style and
                // attachment are set, the same order setEditMode follows.
                view.setStatus(this.editMode ? 1 : 0);
                view.setStyle(0);
                view.setAttachment(attachment);
                view.bindData();
                if (this.onItemClickListener != null) {
                    view.setOnClickListener(this.itemClickListener);
                }

                if (this.onItemLongClickListener != null) {
                    view.setOnLongClickListener(this.itemLongClickListener);
                }

                this.attachmentViews.add(view);
            }
        }

        // Only views not taken by findReusableView remain pooled; they are reset and stay in the
        // pool for later layouts.
        this.updateTailView();
        for (AttachmentView pooledView : this.pooledViews) {
            pooledView.reset();
        }

    }

    /**
     * Uses the shared attachments list as a one-item buffer, so whatever setAttachment or
     * setAttachmentAt left in it is dropped; a null attachment is ignored.
     */
    public void addAttachment(Attachment attachment) {
        if (attachment != null) {
            this.attachments.clear();
            this.attachments.add(attachment);
            this.addAttachments(this.attachments);
        }

    }

    /**
     * Appends without clearing or pooling and adds the list size to the count. These views get
     * default layout params, without the 4dp margins that layoutAttachments gives.
     */
    public void addAttachments(List<Attachment> list) {
        this.attachmentCount += list.size();
        for (Attachment attachment : list) {
            AttachmentView view = this.findReusableView(attachment);
            if (view == null) {
                view = AttachmentViewFactory.createView(this.getContext(), attachment);
            }

            view.addListener(this.itemCallback);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            this.addView(view);
            view.setStatus(this.editMode ? 1 : 0);
            view.setStyle(0);
            view.setAttachment(attachment);
            view.bindData();
            if (this.onItemClickListener != null) {
                view.setOnClickListener(this.itemClickListener);
            }

            if (this.onItemLongClickListener != null) {
                view.setOnLongClickListener(this.itemLongClickListener);
            }

            this.attachmentViews.add(view);
        }

        this.updateTailView();
    }

    /**
     * Takes the first pooled view whose attachment has exactly the same type. For type 15 the
     * course types must also match, and for type 30 the mission atypes. A taken view is removed
     * from the pool so it is used only once, and null means nothing fits. HashSet iteration order
     * decides which of several equal candidates wins.
     */
    private AttachmentView findReusableView(Attachment attachment) {
        int type = attachment.getAttachmentType();
        Iterator<AttachmentView> iterator = this.pooledViews.iterator();

        while (iterator.hasNext()) {
            AttachmentView view = iterator.next();
            Attachment pooledAttachment = view.getAttachment();
            int pooledType = pooledAttachment.getAttachmentType();
            if (view.getAttachment().getAttachmentType() == attachment.getAttachmentType()) {
                if (type != 3 && type != 4 && type != 5 && type != 6) {
                    if (type != 10 && type != 11) {
                        if (type != 29 && type != 28) {
                            if (type == 15) {
                                AttChatCourse course = attachment.getAtt_chat_course();
                                AttChatCourse pooledCourse = pooledAttachment.getAtt_chat_course();
                                if (course != null && pooledCourse != null && course.getType() == pooledCourse.getType()) {
                                    iterator.remove();
                                    return view;
                                }
                            } else if (type == 30) {
                                AttMission mission = attachment.getAtt_mission();
                                AttMission pooledMission = pooledAttachment.getAtt_mission();
                                if (mission != null && pooledMission != null && mission.getAtype() == pooledMission.getAtype()) {
                                    iterator.remove();
                                    return view;
                                }
                            } else {
                                if (type != view.getAttachment().getAttachmentType()) {
                                    continue;
                                }

                                iterator.remove();
                                return view;
                            }
                        } else {
                            if (pooledType != 29 && pooledType != 28) {
                                continue;
                            }

                            iterator.remove();
                            return view;
                        }
                    } else {
                        if (pooledType != 10 && pooledType != 11) {
                            continue;
                        }

                        iterator.remove();
                        return view;
                    }
                } else {
                    if (pooledType != 3 && pooledType != 4 && pooledType != 5 && pooledType != 6) {
                        continue;
                    }

                    iterator.remove();
                    return view;
                }
            }
        }

        return null;
    }

    /**
     * Inflated once with no parent, so it gets its layout params from addView when attached.
     */
    protected View getTailView() {
        if (this.tailView == null) {
            this.tailView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_attachment_layout_tail, null);
            this.tailCountText = (TextView) this.tailView.findViewById(R.id.tv_attachment_count);
        }

        return this.tailView;
    }

    /**
     * Attaches the tail only when the count is above 1 and the tail is enabled, so a count of 3
     * shows "3"; otherwise the tail is detached. addView appends, so the tail sits after the views
     * present when it is added.
     */
    protected void updateTailView() {
        this.getTailView();
        if (this.attachmentCount > 1 && this.showTailView) {
            if (this.tailView.getParent() == null) {
                this.addView(this.tailView);
            }

            this.tailCountText.setText(this.attachmentCount + "");
        } else {
            this.hideTailView();
        }

    }

    public void hideTailView() {
        if (this.getTailView().getParent() != null) {
            this.removeView(this.getTailView());
        }

    }

    /**
     * Rebinds each shown view with the new status and leaves pooled views untouched.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (AttachmentView view : this.attachmentViews) {
            view.setStatus(this.editMode ? 1 : 0);
            view.bindData();
        }

    }

    public void setShowTailView(boolean showTailView) {
        this.showTailView = showTailView;
        if (this.showTailView) {
            this.updateTailView();
        } else {
            this.hideTailView();
        }

    }

    /**
     * Counts the views shown, which can be fewer than attachmentCount.
     */
    public int getAttachmentListSize() {
        return this.attachmentViews.size();
    }

    /**
     * Positions out of range give null rather than throwing.
     */
    public Attachment getAttachment2(int position) {
        return position >= 0 && position < this.attachmentViews.size() ? this.attachmentViews.get(position).getAttachment() : null;
    }

    public AttachmentView getAttachmentView(int position) {
        return position >= 0 && position < this.attachmentViews.size() ? this.attachmentViews.get(position) : null;
    }

    public void setOnItemRemovedListener(AttachmentViewLayout.OnItemRemovedListener listener) {
        this.onItemRemovedListener = listener;
    }

    /**
     * All views share one internal listener, and a null listener clears the click handler on every
     * shown view.
     */
    public void setOnItemClickListener(AttachmentViewLayout.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        for (AttachmentView view : this.attachmentViews) {
            if (this.onItemClickListener == null) {
                view.setOnClickListener(null);
            } else {
                view.setOnClickListener(this.itemClickListener);
            }
        }

    }

    public void setOnItemLongClickListener(AttachmentViewLayout.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
        for (AttachmentView view : this.attachmentViews) {
            if (this.onItemLongClickListener == null) {
                view.setOnLongClickListener(null);
            } else {
                view.setOnLongClickListener(this.itemLongClickListener);
            }
        }

    }

    /**
     * Adding 0.5 before truncating rounds non-negative values to the nearest pixel: at density
     * 1.375, 4dp is 5.5 plus 0.5, giving 6.
     */
    protected int dpToPx(float dp) {
        return (int) (this.getResources().getDisplayMetrics().density * dp + 0.5);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(boolean checked, AttachmentView view);
    }

    public interface OnItemClickListener {
        void onItemClick(boolean checked, AttachmentView view);
    }

    public interface OnItemRemovedListener {
        void onItemRemoved(Attachment attachment);
    }
}
