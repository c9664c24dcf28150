/*
 * Holds one highlight or note annotation: its page and types, start and end coordinates, color,
 * texts, the XML elements it was read from, and the rectangles covering its text. Annotations
 * order by startY through compareTo. sortBoxes puts the text rectangles into reading order in
 * place, and dealBoxesSpace returns padded copies of those sorted rectangles.
 */
package com.elnoren.reader.document;

import android.graphics.RectF;

import java.util.Arrays;
import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * 高亮注记信息类
 */
public class HighLightInfo implements Comparable<HighLightInfo>{

    public int pageType;//当前页面类型
    public int pageNo;
    public int noteType;
    
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    
    public int color;//颜色
    public String noteText;
    public int imgWidth; 
    public int imgHeight;
    public Element mXmlSelf;
    public Element mXmlParent;
    /**
     * Text rectangles of the annotation; sortBoxes and dealBoxesSpace reorder this array in place.
     */
    public RectF[] boxes;
    public RectF noteTagRect;
    public String tipText;
    public long dateTime;
    
    @Override
    public int compareTo(HighLightInfo another) {
        // The float difference is truncated to int, so starts less than one unit apart compare
        // equal: startY 10.2 against 10.9 gives (int) -0.7, which is 0.
        return (int)(this.startY - another.startY);
    }
    
    /**
     * Sorts the boxes field itself, so any holder of the same array sees the new order; a null
     * array is left alone.
     */
    public void sortBoxes(){
    	if(boxes != null){
            Arrays.sort(boxes, new Comparator<RectF>() {
                @Override
                public int compare(RectF lhs, RectF rhs) {
                    // Boxes wholly above come first; boxes sharing a text line are ordered
                    // by their left edge.
                    if(lhs.bottom < rhs.top){
                        return -1;
                    }else if(rhs.bottom < lhs.top){
                        return 1;
                    }else{
                        return Float.compare(lhs.left, rhs.left);
                    }
                }
            });
    	}
    }
    
    /**
     * Sorting happens first, on the shared array, then each box is copied and grown by space on
     * all four sides, leaving the originals unchanged. A space below 1 becomes 10. For example box
     * (left 100, top 50, right 200, bottom 70) with space 4 becomes (96, 46, 204, 74). A null or
     * empty boxes array is returned itself instead of a copy.
     */
    public RectF[] dealBoxesSpace(int space){
  		sortBoxes();
    	RectF[] rects = boxes;
    	if(rects != null && rects.length >= 1){
	    	if(space < 1){
	    		space = 10;
	    	}
	    	rects = new RectF[boxes.length];
	    	for(int i = 0 ; i < boxes.length;i++){
	    		rects[i] = new RectF(boxes[i]);
	    		rects[i].top = rects[i].top - space;
	    		rects[i].left = rects[i].left - space;
	    		rects[i].right = rects[i].right + space;
	    		rects[i].bottom = rects[i].bottom + space;
	    	}
    	}
    	return rects;
    }
    
	@Override
	public String toString() {
		return "HighLightInfo [pageType=" + pageType + ", pageNo=" + pageNo
				+ ", noteType=" + noteType + ", startX=" + startX
				+ ", startY=" + startY + ", endX=" + endX + ", endY=" + endY
				+ ", color=" + color + ", noteText=" + noteText + ", imgWidth="
				+ imgWidth + ", imgHeight=" + imgHeight + ", mXmlSelf="
				+ mXmlSelf + ", mXmlParent=" + mXmlParent + ", boxes="
				+ Arrays.toString(boxes) + ", noteTagRect=" + noteTagRect
				+ ", tipText=" + tipText + "]";
	}

	
    
}
