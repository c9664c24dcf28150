/*
 * Speech-bubble popup: a rounded rectangle with a triangle pointing down at a touch point, holding
 * a book name and a book number. The constructor picks the bubble size for one of two modes and
 * reads the screen size. setPoint then makes the inner TriangleView place and clamp the rectangle,
 * redraw, and call addBookName, which lays the two TextViews over the rectangle. Because
 * addBookName runs inside setPoint and reads bookName, bookNo and readMode, those setters must be
 * called before setPoint to take effect.
 */
package com.elnoren.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.DisplayUtil;

@SuppressLint("NewApi")
public class TrianglePopWindow extends RelativeLayout {
	/**
	 * round, t_width and t_height are used directly as pixel values when drawing.
	 */
	private int round = 16;
	private int t_width = 36;
	private int t_height = 16;// 三角形的高
	private int offY;// 离开点击点的距离
	private int rectWidth;
	private int rectHeight;
	private int topPadding;
	private int topMargin;
	private RectF rect;
	private TextView tvBookNo;
	private TextView tvBookName;
	private TriangleView triangleView;
	private int mWidth;
	private int mHeight;
	private Context mContext;
	private String bookName;
	private String bookNo;
	private int readMode = 0;
	private int textColor;

	/**
	 * 
	 * 画出带三角形的popwindow，以下是各个参数：round，矩形框的圆角；
	 * t_width:三角的底宽，t_height:三角的高；
	 * 
	 */
	public TrianglePopWindow(Context context, AttributeSet attrs, int mode) {
		super(context, attrs);
		mContext = context;
		// Mode 0 gives the smaller bubble and any other mode value gives the larger one. Only
		// rectWidth and rectHeight are converted from dp here; topPadding and topMargin are
		// converted where addBookName uses them.
		if (mode == 0) {
			rectWidth = 250;// 矩形宽
			rectHeight = 80;// 矩形高
			offY = 70;// 离开点击点的距离
			topPadding = 10;
			topMargin = 26;
		} else {
			rectWidth = 300;// 矩形宽
			rectHeight = 100;// 矩形高
			offY = 50;// 离开点击点的距离
			topPadding = 15;
			topMargin = 30;
		}
		mWidth = DisplayUtil.getScreenWidth(mContext);
		mHeight = DisplayUtil.getScreenHeight(mContext);
		rectWidth = DisplayUtil.dpToPx(mContext, rectWidth);
		rectHeight = DisplayUtil.dpToPx(mContext, rectHeight);
		triangleView = new TriangleView(context);
		addView(triangleView);
		tvBookName = new TextView(context);
		tvBookNo = new TextView(context);
	}

	public TrianglePopWindow(Context context, int mode) {
		this(context, null, mode);
	}

	private class TriangleView extends View {
		private int pointX = 0;
		private int pointY = 0;
		private int r_left = 0;
		private int r_right = 0;
		private int r_top = 0;
		private int r_bottom = 0;
		private int mode = 0;

		public TriangleView(Context context) {
			super(context);
			// Build.VERSION.SDK is a string, so it is parsed before the comparison. At API 11 and
			// above the view is drawn into a software layer.
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

		}

		/**
		 * 初始化矩形框的位置
		 */
		private void initRect() {
			// The rectangle sits offY above the touch point, centred on it, and is then pushed
			// back inside the screen. For example, take rectWidth 500 px on a 1080 px screen. A
			// pointX of 100 is under 250, so the box spans 0 to 500. A pointX of 1000 reaches
			// 1250, past 1080, so the box spans 580 to 1080.
			r_left = pointX - rectWidth / 2;// 保证完全居中
			r_right = pointX + rectWidth / 2;
			r_bottom = pointY - offY;
			r_top = pointY - offY - rectHeight;
			if (pointX < rectWidth / 2) {
				r_left = 0;
				r_right = rectWidth;
			}
			if (pointX + rectWidth / 2 > mWidth) {
				r_right = mWidth;
				r_left = mWidth - rectWidth;
			}
			rect = new RectF(r_left, r_top, r_right, r_bottom);
		}


		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Nothing is drawn while either coordinate is 0, which also covers the state before
			// setPoint is called.
			if (pointX != 0 && pointY != 0) {
				int color = 0;
				int boardColor = 0;
				int alpha = 200;
				// mode follows setReadMode: 0 and 1 pick the day or night colors with alpha 200,
				// and any other value sets the fill alpha to 0.
				if (mode == 0) {
					color = mContext.getResources().getColor(ResourceHelper.getResId(mContext, "color", "normal_reader_bg"));
					boardColor = mContext.getResources().getColor(ResourceHelper.getResId(mContext, "color", "normal_reader_border"));
				} else if (mode == 1) {
					color = mContext.getResources().getColor(ResourceHelper.getResId(mContext, "color", "night_reader_bg"));
					boardColor = mContext.getResources().getColor(ResourceHelper.getResId(mContext, "color", "night_reader_border"));
				} else {
					alpha = 0;
				}
				// 画矩形框
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setColor(color);
				paint.setAlpha(alpha);
				canvas.drawRoundRect(rect, round, round, paint);
				// 画边框
				Paint boarderPaint = new Paint();
				boarderPaint.setStyle(Paint.Style.STROKE);
				boarderPaint.setAntiAlias(true);
				boarderPaint.setColor(boardColor);
				canvas.drawRoundRect(rect, round, round, boarderPaint);

				// 三角形填充以及边框颜色
				Path triAngle = new Path();
				Path topTriAngle = new Path();
				// The tip is kept at least round plus half the base away from each screen edge, so
				// the triangle clears the rounded corners; this writes back into pointX. With
				// t_width 36 and round 16, a pointX of 10 becomes 34.
				if (pointX - t_width / 2 < round) {
					pointX = t_width / 2 + round;
				}
				if (mWidth - pointX - t_width / 2 < round) {
					pointX = mWidth - t_width / 2 - round;
				}
				// The filled triangle starts one pixel above r_bottom. Because it is drawn opaque
				// after the border, it covers the rectangle's bottom edge under its base. The open
				// two-sided path then strokes only the slanted edges.
				triAngle.moveTo(pointX - t_width / 2, r_bottom - 1);
				triAngle.lineTo(pointX + t_width / 2, r_bottom - 1);
				triAngle.lineTo(pointX, r_bottom + t_height);
				triAngle.close();
				topTriAngle.moveTo(pointX - t_width / 2, r_bottom);
				topTriAngle.lineTo(pointX, r_bottom + t_height);
				topTriAngle.lineTo(pointX + t_width / 2, r_bottom);
				paint.setAlpha(255);
				// 填充三角形
				canvas.drawPath(triAngle, paint);
				// 填充三角形边框颜色
				canvas.drawPath(topTriAngle, boarderPaint);
			}
		}

		public void setPoint(int pointX, int pointY) {
			this.pointX = pointX;
			this.pointY = pointY;
			initRect();
			invalidate();
			addBookName();// 添加书名
		}

		public int getR_left() {
			return r_left;
		}

		public int getR_top() {
			return r_top;
		}

		public int getR_bottom() {
			return r_bottom;
		}
		public int getMode() {
			return mode;
		}
		public void setMode(int mode) {
			this.mode = mode;
		}
	}

	/**
	 * 往窗口内添加书名和书号
	 */
	private void addBookName() {
		// Text is added only when a book number is set, so a null or empty bookNo leaves the
		// bubble without text. For read modes other than 0 and 1, textColor keeps its previous
		// value.
		if (bookNo != null && !bookNo.equals("")) {
			if (readMode == 0) {
				textColor = mContext.getResources().getColor(
						ResourceHelper.getResId(mContext, "color", "normal_reader_text"));
			} else if (readMode == 1) {
				textColor = mContext.getResources().getColor(
						ResourceHelper.getResId(mContext, "color", "night_mode_text_color"));
			}
			// Removing both views first lets setPoint run repeatedly without adding duplicates.
			removeView(tvBookName);
			removeView(tvBookNo);
			// The name box starts at r_top and stops 26 dp short of the rectangle's height. The
			// number line is placed topMargin dp above r_bottom, near the bottom of the rectangle.
			LayoutParams params = new LayoutParams(rectWidth, rectHeight - DisplayUtil.dpToPx(mContext, 26));
			params.leftMargin = triangleView.getR_left();
			params.topMargin = triangleView.getR_top();

			tvBookName.setLayoutParams(params);
			tvBookName.setGravity(android.view.Gravity.CENTER);
			tvBookName.setPadding(DisplayUtil.dpToPx(mContext, 15), DisplayUtil.dpToPx(mContext, topPadding), DisplayUtil
					.dpToPx(mContext, 15), DisplayUtil.dpToPx(mContext, 5));
			tvBookName.setGravity(android.view.Gravity.CENTER);
			tvBookName.setMaxLines(2);
			tvBookName.setTextSize(15);
			tvBookName.setTextColor(textColor);
			tvBookName.setText(bookName);
			addView(tvBookName);

			LayoutParams params2 = new LayoutParams(rectWidth, LayoutParams.WRAP_CONTENT);
			params2.leftMargin = triangleView.getR_left();
			params2.topMargin = triangleView.getR_bottom() - DisplayUtil.dpToPx(mContext, topMargin);
			tvBookNo.setLayoutParams(params2);
			// This horizontal padding is in raw pixels, unlike the dp padding of the name.
			tvBookNo.setPadding(30, 0, 30, 0);
			tvBookNo.setGravity(android.view.Gravity.CENTER);
			tvBookNo.setSingleLine();
			tvBookNo.setTextSize(14);
			tvBookNo.setTextColor(textColor);
			tvBookNo.setText(bookNo);
			addView(tvBookNo);
		}
	}

	public void setPoint(int pointX, int pointY) {
		triangleView.setPoint(pointX, pointY);
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setBookNo(String bookNo) {
		this.bookNo = bookNo;
	}

	/**
	 * The text color is read from readMode and the fill colors from the TriangleView mode, so both
	 * are set to the same value here.
	 */
	public void setReadMode(int readMode) {
		this.readMode = readMode;
		triangleView.setMode(readMode);
	}
}
