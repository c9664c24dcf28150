/*
 * Builds the note editing menu. It has a row of action buttons and a second panel with color and
 * line-size radio groups, and the two swap places with 400 ms slide animations. setLayer binds the
 * shape being edited, then syncs the radios and which buttons are visible. setColor and
 * setLineSize push values to that shape and mirror them in the radios. Button clicks and radio
 * changes go to listener objects built with this view. Menu opening and closing are reported
 * through an optional NoteMenuCallback, and setLayer must run before setColor or setLineSize.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.reader.R;
import com.elnoren.util.ReaderUtil;

import java.util.HashMap;

/**
 * 笔记菜单。
 *
 */
public class NoteMenuView extends LinearLayout {

	public static final int MODE_FIRST = 1;

	public static final int MODE_SECOND = 2;

	/**
	 * Panel holding the action buttons. It and selectLineColorSizeView trade places through the
	 * slide animations.
	 */
	View menuButtons;

	/**
	 * Options panel that shows either colorMenuView or lineMenuView, because each show method
	 * makes one visible and hides the other.
	 */
	View selectLineColorSizeView;

	/**
	 * Shape being edited, set by setLayer. setColor and setLineSize use it without a null check,
	 * so setLayer must be called first.
	 */
	NoteShapeView layer;

	/**
	 * Optional observer. Every use of it below is guarded by a null check.
	 */
	NoteMenuCallback menuCallback;

	/**
	 * Last link dialog created, kept so showNoteDialog can tell whether one is still on screen.
	 */
	NoteLinkEditDialog dialog;

	/**
	 * Page-count data stored by setExtraParams and passed unchanged to each new link dialog. It
	 * stays null until setExtraParams is called.
	 */
	private HashMap<Integer, Integer> extraMap;

	/**
	 * Count stored together with extraMap. It is 0 until setExtraParams runs.
	 */
	private int extraValue;

	/**
	 * A single listener instance, built with this view as its owner, serves all five buttons.
	 */
	private OnClickListener menuClickListener = new NoteMenuClickListener(this);

	private RadioGroup.OnCheckedChangeListener colorGroupListener = new NoteColorCheckListener(this);

	private RadioGroup.OnCheckedChangeListener lineSizeGroupListener = new NoteLineSizeCheckListener(this);

	private Button editLinkButton;
	private Button deleteButton;
	private Button backButton;

	/**
	 * Offsets are fractions of the view's own width. A fromX of 1.0 starts one full width to the
	 * right, so the view slides in from the right to its place at 0. The other three animations
	 * mirror this in the other directions.
	 */
	private Animation slideInRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
			1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	private Animation slideOutLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	private Animation slideInLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
			-1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	private Animation slideOutRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	private Button colorButton;
	private Button lineSizeButton;
	private View colorMenuView;
	private View lineMenuView;

	private RadioButton greenRadio;
	private RadioButton redRadio;
	private RadioButton purpleRadio;
	private RadioButton blueRadio;
	private RadioButton yellowRadio;

	private RadioButton size1Radio;
	private RadioButton size2Radio;
	private RadioButton size3Radio;

	private RadioGroup colorRadioGroup;
	private RadioGroup lineSizeRadioGroup;

	/**
	 * Inflates layoutId directly into this layout, then finds each child by resource name at run
	 * time. A name the layout lacks yields null, which setupListeners and the radio setters skip.
	 */
	public NoteMenuView(Context context, int layoutId) {
		super(context);
		// LinearLayout skips its own drawing by default. This call makes the framework call onDraw
		// for this view.
		setWillNotDraw(false);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(layoutId, this);

		menuButtons = v.findViewById(ResourceHelper.getResourceId(context, "id", "note_menu_btns"));
		colorButton = (Button) v
				.findViewById(ResourceHelper.getResourceId(context, "id", "ibtn_note_color"));
		lineSizeButton = (Button) v
				.findViewById(ResourceHelper.getResourceId(context, "id", "ibtn_line_size"));
		deleteButton = (Button) v
				.findViewById(ResourceHelper.getResourceId(context, "id", "ibtn_del_note"));
		editLinkButton = (Button) v
				.findViewById(ResourceHelper.getResourceId(context, "id", "ibtn_edit_link"));

		selectLineColorSizeView = v.findViewById(ResourceHelper.getResourceId(context, "id",
				"note_select_line_color_size"));
		colorMenuView = v.findViewById(ResourceHelper.getResourceId(context, "id", "book_note_menu_color"));
		lineMenuView = v.findViewById(ResourceHelper.getResourceId(context, "id", "book_note_menu_line"));
		backButton = (Button) v
				.findViewById(ResourceHelper.getResourceId(context, "id", "btn_note_menu_back"));

		colorRadioGroup = (RadioGroup) v.findViewById(ResourceHelper.getResourceId(context, "id", "rg_note_color"));

		redRadio = (RadioButton) v.findViewById(ResourceHelper.getResourceId(context, "id",
				"rb_note_color_red"));
		greenRadio = (RadioButton) v.findViewById(ResourceHelper.getResourceId(context, "id",
				"rb_note_color_grn"));
		yellowRadio = (RadioButton) v.findViewById(ResourceHelper.getResourceId(context, "id",
				"rb_note_color_yel"));
		blueRadio = (RadioButton) v.findViewById(ResourceHelper.getResourceId(context, "id",
				"rb_note_color_blue"));
		purpleRadio = (RadioButton) v.findViewById(ResourceHelper.getResourceId(context, "id",
				"rb_note_color_purple"));

		lineSizeRadioGroup = (RadioGroup) v.findViewById(ResourceHelper.getResourceId(context, "id",
				"rg_note_line_size"));

		size1Radio = (RadioButton) v.findViewById(ResourceHelper.getResourceId(context, "id",
				"rb_note_line_size1"));
		size2Radio = (RadioButton) v.findViewById(ResourceHelper.getResourceId(context, "id",
				"rb_note_line_size2"));
		size3Radio = (RadioButton) v.findViewById(ResourceHelper.getResourceId(context, "id",
				"rb_note_line_size3"));
		// Must run after the lookups above, because it attaches listeners to the views just found.
		setupListeners();
	}

	private void setupListeners() {
		if (colorButton != null) {
			colorButton.setOnClickListener(menuClickListener);
		}

		if (lineSizeButton != null) {
			lineSizeButton.setOnClickListener(menuClickListener);
		}

		if (deleteButton != null) {
			deleteButton.setOnClickListener(menuClickListener);
		}

		if (editLinkButton != null) {
			editLinkButton.setOnClickListener(menuClickListener);
		}

		if (backButton != null) {
			backButton.setOnClickListener(menuClickListener);
		}

		if (colorRadioGroup != null) {
			colorRadioGroup.setOnCheckedChangeListener(colorGroupListener);
		}

		if (lineSizeRadioGroup != null) {
			lineSizeRadioGroup.setOnCheckedChangeListener(lineSizeGroupListener);
		}

	}

	/**
	 * Sets the shape's color first, then mirrors it in the radios. The group check lets a layout
	 * without a color menu still update the shape.
	 */
	public void setColor(int color) {
		layer.setColor(color);
		if (colorRadioGroup != null) {
			setRadioCheckByColor(color);
		}
	}

	/**
	 * Does for pen width what setColor does for color. A width other than 2, 5 or 10 updates the
	 * shape but leaves the size radios unchanged.
	 */
	public void setLineSize(int size) {
		layer.setPenWidth(size);
		setRadioCheckByLineSize(size);
	}

	/**
	 * Maps a color value to its radio button. A value that matches no case changes nothing, so the
	 * previously checked radio stays checked. Checking a radio that was not already checked also
	 * fires colorGroupListener.
	 */
	public void setRadioCheckByColor(int color) {
		switch (color) {
		case -2147483393:
			if (blueRadio != null) blueRadio.setChecked(true);
			break;
		case -2143944893:
			if (greenRadio != null) greenRadio.setChecked(true);
			break;
		case -2132763137:
			if (purpleRadio != null) purpleRadio.setChecked(true);
			break;
		case -R.anim.abc_fade_in:
			if (redRadio != null) redRadio.setChecked(true);
			break;
		case -2130706688:
			if (yellowRadio != null) yellowRadio.setChecked(true);
			break;
		}
	}

	/**
	 * Width 2 selects the first size radio, 5 the second and 10 the third. For example,
	 * setLineSize(5) checks size2Radio.
	 */
	public void setRadioCheckByLineSize(int lineSize) {
		switch (lineSize) {
		case 2:
			if (size1Radio != null) size1Radio.setChecked(true);
			break;
		case 5:
			if (size2Radio != null) size2Radio.setChecked(true);
			break;
		case 10:
			if (size3Radio != null) size3Radio.setChecked(true);
			break;
		}
	}

	/**
	 * Builds a new dialog only when none is showing, so repeated taps do not stack dialogs. The OK
	 * listener is bound to the tapped item.
	 */
	void showNoteDialog(NoteShapeView item) {
		if (dialog == null || !dialog.isShowing()) {
			NoteLink link = item.getmNoteLink();
			dialog = new NoteLinkEditDialog(getContext(), ResourceHelper.getResourceId(getContext(), "style",
					"MyDialog"));
			// Uses whatever setExtraParams last stored, which may still be null and 0.
			dialog.setPageCounts(extraMap, extraValue);
			dialog.setLink(link);
			dialog.setOkListener(new NoteDismissConfirmListener(this, item));
			dialog.setCancelListener(new NoteDismissClickListener(this));
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			WindowTracker.getInstance().onDialogShown(dialog);
		}
	}

	/**
	 * Closes the item before notifying the callback, so the observer is only told after the close
	 * has happened.
	 */
	void closeNoteItem(NoteItem2 item) {
		item.close();
		if (menuCallback != null) {
			menuCallback.onMenuClosed();
		}
	}

	/**
	 * Reverses the show-menu methods: over 400 ms the buttons slide in from the left while the
	 * options panel slides out to the right. The animations are shared fields, so each call
	 * replaces the end listener on slideOutRight.
	 */
	final void showMenuButtons() {
		menuButtons.setVisibility(View.VISIBLE);
		slideOutRight.setAnimationListener(new SlideInAnimationListener(this));
		slideInLeft.setDuration(400);
		slideOutRight.setDuration(400);
		menuButtons.startAnimation(slideInLeft);
		selectLineColorSizeView.startAnimation(slideOutRight);
	}

	/**
	 * A null item does nothing. Otherwise it shows the panel with only the color menu visible and
	 * notifies the callback, then slides the buttons out to the left as the panel enters from the
	 * right.
	 */
	void showColorMenu(NoteItem2 item, View colorButtonView) {

		if (item != null) {
			selectLineColorSizeView.setVisibility(View.VISIBLE);
			colorMenuView.setVisibility(View.VISIBLE);
			lineMenuView.setVisibility(View.GONE);
			ReaderUtil.onColorMenuShown(getContext());
			if (menuCallback != null) {
				menuCallback.onMenuOpened();
			}
			// slideOutLeft is shared with showLineSizeMenu, so the listener set here replaces
			// whichever listener was installed before.
			slideOutLeft.setAnimationListener(new SlideOutAnimationListener(this));
			slideOutLeft.setDuration(400);
			slideInRight.setDuration(400);
			selectLineColorSizeView.startAnimation(slideInRight);
			menuButtons.startAnimation(slideOutLeft);
		}

	}

	/**
	 * Follows the same sequence as showColorMenu, but with only the line menu visible and a
	 * different end listener on slideOutLeft. Here the callback is notified before ReaderUtil is
	 * called.
	 */
	final void showLineSizeMenu(NoteItem2 item, View lineSizeButtonView) {
		if (item != null) {
			selectLineColorSizeView.setVisibility(View.VISIBLE);
			colorMenuView.setVisibility(View.GONE);
			lineMenuView.setVisibility(View.VISIBLE);
			if (menuCallback != null) {
				menuCallback.onMenuOpened();
			}
			ReaderUtil.onLineSizeMenuShown(getContext());
			slideOutLeft
					.setAnimationListener(new SlideOutRightAnimationListener(this));
			slideOutLeft.setDuration(400);
			slideInRight.setDuration(400);
			selectLineColorSizeView.startAnimation(slideInRight);
			menuButtons.startAnimation(slideOutLeft);
		}

	}

	public NoteShapeView getLayer() {
		return layer;
	}

	/**
	 * Binds the shape to edit and syncs both radio groups to its current color and pen width.
	 * layer must not be null.
	 */
	public void setLayer(NoteShapeView layer) {
		this.layer = layer;
		setRadioCheckByColor(layer.getColor());
		setRadioCheckByLineSize(layer.getPenWidth());
		// shape type 6 carries a link
		if (layer.shapeType == 6) {
			// Missing views are skipped, as in the other branch.
			if (editLinkButton != null)editLinkButton.setVisibility(View.VISIBLE);
			if (lineSizeButton != null)lineSizeButton.setVisibility(View.GONE);
		} else {
			if (editLinkButton != null)editLinkButton.setVisibility(View.GONE);
			if (lineSizeButton != null)lineSizeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only stores the values. They take effect on the next showNoteDialog, not on a dialog already
	 * open.
	 */
	public void setExtraParams(HashMap<Integer, Integer> extraMap, int count) {
		this.extraMap = extraMap;
		this.extraValue = count;
	}

	/**
	 * Passing null stops notifications, since every use of menuCallback is null-checked.
	 */
	public void setNoteMenuAction(NoteMenuCallback action) {
		menuCallback = action;
	}
}
