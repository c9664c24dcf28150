package com.elnoren.fanya.subtitle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;

/**
 * EBU subtitling data exchange format (.stl): a 1024-byte General Subtitle Information block, whose
 * disk format code "STL25.01" or "STL30.01" gives the frames a second, then 128-byte Text and Timing
 * Information blocks: subtitle number (bytes 1-2), extension block number (3; 0xFF on the last block
 * of a subtitle), time code in and out (5-8, 9-12: hours, minutes, seconds, frames), comment flag
 * (15) and a 112-byte text field in which 0x8A breaks the line and 0x8F fills the rest.
 */
public class StlParser {

	private static final int GSI_SIZE = 1024;
	private static final int TTI_SIZE = 128;
	/** The combining marks of ISO 6937's diacritic bytes 0xC1 to 0xCF (a space where none). */
	private static final String MARKS = "\u0300\u0301\u0302\u0303\u0304\u0306\u0307\u0308 \u030a\u0327 \u030b\u0328\u030c";

	public Subtitle parseFile(String fileName, InputStream is) throws IOException, FatalParsingException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = is.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		byte[] data = out.toByteArray();
		String dfc = data.length >= GSI_SIZE ? new String(data, 3, 8, "ISO-8859-1") : "";
		if (!dfc.startsWith("STL") || !dfc.endsWith(".01")) {
			throw new FatalParsingException("no EBU STL disk format code in " + fileName);
		}
		int fps;
		try {
			fps = Integer.parseInt(dfc.substring(3, 5));
		} catch (NumberFormatException e) {
			throw new FatalParsingException("bad frame rate " + dfc + " in " + fileName);
		}
		Subtitle subtitle = new Subtitle(fileName);
		StringBuilder text = new StringBuilder();
		for (int at = GSI_SIZE; at + TTI_SIZE <= data.length; at += TTI_SIZE) {
			int ebn = data[at + 3] & 0xff;
			boolean comment = data[at + 15] == 1;
			if (ebn == 0xfe || comment) {
				continue; // user data or a comment
			}
			text(data, at + 16, text);
			if (ebn == 0xff) {
				// The times of the last block of a subtitle stand for the whole subtitle.
				SubtitleEntry.Time in = time(data, at + 5, fps), out2 = time(data, at + 9, fps);
				String value = text.toString().replaceAll(" *\n *", "\n").trim();
				if (value.length() > 0) {
					subtitle.add(new SubtitleEntry(in, out2, value));
				}
				text.setLength(0);
			}
		}
		return subtitle;
	}

	private static SubtitleEntry.Time time(byte[] data, int at, int fps) {
		return SubtitleEntry.Time.of(data[at], data[at + 1], data[at + 2], data[at + 3] * 1000 / fps);
	}

	private static void text(byte[] data, int at, StringBuilder text) {
		for (int i = at; i < at + 112; i++) {
			int c = data[i] & 0xff;
			if (c == 0x8f) {
				break;
			} else if (c == 0x8a) {
				text.append('\n');
			} else if (c >= 0x20 && c < 0x7f) {
				text.append((char) c);
			} else if (c == 0xa0) {
				text.append(' ');
			} else if (c >= 0xc1 && c <= 0xcf && MARKS.charAt(c - 0xc1) != ' ' && i + 1 < at + 112) {
				// ISO 6937 sends a diacritic before the letter it goes on.
				int letter = data[++i] & 0xff;
				if (letter >= 0x20 && letter < 0x7f) {
					text.append(Normalizer.normalize("" + (char) letter + MARKS.charAt(c - 0xc1), Normalizer.Form.NFC));
				}
			} else if (c < 0x20 && text.length() > 0 && text.charAt(text.length() - 1) != ' ') {
				text.append(' '); // teletext colour codes take a space
			}
		}
	}
}
