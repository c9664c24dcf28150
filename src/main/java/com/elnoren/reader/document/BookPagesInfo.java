/*
 * Value object for a reading position made of a file ID, a content ID and an offset, plus a
 * separate index, which converts to and from a record string of the form fileID|contentID|offset.
 * getRecord writes the three IDs in that order and setRecord reads them back by position. The
 * index is never part of the record string and is only changed through setIndex.
 */
package com.elnoren.reader.document;

import android.text.TextUtils;

import com.elnoren.core.util.StringUtil;

public class BookPagesInfo {
    /**
     * Every field starts at 0, so a record that omits a piece leaves that field at 0 after
     * construction.
     */
    private int index       = 0;
    private int vfileID     = 0;
    private int contentID   = 0;
    private int offset      = 0;

    public BookPagesInfo(){}
    
    /**
     * 根据特定字符串生成BookPageInfo对象
     * @param str
     * fileID|contentID|offset
     */
    public BookPagesInfo(String str){
		// Parses the record at construction; a non-numeric piece makes Integer.valueOf throw
		// NumberFormatException out of the constructor.
		setRecord(str);    
    }
    
    @Override
    public String toString() {
        return "index:" + index + ", fileID:" + vfileID + ", contentID:"
                + contentID + ", offset:" + offset;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getFileID() {
        return vfileID;
    }

    public void setFileID(int fileID) {
        this.vfileID = fileID;
    }

    public int getContentID() {
        return contentID;
    }

    public void setContentID(int contentID) {
        this.contentID = contentID;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
     

    /**
     * For fileID 3, contentID 12 and offset 450 this gives "3|12|450"; index is not written.
     */
    public String getRecord(){
        return this.vfileID+"|"+this.contentID+"|"+this.offset; 
    }
    
    /**
     * fileID|contentID|offset 
     */
    public int setRecord(String str){
        if( str != ""){
            String[] params = StringUtil.split(str, "|");
            for(int i=0;i<params.length;i++){
                String param = params[i];
                if(!param.equals("")){
                    if(i==0){
                        this.vfileID = Integer.valueOf(param);
                    }
                    if(i==1){
                        this.contentID = Integer.valueOf(param);
                    }
                    if(i==2){
                        this.offset = Integer.valueOf(param);
                    }
                    
                }
            }
        }
        return 0;
    }

    /**
     * 获取阅读位置信息
     * @param bookRecord 阅读位置信息记录字符
     */
    private BookPagesInfo getBookPageInfo(String bookRecord) {
        if(!bookRecord.equals("")){
            String[] ss = bookRecord.split("|");
            for(int i=0;i<ss.length;i++){
                if(TextUtils.isEmpty(ss[i])){
                   if(i == 0){
                       this.vfileID = Integer.valueOf(ss[0]);
                   }
                }
            }
            
        }
        return null;
    }    
}
