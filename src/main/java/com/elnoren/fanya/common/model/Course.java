/*
 * Represents one course as the server returns it. parseJsonData fills the catalog, article,
 * teacher and class lists from the bean's JSON, and appendUrlParms builds the field list to
 * request. sortKnowledge links the flat knowledge list into a tree through parentnodeid, then
 * flattens it back into chapterList in depth-first order, which the later passes rely on.
 * countJobs rolls unfinished job counts up that tree once and caches the total. calShowStatus,
 * justSeeStatus and closeStatus walk chapterList to set each node's display status, and the Parcel
 * constructor must read fields in the order writeToParcel writes them.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.android.common.utils.StringUtils;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

//无论是我加入的课程、还是我创建的课程、还是我申请的课程、还是搜索到的课程
public class Course extends BaseGearBean implements Parcelable {

    private static final long serialVersionUID = -7256814249329496276L;

    /**
     * Android looks up this static field by name to rebuild a Course from a Parcel.
     */
    public static final Parcelable.Creator<Course> CREATOR = new CourseCreator();

    public String name;
    public String imageurl;
    public String state;
    public String provideschool;
    public long lastmodifytime;
    public long createtime;
    public long recomtime;
    public int studycount;
    public String department;//学科
    public String studymoudle;//学习模块
    public String major;//所属专业
    public String description;
    public int chapterCount;
    public long lastedittime;
    public int viewtimes;
    public String belongschoolid;
    public int origincourseid;
    public String app;
    public String appinfo;
    public String teacherfactor;
    /**
     * Private and reached only through isSelected and setSelected, yet still carried through the
     * Parcel as one byte.
     */
    private boolean selected = false;
    public boolean showWork;
    public boolean showExam;
    public int isMirror;//是否镜像题目。值为1时是镜像题目
    public String creatorId;
    public String creatorid;
    public int mappingcourseid;
    public String creator;//多个老师时，只取第一个老师名称
    public int classscore;
    public int jobcount;   //作业数量
    public int unfinishedJobcount = 0;//未做完的作业数量

    //链接解析后的数据或子数据。。。
    public ArrayList<Teacher> teacherList = new ArrayList<Teacher>();
    public ArrayList<Article> articleList = new ArrayList<Article>();
    public ArrayList<Attachment> attachmentOtherList = new ArrayList<Attachment>();
    /**
     * After sortKnowledge this list is rewritten in depth-first order, parents before their
     * children, and the status passes depend on that order.
     */
    public ArrayList<Knowledge> chapterList = new ArrayList<Knowledge>();//原始数据
    public ArrayList<Knowledge> chapterRootList = new ArrayList<Knowledge>();//整理后的章节数据,用来作为根节点上的展示列表
    /**
     * Keyed by Knowledge.id; with duplicate ids the later node replaces the earlier one.
     */
    public HashMap<String, Knowledge> chapterMap = new HashMap<String, Knowledge>();//原始数据的，根据节点id关联所有节点的MAP

    public ArrayList<Clazz> clazzList = new ArrayList<Clazz>();

    /**
     * Cached result of countJobs, where -1 means not yet computed; it is also written to the
     * Parcel, so a rebuilt Course keeps the cached value.
     */
    private int totalCountJobs = -1;

    public boolean canStudy = false;
    public int privately; //私密作品是否可以添加讨论
    public int isfiled;//是否归档，0-否，1-是
    public String bbsid;//bbsid 作为讨论组id
    public int roletype; //学生身份：1老师创建课程 5学生

    public int chaptertype;//1，2为旧版课程管理方式，3为新版课程管理
    public int defaultShowCatalog;//默认是否显示列表目录。0不显示，1显示。
    public String bulletformat;

    public Course() {
        super();
    }

    /**
     * Rebuilds the tree from chapterList and replaces chapterList with its flattening. A node
     * whose parentnodeid is not "0" and matches no id is logged and left out of the tree, so it
     * also disappears from chapterList after flattening.
     */
    public void sortKnowledge() {
        //所有根据id记录一下
        chapterMap.clear();
        // The map must be complete before any linking, because a child may come earlier in the
        // list than its parent.
        for (Knowledge knowledge : chapterList) {
            chapterMap.put(knowledge.id, knowledge);
        }
        //生成层级关系
        for (Knowledge knowledge : chapterList) {
            if (!"0".equals(knowledge.parentnodeid)) {
                Knowledge parentNode = chapterMap.get(knowledge.parentnodeid);
                if (parentNode == null) {
                    Log.e("Course", "sortKnowledge error!parentnode not exist!parentnodeid=" + knowledge.parentnodeid);
                } else {
                    knowledge.parentKnowledge = parentNode;
                    parentNode.childList.add(knowledge);
                }
            }
        }
        //装配好根节点
        chapterRootList.clear();
        // Only a parentnodeid of exactly "0" makes a root; a null parentnodeid does not.
        for (Knowledge knowledge : chapterList) {
            if ("0".equals(knowledge.parentnodeid)) {
                chapterRootList.add(knowledge);
            }
        }
        //根节点排序
        sortKnowledge(chapterRootList);

        //铺平.......
        chapterList.clear();
        // chapterList is emptied first so no node appears twice; every linked node is still
        // reachable from chapterRootList through the childList chains.
        listKnowledge(chapterRootList, chapterList);

        //给每个章节确定顺序号
        int currentListPosition = 0;
        // listPosition becomes the node's index in the flattened list: root A with children A1 and
        // A2, then root B, gives A=0, A1=1, A2=2, B=3.
        for (Knowledge knowledge : chapterList) {
            Knowledge parentKnowledge = knowledge.parentKnowledge;
            while (parentKnowledge != null) {
                parentKnowledge = parentKnowledge.parentKnowledge;
            }
            knowledge.listPosition = currentListPosition;
            currentListPosition++;
        }
    }

    /**
     * Appends in pre-order, each node before its children, recursing depth-first so dest follows
     * catalog reading order; it only appends, so dest starts empty for a plain flattening.
     */
    public static void listKnowledge(ArrayList<Knowledge> orign, ArrayList<Knowledge> dest) {
        for (Knowledge knowledge : orign) {
            dest.add(knowledge);
            if (!knowledge.childList.isEmpty()) {
                listKnowledge(knowledge.childList, dest);
            }
        }
    }

    /**
     * Sorts this level with KnowledgeIndexComparator, then recurses into every child list, so all
     * levels share one ordering; an empty list ends the recursion.
     */
    private static void sortKnowledge(ArrayList<Knowledge> chapterList) {
        Collections.sort(chapterList, new KnowledgeIndexComparator());
        for (Knowledge knowledge : chapterList) {
            sortKnowledge(knowledge.childList);
        }
    }

    /**
     * Synchronized on the course, so the first computation, which rewrites jobUnfinishedCount on
     * every node, runs once; later calls return the cached total.
     */
    public synchronized int countJobs() {
        if (totalCountJobs == -1) {
            totalCountJobs = countJobs(chapterRootList);
        }
        return totalCountJobs;
    }

    /**
     * Post-order roll-up: each node's own jobUnfinishedCount plus its children's totals is written
     * back into the node and added to the result. A chapter with 1 unfinished job whose sections
     * hold 2 and 0 ends at 3 and contributes 3. Running it twice would add the children again,
     * which the -1 cache in countJobs() prevents.
     */
    private int countJobs(ArrayList<Knowledge> seqKnowledges) {
        int result = 0;
        if (seqKnowledges != null) {
            for (Knowledge knowledge : seqKnowledges) {
                int count = knowledge.jobUnfinishedCount;//默认有几个就是几个
                if (knowledge.childList != null) {
                    count += countJobs(knowledge.childList);//然后加上子章节的作业数
                }
                knowledge.jobUnfinishedCount = count;//未完成作业数=总的未完成作业数
                result += count;
            }
        }
        return result;
    }

    /**
     * 关闭的章节看不到，其它章节显示为已阅读
     */
    public void justSeeStatus() {
        // Only nodes with layer > 1 are changed; top-level nodes keep their current status.
        for (Knowledge knowledge : chapterList) {
            if (knowledge.layer > 1) {
                if (StringUtils3.isEqual("close", knowledge.status)) {
                    knowledge.setShowStatus(KnowledgeShowStatus.CAN_NOT_LOOK);
                } else {
                    knowledge.setShowStatus(KnowledgeShowStatus.ALREADY_READ);
                }
            }
        }
    }

    /**
     * 关闭学习状态，看不到任和节点
     */
    public void closeStatus() {
        // Same layer filter as justSeeStatus: top-level nodes are left as they are, every deeper
        // node becomes CAN_NOT_LOOK.
        for (Knowledge knowledge : chapterList) {
            if (knowledge.layer > 1) {
                knowledge.setShowStatus(KnowledgeShowStatus.CAN_NOT_LOOK);

            }
        }
    }

    /**
     * 计算每个节点的状态
     *
     * @param clazz
     */
    public void calShowStatus(Clazz clazz) {
        // Reset, then rebuilt from the nodes marked JOB_NOT_OVER during this pass.
        unfinishedJobcount = 0;
        // Once set, every later node in chapterList order is locked, so the depth-first order from
        // sortKnowledge decides which nodes fall behind a gate.
        boolean afterLock = false;
        for (Knowledge knowledge : chapterList) {
            if (knowledge.layer > 1) {
                // clazz must not be null once a layer > 1 node exists. State 1 ignores every gate:
                // a node with 2 unfinished jobs shows JOB_NOT_OVER and adds 2, any other node
                // shows OPEN.
                if (clazz.state == 1) {//不管原来的状态是什么，通通解锁
                    if (knowledge.jobUnfinishedCount > 0) {
                        knowledge.setShowStatus(KnowledgeShowStatus.JOB_NOT_OVER);
                        unfinishedJobcount += knowledge.jobUnfinishedCount;
                    } else {
                        knowledge.setShowStatus(KnowledgeShowStatus.OPEN);
                    }
                } else {
                    if (afterLock) {
                        knowledge.setShowStatus(KnowledgeShowStatus.LOCK);
                    } else {
                        // close and time lock only this node and set no gate, so following nodes
                        // are still judged on their own status. A status outside these four leaves
                        // the node's previous status unchanged.
                        if ("close".equals(knowledge.status) || "time".equals(knowledge.status)) {
                            knowledge.setShowStatus(KnowledgeShowStatus.LOCK);
                        } else if ("open".equals(knowledge.status) || "task".equals(knowledge.status)) {//开放，已阅读，未完成作业
                            if (knowledge.jobUnfinishedCount > 0) {
                                knowledge.setShowStatus(KnowledgeShowStatus.JOB_NOT_OVER);
                                unfinishedJobcount += knowledge.jobUnfinishedCount;
                                // A task node with openlock 0 and work still open locks everything
                                // after it. Example: X open and clicked shows ALREADY_READ, Y task
                                // with openlock 0 and 2 unfinished shows JOB_NOT_OVER and adds 2,
                                // and Z after it shows LOCK.
                                if ("task".equals(knowledge.status) && knowledge.openlock == 0) {
                                    afterLock = true;
                                }
                            } else {
                                // A node never clicked shows OPEN, and a task node with openlock 0
                                // still gates the rest here; once clicked it shows ALREADY_READ
                                // and sets no gate, even as a task.
                                if (knowledge.clickcount == 0) {
                                    knowledge.setShowStatus(KnowledgeShowStatus.OPEN);
                                    if ("task".equals(knowledge.status) && knowledge.openlock == 0) {
                                        afterLock = true;
                                    }
                                } else {
                                    knowledge.setShowStatus(KnowledgeShowStatus.ALREADY_READ);
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Linear scan of chapterList that returns the first node with that id, or null when
     * StringUtils.isEmpty rejects the id or nothing matches.
     */
    public Knowledge getKnowledgeById(String knowledgeId) {
        Knowledge result = null;
        if (!StringUtils.isEmpty(knowledgeId)) {
            for (Knowledge knowledge : chapterList) {
                if (knowledgeId.equals(knowledge.id)) {
                    result = knowledge;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Replaces the list fields with freshly parsed lists; derived data is rebuilt only for the
     * catalog and creator.
     */
    @Override
    public void parseJsonData() {
        JsonBeanParser knowledgeParser = new JsonBeanParser(Knowledge.class);
        JsonBeanParser articleParser = new JsonBeanParser(Article.class);
        JsonBeanParser clazzParser = new JsonBeanParser(Clazz.class);
        JsonBeanParser teacherParser = new JsonBeanParser(Teacher.class);

        JSONObject jsonData = getJsonData();
        //目录
        chapterList = (ArrayList<Knowledge>) knowledgeParser.parseListField(jsonData, "knowledge");
        // Sorting runs only when the catalog has entries, so an empty or absent catalog leaves
        // chapterRootList and chapterMap unchanged.
        if (chapterList != null && !chapterList.isEmpty()) {
            sortKnowledge();
        }
        //公告。。。/问答
        articleList = (ArrayList<Article>) articleParser.parseListField(jsonData, "staticarticle");
        //老师们
        teacherList = (ArrayList<Teacher>) teacherParser.parseListField(jsonData, "teamteacher");
        // creator shows the first teacher's personname, with 等 appended when there are more
        // teachers: teachers A and B give A等.
        if (teacherList != null && !teacherList.isEmpty()) {
            creator = teacherList.get(0).personname;
            if (teacherList.size() > 1) {
                creator += "等";
            }
        }
        clazzList = (ArrayList<Clazz>) clazzParser.parseListField(jsonData, "clazz");
    }

    @Override
    public String appendUrlParms() {
        JsonBeanParser knowledgeParser = new JsonBeanParser(Knowledge.class);
        JsonBeanParser articleParser = new JsonBeanParser(Article.class);
        JsonBeanParser clazzParser = new JsonBeanParser(Clazz.class);

        // Builds a suffix that starts with a comma, ,person.fields(username) then knowledge,
        // staticarticle and clazz field lists, each taken from its bean class through
        // buildParamNames.
        StringBuilder urlParams = new StringBuilder(",person.fields(username)");
        urlParams.append(",knowledge.fields(").append(knowledgeParser.buildParamNames()).append(")")
                .append(",staticarticle.fields(").append(articleParser.buildParamNames()).append(")")
                .append(",clazz.fields(").append(clazzParser.buildParamNames()).append(")");
        return urlParams.toString();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added on one side only
     * shifts every later value onto the wrong read.
     */
    protected Course(Parcel in) {
        name= in .readString();
        imageurl= in .readString();
        state= in .readString();
        provideschool= in .readString();
        lastmodifytime= in .readLong();
        createtime= in .readLong();
        recomtime= in .readLong();
        studycount = in.readInt();
        department= in .readString();
        studymoudle= in .readString();
        major= in .readString();
        description= in .readString();
        chapterCount = in.readInt();
        lastedittime= in .readLong();
        viewtimes = in.readInt();
        belongschoolid= in .readString();
        origincourseid = in.readInt();
        app= in .readString();
        appinfo= in .readString();
        teacherfactor= in .readString();
        selected = in.readByte() != 0;
        showWork = in.readByte() != 0;
        showExam = in.readByte() != 0;
        isMirror = in.readInt();
        creatorId= in .readString();
        creatorid= in .readString();
        mappingcourseid = in.readInt();
        creator = in .readString();
        classscore = in.readInt();
        jobcount = in.readInt();
        unfinishedJobcount = in.readInt();
        teacherList = new ArrayList<Teacher>();
        in .readList(teacherList, Teacher.class.getClassLoader());
        articleList = new ArrayList<Article>();
        in.readList(articleList, Article.class.getClassLoader());
        attachmentOtherList = new ArrayList<Attachment>();
        in .readList(attachmentOtherList, Attachment.class.getClassLoader());
        chapterList = new ArrayList<Knowledge>();
        in .readList(chapterList, Knowledge.class.getClassLoader());
        chapterRootList = new ArrayList<Knowledge>();
        in .readList(chapterRootList, Knowledge.class.getClassLoader());
        // Read with readSerializable, so the map and its Knowledge values must be Serializable for
        // writeToParcel to succeed.
        chapterMap = (HashMap<String, Knowledge>) in .readSerializable();
        // The typed-list form matches writeTypedList and rebuilds entries through Clazz.CREATOR
        // instead of a class loader.
        clazzList = in .createTypedArrayList(Clazz.CREATOR);
        totalCountJobs = in.readInt();
        privately = in.readInt();
        canStudy = in.readByte() != 0;
        isfiled = in.readInt();
        bbsid= in .readString();
        // id belongs to the parent bean but is still carried here, between bbsid and roletype.
        id= in .readString();
        roletype = in.readInt();
        chaptertype = in.readInt();
        defaultShowCatalog = in.readInt();
        bulletformat = in.readString();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the layout the Parcel constructor reads back; booleans go as one byte
     * each, 1 for true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(imageurl);
        dest.writeString(state);
        dest.writeString(provideschool);
        dest.writeLong(lastmodifytime);
        dest.writeLong(createtime);
        dest.writeLong(recomtime);
        dest.writeInt(studycount);
        dest.writeString(department);
        dest.writeString(studymoudle);
        dest.writeString(major);
        dest.writeString(description);
        dest.writeInt(chapterCount);
        dest.writeLong(lastedittime);
        dest.writeInt(viewtimes);
        dest.writeString(belongschoolid);
        dest.writeInt(origincourseid);
        dest.writeString(app);
        dest.writeString(appinfo);
        dest.writeString(teacherfactor);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (showWork ? 1 : 0));
        dest.writeByte((byte) (showExam ? 1 : 0));
        dest.writeInt(isMirror);
        dest.writeString(creatorId);
        dest.writeString(creatorid);
        dest.writeInt(mappingcourseid);
        dest.writeString(creator);
        dest.writeInt(classscore);
        dest.writeInt(jobcount);
        dest.writeInt(unfinishedJobcount);
        dest.writeList(teacherList);
        dest.writeList(articleList);
        dest.writeList(attachmentOtherList);
        dest.writeList(chapterList);
        dest.writeList(chapterRootList);
        dest.writeSerializable(chapterMap);
        dest.writeTypedList(clazzList);
        dest.writeInt(totalCountJobs);
        dest.writeInt(privately);
        dest.writeByte((byte) (canStudy ? 1 : 0));
        dest.writeInt(isfiled);
        dest.writeString(bbsid);
        dest.writeString(id);
        dest.writeInt(roletype);
        dest.writeInt(chaptertype);
        dest.writeInt(defaultShowCatalog);
        dest.writeString(bulletformat);
    }
}
