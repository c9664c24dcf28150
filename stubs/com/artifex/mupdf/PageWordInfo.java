// Stand-in for the word layout of a page of the MuPDF reader core (app-modified wrapper, not on
// Maven Central). Android's PDF renderer gives no text, so a page has no words.
package com.artifex.mupdf;

public class PageWordInfo {
}
