/*
 * Formats a count for display, switching to units of 万 from 10000 upward.
 */
package com.elnoren.mobile.group;

public class CountFormatter {
	public static String formatCount(int count) {
		String formatted;

		if (count < 10000) {
			formatted = "" + count;
		} else {
			// Integer division truncates, so 12999 gives 12 and shows as "1.2万". 20000 gives 20,
			// which divides by 10 evenly and shows as "2万" with no decimal.
			int magnitude = count / 1000;
			formatted = magnitude % 10 == 0 ? magnitude / 10 + "万" : magnitude
					/ 10.0 + "万";
		}

		return formatted;
	}

}
