/*
 * A reader popup that shows the book's table of contents from a MuluAdapter and jumps to the entry
 * the user taps. The constructor fixes the content height to the space below the anchor less 60dp.
 * initViews applies night or normal divider and selector from mReadMode, passes text colors to the
 * adapter and scrolls to its current item, so setMuluAdapter and setReadMode must come first. A
 * tap navigates through actionListener, dismisses the popup and reports the selection to
 * ReaderUtil.
 */
package com.elnoren.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.reader.ReaderPopup;
import com.elnoren.reader.bookreader.ReaderActionListener;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.util.ReaderUtil;

public class CategoryPopupWindow extends ReaderPopup {
  Context mContext;

  MuluAdapter muluAdapter = null;

  ReaderActionListener actionListener;
  
  private int mReadMode = 0;
  
  public CategoryPopupWindow(Context context, View anchor, View popContent) {
    super(anchor, popContent);
    mContext = context;
    setMode(1);
    setOffsetY(20);
    
    // For example, 800 px of space below with 60dp at density 2.0 (120 px) leaves a 680 px content
    // height.
    int lvHeight = mQAWindow.getSpaceBelow() - DisplayUtil.dipToPx(context, 60.0F);
    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, lvHeight);
    popContent.setLayoutParams(lp);
  }

  public void initViews() {
    super.initViews();
    ListView catalogslist = (ListView) mPopubView.findViewById(ResourceHelper.getResourceId(mContext, "id", "Cataloglist"));
    if(mReadMode == 1){//夜间
      catalogslist.setDivider(new ColorDrawable(mContext.getResources().getColor(
          ResourceHelper.getResourceId(mContext, "color", "read_set_line_color_night"))));
      catalogslist.setSelector(ResourceHelper.getDrawableId(mContext, "read_catalog_selector_night"));
    }else{
      catalogslist.setDivider(new ColorDrawable(mContext.getResources().getColor(
          ResourceHelper.getResourceId(mContext, "color", "read_set_line_color"))));
      catalogslist.setSelector(ResourceHelper.getDrawableId(mContext, "read_catalog_selector"));
    }
    
    catalogslist.setDividerHeight(1);
    // The gray is fixed rather than taken from resources; together with the resource colors it
    // goes to both adapter color setters.
    int grayColor = Color.rgb(102, 102, 102);
    int readset_text_color = mContext.getResources().getColor(ResourceHelper.getResourceId(mContext, "color", "read_set_text_color"));
    int normal_blue = mContext.getResources().getColor(ResourceHelper.getResourceId(mContext, "color", "normal_blue"));
    int night_blue = mContext.getResources().getColor(ResourceHelper.getResourceId(mContext, "color", "night_blue"));
    muluAdapter.setColors(readset_text_color,normal_blue,grayColor,night_blue);
    muluAdapter.setPageNoColors(readset_text_color, grayColor);
    catalogslist.setAdapter(muluAdapter);
    // Scrolls so the adapter's current entry is in view when the popup opens.
    catalogslist.setSelection(muluAdapter.getCurMenuItem());
    catalogslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // index maps directly into mfilelist; unlike a bookmark jump, the PageInfo built here
        // carries only page type and number.
        int pagetype = muluAdapter.mfilelist.get(index).getPageType();
        int pageno = muluAdapter.mfilelist.get(index).getPageNo();
        actionListener.goToPage(new PageInfo(pagetype, pageno));
        dismiss();
        ReaderUtil.onCatalogItemSelected(mContext);
      }
    });
  }

  public void setReaderListener(ReaderActionListener al) {
    actionListener = al;
  }

  public void setMuluAdapter(MuluAdapter adapter) {
    muluAdapter = adapter;
  }
  public void setReadMode(int mode){
    mReadMode = mode;
  }
}
