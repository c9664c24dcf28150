/*
 * Shows a content view with a pointing arrow by adding a frame to a given RelativeLayout instead
 * of opening a window. The constructor inflates the frame with a content area and four arrow
 * images, and puts the anchor view in the content area. showAt measures the frame, centres it on
 * the anchor above or below, shows the arrow on the facing side and adds the frame; dismiss
 * removes the content and the frame. showing records which of those two ran last.
 */
package com.elnoren.reader;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.DisplayUtil;

public class TrianglePopup {
    public static final int ARROW_UP = 0;
    public static final int ARROW_DOWN = 1;
    public static final int ARROW_LEFT = 2;
    public static final int ARROW_RIGHT = 3;

    protected final WindowManager windowManager;
    private final View popupView;
    private final ImageView[] arrows;
    private LinearLayout contentLayout;
    
    private final Context context;
    private final LayoutInflater inflater;
    
    private View customView;

    /**
     * Margins here come from screen coordinates, so the popup lines up with its anchor only when
     * this layout starts at the screen's top-left corner.
     */
    private final RelativeLayout parentLayout;
    
    private boolean showing;

    public TrianglePopup(RelativeLayout parent, View anchor) {
        context = anchor.getContext();
        parentLayout = parent;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        popupView = (ViewGroup) inflater.inflate(ResourceHelper
                .getResourceId(context, "layout", "popup_view_with_triangle"), null);
        
        contentLayout = (LinearLayout) popupView.findViewById(ResourceHelper
        		.getResourceId(context, "id", "popup_content"));
        
        arrows = new ImageView[4];
        arrows[ARROW_UP] = (ImageView) popupView.findViewById(ResourceHelper
                .getResourceId(context, "id", "popup_arrow_up"));
        arrows[ARROW_DOWN] = (ImageView) popupView.findViewById(ResourceHelper
                .getResourceId(context, "id", "popup_arrow_down"));
        arrows[ARROW_LEFT] = (ImageView) popupView.findViewById(ResourceHelper
                .getResourceId(context, "id", "popup_arrow_left"));
        arrows[ARROW_RIGHT] = (ImageView) popupView.findViewById(ResourceHelper
                .getResourceId(context, "id", "popup_arrow_right"));
        setCustomView(anchor);
        
        setShowing(false);
    }

    public void showAt(View anchor) {
    	
    	// Positioning must come first because the margins it sets are what place the frame;
    	// calling showAt twice without dismiss would add a frame that already has a parent, which
    	// addView rejects.
    	measureAndPosition(anchor);
    	
    	// show it
    	parentLayout.addView(popupView);
    	
    	setShowing(true);
    }
    
    public void measureAndPosition(View anchor) {
    	// where is the anchor end
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        Rect anchorRect = new Rect(loc[0], loc[1], loc[0] + anchor.getWidth(), loc[1]
                + anchor.getHeight());
        
        popupView.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // measure the popup size
        popupView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int popupHeight = popupView.getMeasuredHeight();
        int popupWidth = popupView.getMeasuredWidth();
        
        // Before the parent is laid out its measured width is 0, which would clamp popupWidth to
        // 0; the clamp only affects the arithmetic below, not the frame's own size.
        int parentWidth = parentLayout.getMeasuredWidth();
        
        if (popupWidth > parentWidth) {
        	popupWidth = parentWidth;
        }
        
        // screen size
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example for popupLeft below, with screenWidth 1080 and popupWidth 400: anchor centre 100
        // gives 0, centre 1000 gives 680 so the right edge meets the screen's, and centre 540
        // gives 340.
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // center the popup on the anchor, kept inside the screen
        int popupLeft = (anchorRect.centerX() - popupWidth / 2 < 0) ? 0
                : ((anchorRect.centerX() + popupWidth / 2 > screenWidth) ? (screenWidth - popupWidth)
                        : (anchorRect.centerX() - popupWidth / 2));
        
        // figure out whether the popup would fit under or over the anchor
        final int marginTop = anchorRect.top;
        final int marginBottom = screenHeight - anchorRect.bottom;
        // The popup goes above only if the room over the anchor exceeds its height: popupHeight
        // 300 with anchor top 900 gives popupTop 600 and a down arrow, while anchor top 200 puts
        // it at the anchor's bottom with an up arrow.
        boolean onTop = marginTop > popupHeight ? true : false;
        int popupTop = onTop ? ((popupHeight > marginTop) ? 15
                : anchorRect.top - popupHeight) : anchorRect.bottom;
        
     // adjust the arrow
        updateArrow(onTop ? ARROW_DOWN : ARROW_UP, anchorRect.centerX() - popupLeft,popupWidth);
        
        MarginLayoutParams lp = (MarginLayoutParams) popupView
                .getLayoutParams();
        lp.leftMargin = popupLeft;
        lp.topMargin = popupTop;
    }

    public void dismiss() {
    	
    	// Since the content is taken out here, the next showAt shows an empty frame unless
    	// setCustomView runs again first.
    	if (customView != null) {
    		contentLayout.removeView(customView);
    	}
    	
        parentLayout.removeView(popupView);
        setShowing(false);
    }

    /**
     * arrowDownMargin is the index of the arrow to show and des is the anchor centre measured from
     * the popup's left edge. With arrow width 30 and popoutwidth 400: des 20 gives leftMargin 30,
     * des 390 gives 400 - 60 - 5 = 335, and des 200 gives 185. The width comes from the measure
     * pass in measureAndPosition.
     */
    private void updateArrow(int arrowDownMargin,int des,int popoutwidth) {
    	
        for (int i = 0; i < arrows.length; i++) {
            if (i == arrowDownMargin) {
                arrows[i].setVisibility(View.VISIBLE);
                final MarginLayoutParams params = (MarginLayoutParams) arrows[i]
                        .getLayoutParams();
                
                int width = arrows[i].getMeasuredWidth();
                
                if(des - (width / 2) < width)
                {
                	params.leftMargin = width;
                }
                else if(des + width + (width / 2) > popoutwidth)
                {
                	params.leftMargin = popoutwidth - (width << 1) - 5;
                }
                else
                	params.leftMargin = des - (width / 2);

            } else {
                arrows[i].setVisibility(View.INVISIBLE);
            }
        }
    }
    
    public void setCustomView(View view) {
    	if (customView != null) {
    		contentLayout.removeView(customView);
    	}
    	
    	customView = view;
    	contentLayout.addView(customView);
    }
    
    public void setContentBackground(int resid) {
    	contentLayout.setBackgroundResource(resid);
    }
    
    /**
     * Every arrow gets the same image. Only for read_popup_arrow_down_white are margins nudged:
     * the content's top by the 2 dp pixel value minus 1, and the down arrow's top by the 4 dp
     * value plus 1. Each such call adds these offsets again.
     */
    public void setArrowImage(int resid) {
    	for (int i = 0; i < arrows.length; i++) {
    		arrows[i].setImageResource(resid);
    		if (resid == ResourceHelper.getResourceId(context, "drawable", "read_popup_arrow_down_white")) {
				MarginLayoutParams lp = (MarginLayoutParams) arrows[i].getLayoutParams();
				MarginLayoutParams lpContent = (MarginLayoutParams) contentLayout.getLayoutParams();
				
				if (i == ARROW_UP) {
					int diff = DisplayUtil.dpToPx(context, 2.0F);
					
					lpContent.topMargin += (diff - 1);
				} else if (i == ARROW_DOWN) {
					int diff = DisplayUtil.dpToPx(context, 4.0F);
					
					lp.topMargin += (diff + 1);
				}
			}
    	}
    }
    
    public boolean isShowing() {
		return showing;
	}
    
    private void setShowing(boolean show) {
		showing = show;
	}
}
