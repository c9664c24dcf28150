/*
 * Records hand-drawn notes in an XML DOM kept in memory and writes it to disk only when saveNote
 * is called. loadNoteFile must run first; until it does, or if an existing file could not be
 * parsed, the document is null and binding, clearing, loading and saving do nothing. bindNoteView
 * creates a shape or tag element under the page's element and stores that element on the view.
 * onNoteMoved, updateNote and the remove methods edit or detach the element through that stored
 * link. The two loadNotes methods read the document back, either as pooled views laid out on one
 * page or as per-page summaries for the note list. Parsing and writing use the static helpers of
 * NoteDataSource.
 */
package com.elnoren.reader.bitmap;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;

import com.elnoren.reader.bookreader.NoteInteractionListener;
import com.elnoren.reader.note.LiberalLine;
import com.elnoren.reader.note.NoteContainer;
import com.elnoren.reader.note.NoteLink;
import com.elnoren.reader.note.NotePopViewContainer;
import com.elnoren.reader.note.NoteShapeView;
import com.elnoren.reader.note.NoteTagView;
import com.elnoren.reader.note.NoteView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The hand-drawn notes of a book (lines, highlighter strokes, rectangles, free lines, links and
 * tags), kept in an XML note file (bookId.ann): one page element per page with the size it was
 * drawn at, one shape or tag element per note in unzoomed page coordinates. It binds the note
 * views of the container to their elements and writes the file on saveNote.
 */
public class NoteCallback {

	private final Context context;
	private final NoteView noteView;
	private final NoteContainer container;
	private final NotePopViewContainer popContainer;
	private final String bookId;
	private String bookFolder;
	private String userId;
	private NoteInteractionListener callback;

	/**
	 * Both are set by loadNoteFile; a null document means no file has been loaded or the existing
	 * file could not be parsed.
	 */
	private File noteFile;
	private Document document;

	public NoteCallback(Context context, NoteView noteView, NoteContainer container,
			NotePopViewContainer popContainer, String bookId) {
		this.context = context;
		this.noteView = noteView;
		this.container = container;
		this.popContainer = popContainer;
		this.bookId = bookId;
	}

	public void setCallback(NoteInteractionListener callback) {
		this.callback = callback;
	}

	public void setBookFolder(String bookFolder) {
		this.bookFolder = bookFolder;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isReady() {
		return document != null;
	}

	public void loadNoteFile(String path) {
		noteFile = new File(path);
		document = NoteDataSource.readDocument(noteFile, "notes");
		if (document == null) {
			return;
		}
		// The book id is written on the root at each load; a null id is stored as an empty string.
		document.getDocumentElement().setAttribute("bookid", bookId == null ? "" : bookId);
	}

	/** Writes the file and reports the result with the caller's retry count. */
	public void saveNote(int flag) {
		// Short-circuiting skips the write when nothing is loaded, so ok is false in that case as
		// well as on a failed write.
		boolean ok = document != null && noteFile != null
				&& NoteDataSource.writeDocument(document, noteFile);
		if (callback != null) {
			// The flag goes back unchanged, so the caller can match the result to its own retry.
			callback.onSaveNoteComplete(ok, flag);
		}
	}

	/** Records a note view just drawn on page pageNo of type pageType. */
	public void bindNoteView(NoteShapeView shape, NoteTagView tag, String pageNo, String pageType,
			String pageWidth, String pageHeight) {
		if (document == null) {
			return;
		}
		// Pages are matched by exact string equality on no and type, so "12" and "012" are
		// different pages.
		Element page = findPage(pageNo, pageType);
		if (page == null) {
			// Only the first note on a page creates the page element, so later calls with another
			// page size keep the width and height stored first.
			page = document.createElement("page");
			page.setAttribute("no", pageNo);
			page.setAttribute("type", pageType);
			page.setAttribute("w", pageWidth);
			page.setAttribute("h", pageHeight);
			document.getDocumentElement().appendChild(page);
		}
		if (shape != null) {
			Element e = document.createElement("shape");
			e.setAttribute("kind", String.valueOf(shape.shapeType));
			// Milliseconds since the epoch; the list view later uses the largest of these as the
			// page's datetime.
			e.setAttribute("time", String.valueOf(System.currentTimeMillis()));
			setRect(e, shape.minX, shape.minY, shape.maxX, shape.maxY);
			writeShape(e, shape);
			page.appendChild(e);
			// Without this link, later moves and removals of this shape find no element and change
			// nothing in the file.
			shape.startNode = e;
		}
		if (tag != null) {
			Element e = document.createElement("tag");
			e.setAttribute("time", String.valueOf(System.currentTimeMillis()));
			// The tag's box starts at its note point and takes the size of its on-page box: with
			// noteX 10, bookStartX 100 and bookRight 160, ex becomes 10 + 60 = 70.
			setRect(e, tag.noteX, tag.noteY, tag.noteX + (tag.bookRight - tag.bookStartX),
					tag.noteY + (tag.bookBottom - tag.bookTop));
			e.setAttribute("color", String.valueOf(tag.color));
			e.setAttribute("text", tag.tagText == null ? "" : tag.tagText);
			page.appendChild(e);
			tag.startElement = e;
		}
	}

	/** A shape was moved to point (its top-left corner, page coordinates) or restyled. */
	public void onNoteMoved(NoteShapeView shape, Object unused, PointF point) {
		// A view that was never bound, or whose element was removed, is ignored.
		Element e = shape.startNode;
		if (e == null) {
			return;
		}
		// The stored size is kept and only the position changes: with sx 10 and ex 50, a move to x
		// 30 gives sx 30 and ex 70.
		float w = NoteDataSource.floatAttr(e, "ex") - NoteDataSource.floatAttr(e, "sx");
		float h = NoteDataSource.floatAttr(e, "ey") - NoteDataSource.floatAttr(e, "sy");
		setRect(e, point.x, point.y, point.x + w, point.y + h);
		// Colour, stroke width, free-line points and link fields are rewritten too, so a restyle
		// without a move also ends up in the file.
		writeShape(e, shape);
	}

	public void onNoteRemoved(NoteShapeView shape, Object unused) {
		// Removing the last note of a page also removes the page element; see remove.
		remove(shape.startNode);
		// Clearing the link makes a later move or removal of this view do nothing instead of
		// editing a detached element.
		shape.startNode = null;
	}

	/** A tag was moved to point, or its text or colour changed. */
	public void updateNote(Object unused, NoteTagView tag, PointF point) {
		Element e = tag.startElement;
		if (e == null) {
			return;
		}
		float w = NoteDataSource.floatAttr(e, "ex") - NoteDataSource.floatAttr(e, "sx");
		float h = NoteDataSource.floatAttr(e, "ey") - NoteDataSource.floatAttr(e, "sy");
		setRect(e, point.x, point.y, point.x + w, point.y + h);
		e.setAttribute("color", String.valueOf(tag.color));
		// An empty string is stored for a null text, so reading it back gives "" rather than null.
		e.setAttribute("text", tag.tagText == null ? "" : tag.tagText);
	}

	public void removeNote(Object unused, NoteTagView tag) {
		remove(tag.startElement);
		tag.startElement = null;
	}

	public void removeNotes(String pageNo, String pageType) {
		deleteNote(pageNo, pageType);
	}

	/**
	 * The page element is dropped along with every shape and tag in it; nothing happens when the
	 * page is absent or no document is loaded.
	 */
	public void deleteNote(String pageNo, String pageType) {
		Element page = findPage(pageNo, pageType);
		if (page != null) {
			page.getParentNode().removeChild(page);
		}
	}

	public void clearNotes() {
		if (document == null) {
			return;
		}
		Element root = document.getDocumentElement();
		// Every child of the root is removed, but the root's own attributes, such as bookid, stay.
		while (root.getFirstChild() != null) {
			root.removeChild(root.getFirstChild());
		}
	}

	/**
	 * Shows the notes of one page: each takes a view from the container's pools and is laid out
	 * at the container's current zoom.
	 */
	public void loadNotes(String pageNo, String pageType, int width, int height) {
		Element page = findPage(pageNo, pageType);
		if (page == null) {
			return;
		}
		NodeList shapes = page.getElementsByTagName("shape");
		for (int i = 0; i < shapes.getLength(); i++) {
			Element e = (Element) shapes.item(i);
			// The pool is refilled before popping so each stored shape gets a view.
			if (container.highLightPool.isEmpty()) {
				container.fillHighLightPool();
			}
			NoteShapeView shape = container.highLightPool.pop();
			int kind = NoteDataSource.intAttr(e, "kind");
			Paint paint = new Paint();
			paint.setColor(NoteDataSource.intAttr(e, "color"));
			paint.setStrokeWidth(NoteDataSource.floatAttr(e, "width"));
			// Kind 4 is drawn filled and every other kind as a stroke; only kind 1 gets square
			// line ends, all others round ones.
			paint.setStyle(kind == 4 ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setStrokeCap(kind == 1 ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
			shape.init(NoteDataSource.floatAttr(e, "sx"), NoteDataSource.floatAttr(e, "sy"),
					NoteDataSource.floatAttr(e, "ex"), NoteDataSource.floatAttr(e, "ey"),
					noteView, paint, container, popContainer);
			shape.shapeType = kind;
			// Kind 5 is rebuilt from its stored points and kind 6 from its link attributes; every
			// other kind sets both to null, so a reused view does not keep the line or link from
			// its previous use.
			shape.setmLiberalLine(kind == 5 ? readLine(e) : null);
			shape.setmNoteLink(kind == 6 ? readLink(e) : null);
			shape.startNode = e;
			container.activeHighLights.add(shape);
			shape.show();
		}
		NodeList tags = page.getElementsByTagName("tag");
		for (int i = 0; i < tags.getLength(); i++) {
			Element e = (Element) tags.item(i);
			if (container.penPool.isEmpty()) {
				container.fillPenPool();
			}
			NoteTagView tag = container.penPool.pop();
			// The stored colour is placed on noteView.penColor only for the init call, and the
			// previous pen colour is put back right after it.
			int penColor = noteView.penColor;
			noteView.penColor = NoteDataSource.intAttr(e, "color");
			tag.init(NoteDataSource.floatAttr(e, "sx"), NoteDataSource.floatAttr(e, "sy"),
					NoteDataSource.floatAttr(e, "ex"), NoteDataSource.floatAttr(e, "ey"), 1f,
					e.getAttribute("text"), container, popContainer, noteView);
			noteView.penColor = penColor;
			// The text view is filled from tagText as init set it from the stored text attribute.
			tag.textView.setText(tag.tagText);
			tag.startElement = e;
			container.activePens.add(tag);
			tag.show();
		}
	}

	/**
	 * One entry a page for the note list: pageNum (String), pageType (Integer), datetime (Long),
	 * haszoomimg, zoomValue (thumbnail scale) and the notes split into lines, highLts, liberalLs,
	 * links and notes (tags), each a map of sx, sy, ex, ey and penColor.
	 */
	public void loadNotes(List<Map<String, Object>> list, Handler handler) {
		if (document == null) {
			return;
		}
		NodeList pages = document.getDocumentElement().getElementsByTagName("page");
		for (int i = 0; i < pages.getLength(); i++) {
			Element page = (Element) pages.item(i);
			List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> highLts = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> liberalLs = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> links = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> notes = new ArrayList<Map<String, Object>>();
			long newest = 0;
			NodeList items = page.getChildNodes();
			// Only direct children are read, and non-element nodes such as whitespace text are
			// skipped.
			for (int j = 0; j < items.getLength(); j++) {
				if (!(items.item(j) instanceof Element)) {
					continue;
				}
				Element e = (Element) items.item(j);
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("sx", NoteDataSource.floatAttr(e, "sx"));
				item.put("sy", NoteDataSource.floatAttr(e, "sy"));
				item.put("ex", NoteDataSource.floatAttr(e, "ex"));
				item.put("ey", NoteDataSource.floatAttr(e, "ey"));
				item.put("penColor", NoteDataSource.intAttr(e, "color"));
				String time = e.getAttribute("time");
				// A missing time counts as 0; with notes at 1000 and 2500, datetime becomes 2500.
				// A non-numeric time throws NumberFormatException.
				newest = Math.max(newest, time.length() > 0 ? Long.parseLong(time) : 0);
				if ("tag".equals(e.getTagName())) {
					notes.add(item);
					continue;
				}
				// Kind 3 goes to lines, 5 to liberalLs with its points, 6 to links; every other
				// kind is filed under highLts.
				switch (NoteDataSource.intAttr(e, "kind")) {
				case 3:
					lines.add(item);
					break;
				case 5:
					item.put("liberalL", readLine(e));
					liberalLs.add(item);
					break;
				case 6:
					links.add(item);
					break;
				default:
					highLts.add(item);
					break;
				}
			}
			// Pages left without any note element are not listed.
			if (lines.isEmpty() && highLts.isEmpty() && liberalLs.isEmpty() && links.isEmpty()
					&& notes.isEmpty()) {
				continue;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pageNum", page.getAttribute("no"));
			// A missing or non-numeric type attribute makes Integer.valueOf throw.
			map.put("pageType", Integer.valueOf(page.getAttribute("type")));
			map.put("datetime", newest);
			map.put("haszoomimg", true);
			// The thumbnail scale fits the stored page width to 77: a width of 770 gives 0.1, and
			// Math.max keeps a missing width (0) from dividing by zero.
			map.put("zoomValue", 77f / Math.max(1, NoteDataSource.intAttr(page, "w")));
			map.put("lines", lines);
			map.put("highLts", highLts);
			map.put("liberalLs", liberalLs);
			map.put("links", links);
			map.put("notes", notes);
			list.add(map);
		}
	}

	private Element findPage(String pageNo, String pageType) {
		if (document == null) {
			return null;
		}
		// getElementsByTagName searches all descendants in document order; the first matching page
		// wins.
		NodeList pages = document.getDocumentElement().getElementsByTagName("page");
		for (int i = 0; i < pages.getLength(); i++) {
			Element page = (Element) pages.item(i);
			if (page.getAttribute("no").equals(pageNo)
					&& page.getAttribute("type").equals(pageType)) {
				return page;
			}
		}
		return null;
	}

	private static void remove(Element e) {
		if (e != null && e.getParentNode() != null) {
			Element page = (Element) e.getParentNode();
			page.removeChild(e);
			// A page left with no child nodes is removed as well, so emptied pages do not stay in
			// the file or show up in the note list.
			if (!page.hasChildNodes() && page.getParentNode() != null) {
				page.getParentNode().removeChild(page);
			}
		}
	}

	private static void setRect(Element e, float sx, float sy, float ex, float ey) {
		e.setAttribute("sx", String.valueOf(sx));
		e.setAttribute("sy", String.valueOf(sy));
		e.setAttribute("ex", String.valueOf(ex));
		e.setAttribute("ey", String.valueOf(ey));
	}

	private static void writeShape(Element e, NoteShapeView shape) {
		e.setAttribute("color", String.valueOf(shape.getColor()));
		e.setAttribute("width", String.valueOf(shape.getmPaintCurWidth()));
		LiberalLine line = shape.getmLiberalLine();
		if (line != null) {
			StringBuilder sb = new StringBuilder();
			for (PointF p : line.getPoints()) {
				// Points are stored as "x,y;" pairs: (1.5, 2) and (3, 4) become
				// "1.5,2.0;3.0,4.0;".
				sb.append(p.x).append(',').append(p.y).append(';');
			}
			e.setAttribute("points", sb.toString());
		}
		NoteLink link = shape.getmNoteLink();
		if (link != null) {
			e.setAttribute("linktype", String.valueOf(link.getLinkType()));
			e.setAttribute("url", link.getUrl() == null ? "" : link.getUrl());
			e.setAttribute("linkpagetype", String.valueOf(link.getPageType()));
			e.setAttribute("linkpageno", String.valueOf(link.getPageNo()));
		}
	}

	private static LiberalLine readLine(Element e) {
		LiberalLine line = new LiberalLine();
		// The trailing ";" leaves an empty last piece; that piece, and a missing points attribute,
		// split into one part and are skipped. A non-numeric coordinate throws
		// NumberFormatException.
		for (String pair : e.getAttribute("points").split(";")) {
			String[] xy = pair.split(",");
			if (xy.length == 2) {
				line.addPoint(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			}
		}
		return line;
	}

	private NoteLink readLink(Element e) {
		NoteLink link = new NoteLink(context);
		// The link gets the note view's handler; an absent url attribute comes back as "".
		link.setHandler(noteView.getmNoteHandler());
		link.setLinkType(NoteDataSource.intAttr(e, "linktype"));
		link.setUrl(e.getAttribute("url"));
		link.setPageType(NoteDataSource.intAttr(e, "linkpagetype"));
		link.setPageNo(NoteDataSource.intAttr(e, "linkpageno"));
		return link;
	}
}
