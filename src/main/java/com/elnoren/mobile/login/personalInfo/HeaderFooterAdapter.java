package com.elnoren.mobile.login.personalInfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于为{@link RecyclerView}添加header和footer的通用适配器。
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types are partitioned: headers from MIN_VALUE, footers from MIN_VALUE+10, wrapped types
     * from MIN_VALUE+20 in steps of 100 per adapter class, so at most 10 headers and 10 footers
     * keep their ranges apart.
     */
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE + 10;
    private static final int WRAPPED_TYPE_BASE = Integer.MIN_VALUE + 20;
    private static final int TYPE_OFFSET_STEP = 100;

    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerView.AdapterDataObserver wrappedObserver;
    private List<View> headers;
    private List<View> footers;
    private Map<Class, Integer> typeOffsets;

    public HeaderFooterAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedObserver = new HeaderFooterDataObserver(this);
        this.headers = new ArrayList<>();
        this.footers = new ArrayList<>();
        this.typeOffsets = new HashMap<>();
        registerWrappedAdapter(wrappedAdapter);
    }

    /**
     * Reports the old wrapped items as removed, then the new ones as inserted, both shifted past
     * the headers.
     */
    public void replaceAdapter(RecyclerView.Adapter adapter) {
        if (this.wrappedAdapter != null && this.wrappedAdapter.getItemCount() > 0) {
            int headerCount = getHeaderCount();
            int itemCount = this.wrappedAdapter.getItemCount();
            notifyItemRangeRemoved(headerCount, itemCount);
        }
        registerWrappedAdapter(adapter);
        notifyItemRangeInserted(getHeaderCount(), this.wrappedAdapter.getItemCount());
    }

    /**
     * 重写getItemViewType，保证不和原有的已添加的值起冲突
     */
    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            // Header views use their position in the header list, offset from the header base type.
            return HEADER_TYPE_BASE + position;
        } else {
            int wrappedItemCount = this.wrappedAdapter.getItemCount();
            if (position < headerCount + wrappedItemCount) {
                // Example: with offset MIN_VALUE+20, wrapped type 3 becomes MIN_VALUE+23;
                // onCreateViewHolder subtracts the offset back.
                int wrappedTypeOffset = getWrappedTypeOffset();
                return this.wrappedAdapter.getItemViewType(position - headerCount) + wrappedTypeOffset;
            } else {
                // Footer views use their position in the footer list, offset from the footer base type.
                int offset = position - headerCount - wrappedItemCount;
                return FOOTER_TYPE_BASE + offset;
            }
        }
    }

    /**
     * 重写onCreateViewHolder，保证不和原有的已添加的值起冲突
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer types are checked before wrapped types because they lie below the
        // wrapped base.
        if (viewType < HEADER_TYPE_BASE + getHeaderCount()) {
            // viewType is a header. Retrieve it from the header list.
            return new FixedViewHolder(headers.get(viewType - HEADER_TYPE_BASE));
        } else if (viewType < FOOTER_TYPE_BASE + getFooterCount()) {
            // viewType is a footer. Retrieve it from the footer list.
            return new FixedViewHolder(footers.get(viewType - FOOTER_TYPE_BASE));
        } else {
            int wrappedTypeOffset = getWrappedTypeOffset();
            return this.wrappedAdapter.onCreateViewHolder(parent, viewType - wrappedTypeOffset);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderCount();
        int wrappedItemCount = this.wrappedAdapter.getItemCount();

        // Headers and footers hold fixed views and need no binding; only wrapped positions are
        // forwarded.
        if ((position >= headerCount) && (position < wrappedItemCount + headerCount)) {
            this.wrappedAdapter.onBindViewHolder(holder, position - headerCount);
        }
    }

    /**
     * 向该{@link RecyclerView}添加一个头。
     * @param view 要成为一个头的视图
     */
    public void addHeader(View view) {
        // No change is notified; add headers before the list is shown.
        headers.add(view);
    }

    /**
     * 向该{@link RecyclerView}添加一个脚。
     * @param view 要成为一个脚的视图
     */
    public void addFooter(View view) {
        footers.add(view);
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getWrappedItemCount();
    }

    /**
     * 得到给定适配器中项目的数量。
     * @return 通过给定适配器的getItemCount()方法返回的整型值
     */
    public int getWrappedItemCount() {
        return this.wrappedAdapter.getItemCount();
    }

    public int getHeaderCount() {
        return this.headers.size();
    }

    public int getFooterCount() {
        return this.footers.size();
    }

    /**
     * Resets the wrappedObserver as the observer of the wrapped RecyclerView.Adapter.
     * @param wrappedAdapter The wrapped Adapter.
     */
    private void registerWrappedAdapter(RecyclerView.Adapter wrappedAdapter) {
        // Unregister first so the old adapter no longer pushes changes into this one.
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.unregisterAdapterDataObserver(wrappedObserver);
        }
        this.wrappedAdapter = wrappedAdapter;

        Class adapterClass = this.wrappedAdapter.getClass();
        // Each adapter class gets its offset once; a later adapter of the same class reuses it.
        if (!typeOffsets.containsKey(adapterClass)) {
            assignTypeOffset(adapterClass);
        }
        this.wrappedAdapter.registerAdapterDataObserver(wrappedObserver);
    }

    /**
     * Stores a viewType offset for the wrapped adapter's class.
     * @param adapterClass Class of wrapped Adapter.
     */
    private void assignTypeOffset(Class adapterClass) {
        // Example: the first class gets MIN_VALUE+20, the second MIN_VALUE+120.
        typeOffsets.put(adapterClass, WRAPPED_TYPE_BASE + typeOffsets.size() * TYPE_OFFSET_STEP);
    }

    /**
     * Returns the cached view type offset for a wrapped adapter.
     * @return Int offset for the adapter's class.
     */
    private int getWrappedTypeOffset() {
        return typeOffsets.get(this.wrappedAdapter.getClass());
    }

    /** Static class used as an adapter item for headings and footings. */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
