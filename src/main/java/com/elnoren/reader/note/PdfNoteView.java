/*
 * Turns a long press on a PDF page into a text note. beginSelection and startDraggingNote ask
 * textManager for the boxes of the text between the fixed start point and the finger; where there
 * is no text, getbmp switches to a rectangle that onTouchMove and onTouchUp track. Either kind of
 * selection opens a type 0 popup menu, and a tap on an existing highlight opens type 1; the
 * buttons act through listener classes that call back into this view. The highlights list is
 * filled from noteXmlParser by a render thread, and each entry keeps the image size it was saved
 * at so toScreen can rescale it. setMode(0) is the common reset path.
 */
package com.elnoren.reader.note;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.reader.bitmap.BitmapManager;
import com.elnoren.reader.bitmap.NoteDataSource;
import com.elnoren.reader.document.HighLightInfo;
import com.elnoren.reader.document.PageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Text notes of PDF pages: a long press selects text (or, where the page gives no text, a
 * rectangle dragged by the finger), and the selection becomes a highlight or a note with text.
 * Highlights are kept in the page image's pixels and drawn scaled to the page as shown.
 */
public class PdfNoteView extends View {

	/**
	 * Used when a highlight's colour is 0.
	 */
	private static final int DEFAULT_COLOR = 0x80FFFF00;
	/**
	 * Indexed by the picker's choice modulo the array length, so a longer list of names wraps
	 * around.
	 */
	private static final int[] COLORS = { 0x80FFFF00, 0x80FF0000, 0x800000FF, 0x8000FF00,
			0x80FF00FF };

	public Context context;
	/** 0 idle, 1 selecting text. */
	public int mode;
	public int drawState;
	public int noteType;
	public int selectionMode;
	public boolean pendingDismiss;

	/**
	 * May hold several pages at once; only entries on currentPage are drawn or hit-tested. Most
	 * methods that touch it synchronize on the list itself.
	 */
	public final List<HighLightInfo> highlights = new ArrayList<HighLightInfo>();
	/**
	 * Set from outside; while it is null, renderPage and onTagEdited do nothing.
	 */
	public NoteDataSource noteXmlParser;
	public BitmapManager textManager;
	public TagEditorPdf tagEditor;

	public PageInfo currentPage = new PageInfo();
	/**
	 * Set before the render thread starts, so the thread has the page to load.
	 */
	public PageInfo pendingPage;
	public int pageNumber;
	public int highlightPageNo;
	public int highlightPageType;
	public int imgWidth;
	public int imgHeight;
	public float offsetX;
	public float offsetY;

	/**
	 * touchX and touchY are the press point in view coordinates; touchMaxX and touchMaxY follow
	 * the drag. Together they size the rectangle selection and place the menu.
	 */
	public int touchX, touchY, touchMaxX, touchMaxY;
	public boolean useSnapshot;
	/**
	 * View coordinates; offsetX and offsetY are subtracted before textManager is asked for boxes.
	 */
	public float selectStartX, selectStartY, selectEndX, selectEndY;
	/**
	 * In page-image pixels relative to the page's top-left; onDraw adds the offsets back.
	 */
	public RectF[] selectedBoxes;
	public RectF[] searchBoxes;
	public RectF selectionRect;
	public RectF startSelectionRect;
	public RectF endSelectionRect;
	public Element selectedElement;

	private HighLightInfo selectedHighlight;
	private NotePopViewContainer notePopViewContainer;
	private PopupWindow menuPopup;
	/**
	 * False hides the colour and delete buttons and makes the editor read-only.
	 */
	private boolean myNote = true;
	private int readMode;
	private final Paint paint = new Paint();

	public PdfNoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint.setStyle(Paint.Style.FILL);
	}

	public void setBitmapManager(BitmapManager manager) {
		textManager = manager;
	}

	public void setTagEditor(TagEditorPdf editor) {
		tagEditor = editor;
	}

	public void setNotePopViewContainer(NotePopViewContainer container) {
		notePopViewContainer = container;
	}

	public void setReadMode(int readMode) {
		this.readMode = readMode;
	}

	public void setMyNote(boolean myNote) {
		this.myNote = myNote;
	}

	public int getMode() {
		return mode;
	}

	/** Mode 0 ends any selection and closes the menu. */
	public void setMode(int mode) {
		this.mode = mode;
		if (mode == 0) {
			resetSelection();
			dismissMenu();
			invalidate();
		}
	}

	public void setCurrentPage(int pageType, int pageNo) {
		// A new page also drops any selection and closes the menu through setMode(0).
		currentPage = new PageInfo(pageType, pageNo);
		pageNumber = pageNo;
		setMode(0);
	}

	/** The page is shown at (left, top) with size width x height. */
	public void setSizeAndPage(int left, int top, int width, int height, PageInfo page) {
		offsetX = left;
		offsetY = top;
		imgWidth = width;
		imgHeight = height;
		// With a null page only the geometry changes and the current page is kept.
		if (page != null) {
			currentPage = page;
			pageNumber = page.pageNo;
		}
		// postInvalidate is used so this can be called from a thread other than the UI thread.
		postInvalidate();
	}

	/** Loads the highlights of a page off the main thread. */
	public void loadPageNotes(int pageType, int pageNo) {
		pendingPage = new PageInfo(pageType, pageNo);
		new PdfNoteRenderThread(this, "pdf-notes").start();
	}

	void renderPage(PageInfo page) {
		if (noteXmlParser == null || page == null) {
			return;
		}
		// The page's old entries are removed first, so loading a page again does not duplicate its
		// highlights.
		removePage(page.pageType, page.pageNo);
		highlights.addAll(noteXmlParser.getPageHighlights(page.pageType, page.pageNo));
		postInvalidate();
	}

	private void removePage(int pageType, int pageNo) {
		Iterator<HighLightInfo> it = highlights.iterator();
		while (it.hasNext()) {
			HighLightInfo h = it.next();
			if (h.pageType == pageType && h.pageNo == pageNo) {
				it.remove();
			}
		}
	}

	public void refreshHighlightState() {
		postInvalidate();
	}

	public void removeAllHighlights() {
		synchronized (highlights) {
			highlights.clear();
		}
		postInvalidate();
	}

	public void clearHighLights() {
		removeAllHighlights();
	}

	public void removeHighLight(HighLightInfo info) {
		synchronized (highlights) {
			Iterator<HighLightInfo> it = highlights.iterator();
			while (it.hasNext()) {
				// Entries are matched by XML element identity, so every entry backed by the same
				// element is removed.
				if (it.next().mXmlSelf == info.mXmlSelf) {
					it.remove();
				}
			}
		}
		postInvalidate();
	}

	/** Starts a text selection at (x, y); false when the page has no text there. */
	public boolean beginSelection(float x, float y) {
		if (textManager == null || imgWidth <= 0) {
			return false;
		}
		// Start and end are the same point, so the boxes cover only what lies under the finger.
		RectF[] boxes = textManager.calcSelectionRects(pageNumber - 1, x - offsetX, y - offsetY,
				x - offsetX, y - offsetY, imgWidth, imgHeight, currentPage);
		if (boxes == null || boxes.length == 0) {
			return false;
		}
		// The selection starts and ends at the press point; later drags move only the end.
		selectStartX = selectEndX = x;
		selectStartY = selectEndY = y;
		selectedBoxes = boxes;
		invalidate();
		return true;
	}

	/** Extends the text selection to (x, y); false when no text is selected. */
	public boolean startDraggingNote(float x, float y) {
		// Only valid while selecting text, not while dragging a rectangle.
		if (mode != 1 || useSnapshot || textManager == null) {
			return false;
		}
		// Boxes are always recomputed from the fixed start point, so dragging back shrinks the
		// selection.
		RectF[] boxes = textManager.calcSelectionRects(pageNumber - 1, selectStartX - offsetX,
				selectStartY - offsetY, x - offsetX, y - offsetY, imgWidth, imgHeight,
				currentPage);
		if (boxes == null || boxes.length == 0) {
			return false;
		}
		selectEndX = x;
		selectEndY = y;
		selectedBoxes = boxes;
		invalidate();
		return true;
	}

	public void finishDraggingNote(MotionEvent e) {
		// Any selected text opens the new-selection menu; otherwise everything is reset.
		if (selectedBoxes != null) {
			showMenu(0);
		} else {
			setMode(0);
		}
	}

	/** Starts a rectangle selection from the long-press point, for pages without text. */
	public void getbmp() {
		// Old text boxes are cleared so onDraw shows the rectangle instead.
		useSnapshot = true;
		selectedBoxes = null;
		selectionRect = null;
		invalidate();
	}

	public void onTouchMove(MotionEvent e) {
		if (!useSnapshot) {
			return;
		}
		touchMaxX = (int) e.getX();
		touchMaxY = (int) e.getY();
		updateSelectionRect();
		invalidate();
	}

	public void onTouchUp(MotionEvent e) {
		if (!useSnapshot) {
			return;
		}
		touchMaxX = (int) e.getX();
		touchMaxY = (int) e.getY();
		updateSelectionRect();
		// useSnapshot is cleared before the menu opens; from then on onDraw shows the rectangle
		// only while the menu is showing.
		useSnapshot = false;
		// Both sides must exceed 4 pixels; anything smaller is taken as a tap and cancelled.
		if (selectionRect.width() > 4 && selectionRect.height() > 4) {
			showMenu(0);
		} else {
			setMode(0);
		}
	}

	/** The dragged rectangle, in page image pixels and within the page. */
	private void updateSelectionRect() {
		// Example: press (50,40), finger (150,30), offset (10,20), image width 100 gives
		// (40,10)-(140,20), then right is clamped to 100.
		float l = Math.min(touchX, touchMaxX) - offsetX;
		float t = Math.min(touchY, touchMaxY) - offsetY;
		float r = Math.max(touchX, touchMaxX) - offsetX;
		float b = Math.max(touchY, touchMaxY) - offsetY;
		selectionRect = new RectF(Math.max(0, l), Math.max(0, t), Math.min(imgWidth, r),
				Math.min(imgHeight, b));
	}

	/**
	 * A tap on a highlight opens its menu; a tap while a menu or selection is open closes it.
	 * Returns whether the tap was used.
	 */
	public boolean onTouchNote(MotionEvent ev) {
		if (getVisibility() != View.VISIBLE) {
			return false;
		}
		// While a menu or selection is active, a tap only cancels it and is reported as used.
		if (isMenuShowing() || mode != 0) {
			setMode(0);
			return true;
		}
		HighLightInfo hit = findHighlight(ev.getX(), ev.getY());
		if (hit == null) {
			return false;
		}
		selectedHighlight = hit;
		// The element is kept so the delete path knows which note to remove.
		selectedElement = hit.mXmlSelf;
		showMenu(1);
		return true;
	}

	private HighLightInfo findHighlight(float x, float y) {
		synchronized (highlights) {
			// When highlights overlap, the first one in list order wins.
			for (HighLightInfo h : highlights) {
				if (!onCurrentPage(h) || h.boxes == null) {
					continue;
				}
				for (RectF box : h.boxes) {
					if (toScreen(h, box).contains(x, y)) {
						return h;
					}
				}
			}
		}
		return null;
	}

	private boolean onCurrentPage(HighLightInfo h) {
		return currentPage != null && h.pageType == currentPage.pageType
				&& h.pageNo == currentPage.pageNo;
	}

	private RectF toScreen(HighLightInfo h, RectF box) {
		// Example: a highlight saved 800 pixels wide, shown at 400, gives sx 0.5, so a box at left
		// 100 lands at offsetX + 50. A saved size of 0 leaves the box unscaled.
		float sx = h.imgWidth > 0 ? (float) imgWidth / h.imgWidth : 1f;
		float sy = h.imgHeight > 0 ? (float) imgHeight / h.imgHeight : 1f;
		return new RectF(offsetX + box.left * sx, offsetY + box.top * sy, offsetX + box.right * sx,
				offsetY + box.bottom * sy);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (highlights) {
			for (HighLightInfo h : highlights) {
				if (!onCurrentPage(h) || h.boxes == null) {
					continue;
				}
				paint.setColor(h.color != 0 ? h.color : DEFAULT_COLOR);
				RectF last = null;
				for (RectF box : h.boxes) {
					last = toScreen(h, box);
					canvas.drawRect(last, paint);
				}
				// Notes with text (noteType 2) get an orange dot of radius 8 at the top-right of
				// their last box.
				if (h.noteType == 2 && last != null) {
					paint.setColor(0xFFFF8800);
					canvas.drawCircle(last.right, last.top, 8, paint);
				}
			}
		}
		// The current selection is drawn in translucent blue over the saved highlights.
		paint.setColor(0x400000FF);
		if (selectedBoxes != null) {
			for (RectF box : selectedBoxes) {
				canvas.drawRect(box.left + offsetX, box.top + offsetY, box.right + offsetX,
						box.bottom + offsetY, paint);
			}
		} else if (selectionRect != null && (useSnapshot || isMenuShowing())) {
			canvas.drawRect(selectionRect.left + offsetX, selectionRect.top + offsetY,
					selectionRect.right + offsetX, selectionRect.bottom + offsetY, paint);
		}
	}

	/** Menu type 0 acts on a new selection, 1 on the tapped highlight. */
	private void showMenu(int type) {
		// Any earlier popup is closed first, so only one menu is ever open.
		dismissMenu();
		View menu = LayoutInflater.from(context).inflate(
				ResourceHelper.getResourceId(context, "layout", "book_note_menu_popup_pdf"), null);
		bind(menu, "btn_highlight", type == 0, new PdfNoteHighlightSaveListener(this));
		bind(menu, "btn_note_text", type == 0, new PdfNoteTagListener(this));
		bind(menu, "btn_select_all", type == 0 && textManager != null,
				new PdfNoteSelectClickListener(this));
		bind(menu, "btn_color", type == 1 && myNote, new PdfNoteActionClickListener(this));
		bind(menu, "btn_view_note_text", type == 1, new PdfNoteNextClickListener(this));
		bind(menu, "btn_delete", type == 1 && myNote, new PdfNoteRefreshClickListener(this));
		bind(menu, "btn_copy", false, null);
		bind(menu, "btn_search", false, null);
		// -2 is WRAP_CONTENT, so the popup takes its layout's own size.
		menuPopup = new PopupWindow(menu, -2, -2);
		// The menu sits at the selection's top-left, 60 dp above it and never above 0; at density
		// 2, a press at y 200 gives y 80.
		int x = Math.max(0, Math.min(touchX, touchMaxX));
		int y = (int) Math.max(0, Math.min(touchY, touchMaxY) - 60 * getResources()
				.getDisplayMetrics().density);
		menuPopup.showAtLocation(this, 0, x, y);
		WindowTracker.getInstance().onPopupShown(menuPopup);
		invalidate();
	}

	private void bind(View menu, String id, boolean shown, View.OnClickListener listener) {
		// Buttons are looked up by resource name; a layout that lacks one is skipped.
		View button = menu.findViewById(ResourceHelper.getResourceId(context, "id", id));
		if (button != null) {
			button.setVisibility(shown ? View.VISIBLE : View.GONE);
			button.setOnClickListener(listener);
		}
	}

	public boolean isMenuShowing() {
		return menuPopup != null && menuPopup.isShowing();
	}

	public void dismissMenu() {
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
		// Cleared even when the popup was already dismissed, so isMenuShowing returns false
		// afterwards.
		menuPopup = null;
	}

	/**
	 * Leaves mode and the menu alone; setMode(0) does both and also calls this.
	 */
	public void resetSelection() {
		useSnapshot = false;
		selectedBoxes = null;
		selectionRect = null;
		startSelectionRect = null;
		endSelectionRect = null;
		selectedHighlight = null;
	}

	/** Lets the user pick the colour of the tapped highlight. */
	public void showColorPicker() {
		dismissMenu();
		// Held in a final local so the click handler keeps this highlight even if
		// selectedHighlight changes later.
		final HighLightInfo target = selectedHighlight;
		if (target == null) {
			return;
		}
		String[] names = context.getResources().getStringArray(
				ResourceHelper.getResourceId(context, "array", "note_color_names"));
		AlertDialog dialog = new AlertDialog.Builder(context).setItems(names,
				(d, which) -> {
					target.color = COLORS[which % COLORS.length];
					if (noteXmlParser != null) {
						// The colour changes in memory even without a parser; it is saved only
						// when a parser exists.
						noteXmlParser.updateHighlight(target);
					}
					postInvalidate();
				}).show();
		WindowTracker.getInstance().onDialogShown(dialog);
	}

	/** Opens the text editor on the tapped highlight's note. */
	public void showNoteEditor() {
		if (tagEditor == null || selectedHighlight == null) {
			return;
		}
		tagEditor.editor.setText(selectedHighlight.noteText);
		// Other users' notes open read-only.
		tagEditor.editor.setEnabled(myNote);
		tagEditor.setVisibility(View.VISIBLE);
	}

	/**
	 * The editor was closed with text: it becomes the note of the tapped highlight, or of a new
	 * highlight over the selection.
	 */
	public void onTagEdited(String text) {
		if (noteXmlParser == null) {
			return;
		}
		HighLightInfo target = selectedHighlight;
		// An existing highlight keeps its boxes; it only gets the text and becomes a noteType 2
		// note.
		if (target != null) {
			target.noteText = text;
			target.noteType = 2;
			noteXmlParser.updateHighlight(target);
		} else if (selectedBoxes != null || selectionRect != null) {
			target = new HighLightInfo();
			target.pageType = currentPage.pageType;
			target.pageNo = currentPage.pageNo;
			// The current image size is stored so toScreen can rescale the boxes when the page is
			// shown at another size.
			target.imgWidth = imgWidth;
			target.imgHeight = imgHeight;
			target.noteType = 2;
			target.noteText = text;
			target.tipText = "";
			target.boxes = selectedBoxes != null ? selectedBoxes
					: new RectF[] { new RectF(selectionRect) };
			synchronized (highlights) {
				highlights.add(target);
			}
			noteXmlParser.saveHighlight(target, Integer.toString(currentPage.pageNo),
					Integer.toString(currentPage.pageType), String.valueOf(imgWidth),
					String.valueOf(imgHeight));
		}
		// Runs on every path, so the selection ends even when neither branch applied.
		setMode(0);
	}

	public void confirmDeleteNote() {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(ResourceHelper.getResourceId(context, "string", "note_alert"))
				.setMessage(ResourceHelper.getResourceId(context, "string", "note_delete_tip"))
				.setPositiveButton(ResourceHelper.getResourceId(context, "string", "note_ok"),
						new PdfNoteOkListener(this))
				.setNegativeButton(ResourceHelper.getResourceId(context, "string", "note_cancle"),
						new PdfNoteClearListener(this))
				.show();
		WindowTracker.getInstance().onDialogShown(dialog);
	}

	public void deleteSelectedNote() {
		if (selectedHighlight != null && noteXmlParser != null) {
			// The note is removed from the XML first, then from the in-memory list.
			noteXmlParser.deleteHighLight(selectedHighlight.mXmlParent, selectedHighlight.mXmlSelf);
			removeHighLight(selectedHighlight);
		}
		// Cleared even when nothing was deleted, so a later delete cannot reuse a stale element.
		selectedElement = null;
		setMode(0);
	}
}
