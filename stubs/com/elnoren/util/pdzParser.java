// Stand-in for the maker's native PDZ book engine (JNI, not available). It opens no book: page
// file names and numbers are computed from the page (type, number) as the page files of a PDG
// book are named, and no page is prepared.
package com.elnoren.util;

import java.util.Locale;

public class pdzParser {

    private static final String[] PREFIXES = { "", "cov", "bok", "leg", "fow", "!", "", "att", "bac" };

    private String bookAuth;

    public void SetBookAuth(String auth) {
        bookAuth = auth;
    }

    public void StartPdf(String path, String user, String password, int[] widths, int[] heights, String dir) {
    }

    public String getMetaData() {
        return null;
    }

    /** The name of the page's file: its type's prefix and its number, as cov001.pdg or 000012.pdg. */
    public String getInFileName(int pageType, int pageNo) {
        String prefix = pageType >= 0 && pageType < PREFIXES.length ? PREFIXES[pageType] : "";
        return prefix.length() == 0 ? String.format(Locale.US, "%06d.pdg", pageNo)
                : String.format(Locale.US, "%s%03d.pdg", prefix, pageNo);
    }

    public String getPdgFileName(String dir, int pageType, int pageNo) {
        return getInFileName(pageType, pageNo);
    }

    /** A page's number within its file: each page is a file of its own. */
    public int getNumberInFile(int pageType, int pageNo) {
        return 1;
    }

    public void preparePage(int pageType, int pageNo) {
    }
}
