/*
 * Maps animation progress t to an elastic curve whose swing size is amplitude and whose wavelength
 * in t is period. getInterpolation uses in or out directly, or for INOUT runs in over the first
 * half and out over the second, each squeezed into half the range. Both halves pin t at or beyond
 * 0 and 1 to exactly 0 and 1, and treat an amplitude below 1 as 1.
 */
package com.elnoren.widget;

import android.view.animation.Interpolator;

/**
 * Elastic easing: the motion overshoots and springs back, with the given amplitude and period.
 */
public class ElasticInterpolator implements Interpolator {

	private final EasingType.Type type;
	private final float amplitude;
	private final float period;

	public ElasticInterpolator(EasingType.Type type, float amplitude, float period) {
		this.type = type;
		this.amplitude = amplitude;
		this.period = period;
	}

	@Override
	public float getInterpolation(float t) {
		if (type == EasingType.Type.IN) {
			return in(t);
		} else if (type == EasingType.Type.OUT) {
			return out(t);
		}
		return t < 0.5f ? in(t * 2) / 2 : 0.5f + out(t * 2 - 1) / 2;
	}

	/**
	 * The phase shift of the sine: with period 0.3 and amplitude 1, asin(1) is π/2, giving
	 * 0.3/(2π)·π/2 = 0.075, the same as period/4.
	 */
	private float shift() {
		return amplitude < 1 ? period / 4 : (float) (period / (2 * Math.PI) * Math.asin(1 / amplitude));
	}

	private float in(float t) {
		if (t <= 0 || t >= 1) {
			return t <= 0 ? 0 : 1;
		}
		float a = Math.max(1, amplitude);
		t -= 1;
		return (float) (-(a * Math.pow(2, 10 * t) * Math.sin((t - shift()) * (2 * Math.PI) / period)));
	}

	private float out(float t) {
		if (t <= 0 || t >= 1) {
			return t <= 0 ? 0 : 1;
		}
		float a = Math.max(1, amplitude);
		return (float) (a * Math.pow(2, -10 * t) * Math.sin((t - shift()) * (2 * Math.PI) / period) + 1);
	}
}
