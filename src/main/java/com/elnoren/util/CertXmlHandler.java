package com.elnoren.util;

import com.elnoren.document.bookCert;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a book certificate: the text of its BookKey element is the key of the book.
 */
public class CertXmlHandler extends DefaultHandler {
	private final bookCert cert = new bookCert();
	private StringBuilder text;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text = "BookKey".equalsIgnoreCase(localName.length() > 0 ? localName : qName)
				? new StringBuilder() : null;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (text != null) {
			cert.setBookKey(text.toString().trim());
			text = null;
		}
	}

	public bookCert getCert() {
		return cert;
	}
}
