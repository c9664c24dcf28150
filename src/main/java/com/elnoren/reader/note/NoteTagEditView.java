/*
 * Inline editor view for a note tag. It inflates a layout that holds a text field and a delete
 * button, is pointed at a tag through setTarget, and writes the edited text back when a touch
 * ends. commit copies the text into the tag, refreshes the tag's short title, asks the tag to sync
 * its book rectangle and hides the soft keyboard. The delete button is served by a
 * NoteTagDeleteListener, which reads this view's tag and menu callback fields.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elnoren.core.ResourceHelper;

public class NoteTagEditView extends LinearLayout {

    private boolean newAdd;
    public NoteEditText editor;
    public NoteContainer container;
    public NoteView view;
    NoteTagView tag;
    private Button deleteButton;
    
    /**
     * Created during field initialization, which runs before the constructor body calls init, so
     * the listener already exists when init wires the button.
     */
    private View.OnClickListener tagDeleteListener =  new NoteTagDeleteListener(this);
	/**
	 * Optional; the delete listener calls it only when it is non-null.
	 */
	NoteMenuCallback menuAction;

    public NoteTagEditView(Context context) {
        super(context);
        init();
    }

    public NoteTagEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        newAdd = false;
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
        inflater.inflate(ResourceHelper.getResourceId(getContext(), "layout", "tagedt"), this);
        editor = (NoteEditText)findViewById(ResourceHelper.getResourceId(getContext(), "id", "mTagText"));
        editor.setLineColor(Color.rgb(179, 179, 179));

        deleteButton = (Button)findViewById(ResourceHelper.getResourceId(getContext(), "id", "btn_note_tag_del"));
        deleteButton.setOnClickListener(tagDeleteListener);
    }


    /**
     * Until this is called, tag stays null and commit skips all of its work.
     */
    public void setTarget(NoteTagView tagView) {
        tag = tagView;
        editor.setText(tag.tagText);
    }

    public void setNoteContainer(NoteContainer container) {
        this.container = container;
    }

    public void setNoteView(NoteView view) {
        this.view = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Any touch that ends with ACTION_UP saves the edit. Returning true consumes every event,
        // so touches never reach views beneath.
        switch (e.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_UP:
                commit();
                break;
        }
        return true;
    }

    public void setTitle(NoteTagView view) {
        // Titles longer than five characters are cut short, so "Chapter" shows as "Chapt ...".
        if (view.tagText.length() <= 5) {
            view.textView.setText(view.tagText);
        } else {
            view.textView.setText((new StringBuilder(String.valueOf(view.tagText.substring(0, 5)))).append(" ...").toString());
        }
    }

    public boolean isNewAdd() {
        return newAdd;
    }

    public void setNewAdd(boolean add) {
        newAdd = add;
    }

    public void commit() {
        if (tag != null) {
            tag.tagText = editor.getText().toString();
            setTitle(tag);
            tag.syncBookRect();
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService("input_method");
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void setNoteMenuAction(NoteMenuCallback menuAction) {
		this.menuAction = menuAction;
	}

}
