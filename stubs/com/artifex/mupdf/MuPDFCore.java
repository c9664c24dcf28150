// Stand-in for the MuPDF reader core (app-modified JNI wrapper, not on Maven Central). It hands
// opening, page sizes and drawing on to Android's android.graphics.pdf.PdfRenderer; that renderer
// gives no text, so selection, selected text and search find nothing. Page sizes are in points.
package com.artifex.mupdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class MuPDFCore {

    private static float outputWidth;
    private static float outputHeight;
    private static String fontFilePath;

    private final ParcelFileDescriptor descriptor;
    private final PdfRenderer renderer;
    private int readMode;
    private float gamma;

    public MuPDFCore(String path) throws Exception {
        descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            descriptor.close();
            throw e;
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
        return renderer.getPageCount();
    }

    public synchronized PointF getPageSize(int page) {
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
        renderer.close();
        try {
            descriptor.close();
        } catch (IOException e) {
            android.util.Log.w("MuPDFCore", "close failed", e);
        }
    }
}
