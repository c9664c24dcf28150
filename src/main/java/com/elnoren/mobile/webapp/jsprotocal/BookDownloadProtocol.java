package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.text.TextUtils;

import com.elnoren.document.Book;
import com.elnoren.mobile.webapp.ModelParser;
import com.elnoren.util.BookFileUtils;
import com.gartetor.core.R;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

/**
 * 客户端指令CLIENT_DOWNLOAD_BOOK实现类
 */
public class BookDownloadProtocol extends BookProtocalBase {

    public BookDownloadProtocol(Activity activity,
                                WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_DOWNLOAD_BOOK";
    }

    @Override
    public void handle(String params) {
        try {
            if (!StringUtils3.isEmpty(params)) {
                JSONObject json = new JSONObject(params);
                String tipMsg = json.optString("tipMessage"); // 提示信息
                // The same params string is parsed twice, here for tipMessage and inside
                // addBookToShelf as a Book. An exception from either is printed and no dialog is
                // shown.
                if (addBookToShelf(params)) {
                    if (StringUtils3.isEmpty(tipMsg)) {
                        showErrorDialog(R.string.already_add_to_bookshelf);
                    } else {
                        showMessageDialog(tipMsg); // 提示用户已经加入书架的消息
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将book添加至本地书架
     *
     * @param jsonBook book的json表现形式
     * @return 加入书架是否成功
     */
    public boolean addBookToShelf(String jsonBook) {
        boolean flag = false;
        Book book = ModelParser.parseBook(jsonBook);
        // A null parse result or a negative book type returns false with nothing added.
        if (book != null && book.getBookType() >= 0) {//表示可以下载
            if (!TextUtils.isEmpty(book.bookProtocol) && book.bookProtocol.startsWith("book://")) {
                book.bookProtocol = encodeCoverUrl(book.bookProtocol);
                openPathRequest(book.bookProtocol, 0, 0, -1);
            } else {
                // For other protocols the protocol string doubles as pdzUrl, and an empty one adds
                // nothing and returns false. The cover is saved at the book's default file path
                // under its ssid.
                book.pdzUrl = book.bookProtocol;
                if (book != null && !TextUtils.isEmpty(book.bookProtocol)) {
                    bookDownloader.addToShelf(book, bookDao, null);
                    bookDownloader.downloadCover(getActivity(), String.valueOf(book.ssid), book.cover,
                            BookFileUtils.getBookFileDefault(book).getAbsolutePath());
                    flag = true;
                }
            }
        }
        return flag;
    }
}
