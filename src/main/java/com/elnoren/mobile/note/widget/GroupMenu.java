/*
 * Builds a small dropdown popup whose four action labels come from string resources, and routes
 * item taps to a GroupMenuListener. The labels go to GroupMenuItemClickListener, which matches the
 * tapped text against them. That listener reads the listener field at tap time, so setListener may
 * be called before or after the popup is created.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtil;

public class GroupMenu {
    
    /**
     * This field is package-visible so the click listener can read it. While it is null, taps do
     * nothing and the popup stays open.
     */
    GroupMenuListener listener;
    
    public PopupWindow createPopupWindow(Context ctx) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.group_popupwindow, null);
        // The width is fixed at 112dp, and the height follows the list content.
        PopupWindow pwnd = new PopupWindow(view,DisplayUtil.dpToPx(ctx, 112f),ViewGroup.LayoutParams.WRAP_CONTENT);
        
        ListView list = (ListView)view.findViewById(R.id.listView);
        Resources res = ctx.getResources();
        String[] itemData = new String[] {
            res.getString(R.string.pcenter_notes_group_createfolder),
            res.getString(R.string.pcenter_notes_group_creategroup),
            res.getString(R.string.pcenter_notes_group_joingroup),
            res.getString(R.string.pcenter_notes_group_reorder),
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,R.layout.group_popupwindow_item,itemData);
        list.setAdapter(adapter);
        // Argument order matters: itemData[1] is the create-group label, [2] is join-group, [0] is
        // create-folder and [3] is reorder, matching the constructor's parameter order.
        list.setOnItemClickListener(new GroupMenuItemClickListener(this, adapter, itemData[1], pwnd, itemData[2], itemData[0], itemData[3]));
        // A background combined with outside-touchable and focusable lets a touch outside the
        // popup close it.
        pwnd.setBackgroundDrawable(new BitmapDrawable());
        pwnd.setOutsideTouchable(true);
        pwnd.setFocusable(true);
        
        return pwnd;
    }
    
    public void setListener(GroupMenuListener l) {
        this.listener = l;
    }

    public interface GroupMenuListener {
        public void onCreateGroup();
        public void onJoinGroup();
        public void onFriendDynamic();
        public void onCreateFolder();
        public void onMyTopics();
        public void onReorder();
    }
    
}
