/*
 * Lays out a multi-line text field above a row of two equal-width buttons, all built in code. OK
 * hides the editor and hands the text to the note view's onTagEdited, which saves it; Cancel hides
 * it and ends the selection through setMode(0). setPdfNoteView must be called first; until then
 * both buttons only hide the editor.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elnoren.core.ResourceHelper;

/**
 * Editor of the text of a PDF note, shown over the page; OK hands the text to the note view.
 */
public class TagEditorPdf extends LinearLayout {

	/**
	 * Public so the note view can fill it and switch it to read-only.
	 */
	public NoteEditText editor;
	private PdfNoteView pdfNoteView;

	public TagEditorPdf(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		editor = new NoteEditText(context, null);
		editor.setMinLines(3);
		addView(editor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout buttons = new LinearLayout(context);
		addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Button ok = new Button(context);
		ok.setText(ResourceHelper.getResourceId(context, "string", "note_ok"));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The editor is hidden before the text is handed on, which resets the selection.
				setVisibility(View.GONE);
				if (pdfNoteView != null) {
					pdfNoteView.onTagEdited(editor.getText().toString());
				}
			}
		});
		Button cancel = new Button(context);
		cancel.setText(ResourceHelper.getResourceId(context, "string", "note_cancle"));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
				if (pdfNoteView != null) {
					pdfNoteView.setMode(0);
				}
			}
		});
		// Width 0 and weight 1 each give the two buttons half of the row.
		buttons.addView(ok, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setPdfNoteView(PdfNoteView view) {
		pdfNoteView = view;
	}
}
