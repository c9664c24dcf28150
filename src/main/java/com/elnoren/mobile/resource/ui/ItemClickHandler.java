/*
 * Routes a tap on a fragment list row to one of four outcomes, tested in order. Rows whose cataid
 * equals 100000017 load as folders, special chapter mode opens a sub-chapter, a selectable adapter
 * toggles the selection, and otherwise the resource is opened. The soft keyboard is hidden after
 * every branch.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

class ItemClickHandler implements AdapterView.OnItemClickListener {
    final ResourceSelectorFragment fragment;

    ItemClickHandler(ResourceSelectorFragment outer) {
        fragment = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Resource res = (Resource) parent.getItemAtPosition(position);
        if (StringUtils3.isSame(res.getCataid(), "100000017")) {
            fragment.loadFolderContent(res);
        } else if (fragment.isSpecialChapterMode()) {
            fragment.openSubChapter(res);
        } else if (fragment.adapter.isSelectable()) {
            // With maxCount 1, a tap selects only after the user confirms. DialogConfirmListener2
            // then toggles the row, and DialogCancelListener just closes the dialog.
            if (fragment.maxCount == 1) {
                CustomerDialog dialog = new CustomerDialog(fragment.getActivity());
                dialog.setTitleText("提示");
                dialog.setMessage("确定选择该资源吗?");
                dialog.setPositiveButton(R.string.ok, new DialogConfirmListener2(this, view, position));
                dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, new DialogCancelListener(this));
                dialog.show();
            } else {
                // With any other maxCount the row toggles at once, with no dialog.
                fragment.adapter.toggleCheck(view, position);
            }
        } else {
            fragment.resourceOperator.openResource(res);
        }
        CommonUtils2.hideSoftKeyboard(fragment.getActivity(), fragment.listView);
    }
}
