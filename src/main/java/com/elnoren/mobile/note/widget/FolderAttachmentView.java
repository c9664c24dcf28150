/*
 * Renders a folder-style attachment card for two attachment kinds: type 10, which carries a
 * NoteBook, and type 11, which carries a resource whose JSON content describes a folder.
 * setAttachment clears the old handlers and picks a branch. Both branches end by binding a name
 * and an icon into the same inflated views. The resource branch first turns its JSON into a
 * temporary NoteBook. Any other input hides the card. init() applies skin backgrounds and a text
 * colour, and needs the views that the constructors have already inflated and bound.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.resource.AttResource;
import com.elnoren.mobile.util.TextHighlighter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.DisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FolderAttachmentView extends ViewAttachment {
    private LayoutInflater inflater;
    private ImageView iconView;
    protected TextView nameView;
    private Context context;
    private View rlContainer;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    public FolderAttachmentView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public FolderAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public View getRlcontainer() {
        return rlContainer;
    }

    private void inflateLayout(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so the root's own layout params are not applied.
        // The LinearLayout params passed to addView give it match-parent width and wrap-content
        // height instead.
        container = inflater.inflate(R.layout.view_attachment_folder, null);
        container.setMinimumHeight(DisplayUtils.dpToPx(this.context, 70.0F));
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(container, contentParam);
        bindViews(container);
    }

    private void bindViews(View containerView) {
        iconView = (ImageView) containerView.findViewById(com.gartetor.bookstore.R.id.ivIcon);
        rlContainer = containerView.findViewById(R.id.rlcontainer);
        // The lookup goes through this view rather than containerView. This only works because
        // addView has already attached the container before bindViews runs.
        nameView = (TextView) findViewById(R.id.tvName);
    }

    @Override
    public void setAttachment(Attachment att, boolean clickable) {
        // Handlers are cleared first, so a reused view does not keep a previous attachment's
        // handlers when clickable is false or the kind changes.
        container.setOnClickListener(null);
        container.setOnLongClickListener(null);
        if (att != null) {
            container.setVisibility(View.VISIBLE);
            if (att.getAttachmentType() == 10 && att
                    .getAtt_notebook() != null) {
                NoteBook noteBook = att.getAtt_notebook();
                bindNoteBook(noteBook, clickable);
                return;
            }

            if(att.getAttachmentType() == 11 && att.getAtt_resource() != null) {
                AttResource attResource = att.getAtt_resource();
                bindResource(attResource, clickable);
                return;
            }
        }
        // Reached for a null attachment, an unsupported type, or type 10 or 11 whose payload is
        // null.
        container.setVisibility(View.GONE);
        container.setOnClickListener(null);
        container.setOnLongClickListener(null);
    }

    public void init() {
        rlContainer.setBackgroundResource(SkinManager.resolveSkinResource(context,
                R.drawable.bg_circle_border_ff0099ff));
        container.setBackgroundResource(SkinManager.resolveSkinResource(context,R.drawable.background));
        nameView.setTextColor(SkinManager.getSkinColor(context, com.elnoren.email.R.color.CommentTextColor));
    }

    private void bindNoteBook(NoteBook noteBook, boolean clickable) {
        // Writes to the caller's NoteBook object itself, not to a copy made here.
        noteBook.setTop(0);
        setNoteBook(noteBook);
        if(clickable) {
            container.setOnClickListener(new ShareNoteClickListener(FolderAttachmentView.this,noteBook));
            container.setOnLongClickListener(new FolderLongClickListener(FolderAttachmentView.this));
        }
    }

    private void setNoteBook(NoteBook noteBook) {
        int resID = R.drawable.icon_att_public_folder;
        TextHighlighter.setHighlightedText(nameView, noteBook.getName());
        // Only state 0 picks the private icon. Every other value, such as 1, 3, -1 or 5, keeps the
        // public default.
        if (noteBook.getOpenedState() == 0) {
            resID = R.drawable.icon_att_folder_private;
        } else if (noteBook.getOpenedState() == 1) {
            resID = R.drawable.icon_att_public_folder;
        } else if (noteBook.getOpenedState() == 2) {
            resID = R.drawable.icon_att_public_folder;
        } else if (noteBook.getOpenedState() == 3) {
            resID = R.drawable.icon_att_public_folder;
        } else if(noteBook.getOpenedState() < 0) {
            resID = R.drawable.icon_att_public_folder;
        }
        // When isShowIcon is false the icon is hidden and the chosen resID is not used.
        if(!noteBook.isShowIcon()) {
            iconView.setVisibility(View.GONE);
        }else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resID);
        }
    }

    private void setResourceNoteBook(NoteBook noteBook) {
        int resID = R.drawable.icon_att_public_folder;
        TextHighlighter.setHighlightedText(nameView, noteBook.getName());
        // The mapping differs from setNoteBook: state 2 gives the private icon, and state 0 falls
        // through to the public default.
        if (noteBook.getOpenedState() == 1) {
            resID = R.drawable.icon_att_public_folder;
        } else if (noteBook.getOpenedState() == 2) {
            resID = R.drawable.icon_att_folder_private;
        } else if (noteBook.getOpenedState() == 3) {
            resID = R.drawable.icon_att_public_folder;
        } else if(noteBook.getOpenedState() < 0) {
            resID = R.drawable.icon_att_public_folder;
        }
        if(!noteBook.isShowIcon()) {
            iconView.setVisibility(View.GONE);
        }else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resID);
        }
    }

    private void bindResource(AttResource attResource, boolean clickable) {
        NoteBook noteBook = new NoteBook();
        // The -1 preset remains if parsing throws, which gives the public icon. A parsed object
        // without shareType gives 0 from optInt, which also maps to public here.
        noteBook.setOpenedState(-1);
        try {
            // The constructor throws JSONException when the content is not a JSON object.
            // optString and optInt do not throw; they return an empty string or 0 for missing
            // keys.
            JSONObject jsonObject = new JSONObject(attResource.getContent());
            noteBook.setName(jsonObject.optString("folderName"));
            noteBook.setOpenedState(jsonObject.optInt("shareType"));
        } catch (JSONException e) {
            // Binding continues after a parse failure, using whatever name and state were set
            // before the exception.
            e.printStackTrace();
        }
        setResourceNoteBook(noteBook);
        if(clickable) {
            container.setOnClickListener(new ResourceClickListener(FolderAttachmentView.this,attResource));
            container.setOnLongClickListener(new ResourceLongClickListener(FolderAttachmentView.this));
        }
    }
}
