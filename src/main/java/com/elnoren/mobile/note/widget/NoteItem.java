/*
 * Renders one note row in a list: after inflation, onFinishInflate looks up each child view, and
 * bindNote fills them from a Note. A bound row can show a notebook label, a first-image thumbnail,
 * the first attachment, a padded title with pin and edit-status badges, and an update time, plus
 * praise, reply and read counters for NoteInfo notes. setChoiceModel must be called before
 * bindNote, because bindNote reads the flag to show the selection checkbox and the attachment path
 * reads it to decide on the long-click menu. Thumbnails and attachments are loaded by separate
 * tasks, and updateActionButtons sizes the stick, edit and delete buttons.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.common.Titled;
import com.elnoren.mobile.group.CountFormatter;
import com.elnoren.mobile.note.AttachmentForwardMenus;
import com.elnoren.mobile.note.ContentItems;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.util.TextHighlighter;
import com.elnoren.util.BookIntentUtils;
import com.gartetor.bookstore.R;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

public class NoteItem extends LinearLayout {
    /**
     * Static, so attachment loads started by every NoteItem row share one bounded pool rather than
     * one pool per view.
     */
    private static Executor executor = ThreadPools.newBoundedExecutor(8, 10, 12);
    Context context;
    public View viewFront;
    public View itemContainer;
    public TextView titleView;
    public TextView contentView;
    public TextView tagView;
    public TextView topTagView;
    public TextView shareView;
    public TextView stickView;
    public TextView editView;
    public TextView deleteView;
    public TextView praiseView;
    public TextView replyView;
    public TextView readCountView;
    private TextView noteBookView;
    public AttachmentViewLayout forwardInfoView;
    public TextView updateTimeView;
    public ImageView praiseIcon;
    public ViewGroup praiseLayout;
    public ViewGroup replyLayout;
    public ViewGroup bottomLayout;
    public CheckBox selectCheckBox;
    private ViewGroup readCountLayout;

    /**
     * Data-access singleton, used here only to resolve a note's notebook by cid when the notebook
     * label is shown.
     */
    private NoteBookDao noteManager;
    /**
     * Built once per inflation: bitmaps decode as RGB_565 and are kept out of both the memory
     * cache and the disk cache.
     */
    DisplayOptions imageConfig;
    /**
     * Selection-mode flag; it is read at bind time, so a change takes effect only on the next
     * bindNote.
     */
    boolean choiceModel;
    ImageView noteImageView;
    ImageLoader2 imageLoader;

    public NoteItem(Context context) {
        super(context);
        imageLoader = ImageLoader2.getInstance();
        init(context);
    }

    public NoteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = ImageLoader2.getInstance();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        noteManager = NoteBookDao.getInstance(getContext());
    }

    /**
     * Resolves the child views once the XML children exist; bindNote dereferences these fields
     * without null checks, so it must not run before inflation has finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewFront = findViewById(R.id.viewFront);
        itemContainer = findViewById(R.id.itemContainer);
        updateTimeView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvUpdateTime);
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        contentView = (TextView) findViewById(com.gartetor.core.R.id.tvContent);
        tagView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvTag);
        topTagView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvTagTop);
        shareView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvShare);
        stickView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvStick);
        editView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvEdit);
        deleteView = (TextView) findViewById(R.id.tvDelete);

        praiseIcon = (ImageView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivPraise);
        praiseView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvPraise);
        replyView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvReply);
        praiseLayout = (ViewGroup) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlPraise);
        replyLayout = (ViewGroup) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlReply);
        readCountLayout = (ViewGroup) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlReadcount);
        readCountView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_read_count);

        bottomLayout = (ViewGroup) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.vg_bottom);
        forwardInfoView = BookIntentUtils.findViewById(this, com.elnoren.mobile.wenhuatongchuan.R.id.view_forward_info);

        noteImageView = BookIntentUtils.findViewById(this, com.elnoren.mobile.wenhuatongchuan.R.id.iv_note_img);

        selectCheckBox = BookIntentUtils.findViewById(this, com.elnoren.mobile.wenhuatongchuan.R.id.cb_selected);
        noteBookView = BookIntentUtils.findViewById(this, com.elnoren.mobile.wenhuatongchuan.R.id.tvNoteBook);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of the four used by ARGB_8888, halving
        // thumbnail memory at the cost of the alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        imageConfig = new DisplayOptions.DisplayOptionsBuilder()
                .cacheInMemory(false).cacheOnDisk(false)
                .decodingOptions(options).build();
    }

    public void setChoiceModel(boolean choiceModel) {
        this.choiceModel = choiceModel;
    }

    public void setNote(Note note) {
        bindNote(note, false);
    }

    /**
     * Visibility is set explicitly on both branches of each condition, so a reused row does not
     * carry visibility over from the note it showed before.
     */
    public void bindNote(Note note, boolean withBookName) {
        if (choiceModel) {
            selectCheckBox.setVisibility(View.VISIBLE);
        } else {
            selectCheckBox.setVisibility(View.GONE);
        }
        noteBookView.setVisibility(View.GONE);
        // When the notebook label is shown, the stick button is dropped, so the action area
        // shrinks from 170 dp (70 + 50 + 50) to 100 dp.
        boolean showStick = true;
        if (withBookName) {
            showStick = false;
            noteBookView.setVisibility(View.VISIBLE);
            setNoteBookName(note);
        }
        updateActionButtons(true, true, showStick);
        // The edit-status badge is hidden for statuses 0, 2 and 4 and shown for any other value.
        int tagVis = note.getEditStatus() == 0 ||
                note.getEditStatus() == 4 ||
                note.getEditStatus() == 2 ? View.GONE : View.VISIBLE;
        tagView.setVisibility(tagVis);
        this.viewFront.setBackgroundResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.selector_list_note_item);
        this.stickView.setText(note.getTop() == 1 ?
                context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.grouplist_Unpin) :
                context.getString(com.elnoren.mobile.wenhuatongchuan.R.string.grouplist_Top));
        String title = note.getTitle();
        // ContentItems splits the raw content into plain text and embedded images; the text feeds
        // the content view and the image list feeds the thumbnail below.
        ContentItems contentItems = new ContentItems(getContext());
        contentItems.setContentText(note.getContent());
        String content = contentItems.getTxtContentText();
        setContentText(note, content);
        // Two lines by default; raised to three further down when a thumbnail is shown.
        contentView.setMaxLines(2);

        // 图片
        List<NoteImage> images = contentItems.getNoteImages();
        if (!images.isEmpty()) {
            noteImageView.setVisibility(View.VISIBLE);
            setImage(images.get(0));
            // A note made only of images would otherwise have an empty title, so a fixed
            // placeholder label is used in that case.
            if (StringUtils3.isBlank(title) && StringUtils3.isBlank(content)) {
                title = "图片";
            }
            contentView.setMaxLines(3);
        } else {
            noteImageView.setVisibility(View.GONE);
        }

        // 附件
        setNoteAttachment(note);

        String titleSource;
        // The title gets fixed runs of leading spaces: 7 always, 10 more when the edit status is
        // non-zero, and 9 more when pinned, so a pinned note with a non-zero status gets 26
        // leading spaces.
        titleSource = "       " + (title != null ? title : "");
        if (note.getEditStatus() != 0) {
            titleSource = "          " + titleSource;
        }
        if (note.getTop() == 1) {
            topTagView.setVisibility(View.VISIBLE);
            titleSource = "         " + titleSource;
        } else {
            topTagView.setVisibility(View.GONE);
        }
        // Hidden only when the extracted text is exactly empty.
        if (content.equals("")) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
        // 高亮关键字处理
        TextHighlighter.setTrimmedHighlightedText(titleView, titleSource);
        setPublishTime2View(note);
        updateTimeView.setVisibility(VISIBLE);
        // Only NoteInfo carries counters; for plain notes the praise, reply and read-count blocks
        // are always hidden.
        if (note instanceof NoteInfo) {
            setNoteInfo((NoteInfo) note);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            updateTimeView.setVisibility(View.VISIBLE);
            readCountLayout.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
        }
    }

    private void setNoteInfo(NoteInfo note) {
        bottomLayout.setVisibility(View.VISIBLE);
        // The counters show when any of the three counts is zero or more and the device has a
        // network connection; offline, all three blocks are hidden whatever the counts are.
        if ((note.getPraise_count() >= 0 || note.getReadPersonCount() >= 0 || note.getReply_count() >= 0) && HttpUtils2.isNetworkConnected(context)) {
            praiseLayout.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.VISIBLE);
            readCountLayout.setVisibility(View.VISIBLE);
            // An isPraise of 0 draws the not-yet-praised icon; any other value draws the praised
            // one.
            if (note.getIsPraise() == 0) {
                praiseIcon.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.ic_do_praise);
            } else {
                praiseIcon.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.ic_do_praised);
            }
            praiseView.setText(CountFormatter.formatCount(note.getPraise_count()));
            replyView.setText(CountFormatter.formatCount(note.getReply_count()));
            replyLayout.setOnClickListener(new EditNoteClickListener(this, note));
            readCountView.setText(CountFormatter.formatCount(note.getReadPersonCount()));
            // The read-count block is clickable only when at least one reader exists; with zero,
            // the listener is cleared so a reused row drops the previous note's handler.
            if (note.getReadPersonCount() > 0) {
                readCountLayout.setOnClickListener(new NoteReadCountClickListener(this, note));
            } else {
                readCountLayout.setOnClickListener(null);
            }
        } else {
            praiseLayout.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
            readCountLayout.setVisibility(View.GONE);
        }
        // Runs on both branches and overwrites whatever setNoteBookName wrote earlier in the same
        // bindNote call.
        noteBookView.setText(note.getNotebookName());
    }

    private void setNoteBookName(Note note) {
        // An empty notebook cid places the note at the root, shown with a fixed label; otherwise
        // the cid is looked up locally, and an unknown cid yields an empty label.
        if (!StringUtils3.isEmpty(note.getNotebookCid())) {
            NoteBook book = noteManager.getNoteBookByCid(note.getNotebookCid());
            if (book == null) {
                this.noteBookView.setText("");
            } else {
                this.noteBookView.setText(book.getName());
                this.noteBookView.setOnClickListener(new NoteBookClickListener(this, book));
            }
        } else {
            this.noteBookView.setText("根目录");
            this.noteBookView.setOnClickListener(new PostEventClickListener(this));
        }
    }

    /**
     * Opens the note list screen for the given notebook inside the container activity, passing the
     * notebook as the "noteBook" parcelable extra.
     */
    public void openNoteBook(NoteBook book) {
        Bundle extras = new Bundle();
        extras.putParcelable("noteBook", book);
        extras.remove("kw");
        Intent intent = new Intent(getContext(), NoteListFragment.class);
        intent.putExtras(extras);
        ActivityLauncher.startContainerActivity(context, intent);
    }

    /**
     * The view's tag is set to the note cid before any branch runs. With no first attachment but a
     * non-empty attachments string, a task on the shared executor handles them; with neither, slot
     * 0 is cleared.
     */
    public void setNoteAttachment(Note note) {
        this.forwardInfoView.setTag(note.getCid());
        if (null == note.getAttachment0()) {
            if (!StringUtils3.isEmpty(note.getAttachments())) {
                new AttachmentLoadTask(this, note).executeOnExecutor(executor);
            } else {
                forwardInfoView.setAttachmentAt(null, 0);
            }
        } else {
            // The long-click forwarding menu is bound only outside selection mode.
            if (!choiceModel) {
                AttachmentForwardMenus.bindLayoutLongClickListener(forwardInfoView);
            }
            forwardInfoView.setAttachmentAt(note.getAttachment(), 0);
        }
    }

    /**
     * When the hosting context implements Titled, its current keyword is highlighted in the
     * trimmed text; otherwise the trimmed text is shown plain.
     */
    public void setContentText(Note note, String cotent) {
        if (getContext() instanceof Titled) {
            Titled activity = (Titled) contentView.getContext();
            SpannableStringBuilder sbr = TextHighlighter.highlightKeyword(cotent.trim(), activity.getKeyword());
            contentView.setText(sbr);
        } else {
            contentView.setText(cotent.trim());
        }
    }

    private void setPublishTime2View(Note note) {
        // A time of zero or less clears the label instead of formatting it.
        if (note.getUpdateTime() > 0) {
            updateTimeView.setText(formatTime(note.getUpdateTime()));
        } else {
            updateTimeView.setText("");
        }
    }

    /**
     * Compares the four-digit year of now and of the given time in the default time zone; the same
     * year gives month-day hour:minute, and any other year gives year-month-day hour:minute.
     */
    public String formatTime(long time) {
        String currentYear = new SimpleDateFormat("yyyy").format(new Date())
                .toString();
        String timeYear = new SimpleDateFormat("yyyy")
                .format(new Date(time)).toString();
        if (currentYear.equals(timeYear)) {
            return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time))
                    .toString();
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(
                time)).toString();
    }

    private void setImage(NoteImage image) {
        // A null image hides the thumbnail; otherwise the default background is set and the load
        // task is started with plain execute, not the shared attachment executor.
        if (image == null) {
            noteImageView.setVisibility(View.GONE);
        } else {
            noteImageView.setBackgroundResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.ic_default_image_bg);
            new ImageLoadTask(this, image).execute();
        }
    }


    /**
     * Adds 70 dp for stick and 50 dp each for edit and delete, then sets the container's right
     * margin to the negative pixel value minus one. With all three buttons shown on a screen where
     * one dp is two pixels, the margin is -340 - 1 = -341 px.
     */
    public void updateActionButtons(boolean showEdit, boolean showDelete,
                                    boolean showStick) {
        MarginLayoutParams layout = (MarginLayoutParams) itemContainer.getLayoutParams();
        int width = 0;
        if (showStick) {
            width = 70;
            stickView.setVisibility(View.VISIBLE);
        } else {
            stickView.setVisibility(View.GONE);
        }
        if (showEdit) {
            width += 50;
            editView.setVisibility(View.VISIBLE);
        } else {
            editView.setVisibility(View.GONE);
        }
        if (showDelete) {
            width += 50;
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
        layout.rightMargin = -DisplayUtils.dipToPx(getContext(), width) - 1;
        itemContainer.setLayoutParams(layout);
    }

    /**
     * Groups an image's url, name, local path and decoded bitmap.
     */
    class ImageItem2 {
        String url;
        String name;
        String path;
        Bitmap bitmap;
    }
}
