/*
 * Draws an ON/OFF switch by copying a sliding window out of one prebuilt bitmap. The constructors
 * convert the dp sizes to pixels and paint both states and the thumb into buffer once. onDraw
 * picks a horizontal offset from checked, dragging and thumbX and copies the matching slice into
 * the visible track. onTouchEvent moves thumbX while a finger is down and decides the new state on
 * release; only that path notifies the listener, while setChecked changes state silently.
 */
package com.elnoren.mobile.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gartetor.util.DisplayUtils;

public class SlipButton extends View {
	public boolean checked = false;
	private boolean dragging = false;
	/**
	 * setChecked(true) raises this, and the next onDraw clears it after putting thumbX just past
	 * the middle of the track.
	 */
	public boolean syncPending = false;// 同步状态，false表示初始状态
	private OnCheckChangeListener listener;
	private Rect trackRect;// 本控件的区域
	private Rect thumbRect;// 拖块区域
	private Rect offRect;// 按钮关闭状态背景
	private Rect bitmapRect;// 背景图中的取样区域
	private Rect srcRect;
	private Bitmap buffer;// 预先绘制好两种状态的背景图
	private int offTextX;// 关闭状态的"off"字样坐标
	private int height;// 高度
	private int textWidth;// 文字区域宽度
	private int thumbWidth;// 拖块宽度
	private int trackWidth;// 背景图总宽度
	private int textSize;// 字体大小

	public void setChecked(boolean checked) {
		if (checked) {
			syncPending = true;
			this.checked = true;
			thumbX = trackRect.width() / 2 + 2;
		} else {
			syncPending = false;
			this.checked = false;
			thumbX = 0;
		}
		invalidate();
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Only the private flag below changes and super is not called, so onTouchEvent returns false
	 * while the View's own enabled state stays as it was.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			this.enabled = true;
		} else {
			this.enabled = false;
		}
	}

	private boolean enabled = true;

	public SlipButton(Context context) {
		super(context);
		initDimensions();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDimensions();
	}

	private void initDimensions() {
		offTextX = DisplayUtils.dpToPx(getContext(), thumbOffsetDp);
		height = DisplayUtils.dpToPx(getContext(), heightDp);
		textWidth = DisplayUtils.dpToPx(getContext(), textWidthDp);
		thumbWidth = DisplayUtils.dpToPx(getContext(), thumbWidthDp);
		trackWidth = DisplayUtils.dpToPx(getContext(), trackWidthDp);
		textSize = DisplayUtils.spToPx(getContext(), textSizeDp);
		// trackRect is both the visible area and the ON half of buffer, and offRect is the OFF
		// half. bitmapRect starts at the thumb's left edge and runs to the end of buffer.
		trackRect = new Rect(0, 0, trackWidth / 2, height);
		thumbRect = new Rect(textWidth, 0, textWidth + thumbWidth, height);
		offRect = new Rect(trackWidth / 2, 0, trackWidth, height);
		bitmapRect = new Rect(textWidth, 0, trackWidth, height);
		buffer = Bitmap.createBitmap(trackWidth, height,
				Bitmap.Config.ARGB_8888);
		getBtnBg();
		srcRect = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// left shifts the sampling window leftwards inside buffer, and that window, bitmapRect
		// wide, is stretched into trackRect. At density 1, trackRect is 0..73, the thumb is 60..86
		// and left is clamped to 0..60. Unchecked gives source 60..146, the thumb then the OFF
		// half. Checked asks for 73, is clamped to 60, and gives 0..86, the ON text then the
		// thumb.
		float left = 0;
		if (syncPending) {
			thumbX = trackRect.width() / 2 + 2;
			syncPending = false;
		}
		if (dragging) {
			if (thumbX >= trackRect.width()) {
				left = trackRect.width() - thumbRect.width() / 2;
			} else {
				left = thumbX - thumbRect.width() / 2;
			}
		} else {
			if (checked) {
				left = offRect.left;
			} else {
				left = trackRect.left;
			}
		}
		if (left < 0) {
			left = 0;
		} else if (left > trackRect.width() - thumbRect.width() / 2) {
			left = trackRect.width() - thumbRect.width() / 2;
		}
		srcRect.set(bitmapRect.left - (int) left, 0, bitmapRect.right
				- (int) left, bitmapRect.bottom);
		canvas.drawBitmap(buffer, srcRect, trackRect, null);
	}

	public float downX = 0;
	public float thumbX = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super runs first. A down outside the track returns false before the redraw, so no
		// further events of that gesture reach this view.
		super.onTouchEvent(event);
		if (!enabled)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (event.getX() > trackRect.width() || event.getY() > trackRect.height()) {
				return false;
			}
			dragging = true;
			// downX holds the touch position, so "moved" below means the finger went more than
			// 10 px from where it touched down.
			downX = event.getX();
			thumbX = downX;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			thumbX = event.getX();
			if (Math.abs(thumbX - downX) > 10)
				moved = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			boolean flag = checked;
			// A touch that stayed within 10 px toggles the state. A drag settles by the release
			// point, so on a 73 px track a release at x 40 ends checked, since 40 >= 36.
			if (!moved) {
				checked = !checked;
			} else {
				if (event.getX() >= trackRect.width() / 2) {
					checked = true;
				} else {
					checked = false;
				}
			}
			// Only a real change is reported, with the key given to setOnCheckListener.
			if (hasListener) {
				if (flag != checked) {
					listener.onCheckChanged(key, checked);
				}
			}
			break;
		}
		invalidate();
		return true;
	}

	private boolean hasListener = false;
	private String key;
	private boolean moved = false;// 是否移动过

	/**
	 * 设置监听器
	 * 
	 * @param key
	 *            关键字
	 * @param listener
	 *            监听器
	 */
	public void setOnCheckListener(String key, OnCheckChangeListener listener) {
		this.key = key;
		hasListener = true;
		this.listener = listener;
	}

	/**
	 * 监听器接口
	 * 
	 */
	public interface OnCheckChangeListener {
		void onCheckChanged(String key, boolean checked);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
	}

	// 根据状态绘制背景图
	private void getBtnBg() {
		Canvas canvas = new Canvas(buffer);
		Paint paint = new Paint();
		int r, g, b, a;
		a = 255;
		r = 0;
		g = 160;
		b = 222;// 按钮开启状态的背景色
		paint.setARGB(a, r, g, b);
		canvas.drawRect(trackRect, paint);
		TextPaint tp = new TextPaint();
		tp.setTextSize(textSize);
		tp.setAntiAlias(true);
		tp.setFakeBoldText(true);
		tp.measureText("H");
		tp.setShadowLayer(2, 2, 2, 0x404040);
		tp.setColor(0xffffffff);
		Rect r2 = new Rect();
		StaticLayout layout = new StaticLayout("ON", tp, textWidth,
				Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
		layout.getLineBounds(0, r2);
		canvas.save();
		// 居中
		canvas.translate(0, (height - r2.height()) / 2);
		layout.draw(canvas);
		canvas.restore();
		// 绘制关闭状态的背景区域
		a = 255;
		r = 180;
		g = 180;
		b = 180;// 按钮关闭状态的背景色
		paint.setARGB(a, r, g, b);
		canvas.drawRect(offRect, paint);
		StaticLayout offText = new StaticLayout("OFF", tp, textWidth,
				Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
		offText.getLineBounds(0, r2);
		canvas.save();
		canvas.translate(offTextX, (height - r2.height()) / 2);
		offText.draw(canvas);
		canvas.restore();
		// 绘制上面的开关区域
		a = 255;
		r = 222;
		g = 222;
		b = 222;// 开关的色值是 RGB（222，222，222）
		paint.setARGB(a, r, g, b);
		canvas.drawRect(thumbRect, paint);
	}
	
	//关闭文字偏移 单位：DP
	private int thumbOffsetDp=86;
	//高度单位：DP
	private int heightDp=36;
	//文字区域宽度
	private int textWidthDp=60;
	//拖块宽度
	private int thumbWidthDp=26;
	//总宽度
	private int trackWidthDp=146;
	//字体大小
	private int textSizeDp=18;
}
