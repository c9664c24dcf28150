/*
 * Implements the chat input footer: a text field or a hold-to-talk button, three button slots, and
 * one panel area that holds either a smiley fragment or an operation fragment. panelState records
 * which panel is open, and the edit text's content decides what goes into the slots: updateButtons
 * is re-run after each edit and after each panel or mode change. A host activity that implements
 * SmileInputCallback receives submit, panel-close and page-change callbacks; without one, those
 * callbacks are skipped. onActivityCreated must run before any click, panel or keyboard call,
 * because it creates the panel fragments and the InputMethodManager those paths use.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.chat.widget.ChatFooterEditText;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ChatFooterFragment extends BaseFragment implements TextWatcher,
		View.OnClickListener {
	public ChatFooterEditText editText;

	/**
	 * Values for panelState, which records the fragment currently shown in fl_footer_panel.
	 */
	final static public int PANEL_NONE = 0;
	final static public int PANEL_SMILEY = 1;
	final static public int PANEL_OPERATION = 2;

	/**
	 * Values for inputMode: text shows the edit field, voice shows the record button in its place.
	 */
	final static public int INPUT_TEXT = 0;
	final static public int INPUT_VOICE = 1;
	final static public int INPUT_VOICE_HOLD = 1;
	private FragmentActivity activity;
	private InputMethodManager inputMethodManager;
	private Button voiceButton;
	private Button smileyButton;
	private Button operationButton;
	private Button sendButton;
	private Button keyboardButton;
	private View footerPanel;
	private ExpressionFragment2 smileyFragment;
	private ChatOperationFragment operationFragment;
	/**
	 * Read by updateButtons to choose the slot buttons, so any code that changes it should call
	 * syncButtons afterwards.
	 */
	private int panelState = PANEL_NONE;
	private int inputMode = INPUT_TEXT;
	private SmileInputCallback listener;
	private ViewGroup btnGroup1;
	private ViewGroup btnGroup2;
	private ViewGroup btnGroup3;
	private Button voiceRecordButton;
	private boolean recording;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the layout's root attributes are not applied against the container.
		View rootView = inflater.inflate(R.layout.fra_chat_footer, null);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View root) {
		this.btnGroup1 = (ViewGroup) root.findViewById(R.id.vg_btn1);
		this.btnGroup2 = (ViewGroup) root.findViewById(R.id.vg_btn2);
		this.btnGroup3 = (ViewGroup) root.findViewById(R.id.vg_btn3);
		this.voiceButton = (Button) root.findViewById(R.id.btn_voice);
		this.editText = (ChatFooterEditText)root.findViewById(R.id.et_message);
		this.voiceRecordButton = (Button) root.findViewById(R.id.btn_voice_record);
		smileyButton = (Button) root.findViewById(R.id.btn_smilies);
		this.operationButton = (Button) root.findViewById(R.id.btn_operation);
		this.sendButton = (Button) root.findViewById(R.id.chatting_send_btn);
		keyboardButton = (Button) root.findViewById(R.id.btn_keybord);
		this.footerPanel = root.findViewById(R.id.fl_footer_panel);
		// Drops whatever the layout put in the first slot; updateButtons fills the slots once
		// onActivityCreated runs.
		this.btnGroup1.removeAllViews();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindListeners();
		// When the activity does not implement the callback, listener stays null and every
		// callback branch below is skipped.
		if(this.activity instanceof SmileInputCallback){
			this.listener = (SmileInputCallback) this.activity;
		}
		this.inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		smileyFragment = new ExpressionFragment2();
		operationFragment = new ChatOperationFragment();
		// A null text counts as empty and panelState is NONE, so the slots start as voice, smiley,
		// operation.
		updateButtons(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume closes any panel, hides the keyboard and returns to text mode.
		resetInput();
	}

	private void bindListeners() {
		this.voiceButton.setOnClickListener(this);
		this.editText.setOnClickListener(this);
		this.smileyButton.setOnClickListener(this);
		this.operationButton.setOnClickListener(this);
		this.sendButton.setOnClickListener(this);
		this.keyboardButton.setOnClickListener(this);
		this.editText.addTextChangedListener(this);
		this.voiceRecordButton.setOnTouchListener(new TouchDismissListener(this));
	}

	final void beginRecording() {
		startRecording();
	}

	/**
	 * Switches the record button to its pressed look and label, and asks the host to close its
	 * emoji panel; stopRecording restores both.
	 */
	private void startRecording() {
		recording = true;
		voiceRecordButton.setBackgroundResource(R.drawable.voice_rcd_btn_talk_pressed);
		voiceRecordButton.setText(R.string.button_loosen_end);
		if (listener != null) {
			listener.onEmojiPanelClose();
		}
	}

	@Override
	public void onClick(View view) {
		// The smiley button always opens its panel and does not toggle, unlike the operation
		// button below.
		if (view == this.smileyButton) {
			hideKeyboard();
			setInputMode(INPUT_TEXT);
			FragmentManager ft = getChildFragmentManager();
			// commitAllowingStateLoss avoids the IllegalStateException that commit throws after
			// the state has been saved.
			ft.beginTransaction().replace(R.id.fl_footer_panel, this.smileyFragment).commitAllowingStateLoss();
			panelState = PANEL_SMILEY;
			// Runs after panelState is set, so with empty text the slots become voice, operation,
			// keyboard.
			syncButtons();
			showPanel();
		} else if (view == this.operationButton) {
			setInputMode(INPUT_TEXT);
			// A second tap on the operation button closes its panel and brings the keyboard back.
			if (panelState == PANEL_OPERATION) {
				panelState = PANEL_NONE;
				hidePanel();
				showKeyboard();
			} else {
				hideKeyboard();
				FragmentManager ft = getChildFragmentManager();
				ft.beginTransaction().replace(R.id.fl_footer_panel, this.operationFragment).commitAllowingStateLoss();
				panelState = PANEL_OPERATION;
				showPanel();
			}
			syncButtons();
			if (listener != null) {
				listener.onPageChanged(-1);
			}
		} else if (view == this.voiceButton) {
			// hidePanel sets panelState to NONE before voice mode fills the slots.
			hidePanel();
			setInputMode(INPUT_VOICE);
		} else if (view == this.keyboardButton) {
			hidePanel();
			setInputMode(INPUT_TEXT);
			syncButtons();
			showKeyboard();
		} else if (view == this.sendButton) {
			if (listener != null) {
				// Text is cleared only when the host reports that the submit succeeded. With no
				// host, the text is cleared without being passed anywhere.
				if (listener.onTextSubmit(editText.getText())) {
					editText.setText("");
					syncButtons();
				}
			} else {
				editText.setText("");
				syncButtons();
			}
		} else if (view == this.editText) {
			hidePanel();
			setInputMode(INPUT_TEXT);
			syncButtons();
			showKeyboard();
		}
	}

	public void hidePanel() {
		// The guard lets hidePanel run before onActivityCreated. showPanel has no such guard.
		if (this.operationFragment != null) {
			this.operationFragment.setCurrentPage(0);
		}
		this.footerPanel.setVisibility(View.GONE);
		this.panelState = PANEL_NONE;
	}

	public void showPanel() {
		this.operationFragment.setCurrentPage(0);
		this.footerPanel.setVisibility(View.VISIBLE);
	}

	public void setInputEnabled(boolean enabled) {
		this.editText.setFocusable(enabled);
		this.editText.setFocusableInTouchMode(enabled);
	}

	public void hideKeyboard() {
		// Hides the keyboard from whichever view has focus in the activity; does nothing when no
		// view has focus.
		if (activity.getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void showKeyboard() {
		this.editText.setFocusable(true);
		inputMethodManager.showSoftInput(this.editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public void setHint(String hint) {
		this.editText.setHint(hint);
	}

	public void insertMention(ContactPersonInfo person) {
		int start = editText.getSelectionStart();
		Editable editable = editText.getEditableText();
		// Example: a contact named Li gives "@Li：", ending in a full-width colon.
		String content = "@" + person.getName() + "：";
		// A cursor inside the text inserts there. A cursor at the end or a negative position
		// appends, which for a cursor at the end gives the same result.
		if (start >= 0 && start < editable.length()) {
			editable.insert(start, content);
		} else {
			editable.append(content);
		}
		if(inputMode!=INPUT_TEXT){
			setInputMode(INPUT_TEXT);
		}
		showKeyboard();
	}


	public void insertSmiley(SmileUtils.Smile smile) {
		try {
			// The "[del]" entry sends a DEL key press to the field, so it deletes the way
			// backspace would.
			if ("[del]".equals(smile.text)) {
				//删除键
				KeyEvent deleteEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
				this.editText.onKeyDown(KeyEvent.KEYCODE_DEL, deleteEvent);
			} else {
				int start = this.editText.getSelectionStart();
				Spannable spannable = SmileUtils.getSmiledText(activity, smile);
				Editable editable = this.editText.getEditableText();

				// Uses the same cursor rule as insertMention: insert inside the text, otherwise
				// append.
				if (start < 0 || start >= editable.length()) {
					editable.append(spannable);
				} else {
					editable.insert(start, spannable);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The panel argument is not read; any change closes the panel.
	 */
	public void onPanelChanged(int panel) {
		hidePanel();
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Re-runs updateButtons on every edit, so the send button takes the third slot as soon as
		// the text is non-empty.
		updateButtons(editable.toString());
	}

	public void refreshButtons() {
		updateButtons(this.editText.getText().toString());
	}

	public void updateButtons(String text) {
		// Slot one always holds voice. Slot two holds smiley, or operation while the smiley panel
		// is open. Slot three holds send when there is text; with empty text it holds operation
		// when no panel is open, otherwise keyboard.
		if (TextUtils.isEmpty(text)) {
			if (this.panelState == PANEL_NONE) {
				showButtons(this.voiceButton, this.smileyButton,
						this.operationButton);
			} else if (this.panelState == PANEL_SMILEY) {
				showButtons(this.voiceButton, this.operationButton,
						this.keyboardButton);
			} else if (this.panelState == PANEL_OPERATION) {
				showButtons(this.voiceButton, this.smileyButton,
						this.keyboardButton);
			}
		} else {
			if (this.panelState == PANEL_NONE) {
				showButtons(this.voiceButton, this.smileyButton, this.sendButton);
			} else if (this.panelState == PANEL_SMILEY) {
				showButtons(this.voiceButton, this.operationButton,
						this.sendButton);
			} else if (this.panelState == PANEL_OPERATION) {
				showButtons(this.voiceButton, this.smileyButton,
						this.sendButton);
			}
		}
	}

	private void showButtons(Button button1, Button button2, Button button3) {
		showButton(btnGroup1, button1);
		showButton(btnGroup2, button2);
		showButton(btnGroup3, button3);
	}

	private void showButton(ViewGroup group, Button button) {
		// Each slot holds at most one button. If the slot already shows this button, nothing
		// changes.
		if (group.getChildCount() > 0) {
			View view = group.getChildAt(0);
			if (view == button) {
				return;
			}
			group.removeAllViews();
		}
		// A view can have only one parent, so the button is detached from its current slot before
		// it is added here.
		ViewGroup parent = (ViewGroup) button.getParent();
		if (parent != null) {
			parent.removeAllViews();
		}
		group.addView(button);
	}

	public void syncButtons() {
		this.afterTextChanged(this.editText.getText());
	}

	public void setInputMode(int inputMode) {
		this.inputMode = inputMode;
		// Values other than the two known modes only update the field.
		if (inputMode == INPUT_TEXT) {
			this.editText.setVisibility(View.VISIBLE);
			this.voiceRecordButton.setVisibility(View.GONE);
			refreshButtons();
		} else if (inputMode == INPUT_VOICE) {
			hideKeyboard();
			// Voice mode sets the slots directly, skipping updateButtons, because the text field
			// is hidden.
			showButtons(this.keyboardButton, this.smileyButton,
					this.operationButton);
			this.editText.setVisibility(View.GONE);
			this.voiceRecordButton.setVisibility(View.VISIBLE);
		}
	}

	public void resetInput() {
		// Closes the panel first, so panelState is NONE when syncButtons recomputes the slots.
		hidePanel();
		hideKeyboard();
		setInputMode(INPUT_TEXT);
		syncButtons();
	}

	public void stopRecording() {
		recording = false;
		voiceRecordButton.setBackgroundResource(R.drawable.voice_rcd_btn_talk_nor);
		voiceRecordButton.setText(R.string.button_pushtotalk);
	}

	public boolean isRecording() {
		return recording;
	}

	public String getInputText() {
		return editText.getText().toString();
	}

	public void setSmiledText(String text) {
		// A null or empty text leaves the field unchanged.
		if(!TextUtils.isEmpty(text)) {
			Spannable spannable = SmileUtils.getSmiledText(activity, text);
			editText.setText(spannable);
		}
	}

	public void clearInput() {
		editText.setText("");
	}

	public void setSendEnabled(boolean enabled) {
		if (enabled) {
			sendButton.setBackgroundResource(R.drawable.chat_send_btn_disable);
			setInputEnabled(false);
		} else {
			sendButton.setBackgroundResource(R.drawable.chat_send_btn);
			setInputEnabled(true);
		}
	}
}
