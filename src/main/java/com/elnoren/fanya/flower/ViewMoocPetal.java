/*
 * Custom ImageView that paints a flower of petals into a square bitmap and displays it. Each
 * render call starts a new thread running PetalRenderTask, which calls drawFlower to decode, scale
 * and rotate one drawable per petal onto a transparent canvas. The finished bitmap is posted
 * through the view's handler so setImageBitmap runs on the handler's thread. Petal size in pixels
 * comes from a 30dp default, a layout attribute, or the last renderWithDp or renderPx call. Petals
 * are decoded through decodeResourceReusing so a same-sized previous petal bitmap can be decoded
 * into.
 */
package com.elnoren.fanya.flower;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ViewMoocPetal extends ImageView {

	/**
	 * Also the side length of the square output bitmap, in pixels; the default is 30dp converted
	 * for the current screen.
	 */
	private int petalSize = DisplayUtil.dpToPx(getContext(), 30f);
	/**
	 * Petals are spaced 360/petalCount degrees apart (120 for 3), and scales and resIds must hold
	 * at least this many entries.
	 */
	private int petalCount = 3;
	/**
	 * Created on the constructing thread, so results posted from render threads run on that
	 * thread's looper.
	 */
	Handler handler;

	public ViewMoocPetal(Context context) {
		this(context, null);
	}

	public ViewMoocPetal(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ViewMoocPetal(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		handler = new Handler();
		if (attrs != null) {
			// Attribute index 0 of the userPetal styleable, read as a pixel dimension, overrides
			// the default size.
			TypedArray attrArr = context.obtainStyledAttributes(attrs, R.styleable.userPetal);
			petalSize = attrArr.getDimensionPixelSize(0, petalSize);
		}
	}
	
	/**
	 * 默认petalSize,这里就是px，绘制成花瓣
	 * @param scales
	 * @param resIds
	 */
	public void render(float[] scales,int[] resIds) {
		renderInBackground(petalSize,scales,resIds);
	}
	
	/**
	 * Stores the converted size, so later render() calls reuse it.
	 */
	public void renderWithDp(int petalSizeDp,float[] scales,int[] resIds) {
		petalSize = DisplayUtil.dpToPx(getContext(), (float) petalSizeDp);
		renderInBackground(petalSize,scales,resIds);
	}
	
	public void renderPx(int petalSizePx,float[] scales,int[] resIds) {
		petalSize = petalSizePx;
		renderInBackground(petalSize,scales,resIds);
	}

	/**
	 * No cancellation or ordering: overlapping calls each start a thread, and whichever posts last
	 * sets the image.
	 */
	public void renderInBackground(final int petalSizePx,final float[] scales,final int[] resIds) {
		new Thread(new PetalRenderTask(this, petalSizePx, scales,
				resIds)).start();
	}

	/**
	 * All petals share one square canvas; each is drawn above the centre, and the canvas then
	 * turns so the next petal lands at the next angle.
	 */
	final Bitmap drawFlower(final int petalSize,final float[] scales,final int[] resIds) {
		Bitmap flowerBmp = Bitmap.createBitmap(petalSize, petalSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(flowerBmp);
		canvas.drawColor(Color.TRANSPARENT);
		int drawId = 0;
		Bitmap nullBmp = BitmapFactory.decodeResource(getResources(), R.drawable.mooc_flower_null);
		Bitmap drawPetalBmp = null;
		
		for (int i = 0; i< petalCount;i++) {
			// the previous petal bitmap may be reused for decoding the next one
			Bitmap recyclePetalBmp = drawPetalBmp;
			drawId = resIds[i];
			// Chooses the drawable for this petal's id and lets the previous petal bitmap serve as
			// the decode target when sizes match.
			drawPetalBmp  = decodeResourceReusing(getContext(),selectPetalDrawable(drawId),recyclePetalBmp);
			drawPetal(drawPetalBmp,scales[i],canvas,petalSize,nullBmp);
			if (i < petalCount - 1) {
				// Integer division gives the step angle, and the rotation pivots on the canvas
				// centre. The last petal needs no rotation after it.
				canvas.rotate(360/petalCount, petalSize/2, petalSize/2);
			}
		}
		// Only the final petal bitmap is recycled here; the returned flower bitmap stays alive for
		// the view.
		drawPetalBmp.recycle();
		return flowerBmp;
	}
	
	/**
	 * Ids 1 to 6 share the first drawable, while 7, 8 and 9 pick the second, third and fourth.
	 * Zero, negatives and anything above 9 get the empty petal.
	 */
	private int selectPetalDrawable(int drawId) {
		if (drawId < 6 && drawId > 0) {
			return R.drawable.dialog_mooc_flower_first;
		} else if (drawId == 6) {
			return R.drawable.dialog_mooc_flower_first;
		} else if (drawId == 7) {
			return R.drawable.dialog_mooc_flower_second;
		} else if (drawId == 8) {
			return R.drawable.dialog_mooc_flower_third;
		} else if (drawId == 9){
			return R.drawable.dialog_mooc_flower_forth;
		} else {
			return R.drawable.mooc_flower_null;
		}
	}
	
	/**
	 * A scale at or below 0 draws the empty petal at half size, a scale below 1 shrinks the given
	 * petal, and 1 or more draws it unscaled. Each petal is centred horizontally with its bottom
	 * 0.5px above the canvas centre. For example, with petalSize 90 and a 40x30 bitmap, it is
	 * drawn at x 25, y 14.5.
	 */
	private void drawPetal(Bitmap petalBmp,final float scale,Canvas canvas,int petalSize,Bitmap nullBmp) {
		Bitmap perscaleBmp = null;
		if (scale <= 0) {
			//画出基本的花瓣
			Matrix matrix = new Matrix();
			matrix.postScale(0.5f, 0.5f);
			perscaleBmp = Bitmap.createBitmap(nullBmp, 0, 0, nullBmp.getWidth(), nullBmp.getHeight(), matrix, true);
			canvas.drawBitmap(perscaleBmp, (petalSize-perscaleBmp.getWidth())/2f, petalSize/2f - perscaleBmp.getHeight() - 0.5f,null);
			perscaleBmp.recycle();
		} else if (scale < 1) {
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			perscaleBmp = Bitmap.createBitmap(petalBmp, 0, 0, petalBmp.getWidth(), petalBmp.getHeight(), matrix, true);
			canvas.drawBitmap(perscaleBmp, (petalSize-perscaleBmp.getWidth())/2f, petalSize/2f - perscaleBmp.getHeight() - 0.5f,null);
			perscaleBmp.recycle();
		} else {
			canvas.drawBitmap(petalBmp, (petalSize-petalBmp.getWidth())/2f, petalSize/2f - petalBmp.getHeight() - 0.5f,null);
		}
	}
	
    /**
     * resId表示的图片复用inBitmap
     * @param context
     * @param resId
     * @param inBitmap
     * @return
     */
    public static Bitmap decodeResourceReusing(Context context,int resId,Bitmap inBitmap) {
    	// Two-pass decode: the first pass only reads the image size into outWidth and outHeight,
    	// the second decodes pixels, into inBitmap when allowed.
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inMutable = true;
    	options.inJustDecodeBounds = true;//inBitmap对于reused Bitmap大小一致，只有少数格式支持复用
    	BitmapFactory.decodeResource(context.getResources(), resId,options);
    	// inBitmap exists from API level 11, so older devices always decode into a new bitmap.
    	if (Build.VERSION.SDK_INT >= 11) {//sdk>=11
    		if (canReuseBitmap(inBitmap, options)) {
    			options.inBitmap = inBitmap;
    		}
    	}
    	options.inJustDecodeBounds = false;
    	return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
    
    /**
     * Reuse requires a live, mutable bitmap, an inSampleSize of exactly 1, and a width and height
     * equal to the decoded bounds.
     */
    private static boolean canReuseBitmap(Bitmap inBitmap,BitmapFactory.Options options) {
    	boolean canReuse = false;
    	if (inBitmap != null && !inBitmap.isRecycled() && inBitmap.isMutable() && options.inSampleSize == 1) {
    		final int sampleSize = options.inSampleSize;
    		int targetWidth = sampleSize == 0 ? options.outWidth : options.outWidth/sampleSize;
    		int targetHeight = sampleSize == 0 ? options.outHeight : options.outHeight/sampleSize;
    		canReuse = inBitmap.getWidth() == targetWidth && inBitmap.getHeight() == targetHeight;
    	}
    	return canReuse;
    }
}
