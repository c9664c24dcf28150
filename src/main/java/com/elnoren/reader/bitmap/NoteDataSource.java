/*
 * Stores the text highlights of a PDF book in an XML DOM and writes the whole file after every
 * change. Pages are found by their integer type and number; each holds note elements, and each
 * note holds box elements. saveHighlight and toInfo set mXmlParent and mXmlSelf on each
 * HighLightInfo, and updateHighlight and deleteHighLight use those links to edit the same
 * elements. The constructor registers this object on the view as its noteXmlParser. The
 * package-level static helpers for reading, writing and parsing attributes are shared with
 * NoteCallback.
 */
package com.elnoren.reader.bitmap;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;

import com.elnoren.reader.document.HighLightInfo;
import com.elnoren.reader.note.PdfNoteView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The text highlights and text notes of a PDF book, kept in an XML note file (bookId_txt.ann):
 * one page element per page, one note element per highlight with its boxes in the page image's
 * pixels. Every change is written back to the file at once.
 */
public class NoteDataSource {
	private static final String TAG = "NoteDataSource";

	private final Context context;
	private final PdfNoteView noteView;
	private final String bookId;
	private String bookFolder;
	private String userId;

	private File noteFile;
	private Document document;

	public NoteDataSource(Context context, PdfNoteView noteView, String bookId) {
		this.context = context;
		this.noteView = noteView;
		this.bookId = bookId;
		if (noteView != null) {
			// The view gets a reference back to this data source through noteXmlParser.
			noteView.noteXmlParser = this;
		}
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
		document = readDocument(noteFile, "notes");
		if (document == null) {
			return;
		}
		document.getDocumentElement().setAttribute("bookid", bookId == null ? "" : bookId);
	}

	/** The highlights of one page, in file order. */
	public List<HighLightInfo> getPageHighlights(int pageType, int pageNo) {
		// The list is empty when the page has no entry or nothing is loaded.
		List<HighLightInfo> list = new ArrayList<HighLightInfo>();
		Element page = findPage(pageType, pageNo);
		if (page != null) {
			NodeList notes = page.getElementsByTagName("note");
			for (int i = 0; i < notes.getLength(); i++) {
				// Each call builds new HighLightInfo objects, each bound to its page and note
				// elements.
				list.add(toInfo(page, (Element) notes.item(i)));
			}
		}
		return list;
	}

	/**
	 * One entry a page for the note list: pageNum (String), pageType (Integer), datetime (Long,
	 * the newest note) and t_HIGH, the page's highlights.
	 */
	public List<Map<String, Object>> getNotes() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (document == null) {
			return list;
		}
		NodeList pages = document.getDocumentElement().getElementsByTagName("page");
		for (int i = 0; i < pages.getLength(); i++) {
			Element page = (Element) pages.item(i);
			List<HighLightInfo> infos = new ArrayList<HighLightInfo>();
			long newest = 0;
			NodeList notes = page.getElementsByTagName("note");
			for (int j = 0; j < notes.getLength(); j++) {
				HighLightInfo info = toInfo(page, (Element) notes.item(j));
				newest = Math.max(newest, info.dateTime);
				infos.add(info);
			}
			// Pages whose notes have all gone are not listed.
			if (infos.isEmpty()) {
				continue;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pageNum", page.getAttribute("no"));
			map.put("pageType", Integer.valueOf(page.getAttribute("type")));
			map.put("datetime", newest);
			// Same thumbnail scale as the hand-drawn note list: 77 divided by the stored width,
			// with at least 1 as the divisor.
			map.put("zoomValue", 77f / Math.max(1, intAttr(page, "w")));
			map.put("t_HIGH", infos);
			list.add(map);
		}
		return list;
	}

	public void saveHighlight(HighLightInfo info, String pageNo, String pageType, String width,
			String height) {
		if (document == null) {
			return;
		}
		// Both strings must parse as integers or NumberFormatException is thrown. Matching is
		// numeric, so "012" finds page 12, but a new page stores the strings as given.
		Element page = findPage(Integer.parseInt(pageType), Integer.parseInt(pageNo));
		if (page == null) {
			page = document.createElement("page");
			page.setAttribute("no", pageNo);
			page.setAttribute("type", pageType);
			page.setAttribute("w", width);
			page.setAttribute("h", height);
			document.getDocumentElement().appendChild(page);
		}
		Element note = document.createElement("note");
		page.appendChild(note);
		// Binding the info to its elements is what lets updateHighlight and deleteHighLight find
		// this note later.
		info.mXmlParent = page;
		info.mXmlSelf = note;
		// A time already set on the info is kept; 0 is replaced with the current time.
		if (info.dateTime == 0) {
			info.dateTime = System.currentTimeMillis();
		}
		writeNote(note, info);
		save();
	}

	/** Writes back the colour, type and text of a highlight already in the file. */
	public void updateHighlight(HighLightInfo info) {
		// Only an info bound by saveHighlight or toInfo has an element to write to.
		if (info.mXmlSelf == null) {
			return;
		}
		writeNote(info.mXmlSelf, info);
		save();
	}

	public void deleteHighLight(Element parent, Element self) {
		// The removal is skipped unless self is still a child of parent, so deleting the same
		// highlight twice writes nothing.
		if (parent == null || self == null || self.getParentNode() != parent) {
			return;
		}
		parent.removeChild(self);
		// Only remaining note elements count; the page goes once its last highlight is gone.
		if (parent.getElementsByTagName("note").getLength() == 0
				&& parent.getParentNode() != null) {
			parent.getParentNode().removeChild(parent);
		}
		save();
	}

	public void clearNotes() {
		if (document == null) {
			return;
		}
		Element root = document.getDocumentElement();
		while (root.getFirstChild() != null) {
			root.removeChild(root.getFirstChild());
		}
		save();
	}

	private Element findPage(int pageType, int pageNo) {
		if (document == null) {
			return null;
		}
		NodeList pages = document.getDocumentElement().getElementsByTagName("page");
		for (int i = 0; i < pages.getLength(); i++) {
			Element page = (Element) pages.item(i);
			// Attributes are compared as numbers, and a missing attribute reads as 0.
			if (intAttr(page, "type") == pageType && intAttr(page, "no") == pageNo) {
				return page;
			}
		}
		return null;
	}

	private void writeNote(Element note, HighLightInfo info) {
		note.setAttribute("type", String.valueOf(info.noteType));
		note.setAttribute("color", String.valueOf(info.color));
		note.setAttribute("time", String.valueOf(info.dateTime));
		note.setAttribute("text", info.noteText == null ? "" : info.noteText);
		note.setAttribute("tip", info.tipText == null ? "" : info.tipText);
		// Old boxes are removed first, so repeated updates do not pile up duplicate boxes; a null
		// boxes array leaves the note with none.
		while (note.getFirstChild() != null) {
			note.removeChild(note.getFirstChild());
		}
		if (info.boxes != null) {
			for (RectF box : info.boxes) {
				Element e = document.createElement("box");
				e.setAttribute("l", String.valueOf(box.left));
				e.setAttribute("t", String.valueOf(box.top));
				e.setAttribute("r", String.valueOf(box.right));
				e.setAttribute("b", String.valueOf(box.bottom));
				note.appendChild(e);
			}
		}
	}

	private static HighLightInfo toInfo(Element page, Element note) {
		HighLightInfo info = new HighLightInfo();
		info.pageType = intAttr(page, "type");
		info.pageNo = intAttr(page, "no");
		info.imgWidth = intAttr(page, "w");
		info.imgHeight = intAttr(page, "h");
		info.noteType = intAttr(note, "type");
		info.color = intAttr(note, "color");
		// A missing time reads as 0; a non-numeric one throws NumberFormatException.
		info.dateTime = note.getAttribute("time").length() > 0
				? Long.parseLong(note.getAttribute("time")) : 0;
		info.noteText = note.getAttribute("text");
		info.tipText = note.getAttribute("tip");
		info.mXmlParent = page;
		info.mXmlSelf = note;
		NodeList boxes = note.getElementsByTagName("box");
		info.boxes = new RectF[boxes.getLength()];
		for (int i = 0; i < boxes.getLength(); i++) {
			Element e = (Element) boxes.item(i);
			info.boxes[i] = new RectF(floatAttr(e, "l"), floatAttr(e, "t"), floatAttr(e, "r"),
					floatAttr(e, "b"));
		}
		// The start comes from the first box's top-left and the end from the last box's
		// bottom-right; with no boxes these four fields are not set here.
		if (info.boxes.length > 0) {
			info.startX = info.boxes[0].left;
			info.startY = info.boxes[0].top;
			info.endX = info.boxes[info.boxes.length - 1].right;
			info.endY = info.boxes[info.boxes.length - 1].bottom;
		}
		return info;
	}

	private void save() {
		if (document != null && noteFile != null) {
			// A failed write is only logged by writeDocument and is not reported to the caller.
			writeDocument(document, noteFile);
		}
	}

	static int intAttr(Element e, String name) {
		String v = e.getAttribute(name);
		// getAttribute gives "" for an absent attribute, which reads as 0.
		if (v == null || v.length() == 0) {
			return 0;
		}
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException ex) {
			// Decimal text is truncated, so "12.7" gives 12; text that is not a number at all
			// throws NumberFormatException.
			return (int) Float.parseFloat(v);
		}
	}

	static float floatAttr(Element e, String name) {
		String v = e.getAttribute(name);
		// An empty value gives 0; any other non-numeric text throws NumberFormatException.
		return v == null || v.length() == 0 ? 0 : Float.parseFloat(v);
	}

	/**
	 * Reads an XML note file; a missing file gives an empty document, an existing file that cannot
	 * be read gives null.
	 */
	static Document readDocument(File file, String rootName) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// A missing or empty file is not parsed and falls through to a new document holding
			// only the rootName element.
			if (file.isFile() && file.length() > 0) {
				InputStream in = new FileInputStream(file);
				try {
					return factory.newDocumentBuilder().parse(in);
				} finally {
					in.close();
				}
			}
			Document doc = factory.newDocumentBuilder().newDocument();
			doc.appendChild(doc.createElement(rootName));
			return doc;
		} catch (Exception e) {
			Log.w(TAG, "cannot read " + file, e);
			// An existing file that fails to parse gives null, so callers skip their writes and
			// the file on disk stays as it was.
			if (file.isFile() && file.length() > 0) {
				return null;
			}
			// Any other failure falls back to an empty document; if even an empty document cannot
			// be built, IllegalStateException is thrown.
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.newDocument();
				doc.appendChild(doc.createElement(rootName));
				return doc;
			} catch (Exception e2) {
				throw new IllegalStateException(e2);
			}
		}
	}

	static boolean writeDocument(Document doc, File file) {
		try {
			File dir = file.getParentFile();
			// The result of mkdirs is not checked; if the folder is still missing, opening the
			// stream fails and false is returned.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			OutputStream out = new FileOutputStream(file);
			try {
				// Opening the stream truncates the file, so the whole document replaces the old
				// contents.
				transformer.transform(new DOMSource(doc), new StreamResult(out));
			} finally {
				out.close();
			}
			// True is returned only after the transform completes and the stream has been closed
			// without error.
			return true;
		} catch (Exception e) {
			Log.w(TAG, "cannot write " + file, e);
			return false;
		}
	}
}
