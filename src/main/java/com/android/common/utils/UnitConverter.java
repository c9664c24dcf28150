package com.android.common.utils;

import android.content.Context;

public final class UnitConverter {

	private UnitConverter() {
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
