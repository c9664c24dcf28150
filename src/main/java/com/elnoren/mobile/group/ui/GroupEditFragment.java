/*
 * Screen for editing a group's name, introduction and avatar, fed by a Group parcel from the
 * fragment arguments. Saving compares the trimmed inputs with the group and starts up to two
 * loader requests: a URL-parameter update for changed text and a multipart upload for a newly
 * picked image. The infoSaved and avatarSaved flags are set false as each request starts and true
 * when its result reports success. Once both are true, the updated group goes back to the activity
 * as its result and the activity finishes. A failure shows a toast and leaves the screen open.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupImage;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GroupEditFragment extends AvatarPickerFragment implements View.OnClickListener {
    private InputMethodManager inputManager;

    private Group group;
    private Bundle arguments;

    Activity activity;

    private LoaderManager loaderManager;
    /**
     * LoaderCompleteListener switches on the same values, 6 and 65456, so these must change
     * together with it.
     */
    private static final int INFO_LOADER_ID = 6;
    private static final int AVATAR_LOADER_ID = 65456;
    private View waitView;

    private TextView titleView;
    private Button leftButton;
    private Button rightButton;

    private View avatarLayout;
    private GroupAvatar avatarView;
    ImageView deleteView;
    ImageView clearIntroView;
    EditText nameEdit;
    EditText introEdit;

    int maxLength = 16;

    /**
     * These hold the values being saved. saveChanges sets an unchanged one to null, so
     * handleResult only writes back fields that were sent.
     */
    private String nameText;
    private String introText;
    /**
     * Set when an image is picked. A non-null path counts as a change and makes the next save
     * upload the file.
     */
    private String avatarPath;
    /**
     * True means no request of that kind is pending. saveChanges resets both before starting
     * requests, and handleResult finishes only once both are true.
     */
    private boolean infoSaved = true;
    private boolean avatarSaved = true;

    // 耗时操作放在IO线程
    private DataLoader.OnCompleteListener loadListener = new LoaderCompleteListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_edite, group, false);
        arguments = getArguments();
        if (arguments != null) {
            // Without a "group" argument, group stays null; saving and the avatar click are then
            // refused.
            this.group = arguments.getParcelable("group");
        }
        initViews(view);
        return view;
    }

    /**
     * onAttach runs before onCreateView, so the activity, loader manager and input manager are
     * ready before any view is built or clicked.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();
        inputManager = (InputMethodManager) this.activity.getApplicationContext().getSystemService
                (Context.INPUT_METHOD_SERVICE);
    }

    private void initViews(View v) {
        titleView = (TextView) v.findViewById(R.id.tvTitle);
        titleView.setText("小组管理");
        nameEdit = (EditText) v.findViewById(R.id.editGroupName);
        deleteView = (ImageView) v.findViewById(R.id.iv_delete);
        deleteView.setOnClickListener(this);
        leftButton = (Button) v.findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);
        rightButton = (Button) v.findViewById(R.id.btnRight);
        rightButton.setText("保存");
        rightButton.setTextColor(getResources().getColor(R.color.user_change_btn));
        rightButton.setTextSize(16);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        waitView = v.findViewById(R.id.pbWait);
        waitView.setVisibility(View.GONE);
        introEdit = (EditText) v.findViewById(R.id.groupIntroduct);
        avatarLayout = v.findViewById(R.id.rlAvatar);
        avatarLayout.setOnClickListener(this);
        avatarView = (GroupAvatar) v.findViewById(R.id.ivAvatar);
        avatarView.setStyle(1);

        clearIntroView = (ImageView) v.findViewById(R.id.ivIntroductlear);
        clearIntroView.setOnClickListener(this);

        // The watchers are attached before the group's values are filled in, so they also react to
        // the prefilled text. For example, IntroTextWatcher shows the clear icon for a non-empty
        // intro.
        nameEdit.addTextChangedListener(new ResourceResultCreator(this));
        introEdit.addTextChangedListener(new IntroTextWatcher(this));
        if (group != null) {
            nameEdit.setText(group.getName());
            // Places the cursor after the last character of the prefilled name.
            nameEdit.setSelection(nameEdit.getText().length());
            if (!StringUtils3.isEmpty(group.getIntroduce())) {
                introEdit.setText(group.getIntroduce());
            }
            updateAvatar();
        }
    }

    /**
     * Uses the logo's thumbnail URL when a logo is set, otherwise the group's photo list.
     */
    private void updateAvatar() {
        if (group.getLogo_img() != null) {
            avatarView.setImage(group.getLogo_img().getLitimg());
        } else {
            avatarView.setImage(group.getPhotoList());
        }
    }

    public void onClick(View v) {
        // The left button closes without sending anything, so unsaved edits and a picked image are
        // dropped.
        if (v.equals(leftButton)) {
            hideKeyboard();
            activity.finish();
        } else if (v.equals(rightButton)) {
            if (group == null) {
                ToastUtils.showText(activity, "获取小组信息失败");
                return;
            }
            hideKeyboard();
            saveChanges();
        } else if (v.equals(deleteView)) {
            nameEdit.setText("");
        } else if (v.equals(avatarLayout)) {
            hideKeyboard();
            if (group == null) {
                ToastUtils.showText(activity, "获取小组信息失败");
                return;
            }
            showAvatarOptions(group.getLogo_img());
        } else if (v.equals(clearIntroView)) {
            introEdit.setText("");
        }
    }

    private void saveChanges() {
        nameText = nameEdit.getText().toString().trim();
        introText = introEdit.getText().toString().trim();
        String oldIntro = group.getIntroduce() == null ? "" : group.getIntroduce();
        // The intro is compared with "" when the group has none, so an empty field against a null
        // intro counts as unchanged. A picked avatar alone also counts as a change.
        if (!StringUtils3.isEqual(nameText, group.getName())
                || !StringUtils3.isEqual(introText, oldIntro)
                || avatarPath != null) {
            // An empty trimmed name blocks the save with a toast, even when only the avatar
            // changed.
            if (!StringUtils2.isEmpty(nameText)) {
                infoSaved = true;
                avatarSaved = true;
                // Unchanged fields become null. Example: the name is edited and the intro kept, so
                // nameText stays, introText is null, and one info request goes out with id, name
                // and uid.
                if (StringUtils3.isEqual(nameText, group.getName())) {
                    nameText = null;
                }
                if (StringUtils3.isEqual(introText, oldIntro)) {
                    introText = null;
                }
                if (nameText != null
                        || introText != null) {
                    updateGroupInfo(nameText, introText);
                }
                // When both requests start, they run side by side, and the activity finishes only
                // after the second one succeeds.
                if (avatarPath != null) {
                    uploadAvatar();
                }
            } else {
                ToastUtils.showText(activity, "小组名不能为空");
            }
        } else {
            // Nothing changed, so the screen closes at once without a request.
            hideKeyboard();
            activity.finish();
        }
    }

    public void hideKeyboard() {
        inputManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

    private void updateGroupInfo(String name, String intro) {
        infoSaved = false;
        // initLoader would reuse a loader still alive under this id and ignore the new arguments,
        // so the old one is destroyed first.
        loaderManager.destroyLoader(INFO_LOADER_ID);
        waitView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        ArrayList<NameValuePair> nvps = new ArrayList<>();
        // Only changed fields are added, while id and uid are always sent.
        nvps.add(new BasicNameValuePair("id", group.getId()));
        if (name != null) nvps.add(new BasicNameValuePair("name", name));
        if (intro != null) nvps.add(new BasicNameValuePair("introduce", intro));
        nvps.add(new BasicNameValuePair("uid", ApiUrls.currentUserId(activity)));

        // ApiUrls builds the request URL from these pairs, and it reaches the loader under the
        // apiUrl key.
        String updateUrl = ApiUrls.updateCircleUrl(nvps);
        args.putString("apiUrl", updateUrl);
        loaderManager.initLoader(INFO_LOADER_ID, args, new GroupEditLoaderCallback());
    }

    /**
     * Builds a GroupImage for the uploaded logo, with the same URL and size for the full image and
     * the thumbnail. Width and height come by position, not by key, from the first and second
     * &-separated pairs after the last "?". For a.jpg?w=200&h=100 this gives w=200 and h=100. A
     * missing or empty value keeps 1024, and an empty url returns null.
     */
    private GroupImage parseLogoImage(String url) {
        GroupImage groupImage = null;
        if (!StringUtils3.isEmpty(url)) {
            groupImage = new GroupImage();
            int index = url.lastIndexOf("?");
            String suffix = url.substring(index);
            String[] ws_h = suffix.split("&");
            int w = 1024;
            int h = 1024;
            if (suffix != null) {
                String[] wsArr = ws_h[0].split("=");
                if (wsArr != null && wsArr.length > 1) {
                    String wStr = wsArr[1];
                    if (!StringUtils3.isEmpty(wStr)) {
                        w = Integer.parseInt(wStr);
                    }
                }
                if (ws_h.length > 1) {
                    String[] hsArr = ws_h[1].split("=");
                    if (hsArr != null && hsArr.length > 1) {
                        String hStr = hsArr[1];
                        if (!StringUtils3.isEmpty(hStr)) {
                            h = Integer.parseInt(hStr);
                        }
                    }
                }
            }

            groupImage.setImgUrl(url);
            groupImage.setWidth(w);
            groupImage.setHeight(h);
            groupImage.setLitimg(url);
            groupImage.setLitWidth(w);
            groupImage.setLitHeight(h);
        }
        return groupImage;
    }

    /**
     * Receives the picked image path, shows it as the preview and remembers it so the next save
     * uploads it.
     */
    @Override
    protected void onImageSelected(String uri) {
        setAvatarFile(new File(uri));
        avatarPath = uri;
    }

    public void setAvatarFile(File imageFile) {
        // A file that does not exist leaves the current avatar on screen.
        if (imageFile != null && imageFile.exists()) {
            avatarView.setImage(Uri.fromFile(imageFile).toString());
        }
    }

    private void uploadAvatar() {
        avatarSaved = false;
        // A loader still alive under this id would be reused with its old entity, so it is
        // destroyed first.
        loaderManager.destroyLoader(AVATAR_LOADER_ID);
        waitView.setVisibility(View.VISIBLE);
        String currentUid = SessionManager.getInstance(activity).getCurrentUser().getId();
        String uploadUrl = ApiUrls.uploadCircleLogoUrl(currentUid, group.getId());
        Bundle args = new Bundle();
        args.putString("apiUrl", uploadUrl);
        MultipartEntity entity = new MultipartEntity();
        // The picked file is sent as the multipart part named file, and the entity reaches
        // onCreateLoader through this callback instance.
        entity.addPart("file", new FileBody(new File(avatarPath)));
        loaderManager.initLoader(AVATAR_LOADER_ID, args, new GroupEditLoaderCallback(entity));
    }

    /**
     * One instance is made per request. The constructor without an entity serves the info update,
     * and the one with an entity serves the upload.
     */
    class GroupEditLoaderCallback implements LoaderManager.LoaderCallbacks<Result> {
        private MultipartEntity entity;

        public GroupEditLoaderCallback() {
        }

        public GroupEditLoaderCallback(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader dataLoader = null;
            // Any other id yields a null loader.
            if (id == INFO_LOADER_ID) {
                dataLoader = new DataLoader(activity, args);
                dataLoader.setOnCompleteListener(loadListener);
            } else if (id == AVATAR_LOADER_ID) {
                dataLoader = new DataLoader(activity, args, entity);
                dataLoader.setOnCompleteListener(loadListener);
            }
            return dataLoader;
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, final Result result) {
            handleResult(loader, result);
        }

        public void handleResult(final Loader<Result> loader, final Result result) {
            int id = loader.getId();
            // Destroying the finished loader means a later initLoader with this id starts a fresh
            // request instead of handing back this result again.
            loaderManager.destroyLoader(id);
            waitView.setVisibility(View.GONE);
            // Status 1 is treated as success. Any other status shows the server message or a
            // default text and leaves this request's flag false, so a later success of the other
            // request does not finish the activity either.
            if (result.getStatus() == 1) {
                if (id == INFO_LOADER_ID) {
                    infoSaved = true;
                    if (nameText != null) group.setName(nameText);
                    if (introText != null) group.setIntroduce(introText);
                    ToastUtils.showText(activity, result.getMessage());
                } else if (id == AVATAR_LOADER_ID) {
                    avatarSaved = true;
                    try {
                        // The upload reply is read for the new logo URL at data.logo. Any
                        // exception here, including one from parseLogoImage, is swallowed, leaving
                        // the old logo on the group while avatarSaved is already true.
                        JSONObject json = new JSONObject(result.getRawData());
                        JSONObject dataObj = json.optJSONObject("data");
                        String logoUrl = dataObj.getString("logo");
                        GroupImage groupImage = parseLogoImage(logoUrl);
                        if (groupImage != null) {
                            group.setLogo_img(groupImage);
                            // GroupLogoCallback copies the new logo onto whatever group
                            // GroupManager passes to it as old.
                            GroupManager.getInstance(activity).applyFilter(activity, group, new GroupLogoCallback(this));
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
                // This check runs after either success. Example: with name and avatar both
                // changed, the first success leaves the other flag false, and only the second one
                // finishes.
                if (infoSaved && avatarSaved) {
                    Intent data = new Intent();
                    Bundle args = new Bundle();
                    // The edited group goes back under the key group, inside a bundle stored as
                    // the data extra.
                    args.putParcelable("group", group);
                    data.putExtra("data", args);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            } else {
                String msg = result.getMessage();
                if (StringUtils3.isEmpty(msg)) {
                    msg = "抱歉，小组信息修改失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.showText(activity, msg);
            }
        }
    }
}
