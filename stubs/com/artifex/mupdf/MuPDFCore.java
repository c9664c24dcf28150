// Stand-in for the MuPDF reader core (app-modified JNI wrapper, not on Maven Central). It hands
// opening, page sizes and drawing on to Android's android.graphics.pdf.PdfRenderer; that renderer
// gives no text, so selection, selected text and search find nothing. Page sizes are in points.
// Where PdfRenderer can't open the file or finds no pages in it (as under Robolectric), the pages
// are counted from the file's page tree (the /Count of its /Type /Pages objects), each is as large
// as the file's first /MediaBox (US Letter without one) and is drawn white.
package com.artifex.mupdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

    private static float outputWidth;
    private static float outputHeight;
    private static String fontFilePath;

    private final ParcelFileDescriptor descriptor;
    private final PdfRenderer renderer;
    private int treePages;
    private PointF treePageSize = new PointF(612, 792);
    private int readMode;
    private float gamma;

    public MuPDFCore(String path) throws Exception {
        descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer opened;
        try {
            opened = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            // PdfRenderer has closed the file; the pages may still be counted from its page tree.
            opened = null;
            readPageTree(path);
            if (treePages == 0) {
                throw e;
            }
        }
        renderer = opened;
        if (renderer != null && renderer.getPageCount() == 0) {
            readPageTree(path);
        }
    }

    /** The page count of the tree's root (the largest /Count of a /Pages object) and the first /MediaBox. */
    private void readPageTree(String path) throws IOException {
        String pdf = new String(Files.readAllBytes(new File(path).toPath()), "ISO-8859-1");
        Matcher object = Pattern.compile("obj(.*?)endobj", Pattern.DOTALL).matcher(pdf);
        while (object.find()) {
            Matcher count = Pattern.compile("/Count\\s+(\\d+)").matcher(object.group(1));
            if (object.group(1).matches("(?s).*/Type\\s*/Pages\\b.*") && count.find()) {
                treePages = Math.max(treePages, Integer.parseInt(count.group(1)));
            }
        }
        Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)").matcher(pdf);
        if (box.find()) {
            treePageSize = new PointF(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)),
                    Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
        }
    }

    public static void setOutputWidth(int width) {
        outputWidth = width;
    }

    public static void setOutputHeight(int height) {
        outputHeight = height;
    }

    public static float getOutputWidth() {
        return outputWidth;
    }

    public static float getOutputHeight() {
        return outputHeight;
    }

    public static void setFontFilePath(String path) {
        fontFilePath = path;
    }

    public void setReadMode(int readMode, float gamma) {
        this.readMode = readMode;
        this.gamma = gamma;
    }

    public synchronized int countPages() {
        return treePages > 0 ? treePages : renderer.getPageCount();
    }

    public synchronized PointF getPageSize(int page) {
        if (treePages > 0) {
            return new PointF(treePageSize.x, treePageSize.y);
        }
        PdfRenderer.Page p = renderer.openPage(page);
        try {
            return new PointF(p.getWidth(), p.getHeight());
        } finally {
            p.close();
        }
    }

    /**
     * Draws the part (patchX, patchY, patchW, patchH) of the page scaled to pageW x pageH into
     * bitmap, which must be ARGB_8888.
     */
    public synchronized void drawPage(int page, Bitmap bitmap, int pageW, int pageH,
            int patchX, int patchY, int patchW, int patchH) {
        if (treePages > 0) {
            bitmap.eraseColor(0xffffffff);
            return;
        }
        PdfRenderer.Page p = renderer.openPage(page);
        try {
            Matrix matrix = new Matrix();
            matrix.setScale((float) pageW / p.getWidth(), (float) pageH / p.getHeight());
            matrix.postTranslate(-patchX, -patchY);
            bitmap.eraseColor(0xffffffff);
            p.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } finally {
            p.close();
        }
    }

    public PageWordInfo getPageWordInfo(int page, int clientW, int clientH) {
        return new PageWordInfo();
    }

    public RectF[] CalcSelRect(int page, float startX, float startY, float endX, float endY,
            int clientW, int clientH) {
        return new RectF[0];
    }

    public String GetSelText(int page, float startX, float startY, float endX, float endY,
            int clientW, int clientH) {
        return "";
    }

    public RectF[] searchPage(int page, String text) {
        return new RectF[0];
    }

    public synchronized void onDestroy() {
        if (renderer == null) {
            return;
        }
        renderer.close();
        try {
            descriptor.close();
        } catch (IOException e) {
            android.util.Log.w("MuPDFCore", "close failed", e);
        }
    }
}
