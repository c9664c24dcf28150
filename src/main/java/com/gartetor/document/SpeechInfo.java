package com.gartetor.document;

import java.util.ArrayList;
import java.util.List;

/**
 * A recognized sentence: its words, where it begins and ends, its number and whether it is the
 * last one.
 */
public class SpeechInfo {

    private int begin;
    private int end;
    private int numberOfSententce;
    private boolean lastSententce;
    private final List<WordInfo> words = new ArrayList<WordInfo>();

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setNumberOfSententce(int numberOfSententce) {
        this.numberOfSententce = numberOfSententce;
    }

    public void setLastSententce(boolean lastSententce) {
        this.lastSententce = lastSententce;
    }

    public void addWords(WordInfo word) {
        words.add(word);
    }

    public List<WordInfo> getWords() {
        return words;
    }
}
