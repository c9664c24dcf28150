/*
 * Grid click handler for one toolbox page. It looks up the tapped item in that page's adapter, so
 * position is local to the page, and passes the item's title string resource to the fragment's
 * listener when one is set.
 */
package com.elnoren.mobile.editor.html;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.chat.ui.OperationItemAdapter;

// 扩展工具箱点击
class OperationItemClickListener implements AdapterView.OnItemClickListener {
    
    final OperationFragment fragment;
    final OperationItemAdapter adapter;
    
    OperationItemClickListener(OperationFragment fragment, OperationItemAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatItem item = adapter.getItem(position);
        if (null != fragment.listener) {
        	fragment.listener.onPageChanged(item.getTitleRes());
        }
        
    }
}
