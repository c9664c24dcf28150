/*
 * Shows one note text block either as an editable field or as linked read-only text, and
 * setEditMode swaps their visibility. Clicks and long presses report the note and its position to
 * a NoteEventAdapter. Typing is watched so that blank/non-blank flips are reported. Delete at the
 * start of the field asks for the previous position, and Enter schedules a newline through
 * NewlineHandler. Focusing the field posts a task that opens the soft keyboard 100 ms later.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.note.NoteEventAdapter;
import com.elnoren.mobile.note.NoteText;
import com.elnoren.mobile.util.LinkUtils;
import com.elnoren.mobile.util.ViewStateUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

public class NoteTextView extends LinearLayout implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Must match the literal what value that NewlineHandler checks.
	 */
	private static final int MESSAGE_NEWLINE = 9;

	private NoteText note;
	Context context;

	EditText editText;
	private TextView textView;
	/**
	 * Starts true, so setEditMode(true) on a fresh view changes nothing and the layout's own
	 * visibilities remain.
	 */
	private boolean editMode = true;
	/**
	 * Set by TextChangeCallback when a link is tapped, so the click that follows is swallowed
	 * once.
	 */
	boolean ignoreClick = false;

	private int position;
	private NoteEventAdapter listener;
	private ContentTextWatcher textWatcher = new ContentTextWatcher();
	private Handler handler;

	public NoteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public NoteTextView(Context context) {
		this(context, null);
		this.context = context;
	}

	private void initViews() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.item_note_text, this);
		editText = (EditText) findViewById(R.id.et_item);
		textView = (TextView) findViewById(com.elnoren.reader.R.id.tv_item);
		editText.setOnClickListener(this);
		textView.setOnClickListener(this);
		editText.setOnLongClickListener(this);
		textView.setOnLongClickListener(this);
		setOnLongClickListener(this);
		setOnClickListener(this);
		editText.setOnKeyListener(new ContentKeyListener());
		editText.addTextChangedListener(textWatcher);
		handler = new NewlineHandler(this);
	}

	public void setNoteText(NoteText note) {
		this.note = note;
		// The watcher is detached while the text loads, so setting text here never fires
		// onSelectionCleared.
		editText.removeTextChangedListener(textWatcher);
		editText.setText(note.getText());
		editText.addTextChangedListener(textWatcher);
		LinkUtils.setLinkText(getContext(), textView, note.getText(),
				new TextChangeCallback(this));
	}

	public void setEditMode(boolean editEnable) {
		if (this.editMode == editEnable) {
			return;
		} else {
			this.editMode = editEnable;
		}

		if (editEnable) {
			textView.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
		} else {
			editText.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setContentItemListener(NoteEventAdapter listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The first click after a link tap consumes the flag; later clicks behave normally.
		if (ignoreClick) {
			ignoreClick = false;
			return;
		}
		if (this.listener != null) {
			this.listener.onTextSelected(note, position);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		boolean result = false;
		if (this.listener != null) {
			result = this.listener.onTextLongPress(note, position);
		}
		return result;
	}

	/**
	 * Needs a non-null string; lastText comes from beforeTextChanged, which TextWatcher calls
	 * before afterTextChanged.
	 */
	private boolean isBlank(String text) {
		return "".equals(text.trim());
	}

	public void focusEditText(boolean keepText) {
		focusEditTextInternal(keepText, false);
	}

	public void focusEditTextInternal(boolean keepText, boolean reverse) {
		editText.clearFocus();
		editText.setFocusable(true);
		editText.requestFocus();
		// keepText puts the cursor after the last character, at offset 5 for "hello".
		if (keepText) {
			int len = editText.getText().length();
			editText.setSelection(len);
		}
		int delayMillis = 100;
		Runnable task = new ShowKeyboardTask(this);
		handler.postDelayed(task, delayMillis);
	}

	/***
	 * 语音详情记录不弹出键盘
	 */
	public void focusEditTextUnlessVoice(boolean keepText, boolean reverse,
			String from) {
		editText.clearFocus();
		editText.setFocusable(true);
		editText.requestFocus();
		if (keepText) {
			int len = editText.getText().length();
			editText.setSelection(len);
		}
		if (!StringUtils3.equalsTag(from, "voiceRecord")) {
			handler.postDelayed(new ShowKeyboardDelayedTask(this), 100);
		}
	}

	@Override
	public boolean isFocused() {
		// Counts the layout as focused when only its EditText child holds focus.
		return super.isFocused() || editText.isFocused();
	}

	public EditText getEditText() {
		return editText;
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setMinHeight(int minHeight) {
		editText.setMinHeight(minHeight);
	}

	private class ContentTextWatcher implements TextWatcher {
		private String lastText;

		public ContentTextWatcher() {
		}

		@Override
		public void afterTextChanged(Editable text) {
			// True when blank-ness flips: "" to "a" or "a" to "" both notify, while "a" to "ab"
			// does not.
			boolean shouldDeselect = isBlank(this.lastText) ? !isBlank(text
					.toString()) : isBlank(text.toString());
			if (shouldDeselect && listener != null) {
				listener.onSelectionCleared();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Any text change cancels pending newline messages, so the deferred insert from Enter
			// is dropped if the text changes during its 10 ms delay.
			handler.removeMessages(MESSAGE_NEWLINE);
			this.lastText = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

	private class ContentKeyListener implements View.OnKeyListener {

		public ContentKeyListener() {
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if ((v instanceof EditText) && event.getAction() == KeyEvent.ACTION_DOWN) {
				EditText editText = (EditText) v;
				int cursorPosition = editText.getSelectionStart();

				if (keyCode == KeyEvent.KEYCODE_DEL) {
					// With the cursor past the start, Delete keeps its normal behaviour.
					if (cursorPosition > 0) {
						return false;
					}
					// At offset 0 of any block after the first, Delete is consumed and the
					// previous position is requested (2 for position 3) unless the view is busy.
					// Position 0 falls through to default handling.
					if(listener != null && position > 0) {
						if (!ViewStateUtils.isViewBusy(v)) {
							listener.onPageSelected(position - 1);
						}
						return true;
					}
				} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
					Message msg = new Message();
					msg.what = MESSAGE_NEWLINE;
					// The cursor offset is captured now; NewlineHandler skips it if the text has
					// since become shorter.
					msg.arg1 = cursorPosition;
					handler.sendMessageDelayed(msg, 10);
				}
			}
			return false;
		}
	}
	
	@Override
	public String toString() {
		// Returns an empty string until both the edit text and a note are present; otherwise it
		// joins the identity hash, the current field text and the note text.
		if (editText != null && note != null) {
			return new StringBuilder().append("{ContentTextView:")
				.append(System.identityHashCode(editText))
				.append("_")
				.append(editText.getText().toString())
				.append("_")
				.append(note.getText())
				.append("}")
				.toString();
		}
		return "";
	}
}
