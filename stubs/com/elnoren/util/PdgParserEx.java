// Stand-in for the maker's native PDG/PDZ page engine (JNI, not available). It decodes no page:
// every page and certificate read answers null (the reader shows no page and the import of an
// encrypted book fails), and the output settings are only kept.
package com.elnoren.util;

public class PdgParserEx {

    private int outputWidth;
    private int outputHeight;
    private int zoomType;
    private int readMode;

    public String getCert(String bookPath, String certType, String uniqueId) {
        return null;
    }

    public String getImgInfo(int pageType, int pageNo) {
        return null;
    }

    public String getMetaData() {
        return null;
    }

    public String getMetaDataEx(String path) {
        return null;
    }

    public void getOutputFile(String inputPath, String outputPath, String key) {
    }

    public String getSSAuth(String uri, int userAccount, int hddInfo) {
        return "";
    }

    public byte[] parsePdg1Buffer(String path, int pageType, int pageNo, int[] widths, int[] heights) {
        return null;
    }

    public byte[] parsePdg1BufferEx(byte[] data, int pageType, int pageNo, String key) {
        return null;
    }

    public byte[] parsePdzBuffer(String path, String auth, int pageType, int pageNo, int width, int height) {
        return null;
    }

    public void setOutputWidth(int width) {
        outputWidth = width;
    }

    public void setOutputHeight(int height) {
        outputHeight = height;
    }

    public void setZoomType(int zoomType) {
        this.zoomType = zoomType;
    }

    public void setReadMode(int readMode) {
        this.readMode = readMode;
    }
}
