package com.elnoren.video.document;

/**
 * Where a page of a paged list stands: the page (from 1; also called current, currentPage or
 * pageNumber), the number of pages, the page size and the count of all items (totalCount,
 * allCount, resultCount, total).
 */
public class PageResult {

    private int page;
    private int pageCount;
    private int pageSize;
    private int count;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCurrent() {
        return page;
    }

    public int getCurrentPage() {
        return page;
    }

    public void setCurrentPage(int page) {
        this.page = page;
    }

    public int getPageNumber() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalCount() {
        return count;
    }

    public void setTotalCount(int count) {
        this.count = count;
    }

    public void setAllCount(int count) {
        this.count = count;
    }

    public void setResultCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return count;
    }
}
