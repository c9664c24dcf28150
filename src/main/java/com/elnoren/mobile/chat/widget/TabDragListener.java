package com.elnoren.mobile.chat.widget;

import android.content.ClipDescription;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;

class TabDragListener implements View.OnDragListener {
    final TabNumberView tabView;

    TabDragListener(TabNumberView tabView) {
        this.tabView = tabView;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Handles each of the expected events
        boolean processed = false;
        final int action = event.getAction();
        if (action != DragEvent.ACTION_DRAG_LOCATION) {
            Log.d("ConversationAdapter", "action:" + action + "; x=" + event.getX() + ";y=" + event.getY());
        }
        switch (action) {

            case DragEvent.ACTION_DRAG_STARTED:
                // Determines if this View can accept the dragged data
                if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    v.setVisibility(View.GONE);

                    // returns true to indicate that the View can accept the dragged data.
                    processed = true;
                } else {

                    // Returns false. During the current drag and drop operation, this View will
                    // not receive events again until ACTION_DRAG_ENDED is sent.
                    processed = false;
                }
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                // returns true; the value is ignored.
                processed = true;
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                // Ignore the event
                processed = true;
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                processed = true;
                break;

            case DragEvent.ACTION_DROP:
                // Returns true. DragEvent.getResult() will return true.
                processed = true;
                v.setVisibility(View.VISIBLE);
                v.setOnDragListener(null);
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                if (tabView.dragListener != null) {
                    tabView.dragListener.onDragStart();
                }
                v.setOnDragListener(null);

                // returns true; the value is ignored.
                processed = true;
                break;

            // An unknown action type was received.
            default:
                processed = false;
                break;
        }
        return processed;
    }
}
