/*
 * Text field that is editable only in edit mode. setEditMode swaps between an edit background and
 * the original one, and leaving edit mode drops focusability. A tap in edit mode makes the field
 * focusable and marks it dirty. An EditModeCallback decides when editing ends: an IME action or a
 * loss of focus asks shouldFinish. A back key release calls onFinished only when the field is not
 * dirty, so the first back press after a tap just clears the flag.
 */
package com.elnoren.bookshelf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class EditModeEditText extends EditText {

	EditModeCallback callback;
	private Drawable editModeDrawable;
	private Drawable normalBackground;
	private boolean editMode;
	private boolean dirty;

	public EditModeEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attributes come from the ClassifyEditor styleable, which is looked up by name at run
		// time.
		TypedArray a = context.obtainStyledAttributes(attrs, com.elnoren.core.ResourceHelper.getStyleableArray(context, "ClassifyEditor"), defStyle, 0);

		setImeOptions(EditorInfo.IME_ACTION_DONE);

		editModeDrawable = a.getDrawable(com.elnoren.core.ResourceHelper.getStyleableIndex(context, "ClassifyEditor_editModeDrawable"));
		a.recycle();
		// If the style gives no edit drawable, the platform's edit text drawable is used.
		if (editModeDrawable == null) {
			editModeDrawable = context.getResources().getDrawable(android.R.drawable.edit_text);
		}
		// Read after super so it holds the style's own background, which is restored when edit
		// mode ends.
		normalBackground = getBackground();
	}

	public EditModeEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.buttonStyle);
	}

	public EditModeEditText(Context context) {
		this(context, null);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		Log.e("ime", "onKeyPreIme");
		// Only the release of the back key counts, and only when a callback is set.
		if (callback != null && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
				if (!isDirty()) {
					callback.onFinished(this);
				} else {
					setDirty(false);
				}
		}
		return super.onKeyPreIme(keyCode, event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		Log.e("ime", "onFocusChanged");
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Losing focus in edit mode ends the edit when the callback agrees.
		if (!focused && editMode && callback != null) {
			if (callback.shouldFinish(this)) {
				setDirty(false);
			}
		}
	}

	@Override
	public void onEditorAction(int actionCode) {
		if (callback != null
				&& (actionCode == EditorInfo.IME_ACTION_DONE
				|| actionCode == EditorInfo.IME_ACTION_NEXT
				|| actionCode == EditorInfo.IME_ACTION_GO
				|| actionCode == EditorInfo.IME_ACTION_SEARCH
				|| actionCode == EditorInfo.IME_ACTION_SEND)) {
			Log.e("ime", "onEditorAction");
			confirmEdit();
		}
		super.onEditorAction(actionCode);
	}

	public void confirmEdit() {
		// The callback is used without a check, so one must be set before calling this.
		if (callback.shouldFinish(this)) {
			setDirty(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.e("ime", "onTouchEvent");
		// Focus is turned on only by a release inside edit mode, and that tap also arms the dirty
		// flag for the back key.
		if (editMode && event.getAction() == MotionEvent.ACTION_UP) {
			enableFocus();
			setDirty(true);
		}
		return super.onTouchEvent(event);
	}

	public void setFinishedCallback(EditModeCallback callback) {
		Log.e("ime", "setFinishedCallback");
		this.callback = callback;
	}

	public void setEditMode(boolean editMode) {
		// A call with the current value does nothing.
		if (editMode != this.editMode) {
			this.editMode = editMode;
			setBackgroundDrawable(this.editMode ? editModeDrawable : normalBackground);

			if (!editMode) {
				disableFocus();
			}
		}
	}

	@Override
	public boolean isInEditMode() {
		return editMode;
	}

	private void enableFocus() {
		if (editMode) {
			setFocusable(true);
			setFocusableInTouchMode(true);
		}
	}

	public void disableFocus() {
		setFocusable(false);
		setFocusableInTouchMode(false);
	}

	@Override
	public boolean isDirty() {
		return this.dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public static abstract interface EditModeCallback {
		public abstract boolean shouldFinish(EditModeEditText editText);

		public abstract void onFinished(EditModeEditText editText);
	}
}
