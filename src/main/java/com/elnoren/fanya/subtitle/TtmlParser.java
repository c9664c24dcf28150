/*
 * Parses a TTML document into DOM and turns its timed paragraphs or spans into Subtitle entries.
 * parseFile checks for the tt root, takes frameRate and tickRate from it, then passes each timed
 * element to add(). add() sums the begin times of the element's ancestors, resolves its begin and
 * its end or dur with time(), and collects its text with text(). frameRate and tickRate are
 * instance state read by time(), so they are set before any element is added.
 */
package com.elnoren.fanya.subtitle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Timed Text Markup Language (.ttml, DFXP): each timed &lt;p&gt; (or, in an untimed &lt;p&gt;, each
 * timed &lt;span&gt;) is a caption; &lt;br/&gt; breaks the line. begin/end/dur are clock times
 * (hh:mm:ss.fff or hh:mm:ss:ff) or offsets (1.5s, 200ms, 2m, 1h, 12f, 300t), counted from the
 * begin of the enclosing elements.
 */
public class TtmlParser {

	/**
	 * Group 4 is a decimal fraction of a second and group 5 a frame count; a sub-frame part after
	 * the frames is matched but not used.
	 */
	private static final Pattern CLOCK = Pattern.compile("(\\d+):(\\d{2}):(\\d{2})(?:(\\.\\d+)|:(\\d+)(?:\\.\\d+)?)?");
	private static final Pattern OFFSET = Pattern.compile("(\\d+(?:\\.\\d+)?)(h|ms|m|s|f|t)");

	/**
	 * Defaults used when the tt root has no frameRate or tickRate attribute; they scale frame
	 * counts and f and t offsets.
	 */
	private double frameRate = 30;
	private double tickRate = 1;

	public Subtitle parseFile(String fileName, InputStream is) throws IOException, FatalParsingException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Any external entity or DTD the file names is read as empty text instead of being
			// loaded.
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			doc = builder.parse(is);
		} catch (Exception e) {
			throw new FatalParsingException("not XML: " + fileName + ": " + e.getMessage());
		}
		Element root = doc.getDocumentElement();
		if (!"tt".equals(localName(root))) {
			throw new FatalParsingException("no <tt> root in " + fileName);
		}
		String rate = attribute(root, "frameRate");
		if (rate != null) {
			frameRate = Double.parseDouble(rate);
		}
		String ticks = attribute(root, "tickRate");
		if (ticks != null) {
			tickRate = Double.parseDouble(ticks);
		}
		Subtitle subtitle = new Subtitle(fileName);
		NodeList paragraphs = doc.getElementsByTagNameNS("*", "p");
		for (int i = 0; i < paragraphs.getLength(); i++) {
			Element p = (Element) paragraphs.item(i);
			if (attribute(p, "begin") != null) {
				add(subtitle, p);
			} else {
				NodeList spans = p.getElementsByTagNameNS("*", "span");
				for (int j = 0; j < spans.getLength(); j++) {
					if (attribute((Element) spans.item(j), "begin") != null) {
						add(subtitle, (Element) spans.item(j));
					}
				}
			}
		}
		return subtitle;
	}

	private void add(Subtitle subtitle, Element element) {
		long offset = 0;
		// Times are relative to every enclosing element, so the begin values of all ancestors up
		// to the root are summed.
		for (Node n = element.getParentNode(); n instanceof Element; n = n.getParentNode()) {
			String begin = attribute((Element) n, "begin");
			if (begin != null) {
				offset += time(begin);
			}
		}
		long begin = offset + time(attribute(element, "begin"));
		String end = attribute(element, "end");
		String dur = attribute(element, "dur");
		// end is counted from the same ancestor offset and dur from the element's own begin; with
		// neither, finish is -1 and the element is dropped below. For example, a div with
		// begin="10s" holding a p with begin="1.5s" dur="2s" gives 11500 to 13500 ms.
		long finish = end != null ? offset + time(end) : dur != null ? begin + time(dur) : -1;
		StringBuilder text = new StringBuilder();
		text(element, text);
		// text() has already turned each whitespace run into one space; this drops the spaces
		// around line breaks and at both ends.
		String value = text.toString().replaceAll("[ \\t\\r]*\\n[ \\t\\r]*", "\n").trim();
		if (finish >= begin && value.length() > 0) {
			subtitle.add(new SubtitleEntry(new SubtitleEntry.Time((int) begin), new SubtitleEntry.Time((int) finish), value));
		}
	}

	private static void text(Node node, StringBuilder text) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue().replaceAll("\\s+", " "));
			} else if (child instanceof Element) {
				if ("br".equals(localName(child))) {
					text.append('\n');
				} else {
					text(child, text);
				}
			}
		}
	}

	/** A time expression in milliseconds; 0 when it can't be read. */
	long time(String value) {
		value = value.trim();
		Matcher m = CLOCK.matcher(value);
		if (m.matches()) {
			double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
					+ Integer.parseInt(m.group(3));
			if (m.group(4) != null) {
				seconds += Double.parseDouble(m.group(4));
			} else if (m.group(5) != null) {
				// Frames become seconds through frameRate: "00:00:01:15" at 30 frames a second is
				// 1.5 s, or 1500 ms.
				seconds += Integer.parseInt(m.group(5)) / frameRate;
			}
			return Math.round(seconds * 1000);
		}
		m = OFFSET.matcher(value);
		if (m.matches()) {
			double count = Double.parseDouble(m.group(1));
			String metric = m.group(2);
			// For example, "12f" at 30 frames a second is 400 ms, and "300t" with tickRate 1 is
			// 300000 ms.
			double millis = metric.equals("h") ? count * 3600000 : metric.equals("m") ? count * 60000
					: metric.equals("s") ? count * 1000 : metric.equals("ms") ? count
					: metric.equals("f") ? count * 1000 / frameRate : count * 1000 / tickRate;
			return Math.round(millis);
		}
		// Unreadable values count as 0, so an unreadable begin falls at the start of the enclosing
		// elements.
		return 0;
	}

	private static String localName(Node node) {
		// getLocalName is null for nodes made without namespace support, and the plain node name
		// is used then.
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	/** An attribute by its local name, whatever its namespace. */
	private static String attribute(Element element, String name) {
		for (int i = 0; i < element.getAttributes().getLength(); i++) {
			Node a = element.getAttributes().item(i);
			// Matches on the local name only, so both a prefixed tts:frameRate and a plain begin
			// are found; the first match in the attribute map wins.
			if (name.equals(localName(a))) {
				return a.getNodeValue();
			}
		}
		return null;
	}
}
