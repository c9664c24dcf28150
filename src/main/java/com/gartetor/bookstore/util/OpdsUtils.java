package com.gartetor.bookstore.util;

import com.gartetor.bookstore.document.OpdsLibraryInfo;

/**
 * How an OPDS library is searched.
 */
public class OpdsUtils {

    /** 1: an OpenSearch template ({searchTerms}), results shown by the app; 0: a link with %s for the keyword. */
    public static int getSearchMode(OpdsLibraryInfo lib) {
        return lib.getSearchUrl() != null && lib.getSearchUrl().contains("{searchTerms}") ? 1 : 0;
    }
}
