package com.elnoren.bookshelf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LoadingStateDrawable extends Drawable {
    private boolean loading = false;
    private boolean paused;
	
	private Bitmap cover;

	private String title;
	private String subtitle;
	private Context context;
	
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private boolean recentMode = false;


	private int intrinsicHeight = 194;

	private int intrinsicWidth = 200;

	
	public LoadingStateDrawable(Context ctx,boolean recentMode) {
		super();	
		context = ctx;
		this.recentMode = recentMode;
	}

	public void setBookInfo(String title, String subtitle, Bitmap cover) {		
		this.title = title;
		this.subtitle = subtitle;
		this.cover = cover;
	}
	
	@Override
	public void draw(Canvas canvas) {
		int width = intrinsicWidth;
		// Needs a cover from setBookInfo before the first draw; it is placed at (5, 35) beneath
		// the overlays.
		canvas.drawBitmap(cover, 5, 35, paint);

		// The shared paint is recolored on every draw; setColor also resets alpha, which is why
		// setAlpha(218) follows it and why the later white setColor makes the text opaque.
		paint.setColor(Color.rgb(28, 84, 133));
		paint.setAlpha(218);
		
		if(recentMode){
			// Recent mode shades only the band from y 110 to 150 and ignores the loading and
			// paused flags.
			canvas.drawRect(new Rect(5, 35+75, width-15, 150), paint);
			paint.setColor(Color.rgb(255, 255, 255));
			paint.setTextSize(20);
			canvas.drawText("最近观看", 60, 150-12, paint);
		}else{		
			// Otherwise the whole area from y 35 to 150 is shaded only while loading or paused,
			// and loading takes precedence for the label.
			if(loading || paused)
			{
				canvas.drawRect(new Rect(5, 35, width-15, 150), paint);
				paint.setColor(Color.rgb(255, 255, 255));
				paint.setTextSize(20);
				if(loading)
					canvas.drawText("正在载入....", 50, 150-50, paint);
				else
					canvas.drawText("暂停....", 50, 150-50, paint);
			}
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getIntrinsicHeight() {
		return intrinsicHeight;
	}

	@Override
	public int getIntrinsicWidth() {
		return intrinsicWidth;
	}
	
	public boolean isLoading() {
		return loading;
	}
	
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}


}
