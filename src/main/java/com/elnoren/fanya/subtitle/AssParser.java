/*
 * Reads an ASS/SSA stream line by line as UTF-8 and adds one entry for each usable Dialogue line
 * of the [Events] section. Each Dialogue line is split against the current field order, its times
 * are read by time() and its text is cleaned by text().
 */
package com.elnoren.fanya.subtitle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * Advanced SubStation Alpha / SubStation Alpha (.ass, .ssa): the "Dialogue:" lines of the [Events]
 * section, read in the field order its "Format:" line gives (Text is the last field and may hold
 * commas). Times are H:MM:SS.cc; override blocks {...} are dropped, \N and \n break the line.
 */
public class AssParser {

	public Subtitle parseFile(String fileName, InputStream is) throws IOException, FatalParsingException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		Subtitle subtitle = new Subtitle(fileName);
		// Field order used until a Format line in [Events] replaces it.
		List<String> format = Arrays.asList("layer", "start", "end", "style", "name", "marginl", "marginr",
				"marginv", "effect", "text");
		boolean inEvents = false;
		boolean header = false;
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.replace("\uFEFF", "").trim();
			if (line.startsWith("[")) {
				// header stays true once [Script Info] is seen; inEvents is true only until the
				// next section header.
				header |= line.equalsIgnoreCase("[Script Info]");
				inEvents = line.equalsIgnoreCase("[Events]");
			} else if (inEvents && line.regionMatches(true, 0, "Format:", 0, 7)) {
				String[] names = line.substring(7).split(",");
				for (int i = 0; i < names.length; i++) {
					names[i] = names[i].trim().toLowerCase();
				}
				format = Arrays.asList(names);
			} else if (inEvents && line.regionMatches(true, 0, "Dialogue:", 0, 9)) {
				// The split limit is the number of fields, so commas inside the last field stay in
				// it. With the default order, "0,0:00:01.00,0:00:02.50,Default,,0,0,0,,Hi, there"
				// gives the text "Hi, there".
				String[] fields = line.substring(9).split(",", format.size());
				int start = format.indexOf("start"), end = format.indexOf("end"), text = format.indexOf("text");
				// Skips lines with too few fields, and any line when the Format lacks start, end
				// or text.
				if (fields.length < format.size() || start < 0 || end < 0 || text < 0) {
					continue;
				}
				SubtitleEntry.Time from = time(fields[start].trim()), to = time(fields[end].trim());
				if (from != null && to != null) {
					subtitle.add(new SubtitleEntry(from, to, text(fields[text])));
				}
			}
		}
		// A file with [Script Info] but no usable dialogue still returns an empty Subtitle.
		if (!header && subtitle.captions.isEmpty()) {
			throw new FatalParsingException("no [Script Info] or dialogue in " + fileName);
		}
		return subtitle;
	}

	private static SubtitleEntry.Time time(String value) {
		String[] hms = value.split(":");
		if (hms.length != 3) {
			return null;
		}
		try {
			String[] sec = hms[2].split("\\.");
			// The fraction is padded and cut to milliseconds: "0:00:02.50" gives seconds "02" and
			// fraction "500", which Time.of turns into 2500 ms.
			String frac = sec.length > 1 ? (sec[1] + "000").substring(0, 3) : "0";
			return SubtitleEntry.Time.of(Integer.parseInt(hms[0]), Integer.parseInt(hms[1]),
					Integer.parseInt(sec[0]), Integer.parseInt(frac));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String text(String raw) {
		return raw.replaceAll("\\{[^}]*\\}", "").replace("\\N", "\n").replace("\\n", "\n")
				.replace("\\h", " ").trim();
	}
}
