/*
 * Holds one word and its integer score as a plain bean with no checks; the score is 0 until set.
 */
package com.gartetor.document;

/**
 * One recognized word, with the recognizer's confidence score.
 */
public class ChineseWordInfo {

    private String word;
    private int score;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
