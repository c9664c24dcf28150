/*
 * Forwards change notifications from a wrapped adapter to its HeaderFooterAdapter. It shifts each
 * position by the current header count so that wrapped items line up after the headers.
 */
package com.elnoren.mobile.login.personalInfo;

import android.support.v7.widget.RecyclerView;

class HeaderFooterDataObserver extends RecyclerView.AdapterDataObserver {

    final HeaderFooterAdapter adapter;

    HeaderFooterDataObserver(HeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        int headerCount = adapter.getHeaderCount();

        // Example: with 2 headers, a change at wrapped position 3 is reported at outer position 5.
        adapter.notifyItemRangeChanged(headerCount + positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        int headerCount = adapter.getHeaderCount();

        adapter.notifyItemRangeInserted(headerCount + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        int headerCount = adapter.getHeaderCount();

        adapter.notifyItemRangeRemoved(headerCount + positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        int headerCount = adapter.getHeaderCount();

        // A move is reported as a change over the span from the lower position through the moved
        // range. Example: a move from 2 to 5 of 1 item with 1 header starts at 3 and covers 4
        // items, so positions 3 to 6 are refreshed.
        adapter.notifyItemRangeChanged(Math.min(fromPosition, toPosition) + headerCount,
                Math.abs(fromPosition - toPosition) + itemCount);
    }
}
