/*
 * Keeps a book download's state in a "dl.index" file inside a directory named by a hash, and runs
 * as a repeating task that waits until it is stopped, then saves and closes that file. The file
 * holds a header at offset 0 (a long of flags, an int done count, an int page total), then title
 * and author as writeUTF strings at HEADER_SIZE, and for the resumable kind a run of start/end int
 * pairs after them. open rebuilds a task from an existing file and picks the subclass from the
 * segmented flag bit, while prepare creates or reopens the file for a task built in code. start
 * hands the task to the executor given by setExecutor, and requestStop ends its wait so run can
 * save the index and close, deleting the file when asked.
 */
package com.elnoren.download.book.task;

import android.util.Log;

import com.elnoren.core.util.PrioritizedTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DownloadTask2 implements PrioritizedTask, DownloadItem {

    private static final String TAG = DownloadTask2.class.getSimpleName();

    public static final int STATE_PENDING = 0;
    public static final int STATE_ACTIVE = 1;

    /**
     * Byte offset of the title and author strings; the header fields before it take 16 bytes (an
     * 8-byte long and two 4-byte ints).
     */
    static final int HEADER_SIZE = 256;

    /**
     * Set by FreshDownloadTask.prepare; open reads this bit to choose FreshDownloadTask over
     * ResumableDownloadTask.
     */
    static final int FLAG_SEGMENTED = 2;

    private static final int FORMAT_VERSION = 1;

    RandomAccessFile accessFile;
    String title;
    String author;
    int totalPages;
    AtomicInteger completedCount;
    File indexFile;
    ExecutorService executor;
    File dir;
    /**
     * Starts true so start can launch the task; volatile because run polls it on the executor
     * thread while start and requestStop write it.
     */
    volatile boolean stopped = true;
    long flags = 0;

    // 删除任务
    boolean deleteFiles = false;


    @Override
    public void run() {
        // Sleeps in 500 ms steps until stopped; an interrupt is only logged, so the wait ends only
        // through requestStop. After that the index is saved once if a file is open, and the outer
        // loop exits.
        while (!stopped) {
            do {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            } while (!stopped);
            try {
                if (accessFile != null)
                    saveIndex();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        // Reached on every exit from the wait, deleting the index file when the stop request asked
        // for it.
        try {
            close(deleteFiles);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }



    /**
     * Needs setExecutor first; stopped is cleared before execute so run enters its wait loop, and
     * a task already running is not queued again.
     */
    void start() {
        if (stopped) {
            stopped = false;
            executor.execute(this);
        }
    }


    void stop() {
        requestStop(false);
    }

    /**
     * Only the first request while running takes effect, so a later call cannot change whether
     * files get deleted; synchronized so the check and both writes happen together.
     */
    synchronized void requestStop(boolean deleteFiles) {
        if (!stopped) {
            stopped = true;
            this.deleteFiles = deleteFiles;
        }
    }

    /**
     * Removes only dl.index, not the directory around it; with no open file the close is skipped.
     */
    void close(boolean deleteFiles) throws IOException {
        if (accessFile != null) accessFile.close();
        if (deleteFiles) {
            indexFile.delete();
        }
    }


    @Override
    public int getPriority() {
        return 5;
    }


    @Override
    public boolean isRepeating() {
        return true;
    }


    /**
     * Creates dir/<argument>/dl.index if needed and opens it for writing; dir must be set before
     * the call.
     */
    abstract void prepare(String title) throws IOException;

    /**
     * Overwrites the index from offset 0; title and author must be non-null, since writeUTF throws
     * on null.
     */
    abstract void saveIndex() throws IOException;

    /**
     * Rebuilds a task from dataDir/hash/dl.index, or returns null when the directory or file is
     * missing or any header or string read fails. With retainFile false the file is closed before
     * returning, so the task's fields can be read but saveIndex cannot write. The executor still
     * has to be set before start.
     */
    public static DownloadTask2 open(File dataDir, String hash, boolean retainFile) {
        DownloadTask2 task = null;
        File taskDir = new File(dataDir, hash);
        if (taskDir.exists()) {
            File indexFile = new File(taskDir, "dl.index");
            if (indexFile.exists()) {
                RandomAccessFile accessFile;
                try {
                    accessFile = new RandomAccessFile(indexFile, "rw");
                } catch (FileNotFoundException e) {
                    return task;
                }
                try {
                    long flags;
                    AtomicInteger doneCount;
                    int totalPages;
                    try {
                        //读取最原始的元数据
                        flags = accessFile.readLong();
                        doneCount = new AtomicInteger(accessFile.readInt());
                        totalPages = accessFile.readInt();
                    } catch (IOException e) {
                        return task;
                    }

                    try {
                        // Skips to the strings, wherever the header writes ended.
                        accessFile.seek(HEADER_SIZE);
                    } catch (IOException e) {
                        return task;
                    }
                    String title;
                    String author;
                    try {
                        title = accessFile.readUTF();
                        author = accessFile.readUTF();
                    } catch (IOException e) {
                        return task;
                    }

                    // 未设置分段标志时, 标题和作者之后依次存放分块记录
                    if ((((int) flags) & FLAG_SEGMENTED) == 0) {
                        BlockRange[] blocks = new BlockRange[1];
                        int blockCount = 0;
                        try {
                            // Reads start/end pairs until any exception ends the loop; the blocks
                            // stored up to that point are kept.
                            while (true) {
                                BlockRange block = new BlockRange();
                                block.start = new AtomicInteger(accessFile.readInt());
                                block.end = accessFile.readInt();
                                blocks[blockCount] = block;
                                blockCount++;
                            }
                        } catch (Exception ignored) {
                        }
                        ResumableDownloadTask dlTask = new ResumableDownloadTask();
                        dlTask.blockCount = blockCount;
                        dlTask.blocks = blocks;
                        task = dlTask;
                    } else {
                        task = new FreshDownloadTask();
                    }
                    task.title = title;
                    task.author = author;
                    task.flags = flags;
                    task.completedCount = doneCount;
                    task.totalPages = totalPages;
                    task.indexFile = indexFile;
                    // The parent data directory, matching how prepare builds dir/hash.
                    task.dir = dataDir;
                    task.accessFile = accessFile;

                } finally {
                    // Runs on every exit, including the null returns after a failed read.
                    if (!retainFile) {
                        try {
                            accessFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return task;
    }


    @Override
    public void setTitle(String title) {
        // Null becomes an empty string so saveIndex can always write it.
        this.title = title == null ? "" : title;
    }


    public void setAuthor(String author) {

        // Same null rule as the title, for the same reason.
        this.author = author == null ? "" : author;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setDir(File dir) {
        this.dir = dir;
    }

    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Kind whose prepare sets the lowest bit and FLAG_SEGMENTED and stores only header, title and
     * author, so open maps it back to this class.
     */
    static class FreshDownloadTask extends DownloadTask2 implements PagedDownloadItem {

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public int getTotalPages() {
            return totalPages;
        }

        @Override
        public int getDoneCount() {
            return completedCount == null ? 0 : completedCount.get();
        }

        @Override
        void prepare(String hash) throws IOException {
            // The old handle is closed before a new one replaces it.
            if (accessFile != null) accessFile.close();
            File taskDir = new File(dir, String.valueOf(hash));
            if (!taskDir.exists()) taskDir.mkdirs();

            indexFile = new File(taskDir, "dl.index");
            if (!indexFile.exists()) indexFile.createNewFile();
            accessFile = new RandomAccessFile(indexFile, "rw");
            // Progress restarts at zero, and the header is written at once so open can read it
            // back.
            completedCount = new AtomicInteger();
            totalPages = 0;
            flags |= 1L;
            flags |= FLAG_SEGMENTED;


            saveIndex();
        }

        @Override
        void saveIndex() throws IOException {
            accessFile.seek(0);
            accessFile.writeLong(flags);
            accessFile.writeInt(completedCount.get());
            accessFile.writeInt(totalPages);
            accessFile.seek(HEADER_SIZE);
            accessFile.writeUTF(title);
            accessFile.writeUTF(author);
        }
    }

    /**
     * Kind that also stores block ranges after the strings; open builds it when the segmented bit
     * is clear.
     */
    static class ResumableDownloadTask extends DownloadTask2 implements ProgressDownloadItem {

        private static final long SERIAL_VERSION = 1l;

        private int blockCount;
        private BlockRange[] blocks = new BlockRange[1];

        @Override
        void prepare(String hash) throws IOException {
            // With zero pages and no split, only the file and counters are set up; nothing is
            // written to the index here.
            prepareWithPages(hash, 0, false);
        }

        private void prepareWithPages(String hash, int pageCount, boolean split) throws IOException {
            if (accessFile != null) accessFile.close();
            File taskDir = new File(dir, hash);
            if (!taskDir.exists()) taskDir.mkdirs();
            indexFile = new File(taskDir, "dl.index");

            if (!indexFile.exists()) indexFile.createNewFile();
            accessFile = new RandomAccessFile(indexFile, "rw");
            completedCount = new AtomicInteger();
            totalPages = pageCount;

            if (split) {
                flags |= 1L;
            }

            flags |= 0L;
            if (split) {
                int segmentSize = pageCount / 1 + 1;
                int firstPage = 0;
                int lastPage = segmentSize;
                do {
                    if (lastPage > pageCount) {
                        lastPage = pageCount;
                    }
                    BlockRange block = new BlockRange();
                    block.start = new AtomicInteger(firstPage);
                    block.end = lastPage;
                    blocks[blockCount++] = block;
                    firstPage = lastPage + 1;
                    lastPage += segmentSize;
                } while (firstPage < pageCount);
                saveIndex();
            }
        }

        /**
         * Tests the lowest flag bit; a task rebuilt by open keeps whatever bits were saved.
         */
        boolean isComplete() {
            return (flags & 1L) != 0L;
        }

        @Override
        synchronized void saveIndex() throws IOException {
            accessFile.seek(0);
            accessFile.writeLong(flags);
            accessFile.writeInt(completedCount.get());
            accessFile.writeInt(totalPages);
            accessFile.seek(HEADER_SIZE);
            accessFile.writeUTF(title);
            accessFile.writeUTF(author);
            // Each block adds 8 bytes: the start value at this moment, then end.
            for (int i = 0; i < blockCount; i++) {
                accessFile.writeInt(blocks[i].start.get());
                accessFile.writeInt(blocks[i].end);
            }
        }

        @Override
        public int getDoneCount() {
            return completedCount == null ? 0 : completedCount.get();
        }

        @Override
        public int getTotalPages() {
            return totalPages;
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    /**
     * start is an AtomicInteger read with get() when saving; end is a plain int.
     */
    private static class BlockRange {
        AtomicInteger start;
        int end;
    }
}
