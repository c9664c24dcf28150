/*
 * Backs a ListView that shows a document outline as an expandable tree. mfilelist holds the rows
 * currently shown, and mPdfOutlines holds every outline entry. Expanding a row copies its children
 * from mPdfOutlines into mfilelist right after it, and collapsing removes the deeper rows that
 * follow. setCurPage stores the reader's page and recomputes curMenuItem, expanding parents on the
 * way, and getView then draws that row in the selected colour. Both lists are the caller's own
 * objects, so every insertion, removal, level change and clear is visible to the caller too.
 */
package com.elnoren.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.document.MuluElement;

import java.util.ArrayList;
import java.util.List;

public class MuluAdapter extends BaseAdapter {
    private Context mContext;
    private int layoutResId;
    private LayoutInflater mInflater;

    /**
     * Rows in display order. getCount and getView index into this list, and it grows and shrinks
     * as sections expand or collapse.
     */
    public List<MuluElement> mfilelist;

    private Bitmap mIconCollapse;
    private Bitmap mIconExpand;
    private Bitmap mIconCollapseNight;
    private Bitmap mIconExpandNight;

    /**
     * Set once in the constructor and read by getView to decide whether leaf rows get padding
     * indentation.
     */
    private Boolean isMultiLev = false;

    /**
     * The full outline. Expanding a row looks up its children here by parent id and gives them a
     * level one deeper than the parent.
     */
    private List<MuluElement> mPdfOutlines;

    /**
     * 1 selects night colours and icons; any other value uses the day set.
     */
    private int mReadMode = 0;

    /**
     * Index into mfilelist of the highlighted row; -1 means no row has been chosen yet.
     */
    private int curMenuItem = -1;
    private int curPage;
    private int curPageType;

    private int normalTextColor;
    private int selectedTextColor;
    private int normalTextColorNight;
    private int selectedTextColorNight;

    /**
     * -1 keeps the layout's own page-number colour. Because -1 is also opaque white as an ARGB
     * int, passing white has the same effect.
     */
    private int normalPageNoColor = -1;
    private int nightPageNoColor = -1;

    /**
     * When true, rows show the expand icon and leaf rows are indented with padding. When false,
     * the icon is hidden and titles are indented with leading spaces instead.
     */
    private boolean expandable = true;

    private class ViewHolder {
        TextView text;
        TextView pageno;
        ImageView icon;
    }

    public MuluAdapter(Context context, int layoutResId, List<MuluElement> array_list, List<MuluElement> pdfOutlines) {
        super();
        this.mContext = context;
        this.layoutResId = layoutResId;
        this.mInflater = LayoutInflater.from(context);
        this.mfilelist = array_list;

        // Icons are decoded once here and reused by every getView call.
        mIconCollapse = BitmapFactory.decodeResource(context.getResources(), ResourceHelper.getResourceId(mContext, "drawable", "outline_list_collapse2"));
        mIconExpand = BitmapFactory.decodeResource(context.getResources(), ResourceHelper.getResourceId(mContext, "drawable", "outline_list_expand2"));
        mIconCollapseNight = BitmapFactory.decodeResource(context.getResources(), ResourceHelper.getResourceId(mContext, "drawable", "outline_list_collapse2_night"));
        mIconExpandNight = BitmapFactory.decodeResource(context.getResources(), ResourceHelper.getResourceId(mContext, "drawable", "outline_list_expand2_night"));

        mPdfOutlines = pdfOutlines;
        // Both lists must be non-null. Differing sizes mean only part of the outline starts out
        // visible, and that case is treated as multi-level.
        if (!(mPdfOutlines.size()== mfilelist.size())){
            isMultiLev = true;
        }

    }

    @Override
    public int getCount() {
        return mfilelist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the MuluElement; callers that need the element
        // read mfilelist.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getCurPage() {
        return curPage;
    }

    /**
     * Recomputing the selection may expand collapsed sections, so mfilelist can grow as a side
     * effect of this call.
     */
    public void setCurPage(int pageType, int curPage) {
        this.curPageType = pageType;
        this.curPage = curPage;
        calCurMenuIndex();
    }

    public int getCurMenuItem() {
        return curMenuItem;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (view == null) {
            // Each inflated view is tagged with a ViewHolder so that recycled rows skip the
            // findViewById lookups.
            view = mInflater.inflate(layoutResId, null);

            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) view.findViewById(ResourceHelper.getResourceId(mContext, "id", "text"));
            viewHolder.icon = (ImageView) view.findViewById(ResourceHelper.getResourceId(mContext, "id","image"));
            viewHolder.pageno = (TextView) view.findViewById(ResourceHelper.getResourceId(mContext, "id","tv_pageno"));

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Colours are reset on every bind because a recycled view may still carry the selected
        // colour from another row.
        if (mReadMode == 1) {
            viewHolder.text.setTextColor(normalTextColorNight);
            if (nightPageNoColor != -1)
                viewHolder.pageno.setTextColor(nightPageNoColor);
        } else {
            viewHolder.text.setTextColor(normalTextColor);
            if (normalPageNoColor != -1)
                viewHolder.pageno.setTextColor(normalPageNoColor);
        }

        // A fresh listener per bind captures this row's position, so a recycled view never toggles
        // the row it showed earlier.
        IconClick ic = new IconClick(pos);
        viewHolder.icon.setOnClickListener(ic);

        if (curMenuItem == pos)
            selCurMenu(view, viewHolder);

        MuluElement e = mfilelist.get(pos);
        int le = e.getLevel();
        String text;
        // In the non-expandable case, a level-2 entry gets four leading spaces from getHeadSpaces.
        if (expandable) {
            text = e.getOutlineTitle();
            viewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            text = getHeadSpaces(le) + e.getOutlineTitle();
            viewHolder.icon.setVisibility(View.GONE);
        }
        viewHolder.text.setText(text);
        // Clearing the padding here undoes any leaf indentation that a recycled view may still
        // have.
        viewHolder.text.setPadding(0, 0, 0, 0);

        if (e.isMhasChild() && !e.isExpanded()) {
            if (mReadMode == 1)
                viewHolder.icon.setImageBitmap(mIconCollapseNight);
            else
                viewHolder.icon.setImageBitmap(mIconCollapse);
        } else if (e.isMhasChild() && e.isExpanded()) {
            if (mReadMode == 1)
                viewHolder.icon.setImageBitmap(mIconExpandNight);
            else
                viewHolder.icon.setImageBitmap(mIconExpand);
        } else if (!e.isMhasChild()) {
            // Leaf rows hide the icon. In a multi-level tree in expandable mode they are shifted
            // right by (level + 1) * 40 px instead, e.g. 40 px at level 0 and 120 px at level 2,
            // with top and bottom padding taken from the icon.
            if (mReadMode == 1)
                viewHolder.icon.setImageBitmap(mIconCollapseNight);
            else
                viewHolder.icon.setImageBitmap(mIconCollapse);
            viewHolder.icon.setVisibility(View.GONE);

            if (isMultiLev && expandable == true)
                viewHolder.text.setPadding((le + 1) * 40, viewHolder.icon.getPaddingTop(), 0,
                        viewHolder.icon.getPaddingBottom());
        }

        // Only entries whose page type is 6 show their page number; all others hide the field.
        if (e.getPageType() == 6) {
            viewHolder.pageno.setVisibility(View.VISIBLE);
            viewHolder.pageno.setText(e.getPageNo()+"");
        } else {
            viewHolder.pageno.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Adds two spaces per level; a zero or negative level gives an empty string.
     */
    private String getHeadSpaces(int size) {
        String retVal = "";
        for (int i = 0; i < size; i++) {
            retVal = retVal + "  ";
        }
        return retVal;
    }

    /**
     * Toggles one visible row between expanded and collapsed, editing mfilelist in place and then
     * refreshing the list.
     */
    private class IconClick implements View.OnClickListener {
        private int index;

        public IconClick(int pos) {
            super();
            this.index = pos;
        }

        @Override
        public void onClick(View view) {
            // Collapsing removes every following row that is deeper than this one, stopping at the
            // first row at the same or a shallower level. For example, row 3 at level 1 followed
            // by rows at levels 2, 3 and 1 loses only the next two rows.
            if (mfilelist.get(index).isExpanded() == true) {
                mfilelist.get(index).setExpanded(false);
                MuluElement element = mfilelist.get(index);
                ArrayList<MuluElement> temp = new ArrayList<MuluElement>();
                for (int i = index + 1; i < mfilelist.size() && element.getLevel() < mfilelist.get(i).getLevel(); i++) {
                    temp.add(mfilelist.get(i));
                }
                mfilelist.removeAll(temp);
                notifyDataSetChanged();
            } else {
                // Only mPdfOutlines entries after position index are checked. They are scanned
                // from the end and each match is inserted at index + 1, so the children end up in
                // their mPdfOutlines order. Each child restarts collapsed, so grandchildren stay
                // hidden. A null parent id among the scanned entries would throw.
                mfilelist.get(index).setExpanded(true);
                int newLevel = mfilelist.get(index).getLevel() + 1;
                for (int j = mPdfOutlines.size() - 1; j > index; j--) {
                    if (mPdfOutlines.get(j).getParentId()
                            .equals(mfilelist.get(index).getId())) {
                        mPdfOutlines.get(j).setLevel(newLevel);
                        mPdfOutlines.get(j).setExpanded(false);
                        mfilelist.add(index + 1, mPdfOutlines.get(j));
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Each row's children are inserted right after it, and the loop bound re-reads the growing
     * size. The inserted children are therefore visited in the same pass and expanded too, so one
     * call opens every level. Leaf rows are also marked expanded, with nothing inserted.
     */
    public void expandAll() {
        for (int j, i = 0; i < mfilelist.size(); i++) {
            if (mfilelist.get(i).isExpanded() == false) {
                mfilelist.get(i).setExpanded(true);
                int newLevel = mfilelist.get(i).getLevel() + 1;
                for (j = mPdfOutlines.size() - 1; j > i; j--) {
                    if (mPdfOutlines.get(j).getParentId()
                            .equals(mfilelist.get(i).getId())) {
                        mPdfOutlines.get(j).setLevel(newLevel);
                        mPdfOutlines.get(j).setExpanded(false);
                        mfilelist.add(i + 1, mPdfOutlines.get(j));
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; rows change colour on their next bind.
     */
    public void setReadMode(int dayOrNight) {
        this.mReadMode = dayOrNight;
    }

    private void selCurMenu(View view, ViewHolder holder) {
        if (mReadMode == 1) {
            holder.text.setTextColor(selectedTextColorNight);
        } else {
            holder.text.setTextColor(selectedTextColor);
        }
    }

    private void calCurMenuIndex() {
        // On an empty list the loop body never runs and curMenuItem keeps its previous value.
        int i = 0;
        boolean bFound = false;
        for (; i < mfilelist.size(); i++) {
            int pageType = getPageType(i);
            int pageNo = getPageNo(i);

            bFound = false;
            // The last row always counts as a match, so a page beyond every entry lands on it.
            if (i == mfilelist.size() - 1)
                bFound = true;
            else if (curPageType == 6) {
                int nextPageNo = getPageNo(i + 1);
                bFound = (((curPage == pageNo)
                        || (curPage > pageNo && curPage < nextPageNo)) && curPageType == pageType);
            } else if (curPageType == pageType)
                bFound = true;
            if (bFound) {
                if (!mfilelist.get(i).isMhasChild()) {
                    curMenuItem = i;
                    break;
                } else { // 展开各节
                    if (!mfilelist.get(i).isExpanded()) {
                        IconClick iconClick = new IconClick(i);
                        // The click handler never reads its view argument, so null is passed.
                        iconClick.onClick(null);
                    }
                    // When the parent is the last row, Integer.MAX_VALUE makes any curPage select
                    // it.
                    int nextPageNo = (i + 1 < mfilelist.size()) ? getPageNo(i+1) : Integer.MAX_VALUE;
                    if (curPage == pageNo||curPage<nextPageNo) {
                        curMenuItem = i;
                        break;
                    }else continue;
                }
            }
        }
    }

    /**
     * Unlike setPageNoColors and setReadMode, this refreshes the list at once.
     */
    public void setColors(int normalTextColor, int selectedTextColor,
                          int normalTextColorNight, int selectedTextColorNight) {
        this.normalTextColor = normalTextColor;
        this.selectedTextColor = selectedTextColor;
        this.normalTextColorNight = normalTextColorNight;
        this.selectedTextColorNight = selectedTextColorNight;
        notifyDataSetChanged();
    }

    public void setPageNoColors(int normalColor, int nightColor) {
        normalPageNoColor = normalColor;
        nightPageNoColor = nightColor;
    }

    /** 获得章节的页码（目录索引或真实页码）
     * @param eleIndex 章节索引
     * @return 内部跳转页码
     */
    private int getPageNo(int eleIndex) {
        int retVal = 0;
        MuluElement muluElement = mfilelist.get(eleIndex);
        int pd =  muluElement.getCatelogIndex();
        if (pd == -1) {//pd=-1表示不存在
            retVal = muluElement.getPageNo();
        } else {
            retVal = pd;
        }
        return  retVal;
    }

    private int getPageType(int eleIndex) {
        int retVal = 0;
        retVal = mfilelist.get(eleIndex).getPageType();
        return retVal;
    }

    public boolean isExpandable() {
        return expandable;
    }

    /**
     * Takes effect on the next bind; no refresh is triggered.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * Empties the list that was passed to the constructor, since mfilelist is that same object.
     * The full outline list is left as it is.
     */
    public void clear() {
        mfilelist.clear();
    }
}
