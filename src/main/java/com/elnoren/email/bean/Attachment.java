/*
 * Holds one mail attachment's metadata: name, optional local path, stored byte count, content-id
 * flag and value, and an optional stream. Sizes are shown through convertStorage, fed either by
 * the file on disk or by the stored count.
 */
package com.elnoren.email.bean;

import com.elnoren.email.utils.FileSizeUtils;
import com.elnoren.email.utils.FileUtils2;
import com.elnoren.email.utils.StringUtils2;

import java.io.InputStream;
import java.io.Serializable;

public class Attachment implements Serializable {
	
	private String fileName, filePath;
	private long attachSize;
	private boolean isCid;
	private String cid;
    
    private InputStream inputStream;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * Uses the size of the file at filePath when it exists; otherwise it uses the stored
	 * attachSize, which gives "0 B" if unset. An empty path that FileUtils2 still reports as
	 * existing leaves the result at "0".
	 */
	public String getFileSize() {
		String size = "0";
		if (!StringUtils2.isEmpty(filePath) && FileUtils2.exists(this.filePath)) {
			size = Attachment.convertStorage(FileSizeUtils.getFileSize(this.filePath));
		}else{
			if(!FileUtils2.exists(this.filePath)){
				size = Attachment.convertStorage(attachSize);
			}
		}
		return size;
	}
	
	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	/**
	 * Picks the largest unit the size reaches, and MB and KB values above 100 drop the decimal.
	 * For example, 1536 gives "1.5 KB", 157286400 gives "150 MB" and 500 gives "500 B".
	 */
	public static String convertStorage(long size) {
	    long kb = 1024;
	    long mb = (kb * 1024);
	    long gb = (mb * 1024);
        String result;
	    if (size >= gb) {
	        result = String.format("%.1f GB", (float) size / gb);
	    } else if (size >= mb) {
	        float f = (float) size / mb;
	        result = String.format(f > 100 ? "%.0f MB"
	                : "%.1f MB", f);
	    } else if (size >= kb) {
	        float f = (float) size / kb;
	        result = String.format(f > 100 ? "%.0f KB"
	                : "%.1f KB", f);
	    } else
	        result = String.format("%d B", size);
        return result;
	}
	
	/**
	 * Names of up to 8 characters are returned whole and longer ones as their last 8, so
	 * "report_final.pdf" becomes "inal.pdf"; a null or empty name gives "".
	 */
	public String getShowName() {
        String result = "";
        if (this.fileName != null && this.fileName.length() > 0) {
            if (this.fileName.length() <= 8) {
                result = this.fileName;
            } else {
                result = this.fileName.substring(this.fileName.length() - 8);
            }
        }
        return result;
    }

	public boolean isCid() {
		return isCid;
	}

	/**
	 * Overloaded with setCid(String): this one sets the flag, and the other sets the id value.
	 */
	public void setCid(boolean isCid) {
		this.isCid = isCid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

    /**
     * Returns "" rather than "0 B" when no size was set.
     */
    public String getAttachSize() {
        return this.attachSize != 0 ? Attachment.convertStorage(this.attachSize) : "";
    }

    public long getLongAttachSize() {
        return this.attachSize;
    }

    public void setAttachSize(long attachSize) {
        this.attachSize = attachSize;
    }
}
