package com.elnoren.mobile.webapp;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.gartetor.ui.WebClient;

public class WebHistoryNavigator {

	public static final String NEXT_FUNC_MARKER = "#NEXTFUNC";

	public static final String INNER_MARKER = "#INNER";

	private WebClient webClient;

	public WebHistoryNavigator(WebClient webClient) {
		this.webClient = webClient;
	}

	public boolean isFirstPage() {
		return (getInnerBackOffset() - 1) < 0 && !isOnlyInnerPages();
	}

	public boolean goBack() {
		boolean firstPage = false;
		if (!isOnlyInnerPages()) {
			int innerBackOffset = getInnerBackOffset();
			// Steps back over every inner entry plus one more. With [A, B, C#INNER] at index 2,
			// the offset is -1 and the step is -2, which lands on A.
			webClient.goBackOrForward(innerBackOffset - 1);

			firstPage = (innerBackOffset - 1) < 0;
		}
		return firstPage;
	}

	/**
	 * Returns minus the number of consecutive entries ending at the current one whose URL contains
	 * INNER_MARKER. It returns 0 when the current entry lacks the marker.
	 */
	private int getInnerBackOffset() {
		int backOffset = 0;
		WebView webView = webClient.getWebView();
		WebBackForwardList historyList = webView.copyBackForwardList();
		String curUrl = null;
		if (historyList != null && historyList.getCurrentItem() != null) {
			curUrl = historyList.getCurrentItem().getUrl();
		}
		if (curUrl != null) {
			if (curUrl.contains(INNER_MARKER)) {
				int curPos = historyList.getCurrentIndex();
				while (curPos >= 0) {
					WebHistoryItem item = historyList.getItemAtIndex(curPos);
					String url = item.getUrl();
					if (url.contains(INNER_MARKER)) {
						backOffset -= 1;
						curPos -= 1;
					} else {
						break;
					}
				}
			}
		}
		return backOffset;
	}

	/**
	 * True when every entry from index 1 through the current one contains INNER_MARKER. Index 0
	 * and null URLs are not checked, so history at index 0 counts as only inner pages.
	 */
	public boolean isOnlyInnerPages() {
		boolean onlyInnerPages = true;
		WebView webView = webClient.getWebView();
		WebBackForwardList historyList = webView.copyBackForwardList();
		for (int i = 1; i <= historyList.getCurrentIndex(); i++) {
			WebHistoryItem item = historyList.getItemAtIndex(i);
			String url = item.getUrl();
			if (url != null) {
				if (!url.contains(INNER_MARKER)) {
					onlyInnerPages = false;
					break;
				}
			}
		}
		return onlyInnerPages;
	}

}
