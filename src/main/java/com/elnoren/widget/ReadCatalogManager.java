/*
 * Builds a table-of-contents list for the reader. It inflates a layout whose root is used as a
 * ListView and backs it with a MuluAdapter over two lists that this class owns. A row tap becomes
 * a page jump through the reader listener. Callers fill the lists through the setters and report
 * page changes through setCurrentPage, so the adapter can mark and scroll to the current entry.
 * setReaderListener is needed before the first row tap, because the click handler calls goToPage
 * on that field.
 */
package com.elnoren.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.document.MuluElement;
import com.elnoren.reader.bookreader.ReaderActionListener;
import com.elnoren.reader.document.PageInfo;

import java.util.ArrayList;

public class ReadCatalogManager
{
    MuluAdapter muluAdapter = null;
    private View rootView;
    private ListView lvReadCatalog;
    private ArrayList<MuluElement> pdfOutlinesCount;
    private ArrayList<MuluElement> pdfOutlines;

    public ReadCatalogManager(Context context, int rootViewId)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root of the inflated layout is cast to ListView below, so the layout's root element
        // must be a ListView.
        rootView = inflater.inflate(rootViewId, null);

        // These two lists are created once and handed to the adapter. The setters change their
        // contents in place and never replace them, so the adapter keeps seeing the current data.
        pdfOutlinesCount = new ArrayList<>();
        pdfOutlines = new ArrayList<>();

        muluAdapter = new MuluAdapter(context, ResourceHelper.getResourceId(context, "layout", "pdg_catalog_listitem"), pdfOutlinesCount, pdfOutlines);
        // Dark grey marks ordinary entries and blue marks the current entry. The same pair is
        // passed twice to setColors.
        int textColorNormal = Color.rgb(51, 51, 51);
        int textColorReaded = Color.rgb(14, 111, 231);
        muluAdapter.setColors(textColorNormal, textColorReaded, textColorNormal, textColorReaded);
        muluAdapter.setExpandable(false);
        lvReadCatalog = (ListView) rootView;
        lvReadCatalog.setAdapter(muluAdapter);
        // The lists are still empty at this point, so this selection is whatever the adapter
        // reports before any outline is loaded.
        lvReadCatalog.setSelection(muluAdapter.getCurMenuItem());
        lvReadCatalog.setSelector(ResourceHelper.getDrawableId(context, "read_catalog_selector"));
        lvReadCatalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the adapter's mfilelist, the list it actually displays,
                // rather than either list held here.
                int pageType = muluAdapter.mfilelist.get(position).getPageType();
                int pageNo = muluAdapter.mfilelist.get(position).getPageNo();
                PageInfo pageInfo = new PageInfo(pageType, pageNo);
                actionListener.goToPage(pageInfo);
            }
        });
    }

    public ArrayList<MuluElement> getPdfOutlinesCount() {
        return pdfOutlinesCount;
    }

    public void setPdfOutlinesCount(ArrayList<MuluElement> pdfOutlinesCount) {
        // The list is cleared and then refilled, which keeps the instance the adapter holds.
        // Passing the list returned by getPdfOutlinesCount would empty it before addAll and leave
        // it empty.
        this.pdfOutlinesCount.clear();
        this.pdfOutlinesCount.addAll(pdfOutlinesCount);
        muluAdapter.expandAll();
        muluAdapter.notifyDataSetChanged();
    }

    public ArrayList<MuluElement> getPdfOutlines() {
        return pdfOutlines;
    }

    public void setPdfOutlines(ArrayList<MuluElement> pdfOutlines) {
        // Same in-place refill as setPdfOutlinesCount. Passing the list returned by getPdfOutlines
        // leaves it empty.
        this.pdfOutlines.clear();
        this.pdfOutlines.addAll(pdfOutlines);
        muluAdapter.expandAll();
        muluAdapter.notifyDataSetChanged();
    }

    public View getRootView() {
        return rootView;
    }
    ReaderActionListener actionListener;
    /**
     * The adapter updates its current page first, so getCurMenuItem already reflects the new page
     * when the list scrolls to it. The redraw comes last.
     */
    public void setCurrentPage(int pageType, int pageNo) {
        muluAdapter.setCurPage(pageType, pageNo);
        lvReadCatalog.setSelection(muluAdapter.getCurMenuItem());
        muluAdapter.notifyDataSetChanged();
    }

    public void setReaderListener(ReaderActionListener actionListener)
    {
        this.actionListener = actionListener;
    }
}
