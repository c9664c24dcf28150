package com.elnoren.reader.bitmap;

import java.util.Locale;

/**
 * The name of a page's file in a PDG book's folder: the page type's prefix (cov, bok, leg, fow,
 * !, att, bac; none for the body) and its number.
 */
public class PageNamer {

	private static final String[] PREFIXES = { "", "cov", "bok", "leg", "fow", "!", "", "att", "bac" };

	/** For example cov001.pdg for the cover, 000012.pdg for body page 12. */
	public static String getFileName(int pageType, int pageNo, int part) {
		String prefix = pageType >= 0 && pageType < PREFIXES.length ? PREFIXES[pageType] : "";
		return prefix.length() == 0 ? String.format(Locale.US, "%06d.pdg", pageNo)
				: String.format(Locale.US, "%s%03d.pdg", prefix, pageNo);
	}
}
