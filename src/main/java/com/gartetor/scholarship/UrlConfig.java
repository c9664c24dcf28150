package com.gartetor.scholarship;

/**
 * The scholarship service's pages and searches.
 */
public class UrlConfig {
    /** Followed by "dxNumber=..&d=..". */
    public static final String BOOK_DETAIL_URL = "http://scholar.learning.example/book/detail?";
    /** Filled with the number and d of a foreign book. */
    public static final String FOREIGN_BOOK_DETAIL_URL = "http://scholar.learning.example/book/foreign?dxNumber=%s&d=%s";
    /** Filled with the ISBN and the unit; gives {"list":[books]}. */
    public static final String SEARCH_URL = "http://scholar.learning.example/search/isbn?isbn=%s&unit=%s";
    /** The channel (portal) page, with "?from=" the channel number. */
    public static final String CHANNEL_URL = "http://scholar.learning.example/channel?from=";
}
