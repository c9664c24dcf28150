/*
 * Runs the sending side of a book transfer over the streams that a subclass's connect() opens.
 * sendBook writes header 2 and the book as JSON. If the receiver answers 1, it sends the file
 * length and bytes, waits for status 12 and closes the connection. On a true result run()
 * reconnects, and sendCover writes 3, the ssid and the cover bytes, or 4 and the ssid alone;
 * finishSend then closes the link. Progress, success and failure appear as notifications keyed by
 * the book's hashCode and as broadcasts with op 13, 12 or 14, while the control receiver
 * registered in the constructor lets abortSend interrupt a send.
 */
package com.elnoren.booktransfer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.elnoren.core.ResourceHelper;
import com.elnoren.document.Book;
import com.elnoren.util.BookIntentUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public abstract class SendTask implements Runnable {
    private static final String TAG = "FileSend";
    protected Book book;
    private ProgressInfo progressInfo;
    private BroadcastReceiver controlReceiver;
    protected NotificationManager notificationManager;
    /**
     * Set by the subclass's connect(). run() does nothing while either stream is null.
     */
    protected DataInputStream inputStream;
    protected DataOutputStream outputStream;
    protected Context context;
    protected File bookFile;

    protected SendTask(Book book, Context context) {
        this.context = context;
        this.book = book;
        // An empty or blank path is replaced by the default location for the book, so sendBook
        // opens that default file instead.
        if (book.bookPath == null || "".equals(book.bookPath.trim())) {
            book.bookPath = BookIntentUtils.getBookFileDefault(book).getAbsolutePath();
        }
        progressInfo = new ProgressInfo();
        progressInfo.setSsid(this.book.ssid);
        progressInfo.setBookTitle(this.book.title);
        progressInfo.setTransfer_direction(0);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elnoren.sendcontrol");
        this.controlReceiver = new SendControlReceiver(this);
        // The receiver is live from construction on. Only unregisterControl removes it, either
        // after a failure in run() or after the cover has been sent.
        this.context.registerReceiver(controlReceiver, filter);
    }

    protected SendTask() {
    }

    @Override
    public void run() {

        Log.d(TAG, "run......");
        // For BluetoothSendTask, run() must therefore start only after the connection thread has
        // opened the streams. WifiSendTask opens them in its own run() before calling this.
        if (inputStream == null || outputStream == null) {
            return;
        }
        try {
            boolean doCover = sendBook();
            if (doCover) {
                // sendBook has already closed the book connection, so the cover goes over a fresh
                // one opened after a one-second pause.
                Thread.sleep(1000);
                connect();
                sendCover();
            }
        } catch (Exception e) {
            // Any I/O error, bad status or interrupted sleep ends here. The failure is announced,
            // and unregisterControl removes the receiver and also closes the connection.
            e.printStackTrace();
            notifySendFail();
            unregisterControl();
        }
    }

    protected boolean sendBook() throws Exception {

        // Header 2 comes before the JSON. writeUTF's two-byte length prefix limits the encoded
        // JSON to 65535 bytes and throws beyond that.
        outputStream.writeInt(2);
        String bjson = BookCodec.encode(book);
        outputStream.writeUTF(bjson);
        int operation = inputStream.readInt();
        // 1: the receiver accepts the file, 2: the receiver refuses it
        if (operation == 1) {
            bookFile = new File(book.bookPath);
            long fileSize = bookFile.length();
            outputStream.writeLong(fileSize);
            progressInfo.setBookSize((int) fileSize);

            byte[] buf = new byte[1000];
            int size = 0;
            FileInputStream fis = new FileInputStream(bookFile);
            long progress = 0;

            showSendProgress();
            Intent sendIntent = new Intent();
            sendIntent.setAction("com.elnoren.showtransferprogress");
            Bundle sendBundle = new Bundle();
            sendBundle.putInt("op", 13);
            sendBundle.putSerializable("pInfo", progressInfo);
            int i=0;
            while ((size = fis.read(buf)) != -1) {
                outputStream.write(buf, 0, size);
                progress += size;
                // i counts chunks from 0, so the first chunk is broadcast and then every 12th. For
                // a file read in 30 full 1000-byte chunks, the broadcasts carry 1000, 13000 and
                // 25000, and the final count is never sent here.
                if(i%12==0){
                    progressInfo.setCurProgress((int) progress);
                    sendIntent.putExtras(sendBundle);
                    context.sendBroadcast(sendIntent);
                }
                ++i;
            }
            fis.close();
            // The receiver writes 12 only after its file is complete. Any other value, or the
            // stream ending first, throws into run()'s catch.
            int status = inputStream.readInt();
            if (status != 12) {
                throw new Exception("accept fail!");
            } else {
                Log.d(TAG, "sendFileOver...");
            }
        } else if (operation == 2) {
            notifySendFail();
            // A refusal closes the link and returns false, so run() neither reconnects nor sends a
            // cover.
            closeConnection();
            return false;
        }
        // The receiver closes its side when acceptFile finishes, so this link is done and run()
        // opens another one for the cover.
        closeConnection();
        return true;
    }

    private void showSendProgress() {
        Intent intent = new Intent();
        intent.setAction("com.elnoren.booktransfer.TransferProgressActivity");
        // The request code and notification id are both book.hashCode(), so the later finish or
        // failure notification replaces this one.
        PendingIntent pintent = PendingIntent.getActivity(context,
                book.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(ResourceHelper.getResourceId(context, "drawable", "bookicon"))
                .setTicker(
                        context.getString(ResourceHelper.getResourceId(context, "string", "click_show_send_progress"),
                                book.title))
                .setContentTitle(context.getString(ResourceHelper.getResourceId(context, "string", "book_send")))
                .setContentText(context.getString(ResourceHelper.getResourceId(context, "string", "click_show_send_progress"),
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

    protected void sendCover() throws IOException {

        // Cover.jpg is looked up in the book file's folder, so this needs bookFile, which sendBook
        // sets only when the receiver accepted the file.
        File coverDir = bookFile.getParentFile();
        File coverFile = new File(coverDir, "Cover.jpg");
        // 3: a cover follows, 4: there is no cover
        if (coverFile.isFile()) {
            // No length is sent for the cover. The receiver reads until the stream ends, which
            // happens when finishSend closes the connection.
            outputStream.writeInt(3);

            outputStream.writeUTF(book.ssid);
            FileInputStream fis = new FileInputStream(coverFile);
            Log.d(TAG, "coverSize:" + coverFile.length());
            byte[] buf = new byte[1000];
            int size = -1;
            while ((size = fis.read(buf)) != -1) {
                outputStream.write(buf, 0, size);
            }
            fis.close();
        } else {
            outputStream.writeInt(4);
            outputStream.writeUTF(book.ssid);
        }
        finishSend();

    }

    protected void finishSend() {
        notifySendOver();
        unregisterControl();
    }

    public void notifySendOver() {

        Intent intent = new Intent();
        PendingIntent pintent = PendingIntent.getActivity(context,
                book.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(ResourceHelper.getResourceId(context, "drawable", "bookicon"))
                .setTicker(
                        context.getString(ResourceHelper.getResourceId(context, "string", "file_send_over"),
                                book.title))
                .setContentTitle(context.getString(ResourceHelper.getResourceId(context, "string", "send_over")))
                .setContentText(context.getString(ResourceHelper.getResourceId(context, "string", "file_send_over"),
                                book.title))
                .setContentIntent(pintent).setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
        Notification notification = null;
        if (Build.VERSION.SDK_INT < 16) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }
        notificationManager.notify(book.hashCode(), notification);

        // Op 12 tells the progress listeners the send finished. It carries the same ProgressInfo,
        // whose last count may be short of the full size.
        Intent listIntent = new Intent();
        listIntent.setAction("com.elnoren.showtransferprogress");
        Bundle listBundle = new Bundle();
        listBundle.putSerializable("pInfo", progressInfo);
        listBundle.putInt("op", 12);
        listIntent.putExtras(listBundle);
        context.sendBroadcast(listIntent);
    }

    public void notifySendFail() {

        Intent intent = new Intent();
        PendingIntent pintent = PendingIntent.getActivity(context,
                book.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(ResourceHelper.getResourceId(context, "drawable", "bookicon"))
                .setTicker(
                        context.getString(ResourceHelper.getResourceId(context, "string", "file_send_fail"),
                                book.title))
                .setContentTitle(context.getString(ResourceHelper.getResourceId(context, "string", "send_fail")))
                .setContentText(context.getString(ResourceHelper.getResourceId(context, "string", "file_send_fail"),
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

        Intent listIntent = new Intent();
        listIntent.setAction("com.elnoren.showtransferprogress");
        Bundle listBundle = new Bundle();
        listBundle.putSerializable("pInfo", progressInfo);
        listBundle.putInt("op", 14);
        listIntent.putExtras(listBundle);
        context.sendBroadcast(listIntent);
    }

    protected void closeStreams() {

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

    public abstract void connect() throws Exception;

    public abstract void closeConnection();

    private void unregisterControl() {
        Log.d(TAG, "sendEnd......");
        if (controlReceiver != null) {
            try {
                // unregisterReceiver throws for a receiver that is no longer registered, so a
                // repeat call only prints here.
                this.context.unregisterReceiver(controlReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        closeConnection();
    }

    final void abortSend() {

        // Closing the live link makes the sending thread's stream calls fail, so run() reports the
        // failure. After a half-second pause, a new link tells the peer with op 5 and the ssid;
        // errors are only printed, and finally closes that link.
        closeConnection();
        try {
            Thread.sleep(500);
            connect();
            // 5: tell the receiver to stop this book's transfer
            outputStream.writeInt(5);
            outputStream.writeUTF(book.ssid);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeConnection();
        }
    }
}
