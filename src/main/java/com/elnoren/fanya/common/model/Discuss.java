/*
 * Holds one discussion topic with its replies, praise list and related chapters. parseJsonData
 * fills only the praise list from the bean's JSON, and addKnowledge keeps chapterList sorted as
 * chapters are added.
 */
package com.elnoren.fanya.common.model;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class Discuss extends BaseGearBean {

    private static final long serialVersionUID = 3958422247339008316L;

    public String title;
    public String content;
    public int replycount = 0;
    public long lastreplytime;
    public long createtime;
    public long lastmodifytime;
    public String creatorid;
    public String creatorname;
    public String creatorphoto;
    public String lastmodifierid;
    public String lastmodifiername;
    public int role;
    public int top; //0-不置顶，1-置顶
    public String clazzid;
    public String chaoxingid;
    public int praisecount;
    public int ask;	//选项 加精/问答
    public String knowledgeid;//目录id
    public String data;
    public boolean isdelicate;  //是否加精
    public boolean isnew;

    /**
     * Starts at -1, outside the 1 and 2 codes, until setCurUserPraise is called.
     */
    private int curUserPraise=-1; //本登录用户是否赞过 2-已赞，1-未赞
    public ArrayList<DiscussPraisePerson> praisePersonList;//点赞人列表  -赞的时 用
    public ArrayList<DiscussReply> replyList = new ArrayList<DiscussReply>();
    public ArrayList<Knowledge> chapterList = new ArrayList<Knowledge>();


    @Override
    public void parseJsonData() {
        JsonBeanParser jbParser_praise = new JsonBeanParser(DiscussPraisePerson.class);
        JSONObject jsonData = getJsonData();
        // getJSONArray throws when data is missing or not an array; the exception is printed and
        // praisePersonList keeps its old value, null on a fresh object.
        try {
            praisePersonList = (ArrayList<DiscussPraisePerson>) jbParser_praise.parseArray(jsonData.getJSONArray("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 在章节列表中添加了章节
     *
     * @param knowledge
     */
    public void addKnowledge(Knowledge knowledge) {
        chapterList.add(knowledge);
        // Every add re-sorts the whole list with a KnowledgePositionComparator built for this
        // discussion, so chapterList stays ordered without callers sorting it.
        KnowledgePositionComparator comparator = new KnowledgePositionComparator(this);
        Collections.sort(this.chapterList, comparator);
    }




    public int getCurUserPraise() {
        return curUserPraise;
    }

    public void setCurUserPraise(int curUserPraise) {
        this.curUserPraise = curUserPraise;
    }
}
