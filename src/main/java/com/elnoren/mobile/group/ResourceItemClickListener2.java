/*
 * Item-click handler for the resource editor's list. In edit mode a tap toggles the item's
 * selection; in move mode a tap on a qualifying entry moves the selected resources there. Edit
 * mode is checked first, so it wins if both modes report true.
 */
package com.elnoren.mobile.group;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.resource.Resource;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class ResourceItemClickListener2 implements AdapterView.OnItemClickListener {

    ResourceListEditorActivity activity;

    ResourceItemClickListener2(ResourceListEditorActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.isEditMode()) {
            // When the list has header views, position 0 is ignored and later positions are
            // reduced by one, so tapping position 3 toggles adapter item 2.
            if (this.activity.listView.getHeaderViewsCount() > 0) {
                if (position != 0) {
                    this.activity.adapter.toggleSelection(view, position - 1);
                }
            } else {
                this.activity.adapter.toggleSelection(view, position);
            }
        } else if (this.activity.isMoveMode()) {
            Resource resource = (Resource) parent.getItemAtPosition(position);
            // Only entries with cataid "100000017" can be move targets, and other entries are
            // ignored silently. A target that fails isValidTarget shows a toast instead of moving.
            if (StringUtils3.isEqual("100000017", resource.getCataid())) {
                if (this.activity.isValidTarget(resource)) {
                    this.activity.moveSelectedTo(resource);
                } else {
                    ToastUtils.showMessage(this.activity, "不能移动到此目录");
                }
            }
        }
    }
}
