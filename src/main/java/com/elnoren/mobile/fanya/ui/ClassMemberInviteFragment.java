/*
 * Invites people and groups into a class given by the fragment arguments. A contact picked in
 * search opens a student detail web page, and a person sent back from it is added in
 * onActivityResult. Submitting posts the members at once, or first shows an InviteJoinPopup when
 * verification is needed. submitInvite builds a multipart form run through a DataLoader, and its
 * callbacks either finish the host activity with RESULT_OK or show a retry dialog.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.ChooseMember;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ui.AddMemberFragment;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.gartetor.bookstore.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class ClassMemberInviteFragment extends AddMemberFragment {

    /**
     * The detail page is started on the host activity, so onActivityResult here only sees its
     * result if that activity passes it on.
     */
    private static final int REQUEST_CODE_PERSONAL = 0xFFF2;
    /**
     * One id for the invite loader; it is destroyed before each start and after each reply.
     */
    private static final int LOADER_ID = 0xFFEF;
    private String classId;
    private String courseId;
    private int memberType;
    /**
     * Chooses the popup path, the endpoint, and whether msgContent and groupIds are sent.
     */
    boolean needVerification;
    LoaderManager loaderManager;
    List<ChooseMember> members;
    private static final int POPUP_MODE = 3;
    /**
     * Called for each non-empty reply, before it is parsed.
     */
    private InviteDoneCallback doneCallback;
    /**
     * Only created on the verification path; told when a reply arrives and dismissed on success.
     */
    InviteJoinPopup memberGroupLoader;

    /**
     * onCreateView reads classId, courseId, needVerification and memberType from this bundle, so
     * it must not be null.
     */
    public static ClassMemberInviteFragment newInstance2(Bundle bundle){
        ClassMemberInviteFragment fragment = new ClassMemberInviteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        classId = bundle.getString("classId");
        courseId = bundle.getString("courseId");
        needVerification = bundle.getBoolean("needVerification");
        memberType = bundle.getInt("memberType");
        loaderManager = getLoaderManager();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onSearchInputBound(EditText editText) {
        editText.setHint("输入邮箱/手机号/学号");
    }

    /**
     * Hides the keyboard and opens the student detail page for the contact's puid.
     */
    @Override
    protected void onContactAdded(String number,String puid) {
        hideSoftInput((View) contactEditText);
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.fetchStuDetailUrl(classId,courseId, puid));
        params.setUseClientTool(1);
        Intent i = new Intent(activity, WebAppViewerActivity.class);
        i.putExtra("webViewerParams", params);
        getActivity().startActivityForResult(i, REQUEST_CODE_PERSONAL);
    }

    @Override
    protected void onSubmit(List<ChooseMember> members) {
        this.members = members;
        if(needVerification){
            initSearchHeader();
        }else{
            submitMembers(members);
        }
    }

    protected void submitMembers(List<ChooseMember> members){
        submitInvite("",members);
    }

    /**
     * Personal members become memberInfo entries and group members only count with verification;
     * other member types are ignored. msg is sent as msgContent only with verification.
     */
    protected void submitInvite(String msg,List<ChooseMember> members) {
        // initLoader reuses a live loader with the same id, so destroying it first makes this new
        // form take effect.
        loaderManager.destroyLoader(LOADER_ID);
        try {
            JSONArray memberArray = new JSONArray();
            List<ChooseMember> groups = new ArrayList<>();
            for (ChooseMember item : members) {
                if (item.getMemberType() == ChooseMember.MEMBER_TYPE.PERSONAL.ordinal()) {
                    JSONObject obj = toPersonalJson(item.getPersonal());
                    if (obj != null) {
                        memberArray.put(obj);
                    }
                } else if (item.getMemberType() == ChooseMember.MEMBER_TYPE.GROUP.ordinal()) {
                    groups.add(item);
                }
            }
            String groupIds = "";
            if(needVerification){
                // Comma-joined with no trailing comma: ids 7, 9 and 12 give 7,9,12.
                for(int i = 0;i < groups.size() ; i++){
                    ChooseMember group = groups.get(i);
                    groupIds = groupIds + group.getGroup().getId()+(i < groups.size() -1 ? "," : "");
                }
            }
            // The form value is an object with one memberInfo key holding the array, not the bare
            // array.
            JSONObject json = new JSONObject();
            json.put("memberInfo",memberArray);
            String members_json = json.toString();
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("classId", new StringBody(classId, Charset.forName("UTF-8")));
            entity.addPart("courseId", new StringBody(courseId, Charset.forName("UTF-8")));
            entity.addPart("memberType", new StringBody(""+memberType, Charset.forName("UTF-8")));
            entity.addPart("needVerification", new StringBody(needVerification+"", Charset.forName("UTF-8")));
            if(needVerification){
                entity.addPart("msgContent", new StringBody(msg, Charset.forName("UTF-8")));
            }
            entity.addPart("memberInfo", new StringBody(members_json, Charset.forName("UTF-8")));
            // Left out when empty, which is always so without verification.
            if (!StringUtils3.isEmpty(groupIds)) {
                entity.addPart("groupIds", new StringBody(groupIds, Charset.forName("UTF-8")));
            }
            String url = needVerification ? ApiUrls.addClsMultiMemberFystatUrl() : ApiUrls.addClsMultiMemberUrl();
            Bundle bundle = new Bundle();
            bundle.putString("apiUrl",url);
            loaderManager.initLoader(LOADER_ID, bundle, new InviteLoaderCallbacks(entity));
            showLoading();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns null, so the member is skipped, when the person or its puid is missing. org.json's
     * put with a null value removes the key, so absent fields are left out.
     */
    private JSONObject toPersonalJson(ContactPersonInfo info) {
        if (info != null && !StringUtils3.isEmpty(info.getPuid())) {
            try {
                JSONObject json = new JSONObject();
                json.put("uid", info.getPuid());
                json.put("uname", info.getUname());
                json.put("name", info.getName());
                json.put("email", info.getEmail());
                json.put("phone", info.getPhone());
                return json;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The done callback runs before parsing. result 1 toasts any msg, dismisses the popup and
     * finishes the host activity with RESULT_OK; any other value, a missing one read as 0, toasts
     * any errorMsg and opens the retry dialog with it. Unparseable data toasts a data error.
     */
    private void handleResult(Result result) {
        try {
            if(doneCallback != null){
                doneCallback.onDone();
            }
            JSONObject json = new JSONObject(result.getRawData());
            if (json.optInt("result") == 1) {
                String msg  = json.optString("msg");
                if(!StringUtils3.isEmpty(msg)){
                    ToastUtils.show(activity,msg);
                }
                if(memberGroupLoader != null){
                    memberGroupLoader.dismiss();
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                String error = json.optString("errorMsg");
                if(!StringUtils3.isEmpty(error)){
                    ToastUtils.show(activity,error);
                }
                showRetryDialog(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(activity, CommonUtils2.getDataErrorMessage(activity, e));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PERSONAL) {
            // The data extra must hold a bundle whose personal entry is a ContactPersonInfo; it is
            // added and the search input cleared.
            if (resultCode == Activity.RESULT_OK && data != null ) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    ContactPersonInfo person = bundle.getParcelable("personal");
                    if (person != null) {
                        addPerson(person);
                        clearInput();
                    }
                }
            }
        }
    }

    private final class InviteLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        MultipartEntity entity;

        InviteLoaderCallbacks(MultipartEntity entity){
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // Any other id gets no loader; the DataLoader receives the apiUrl bundle and the form.
            return id == LOADER_ID ? new DataLoader(activity, args,entity) : null;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            onResult(loader, result);
        }

        public void onResult(Loader<Result> loader, Result result) {
            loaderManager.destroyLoader(LOADER_ID);
            hideLoading();
            if(memberGroupLoader != null){
                memberGroupLoader.onDone();
            }
            // An empty body counts as failure: the result's message is toasted and shown in the
            // retry dialog.
            if (!StringUtils3.isEmpty(result.getRawData())) {
                handleResult(result);
            } else {
                String msg = result.getMessage();
                ToastUtils.show(activity, msg);
                showRetryDialog(msg);
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }

    /**
     * The positive button uses an ExamConfirmDialogListener bound to this fragment; the dialog is
     * registered with WindowTracker once shown.
     */
    public void showRetryDialog(String msg) {
        CustomerDialog dialog = new CustomerDialog(getActivity());
        dialog.setTitle(R.string.prompt);
        dialog.setMessage(msg).setPositiveButton("重试", new ExamConfirmDialogListener(this)).setNegativeButton("取消", null);
        dialog.show();
        WindowTracker.getInstance().onDialogShown(dialog);
    }

    private void initSearchHeader() {
        // Mode 3 popup using this fragment's loader manager; the field keeps it for onResult and
        // handleResult.
        memberGroupLoader = new InviteJoinPopup(this,getLoaderManager(),POPUP_MODE);
        memberGroupLoader.show(parentView,new LoaderCallbackAdapter(this));
    }

    public void setDoneCallback(InviteDoneCallback doneCallback) {
        this.doneCallback = doneCallback;
    }

    /**
     * Notified when a non-empty reply arrives, before it is checked.
     */
    public interface InviteDoneCallback{

        public void onDone();

    }
}
