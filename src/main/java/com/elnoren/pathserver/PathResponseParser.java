/*
 * A SAX handler that gathers each element's text in a buffer and, at the element's end, stores it
 * trimmed into one PathResponse when the element's name matches a known field, ignoring case.
 * Unknown elements, the Response wrapper among them, are skipped. getResponse returns the filled
 * object once parsing is done.
 */
package com.elnoren.pathserver;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the path server's XML answer: a Response element whose child elements hold the book's
 * fields (SSID, BookName, Author, Publisher, PublishDate, Pages, BookUrl, PdzUrl, MediaType,
 * BookAuth, ErrorCode, ErrorMsg).
 */
public class PathResponseParser extends DefaultHandler {

	private final PathResponse response = new PathResponse();
	private final StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing at each start drops text that came before a child element, so a field gets only
		// its own text.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// A parser may deliver one element's text in several chunks, so they are appended.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// localName is empty when the parser is not namespace-aware, so the qualified name is used
		// instead.
		String name = localName.length() > 0 ? localName : qName;
		String value = text.toString().trim();
		if ("SSID".equalsIgnoreCase(name)) {
			response.setSSId(value);
		} else if ("BookName".equalsIgnoreCase(name)) {
			response.setBookName(value);
		} else if ("Author".equalsIgnoreCase(name)) {
			response.setAuthor(value);
		} else if ("Publisher".equalsIgnoreCase(name)) {
			response.setPublisher(value);
		} else if ("PublishDate".equalsIgnoreCase(name)) {
			response.setPublishDate(value);
		} else if ("Pages".equalsIgnoreCase(name)) {
			response.setPages(toInt(value));
		} else if ("BookUrl".equalsIgnoreCase(name)) {
			response.setBookUrl(value);
		} else if ("PdzUrl".equalsIgnoreCase(name)) {
			response.setPdzUrl(value);
		} else if ("MediaType".equalsIgnoreCase(name)) {
			response.setMediaType(value);
		} else if ("BookAuth".equalsIgnoreCase(name)) {
			response.setBookAuth(value);
		} else if ("ErrorCode".equalsIgnoreCase(name)) {
			response.setErrorCode(toInt(value));
		} else if ("ErrorMsg".equalsIgnoreCase(name)) {
			response.setErrorMsg(value);
		}
		text.setLength(0);
	}

	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			// E.g. "12a" or an empty value gives 0.
			return 0;
		}
	}

	public PathResponse getResponse() {
		return response;
	}
}
