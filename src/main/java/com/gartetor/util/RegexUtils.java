/*
 * Regex checks for user text: whole-string validators for email, mobile number and ISBN,
 * first-match extractors for ISBNs and URLs, and an @-mention scanner returning start-to-end
 * offsets.
 */
package com.gartetor.util;

import android.util.SparseIntArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {

	/**
	 * Matches http, https or ftp in any case, then :// and a run of ASCII URL characters. The
	 * match stops at whitespace, double quotes, angle brackets or any non-ASCII char such as a
	 * full-width comma.
	 */
	public static final Pattern urlPattern = Pattern
			.compile(
					"((https?|ftp)(:\\/\\/[-_.!~*\\'()a-zA-Z0-9;\\/?:\\@&=+\\$,%#]+))",
					Pattern.CASE_INSENSITIVE);

	/**
	 * 验证是否是email
	 * 
	 * @param targetText
	 * @return
	 */
	public static boolean isEmail(String targetText) {

		if (targetText == null) {
			return false;
		}
		String regex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
		return Pattern.matches(regex, targetText);
	}

	/**
	 * 验证是否是手机号
	 * 
	 * @param targetText
	 * @return
	 */
	public static boolean isMobile(String targetText) {
		if (targetText == null) {
			return false;
		}
		// Exactly 11 digits with a leading 1, so spaces, dashes or a + prefix fail.
		String regex = "^(1)\\d{10}$";
		return Pattern.matches(regex, targetText);
	}

	/**
	 * 验证是否是ISBN
	 * 
	 * @param targetText
	 * @return
	 */
	public static boolean isIsbn(String targetText) {
		boolean isbn = false;
		if (!StringUtils3.isEmpty(targetText)) {
			// Accepts hyphen-optional digit groups ending in a digit or uppercase X. For example,
			// 978-7-111-12345-6 matches, and so does any plain run of 5 to 27 digits.
			String regex = "(\\d){1,5}(-?(\\d){1,7}){3}-?(\\d|X)";
			isbn = Pattern.matches(regex, targetText);
		}
		return isbn;
	}

	/**
	 * 抽取ISBN
	 * 
	 * @param targetText
	 * @return
	 */
	public static String extractIsbn(String targetText) {
		String isbn = null;
		if (!StringUtils3.isEmpty(targetText)) {
			String regex = "(\\d){1,5}(-?(\\d){1,7}){3}-?(\\d|X)";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(targetText);
			if (matcher.find()) {
				isbn = matcher.group();
			}
		}
		return isbn;
	}

	/**
	 * 是否含有URL
	 * 
	 * @param targetText
	 * @return
	 */
	public static boolean containsUrl(String targetText) {
		boolean containsUrl = false;
		if (!StringUtils3.isEmpty(targetText)) {
			Matcher m = urlPattern.matcher(targetText);
			containsUrl = m.find();
		}
		return containsUrl;
	}

	/**
	 * 抽取URL
	 * 
	 * @param targetText
	 * @return
	 */
	public static String extractUrl(String targetText) {
		String url = null;
		if (!StringUtils3.isEmpty(targetText)) {
			Matcher m = urlPattern.matcher(targetText);
			if (m.find()) {
				url = m.group();
			}
		}
		return url;
	}

	/**
	 * 抽取@
	 * 
	 * @param targetText
	 * @return
	 */
	public static SparseIntArray findMentions(String targetText) {
		SparseIntArray result = null;
		if (!StringUtils3.isEmpty(targetText)) {
			result = new SparseIntArray();
			// The key is the match start and the value its exclusive end, with trailing spaces, +
			// and ASCII or full-width commas included. In "hi @tom, ok" the entry is 3 → 9. \w is
			// ASCII-only, so @ before Chinese characters finds nothing.
			Pattern pattern = Pattern.compile("@+\\w+[\\s+,，]*");
			Matcher matcher = pattern.matcher(targetText);
			while (matcher.find()) {
				result.put(matcher.start(), matcher.end());
			}
		}
		return result;
	}

	/**
	 * 抽取@
	 * 
	 * @param cs
	 * @return
	 */
	public static SparseIntArray findMentions(CharSequence cs) {
		SparseIntArray result = null;
		if (cs != null) {
			result = new SparseIntArray();
			Pattern pattern = Pattern.compile("@+\\w+[\\s+,，]*");
			Matcher matcher = pattern.matcher(cs);
			while (matcher.find()) {
				result.put(matcher.start(), matcher.end());
			}
		}
		return result;
	}

	public static boolean isPhoneNumber(String targetText) {
		return isMobile(targetText);
	}

	public static SparseIntArray findHighlightRanges(String targetText) {
		return findMentions(targetText);
	}
}
