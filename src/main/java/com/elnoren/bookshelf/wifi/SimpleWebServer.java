package com.elnoren.bookshelf.wifi;

import android.content.Context;

import com.elnoren.bookshelf.imports.BookImportTask;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.util.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * The phone's web server for sending books from a computer's browser over Wi-Fi: "/" is the
 * upload page, and a file posted to "/upload" is saved among the books and put on the shelf.
 */
public class SimpleWebServer extends NanoHTTPD {

    /** The port asked for; another free one is taken when it is busy. */
    public static final int DEFAULT_PORT = 8090;

    private static final String UPLOAD_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<title>WiFi</title></head><body><h3>%s</h3>"
            + "<form method=\"post\" action=\"/upload\" enctype=\"multipart/form-data\">"
            + "<input type=\"file\" name=\"file\"/> <input type=\"submit\" value=\"Upload\"/>"
            + "</form></body></html>";

    private final ShelfDao shelfDao;
    private final BookDao bookDao;

    public SimpleWebServer(String hostname, ShelfDao shelfDao, BookDao bookDao,
            WebServerListener listener, String uniqueId, Context context) {
        super(hostname, DEFAULT_PORT);
        this.shelfDao = shelfDao;
        this.bookDao = bookDao;
        this.listener = listener;
    }

    /** Stops the server. */
    public void stopServer() {
        stop();
    }

    @Override
    protected Response serve(Request request) throws IOException {
        if ("POST".equals(request.method) && "/upload".equals(request.uri)) {
            return receive(request);
        }
        if ("GET".equals(request.method) && "/".equals(request.uri)) {
            return page("");
        }
        return new Response(404, "Not Found", "text/plain", "Not Found");
    }

    private Response page(String message) {
        return new Response(200, "OK", "text/html; charset=utf-8", String.format(UPLOAD_PAGE, message));
    }

    /** Saves the posted file (multipart/form-data) and puts the book on the shelf. */
    private Response receive(Request request) {
        String type = request.headers.get("content-type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0 || request.contentLength <= 0) {
            return new Response(400, "Bad Request", "text/plain", "Bad Request");
        }
        String boundary = type.substring(b + 9).replace("\"", "");
        File dir = new File(AppPaths.bookRootFile, "wifi");
        dir.mkdirs();
        File temp = new File(dir, "upload-" + Thread.currentThread().getId() + ".tmp");
        String fileName = null;
        try {
            listener.onUploadStarted(request.contentLength);
            save(request.body, temp, request.contentLength);
            RandomAccessFile raf = new RandomAccessFile(temp, "r");
            try {
                long start = indexOf(raf, ("\r\n\r\n").getBytes("UTF-8"), 0);
                String head = readString(raf, 0, (int) Math.max(0, start));
                fileName = fileNameOf(head);
                long end = lastIndexOf(raf, ("\r\n--" + boundary).getBytes("UTF-8"));
                if (start < 0 || end < start + 4 || fileName == null) {
                    throw new IOException("no file in the upload");
                }
                File target = uniqueFile(dir, fileName);
                copy(raf, start + 4, end, target);
                if (!BookImportTask.importFile(target, bookDao, shelfDao)) {
                    target.delete();
                    throw new IOException("not a book: " + fileName);
                }
            } finally {
                raf.close();
                temp.delete();
            }
            listener.onUploadSucceeded(fileName);
            return page(fileName);
        } catch (IOException ex) {
            temp.delete();
            listener.onUploadFailed(ex, fileName != null ? fileName : request.uri);
            return new Response(500, "Internal Server Error", "text/plain", String.valueOf(ex.getMessage()));
        }
    }

    private void save(InputStream in, File file, long total) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[16384];
            long done = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                listener.onUploadProgress(done, total);
            }
            if (done < total) {
                throw new IOException("upload cut off at " + done + " of " + total);
            }
        } finally {
            out.close();
        }
    }

    private static String fileNameOf(String partHead) {
        int at = partHead.indexOf("filename=\"");
        if (at < 0) {
            return null;
        }
        int end = partHead.indexOf('"', at + 10);
        String name = end < 0 ? null : partHead.substring(at + 10, end);
        if (name != null) {
            name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        }
        return name == null || name.length() == 0 ? null : name;
    }

    private static File uniqueFile(File dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, dot < 0 ? name + "(" + n + ")"
                    : name.substring(0, dot) + "(" + n + ")" + name.substring(dot));
        }
        return file;
    }

    private static String readString(RandomAccessFile raf, long from, int length) throws IOException {
        byte[] bytes = new byte[length];
        raf.seek(from);
        raf.readFully(bytes);
        return new String(bytes, "UTF-8");
    }

    private static long indexOf(RandomAccessFile raf, byte[] pattern, long from) throws IOException {
        long limit = Math.min(raf.length(), from + 65536);
        byte[] buf = new byte[(int) (limit - from)];
        raf.seek(from);
        raf.readFully(buf);
        for (int i = 0; i + pattern.length <= buf.length; i++) {
            if (matches(buf, i, pattern)) {
                return from + i;
            }
        }
        return -1;
    }

    private static long lastIndexOf(RandomAccessFile raf, byte[] pattern) throws IOException {
        long from = Math.max(0, raf.length() - 65536);
        byte[] buf = new byte[(int) (raf.length() - from)];
        raf.seek(from);
        raf.readFully(buf);
        for (int i = buf.length - pattern.length; i >= 0; i--) {
            if (matches(buf, i, pattern)) {
                return from + i;
            }
        }
        return -1;
    }

    private static boolean matches(byte[] buf, int at, byte[] pattern) {
        for (int j = 0; j < pattern.length; j++) {
            if (buf[at + j] != pattern[j]) {
                return false;
            }
        }
        return true;
    }

    private static void copy(RandomAccessFile raf, long from, long to, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[16384];
            raf.seek(from);
            long left = to - from;
            while (left > 0) {
                int n = raf.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                left -= n;
            }
        } finally {
            out.close();
        }
    }
}
