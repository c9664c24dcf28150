/*
 * Screen for editing the remark of a followed person and the contact groups that person belongs
 * to. It reads the profile and current remark from the launch bundle. It loads the person's
 * existing groups from the local store into originalGroups and a working copy, currentGroups, and
 * it fetches all groups for the suggestion list. Label listeners change currentGroups, and
 * updateSaveButton allows saving only when something differs. On save, buildParams diffs the two
 * lists into add and delete id lists, submitRemark posts them through a loader, and a successful
 * result goes on to createGroups.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.ListData;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserRemarkActivity extends BaseActivity2 implements View.OnClickListener {
  /**
   * Single id for the save request, which lets submitRemark discard any earlier request under the
   * same id before starting a new one.
   */
  private static final int LOADER_ID = 0xFFF1;
  /**
   * Remark length limit, enforced by the input filter set in initView.
   */
  private static final int MAX_REMARK_LENGTH = 50;
  // 标题
  private TextView titleView;
  // 返回
  private Button leftButton;
  // 保存
  private Button rightButton;
  // 备注输入框
  EditText remarkEdit;
  // 删除按钮
  ImageView clearButton;
  // 等待控件
  View progressBar;
  // 已选分组标签控件
  private LabelView selectedLabelView;
  // 可选分组标签控件
  private LabelView totalLabelView;
  private View remarkLabelHint;
  private View remarkLayout;
  //Activiy  
  Activity activity;
  private LoaderManager loaderManager;
  // UI 数据  
  UserProfile userProfile;
  // 创建的新组列表
  List<PersonGroup> newGroups;
  // 可选分组标签
  List<PersonGroup> totalGroups;
  // 是否需要设置备注  
  private boolean isMyAttent;
  // 好友备注
  String friendMark = "";
  ContactManager contactManager;
  // 当前用户的原分组列表
  private List<PersonGroup> originalGroups = null;
  // 当前分组
  ArrayList<PersonGroup> currentGroups = null;
  /**
   * Created while the activity is constructed, so it belongs to the main thread and anything
   * posted to it runs on the UI thread.
   */
  Handler handler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_remark_group_edit);
    activity = this;
    loaderManager = activity.getLoaderManager();
    contactManager = ContactManager.getInstance(activity);
    // initView must run after setContentView because it looks up views by id.
    initView();
  }

  private void initView() {
    // userProfile is required: loadGroups and buildParams read it without a null check, so the
    // launch intent must carry this bundle.
    Bundle bundle = getIntent().getBundleExtra("args");
    if (bundle != null) {
      userProfile = (UserProfile) bundle.getSerializable("userInfo");
      friendMark = bundle.getString("friendMark", "");
      isMyAttent = bundle.getBoolean("isMyAttent");
    }

    leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
    titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
    rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
    remarkEdit = (EditText) findViewById(R.id.editRemark);
    remarkEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_REMARK_LENGTH) });
    clearButton = (ImageView) findViewById(R.id.iv_delete);
    progressBar = findViewById(io.vov.vitamio.R.id.pbWait);
    selectedLabelView = (LabelView) findViewById(R.id.lvSelectedLabel);
    totalLabelView = (LabelView) findViewById(R.id.lvTotalLabel);
    remarkLabelHint = findViewById(R.id.tvRemakeLabel);
    remarkLayout = findViewById(R.id.rlSetRemark);

    // Without isMyAttent the remark section is hidden and only groups can be edited, with a
    // matching title.
    if (!isMyAttent) {
      remarkLabelHint.setVisibility(View.GONE);
      remarkLayout.setVisibility(View.GONE);
      titleView.setText(R.string.make_group_title);
    } else {
      titleView.setText(R.string.make_group_default);
    }
    rightButton.setText(R.string.commen_Save);
    rightButton.setVisibility(View.VISIBLE);
    remarkEdit.setHint("请输入备注");
    // 设置信息
    remarkEdit.setText(friendMark);
    // Puts the cursor after the prefilled remark.
    remarkEdit.setSelection(remarkEdit.getText().length());

    // 加载分组信息
    loadGroups();
    // 事件监听
    leftButton.setOnClickListener(this);
    rightButton.setOnClickListener(this);
    clearButton.setOnClickListener(this);
    remarkEdit.addTextChangedListener(new RemarkTextWatcher(this));
    remarkEdit.setOnFocusChangeListener(new RemarkFocusChangeListener(this));
    // 更新确认按钮状态    
    updateSaveButton();
  }

  /**
   * Resets the three group lists, then fills originalGroups from the local store by uid, falling
   * back to puid when uid is empty. currentGroups starts as a copy so later edits can be diffed
   * against the original. If both ids are empty, the person starts with no groups.
   */
  private void loadGroups() {

    newGroups = new ArrayList<PersonGroup>();
    originalGroups = new ArrayList<PersonGroup>();
    currentGroups = new ArrayList<PersonGroup>();
    selectedLabelView.setItemOperateListener(selectedLabelListener);
    totalLabelView.setItemOperateListener(totalLabelListener);
    List<PersonGroup> personGroups = null;
    if (!StringUtils3.isEmpty(userProfile.getUid())) {
      personGroups = contactManager.getGroupsByUid(userProfile.getUid());
    } else if (!StringUtils3.isEmpty(userProfile.getPuid())) {
      personGroups = contactManager.getGroupsByPuid(userProfile.getPuid());
    }
    // A null or empty lookup leaves originalGroups empty rather than null, so the diff loops below
    // need no null checks.
    if (personGroups != null && !personGroups.isEmpty()) {
      originalGroups.addAll(personGroups);
    }
    currentGroups.addAll(originalGroups);

    // 刷新已选分组
    refreshSelectedLabels();

    // 加载所有分组
    loadAllGroups();

  }

  /**
   * The fetch is asynchronous; the list of all groups reaches this screen through the task object,
   * not through a return value.
   */
  private void loadAllGroups() {
    // 加载我的所有分组
    contactManager.getGroups(new RemarkContactsLoadTask(this));
  }

  /**
   * 刷新已选分组
   */
  final void refreshSelectedLabels() {
    this.selectedLabelView.setLabels(currentGroups, true);
  }

  /**
   * 刷新可选分组
   */
  final void refreshTotalLabels() {
    // A list that is empty or not yet loaded leaves the previous suggestion labels in place.
    if (totalGroups != null && !totalGroups.isEmpty()) {
      this.totalLabelView.setLabels(totalGroups, false);
    }
  }

  /**
   * 点击事件响应
   */
  @Override
  public void onClick(View v) {
    if (v == leftButton) {
      // 返回   
      hideInputMethod();
      activity.finish();
    } else if (v == rightButton) {
      hideInputMethod();
      // 保存    
      submit();
    } else if (v == clearButton) {
      // 清空备注
      remarkEdit.setText("");
    }
  }

  /**
   * 提交备注信息到服务端
   */
  void submitRemark(ArrayList<NameValuePair> params) {

    // Destroying first matters: initLoader with an id that is still in use reuses that loader and
    // redelivers its old result instead of sending a new request.
    loaderManager.destroyLoader(LOADER_ID);
    progressBar.setVisibility(View.VISIBLE);
    // Save stays unclickable until handleResult turns it back on, which blocks double submits.
    rightButton.setClickable(false);

    String apiUrl = ApiUrls.updateUserFollowAliasUrl();
    // 传递参数
    Bundle args = new Bundle();
    args.putString("apiUrl", apiUrl);
    args.putSerializable("parameters", params);

    loaderManager.initLoader(LOADER_ID, args, new RemarkLoaderCallback());
  }

  /**
   * 保存设置
   */
  private void submit() {
    // The save work starts on a new thread, not the UI thread.
    RemarkGroupsLoadThread thread = new RemarkGroupsLoadThread(this);
    thread.start();
  }

  /**
   * Builds the request parameters. The caller is sent as tid when the current user has an id,
   * otherwise as puid. The followed person is sent as tofollowTid when they have a uid, otherwise
   * as tofollowPuid. The alias is sent only when the text differs from the original remark.
   */
  final ArrayList<NameValuePair> buildParams() {
    // 备注名称
    String newRemark = remarkEdit.getText().toString();
    boolean isAliasUpdated = !StringUtils3.isEqual(newRemark, friendMark);
    // 参数    
    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    // 用户ID
    UserInfo user = SessionManager.getInstance(activity).getCurrentUser();
    if (StringUtils3.isEmpty(user.getId())) {
      params.add(new BasicNameValuePair("puid", user.getPuid()));
    } else {
      params.add(new BasicNameValuePair("tid", user.getId()));
    }
    // 被关注人ID
    if (StringUtils3.isEmpty(userProfile.getUid())) {
      params.add(new BasicNameValuePair("tofollowPuid", userProfile.getPuid()));
    } else {
      params.add(new BasicNameValuePair("tofollowTid", userProfile.getUid()));
    }
    // 备注名称
    if (isAliasUpdated) {
      params.add(new BasicNameValuePair("alias", newRemark));
    }
    // A label that is typed but not yet committed becomes a pending group with the placeholder id
    // -50. It is sent in gnames but is kept out of the id diffs below.
    String newLabel = selectedLabelView.getEditTextVal();
    if (!StringUtils3.isEmpty(newLabel)) {
      PersonGroup newGroup = new PersonGroup();
      newGroup.setId(-50);
      newGroup.setName(newLabel);
      newGroups.add(newGroup);
    }
    if (newGroups != null && !newGroups.isEmpty()) {
      // 新建分组
      // 新分组名数组
      int size = newGroups.size();
      String[] gnames = new String[size];
      for (int i = 0; i < size; i++) {
        gnames[i] = newGroups.get(i).getName();
      }
      // For example, new groups named A and B give gnames the JSON array ["A","B"].
      params.add(new BasicNameValuePair("gnames", toJson(gnames)));
    }

    // 添加到附加分组
    addGroupIds.clear();
    for (PersonGroup p1 : currentGroups) {
      boolean matched = false;
      for (PersonGroup p2 : originalGroups) {
        // A match needs p1 not to be a pending -50 group and to share p2's id. For example,
        // current {3,7} against original {3} puts 7 into cgids.
        if (!(StringUtils3.isEqual("" + p1.getId(), "-50") || !StringUtils3.isEqual("" + p1.getId(), "" + p2.getId()))) {
          matched = true;
        }
      }
      if (!matched && !StringUtils3.isEqual("" + p1.getId(), "-50")) {
        addGroupIds.add("" + p1.getId());
      }
    }
    if (!addGroupIds.isEmpty()) {
      // 添加到附加分组      
      params.add(new BasicNameValuePair("cgids", toJson(addGroupIds.toArray(new String[addGroupIds.size()]))));
    }
    // 取消已有分组
    deleteGroupIds.clear();
    for (PersonGroup p1 : originalGroups) {
      boolean matched = false;
      for (PersonGroup p2 : currentGroups) {
        // A pending -50 entry in current never counts as a match. For example, original {3,5}
        // against current {3} puts 5 into dgids.
        if (!(StringUtils3.isEqual("" + p2.getId(), "-50") || !StringUtils3.isEqual("" + p2.getId(), "" + p1.getId()))) {
          matched = true;
        }
      }
      if (!matched) {
        deleteGroupIds.add("" + p1.getId());
      }
    }
    if (!deleteGroupIds.isEmpty()) {
      // 取消已有分组      
      params.add(new BasicNameValuePair("dgids", toJson(deleteGroupIds.toArray(new String[deleteGroupIds.size()]))));
    }
    return params;
  }

  /**
   * Rebuilt on every buildParams call from the difference between currentGroups and
   * originalGroups.
   */
  List<String> addGroupIds = new ArrayList<String>();
  List<String> deleteGroupIds = new ArrayList<String>();

  /**
   * Starts the follow-up save thread with the groups returned by the server, which may be null,
   * and with the remark text read now on the calling thread.
   */
  private void createGroups(List<PersonGroup> groups) {
    // 新备注
    String newRemark = remarkEdit.getText().toString();
    RemarkSaveThread thread = new RemarkSaveThread(this, groups, newRemark);
    thread.start();
  }

  /**
   * Builds one contact record per group id, copying the followed person's profile and stamping the
   * current time. An empty id list returns null, not an empty list. Each id must be a numeric
   * string, or parseInt throws NumberFormatException.
   */
  final List<ContactPersonInfo> buildContactInfos(List<String> groupIds) {
    if (groupIds.isEmpty()) {
      return null;
    }
    List<ContactPersonInfo> personInfos = new ArrayList<ContactPersonInfo>();
    for (int k = 0; k < groupIds.size(); k++) {
      int groupId = Integer.parseInt(groupIds.get(k));
      ContactPersonInfo personInfo = new ContactPersonInfo();
      personInfo.setGid(groupId);
      personInfo.setUid(userProfile.getUid());
      personInfo.setPuid(userProfile.getPuid());
      personInfo.setName(userProfile.getName());
      personInfo.setSex(userProfile.getSex());
      personInfo.setPic(userProfile.getPic());
      personInfo.setFid(userProfile.getFid());
      personInfo.setDept(userProfile.getDept());
      personInfo.setPhone(userProfile.getPhone());
      personInfo.setEmail(userProfile.getEmail());
      personInfo.setSchoolname(userProfile.getSchoolname());
      personInfo.setAttentionTime(System.currentTimeMillis());
      personInfos.add(personInfo);
    }
    return personInfos;
  }

  /**
   * 更新保存按钮状态
   */
  final void updateSaveButton() {
    String newRemark = remarkEdit.getText().toString();
    String newLabel = selectedLabelView.getEditTextVal();
    // Save is enabled when the remark differs, the groups differ, or a new label is typed. For
    // example, an unchanged remark, the same groups and an empty label field grey the button out.
    if (StringUtils3.isEqual(newRemark, friendMark) && !hasGroupChanged() && StringUtils3.isEmpty(newLabel)) {
      rightButton.setTextColor(Color.parseColor("#999999"));
      rightButton.setClickable(false);
    } else {
      rightButton.setTextColor(Color.parseColor("#0099ff"));
      rightButton.setClickable(true);
    }
  }

  /**
   * 检查分组列表是否发生改变
   * 增加分组和取消已有分组即为发生改变
   */
  private boolean hasGroupChanged() {
    boolean addedGroup = false;
    boolean removedGroup = false;
    // currentGroups is null only until loadGroups has run.
    if (currentGroups != null) {
      // Added means any current id missing from the original, -50 included, so a pending new group
      // counts as a change.
      for (PersonGroup cp : currentGroups) {
        boolean added = true;
        for (PersonGroup op : originalGroups) {
          if (StringUtils3.isEqual(cp.getId() + "", op.getId() + "")) {
            added = false;
            break;
          }
        }
        if (added) {
          addedGroup = true;
          break;
        }
      }
      // Removed means an original id that is absent from current, with pending -50 entries skipped
      // during the search.
      for (PersonGroup op : originalGroups) {
        boolean removed = true;
        for (PersonGroup cp : currentGroups) {
          if (StringUtils3.isEqual(cp.getId() + "", "-50")) {
            // 过滤新建分组
          } else if (StringUtils3.isEqual(cp.getId() + "", op.getId() + "")) {
            removed = false;
            break;
          }
        }
        if (removed) {
          removedGroup = true;
          break;
        }
      }
    }
    return (addedGroup || removedGroup);
  }

  /**
   * 标签单击监听处理
   */
  private LabelView.ItemOperateListener selectedLabelListener = new RemarkLabelListener(this);
  /**
   * 标签单击监听处理
   */
  private LabelView.ItemOperateListener totalLabelListener = new RemarkSuggestionLabelListener(this);

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Builds a DataLoader from the url and parameters bundle; results reach handleResult through
   * onLoadFinished.
   */
  class RemarkLoaderCallback implements LoaderManager.LoaderCallbacks<Result> {
    final UserRemarkActivity outer = UserRemarkActivity.this;

    @Override
    public Loader<Result> onCreateLoader(int id, Bundle args) {
      DataLoader dataLoader = new DataLoader(activity, args);
      dataLoader.setOnCompleteListener(new RemarkLoaderCompleteListener(this));
      return dataLoader;
    }

    @Override
    public void onLoadFinished(Loader<Result> loader, Result result) {
      handleResult(loader, result);
    }

    @Override
    public void onLoaderReset(Loader<Result> loader) {

    }

    public void handleResult(Loader<Result> loader, Result result) {

      // The loader is torn down first so that the next save starts a fresh request.
      loaderManager.destroyLoader(LOADER_ID);
      progressBar.setVisibility(View.GONE);

      String error = result.getMessage();
      // Status 1 is success: the returned list, if there is one, becomes the groups passed to
      // createGroups. Any other status only shows a toast. An empty server message falls back to
      // fixed success or failure text.
      if (result.getStatus() == 1) {

        if (StringUtils3.isEmpty(error)) {
          error = "设置成功";
        }

        ListData listData = (ListData) result.getData();
        List<PersonGroup> groups = null;
        if (listData != null) {
          groups = listData.getList();
        }
        createGroups(groups);
      } else {
        if (StringUtils3.isEmpty(error)) {
          error = "设置失败";
        }
      }
      // Save is made clickable again on both outcomes.
      rightButton.setClickable(true);
      ToastUtils.show(activity, error);

    }
  }

  /**
   * Serializes a name or id array as a JSON string array, and a null input gives null output.
   */
  private String toJson(String[] array) {
    if (array == null) {
      return null;
    }
    Gson gson = new Gson();
    return gson.toJson(array);
  }
}
