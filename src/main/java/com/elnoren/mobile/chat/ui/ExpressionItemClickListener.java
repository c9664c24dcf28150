/*
 * Item click handler for the expression picker: the tapped item is read back from the adapter and
 * handed to the fragment's selection listener.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.bean.ExpressionInfo;

class ExpressionItemClickListener implements AdapterView.OnItemClickListener {
    final ExpressionFragment owner;

    ExpressionItemClickListener(ExpressionFragment expressionFragment) {
        owner = expressionFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExpressionInfo expressionInfo = (ExpressionInfo) parent.getItemAtPosition(position);
        // The listener is read at click time, so a later change takes effect; a null item or a
        // missing listener makes the tap do nothing.
        if (expressionInfo != null && owner.listener != null) {
            owner.listener.onExpressionSelected(expressionInfo);
        }
    }
}
