package com.elnoren.reader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A free-hand line: the points the pen went through, in page coordinates.
 */
public class LiberalLine {

	private final List<PointF> points = new ArrayList<PointF>();

	public void addPoint(float x, float y) {
		points.add(new PointF(x, y));
	}

	public List<PointF> getPoints() {
		return points;
	}

	public void offset(float dx, float dy) {
		for (PointF p : points) {
			p.offset(dx, dy);
		}
	}

	/** Draws the given points (this line's when null) scaled by zoom. */
	public void draw(Canvas canvas, Paint paint, List<PointF> pts, float zoom) {
		drawPath(canvas, paint, pts, 0, 0, zoom);
	}

	/**
	 * Draws the line inside its own shape view: points are moved so that the line's top-left
	 * corner sits at (padding, padding).
	 */
	public void draw(Canvas canvas, Paint paint, List<PointF> pts, int padding, float zoom) {
		if (pts == null) {
			pts = points;
		}
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
		for (PointF p : pts) {
			minX = Math.min(minX, p.x);
			minY = Math.min(minY, p.y);
		}
		drawPath(canvas, paint, pts, padding - minX * zoom, padding - minY * zoom, zoom);
	}

	private void drawPath(Canvas canvas, Paint paint, List<PointF> pts, float dx, float dy,
			float zoom) {
		if (pts == null) {
			pts = points;
		}
		if (pts.isEmpty()) {
			return;
		}
		Path path = new Path();
		PointF first = pts.get(0);
		path.moveTo(first.x * zoom + dx, first.y * zoom + dy);
		for (int i = 1; i < pts.size(); i++) {
			PointF p = pts.get(i);
			path.lineTo(p.x * zoom + dx, p.y * zoom + dy);
		}
		canvas.drawPath(path, paint);
	}
}
