/*
 * Handles a choice in the page-type popup. It reads the row's map built by buildPageTypeList, puts
 * the name into the dialog's type field and the code into dialog.pageType, and shows the range
 * texts only for type 6. Then it closes the popup. rangeStart and rangeEnd are left unchanged.
 */
package com.elnoren.reader.note;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Map;

class PageTypeItemListener implements AdapterView.OnItemClickListener {

	final NoteLinkEditDialog dialog;
	final ListView listView;

	PageTypeItemListener(NoteLinkEditDialog dialog, ListView typeList) {
		this.dialog = dialog;
		this.listView = typeList;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, Object> it = (Map<String, Object>)listView.getAdapter().getItem(position);
		dialog.pageTypeEdit.setText((CharSequence)it.get("pageType"));
		dialog.pageType = (Integer)it.get("pageTypeI");
		if (dialog.pageType != 6) {
			dialog.pageRangeText.setVisibility(View.GONE);
			dialog.pageInfoText.setVisibility(View.GONE);
		} else {
			dialog.pageInfoText.setVisibility(View.VISIBLE);
			dialog.pageRangeText.setVisibility(View.VISIBLE);
		}
		dialog.pageTypePopup.dismiss();
	}
	
}
