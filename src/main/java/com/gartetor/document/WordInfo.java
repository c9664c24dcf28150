package com.gartetor.document;

import java.util.ArrayList;
import java.util.List;

/**
 * A word of a recognized sentence, with its candidate Chinese words, and where it begins.
 */
public class WordInfo {

    private int begin;
    private final List<ChineseWordInfo> chineseWordInfos = new ArrayList<ChineseWordInfo>();

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public void addChineseWordInfos(ChineseWordInfo info) {
        chineseWordInfos.add(info);
    }

    public List<ChineseWordInfo> getChineseWordInfos() {
        return chineseWordInfos;
    }
}
