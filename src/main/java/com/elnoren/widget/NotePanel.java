/*
 * A sliding Panel that holds the annotation tool buttons and switches them between day and night
 * looks. onFinishInflate runs ViewInjector over the panel, attaches a listener if one is already
 * stored, and sets an elastic interpolator. One shared click listener serves every button.
 * setBtnsDefaultBg returns the six tool buttons to an unselected background, and setBgAndIcon
 * swaps the panel, handle and button images as a set. Modes are 0 for day and 1 for night.
 */
package com.elnoren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.annotation.ViewInject;
import com.elnoren.core.util.ViewInjector;

/**
 * 笔注Panel
 */
public class NotePanel extends Panel {
	public ImageButton mNoteCloseBtn;

	@ViewInject("mNoteLine")
	public ImageButton mNoteLineBtn;
	@ViewInject("mNoteHighLt")
	public ImageButton mNoteHighLtBtn;
	@ViewInject("mNoteRect")
	public ImageButton mNoteRectBtn;
	@ViewInject("mNoteTag")
	public ImageButton mNoteTagBtn;
	@ViewInject("mNoteLiberalLine")
	public ImageButton mNoteLiberalBtn;
	@ViewInject("mNoteLink")
	public ImageButton mNoteLinkBtn;
	public ImageButton mNoteUndoBtn;

	/**
	 * The shared click listener for all eight buttons; it stays null until setNoteListener is
	 * called.
	 */
	private View.OnClickListener mNoteListener;

	public NotePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotePanel(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		ViewInjector.injectViews(this, getContext());

		// Listeners are attached here only if one is already stored; otherwise setNoteListener
		// attaches them later.
		if (mNoteListener != null) {
			setListener();
		}

		this.setInterpolator(new ElasticInterpolator(
				EasingType.Type.OUT, 1.0f, 0.3f));
		this.setChangeHandle(false);
	}

	/**
	 * Dereferences all eight buttons, so each one must be set before this runs.
	 */
	private void setListener() {
		mNoteCloseBtn.setOnClickListener(mNoteListener);
		mNoteLineBtn.setOnClickListener(mNoteListener);
		mNoteHighLtBtn.setOnClickListener(mNoteListener);
		mNoteRectBtn.setOnClickListener(mNoteListener);
		mNoteTagBtn.setOnClickListener(mNoteListener);
		mNoteLiberalBtn.setOnClickListener(mNoteListener);
		mNoteUndoBtn.setOnClickListener(mNoteListener);
		mNoteLinkBtn.setOnClickListener(mNoteListener);
	}

	/**
	 * Attaches the listener immediately, so call this only after the panel is inflated and its
	 * buttons are set.
	 */
	public void setNoteListener(View.OnClickListener listener) {
		mNoteListener = listener;
		setListener();
	}

	/**
	 * nMode 0 applies the day background and 1 the night one. Any other value leaves the
	 * backgrounds alone but still clears the selected states. The close and undo buttons are not
	 * touched.
	 */
	public void setBtnsDefaultBg(int nMode) {
		if (nMode == 0) {
			mNoteLineBtn
					.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "note_item_bg_xml"));
			mNoteHighLtBtn
					.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "note_item_bg_xml"));
			mNoteRectBtn
					.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "note_item_bg_xml"));
			mNoteTagBtn
					.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "note_item_bg_xml"));
			mNoteLiberalBtn
					.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "note_item_bg_xml"));
			mNoteLinkBtn
					.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "note_item_bg_xml"));
		} else if (nMode == 1) {
			mNoteLineBtn
					.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "note_item_bg_night_xml"));
			mNoteHighLtBtn
					.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "note_item_bg_night_xml"));
			mNoteRectBtn
					.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "note_item_bg_night_xml"));
			mNoteTagBtn
					.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "note_item_bg_night_xml"));
			mNoteLiberalBtn
					.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "note_item_bg_night_xml"));
			mNoteLinkBtn
					.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "note_item_bg_night_xml"));
		}
		// Selection is cleared for the six tool buttons in every mode, so no tool stays
		// highlighted.
		mNoteLineBtn.setSelected(false);
		mNoteHighLtBtn.setSelected(false);
		mNoteRectBtn.setSelected(false);
		mNoteTagBtn.setSelected(false);
		mNoteLiberalBtn.setSelected(false);
		mNoteLinkBtn.setSelected(false);
	}

	/**
	 * mode 0 loads the day images and 1 the night images; any other value changes nothing. The
	 * content and handle views come from Panel.
	 */
	public void setBgAndIcon(int mode) {
		if (mode == 0) {
			getContent().setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "reader_toolbar_bottom_bg"));
			getHandle().setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "note_panel_handle"));

			mNoteCloseBtn.setImageResource(ResourceHelper.getDrawableId(getContext(), "note_retn"));
			mNoteTagBtn.setImageResource(ResourceHelper.getDrawableId(getContext(), "note_tag_xml"));
			mNoteLineBtn.setImageResource(ResourceHelper.getDrawableId(getContext(), "note_line_xml"));
			mNoteLiberalBtn.setImageResource(ResourceHelper
					.getDrawableId(getContext(), "note_freeline_xml"));
			mNoteHighLtBtn.setImageResource(ResourceHelper.getDrawableId(getContext(), "note_highlt_xml"));
			mNoteRectBtn.setImageResource(ResourceHelper.getDrawableId(getContext(), "note_rect_xml"));
			mNoteLinkBtn.setImageResource(ResourceHelper.getDrawableId(getContext(), "note_link_xml"));
			mNoteUndoBtn.setImageResource(ResourceHelper.getDrawableId(getContext(), "note_undo"));
		} else if (mode == 1) {
			getContent().setBackgroundResource(
					ResourceHelper.getDrawableId(getContext(), "reader_toolbar_bottom_bg_night"));
			getHandle().setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "note_panel_handle_night"));

			mNoteCloseBtn.setImageResource(ResourceHelper.getDrawableId(getContext(), "note_retn_night"));
			mNoteTagBtn.setImageResource(ResourceHelper.getDrawableId(getContext(), "note_tag_night_xml"));
			mNoteLineBtn.setImageResource(ResourceHelper.getDrawableId(getContext(), "note_line_night_xml"));
			mNoteLiberalBtn.setImageResource(ResourceHelper.getDrawableId(getContext(),
					"note_freeline_night_xml"));
			mNoteHighLtBtn.setImageResource(ResourceHelper.getDrawableId(getContext(), "note_highlt_night_xml"));
			mNoteRectBtn.setImageResource(ResourceHelper.getDrawableId(getContext(), "note_rect_night_xml"));
			mNoteLinkBtn.setImageResource(ResourceHelper.getDrawableId(getContext(), "note_link_night_xml"));
			mNoteUndoBtn.setImageResource(ResourceHelper.getDrawableId(getContext(), "note_undo_night"));
		}
	}

}
