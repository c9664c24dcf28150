/*
 * Keeps one process-wide, in-memory cache of followed friends, a paged contact list, person groups
 * and group memberships, and links it to server requests and local DAOs. Requests are built as
 * URLs or form parameters from ApiUrls and run as DataLoadTask or DataListLoadTask on one shared
 * executor. Each request hands its result to a callback object built with this manager and the
 * caller's callback. Lookups read the static lists directly or through copies. Several of them
 * call getFriends(null) first, which only starts a background load, so they answer from whatever
 * is cached at that moment. Changes to memberships end in refreshGroupCounts, which recounts every
 * group and queues a save of all memberships.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.contacts.event.ContactListEvent;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.contacts.dao.PersonGroupDao;
import com.elnoren.mobile.contacts.dao.PersonInGroupDao;
import com.elnoren.mobile.contacts.widget.PersonGroupDialog;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.DataListLoadTask;
import com.gartetor.task.DataLoadTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class ContactManager {

    public static final String FRIEND_MD5_KEY = "sp_key_friend_md5";

    /**
     * Number of contacts asked for per page by fetchContacts.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Created lazily by getInstance; reset does not clear it.
     */
    private static ContactManager instance;
    /**
     * Every request and background job in this class runs on this one executor.
     */
    private static Executor executor = ThreadPools.defaultExecutor();

    /**
     * Static, so every instance and every caller shares these lists; addFriends skips people
     * already present by equals.
     */
    static List<ContactPersonInfo> friends = new ArrayList<>();
    /**
     * Holds the merged contact list plus the page counters that fetchContacts, hasMoreContacts and
     * getContactTotal read.
     */
    static TList<ContactPersonInfo> contactPage = new TList<ContactPersonInfo>();
    /**
     * addGroup puts new groups at index 0; reorderGroups compares this order with a new one.
     */
    static List<PersonGroup> groups = new ArrayList<>();
    /**
     * One entry per membership: a person in two groups appears twice, and each entry's gid names
     * its group.
     */
    static List<ContactPersonInfo> groupPersons = new ArrayList<>();

    /**
     * Checked by the friend lookups before they read friends; reset sets it back to false.
     */
    static boolean friendsLoaded = false;


    private PersonDao localCache;
    PersonGroupDao groupDao;
    PersonInGroupDao contactDao;
    private UserInfo currentUser;

    Context context;

    private ContactManager(Context context) {
        this.context = context;
        // currentUser is assigned only here, so it stays the user signed in when the singleton was
        // first built; reset does not refresh it.
        currentUser = SessionManager.getInstance(context).getCurrentUser();
        localCache = PersonDao.getInstance(context);
        groupDao = PersonGroupDao.getInstance(context);
        contactDao = PersonInGroupDao.getInstance(context);
    }

    public static ContactManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, because this object outlives any
            // single screen.
            instance = new ContactManager(context.getApplicationContext());
        }
        return instance;
    }

    static {
        // Gives contactPage an empty list so mergeContacts and getContacts can call getList()
        // before any page has been fetched.
        contactPage.setList(new ArrayList<ContactPersonInfo>());
    }

    public static void reset() {
        friends.clear();
        // contactPage is replaced rather than cleared so its page counters also go back to their
        // starting values.
        contactPage = new TList<ContactPersonInfo>();
        contactPage.setList(new ArrayList<ContactPersonInfo>());
        groups.clear();
        groupPersons.clear();
        // groupsLoading and friendsLoading are left as they are.
        friendsLoaded = false;
    }


    public void loadContacts(TaskCallback callback) {
        LoadContactsTask task = new LoadContactsTask(this, callback);
        task.executeOnExecutor(executor);
    }


    public void getGroups(TaskCallback callback) {
        // An empty cache starts a server fetch; otherwise the cached groups are answered at once
        // without a request.
        if (groups == null || groups.isEmpty()) {
            fetchGroups(new LoadCachedContactsTask(this, callback));
        } else {
            if (callback != null) {
                TDataList<PersonGroup> dataList = new TDataList<PersonGroup>();
                // A copy of groups is wrapped in a TDataList with result 1, the same shape a
                // loaded response is given in, so the caller handles both paths alike.
                dataList.setResult(1);
                TList<PersonGroup> list = new TList<PersonGroup>();
                list.setList(new ArrayList<>(groups));
                dataList.setData(list);
                callback.onPostExecute(dataList);
            }
        }
    }

    /**
     * Set by fetchGroups so a second call does not start another request while one is marked as
     * running.
     */
    static boolean groupsLoading;

    public void fetchGroups(TaskCallback callback) {
        // While a fetch is marked as running, this call does nothing and its callback is never
        // invoked.
        if (!groupsLoading) {
            groupsLoading = true;
            // Page 1 with size 9999 asks for all groups in a single request.
            String url = ApiUrls.personGroupUrl(context, "1", "9999");
            DataListLoadTask<PersonGroup> task = new DataListLoadTask<>(context, url, PersonGroup.class, new ContactsRefreshTask(this, callback));
            task.executeOnExecutor(executor);
            // Memberships are fetched alongside the groups, with no callback of their own.
            fetchPersons(null);
        }
    }


    public void fetchPersons(TaskCallback callback) {
        // Page 1 with size 9999 loads all memberships in one request.
        String url = ApiUrls.personUserGroupUrl(context, "1", "9999");
        DataListLoadTask<ContactPersonInfo> task = new DataListLoadTask<>(context, url, ContactPersonInfo.class,
                new GroupListLoadTask(this, callback));
        task.executeOnExecutor(executor);
    }


    public void addPersonsToGroup(String personId, String personGroupId, List<ContactPersonInfo> persons, TaskCallback callback) {
        // Needs at least one of the two ids and a non-null, non-empty persons list; personId is
        // only checked here and is never sent.
        if ((!TextUtils.isEmpty(personId) || !TextUtils.isEmpty(personGroupId)) && !persons.isEmpty()) {
            String url = ApiUrls.addUserToPersonGroupUrl();
            SessionManager sessionManager = SessionManager.getInstance(context);
            String uid = sessionManager.getCurrentUid();
            String puid2 = sessionManager.getPuid2();
            List<NameValuePair> paras = new ArrayList<>();
            paras.add(new BasicNameValuePair("tid", uid));
            paras.add(new BasicNameValuePair("puid", puid2));
            paras.add(new BasicNameValuePair("gid", personGroupId));
            StringBuilder tidChars = new StringBuilder();
            StringBuilder puidChars = new StringBuilder();
            // A person with a puid goes into puids; one without goes into tids by uid. Each id is
            // followed by a comma, e.g. puids "p1,p2," and tids "u3,".
            for (ContactPersonInfo person : persons) {
                if (!TextUtils.isEmpty(person.getPuid())) {
                    puidChars.append(person.getPuid()).append(",");
                } else {
                    tidChars.append(person.getUid()).append(",");
                }
            }
            paras.add(new BasicNameValuePair("puids", puidChars.toString()));
            paras.add(new BasicNameValuePair("tids", tidChars.toString()));
            DataListLoadTask<ContactPersonInfo> task = new DataListLoadTask<>(context, url, paras, ContactPersonInfo.class,
                    new GroupSaveTask(this, callback));
            task.executeOnExecutor(executor);
        }
    }


    /**
     * Appends each person not equal to a friend already in the list; since accepted people join
     * friends at once, a duplicate inside addLists is also dropped.
     */
    public void addFriends(List<ContactPersonInfo> addLists) {
        for (ContactPersonInfo person : addLists) {
            // Stays true when no existing friend equals the person, so true here means add.
            boolean isRep = true;
            for (int j = 0; j < friends.size(); j++) {
                if (friends.get(j).equals(person)) {
                    isRep = false;
                }
            }
            if (isRep) {
                friends.add(person);
            }
        }
    }


    public void addGroupPersons(List<ContactPersonInfo> addLists) {
        for (ContactPersonInfo person : addLists) {
            // Entries with gid 0 are skipped, so only people placed in a group are stored.
            if (person.getGid() != 0) {
                boolean isRep = true;
                for (int j = 0; j < groupPersons.size(); j++) {
                    ContactPersonInfo mperson = groupPersons.get(j);
                    // A membership counts as the same only when the person is equal and the gid
                    // also matches.
                    if (mperson.equals(person) && person.getGid() == mperson.getGid()) {
                        isRep = false;
                    }
                }
                if (isRep) {
                    groupPersons.add(person);
                }
            }
        }
        refreshGroupCounts();
    }


    /**
     * Sets each group's count from the memberships held in memory. Example: groups 5 and 7 with
     * memberships in 5, 5 and 7 give counts 2 and 1. Every call also queues a full save of the
     * memberships.
     */
    public void refreshGroupCounts() {
        for (PersonGroup group : groups) {
            int cnt = 0;
            for (ContactPersonInfo person : groupPersons) {
                if (person.getGid() == group.getId()) {
                    cnt++;
                }
            }
            group.setCnt(cnt);
        }
        saveGroupPersons();
    }


    /**
     * Builds a short label of at most two group names. Example: ids "3","8","9" for groups A and B
     * give "A", then "A、B", then "A、B..." at the third id. gids must not be null, and an empty id
     * ends the loop.
     */
    public String getGroupNames(String[] gids) {
        List<PersonGroup> groups = copyGroups();
        String names = "";
        for (int i = 0; i < gids.length; i++) {
            String gid = gids[i];
            if (TextUtils.isEmpty(gid)) {
                break;
            }
            // The separator is added before looking up the second name, so an unknown first id
            // gives "、B".
            if (i == 1) {
                names += "、";
            }
            if (i >= 2) {
                names = names + "...";
                break;
            }
            for (PersonGroup group : groups) {
                if (("" + group.getId()).equals(gid)) {
                    names += group.getName();
                    break;
                }
            }
        }
        return names;
    }


    /**
     * Lists every matched group name, then every course group name, each followed by "、"; gids and
     * courseGroups may be null.
     */
    public String getGroupNames(String[] gids, List<Group> courseGroups) {
        String names = "";
        List<PersonGroup> groups = copyGroups();
        if (gids != null) {
            for (int i = 0; i < gids.length; i++) {
                String gid = gids[i];
                if (TextUtils.isEmpty(gid)) {
                    break;
                }
                for (PersonGroup group : groups) {
                    if (("" + group.getId()).equals(gid)) {
                        names = names + group.getName() + "、";
                        break;
                    }
                }
            }
        }
        if (courseGroups != null && !courseGroups.isEmpty()) {
            for (Group group : courseGroups) {
                names = names + group.getName() + "、";
            }
        }
        // Each append ends in "、", so dropping the last character removes the trailing separator,
        // e.g. "A、B、" becomes "A、B".
        if (!TextUtils.isEmpty(names) && names.contains("、")) {
            names = names.substring(0, names.length() - 1);
        }
        return names;
    }


    /**
     * A dialog needs a window, so this takes the caller's context instead of the stored
     * application context. The buttons get listener objects built with this manager, the dialog
     * and the callback.
     */
    public void showCreateGroupDialog(Context context, final TaskCallback callback) {
        final PersonGroupDialog groupDialog = new PersonGroupDialog(context);
        groupDialog.setDialogTitle("新建分组");
        groupDialog.setNegativeButton("取消", new DismissDialogListener2(this, groupDialog));
        groupDialog.setPositiveButton("确定", new InputDialogConfirmListener(this, groupDialog, callback));
        groupDialog.show();
    }


    public void fetchGroupById(String groupId, TaskCallback callback) {
        // An empty groupId does nothing and the callback is not called.
        if (!TextUtils.isEmpty(groupId)) {
            boolean isConnected = HttpUtils2.isNetworkConnected(context);
            // With no network a toast is shown and the callback is never called.
            if (!isConnected) {
                ToastUtils.showText(context, "亲，请检查你的网络连接…");
                return;
            }
            String url = ApiUrls.addPersonGroupUrl(context, groupId);
            DataLoadTask<PersonGroup> task = new DataLoadTask<>(context, url, PersonGroup.class,
                    new PersonGroupLoadTask(this, callback));
            task.executeOnExecutor(executor);
        }
    }

    /**
     * Matches on puid and gid, not on equals; TextUtils.equals treats two null puids as equal, so
     * two entries without a puid in the same group match.
     */
    public boolean isInGroup(ContactPersonInfo mPerson) {
        boolean flag = false;
        for (int i = 0; i < groupPersons.size(); i++) {
            ContactPersonInfo person = groupPersons.get(i);
            if (TextUtils.equals(mPerson.getPuid(), person.getPuid())
                    && mPerson.getGid() == person.getGid()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns the first membership with this puid in group gid, or null when none matches.
     */
    public ContactPersonInfo findGroupPerson(String puid, int gid) {
        for (int i = 0; i < groupPersons.size(); i++) {
            ContactPersonInfo person = groupPersons.get(i);
            if (TextUtils.equals(person.getPuid(), puid)
                    && person.getGid() == gid) {
                return person;
            }
        }
        return null;
    }


    /**
     * Changes only memory and the local DAO; no server request is made.
     */
    public void addGroup(PersonGroup group) {
        groups.add(0, group);
        groupDao.insertGroup(group);
    }

    /**
     * Removes the first group with this id from memory and queues DeleteGroupTask; memberships in
     * that group stay in groupPersons until removeGroupPersons is called.
     */
    public void deleteGroup(String personGroupId) {
        if (!TextUtils.isEmpty(personGroupId)) {
            for (int i = 0; i < groups.size(); i++) {
                PersonGroup group = groups.get(i);
                if (personGroupId.equals("" + group.getId())) {
                    groups.remove(group);
                    DeleteGroupTask task = new DeleteGroupTask(this, group);
                    task.executeOnExecutor(executor);
                    break;
                }
            }
        }
    }

    public void removeGroupPersons(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            for (int i = 0; i < groupPersons.size(); i++) {
                ContactPersonInfo person = groupPersons.get(i);
                if (groupId.equals("" + person.getGid())) {
                    groupPersons.remove(person);
                    // Stepping back keeps the entry that shifted into index i from being skipped.
                    i--;
                }
            }
            // The memberships are saved, but group counts are not recounted here.
            saveGroupPersons();
        }
    }


    public void saveGroupPersons() {
        SaveAllContactsTask saveTask = new SaveAllContactsTask(this);
        saveTask.executeOnExecutor(executor);
    }


    /**
     * Only the list is copied; the PersonGroup objects are shared, so edits to them show in the
     * cache. Iterating the copy is not disturbed by later adds or removes on groups.
     */
    public static List<PersonGroup> copyGroups() {
        List<PersonGroup> tmpList = new ArrayList<>(groups);
        return tmpList;
    }

    public static List<ContactPersonInfo> copyGroupPersons() {
        List<ContactPersonInfo> tmpList = new ArrayList<>(groupPersons);
        return tmpList;
    }


    /** The name the notes' group bar calls findGroup by. */
    public PersonGroup findPersonGroup(String groupId) {
        return findGroup(groupId);
    }

    /**
     * Ids are compared as strings, so "07" does not match group 7; empty or unmatched ids give
     * null.
     */
    public PersonGroup findGroup(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            List<PersonGroup> groups = ContactManager.copyGroups();
            for (PersonGroup group : groups) {
                if (groupId.equals("" + group.getId())) {
                    return group;
                }
            }
        }
        return null;
    }


    /**
     * Always returns a new list, empty when groupId is empty or no membership has that gid.
     */
    public List<ContactPersonInfo> getGroupPersons(String groupId) {
        List<ContactPersonInfo> persons = new ArrayList<>();
        if (!TextUtils.isEmpty(groupId)) {
            List<ContactPersonInfo> groupPersons = ContactManager.copyGroupPersons();
            for (ContactPersonInfo person : groupPersons) {
                if (groupId.equals("" + person.getGid())) {
                    persons.add(person);
                }
            }
        }
        return persons;
    }


    /**
     * Builds the dialog on the stored application context; the overload below takes a context to
     * build it on. The confirm listener receives the url, the groups and the callback.
     */
    public void confirmDeleteGroups(String url, List<PersonGroup> selectedGroups, TaskCallback callback) {
        new CustomerDialog(context).setMessage("确定要删除吗？")
                .setNegativeButton("取消", new CancelMoveListener(this))
                .setPositiveButton("确定", new ConfirmMoveListener(this, url, selectedGroups, callback))
                .show();
    }


    public void confirmDeleteGroups(Context context, String url, final List<PersonGroup> selectedGroups, final TaskCallback callback) {
        new CustomerDialog(context).setMessage("确定要删除吗？")
                .setNegativeButton("取消", new CancelAddListener(this))
                .setPositiveButton("确定", new ConfirmAddListener(this, url, selectedGroups, callback))
                .show();
    }


    public void removeGroups(String personId, List<PersonGroup> selectedGroups, TaskCallback callback) {
        // Returns only when personId is empty and no groups are given; either one alone is enough
        // to send a request.
        if (TextUtils.isEmpty(personId)
                && (selectedGroups == null || selectedGroups.isEmpty())) {
            return;
        }
        String groupIds = "";
        if (selectedGroups != null && !selectedGroups.isEmpty()) {
            // Group ids are sent as a JSON array, e.g. "[3,8]"; null entries are skipped and no
            // groups give an empty string.
            JSONArray arry = new JSONArray();
            for (int i = 0; i < selectedGroups.size(); i++) {
                PersonGroup group = selectedGroups.get(i);
                if (group != null) {
                    arry.put(group.getId());
                }
            }
            groupIds = arry.toString();
        }
        String url = ApiUrls.deletePersonGroupUrl(context, personId, groupIds);
        DataLoadTask<String> task = new DataLoadTask<>(context, url, String.class, new AddToGroupsTask(this, callback, personId, selectedGroups));
        task.executeOnExecutor(executor);
    }


    /**
     * Same dialog as confirmDeleteGroups but for persons, built on the stored application context.
     */
    public void confirmRemovePersons(String url, List<ContactPersonInfo> persons, TaskCallback callback) {
        new CustomerDialog(context).setMessage("确定要删除吗？")
                .setNegativeButton("取消", new CancelDeleteListener(this))
                .setPositiveButton("确定", new ConfirmDeleteListener(this, url, persons, callback))
                .show();
    }


    public void confirmRemovePersons(Context context, String url, List<ContactPersonInfo> persons, TaskCallback callback) {
        new CustomerDialog(context).setMessage("确定要删除吗？")
                .setNegativeButton("取消", new CancelRemoveListener(this))
                .setPositiveButton("确定", new ConfirmRemoveListener(this, url, persons, callback))
                .show();
    }


    /**
     * Sends every person by puid with tids empty; a person whose puid is null adds "null," to the
     * list, since Java turns a null into "null" when joining strings.
     */
    public void movePersonsToGroup(String newGroupId, List<ContactPersonInfo> selectedPersons, TaskCallback callback) {
        if (!TextUtils.isEmpty(newGroupId)) {
            String url = ApiUrls.movePersonsToGroupUrl();
            SessionManager sessionManager = SessionManager.getInstance(context);
            String uid = sessionManager.getCurrentUid();
            String puid2 = sessionManager.getPuid2();
            List<NameValuePair> paras = new ArrayList<>();
            paras.add(new BasicNameValuePair("tid", uid));
            paras.add(new BasicNameValuePair("puid", puid2));
            paras.add(new BasicNameValuePair("gid", newGroupId));
            paras.add(new BasicNameValuePair("tids", ""));
            String puids = "";
            for (ContactPersonInfo person : selectedPersons) {
                puids += person.getPuid() + ",";
            }
            paras.add(new BasicNameValuePair("puids", puids));
            DataListLoadTask<String> task = new DataListLoadTask<>(context, url, paras, String.class, new ReplaceContactsTask(this, callback, selectedPersons));
            task.executeOnExecutor(executor);
        }
    }


    /**
     * Removes memberships that equal a given person and have the same gid, then recounts and
     * saves.
     */
    public void deleteGroupPersons(List<ContactPersonInfo> persons) {
        for (ContactPersonInfo person : persons) {
            for (int i = 0; i < groupPersons.size(); i++) {
                ContactPersonInfo groupPerson = groupPersons.get(i);
                if (groupPerson.equals(person) && groupPerson.getGid() == person.getGid()) {
                    groupPersons.remove(i);
                }
            }
        }
        refreshGroupCounts();
    }


    public void deletePersonsFromGroup(String personId, String groupId, List<ContactPersonInfo> selectedPersons, TaskCallback callback) {
        // All three inputs are needed; the request names the group, leaves tids empty and sends
        // puids such as "p1,p2,".
        if (selectedPersons == null || selectedPersons.isEmpty()
                || TextUtils.isEmpty(personId)
                || TextUtils.isEmpty(groupId)) {
            return;
        }
        String puids = "";
        for (ContactPersonInfo person : selectedPersons) {
            puids += person.getPuid() + ",";
        }
        String url = ApiUrls.changeUserFriendGroupUrl(context,
                personId, groupId, "", puids);
        DataLoadTask<String> task = new DataLoadTask<>(context, url, String.class, new AddToListTask(this, callback, selectedPersons, groupId));
        task.executeOnExecutor(executor);
    }


    /**
     * Moves each person's membership from its current gid to tarGroupId. Any membership the same
     * puid already had in the target is removed first so the person is not listed there twice.
     * Example: p in groups 3 and 5 moved to 5 drops (p,5), and (p,3) becomes (p,5).
     */
    void moveGroupPersons(List<ContactPersonInfo> persons, int tarGroupId) {
        for (ContactPersonInfo person : persons) {
            for (int i = 0; i < groupPersons.size(); i++) {
                ContactPersonInfo tmpPerson = groupPersons.get(i);
                if (person.getGid() == tmpPerson.getGid()
                        && TextUtils.equals(person.getPuid(), tmpPerson.getPuid())) {

                    ContactPersonInfo otherPerson = findGroupPerson(person.getPuid(), tarGroupId);
                    if (otherPerson != null) {
                        groupPersons.remove(otherPerson);
                    }
                    tmpPerson.setGid(tarGroupId);
                }
            }
        }
        refreshGroupCounts();
    }


    /**
     * Renames the first matching group in memory and in the DAO; no server request is made.
     */
    public void updateGroupName(String groupId, String groupNewName) {
        if (!TextUtils.isEmpty(groupId)) {
            for (PersonGroup group : groups) {
                if (groupId.equals("" + group.getId())) {
                    group.setName(groupNewName);
                    groupDao.updateGroup(group);
                    break;
                }
            }
        }
    }


    /**
     * Returns an empty string when no group has this id.
     */
    public String getGroupName(int gid) {
        for (PersonGroup group : groups) {
            if (group.getId() == gid) {
                return group.getName();
            }
        }
        return "";
    }

    /**
     * Yields one group per membership of this uid, in membership order; memberships whose group is
     * not cached are skipped.
     */
    public List<PersonGroup> getGroupsByUid(String uid) {
        List<PersonGroup> resultGroups = new ArrayList<>();
        if (!TextUtils.isEmpty(uid)) {
            for (ContactPersonInfo person : groupPersons) {
                if (TextUtils.equals(person.getUid(), uid)) {
                    PersonGroup group = findGroup("" + person.getGid());
                    if (group != null) {
                        resultGroups.add(group);
                    }

                }
            }
        }
        return resultGroups;
    }


    public List<PersonGroup> getGroupsByPuid(String puid) {
        List<PersonGroup> resultGroups = new ArrayList<>();
        if (!TextUtils.isEmpty(puid)) {
            for (ContactPersonInfo person : groupPersons) {
                if (TextUtils.equals(person.getPuid(), puid)) {
                    PersonGroup group = findGroup("" + person.getGid());
                    if (group != null) {
                        resultGroups.add(group);
                    }
                }
            }
        }
        return resultGroups;
    }

    /**
     * Queues LoadContactsInitTask with no caller callback.
     */
    public void fetchGroupPersons() {
        LoadContactsInitTask task = new LoadContactsInitTask(this);
        task.executeOnExecutor(executor);
    }


    /**
     * A full refresh asks for page 1; otherwise the page after the last one loaded, e.g. page 3 of
     * size 20 after page 2. The 0 and -1 arguments are passed to the URL builder as they are.
     */
    public void fetchContacts(TaskCallback callback, boolean refreshAll) {
        int pageNo;
        if (refreshAll) {
            pageNo = 1;
        } else {
            pageNo = contactPage.getPage() + 1;
        }
        String url = ApiUrls.contactsPageUrl(0, -1, pageNo, PAGE_SIZE);
        DataListLoadTask<ContactPersonInfo> task = new DataListLoadTask<>(context, url, ContactPersonInfo.class, new LoadPageTask(this, callback, refreshAll));
        task.executeOnExecutor(executor);
    }

    /**
     * Drops from newContacts each entry equal to a contact already held, then appends the rest.
     * Example: current A, B and new B, C leave A, B, C. newContacts is the caller's list and is
     * changed in place.
     */
    void mergeContacts(List<ContactPersonInfo> newContacts) {
        if (newContacts != null && !newContacts.isEmpty()) {
            List<ContactPersonInfo> currentContacts = contactPage.getList();
            for (int i = 0; i < currentContacts.size(); i++) {
                ContactPersonInfo currentPerson = currentContacts.get(i);
                for (int j = 0; j < newContacts.size(); j++) {
                    if (currentPerson.equals(newContacts.get(j))) {
                        newContacts.remove(j);
                        --j;
                        break;
                    }
                }
            }
            currentContacts.addAll(newContacts);
        }
    }

    public boolean hasMoreContacts() {
        // True while pages remain, e.g. 5 pages with page 3 loaded.
        return contactPage.getPageCount() > contactPage.getPage();
    }

    public int getContactTotal() {
        return contactPage.getAllCount();
    }

    public int getFriendCount() {
        return friends.size();
    }


    /**
     * The cached path passes a plain ArrayList copy, while getGroups passes a TDataList; the
     * callback gets a different type on each path.
     */
    public void getFriends(TaskCallback callback) {
        if (friends == null || friends.isEmpty()) {
            fetchFriends(callback);
        } else {
            if (callback != null) {
                callback.onPostExecute(new ArrayList<>(friends));
            }
        }
    }

    /**
     * Set by fetchFriends so a second call does nothing while a load is marked as running.
     */
    static boolean friendsLoading;

    public void fetchFriends(TaskCallback callback) {
        // When a load is already marked as running, this callback is never invoked.
        if (!friendsLoading) {
            friendsLoading = true;
            String url = ApiUrls.followersUrl(1, -1);
            DataListLoadTask<ContactPersonInfo> task = new DataListLoadTask<>(context, url, ContactPersonInfo.class, new LoadFriendsTask(this, callback));
            task.executeOnExecutor(executor);
        }
    }


    public boolean isFriend(String uid) {
        // Any relation but 0 counts, so both one-way and mutual follows are friends.
        return getRelation(uid) != 0;
    }

    public boolean isPuidFriend(String puid) {
        return getRelationByPuid(puid) != 0;
    }

    /** The names other parts call isFriend, isPuidFriend and resolvePuid by. */
    public boolean isFriendByUid(String uid) {
        return isFriend(uid);
    }

    public boolean isFriendByPuid(String puid) {
        return isPuidFriend(puid);
    }

    public String getDisplayName(String id, String dftName) {
        return resolvePuid(id, dftName);
    }


    // 0: self or stranger, 1: followed, 2: following each other
    public int getRelation(String uid) {
        int relation = 0;
        // A null currentUser means no id is treated as the user's own.
        if (currentUser == null || !TextUtils.equals(uid, currentUser.getId())) {

            // Only starts a background load; this call still reads the current list, so it can
            // return 0 for a friend who has not loaded yet.
            if (!friendsLoaded) {
                getFriends(null);
            }
            if (!TextUtils.isEmpty(uid)) {
                for (ContactPersonInfo friend : friends) {
                    if (TextUtils.equals(uid, friend.getUid())) {
                        // Example: a matching friend with eachother 1 gives 2; any other value
                        // gives 1; an empty uid or no match leaves 0.
                        relation = friend.getEachother() == 1 ? 2 : 1;
                        break;
                    }
                }
            }
        } else {
            relation = 0;
        }
        return relation;
    }


    public String resolveUid(String uidOrFid) {
        if (currentUser == null || !TextUtils.equals(uidOrFid, currentUser.getId())) {
            if (!friendsLoaded) {
                getFriends(null);
            }
        }
        return "";
    }


    public String resolvePuid(String puidOrFpuid) {
        if (currentUser == null || !TextUtils.equals(puidOrFpuid, currentUser.getPuid())) {
            if (!friendsLoaded) {
                getFriends(null);
            }
        }
        return "";
    }

    /**
     * Falls back to dftUid whenever the one-argument form yields an empty string.
     */
    public String resolveUid(String uidOrFid, String dftUid) {
        String uid = resolveUid(uidOrFid);
        if (TextUtils.isEmpty(uid)) {
            uid = dftUid;
        }
        return uid;
    }

    /**
     * Falls back to dftPuid whenever the one-argument form yields an empty string.
     */
    public String resolvePuid(String puidOrFpuid, String dftPuid) {
        String puid = resolvePuid(puidOrFpuid);
        if (TextUtils.isEmpty(puid)) {
            puid = dftPuid;
        }
        return puid;
    }

    /** The name the notes' attention button calls isTopContact by. */
    public boolean isFriendTop(String uid) {
        return isTopContact(uid);
    }

    /**
     * The signed-in user always counts as top; otherwise the result is true only for a cached
     * friend whose topsign is 1.
     */
    public boolean isTopContact(String uid) {
        boolean result = false;
        if (currentUser != null && TextUtils.equals(uid, currentUser.getId())) {
            result = true;
        } else {
            if (friends == null) {
                getFriends(null);
            }
            if (!TextUtils.isEmpty(uid)) {
                for (ContactPersonInfo friend : friends) {
                    if (TextUtils.equals(uid, friend.getUid())) {
                        result = friend.getTopsign() == 1;
                        break;
                    }
                }
            }
        }
        return result;
    }


    /**
     * Marks the first matching friend not yet top and stamps the attention time. When no entry is
     * updated, a new entry holding only the uid and topsign 1 is appended. Memory only; nothing is
     * saved or sent.
     */
    public void setTopContact(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            if (friends == null) {
                getFriends(null);
            }
            boolean isFriend = false;
            for (ContactPersonInfo friend : friends) {
                if (TextUtils.equals(uid, friend.getUid()) && friend.getTopsign() != 1) {
                    isFriend = true;
                    friend.setAttentionTime(System.currentTimeMillis());
                    friend.setTopsign(1);
                    break;
                }
            }
            if (!isFriend) {
                ContactPersonInfo friend = new ContactPersonInfo();
                friend.setUid(uid);
                friend.setTopsign(1);
                friends.add(friend);
            }
        }
    }


    /**
     * Clears topsign on the first matching friend, in memory only.
     */
    public void cancelTopContact(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            if (friends == null) {
                getFriends(null);
            }
            for (ContactPersonInfo friend : friends) {
                if (TextUtils.equals(uid, friend.getUid())) {
                    friend.setTopsign(0);
                    break;
                }
            }
        }
    }


    /**
     * Same rules as getRelation, matched by puid instead of uid.
     */
    public int getRelationByPuid(String puid) {
        int relation = 0;
        if (currentUser == null || !TextUtils.equals(puid, currentUser.getPuid())) {
            if (!friendsLoaded) {
                getFriends(null);
            }
            if (!TextUtils.isEmpty(puid)) {
                for (ContactPersonInfo friend : friends) {
                    if (TextUtils.equals(puid, friend.getPuid())) {
                        relation = friend.getEachother() == 1 ? 2 : 1;
                        break;
                    }
                }
            }
        } else {
            relation = 0;
        }
        return relation;
    }


    /**
     * contactUid, mCurrentPPuid and reason all go into the URL; the result goes to PersonLoadTask
     * together with contactUid.
     */
    public void addContact(final String contactUid, String mCurrentPPuid, String reason, TaskCallback callback) {
        String url = ApiUrls.addUserFollowUrl(context, contactUid, mCurrentPPuid, reason);
        DataListLoadTask<ContactPersonInfo> task = new DataListLoadTask<>(context, url, ContactPersonInfo.class,
                new PersonLoadTask(this, callback, contactUid));
        task.executeOnExecutor(executor);
    }


    public void confirmDeleteContact(String contactUid, String contactPuid, TaskCallback callback) {
        new CustomerDialog(context).setMessage("确定要删除吗？")
                .setNegativeButton("取消", new EmptyDialogListener(this))
                .setPositiveButton("确定", new ConfirmDialogListener(this, contactUid, contactPuid, callback))
                .show();
    }


    /**
     * Builds the dialog on the given context; the overload above uses the stored application
     * context.
     */
    public void confirmDeleteContact(Context context, String contactUid, String contactPuid, TaskCallback callback) {
        new CustomerDialog(context).setMessage("确定要删除吗？")
                .setNegativeButton("取消", new EmptyRetryDialogListener(this))
                .setPositiveButton("确定", new ConfirmRetryDialogListener(this, contactUid, contactPuid, callback))
                .show();
    }


    /**
     * The URL is built from contactUid and newName; the result goes to GroupOperationTask, which
     * also gets both values.
     */
    public void updateContactRemark(String contactUid, String newName, TaskCallback callback) {
        String url = ApiUrls.delUserFollowUrl(context, contactUid, newName);
        DataLoadTask<String> task = new DataLoadTask<>(context, url, String.class,
                new GroupOperationTask(this, callback, contactUid, newName));
        task.executeOnExecutor(executor);
    }


    /**
     * Removes every membership with this uid; the step back keeps the shifted entry from being
     * skipped. Counts are then recounted and saved.
     */
    public void removeContactsByUid(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            for (int i = 0; i < groupPersons.size(); i++) {
                if (TextUtils.equals(uid, groupPersons.get(i).getUid())) {
                    groupPersons.remove(i);
                    i--;
                }
            }
            refreshGroupCounts();
        }
    }

    /**
     * Updates the first cached friend with this uid and stops. Otherwise a person is taken from
     * the local DAO, or a new one holding only the uid is made, and is added as a friend through
     * addToFriends.
     */
    public void setEachother(String mUid, boolean isRetcared) {
        if (!TextUtils.isEmpty(mUid)) {
            for (int i = 0; i < friends.size(); i++) {
                ContactPersonInfo person = friends.get(i);
                if (TextUtils.equals(person.getUid(), mUid)) {
                    person.setEachother(isRetcared ? 1 : 0);
                    return;
                }
            }
            ContactPersonInfo person = localCache.getByUid(mUid);
            if (person == null) {
                person = new ContactPersonInfo();
                person.setUid(mUid);
            }
            person.setEachother(isRetcared ? 1 : 0);
            addToFriends(person);
        }
    }

    /**
     * No duplicate check is made. The attention flag is set and the event posted before the
     * background save runs.
     */
    void addToFriends(ContactPersonInfo person) {
        friends.add(person);
        AttentionManager.getInstance(context).setFollowed(person.getUid(), person.getPuid(), true);
        EventBus.getDefault().post(new ContactListEvent());
        SavePersonTask task = new SavePersonTask(this, person);
        task.executeOnExecutor(executor);
    }

    /**
     * Either id is enough. The attention flag is cleared even when no cached friend matches.
     */
    public void removeFriend(String mUid, String mPuid) {
        if (!TextUtils.isEmpty(mUid)
                || !TextUtils.isEmpty(mPuid)) {

            AttentionManager.getInstance(context).setFollowed(mUid, mPuid, false);

            for (int i = 0; i < friends.size(); i++) {
                ContactPersonInfo person = friends.get(i);
                // Empty ids are not compared, so a null mPuid does not match a friend with no
                // puid.
                if ((!TextUtils.isEmpty(mPuid) && TextUtils.equals(mPuid, person.getPuid()))
                        || (!TextUtils.isEmpty(mUid) && TextUtils.equals(mUid, person.getUid()))) {
                    // Only the first matching friend is removed; the event is posted before the
                    // background delete runs.
                    friends.remove(i);
                    EventBus.getDefault().post(new ContactListEvent());

                    DeletePersonTask task = new DeletePersonTask(this, person);
                    task.executeOnExecutor(executor);
                    break;
                }
            }
        }
    }


    public List<ContactPersonInfo> getContacts(int strategy) {
        List<ContactPersonInfo> results = new ArrayList<>();
        // 1 selects friends; any other value selects the paged contacts. Entries without a name
        // are left out of both.
        if (strategy == 1) {
            if (!friendsLoaded) {
                getFriends(null);
            }
            for (int i = 0; i < friends.size(); i++) {
                ContactPersonInfo person = friends.get(i);
                if (!TextUtils.isEmpty(person.getName())) {
                    results.add(person);
                }
            }
        } else {
            for (int i = 0; i < contactPage.getList().size(); i++) {
                ContactPersonInfo person = contactPage.getList().get(i);
                if (!TextUtils.isEmpty(person.getName())) {
                    results.add(person);
                }
            }
        }
        return results;
    }

    /**
     * Hands the list to ReplaceMembersTask on the shared executor.
     */
    public void moveGroupsRemote(List<PersonGroup> personGroups) {
        ReplaceMembersTask task = new ReplaceMembersTask(this, personGroups);
        task.executeOnExecutor(executor);
    }


    /**
     * Hands the list to CacheMembersTask on the shared executor.
     */
    public void deletePersonsRemote(List<ContactPersonInfo> contactPersonInfoList) {
        CacheMembersTask task = new CacheMembersTask(this, contactPersonInfoList);
        task.executeOnExecutor(executor);
    }


    /**
     * Hands the list to RefreshMembersTask on the shared executor.
     */
    public void deleteFriendsRemote(List<ContactPersonInfo> contactPersonInfoList) {
        RefreshMembersTask task = new RefreshMembersTask(this, contactPersonInfoList);
        task.executeOnExecutor(executor);
    }

    /**
     * Both loads are queued on the executor; the callback goes only to loadContacts.
     */
    public void reloadContacts(TaskCallback callback) {
        fetchGroupPersons();
        loadContacts(callback);
    }

    /**
     * Built on the stored application context; the confirm listener gets the dialog, the groupId
     * and the callback.
     */
    public void showRenameGroupDialog(final String groupId, final TaskCallback callback) {
        final PersonGroupDialog groupDialog = new PersonGroupDialog(context);
        groupDialog.setDialogTitle("修改分组");
        groupDialog.setNegativeButton("取消", new DismissDialogListener(this, groupDialog));
        groupDialog.setPositiveButton("确定", new ConfirmInputListener(this, groupDialog, groupId, callback));
        groupDialog.show();
    }

    public void renameGroup(String groupId, String groupNewName, TaskCallback callback) {
        // Goes ahead when either value is non-empty. Memory and the DAO are not changed here;
        // updateGroupName does that.
        if (!TextUtils.isEmpty(groupNewName) || !TextUtils.isEmpty(groupId)) {
            String url = ApiUrls.updatePersonGroupNameUrl(context, groupId, groupNewName);
            DataLoadTask<String> task = new DataLoadTask<>(context, url, String.class,
                    new UpdateNameTask(this, callback, groupId, groupNewName));
            task.executeOnExecutor(executor);
        }
    }

    public void reorderGroups(List<PersonGroup> orderGroups, TaskCallback callback) {
        if (orderGroups == null || orderGroups.isEmpty()) {
            return;
        }
        int size = groups.size();
        // Nothing happens, and the callback is not called, unless the new order has as many groups
        // as the cache.
        if (size == orderGroups.size()) {
            // Only the groups between the unchanged head and tail are sent
            List<PersonGroup> groupsToBeOrdered = new ArrayList<>(orderGroups);
            for (int i = 0; i < size; i++) {
                PersonGroup group1 = groups.get(i);
                PersonGroup group2 = orderGroups.get(i);
                if (group1.getId() == group2.getId()) {
                    groupsToBeOrdered.remove(group2);
                } else {
                    break;
                }
            }
            // Example: cached 1,2,3,4,5 and new order 1,3,2,4,5. The head loop drops 1 and stops
            // at 2 vs 3; this loop drops 5 and 4 and stops at 3 vs 2, so "3,2," is sent.
            for (int i = size; i > 0; i--) {
                PersonGroup group1 = groups.get(i - 1);
                PersonGroup group2 = orderGroups.get(i - 1);
                if (group1.getId() == group2.getId()) {
                    groupsToBeOrdered.remove(group2);
                } else {
                    break;
                }
            }

            String groupIdes = "";
            for (PersonGroup group : groupsToBeOrdered) {
                groupIdes += group.getId() + ",";
            }
            // An unchanged order leaves nothing to send, so the callback gets null without a
            // request.
            if (TextUtils.isEmpty(groupIdes)) {
                if (callback != null && !CommonUtils.isActivityDestroyed(context)) {
                    callback.onPostExecute(null);
                }
                return;
            }
            String updatePersonGroupNorderUrl = ApiUrls.updatePersonGroupNorderUrl(context, groupIdes);
            DataLoadTask<String> task = new DataLoadTask<>(context, updatePersonGroupNorderUrl, String.class,
                    new ReorderGroupsTask(this, callback, orderGroups));
            task.executeOnExecutor(executor);
        }
    }
}
