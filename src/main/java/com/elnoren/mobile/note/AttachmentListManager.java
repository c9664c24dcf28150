/*
 * Keeps an ordered list of attachment items, each pairing an Attachment with the data object it
 * came from. It draws them either as one AttachmentView per item in a LinearLayout or as one list
 * handed to an AttachmentViewLayout. Callers pass data through an AttachmentSource that maps each
 * data object to its attachments. setAttachments replaces the items of one data class, while the
 * add and append methods only merge. Items match on attachment type plus a non-empty id, so a
 * re-sent attachment updates its item instead of duplicating it. ItemOptionListener and
 * ItemRemovedListener share the item list and the changed flag, editing both directly and then
 * redrawing.
 */
package com.elnoren.mobile.note;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.chat.widget.RedPacketAttachment;
import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.notify.widget.AttachmentView;

import java.util.ArrayList;
import java.util.List;

public class AttachmentListManager extends ContextHolder {
    /**
     * Maps a data object to the attachments it carries; getType names the exact data class whose
     * items setAttachments replaces.
     */
    public interface AttachmentSource<T> {
        Class<T> getType();
        List<Attachment> getAttachments(T data);
    }

    public interface OnAttachmentChangeListener {
        void onChanged();
    }

    public interface Callback extends OnAttachmentChangeListener {
    }

    public interface Converter<T> extends AttachmentSource<T> {
    }

    /**
     * One listed attachment together with the data object it was taken from.
     */
    public class AttachmentItem<T> {
        public Attachment attachment;
        // entity
        public T data;
        /**
         * 0 keeps the item; setAttachments sets 1 on items of the class being replaced and removes
         * those still at 1 when it finishes.
         */
        public int state = 0;
    }

    private AttachmentViewLayout attachmentLayout;
    private LinearLayout container;
    /**
     * Package-private so the option and removal listeners can drop entries; list order is display
     * order.
     */
    ArrayList<AttachmentItem> items = new ArrayList<>();
    /**
     * Raised by every insert or removal made here or by ItemOptionListener; within this code only
     * setChanged lowers it.
     */
    boolean changed = false;

    public AttachmentListManager(Context context) {
        super(context);
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public void setAttachmentLayout(AttachmentViewLayout attachmentLayout) {
        this.attachmentLayout = attachmentLayout;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Replaces every item whose data class is exactly source.getType() with the attachments of the
     * given list, leaving items of other classes alone. Example: items A and B come from class X
     * and the new list yields B and C. A stays marked 1 and is removed, B is updated and kept, C
     * is appended, and changed becomes true. A null list changes nothing.
     */
    public <T extends Parcelable>  void setAttachments(List<T> items, AttachmentSource<T> source) {
        if (items == null) {
            return;
        }

        for (AttachmentItem item : this.items) {
            // Class equality rather than instanceof, so items whose data is a subclass of the type
            // are not replaced.
            if (item.data != null && item.data.getClass() == source.getType()) {
                item.state = 1;
            }
        }

        for (T data : items) {
            List<Attachment> itemAttachments = source.getAttachments(data);
            if (itemAttachments == null) {
                // A null attachment list ends the whole call here, skipping the remaining data and
                // the removal pass below.
                return;
            }
            for (Attachment it : itemAttachments) {
                AttachmentItem item = findItem(it);
                if (item == null) {
                    item = new AttachmentItem();
                    item.attachment = it;
                    item.data = data;
                    this.items.add(item);
                    changed = true;
                } else {
                    item.attachment = it;
                    item.data = data;
                    item.state = 0;
                }
            }
        }

        // Walks backwards so removing an index does not shift entries still to be checked.
        for (int i = this.items.size() - 1; i >= 0; i--) {
            if (this.items.get(i).state == 1) {
                this.items.remove(i);
                changed = true;
            }
        }
    }

    /**
     * Single-object form of appendAttachments; a null data object is ignored.
     */
    public <T extends Parcelable>  void addAttachment(T data, AttachmentSource<T> source) {
        if (data != null) {
            ArrayList<T> items = new ArrayList<>();
            items.add(data);
            appendAttachments(items, source);
        }
    }

    /**
     * Adds one attachment standing for itself and redraws the list, whose views report later
     * changes to the callback.
     */
    public void addAttachment(Attachment attachment, Callback callback) {
        // SelfConverter makes the attachment its own data, so such items come back from
        // getAttachmentsOfType(Attachment.class, type).
        addAttachment(attachment, new SelfConverter());
        // Redraws every item, not only the new one.
        render(callback);
    }

    /**
     * Converter whose data object is the attachment itself, returned as a one-element list.
     */
    private static class SelfConverter implements Converter<Attachment> {
        @Override
        public Class<Attachment> getType() {
            return Attachment.class;
        }

        @Override
        public List<Attachment> getAttachments(Attachment attachment) {
            List<Attachment> list = new ArrayList<>();
            list.add(attachment);
            return list;
        }
    }

    /**
     * Merges without removing anything. Unknown attachments are appended and raise changed. Known
     * ones take the new attachment and data, with their state reset to 0. Null input is ignored,
     * and a null attachment list from the source stops the call at that data object.
     */
    public <T extends Parcelable>  void appendAttachments(List<T> datas, AttachmentSource<T> source) {
        if (datas == null) {
            return;
        }

        for (T data : datas) {
            List<Attachment> itemAttachments = source.getAttachments(data);
            if (itemAttachments == null) {
                return;
            }
            for (Attachment it : itemAttachments) {
                AttachmentItem item = findItem(it);
                if (item == null) {
                    item = new AttachmentItem();
                    item.attachment = it;
                    item.data = data;
                    this.items.add(item);
                    changed = true;
                } else {
                    item.attachment = it;
                    item.data = data;
                    item.state = 0;
                }
            }
        }
    }

    /**
     * Finds the item with the same attachment type and id; an empty or null id never matches, so
     * such attachments are always appended as new items.
     */
    private <T extends Parcelable> AttachmentItem findItem(Attachment attachment) {
        String id = attachment.getId();
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        for (int i = 0; i < items.size(); i++) {
            final AttachmentItem item = items.get(i);
            if (item.attachment.getAttachmentType() == attachment.getAttachmentType()) {
                if (TextUtils.equals(id, item.attachment.getId())) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Collects, in list order, the data of items whose data class is exactly clazz and whose
     * attachment has the given type; the unchecked cast follows that class comparison.
     */
    public <T extends Parcelable> ArrayList<T> getAttachmentsOfType(Class<T> clazz, int attachmentType) {
        ArrayList<T> result = new ArrayList<>();
        for (AttachmentItem item : items) {
            if (item.data != null && item.data.getClass() == clazz) {
                if (item.attachment.getAttachmentType() == attachmentType) {
                    result.add((T) item.data);
                }
            }
        }
        return result;
    }

    /**
     * Redraws the container from the current items, giving the new views no change listener.
     */
    public void clearView() {
        render(null);
    }

    /**
     * Does nothing without a container; otherwise removes every child and adds one view per item
     * in list order, each view's option handler holding listener.
     */
    public void render(final OnAttachmentChangeListener listener) {
        if (container != null) {
            container.removeAllViews();
            for (AttachmentItem item : items) {
                container.addView(createItemView(item, listener));
            }
        }
    }

    /**
     * 获取绑定附件
     * @param listener
     */
    public void bindAttachmentLayout(final OnAttachmentChangeListener listener) {
        // Does nothing while the list is empty, so removing the last item leaves the layout with
        // the list it was last given.
        if (attachmentLayout != null && items != null && !items.isEmpty()) {
            attachmentLayout.setAttachmentList(getAttachmentList());
            // A new removal listener is set on each bind, and that listener calls this method
            // again after every removal.
            attachmentLayout.setOnItemRemovedListener(new ItemRemovedListener(AttachmentListManager.this, listener));
        }
    }

    private AttachmentView createItemView(final AttachmentItem item, final OnAttachmentChangeListener listener) {
        AttachmentView view = new AttachmentView(context);
        // The first flag to bindAttachment is false only when the new view's data view is a
        // RedPacketAttachment.
        if (view.attachmentView.dataView instanceof RedPacketAttachment) {
            view.bindAttachment(item.attachment, false, true);
        } else {
            view.bindAttachment(item.attachment, true, true);
        }
        // The view's option action removes this item, redraws and notifies listener.
        view.setOnOptionListener(new ItemOptionListener(AttachmentListManager.this, item, listener));
        return view;
    }

    /**
     * Builds a new list of the attachments in item order; adding to or removing from it leaves the
     * items unchanged.
     */
    public ArrayList<Attachment> getAttachmentList() {
        ArrayList<Attachment> attensList = new ArrayList<>();
        if (!items.isEmpty()) {
            for (AttachmentItem item : items) {
                attensList.add(item.attachment);
            }
        }
        return attensList;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Empties the items without touching the changed flag or any view already drawn.
     */
    public void clear() {
        items.clear();
    }
}
