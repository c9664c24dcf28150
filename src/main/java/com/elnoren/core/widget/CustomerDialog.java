package com.elnoren.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.util.StringUtil;
import com.elnoren.core.util.WindowTracker;

/**
 * 自定义对话框。
 */
public class CustomerDialog extends Dialog {
  /**
   * The view displays title.
   */
  private TextView titleView;

  /**
   * The button to cancel operation or close the dialog.
   */
  private Button cancelButton;

  /**
   * The button to verify operation.
   */
  private Button okButton;

  /**
   * The neutral button.
   */
  private Button neutralButton;

  /**
   * The divider's line view between cancel button and ok button.
   */
  private View cancelDivider;

  /**
   * The divider's line view between ok button and neutral button.
   */
  private View okDivider;

  /**
   * The content layout of the dialog.
   */
  private LinearLayout contentLayout;

  /**
   * The text view to input.
   */
  private EditText inputView;

  /**
   * The listener interface for the positive, negative and neutral buttons.
   */
  private DialogInterface.OnClickListener positiveListener;
  private DialogInterface.OnClickListener negativeListener;
  private DialogInterface.OnClickListener neutralListener;

  private boolean autoDismiss = true;

  /**
   * The text alignment (a View.TEXT_ALIGNMENT_ value) of the message views made after it is set;
   * 0 keeps the layout's own.
   */
  private int messageAlignment = 0;

  private Context context;

  /**
   * Instantiates a new customer dialog.
   * 
   * @param context the context
   */
  public CustomerDialog(Context context) {
    super(context, ResourceHelper.getResourceIdentifier(context, "style", "customer_dialog"));
    this.context = context;
    initViews();
  }

  /**
   * Instantiates a new customer dialog.
   * 
   * @param context the context
   * @param cancelable the cancelable
   * @param cancelListener the cancel listener
   */
  public CustomerDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    this.context = context;
    initViews();
  }

  @Override
  public void show() {
    super.show();
    WindowTracker.getInstance().onDialogShown(this);
  }

  /**
   * Initializes the views of the dialog.
   */
  private void initViews() {
    // Resource ids are looked up by name. A missing id makes findViewById return null, and the
    // listener setup below would then throw.
    super.setContentView(ResourceHelper.getResourceIdentifier(context, "layout", "customer_dialog"));
    titleView = (TextView) findViewById(ResourceHelper.getResourceIdentifier(context, "id", "tvTitle"));
    cancelButton = (Button) findViewById(ResourceHelper.getResourceIdentifier(context, "id", "btnCancel"));
    okButton = (Button) findViewById(ResourceHelper.getResourceIdentifier(context, "id", "btnOk"));
    neutralButton = (Button) findViewById(ResourceHelper.getResourceIdentifier(context, "id", "btnNeutral"));
    cancelDivider = findViewById(ResourceHelper.getResourceIdentifier(context, "id", "vDividerLine"));
    okDivider = findViewById(ResourceHelper.getResourceIdentifier(context, "id", "vDividerLine1"));
    contentLayout = (LinearLayout) findViewById(ResourceHelper.getResourceIdentifier(context, "id", "vContent"));
    inputView = (EditText) findViewById(ResourceHelper.getResourceIdentifier(context, "id", "etContent"));

    ButtonClickHandler buttonClickHandler = new ButtonClickHandler();
    cancelButton.setOnClickListener(buttonClickHandler);
    okButton.setOnClickListener(buttonClickHandler);
    neutralButton.setOnClickListener(buttonClickHandler);
  }

  /**
   * Sets the title.
   * 
   * @param text the new title text
   * @return the customer dialog
   */
  public CustomerDialog setTitleText(String text) {
    titleView.setText(text);
    titleView.setVisibility(View.VISIBLE);
    return this;
  }

  /**
   * Sets the title.
   * 
   * @param resid the new title res
   * @return the customer dialog
   */
  public CustomerDialog setTitleRes(int resid) {
    titleView.setText(resid);
    titleView.setVisibility(View.VISIBLE);
    return this;
  }

  /**
   * Sets the message.
   * 
   * @param message the new message
   * @return the customer dialog
   */
  public CustomerDialog setDialogTitle(String text) {
    return setTitleText(text);
  }

  public CustomerDialog setDialogMessage(String message) {
    return setMessage(message);
  }

  public CustomerDialog setMessage(String message) {
    // Each call inflates and appends a new message view, so repeated calls stack messages instead
    // of replacing one.
    TextView messageView = createMessageView();
    messageView.setText(message);
    return this;
  }

  /**
   * Sets the message text.
   * 
   * @param message the message
   * @return the customer dialog
   */
  public CustomerDialog setMessageText(CharSequence message) {
    TextView messageView = createMessageView();
    messageView.setText(message);
    return this;
  }

  /**
   * Sets the message.
   * 
   * @param resid the resid
   * @return the customer dialog
   */
  public CustomerDialog setMessageRes(int resid) {
    TextView messageView = createMessageView();
    messageView.setText(resid);
    return this;
  }

  /**
   * Sets the introduction text.
   * 
   * @param message the message
   * @param textSizeRes the text size
   * @param textColor the text color
   * @return the customer dialog
   */
  public CustomerDialog setIntroductionText(CharSequence message, int textSizeRes, int textColor) {
    TextView messageView = createIntroductionView(textSizeRes, textColor);
    messageView.setText(message);
    return this;
  }

  public CustomerDialog setMessageMaxLines(int maxLines) {
    // This adds a new, empty message view; it does not limit the lines of a message set earlier.
    TextView messageView = createMessageView();
    messageView.setMaxLines(maxLines);
    return this;
  }

  /**
   * Creates the message view.
   * 
   * @return the text view
   */
  private TextView createMessageView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(ResourceHelper.getResourceIdentifier(context, "layout", "customer_dialog_message"), null);
    TextView messageView = (TextView) view.findViewById(ResourceHelper.getResourceIdentifier(context, "id", "tvMessage"));
    if (messageAlignment != 0) {
      messageView.setTextAlignment(messageAlignment);
    }
    addContentView(view);
    return messageView;
  }

  public CustomerDialog setMessageAlignment(int textAlignment) {
    messageAlignment = textAlignment;
    return this;
  }

  /**
   * Creates the introduction view.
   * 
   * @return the text view
   */
  private TextView createIntroductionView(int textSize, int textColor) {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(ResourceHelper.getResourceIdentifier(context, "layout", "customer_dialog_message_introduce"), null);
    TextView messageView = (TextView) view.findViewById(ResourceHelper.getResourceIdentifier(context, "id", "tvMessage"));

    messageView.setTextColor(textColor);
    // The value is passed to setTextSize as a scaled-pixel size, not resolved as a resource id.
    messageView.setTextSize(textSize);

    addContentView(view);
    return messageView;
  }

  /**
   * Sets the left message.
   * 
   * @param message the new message
   * @return the customer dialog
   */
  public CustomerDialog setLeftMessageText(String message) {
    TextView messageView = createLeftMessageView();
    messageView.setText(message);
    return this;
  }

  /**
   * Sets the left message.
   * 
   * @param resid the resid
   * @return the customer dialog
   */
  public CustomerDialog setLeftMessageRes(int resid) {
    TextView messageView = createLeftMessageView();
    messageView.setText(resid);
    return this;
  }

  /**
   * Creates the left message view.
   * 
   * @return the text view
   */
  private TextView createLeftMessageView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(ResourceHelper.getResourceIdentifier(context, "layout", "customer_dialog_message"), null);
    TextView messageView = (TextView) view.findViewById(ResourceHelper.getResourceIdentifier(context, "id", "tvMessage"));
    messageView.setGravity(Gravity.LEFT);
    // The 15 dp side padding is converted to pixels with the current display density.
    messageView.setPadding(DisplayUtil.dpToPx(context, 15.0F), 0, DisplayUtil.dpToPx(context, 15.0F), 0);
    addContentView(view);
    return messageView;
  }

  /**
   * Sets the ok button.
   * 
   * @param text the text
   * @param listener the listener
   * @return the customer dialog
   */
  public CustomerDialog setPositiveButton(final String text, final DialogInterface.OnClickListener listener) {
    return configurePositiveButton(text, 0, listener);
  }

  /**
   * Sets the ok button.
   * 
   * @param resid the resid
   * @param listener the listener
   * @return the customer dialog
   */
  public CustomerDialog setPositiveButtonRes(final int resid, final DialogInterface.OnClickListener listener) {
    return setPositiveButton(resid, listener);
  }

  public CustomerDialog setPositiveButtonText(final String text, final DialogInterface.OnClickListener listener) {
    return setPositiveButton(text, listener);
  }

  public CustomerDialog setPositiveButton(final int resid, final DialogInterface.OnClickListener listener) {
    return configurePositiveButton(null, resid, listener);
  }

  private CustomerDialog configurePositiveButton(final String text, final int resid, final DialogInterface.OnClickListener listener) {
    okButton.setVisibility(View.VISIBLE);
    // Each divider is shown only when another button is already visible, so the order of the
    // setter calls decides which dividers appear.
    if (cancelButton.getVisibility() == View.VISIBLE || neutralButton.getVisibility() == View.VISIBLE)
      okDivider.setVisibility(View.VISIBLE);
    if (text != null) {
      okButton.setText(text);
    } else {
      // A resid of 0 is only reached with a null text; the text-based overload always passes 0.
      okButton.setText(resid);
    }
    positiveListener = listener;
    return this;
  }

  /**
   * Sets the cancel button.
   * 
   * @param text the text
   * @param listener the listener
   * @return the customer dialog
   */
  public CustomerDialog setNegativeButton(final String text, final DialogInterface.OnClickListener listener) {
    return configureNegativeButton(text, 0, listener);
  }

  /**
   * Sets the cancel button.
   * 
   * @param resid the resid
   * @param listener the listener
   * @return the customer dialog
   */
  public CustomerDialog setNegativeButtonRes(final int resid, final DialogInterface.OnClickListener listener) {
    return setNegativeButton(resid, listener);
  }

  public CustomerDialog setNegativeButtonText(final String text, final DialogInterface.OnClickListener listener) {
    return setNegativeButton(text, listener);
  }

  public CustomerDialog setNegativeButton(final int resid, final DialogInterface.OnClickListener listener) {
    return configureNegativeButton(null, resid, listener);
  }

  private CustomerDialog configureNegativeButton(final String text, final int resid, final DialogInterface.OnClickListener listener) {
    cancelButton.setVisibility(View.VISIBLE);
    if (okButton.getVisibility() == View.VISIBLE || neutralButton.getVisibility() == View.VISIBLE)
      cancelDivider.setVisibility(View.VISIBLE);
    if (text != null) {
      cancelButton.setText(text);
    } else {
      cancelButton.setText(resid);
    }
    negativeListener = listener;
    return this;
  }

  /**
   * Sets the neutral button.
   * 
   * @param text the text
   * @param listener the listener
   * @return the customer dialog
   */
  public CustomerDialog setNeutralButton(final String text, final DialogInterface.OnClickListener listener) {
    return configureNeutralButton(text, 0, listener);
  }

  /**
   * Sets the neutral button.
   * 
   * @param resid the resid
   * @param listener the listener
   * @return the customer dialog
   */
  public CustomerDialog setNeutralButton(final int resid, final DialogInterface.OnClickListener listener) {
    return configureNeutralButton(null, resid, listener);
  }

  private CustomerDialog configureNeutralButton(final String text, final int resid, final DialogInterface.OnClickListener listener) {
    neutralButton.setVisibility(View.VISIBLE);
    if (okButton.getVisibility() == View.VISIBLE)
      okDivider.setVisibility(View.VISIBLE);
    if (cancelButton.getVisibility() == View.VISIBLE)
      cancelDivider.setVisibility(View.VISIBLE);
    if (text != null) {
      neutralButton.setText(text);
    } else {
      neutralButton.setText(resid);
    }
    neutralListener = listener;
    return this;
  }

  /**
   * Sets the hint of the input view.
   * 
   * @param hint the hint to set
   * @return CustomerDialog
   */
  public CustomerDialog setHint(final String hint) {
    if (!StringUtil.isEmpty(hint)) {
      inputView.setHint(hint);
    }
    // The input field is shown even when the hint is empty; only the hint text is skipped in that
    // case.
    inputView.setVisibility(View.VISIBLE);
    return this;
  }

  /**
   * Gets the text of the input view.
   * 
   * @return the input text
   */
  public String getInputText() {
    return inputView.getText().toString();
  }

  public EditText getInputView() {
    return inputView;
  }

  public void addContentView(View view) {
    contentLayout.addView(view);
  }

  public void setAutoDismiss(boolean autoDismiss) {
    this.autoDismiss = autoDismiss;
  }

  @Override
  public void dismiss() {
    View view = getCurrentFocus();
    // The soft keyboard is hidden before the window goes away, while the focused field still holds
    // a valid window token.
    if (view instanceof EditText) {
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    super.dismiss();
  }

  /**
   * Dispatches clicks on the dialog buttons to their listeners and dismisses the dialog.
   */
  class ButtonClickHandler implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      if (v.equals(okButton)) {
        if (positiveListener != null) {
          positiveListener.onClick(CustomerDialog.this, DialogInterface.BUTTON_POSITIVE);
        }
        // Only the positive button respects autoDismiss; negative and neutral clicks always
        // dismiss the dialog.
        if (autoDismiss) {
          dismiss();
        }
      } else if (v.equals(cancelButton)) {
        if (negativeListener != null) {
          negativeListener.onClick(CustomerDialog.this, DialogInterface.BUTTON_NEGATIVE);
        }
        dismiss();
      } else if (v.equals(neutralButton)) {
        if (neutralListener != null) {
          neutralListener.onClick(CustomerDialog.this, DialogInterface.BUTTON_NEUTRAL);
        }
        dismiss();
      }
    }
  }

}
