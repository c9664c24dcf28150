/*
 * Holds one reply to a discussion; parseJsonData turns its secondresults JSON array into
 * list_secondresults, the second level of replies.
 */
package com.elnoren.fanya.common.model;

import java.util.ArrayList;

import org.json.JSONArray;

public class DiscussReply extends BaseGearBean {

    private static final long serialVersionUID = -2474316784844668444L;

    public String content;
    public String creatorid;
    public String creatorname;
    public long createtime;
    public int role;
    public int essence;//是否加精://0-没精华，1-加精
    public String chaoxingid;
    public String secondresults;
    public ArrayList<SecondDiscussReply> list_secondresults;	//第二层的回复

    @Override
    public void parseJsonData() {
        // optJSONArray returns null instead of throwing when secondresults is absent or not an
        // array.
        JSONArray secondreplyArr = getJsonData().optJSONArray("secondresults");
        JsonBeanParser replyParser = new JsonBeanParser(SecondDiscussReply.class);
        list_secondresults = (ArrayList<SecondDiscussReply>) replyParser
                .parseArray(secondreplyArr);
    }
}
