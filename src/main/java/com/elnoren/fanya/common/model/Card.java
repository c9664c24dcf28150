package com.elnoren.fanya.common.model;

/**
 * A page of a chapter (video, courseware, guide); cards are shown in cardorder.
 */
public class Card extends BaseGearBean implements Comparable<Card> {

    private static final long serialVersionUID = 1L;

    public String title;
    public String description;
    public int cardorder;
    public String knowledgeid;
    public String knowledgeTitile;

    @Override
    public int compareTo(Card another) {
        return cardorder < another.cardorder ? -1 : (cardorder == another.cardorder ? 0 : 1);
    }
}
