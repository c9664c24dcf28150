/*
 * Handles the result of fetching a book's download protocol on post-execute. A null result does
 * nothing. The marker string means verification failed, and the next step depends on login state.
 * Any other result is taken to be the protocol string, which is stored and passed on to request
 * the book's path.
 */
package com.elnoren.bookshelf;

import com.elnoren.document.Book;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

//获取书籍下载协议
class ProtocolFetchTask extends AsyncTaskBase {
    final BookShelfFragment fragment;
    final Book book;
    final BookShelfFragment.BookPathRequest operations;

    ProtocolFetchTask(BookShelfFragment fragment, Book book, BookShelfFragment.BookPathRequest operations) {
        super();
        this.fragment = fragment;
        this.book = book;
        this.operations = operations;
    }

    public void onPostExecute(Object result) {
        if (result != null) {
            // When not logged in, a toast names the book and the target view gets a download
            // error. When logged in, the download is stopped, flagged 2 and shown as paused.
            if (result.equals("验证错误")) {
                if (!BookShelfManager.getInstance().isLogin(fragment.getActivity())) {
                    final String promptText = String.format("请登录后继续下载:《%s》", book.title);
                    ToastUtils.showToast(fragment.getActivity().getApplicationContext(), promptText);
                    operations.target.onDownloadError(String.valueOf(book.ssid), null);
                } else {
                    fragment.downloadManager.stopDownload(String.valueOf(book.getSsid()));
                    fragment.shelfDao.updateCompletedFlag(book.getSsid(), 2);
                    operations.target.onDownloadPaused(book.getSsid());

                    // The flag allows only one login request until something resets it, so
                    // repeated failures do not open several login screens.
                    if (!fragment.skipNextRefresh) {
                        fragment.skipNextRefresh = true;

                        final BookShelfManager instance = BookShelfManager.getInstance();
                        instance.startLoginForResult(fragment.getActivity(), 0xff99);
                    }
                }
            } else {
                // The protocol is set on the Book object and saved to the shelf table before the
                // path request uses it.
                final String protocol = (String) result;
                book.bookProtocol = protocol;

                fragment.shelfDao.updateBookProtocol(book.ssid, book.bookProtocol);
                fragment.requestPath(operations, protocol);
            }
        }
    }
}
