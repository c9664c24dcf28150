/*
 * Holds one page's rendered bitmap data together with its header and footer text and the reader
 * settings, and hands out the page bitmap with the header and footer painted onto it.
 * getBitmapAndDrawHeaderFooter locks on the bitmap and swaps an immutable bitmap for a mutable
 * RGB_565 copy, which it stores back into the BitmapData. It then draws through PageDecorator when
 * the BookReaderInfo enables header and footer display. The footer drawing returns a rectangle
 * that is kept in mPageNoRectF. setHeader and setFooter should be called before drawing, because
 * drawing reads whatever strings are set at that moment.
 */
package com.elnoren.reader.document;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.elnoren.reader.bitmap.PageDecorator;
import com.elnoren.reader.bookreader.BookReaderInfo;

public class BitmapInfo {
    
    private String mHeader;
    private String mFooter;
    /**
     * Set through setBitmapData or directly; getBitmapDatas and getMaxSize read it without a null
     * check.
     */
    public BitmapData mBitmapData;
    /**
     * Filled only by drawHeaderAndFooter from the footer drawing's return value, so it stays null
     * until a draw with header/footer enabled.
     */
    public RectF mPageNoRectF;
	private BookReaderInfo mBookReaderInfo;
    
    public BookReaderInfo getBookReaderInfo() {
		return mBookReaderInfo;
	}

	public BitmapInfo(BookReaderInfo bookReaderInfo){
    	this.mBookReaderInfo = bookReaderInfo;
    }
    
    public byte[] getBitmapDatas(){
    	return mBitmapData.getBitmapData();
    }
    
    /**
     * Returns null both when no data is attached and when the data reports itself empty; nothing
     * is drawn here.
     */
    public Bitmap getBitmap(){
    	if(mBitmapData == null || mBitmapData.isEmpty()){
    		return null;
    	}else{
    		return mBitmapData.getBitmap();
    	}
    }

    /**
     * Returns null when there is no data or the data is empty; a bitmap that is already recycled
     * is returned as is, without drawing. The lock is held on the bitmap object itself, so
     * concurrent callers for the same page draw one after the other.
     */
    public Bitmap getBitmapAndDrawHeaderFooter(){
        Bitmap b = null;
        if(mBitmapData != null && !mBitmapData.isEmpty()){
            b = mBitmapData.getBitmap();
            if(b != null && !b.isRecycled()){
                synchronized (b) {
                    if(b.isRecycled()){
                        // another caller replaced this bitmap while we waited; use the current one
                        return getBitmapAndDrawHeaderFooter();
                    }
                    Bitmap canvasBitmap = null;
                    try{
                        if(b.isMutable()){
                            canvasBitmap = b;
                        }else{
                            // an immutable bitmap is replaced by a mutable copy so it can be drawn on
                            canvasBitmap = b.copy(Bitmap.Config.RGB_565, true);
                            if(canvasBitmap != null){
                                // Recycling the old bitmap and storing the copy means later calls
                                // find a mutable bitmap and skip the copy, and a caller waiting on
                                // the old bitmap's lock sees it recycled and retries with the new
                                // one.
                                b.recycle();
                                b = null;
                                mBitmapData.setBitmap(canvasBitmap);
                            }
                        }

                        Canvas canvas = null;

                        // If the copy failed, canvasBitmap is null and the immutable b cannot be
                        // drawn on, so no canvas is made and drawing gets a null canvas.
                        if(canvasBitmap != null){
                            canvas = new Canvas(canvasBitmap);
                        }else if(b != null && !b.isRecycled() && b.isMutable()){
                            canvas = new Canvas(b);
                        }

                        drawHeaderAndFooter(canvas);

                    }catch(OutOfMemoryError e){
                        e.printStackTrace();
                    }catch(Throwable e){
                        e.printStackTrace();
                    }
                    // The caller gets the bitmap that was drawn on, which is the copy when one was
                    // made.
                    if(canvasBitmap != null){
                        b = canvasBitmap;
                    }
                }
            }
        }
        return b;
    }

    /**
     * Display type 1 is passed to both decorator calls as a boolean flag; any other type passes
     * false.
     */
    private void drawHeaderAndFooter(Canvas canvas) {
        if(mBookReaderInfo.isShowHeaderFooter()){
        	int type = mBookReaderInfo.readSettings.getDisplayType();
        	PageDecorator.drawHeader(mBookReaderInfo.context, canvas, mHeader, type == 1);
        	mPageNoRectF = PageDecorator.drawFooter(mBookReaderInfo.context, canvas, mFooter, type == 1);
        }
    }
    
    public void setBitmapData(BitmapData mBitmapData) {
		this.mBitmapData = mBitmapData;
	}

	public void setHeader(String header) {
        mHeader = header;
    }
    
    public void setFooter(String footer) {
        mFooter = footer;
    }
    
	@Override
	public String toString() {
		return "BitmapInfo [mHeader=" + mHeader + ", mFooter=" + mFooter
				+ ", mPageNoRectF=" + mPageNoRectF + ", mBitmapData="
				+ mBitmapData + "]";
	}

	public PointF getMaxSize() {
		return mBitmapData.maxSize;
	}
	
}
