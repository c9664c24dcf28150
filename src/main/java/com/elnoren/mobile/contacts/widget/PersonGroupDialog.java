/*
 * Presents a dialog with a title, a single text input with a clear icon, and optional OK and
 * cancel buttons, all built from resources looked up by name. Setters reveal and label each part
 * and return this, so they can be chained, and getInputText reads what was typed. One
 * DialogButtonListener handles both buttons: it calls the matching DialogInterface.OnClickListener
 * with BUTTON_POSITIVE or BUTTON_NEGATIVE and then dismisses the dialog. show also reports the
 * dialog to WindowTracker.
 */
package com.elnoren.mobile.contacts.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.StringUtil;
import com.elnoren.core.util.WindowTracker;

public class PersonGroupDialog extends Dialog {

	private TextView titleView;
	private Button cancelButton;
	private Button okButton;

	/**
	 * Package-visible so ClearTextClickListener can clear it.
	 */
	EditText inputField;
	ImageView clearButton;
	private Context context;
	/**
	 * Either listener may stay null; its button still dismisses the dialog.
	 */
	OnClickListener positiveListener;
	OnClickListener negativeListener;
	
	private LinearLayout buttonBar;	

	@Override
	public void show() {
		super.show();
		// The dialog is reported only after super.show has put it on screen.
		WindowTracker.getInstance().onDialogShown(this);
	}

	
	/**
	 * Uses the platform's default dialog theme instead of the named customer_dialog style used by
	 * the other constructor.
	 */
	public PersonGroupDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		this.initViews();
	}
	
	public PersonGroupDialog(Context context) {
		// The theme, the layout and every view id are resolved by name through ResourceHelper
		// rather than through generated R constants.
		super(context, ResourceHelper.getResourceId(context, "style", "customer_dialog"));
		this.context = context;
		this.initViews();
	}
	
	private void initViews() {
		// setContentView must run before the findViewById calls, and each named view must exist in
		// persongroup_dialog or the setOnClickListener calls below throw.
		super.setContentView(ResourceHelper.getResourceId(context, "layout", "persongroup_dialog"));
		this.titleView = (TextView) this.findViewById(ResourceHelper.getResourceId(context, "id", "tvTitle"));
		this.cancelButton = (Button) this.findViewById(ResourceHelper.getResourceId(context, "id", "btnCancel"));
		this.okButton = (Button) this.findViewById(ResourceHelper.getResourceId(context, "id", "btnOk"));
		this.buttonBar = (LinearLayout) this.findViewById(ResourceHelper.getResourceId(context, "id", "vContent"));
		this.inputField = (EditText) this.findViewById(ResourceHelper.getResourceId(context, "id", "etContent"));
		this.clearButton = (ImageView) this.findViewById(ResourceHelper.getResourceId(context, "id", "ivDel"));
		
		// One listener instance serves both buttons and tells them apart by identity in onClick.
		DialogButtonListener buttonListener = new DialogButtonListener();
		this.cancelButton.setOnClickListener(buttonListener);
		this.okButton.setOnClickListener(buttonListener);
		
		this.clearButton.setOnClickListener(new ClearTextClickListener(this));
		this.inputField.addTextChangedListener(new EditTextWatcher(this));
	}
	
	
	public PersonGroupDialog setDialogTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}
	
	public PersonGroupDialog setDialogTitle(int titleId) {
		titleView.setText(titleId);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}
	
	
	public PersonGroupDialog setPositiveButton(String text, OnClickListener listener) {
		// textId 0 is never used here as long as text is not null, because a non-null text takes
		// the string branch.
		return applyPositiveButton(text, 0, listener);
	}
	
	public PersonGroupDialog setPositiveButton(int textId, OnClickListener listener) {
		return applyPositiveButton(null, textId, listener);
	}
	
	/**
	 * A non-null text wins over textId. The button is made visible and its listener replaced, so a
	 * second call overrides the first.
	 */
	private PersonGroupDialog applyPositiveButton(String text, int textId, OnClickListener listener) {
		okButton.setVisibility(View.VISIBLE);
		if(text != null) {
			okButton.setText(text);
		} else {
			okButton.setText(textId);
		}
		positiveListener = listener;
		return this;
	}
	
	public PersonGroupDialog setNegativeButton(String text, OnClickListener listener) {
		return applyNegativeButton(text, 0, listener);
	}
	
	public PersonGroupDialog setNegativeButton(int textId, OnClickListener listener) {
		return applyNegativeButton(null, textId, listener);
	}
	
	private PersonGroupDialog applyNegativeButton(String text, int textId, OnClickListener listener) {
		cancelButton.setVisibility(View.VISIBLE);
		if(text != null) {
			cancelButton.setText(text);
		} else {
			cancelButton.setText(textId);
		}
		negativeListener = listener;
		return this;
	}
	
	
	public PersonGroupDialog setInputHint(String hint) {
		// An empty or null hint keeps the layout's own hint, but the field is still made visible.
		if(!StringUtil.isEmpty(hint)) {
			inputField.setHint(hint);
		}
		inputField.setVisibility(View.VISIBLE);
		return this;
	}


    public String getInputText() {
		// Returns the current text untrimmed, or an empty string when nothing was typed.
		return inputField.getText().toString();
	}


	class DialogButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Buttons are matched by identity, and clicks from any other view are ignored.
			if(v.equals(okButton)) {
				if(positiveListener != null) {
					positiveListener.onClick(PersonGroupDialog.this, 
								DialogInterface.BUTTON_POSITIVE);
				}
				// The callback runs before dismiss, while the dialog is still showing.
				PersonGroupDialog.this.dismiss();
			} else if(v.equals(cancelButton)){
				if(negativeListener != null) {
					negativeListener.onClick(PersonGroupDialog.this,
								DialogInterface.BUTTON_NEGATIVE);
				}
				PersonGroupDialog.this.dismiss();
			}
			
		}
		
	}
}
