package com.elnoren.bookshelf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView2 extends ImageView {

	private final RectF bounds = new RectF();
	@SuppressWarnings("FieldCanBeLocal")
	private final Paint maskPaint;
	@SuppressWarnings("FieldCanBeLocal")
	private final Paint layerPaint;
	private float radius = 8.0f;


	public RoundedImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint = new Paint();
		layerPaint = new Paint();

		initPaints();
	}

	public RoundedImageView2(Context context) {
		super(context);
		maskPaint = new Paint();
		layerPaint = new Paint();

		initPaints();
	}

	private void initPaints() {
		maskPaint.setAntiAlias(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		layerPaint.setAntiAlias(true);
		layerPaint.setColor(0xffffffff);

		final float density = getResources().getDisplayMetrics().density;

		// The default radius of 8 becomes 8dp, for example 16px at density 2; setRectAdius takes
		// raw pixels without this scaling.
		radius *= density;
	}

	public void setRectAdius(float radius) {
		this.radius = radius;
		invalidate();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final int width = getWidth();
		final int height = getHeight();
		bounds.set(0, 0, width, height);
	}
	
	

	@Override
	public void draw(Canvas canvas) {
		canvas.saveLayer(bounds, layerPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(bounds, radius, radius, layerPaint);
		canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restore();
	}

}
