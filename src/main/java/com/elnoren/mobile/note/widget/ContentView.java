/*
 * Renders a note's ContentItems as a vertical stack of child views, one per item. Type 1 items
 * become NoteTextView editors and type 2 items become NoteImageView pictures, so child index i is
 * meant to line up with item index i. Edits such as refreshItems, syncImages and removeItem first
 * call getContentItems, which in edit mode copies typed text back into the NoteText items. They
 * then call updateItems and setContentItems, whose rebuildViews recycles the old children. Edit
 * mode, background colour and the NoteEventAdapter listener are passed to the children, and scroll
 * tasks are posted on a Handler after inserts and removals.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elnoren.mobile.group.ui.TopicImageViewerActivity;
import com.elnoren.mobile.note.ContentItems;
import com.elnoren.mobile.note.NoteEventAdapter;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.NoteText;
import com.gartetor.common.ImageItem;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ContentView extends LinearLayout {
    private ContentItems contentItems;
    private boolean editMode = false;
    /**
     * Last colour given to setBackgroundColor; 0 until then.
     */
    private int backgroundColor = 0;
    /**
     * Bound to the looper of the constructing thread; used only to post the delayed scroll tasks
     * in insertImages and removeItem.
     */
    private Handler handler = new Handler();

    /**
     * Handed to every child on each rebuild and told onSelectionCleared after inserts, syncs and
     * removals. Replacing it does not reach existing children until the next rebuild.
     */
    NoteEventAdapter contentItemListener;//内容编辑监听
    boolean addRecentImage = false;
    /**
     * Filled by collectRecycledViews before each rebuild. Image views are reused only for an equal
     * NoteImage, while text views are reused in order for any text item.
     */
    private List<NoteImageView> recycledImageViews = new ArrayList<>();
    private List<NoteTextView> recycledTextViews = new LinkedList<>();

    public ContentView(Context context) {
        super(context);
        init();
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setOnLongClickListener(new ContentLongClickListener(this));
        setOnClickListener(new ContentClickListener(this));
    }

    /**
     * Does not call super, so this layout's own background is left alone. The colour goes only to
     * the children present now; children added by a later rebuild are not recoloured here.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(this.backgroundColor);
        }
    }

    public void setAddRecentImage(boolean addRecentImage) {
        this.addRecentImage = addRecentImage;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setIsEdit(boolean editMode) {
        // Acts only on an actual change, so repeated calls with the same value neither touch
        // children nor refocus. Entering edit mode focuses the last child, which has an effect
        // only if that child is a NoteTextView.
        if (this.editMode != editMode) {
            this.editMode = editMode;
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v instanceof NoteTextView) {
                    ((NoteTextView) v).setEditMode(editMode);
                }
                if (v instanceof NoteImageView) {
                    ((NoteImageView) v).setEditMode(editMode);
                }
            }
            if (editMode) {
                focusItem(getChildCount() - 1, true);
            }
        }
    }

    /**
     * Same as setIsEdit, except that entering edit mode focuses the last child through
     * focusItemWithText, which hands url on to the text view's focusEditTextUnlessVoice.
     */
    public void setEditModeWithUrl(boolean editMode, String url) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v instanceof NoteTextView) {
                    ((NoteTextView) v).setEditMode(editMode);
                }
                if (v instanceof NoteImageView) {
                    ((NoteImageView) v).setEditMode(editMode);
                }
            }
            if (editMode) {
                focusItemWithText(getChildCount() - 1, true,url);
            }
        }
    }

    /**
     * Outside edit mode, returns the stored items untouched. In edit mode, writes each text view's
     * current text into the NoteText at the same index, relying on child i matching item i. It
     * stops at the first repeated view reference, leaving later text items unsynced.
     */
    public ContentItems getContentItems() {
        // 获取编辑后的新文本
        if (editMode) {
            NoteTextView lastTextView = null;
            NoteText lastNoteText;
            int count = contentItems.size();
            int type;
            for (int i = 0; i < count; i++) {
                type = contentItems.getContentType(i);
                if (type == 1) {
                    lastNoteText = (NoteText) contentItems.get(i);
                    NoteTextView ntv = (NoteTextView) getChildAt(i);
                    if (lastTextView == ntv) {
                        // 如果连个连续的文本框相同，则意味着有脏数据
                        return contentItems;
                    }
                    lastTextView = ntv;
                    lastNoteText.setText(lastTextView.getText());
                }
            }
        }
        return contentItems;
    }

    public void setContentItems(ContentItems contentItems) {
        // Items are stored before the rebuild, so they are kept even when the rebuild is skipped
        // for a destroyed activity.
        this.contentItems = contentItems;
        rebuildViews();
    }

    public void rebuildViews() {
        // Nothing is rebuilt once the activity is destroyed.
        if (!CommonUtils2.isActivityDestroyed(getContext())) {
            // Must run before removeAllViews, because it gathers the current children for reuse.
            collectRecycledViews();
            this.removeAllViews();
            // With null items, the view is left with no children.
            if (contentItems == null) {
                return;
            }
            int type;
            NoteText noteText;
            for (int i = 0; i < contentItems.size(); i++) {
                type = contentItems.getContentType(i);
                if (type == 1) {
                    noteText = (NoteText) contentItems.get(i);
                    // A lone text item gets a 100dp minimum height; with two or more items, text
                    // views get none. Item types other than 1 and 2 add no child, which shifts
                    // later child indexes against item indexes.
                    int minHeight = contentItems.size() == 1 ? DisplayUtils.dpToPx(getContext(), 100) : 0;
                    addTextView(noteText, minHeight);//添加文本框
                } else if (type == 2) {
                    addImageView((NoteImage) contentItems.get(i));
                }
            }
            // The listener is set only after all children exist, on reused and new views alike.
            for (int j = 0; j < getChildCount(); j++) {
                View v = getChildAt(j);
                if (v instanceof NoteTextView) {
                    ((NoteTextView) v).setContentItemListener(contentItemListener);
                }
                if (v instanceof NoteImageView) {
                    ((NoteImageView) v).setContentItemListener(contentItemListener);
                }
            }
        }
    }

    private void addTextView(NoteText text, int minTextHeight) {
        if (text == null) {
            return;
        }
        NoteTextView ntv;
        // Recycled text views are taken in their old order, whatever text they held, and rebound
        // with setNoteText. A reused view keeps its own edit mode, while a new one gets the
        // current mode.
        if (!recycledTextViews.isEmpty()) {
            ntv = recycledTextViews.remove(0);
        } else {
            ntv = new NoteTextView(getContext());
            ntv.setEditMode(editMode);
        }
        ntv.setNoteText(text);
        // The position is the index this child is about to occupy.
        ntv.setPosition(getChildCount());
        ntv.setMinHeight(minTextHeight);
        addView(ntv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void addImageView(NoteImage image) {
        if (image == null) {
            return;
        }
        // A reused image view keeps its bound NoteImage and edit mode; only its position changes.
        NoteImageView niv = findRecycledImageView(image);
        if (niv == null) {
            niv = new NoteImageView(getContext());
            niv.setNoteImage(image);
            niv.setEditMode(editMode);
        }
        niv.setPosition(getChildCount());
        addView(niv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    // 插入时寻找光标（焦点）寻找当前正在插入的位置
    public void insertImages(NoteImage... noteImages) {
        // The target is the focused NoteTextView or, when none has focus, the last NoteTextView,
        // and position starts at that child's index. With no text view at all, nothing is
        // inserted.
        int childCount = getChildCount();
        View v;
        int position = 0;
        NoteTextView currentEditView = null;
        for (int i = 0; i < childCount; i++) {
            v = getChildAt(i);
            if (v instanceof NoteTextView) {
                currentEditView = (NoteTextView) v;
                // 没有焦点时使用最后一个文本框的位置
                position = i;
                if (currentEditView.isFocused()) {
                    // 找到当前的有焦点的子View
                    break;
                }
            }
        }
        if (currentEditView != null) {
            int cursorPosition = 0;
            EditText editText = currentEditView.getEditText();
            String text = editText.getText().toString();
            int textLength = text.length();
            // The cursor is the selection start while the inner EditText has focus, and otherwise
            // the end of its text.
            if (editText.isFocused()) {
                // 找到当前文本编辑焦点
                cursorPosition = editText.getSelectionStart();
            } else {
                cursorPosition = textLength;
            }
            // 插入图片
            Editable editable = editText.getText();
            StringBuilder textBuilder = new StringBuilder();
            // All images are joined into one string in argument order, and each one adds 2 to the
            // scroll target. E.g. a text view at index 1 and three images give position 1 + 6 = 7.
            // Passing zero images inserts an empty string but still refreshes.
            for (NoteImage image : noteImages) {
                textBuilder.append(image.getString());
                position = position + 2;
            }
            if (cursorPosition > 0 && text.charAt(cursorPosition - 1) == '\n') {
                // 如果文本框插入光标在第一个字符之后，并且前一个字符是换行符，则删除前一个字符
                editable.delete(cursorPosition - 1, cursorPosition);
                cursorPosition = cursorPosition - 1;
            }
            editable.insert(cursorPosition, textBuilder.toString());
            // 重建View
            refreshItems();
            if (contentItemListener != null) {
                contentItemListener.onSelectionCleared();
            }
            // The scroll is posted 100ms later, after refreshItems has already replaced the
            // children.
            handler.postDelayed(new ScrollToPositionTask(this, position), 100);
        }
    }

    // 移除不在所选列表中的图片
    public void syncImages(List<ImageItem> imageItems) {
        // Typed text is synced into the items first, so edits survive the rebuild that follows.
        ContentItems contentItems = this.getContentItems();

        List<NoteImage> noteImages = contentItems.getNoteImages();
        // 从后遍历图片列表,因为要进行删除操作
        for (int i = noteImages.size() - 1; i >= 0; i--) {
            NoteImage noteImage = noteImages.get(i);
            boolean found = false;
            for (ImageItem imageItem : imageItems) {
                // An image is kept if any ImageItem has a non-empty local path equal to its local
                // path, or a non-empty URL equal to its URL. An empty imageItems list therefore
                // removes every image.
                if (!TextUtils.isEmpty(imageItem.getImagePath()) && TextUtils.equals(imageItem.getImagePath(), noteImage.getLocalPath())) {
                    // 匹配本地缓存文件
                    found = true;
                    break;
                }
                if (!TextUtils.isEmpty(imageItem.getImgUrl()) && TextUtils.equals(imageItem.getImgUrl(), noteImage.getImgUrl())) {
                    // 匹配图片地址
                    found = true;
                    break;
                }
            }
            if (!found) {
                contentItems.remove(noteImages.get(i));
            }
        }
        contentItems.updateItems();
        this.setContentItems(contentItems);

        if (contentItemListener != null) {
            contentItemListener.onSelectionCleared();
        }
    }

    public void refreshItems() {
        // Copies edited text into the items, lets updateItems adjust them, then rebuilds every
        // child view.
        ContentItems items = this.getContentItems();
        items.updateItems();
        this.setContentItems(items);
    }

    // 根据点击的children的position删除子Items
    public void removeItem(int position) {
        // position is an item index, which equals the child index only while every item has a
        // child. After the rebuild, ScrollToPreviousTask is posted 100ms later with that same
        // index.
        ContentItems items = this.getContentItems();
        items.remove(position);
        items.updateItems();
        this.setContentItems(items);

        if (contentItemListener != null) {
            contentItemListener.onSelectionCleared();
        }
        handler.postDelayed(new ScrollToPreviousTask(this, position), 100);
    }

    /**
     * Does nothing for an empty url. Otherwise it renumbers every NoteImage's position to its
     * index among the images and opens the viewer at the last image whose URL equals url, or at 0
     * if none does; a non-negative position overrides this. E.g. URLs [a, b, a] with url a and
     * position -1 open index 2.
     */
    public void showImageViewer(int position, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int clickPosition = 0;
        ContentItems contentItems = getContentItems();
        List<NoteImage> images = contentItems.getNoteImages();
        ArrayList<String> imageUrls = new ArrayList<String>();

        for (int i = 0; i < images.size(); i++) {
            NoteImage image = images.get(i);
            image.setPosition(i);
            String u = image.getImgUrl();
            imageUrls.add(u);
            if (url.equals(u)) {
                clickPosition = i;
            }
        }
        if (position >= 0) {
            clickPosition = position;
        }
        TopicImageViewerActivity.launchWithOriginalCheck(getContext(), imageUrls, clickPosition, true);
    }

    /**
     * 使旧的View得到回收利用
     */
    private void collectRecycledViews() {
        // Clearing first means only children of the current layout can be reused; views kept from
        // earlier rebuilds are dropped.
        recycledImageViews.clear();
        recycledTextViews.clear();
        View v;
        for (int i = 0; i < getChildCount(); i++) {
            v = getChildAt(i);
            if (v instanceof NoteImageView) {
                NoteImageView iv = (NoteImageView) v;
                recycledImageViews.add(iv);
            } else if (v instanceof NoteTextView) {
                NoteTextView tv = (NoteTextView) v;
                recycledTextViews.add(tv);
            }
        }
    }

    private NoteImageView findRecycledImageView(NoteImage image) {
        for (NoteImageView niv : recycledImageViews) {
            if (image.equals(niv.getNoteImage())) {
                // The parent check stops one view being used twice. After the first equal image
                // reuses it, addView gives it a parent, so a second equal image gets a fresh view.
                if (niv.getParent() == null) {
                    return niv;
                }
            }
        }
        return null;
    }

    /**
     * 设置视图处于焦点
     */
    public void setFocusPos(int position) {
        focusItem(position, false);
    }

    public void focusItem(int position, boolean update) {
        focusItemWithFlags(position, update, false);
    }
    public void focusItemWithText(int position, boolean update,String txt) {
        focusItemWithFlagsAndText(position, update,false,txt);
    }

    /**
     * A negative position means the last child, e.g. -1 with 4 children focuses index 3. With no
     * children, an index past the end, or a non-text child, nothing is focused.
     */
    public void focusItemWithFlags(int position, boolean update, boolean selectAll) {
        if (CommonUtils2.isActivityDestroyed(getContext())) {
            return;
        }
        if (position < 0) {
            position = getChildCount() - 1;
        }
        View v;
        if (position >= 0) {
            v = getChildAt(position);
            if (v != null && v instanceof NoteTextView) {
                ((NoteTextView) v).focusEditTextInternal(update, selectAll);
            }
        }
    }
    /**
     * Uses the same index rules as focusItemWithFlags, but focuses through
     * focusEditTextUnlessVoice and passes txt along.
     */
    public void focusItemWithFlagsAndText(int position, boolean update,
                                          boolean selectAll,String txt){
        if (CommonUtils2.isActivityDestroyed(getContext())) {
            return;
        }
        if (position < 0) {
            position = getChildCount() - 1;
        }
        View v;
        if (position >= 0) {
            v = getChildAt(position);
            if (v != null && v instanceof NoteTextView) {
                ((NoteTextView) v).focusEditTextUnlessVoice(update, selectAll,txt);
            }
        }
    }




    public void setContentItemListener(NoteEventAdapter contentItemListener) {
        this.contentItemListener = contentItemListener;
    }

    @Override
    public String toString() {
        // Appends each child's own toString followed by ';', e.g. "a;b;". The result is empty when
        // there are no children.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            builder.append(getChildAt(i).toString()).append(";");
        }
        return builder.toString();
    }
}
