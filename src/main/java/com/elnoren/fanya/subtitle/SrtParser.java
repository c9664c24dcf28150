/*
 * Reads an SRT stream as UTF-8 into a Subtitle, with one entry per time line holding the text
 * lines that follow it. An entry stays open until the next time line, a blank line or the end of
 * input; then finish() stores its joined text. Lines seen while no entry is open, such as block
 * numbers, are ignored.
 */
package com.elnoren.fanya.subtitle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** SubRip (.srt): numbered blocks of "00:00:01,000 --> 00:00:02,500" and text lines, ended by a blank line. */
public class SrtParser {

	private static final Pattern TIMES = Pattern.compile(
			"(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");
	/**
	 * Strips markup such as <i> or </font>, and {\an8}-style override blocks, from text lines.
	 */
	private static final Pattern TAG = Pattern.compile("</?[a-zA-Z][^>]*>|\\{\\\\[^}]*\\}");

	public Subtitle parseFile(String fileName, InputStream is) throws IOException, FatalParsingException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		Subtitle subtitle = new Subtitle(fileName);
		SubtitleEntry entry = null;
		StringBuilder text = new StringBuilder();
		boolean anyTime = false;
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.replace("\uFEFF", "").trim();
			Matcher m = TIMES.matcher(line);
			if (m.find()) {
				// A new time line closes the previous entry even when no blank line comes before
				// it.
				finish(subtitle, entry, text);
				entry = new SubtitleEntry(time(m, 1), time(m, 5), null);
				text.setLength(0);
				anyTime = true;
			} else if (line.length() == 0) {
				finish(subtitle, entry, text);
				entry = null;
				text.setLength(0);
			} else if (entry != null) {
				if (text.length() > 0) {
					text.append('\n');
				}
				text.append(TAG.matcher(line).replaceAll(""));
			}
		}
		finish(subtitle, entry, text);
		// Input with no time line at all is treated as not being SRT; a file whose entries all
		// lack text returns an empty Subtitle instead.
		if (!anyTime) {
			throw new FatalParsingException("no SRT time line in " + fileName);
		}
		return subtitle;
	}

	private static SubtitleEntry.Time time(Matcher m, int group) {
		String ms = m.group(group + 3);
		// Milliseconds are padded on the right, so "00:00:01,5" gives 500 ms, and 1500 ms in all.
		while (ms.length() < 3) {
			ms += "0";
		}
		return SubtitleEntry.Time.of(Integer.parseInt(m.group(group)), Integer.parseInt(m.group(group + 1)),
				Integer.parseInt(m.group(group + 2)), Integer.parseInt(ms));
	}

	private static void finish(Subtitle subtitle, SubtitleEntry entry, StringBuilder text) {
		// Entries without text lines are dropped.
		if (entry != null && text.length() > 0) {
			entry.text = text.toString();
			subtitle.add(entry);
		}
	}
}
