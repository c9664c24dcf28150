/*
 * Shows a horizontal row of item views supplied by an ItemAdapter, inside the LinearLayout that
 * must be this scroll view's first child. refreshItems reuses existing children by passing them to
 * the adapter, appends new views for extra indices, trims surplus trailing views, and attaches a
 * click listener carrying each item's index. setOnItemClickListener stores the listener and
 * rebinds the current children.
 */
package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class MyHorizontalScrollView extends HorizontalScrollView {

    private int childCount;
    ItemClickListener itemClickListener;

    public interface ItemLongClickListener{
        public boolean onItemLongClick(View v,int index);
    };
    public interface ItemClickListener{
        public void onItemClick(View v,int index);
    }
    public interface ItemAdapter{
        public int getCount();
        public View getView(View v,int index);
    }
    private LinearLayout container;
    private ItemAdapter adapter;
    public MyHorizontalScrollView(Context context) {
        this(context,null);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children declared in XML are added after the constructor returns, so this is usually
        // null; refreshItems looks it up again.
        container = (LinearLayout) getChildAt(0);
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setOnItemClickListener(ItemClickListener l){
        this.itemClickListener=l;
        if(adapter!=null){
            for(int i=0;i<adapter.getCount();i++){
                // These are the container's item views, one per adapter index.
                View v=container.getChildAt(i);
                setItemClick(v, i);
            }
        }
    }
    private void setItemClick(View item,final int index) {
        item.setOnClickListener(new HorizontalItemClickListener(this,index));
    }

    public void setAdpter(ItemAdapter adapter) {
        // Refreshes immediately, so the first child must exist by then.
        this.adapter = adapter;
        refreshItems();
    }
    public void refreshItems(){
        if(container==null){
            container= (LinearLayout) getChildAt(0);
        }
        // Requires an adapter to have been set.
        int count=adapter.getCount();
        View view;
        // childCount is the count from the previous refresh, not read from the container.
        if(childCount>count){
            // drop the surplus trailing item views
            for(int i=count;i<childCount;i++){
                // Removing at index count repeatedly drops the trailing views, since each removal
                // shifts the next one down; for example, 5 old items and 3 new ones remove index 3
                // twice.
                container.removeViewAt(count);
            }
        }

        for(int i=0;i<count;i++){
            View child=container.getChildAt(i);
            if(child==null){
                view=adapter.getView(null, i);
                container.addView(view);
            }else{
                // The returned view is not inserted, so the adapter must update and return the
                // existing child.
                view=adapter.getView(child, i);
            }
            // Listeners are rebound on every refresh so each index matches the item's current
            // position.
            setItemClick(view, i);
        }
        this.childCount=count;
    }

}
