/*
 * One node of a course catalog. Course.sortKnowledge links nodes through parentnodeid into
 * childList and parentKnowledge and sets listPosition, Course.countJobs folds children's
 * unfinished jobs into jobUnfinishedCount, and Course.calShowStatus writes showStatus.
 * parseJsonData fills the node's cards and attachments.
 */
package com.elnoren.fanya.common.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class Knowledge extends BaseGearBean {

    private static final long serialVersionUID = 4040005071813716923L;

    public String parentnodeid;
    public int layer;
    public String label;
    public String name;
    public long begintime;
    public String status;
    public String description;
    public int indexorder;
    public long createtime;
    public long lastmodifytime;
    public int jobcount;  //作业数量
    public int jobfinishcount;   //已完成作业数量

    public ArrayList<Knowledge> childList = new ArrayList<Knowledge>();
    /**
     * transient, so Java serialization does not restore the parent link.
     */
    public transient Knowledge parentKnowledge;
    public int listPosition;
    /**
     * New nodes start locked until one of Course's status passes sets them.
     */
    private KnowledgeShowStatus showStatus = KnowledgeShowStatus.LOCK;

    public List<Card> cardList;  //包含 视频 课件 引导
    public ArrayList<Attachment> attachmentList = new ArrayList<Attachment>();

    public int jobUnfinishedCount = 0; //未完成作业数量
    public int clickcount = 0;// 此知识点点击次数
    public int openlock;//是否开启锁，此属性仅任务点开启时才有

    public void sortCards() {
        // Lists of size 0 or 1 are already in order; Collections.sort uses Card's natural
        // ordering.
        if (cardList != null && cardList.size() >= 2) {
            Collections.sort(cardList);
        }
    }

    @Override
    public void parseJsonData() {
        JsonBeanParser cardParser = new JsonBeanParser(Card.class);
        JsonBeanParser attachParser = new JsonBeanParser(Attachment.class);
        JSONObject jsonData = getJsonData();
        // Without JSON both lists keep their current values, so cardList stays null on a new node.
        if (jsonData != null) {
            cardList = cardParser.parseListField(jsonData, "card");
            attachmentList = (ArrayList<Attachment>) attachParser.parseListField(jsonData, "attachment");
        }
    }

    @Override
    public String appendUrlParms() {
        JsonBeanParser attachParser = new JsonBeanParser(Card.class);

        StringBuilder urlParams = new StringBuilder();
        // Yields ,card.fields(<card field names>).contentcard(all).
        urlParams.append(",card.fields(").append(attachParser.buildParamNames()).append(")")
                .append(".contentcard(all)");
        return urlParams.toString();
    }

    public KnowledgeShowStatus getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(KnowledgeShowStatus showStatus) {
        this.showStatus = showStatus;
    }
}
