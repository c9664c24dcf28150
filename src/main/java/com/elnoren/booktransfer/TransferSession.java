/*
 * Handles the receiving side of a book transfer over one Bluetooth or TCP socket, wrapped in data
 * streams when it is attached. acceptBookMessage reads the book's JSON and posts a notification
 * whose tap starts AcceptFileService with op OP_ACCEPT and the book. acceptFile then answers 1,
 * reads the length and that many bytes into a temporary file, renames it into place, answers 12
 * and closes. acceptCover reads a cover until the stream ends, and finishAccept stores the book.
 * Outcomes are shown as notifications keyed by the book's hashCode and broadcast with op 13, 12 or
 * 14.
 */
package com.elnoren.booktransfer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.elnoren.core.ResourceHelper;
import com.elnoren.document.Book;
import com.elnoren.util.AppPaths;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;

public class TransferSession {
    private NotificationManager notificationManager;
    /**
     * Each constructor sets one of these two sockets. close() closes whichever is non-null.
     */
    private Socket socket;
    private BluetoothSocket bluetoothSocket;
    private DataInputStream inputStream;
    private DataOutputStream outputStream;
    /**
     * Created in acceptBookMessage with direction 1. acceptFile and the notifications read it, so
     * they depend on that call having succeeded.
     */
    private ProgressInfo progressInfo;
    private Book book;
    /**
     * Assigned only in acceptFile and kept after close(), so acceptCover and finishAccept can
     * still use it once new streams are attached.
     */
    private File bookFile;
    private Service service;
    private BookStore bookStore;

    public static String TAG = "FileNotification";

    public TransferSession(BookStore store, BluetoothSocket bs, Service service) {
        this.bookStore = store;
        this.service = service;
        try {
            // An attach failure is only printed. Any stream not yet created stays null, and
            // acceptBookMessage then closes the session at once.
            attachBluetoothSocket(bs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        notificationManager = (NotificationManager) this.service
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public TransferSession(BookStore store, Socket socket, Service service) {
        this.bookStore = store;
        this.service = service;
        try {
            attachSocket(socket);
        } catch (IOException e) {
            e.printStackTrace();
        }
        notificationManager = (NotificationManager) this.service
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showAcceptRequest() {
        Intent intent = new Intent(service, AcceptFileService.class);
        Bundle bundle = new Bundle();
        // Tapping starts AcceptFileService with op 15 and the book as a Serializable extra. The
        // request code book.hashCode() with FLAG_UPDATE_CURRENT means a newer request for a book
        // with the same hash overwrites these extras.
        bundle.putInt("op", OP_ACCEPT);
        bundle.putSerializable("book", book);
        intent.putExtras(bundle);
        PendingIntent pintent = PendingIntent.getService(service,
                book.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(service)
                .setSmallIcon(ResourceHelper.getResourceId(service, "drawable","bookicon"))
                .setTicker(service.getString(ResourceHelper.getResourceId(service,"string","file_accept_tip"),
                                book.title))
                .setContentTitle(service.getString(ResourceHelper.getResourceId(service,"string","file_accept")))
                .setContentText(service.getString(ResourceHelper.getResourceId(service,"string","file_accept_tip"),
                                book.title)).setContentIntent(pintent)
                .setOngoing(false).setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        Notification notification = null;
        if (Build.VERSION.SDK_INT < 16) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }
        notificationManager.notify(book.hashCode(), notification);
    }

    public void acceptFile() {

        Log.d("bookPath", (book.bookPath == null) + "");
        // Only the last path segment of the sender's path is kept. A path ending in Moby.epub
        // gives the folder Moby and the file Moby.epub, and a name with no dot is used as its own
        // folder name.
        String filename = book.bookPath.substring(book.bookPath.lastIndexOf(File.separator) + 1);
        int dotIndex = filename.lastIndexOf(".");
        String bookDirPath = dotIndex < 0 ? filename : filename.substring(0, dotIndex);
        // Names that are . or .. or that contain a separator are refused before any file is
        // touched. For example, a path ending in /.. gives filename .. and folder ., and both are
        // refused. The sender, waiting for its reply, then sees the link close and reports a
        // failure.
        if (!isPlainName(filename) || !isPlainName(bookDirPath)) {
            Log.d(TAG, "invalid book file name: " + filename);
            showFailNotification();
            close();
            return;
        }
        File bookFileDir = new File(AppPaths.bookDirectory, bookDirPath);
        if (!bookFileDir.isDirectory()) {
            bookFileDir.mkdirs();
        }
        bookFile = new File(bookFileDir, filename);

        // Data goes to a _tmp file first, so an existing copy of the book is replaced only after
        // the full length has arrived. A stale temp file from an earlier attempt is removed here.
        File tmpFile = new File(bookFileDir, filename + "_tmp");
        if (tmpFile.isFile()) {
            tmpFile.delete();
        }
        FileOutputStream fos = null;
        try {
            // tell the sender to start sending the file
            outputStream.writeInt(1);
            long len = inputStream.readLong();
            fos = new FileOutputStream(tmpFile);
            byte[] buf = new byte[1000];
            int size = 0;
            int i = 0;
            long progress = 0;
            showProgressNotification();
            progressInfo.setBookSize((int) len);

            Intent progressIntent = new Intent();
            progressIntent.setAction("com.elnoren.showtransferprogress");
            Bundle progressBundle = new Bundle();
            progressBundle.putInt("op", 13);
            progressBundle.putSerializable("pInfo", progressInfo);
            // read(buf) can return fewer than 1000 bytes, so progress is summed per call and
            // compared with the length after each write.
            while (true) {
                size = inputStream.read(buf);
                // If the sender closes before the full length has arrived, the loop ends here with
                // an IOException, which shows the failure notification.
                if (size == -1) {
                    throw new IOException("accept error data");
                }
                fos.write(buf, 0, size);
                progress += size;
                // broadcast the progress only every 12th chunk
                if (i % 12 == 0) {
                    progressInfo.setCurProgress((int) progress);
                    progressIntent.putExtras(progressBundle);
                    service.sendBroadcast(progressIntent);
                }
                ++i;

                // Equality is checked after each write, so the sender must send exactly len bytes
                // and then wait. SendTask.sendBook does this, blocking on readInt for the 12
                // written below.
                if (progress == len) {
                    Log.d(TAG, "acceptFileOver...");
                    if (bookFile.isFile()) {
                        bookFile.delete();
                    }

                    // The old file is deleted before the temp file takes its name. bookPath then
                    // switches to the local path, so the stored book points here.
                    tmpFile.renameTo(bookFile);
                    book.bookPath = bookFile.getAbsolutePath();
                    outputStream.writeInt(12);
                    break;
                } else if (progress > len) {
                    Log.d(TAG, "progress:" + progress + ";fileSize:" + len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            showFailNotification();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            close();
        }
    }

    private static boolean isPlainName(String name) {
        return !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0;
    }

    private void showProgressNotification() {
        Intent intent = new Intent();
        intent.setAction("com.elnoren.booktransfer.TransferProgressActivity");
        PendingIntent pintent = PendingIntent.getActivity(service,
                book.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(service)
                .setSmallIcon(ResourceHelper.getResourceId(service, "drawable", "bookicon"))
                .setTicker(
                        service.getString(
                                ResourceHelper.getResourceId(service, "string", "click_show_accept_progress"),
                                book.title))
                .setContentTitle(
                        service.getString(ResourceHelper.getResourceId(service, "string", "file_accept")))
                .setContentText(
                        service.getString(ResourceHelper.getResourceId(service, "string", "click_show_accept_progress"),
                                book.title)).setContentIntent(pintent)
                .setOngoing(false).setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        Notification notification = null;
        if (Build.VERSION.SDK_INT < 16) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }
        notificationManager.notify(book.hashCode(), notification);
    }

    /**
     * Needs both streams. If either is missing, or reading or decoding the JSON fails, the session
     * is closed and no notification appears.
     */
    public void acceptBookMessage() {
        Log.d(TAG, "start acceptBookMsg()...");
        if (outputStream == null || inputStream == null) {
            close();
            return;
        }
        try {
            String bjson = inputStream.readUTF();
            setBook(BookCodec.decode(bjson));
            progressInfo = new ProgressInfo();
            progressInfo.setSsid(book.ssid);
            progressInfo.setBookTitle(book.title);
            progressInfo.setTransfer_direction(1);
            showAcceptRequest();
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
        Log.d(TAG, "end acceptBookMsg()...");
    }

    public void acceptCover() {
        // The cover goes beside the book file, so acceptFile must have run on this instance to set
        // bookFile. Because acceptFile closes its streams, the cover has to arrive over a socket
        // attached afterwards.
        File bookCover = new File(bookFile.getParentFile(), "Cover.jpg");
        File bookCoverTmp = new File(bookFile.getParentFile(), "Cover.jpg_tmp");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(bookCoverTmp);
            byte[] buf = new byte[1000];
            int size = -1;
            // No length is sent for a cover, so this loop ends only when the sender closes the
            // connection after writing it.
            while ((size = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, size);
            }

            if (bookCover.isFile()) {
                bookCover.delete();
            }

            bookCoverTmp.renameTo(bookCover);
        } catch (IOException e) {
            e.printStackTrace();
            close();
        }
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finishAccept();
    }

    /**
     * Adds the book with its local file to the store and shows the finished notification.
     * showOverNotification closes the connection before this close() does it again.
     */
    public void finishAccept() {
        bookStore.addBook(book, bookFile);
        showOverNotification(bookFile);
        close();
    }

    public void cancel() {
        close();
    }

    private void showFailNotification() {
        Intent intent = new Intent();
        PendingIntent pintent = PendingIntent.getActivity(service,
                book.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(service)
                .setSmallIcon(ResourceHelper.getResourceId(service, "drawable", "bookicon"))
                .setTicker(
                        service.getString(
                                ResourceHelper.getResourceId(service, "string", "file_accept_fail"),
                                book.title))
                .setContentTitle(service.getString(ResourceHelper.getResourceId(service, "string", "accept_fail")))
                .setContentText(service.getString(ResourceHelper.getResourceId(service, "string", "file_accept_fail"),
                        book.title)).setContentIntent(pintent).setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
        Notification notification = null;
        if (Build.VERSION.SDK_INT < 16) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }
        notificationManager.notify(book.hashCode(), notification);

        // Op 14 reports the failure to the progress screen, carrying the ProgressInfo set up in
        // acceptBookMessage.
        Intent progressIntent = new Intent();
        progressIntent.setAction("com.elnoren.showtransferprogress");
        Bundle bundle = new Bundle();
        bundle.putSerializable("pInfo", progressInfo);
        bundle.putInt("op", 14);
        progressIntent.putExtras(bundle);
        service.sendBroadcast(progressIntent);
    }

    private void showOverNotification(File file) {
        Intent intent = createViewIntent(file);
        PendingIntent pintent = PendingIntent.getActivity(service,
                book.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(service)
                .setSmallIcon(ResourceHelper.getResourceId(service,"drawable", "bookicon"))
                .setTicker(
                        service.getString(ResourceHelper.getResourceId(service,"string","file_accept_over"),
                                book.title))
                .setContentTitle(service.getString(ResourceHelper.getResourceId(service,"string", "accept_over")))
                .setContentText(service.getString(ResourceHelper.getResourceId(service, "string","file_accept_over"),
                                book.title)).setContentIntent(pintent)
                .setOngoing(false).setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        Notification notification = null;
        if (Build.VERSION.SDK_INT < 16) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }
        notificationManager.notify(book.hashCode(), notification);

        // The connection is closed before the op 12 broadcast. The later close() in finishAccept
        // then finds everything already closed.
        close();

        Intent listIntent = new Intent();
        listIntent.setAction("com.elnoren.showtransferprogress");
        Bundle bundle = new Bundle();
        bundle.putSerializable("pInfo", progressInfo);
        bundle.putInt("op", 12);
        listIntent.putExtras(bundle);
        service.sendBroadcast(listIntent);
    }

    /**
     * Targets one activity by explicit package and class name with a file Uri and an epub MIME
     * type, so no chooser is involved.
     */
    private Intent createViewIntent(File file) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/epub");
        intent.setComponent(new ComponentName("com.elnoren",
                "com.elnoren.widget.ReaderEx"));
        return intent;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    private void closeStreams() {

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the streams, then whichever socket is set. acceptFile, finishAccept and
     * showOverNotification all call it, sometimes twice in a row.
     */
    public void close() {
        closeStreams();
        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (socket != null) {
            try {
                socket.close();
                Log.d(TAG, "closeSocket()...");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void attachSocket(Socket s) throws IOException {
        this.socket = s;
        inputStream = new DataInputStream(s.getInputStream());
        outputStream = new DataOutputStream(s.getOutputStream());
    }

    public void attachBluetoothSocket(BluetoothSocket btSocket)
            throws IOException {
        this.bluetoothSocket = btSocket;
        inputStream = new DataInputStream(btSocket.getInputStream());
        outputStream = new DataOutputStream(btSocket.getOutputStream());
    }

    /**
     * Op code placed in the accept notification's intent for AcceptFileService.
     */
    public static final int OP_ACCEPT = 15;
}
