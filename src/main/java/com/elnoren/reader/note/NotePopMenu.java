/*
 * Drives the reader's selection popups: a magnifier that follows the touch point, a context menu
 * whose buttons depend on the menu type, a five-color picker, a note text dialog and a search
 * engine chooser. The caller sets the screen size, selection point and callback through setters.
 * Each popup is then placed relative to the selection point with fixed pixel offsets and
 * registered with WindowTracker. Choices go back through NotePopMenuCallback.onAction as an event
 * code plus up to three integers. Edited note text returns through onNoteTextChanged when the text
 * dialog closes. The position field ties a color pick to the paragraph index given to showMenu.
 */
package com.elnoren.reader.note;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NotePopMenu {
	private ImageView magnifierImage;

	private PopupWindow colorPopup;
	private PopupWindow menuPopup;
	private PopupWindow magnifierPopup;

	private String noteText;

	private Button copyButton;
	private Button highlightButton;
	private Button noteTextButton;
	private Button searchButton;
	private Button selectAllButton;
	private Button viewNoteButton;
	private Button colorButton;
	private Button deleteButton;

	private Point selectionPoint;
	/**
	 * Both screenSize and selectionPoint start as (0, 0), and all popup placement uses whatever
	 * the setters last supplied.
	 */
	private Point screenSize;

	/**
	 * Vertical distance in pixels kept between the touch point and the magnifier; 20 by default.
	 */
	private int magnifierGap;
	/**
	 * True while the magnifier sits below the touch point with the flipped background. The normal
	 * background is therefore set again only on the switch back.
	 */
	private boolean magnifierFlipped;

	private Context context;
	/**
	 * Package-visible so the listener classes can reach it. It must be set before any notify
	 * method runs or the note text dialog closes, because those calls do no null check.
	 */
	NotePopMenuCallback callback;

	/**
	 * When false, menu type 1 hides color and delete and relabels the view-note button.
	 */
	private boolean editable;
	/**
	 * Menu type of the last showMenu call, -1 before the first one. A change of type discards the
	 * cached menu popup.
	 */
	public int noteType;
	/**
	 * Paragraph index from showMenu or setPosition; it is sent back with each color pick.
	 */
	private int position;
	View anchorView;

	/**
	 * Index 0, 1 or 2 chosen in the search dialog. buildSearchUrl picks its URL pattern from this
	 * value, and any other value yields an empty URL.
	 */
	public int searchEngine;

	/**
	 * Starts with empty note text, editable menus and the defaults from initDefaults. No popup
	 * exists until one is first shown.
	 */
	public NotePopMenu(Context context) {
		noteText = "";
		editable = true;
		magnifierFlipped = false;
		this.context = context;
		initDefaults();
	}

	private void initDefaults() {
		this.noteType = -1;
		this.magnifierGap = 20;
		this.selectionPoint = new Point(0, 0);
		this.screenSize = new Point(0, 0);
	}

	public void showMagnifier(View parent, Bitmap bitmap, int x, int y) {
		showMagnifier(parent, bitmap, x, y, 0);
	}

	/**
	 * The magnifier popup is inflated lazily on the first call; later calls only swap its image
	 * and move it.
	 */
	public void showMagnifier(View parent, Bitmap bitmap, int x, int y,
			int verticalOffset) {
		if (this.magnifierPopup == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.context
					.getSystemService("layout_inflater");
			View mMagnifier = layoutInflater.inflate(ResourceHelper.getResId(
					this.context, "layout", "note_magnifier_epub"), null);
			this.magnifierImage = ((ImageView) mMagnifier.findViewById(ResourceHelper.getResId(parent.getContext(), "id", "img_magnifier")));
			this.magnifierPopup = new PopupWindow(mMagnifier,
					-2, -2);
		}
		// The input is replaced by a rounded copy. A null input or an out-of-memory failure puts a
		// null image into the view.
		bitmap = roundCorners(bitmap, 3);
		this.magnifierImage.setImageBitmap(bitmap);

		// Centers the 126-pixel-wide popup on x and clamps it to the screen. For example, x = 780
		// on an 800-pixel screen gives 717, clamped to 674. With an unset screen size the upper
		// clamp is -126.
		int xPos = Math.max(0, x - 63);
		xPos = Math.min(xPos, this.screenSize.x - 126);
		int yPos;
		// Show the magnifier below the touch point when there is no room above it
		if (y - this.magnifierGap - verticalOffset < 82) {
			// Example: y = 100, gap 20 and no offset give 80, which is below 82, so the popup goes
			// to 202 under the touch point. With y = 300 it would sit at 198, above.
			yPos = y + 82 + this.magnifierGap + verticalOffset ;
			this.magnifierFlipped = true;
			this.magnifierImage.setBackgroundResource(ResourceHelper.getResId(
					this.context, "drawable", "note_copymagnifier_plus"));
		} else {
			yPos = y - 82 - this.magnifierGap - verticalOffset;
			if (this.magnifierFlipped) {
				this.magnifierFlipped = false;
				this.magnifierImage.setBackgroundResource(ResourceHelper.getResId(
						this.context, "drawable", "note_copymagnifier"));
			}
		}
		// A popup that is already showing is moved with update; the -1 width and height keep its
		// current size.
		if (!this.magnifierPopup.isShowing()) {
			this.magnifierPopup.showAtLocation(parent, 0, xPos, yPos);
			WindowTracker.getInstance().onPopupShown(magnifierPopup);
		} else
			this.magnifierPopup.update(xPos, yPos, -1, -1);
	}

	public void dismissMagnifier() {
		if ((this.magnifierPopup != null) && (this.magnifierPopup.isShowing()))
			this.magnifierPopup.dismiss();
	}

	/**
	 * Builds a new dialog on every call, 445 by 356 pixels at 90% opacity, prefilled with noteText
	 * (empty when null). The edited text is handed back only when the dialog is dismissed,
	 * including by a touch outside it.
	 */
	final void showNoteTextDialog() {
		Dialog noteTextDialog = new Dialog(context,ResourceHelper.getResId(context, "style", "myNoteDialogEp"));
		float dialogAlpha = 0.90f;
		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(ResourceHelper.getResId(context, "layout", "note_tag_edt_epub"), null);
		noteTextDialog.setContentView(view);
		noteTextDialog.setCanceledOnTouchOutside(true);
		Window window = noteTextDialog.getWindow();

		WindowManager.LayoutParams layoutParams = window.getAttributes();

		layoutParams.width = 445;
		layoutParams.height = 356;
		layoutParams.alpha = dialogAlpha;
		window.setAttributes(layoutParams);

		TextView noteTextEdit = (TextView)view.findViewById(ResourceHelper.getResId(context, "id", "noteTagText"));
		noteTextEdit.setEnabled(true);

		if (this.noteText != null)
			noteTextEdit.setText(this.noteText);
		else {
			noteTextEdit.setText("");
		}
		noteTextDialog.setOnDismissListener(new NoteTextDismissListener(this, noteTextEdit));
		noteTextDialog.show();
		WindowTracker.getInstance().onDialogShown(noteTextDialog);
	}

	public void setNoteText(String text) {
		this.noteText = text;
	}

	/**
	 * Every call inflates a fresh menu layout and points the button fields at it. A popup is
	 * built, and listeners bound, only when none is cached: on the first call and whenever
	 * menuType differs from the previous call.
	 */
	public void showMenu(View parent, int menuType, int paragraphIndex) {
		this.position = paragraphIndex;
		this.anchorView = parent;
		if (this.noteType != menuType)
			this.menuPopup = null;
		this.noteType = menuType;
		LayoutInflater layoutInflater = (LayoutInflater) this.context
				.getSystemService("layout_inflater");
		View menuView = layoutInflater.inflate(ResourceHelper.getResId(this.context,
				"layout", "book_note_menu_popup_pdf"), null);
		this.copyButton = ((Button) menuView.findViewById(ResourceHelper.getResId(
				this.context, "id", "btn_copy")));
		this.highlightButton = ((Button) menuView.findViewById(ResourceHelper
				.getResId(this.context, "id", "btn_highlight")));
		this.noteTextButton = ((Button) menuView.findViewById(ResourceHelper
				.getResId(this.context, "id", "btn_note_text")));
		this.searchButton = ((Button) menuView.findViewById(ResourceHelper.getResId(
				this.context, "id", "btn_search")));
		this.selectAllButton = ((Button) menuView.findViewById(ResourceHelper
				.getResId(this.context, "id", "btn_select_all")));
		this.viewNoteButton = ((Button) menuView.findViewById(ResourceHelper
				.getResId(this.context, "id", "btn_view_note_text")));
		this.colorButton = ((Button) menuView.findViewById(ResourceHelper.getResId(
				this.context, "id", "btn_color")));
		this.deleteButton = ((Button) menuView.findViewById(ResourceHelper.getResId(
				this.context, "id", "btn_delete")));
		if (this.menuPopup == null) {
			this.menuPopup = new PopupWindow(menuView, -2, -2);
			bindMenuListeners();
		}

		int xPos = 0;
		int yPos = 0;
		// Type 1 shows only color, delete and view-note, with color and delete hidden when not
		// editable. It is placed 30 pixels left of and 60 above the selection point.
		if (menuType == 1) {
			this.copyButton.setVisibility(View.GONE);
			this.highlightButton.setVisibility(View.GONE);
			this.noteTextButton.setVisibility(View.GONE);
			this.searchButton.setVisibility(View.GONE);
			this.colorButton.setVisibility(View.VISIBLE);
			this.deleteButton.setVisibility(View.VISIBLE);
			this.viewNoteButton.setVisibility(View.VISIBLE);
			if (!this.editable) {
				this.colorButton.setVisibility(View.GONE);
				this.deleteButton.setVisibility(View.GONE);
				String text = this.context
						.getString(ResourceHelper.getResId(context,
								"string", "view_note_text_no_edit"));
				// The relabel is skipped when the string resource is null or empty, which keeps
				// the layout's own label.
				if ((text != null) && (text.length() > 0))
					this.viewNoteButton.setText(text);
			}
			xPos = this.selectionPoint.x - 30;
			yPos = this.selectionPoint.y - 60;
		} else if (menuType == 2) {
			this.copyButton.setVisibility(View.GONE);
			this.highlightButton.setVisibility(View.GONE);
			this.noteTextButton.setVisibility(View.VISIBLE);
			this.searchButton.setVisibility(View.GONE);
			this.colorButton.setVisibility(View.GONE);
			this.deleteButton.setVisibility(View.GONE);
			this.selectAllButton.setVisibility(View.VISIBLE);
			this.viewNoteButton.setVisibility(View.GONE);
			xPos = this.selectionPoint.x - 40;
			yPos = this.selectionPoint.y - 70;
		} else {
			// Any other type keeps the layout's default buttons, placed 95 left and 60 up. The
			// clamps keep x and y at least 0 and x at most the screen width minus 250, so a
			// selection at (50, 40) gives (0, 0).
			xPos = Math.max(0, this.selectionPoint.x - 95);
			yPos = Math.max(0, this.selectionPoint.y - 60);
			xPos = Math.min(xPos, this.screenSize.x - 250);
		}
		this.menuPopup.showAtLocation(parent, 0, xPos, yPos);
		WindowTracker.getInstance().onPopupShown(menuPopup);
	}

	public void dismissMenu() {
		if ((this.menuPopup != null) && (this.menuPopup.isShowing()))
			this.menuPopup.dismiss();
	}

	public void setSelectionPoint(Point point) {
		this.selectionPoint = point;
	}

	public void setScreenSize(Point screenSize) {
		this.screenSize = screenSize;
	}

	public void setCallback(NotePopMenuCallback callback) {
		this.callback = callback;
	}

	/**
	 * The notify methods forward to the callback and send 0 in every integer slot they do not
	 * fill.
	 */
	void notifyAction(int event, int param) {
		this.callback.onAction(event, param, 0, 0);
	}

	void onToolClick(int event, int param) {
		notifyAction(event, param);
	}

	void notifyActionWithValue(int event, int param, int value) {
		this.callback.onAction(event, param, value, 0);
	}

	/**
	 * Sends event 0 with arg1 5, the position as arg2 and the color index as arg3.
	 */
	private void notifyLineSize(int color, int position) {
		this.callback.onAction(0, 5, position, color);
	}

	public interface NotePopMenuCallback {

		public void onAction(int what, int arg1, int arg2, int arg3);

		public void onNoteTextChanged(int position, String text);
	}

	/**
	 * Runs only when a new menu popup is created, so each popup's buttons get their listeners
	 * once.
	 */
	private void bindMenuListeners() {
		this.copyButton.setOnClickListener(new NoteToolClickListener0(this));
		this.highlightButton.setOnClickListener(new NoteToolClickListener1(this));
		this.noteTextButton.setOnClickListener(new NoteCloseClickListener(this));
		this.searchButton.setOnClickListener(new NoteRefreshClickListener(this));
		this.selectAllButton.setOnClickListener(new NoteToolClickListener4(this));
		this.viewNoteButton.setOnClickListener(new NoteToolClickListener2(this));
		this.colorButton.setOnClickListener(new NoteSizeClickListener(this));
		this.deleteButton.setOnClickListener(new NoteToolClickListener6(this));
	}

	/**
	 * The item order sets the meaning of searchEngine: SearchEngineClickListener stores the tapped
	 * item index, and buildSearchUrl reads 0, 1 and 2 in this same order.
	 */
	final void showSearchDialog() {
		Resources res = context.getResources();
		String[] engineNames = new String[] {
				res.getString(ResourceHelper.getResId(context, "string",
						"search_web_zhizhen")),
				res.getString(ResourceHelper.getResId(context, "string",
						"search_web_baidu")),
				res.getString(ResourceHelper.getResId(context, "string",
						"search_web_google")) };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(res.getString(ResourceHelper.getResId(context, "string",
				"search_web_title")));
		builder.setItems(engineNames, new SearchEngineClickListener(this));
		AlertDialog searchDialog = builder.show();
		WindowTracker.getInstance().onDialogShown(searchDialog);
	}

	/**
	 * Keeps at most the first 8 characters, so "abcdefghij" becomes "abcdefgh", then
	 * percent-encodes them as GB2312. If that charset is unavailable, the truncated text comes
	 * back unencoded.
	 */
	private String encodeQuery(String query) {
		String encodedQuery = query;
		int maxLength = 8;
		if (query.length() > maxLength) {
			encodedQuery = query.substring(0, maxLength);
		}
		try {
			encodedQuery = URLEncoder.encode(encodedQuery, "GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return encodedQuery;
	}

	/**
	 * Returns null for a null or empty term and an empty string for an unknown engine index.
	 * Otherwise it appends the encoded query to that engine's fixed URL pattern.
	 */
	private String buildSearchUrl(String searchTerm) {
		String searchUrl = null;
		if ((searchTerm != null) && (searchTerm.length() > 0)) {
			String query = encodeQuery(searchTerm);
			searchUrl = "";
			switch (this.searchEngine) {
			case 0:
				searchUrl += "http://test.search.example";
				searchUrl += "/kn/search.jhtml?ec=gb2312&sw=";
				searchUrl += query;
				searchUrl += "&channel=search";
				break;
			case 1:
				searchUrl += "http://www.baidu.com/s?wd=";
				searchUrl += query;
				break;
			case 2:
				searchUrl += "http://www.google.com.hk/search?q=";
				searchUrl += query;
				break;
			}
		}
		return searchUrl;
	}

	/**
	 * A VIEW intent is started only when a URL was built, so empty terms and unknown engines do
	 * nothing.
	 */
	public void searchWeb(String searchTerm) {
		String searchUrl = buildSearchUrl(searchTerm);
		if ((searchUrl != null) && (!searchUrl.equals(""))) {
			this.context.startActivity(new Intent("android.intent.action.VIEW",
					Uri.parse(searchUrl)));
		}
	}

	/**
	 * Draws the source into a new ARGB_8888 bitmap of the same size, keeping it only inside a
	 * rounded rectangle through SRC_IN, then draws a fixed color over the whole result. The source
	 * is scaled into a fixed 118 by 64 area at the top left whatever its size, while the rounded
	 * mask spans the full bitmap.
	 */
	private static Bitmap roundCorners(Bitmap bitmap, float roundPx) {
		Bitmap output = null;
		if (bitmap != null) {
			try {
				output = Bitmap.createBitmap(bitmap.getWidth(),
						bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				Log.e("NotePopMenu", "get round corner bitmap error: "
						+ e.toString());
				return output;
			}
			Canvas canvas = new Canvas(output);
			Paint paint = new Paint();

			Rect rectSrc = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());

			Rect rectDst = new Rect(0, 0, 118, 64);

			RectF rectF = new RectF(rectSrc);

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(-12434878);

			// This opaque rounded shape is the mask: with SRC_IN, the bitmap drawn next shows only
			// where the shape was painted.
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rectSrc, rectDst, paint);
			canvas.drawColor(541213250);
		}
		return output;
	}

	public Bitmap cropMagnifier(Bitmap sourceBitmap, int x, int y) {
		return cropMagnifier(sourceBitmap, x, y, null);
	}

	/**
	 * Cuts a 113 by 61 window from the source. Without a selection point the window is centered on
	 * (x, y) by subtracting 56 and 30. With one, half of the point plus the window size is
	 * subtracted; for example, x = 300 with point x = 87 gives 300 - 100 = 200. The window is then
	 * clamped into the bitmap. Returns null for a null source or on out-of-memory.
	 */
	public Bitmap cropMagnifier(Bitmap sourceBitmap, int x, int y,
			Point selectionPoint) {
		Bitmap magnifierBitmap = null;
		if (sourceBitmap != null) {
			int newX = x;
			int newY = y;
			if (selectionPoint != null) {
				newX -= (selectionPoint.x + 113) / 2;
				newY -= (selectionPoint.y + 61) / 2;
			} else {
				newX -= 56;
				newY -= 30;
			}

			newX = Math.max(0, newX);
			newX = Math.min(newX, sourceBitmap.getWidth() - 113);
			newY = Math.max(0, newY);
			newY = Math.min(newY, sourceBitmap.getHeight() - 61);
			try {
				magnifierBitmap = Bitmap.createBitmap(sourceBitmap, newX, newY,
						113, 61);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return magnifierBitmap;
	}

	/**
	 * Closes the menu, then builds a new focusable color popup on every call, placed at the
	 * selection point's x and 60 pixels above its y. All five buttons share one listener.
	 */
	void showColorPicker(View parent) {
		dismissMenu();

		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
		View colorPickView = layoutInflater.inflate(ResourceHelper.getResId(
				this.context, "layout", "note_color_epub_dlg"), null);
		this.yellowButton = ((ImageButton) colorPickView.findViewById(ResourceHelper
				.getResId(this.context, "id", "mNoteColorDlgToYel")));
		this.redButton = ((ImageButton) colorPickView.findViewById(ResourceHelper
				.getResId(this.context, "id", "mNoteColorDlgToRed")));
		this.blueButton = ((ImageButton) colorPickView.findViewById(ResourceHelper
				.getResId(this.context, "id", "mNoteColorDlgToBlu")));
		this.greenButton = ((ImageButton) colorPickView.findViewById(ResourceHelper
				.getResId(this.context, "id", "mNoteColorDlgToGrn")));
		this.pinkButton = ((ImageButton) colorPickView.findViewById(ResourceHelper
				.getResId(this.context, "id", "mNoteColorDlgToPink")));

		LinearLayout layout = ((LinearLayout) colorPickView.findViewById(ResourceHelper
				.getResId(this.context, "id", "note_color_win_back")));
		layout.setBackgroundResource(ResourceHelper.getResId(this.context, "drawable",
				"epub_lum_back"));

		ColorPickClickListener mListener = new ColorPickClickListener();
		this.yellowButton.setOnClickListener(mListener);
		this.redButton.setOnClickListener(mListener);
		this.blueButton.setOnClickListener(mListener);
		this.greenButton.setOnClickListener(mListener);
		this.pinkButton.setOnClickListener(mListener);

		this.colorPopup = new PopupWindow(colorPickView, -2, -2);

		ColorDrawable cd = new ColorDrawable(686869);
		this.colorPopup.setBackgroundDrawable(cd);
		this.colorPopup.setFocusable(true);

		int mVerticalOffset = 60;

		int xPos = this.selectionPoint.x;
		int yPos = this.selectionPoint.y - mVerticalOffset;

		this.colorPopup.showAtLocation(parent, 0, xPos, yPos);
		WindowTracker.getInstance().onPopupShown(colorPopup);
	}

	public int getPosition() {
		return this.position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Last chosen color, 0 to 4. It starts at 0 and persists between picks.
	 */
	private int colorIndex;
	private ImageButton yellowButton;
	private ImageButton redButton;
	private ImageButton greenButton;
	private ImageButton blueButton;
	private ImageButton pinkButton;

	/**
	 * Maps yellow, red, green, blue and pink to 0 through 4; an unmatched id resends the previous
	 * colorIndex. The index goes out with the current position through notifyLineSize, and then
	 * the popup closes.
	 */
	class ColorPickClickListener implements View.OnClickListener {
		public ColorPickClickListener() {
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (ResourceHelper.getResId(NotePopMenu.this.context, "id",
					"mNoteColorDlgToYel") == id) {
				colorIndex = 0;
			} else if (ResourceHelper.getResId(NotePopMenu.this.context, "id",
					"mNoteColorDlgToRed") == id) {
				colorIndex = 1;
			} else if (ResourceHelper.getResId(NotePopMenu.this.context, "id",
					"mNoteColorDlgToGrn") == id) {
				colorIndex = 2;
			} else if (ResourceHelper.getResId(NotePopMenu.this.context, "id",
					"mNoteColorDlgToBlu") == id) {
				colorIndex = 3;
			} else if (ResourceHelper.getResId(NotePopMenu.this.context, "id",
					"mNoteColorDlgToPink") == id) {
				colorIndex = 4;
			}

			notifyLineSize(colorIndex, position);

			if ((colorPopup != null) && (colorPopup.isShowing())) {
				colorPopup.dismiss();
			}
		}
	}
}
