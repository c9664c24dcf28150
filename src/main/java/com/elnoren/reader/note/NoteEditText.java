/*
 * Draws the ruled lines first and then lets EditText draw the text over them.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text box of a tag note, drawn as ruled paper: a line under each row of text.
 */
public class NoteEditText extends EditText {

	private final Paint linePaint = new Paint();

	public NoteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
	}

	public void setLineColor(int color) {
		linePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineHeight = getLineHeight();
		if (lineHeight > 0) {
			// Rules fill the box even when there is little text, and follow the text past the
			// box's height; e.g. a 300-pixel box at 50 per line gives 6 rows, or 8 rows with 8
			// lines of text.
			int rows = Math.max(getLineCount(), getHeight() / lineHeight);
			int y = getPaddingTop() + lineHeight;
			for (int i = 0; i < rows; i++, y += lineHeight) {
				canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, linePaint);
			}
		}
		// Called after the rules, so the text lies on top of them.
		super.onDraw(canvas);
	}
}
