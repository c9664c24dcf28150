/*
 * Turns @-mentions in chat text into colored clickable spans: parseAtSpannable decodes the JSON
 * list of AtToInfo, copies the text into a builder, and applyAtSpans rewrites that builder in
 * place.
 */
package com.elnoren.mobile.chat.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.elnoren.mobile.group.AtToInfo;
import com.gartetor.common.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理@
 */
public class AtSpanHelper {
	/**
	 * 按name去重后，将各显示名替换为可点击的@标签
	 */
	public static void applyAtSpans(SpannableStringBuilder builder, List<AtToInfo> atToInfoList, int color) {
		// Keeps the first AtToInfo per name, so names A, B, A leave A, B.
		List<AtToInfo> list = new ArrayList<>();
		for (AtToInfo at : atToInfoList) {
			boolean match = false;
			for (AtToInfo another : list) {
				if (at.getName().equals(another.getName())) {
					match = true;
				}
			}
			if (!match) {
				list.add(at);
			}
		}
		for (AtToInfo at : list) {
			String displayNames[] = at.getDisplayNames();
			// displayNames[0] is never searched. A hit on index 1 becomes "@" + name + "：", while
			// hits on later indices keep their text but still get the span.
			for (int i = 1; i < displayNames.length; i++) {
				String displayName = displayNames[i];
				for (int j = 0; j < builder.length();) {
					int index = builder.toString().indexOf(displayName, j);
					if (index < 0) {
						j += 1;
					} else {
						String str = displayName;
						if (i == 1) {
							str = "@" + at.getName() + "：";
						}
						builder.replace(index, index + displayName.length(), str);
						builder.setSpan(new ColorClickableSpan(color), index, index + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						j = index + str.length() - 1;
						// Only the first occurrence of each display name is replaced; e.g. name
						// Tom found at 5 becomes "@Tom：" with the span over 5 to 10.
						break;
					}
				}
			}
		}
	}

	/**
	 * 从给定的字符串中解析多个@标签，返回整个@解析后的Spannable。
	 * @param sourceSpan 原始的Spannable
	 * @param atText @内容的json字符串
	 * @param color  色值
	 * @return 返回整个@解析后的Spannable
	 */
	public static Spannable parseAtSpannable(Spannable sourceSpan, String atText, int color) {
		Type type = new AtToInfoListToken().getType();
		ArrayList<AtToInfo> atToInfoList = JsonParser.getInstance().fromJson(atText, type);
		SpannableStringBuilder builder = new SpannableStringBuilder(sourceSpan);
		applyAtSpans(builder, atToInfoList, color);
		return builder;
	}
}
