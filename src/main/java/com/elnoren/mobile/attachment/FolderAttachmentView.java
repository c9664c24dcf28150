/*
 * Displays an attachment that is either a notebook (type 10) or a resource folder (type 11) as a
 * name plus an optional folder icon. bindData picks the branch and fills the shared name and icon
 * views. It installs a click listener that opens the item, then sets the remove button from the
 * inherited status. A resource folder is first turned into a temporary NoteBook built from its
 * JSON content, so both kinds reuse the same display steps. Remove clicks go through
 * FolderRemoveClickListener to the base view's notifyListeners.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.util.TextHelper;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.resource.AttResource;
import com.elnoren.mobile.wenhuatongchuan.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：文件夹部件
 */

public class FolderAttachmentView extends AttachmentView {
    private ImageView iconView;
    protected TextView nameView;
    private View container;
    private ImageView removeButton;

    private Context context;

    /**
     * Returns the container view looked up in the constructor.
     */
    public View getRlcontainer() {
        return container;
    }

    public FolderAttachmentView(@NonNull Context context) {
        this(context, null);
    }

    public FolderAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this view (attachToRoot true) is what lets the findViewById calls below
        // find the layout's children directly on this view.
        LayoutInflater.from(context).inflate(R.layout.attachment_view_folder, this, true);

        this.context = context;

        iconView = (ImageView) findViewById(com.gartetor.bookstore.R.id.ivIcon);
        container = findViewById(R.id.rlcontainer);
        nameView = (TextView) findViewById(R.id.tvName);
        removeButton = (ImageView) findViewById(R.id.iv_remove);
    }

    @Override
    public void bindData() {
        // With no attachment nothing is touched, so views and listeners from an earlier bind stay
        // as they were.
        if (attachment == null) {
            return;
        }
        // 类型 10：笔记本，类型 11：资源文件夹
        if (attachment.getAttachmentType() == 10
                && attachment.getAtt_notebook() != null) {
            // Any other type, or a matching type with a null payload, leaves the view unchanged.
            // The remove button is only updated inside a matched branch.
            setNoteBookData(attachment.getAtt_notebook());
            updateRemoveButton();
        } else if(attachment.getAttachmentType() == 11
                && attachment.getAtt_resource() != null) {
            setResourceFolderData(attachment.getAtt_resource());
            updateRemoveButton();
        }

    }

    private void updateRemoveButton() {
        // Status 1 shows the remove button and gives it a fresh listener. Any other status hides
        // the button and drops its listener.
        if (status == 1) {
            removeButton.setVisibility(VISIBLE);
            removeButton.setOnClickListener(new FolderRemoveClickListener(this));
        } else {
            removeButton.setVisibility(GONE);
            removeButton.setOnClickListener(null);
        }
    }

    private void setNoteBookData(NoteBook noteBook) {
        // This mutates the caller's NoteBook, setting its top value to 0 before display.
        noteBook.setTop(0);
        setNoteBook(noteBook);
        setOnClickListener(new NoteBookClickListener(this,noteBook));
    }

    private void setNoteBook(NoteBook noteBook) {
        // Starts from the public icon. For notebooks only openedState 0 switches to the private
        // icon, and every other state keeps the default.
        int icon = R.drawable.icon_att_public_folder;
        TextHelper.setText(nameView, noteBook.getName());
        if (noteBook.getOpenedState() == 0) {
            icon = R.drawable.icon_att_folder_private;
        } else if (noteBook.getOpenedState() == 1) {
        } else if (noteBook.getOpenedState() == 2) {
        } else if (noteBook.getOpenedState() == 3) {
        } else if (noteBook.getOpenedState() < 0) {
        }

        // When isShowIcon is false the icon is hidden entirely, whatever icon was chosen.
        if (!noteBook.isShowIcon()) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(icon);
        }
    }

    private void setResourceNoteBook(NoteBook noteBook) {
        int icon = R.drawable.icon_att_public_folder;
        TextHelper.setText(nameView, noteBook.getName());
        // For resource folders the private icon comes from state 2 instead of 0. For example,
        // shareType 2 gives the private icon and shareType 0 gives the public one.
        if (noteBook.getOpenedState() == 1) {
        } else if (noteBook.getOpenedState() == 2) {
            icon = R.drawable.icon_att_folder_private;
        } else if (noteBook.getOpenedState() == 3) {
        } else if (noteBook.getOpenedState() < 0) {
        }

        if (!noteBook.isShowIcon()) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(icon);
        }
    }

    private void setResourceFolderData(AttResource resource) {
        NoteBook resGroup = new NoteBook();
        // The state stays -1 if the content is not valid JSON, and the name is then never set.
        // Parsed JSON without the keys yields the empty string and 0, since optString and optInt
        // fall back to those.
        resGroup.setOpenedState(-1);
        try {
            JSONObject object = new JSONObject(resource.getContent());
            resGroup.setName(object.optString("folderName"));
            resGroup.setOpenedState(object.optInt("shareType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setResourceNoteBook(resGroup);

        // Clicking a resource folder opens it through ResourceFolderClickListener, with the
        // resource captured at bind time.
        setOnClickListener(new ResourceFolderClickListener(this,resource));
    }
}
