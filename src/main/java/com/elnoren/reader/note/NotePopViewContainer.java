/*
 * A layer that keeps the note selection and its popups: a menu for highlight shapes, an edit view
 * for tags, a delete confirmation dialog, and a magnifier. One note is selected at a time;
 * selecting another unselects the previous one and dismisses the popups first. Both menus share
 * one TrianglePopup, whose content view is swapped between them. It implements NoteMenuCallback so
 * the menus can report opening and closing back here.
 */
package com.elnoren.reader.note;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.reader.TrianglePopup;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class NotePopViewContainer extends RelativeLayout implements
		NoteMenuCallback {
	private NoteView noteView;

	private Context context;

	private NoteItem2 selectedNote;
	public List<NoteItem2> notes;
	private TrianglePopup popupHelper;
	private NoteMenuView noteMenu;
	private NoteTagEditView penMenu;
	private HashMap<Integer, Integer> colorMap;
	private int colorIndex;
	/**
	 * These values are written in dp and replaced by their pixel equivalents in the constructor.
	 */
	private int marginX = 20;
	private int minTop = 30;
	private int menuHeight = 65;
	private Magnifier magnifier;

	public NotePopViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		marginX = DisplayUtil.dpToPx(context, marginX);
		minTop = DisplayUtil.dpToPx(context, minTop);
		menuHeight = DisplayUtil.dpToPx(context, menuHeight);

		// The magnifier is 140 by 64 dp, starts with 1x1 layout params and is placed later through
		// moveTo.
		magnifier = new Magnifier(this.context);
		magnifier.setSize(DisplayUtil.dpToPx(context, 140),
				DisplayUtil.dpToPx(context, 64));
		magnifier.setLayoutParams(new LayoutParams(1, 1));
		magnifier
				.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable",
						"note_zone_bitmap_bg"));
		magnifier.setPadding(2, 2, 2, 2);
		addView(magnifier);
		notes = new LinkedList();
	}

	/**
	 * Passing null only clears the selection and closes the popups.
	 */
	public void setSelectedNote(final NoteItem2 note) {
		if (selectedNote != null) {
			selectedNote.onUnselected();
			selectedNote.setSelected(false);
			dismissMenus();
		}
		selectedNote = note;

		if (note != null) {
			selectedNote = note;
			selectedNote.onSelected();
			selectedNote.setSelected(true);
		}
	}

	/**
	 * Clears the notes list. With keepShowing it reopens the menu that matches the selected note's
	 * type; anything that is not a NoteShapeView is treated as a NoteTagView. Otherwise it closes
	 * the popups and leaves the note selected.
	 */
	public void refreshForPage(int fileId, int contentId, boolean keepShowing) {
		if (notes != null) {
			notes.clear();
		}

		if (selectedNote != null) {
			if (keepShowing) {
				if (selectedNote instanceof NoteShapeView) {
					showHighLightMenu((NoteShapeView) selectedNote);
				} else {
					showPenMenu((NoteTagView) selectedNote);
				}
			} else {
				dismissMenus();
			}
		}

	}

	/**
	 * The pen edit view is committed before it is dropped. The popup is discarded, so the next
	 * menu builds a new TrianglePopup.
	 */
	public void dismissMenus() {
		if (popupHelper != null) {
			popupHelper.dismiss();
		}

		if (penMenu != null) {
			penMenu.commit();
			penMenu = null;
		}
		popupHelper = null;
	}

	/**
	 * The layout is chosen by shapeType: 1 or 4 use the high_light layout, 3 or 5 use layout b,
	 * and any other type uses layout a. A new menu view is built on every call.
	 */
	public void showHighLightMenu(NoteShapeView highLight) {
		if (highLight.shapeType == 4 || highLight.shapeType == 1) {
			noteMenu = new NoteMenuView(context, ResourceHelper.getResourceId(context,
					"layout", "book_note_menu_popup_high_light"));
		} else if (highLight.shapeType == 3 || highLight.shapeType == 5) {
			noteMenu = new NoteMenuView(context, ResourceHelper.getResourceId(context,
					"layout", "book_note_menu_popup_b"));
		} else {
			noteMenu = new NoteMenuView(context, ResourceHelper.getResourceId(context,
					"layout", "book_note_menu_popup_a"));
		}
		noteMenu.setLayer(highLight);
		noteMenu.setNoteMenuAction(this);
		noteMenu.setExtraParams(colorMap, colorIndex);
		noteMenu.setOnTouchListener(new NoteTouchBlocker(this));
		if (popupHelper == null) {
			popupHelper = new TrianglePopup(this, noteMenu);
		} else {
			popupHelper.setCustomView(noteMenu);
		}
		popupHelper.setContentBackground(ResourceHelper.getResourceId(context, "drawable",
				"read_popup_content_bg_white"));
		popupHelper.setArrowImage(ResourceHelper.getResourceId(context, "drawable",
				"read_popup_arrow_down_white"));
		popupHelper.showAt(highLight);
	}

	/**
	 * The edit view is reused across calls until dismissMenus commits and clears it.
	 */
	public void showPenMenu(NoteTagView pen) {
		if (penMenu == null) {
			penMenu = new NoteTagEditView(context);
			penMenu.setNoteMenuAction(this);
		}
		penMenu.setTarget(pen);
		if (popupHelper == null) {
			popupHelper = new TrianglePopup(this, penMenu);
		} else {
			popupHelper.setCustomView(penMenu);
		}
		popupHelper.setContentBackground(ResourceHelper.getResourceId(context, "drawable",
				"read_popup_content_bg_white"));
		popupHelper.setArrowImage(ResourceHelper.getResourceId(context, "drawable",
				"read_popup_arrow_down_white"));
		popupHelper.showAt(pen);
	}

	public boolean isMenuShowing() {
		return popupHelper != null && popupHelper.isShowing();
	}

	/**
	 * Only the positive button acts, through NoteDeleteConfirmListener; the negative button has no
	 * listener and only closes the dialog.
	 */
	public Dialog createDeleteDialog(String tip, NoteItem2 note) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(
				ResourceHelper.getResourceId(context, "string", "note_alert")).setMessage(
				tip);
		int okResId = ResourceHelper.getResourceId(context, "string", "note_ok");
		builder.setPositiveButton(okResId, new NoteDeleteConfirmListener(this,
				note));
		int cancleResId = ResourceHelper.getResourceId(context, "string", "note_cancle");
		builder.setNegativeButton(cancleResId, null);
		return builder.create();
	}

	/**
	 * The image is centred on x and clamped to the view's right edge and to 0. It sits marginX
	 * above y unless that would go above minTop, in which case it goes below. With height 128,
	 * marginX 40 and minTop 60, y 150 gives 150 - 128 - 40 = -18, so top becomes 190.
	 */
	public void showMagnifier(Bitmap com, int x, int y) {
		magnifier.setVisibility(View.VISIBLE);
		magnifier.setImageBitmap(com);
		int left = x - magnifier.getmWidth() / 2;
		if (left < 0)
			left = 0;
		else if (x + magnifier.getmWidth() / 2 > getRight()) {
			left = getRight() - magnifier.getmWidth();
		} else {
			left = x - magnifier.getmWidth() / 2;
		}

		int top = 0;
		if (y - magnifier.getmHeight() - marginX < minTop) {
			top = y + marginX;
		} else {
			top = y - magnifier.getmHeight() - marginX;
		}
		magnifier.moveTo(left, top);
	}

	public void hideMagnifier() {
		magnifier.setVisibility(View.GONE);
	}

	private String bookId;
	private int startPage;

	public void setBookAndPage(String bookId, int startPage) {
		this.bookId = bookId;
		this.startPage = startPage;
	}

	public NoteView getmNoteView() {
		return noteView;
	}

	public void setmNoteView(NoteView noteView) {
		this.noteView = noteView;
	}

	public void setColorMap(HashMap<Integer, Integer> colorMap, int colorIndex) {
		this.colorMap = colorMap;
		this.colorIndex = colorIndex;
	}

	/**
	 * In noteMode 0, a touch down while a note is selected only clears the selection and consumes
	 * the event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isConsumed = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (noteView.noteMode == 0
					&& selectedNote != null) {
				setSelectedNote(null);
				isConsumed = true;
				break;
			}
			// otherwise falls through to the default handling
		default:
			isConsumed = super.onTouchEvent(event);
			break;
		}
		return isConsumed;
	}

	@Override
	public void onLineSizeSelected(int lineSize) {

	}

	@Override
	public void onColorSelected(int color) {

	}

	/**
	 * The selection is cleared only when a popup exists.
	 */
	@Override
	public void onMenuClosed() {
		if (popupHelper != null) {
			popupHelper.dismiss();
			setSelectedNote(null);
		}
	}

	@Override
	public void onMenuOpened() {
		// selectedNote is cast to View, so every selectable note must be a View for the popup to
		// be repositioned.
		if (popupHelper != null && selectedNote != null) {
			popupHelper.measureAndPosition((View) selectedNote);
		}
	}
}
