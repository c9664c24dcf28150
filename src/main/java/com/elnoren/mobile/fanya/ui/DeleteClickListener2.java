/*
 * Delete action for one teaching-class row: it passes its TeachClass to the adapter's
 * ClassActionListener.onDelete, which it looks up on each click and skips while null.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.fanya.common.model.TeachClass;

class DeleteClickListener2 implements View.OnClickListener {
    final TeachClassAdapter adapter;
    final TeachClass teachClass;

    DeleteClickListener2(TeachClassAdapter adapter, TeachClass teachClass) {
        this.adapter = adapter;
        this.teachClass = teachClass;
    }

    @Override
    public void onClick(View v) {
        if(this.adapter.listener != null) {
            this.adapter.listener.onDelete(this.teachClass);
        }

    }
}
