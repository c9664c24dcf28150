package com.elnoren.bookshelf.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.elnoren.bookshelf.R;
import com.gartetor.util.DisplayUtils;

public class CircularProgressBar extends ProgressBar {

	private int size; // 圆形进度的大小（直径）
	private RectF arcBounds; // 圆形进度的弧形边界信息
	private Paint backgroundPaint; // 背景画笔
	private Paint progressPaint; // 前景画笔

	private int strokeWidth; // 进度描边的宽度
	private int radius; // 背景圆的半径

	private Paint textPaint; // 进度文字画笔
	private Rect textBounds = new Rect(); // 进度文字信息
	private int textSize = 6; // 进度文字大小

	private Context context;

	private float progress;
	private float displayProgress;
	private boolean loading;

	private boolean useDecimal;

	private Bitmap pauseBitmap;

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initResources(context);
	}

	public CircularProgressBar(Context context) {
		super(context);

		initResources(context);
	}

	private void initResources(Context context) {
		this.context = context;

		setBackgroundColor(Color.TRANSPARENT);
		
		Resources res = context.getResources();
		pauseBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_book_shlef_progress_pause);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Draws in a square whose side is the smaller view dimension, starting at the top-left
		// corner; a non-positive size falls back to 40dp.
		size = Math.min(w, h);
		if (size <= 0)
			size = DisplayUtils.dpToPx(context, 40);

		// Rounded down to even so size / 2 is exact; an 81x100 view gives size 80 and center 40.
		if (size % 2 != 0)
			size--;

		strokeWidth = DisplayUtils.dpToPx(context, 1);
		// The radius and arc bounds are inset by the stroke width so the arc stays inside the
		// square; with a 2px stroke and size 80, the disc radius is 38 and the arc box spans 2 to
		// 78.
		radius = (size / 2) - strokeWidth;

		arcBounds = new RectF(0 + strokeWidth, 0 + strokeWidth, size
				- strokeWidth, size - strokeWidth);

		initPaints();
	}

	private void initPaints() {
		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setARGB(128, 0, 0, 0);
		backgroundPaint.setStyle(Paint.Style.FILL);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(Color.WHITE);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		// textSize is converted from sp to pixels once with spToPx. setTextSize does not rebuild
		// the paint, so a change takes effect only at the next size change.
		textPaint.setTextSize(DisplayUtils.spToPx(context,
				textSize));
		textPaint.setTextAlign(Align.LEFT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawColor(Color.TRANSPARENT);

		canvas.drawCircle(size / 2, size / 2, radius, backgroundPaint);
		// Starts at -90 degrees (twelve o'clock) and sweeps clockwise; 25 percent gives 90 degrees
		// and 100 a full circle.
		canvas.drawArc(arcBounds, -90, 3.6f * displayProgress, false,
				progressPaint);

		if (!isLoading()) {
			// Shown whenever loading is false, whatever the progress.
			canvas.drawBitmap(pauseBitmap,
					(size - pauseBitmap.getWidth()) / 2, (size - pauseBitmap.getHeight()) / 2,
					null);
		} else {
			String strProgress = useDecimal ? (displayProgress + "%")
					: ((int) displayProgress + "%");

			// 文字居中
			textPaint.getTextBounds(strProgress, 0, strProgress.length(), textBounds);
			// x centers the text horizontally, and y puts the baseline half the text height below
			// the middle; size 80 with text 14 high gives a baseline at 47.
			canvas.drawText(strProgress, (size - textBounds.width()) / 2,
					(size + textBounds.height()) / 2, textPaint);
		}
	}

	@Override
	public int getProgress() {
		return (int) progress;
	}

	/**
	 * progress keeps the raw value for getProgress, which truncates it; displayProgress is what
	 * gets drawn, cut to a whole number unless useDecimal is set and clamped to 0..100, so 42.7
	 * shows 42% and 120 shows 100%.
	 */
	public void setProgress(float p) {
		progress = p;

		displayProgress = useDecimal ? p : (int) p;

		// 进度显示校正
		if (displayProgress < 0)
			displayProgress = 0;
		else if (displayProgress > 100)
			displayProgress = 100;

		invalidate();
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;

		invalidate();
	}

	public boolean isUseDecimal() {
		return useDecimal;
	}

	/**
	 * Only changes the text format; displayProgress is not recomputed, so a truncated value stays
	 * whole until the next setProgress.
	 */
	public void setUseDecimal(boolean useDecimal) {
		this.useDecimal = useDecimal;

		invalidate();
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;

		invalidate();
	}
}
