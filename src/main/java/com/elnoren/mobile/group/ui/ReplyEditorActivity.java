/*
 * Base screen for composing a reply. It hosts a reply-editor fragment in a container, shows a
 * publishing overlay, and passes errors back to that fragment. An inner adapter forwards each
 * submit callback from the fragment to a hook that subclasses implement, so subclasses decide what
 * each submission does. On finish it collects the current text, mentioned names and images from
 * the fragment and hands them to onBeforeFinish before closing, while helpers compare image lists
 * and build ImageItem lists from server images or a JSON string list.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnoren.mobile.app.KeyboardAwareActivity;
import com.elnoren.mobile.group.AtToInfo;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.note.AttachmentListManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ReplyEditorActivity extends KeyboardAwareActivity {
    public static final int MAX_INPUT_LENGTH = 1920;

    /**
     * Stays null until attachReplyFragment runs, which is why several methods check it first.
     */
    private ReplyEditorFragment replyFragment;
    private View loadingView;
    private TextView loadingText;
    /**
     * Created in onCreate after the content view is set.
     */
    protected AttachmentListManager inputHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Missing args give an input type of 0, which opens the screen with the keyboard shown.
        Bundle args = getIntent().getBundleExtra("args");
        int inputType = args != null ? args.getInt("inputType") : 0;
        // Types 1 and 3 open with the keyboard hidden and every other type opens with it shown; in
        // all cases the window resizes for the keyboard.
        if (inputType != 1 && inputType != 3) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The soft input mode is set before super.onCreate and before the content view, so the
        // window starts in that state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_editor);

        inputHelper = new AttachmentListManager(this);
        initLoadingViews();
    }

    /**
     * Must be called after onCreate has set the content view, because it replaces the fragment in
     * R.id.flReplyEditor. The listener is set before the commit, so callbacks are wired before the
     * fragment runs.
     */
    public void attachReplyFragment(Bundle fargs) {
        replyFragment = ReplyEditorFragment.newInstance(fargs);
        replyFragment.setListener(new ReplyEditorCallback());
        getSupportFragmentManager().beginTransaction().replace(R.id.flReplyEditor, replyFragment).commit();
    }

    /**
     * Maps each submit callback of the fragment to one hook of this activity and passes all five
     * arguments unchanged. Only sendReply goes to a non-abstract hook, whose default is empty.
     */
    private final class ReplyEditorCallback implements ReplyEditorFragment.SubmitCallback {
        @Override
        public void sendReply(String topicId, String atNames, List<AtToInfo> atToInfos, List<ImageItem> imagePaths, List<Attachment> attachments) {
            onReplySubmitted(topicId, atNames, atToInfos, imagePaths, attachments);
        }

        @Override
        public void sendImages(String topicId, String atNames, List<AtToInfo> atToInfos, List<ImageItem> imagePaths, List<Attachment> attachments) {
            onReplyPosted(topicId, atNames, atToInfos, imagePaths, attachments);
        }

        @Override
        public void sendVideo(String topicId, String atNames, List<AtToInfo> atToInfos, List<ImageItem> imagePaths, List<Attachment> attachments) {
            onTopicPosted(topicId, atNames, atToInfos, imagePaths, attachments);
        }

        @Override
        public void sendNote(String topicId, String atNames, List<AtToInfo> atToInfos, List<ImageItem> imagePaths, List<Attachment> attachments) {
            onDraftSaved(topicId, atNames, atToInfos, imagePaths, attachments);
        }

        @Override
        public void sendMyContent(String topicId, String atNames, List<AtToInfo> atToInfos, List<ImageItem> imagePaths, List<Attachment> attachments) {
            onTopicEdited(topicId, atNames, atToInfos, imagePaths, attachments);
        }

        @Override
        public void sendQuestion(String topicId, String atNames, List<AtToInfo> atToInfos, List<ImageItem> imagePaths, List<Attachment> attachments) {
            onReplyEdited(topicId, atNames, atToInfos, imagePaths, attachments);
        }

        @Override
        public void sendLive(String topicId, String atNames, List<AtToInfo> atToInfos, List<ImageItem> imagePaths, List<Attachment> attachments) {
            onNotePosted(topicId, atNames, atToInfos, imagePaths, attachments);
        }

        @Override
        public void sendSignIn(String topicId, String atNames, List<AtToInfo> atToInfos, List<ImageItem> imagePaths, List<Attachment> attachments) {
            onAnswerPosted(topicId, atNames, atToInfos, imagePaths, attachments);
        }

        @Override
        public void sendRedPacket(String topicId, String atNames, List<AtToInfo> atToInfos, List<ImageItem> imagePaths, List<Attachment> attachments) {
            onAttachmentAdded(topicId, atNames, atToInfos, imagePaths, attachments);
        }

        @Override
        public void sendGroupList(String topicId, String atNames, List<AtToInfo> atToInfos, List<ImageItem> imagePaths, List<Attachment> attachments) {
            onAttachmentRemoved(topicId, atNames, atToInfos, imagePaths, attachments);
        }

        @Override
        public void sendWechat(String topicId, String atNames, List<AtToInfo> atToInfos, List<ImageItem> imagePaths, List<Attachment> attachments) {
            onTopicDeleted(topicId, atNames, atToInfos, imagePaths, attachments);
        }

        @Override
        public void sendRemind(String topicId, String atNames, List<AtToInfo> atToInfos, List<ImageItem> imagePaths, List<Attachment> attachments) {
            onImageUploaded(topicId, atNames, atToInfos, imagePaths, attachments);
        }

        @Override
        public void sendDefault(String topicId, String atNames, List<AtToInfo> atToInfos, List<ImageItem> imagePaths, List<Attachment> attachments) {
            onImageRemoved(topicId, atNames, atToInfos, imagePaths, attachments);
        }

        @Override
        public void sendYunPan(String topicId, String atNames, List<AtToInfo> atToInfos, List<ImageItem> imagePaths, List<Attachment> attachments) {
            onTopicReported(topicId, atNames, atToInfos, imagePaths, attachments);
        }

        @Override
        public void sendExamination(String topicId, String atNames, List<AtToInfo> atToInfos, List<ImageItem> imagePaths, List<Attachment> attachments) {
            onAtMentioned(topicId, atNames, atToInfos, imagePaths, attachments);
        }
    }

    private void initLoadingViews() {
        loadingView = findViewById(R.id.viewLoading);
        // The loading text is looked up with an id from another library's R class, so the layout
        // must contain a view with that id.
        loadingText = (TextView) findViewById(io.vov.vitamio.R.id.tvLoading);
    }

    /**
     * Shows the loading overlay with its publishing message; hideLoading hides it again.
     */
    protected void getContentView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setText("正在发表，请稍后…");
    }

    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }


    /**
     * Has the fragment refresh its submit state; an empty or null error shows no toast.
     */
    public void onPublishError(String error) {
        replyFragment.refreshSubmitState();
        if (!StringUtils3.isEmpty(error)) {
            ToastUtils.showText(this, error);
        }
    }

    /**
     * Unlike onPublishError, this clears the fragment's input, and it assumes the fragment has
     * been attached.
     */
    protected void onSaveError(String error) {
        replyFragment.clearInput();
        if (!StringUtils3.isEmpty(error)) {
            ToastUtils.showText(this, error);
        }
    }

    /**
     * Subclasses override this to report edit mode; the base class returns false.
     */
    protected boolean isEditMode() {
        return false;
    }

    public abstract void onAnswerPosted(String str, String str2, List<AtToInfo> list, List<ImageItem> list2, List<Attachment> list3);

    public abstract void onAtMentioned(String str, String str2, List<AtToInfo> list, List<ImageItem> list2, List<Attachment> list3);

    public abstract void onAttachmentAdded(String str, String str2, List<AtToInfo> list, List<ImageItem> list2, List<Attachment> list3);

    public abstract void onAttachmentRemoved(String str, String str2, List<AtToInfo> list, List<ImageItem> list2, List<Attachment> list3);

    public abstract void onDraftSaved(String str, String str2, List<AtToInfo> list, List<ImageItem> list2, List<Attachment> list3);

    public abstract void onImageRemoved(String str, String str2, List<AtToInfo> list, List<ImageItem> list2, List<Attachment> list3);

    public abstract void onImageUploaded(String str, String str2, List<AtToInfo> list, List<ImageItem> list2, List<Attachment> list3);

    public abstract void onNotePosted(String str, String str2, List<AtToInfo> list, List<ImageItem> list2, List<Attachment> list3);

    public abstract void onReplyEdited(String str, String str2, List<AtToInfo> list, List<ImageItem> list2, List<Attachment> list3);

    public abstract void onReplyPosted(String str, String str2, List<AtToInfo> list, List<ImageItem> list2, List<Attachment> list3);

    public abstract void onTopicDeleted(String str, String str2, List<AtToInfo> list, List<ImageItem> list2, List<Attachment> list3);

    public abstract void onTopicEdited(String str, String str2, List<AtToInfo> list, List<ImageItem> list2, List<Attachment> list3);

    public abstract void onTopicPosted(String str, String str2, List<AtToInfo> list, List<ImageItem> list2, List<Attachment> list3);

    public abstract void onTopicReported(String str, String str2, List<AtToInfo> list, List<ImageItem> list2, List<Attachment> list3);

    @Override
    public void finish() {
        String content = "";
        String atToUserName = "";
        List<ImageItem> imageItems = new ArrayList<>();
        // The keyboard is hidden before the fragment is read and the activity closes.
        hideInputMethod();

        // Without an added fragment, the hook receives two empty strings and an empty list rather
        // than nulls.
        if (replyFragment != null && replyFragment.isAdded()) {
            content = replyFragment.getReplyContent();
            atToUserName = replyFragment.getAtToNameJson();
            imageItems = replyFragment.getSelectedImages();
        }
        // Runs before super.finish, so subclasses still see the activity before it closes.
        onBeforeFinish(content, atToUserName, imageItems);
        super.finish();
    }

    /**
     * Empty default target of sendReply; subclasses override it to act on a plain reply.
     */
    protected void onReplySubmitted(String str, String str2, List<AtToInfo> list, List<ImageItem> list2, List<Attachment> list3) {
    }

    protected void onImagesChanged(String content, List<ImageItem> images) {
    }


    /**
     * Only shows the fragment's keyboard again, and only when the fragment is added; it stores
     * nothing itself.
     */
    protected void saveDraft() {
        if (replyFragment != null && replyFragment.isAdded()) {
            replyFragment.showKeyboard();
        }
    }

    protected void onBeforeFinish(String str, String str2, List<ImageItem> list) {
    }


    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        switch (i) {
            // Back is always consumed. With a fragment it goes to the fragment's dismiss handling,
            // and without one the activity finishes directly.
            case KeyEvent.KEYCODE_BACK:
                if (replyFragment != null) {
                    replyFragment.onInputDismissed();
                } else {
                    finish();
                }
                return true;
            default:
                return super.onKeyDown(i, keyEvent);
        }
    }

    /**
     * Order-sensitive comparison: two nulls are equal, a single null is not, and otherwise each
     * position must match on both image URL and local path. Example: [a, b] against [b, a] returns
     * false even though the items are the same.
     */
    protected boolean isSameImages(List<ImageItem> list, List<ImageItem> list2) {
        if (list == null && list2 == null) {
            return true;
        }
        if (list == null || list2 == null) {
            return false;
        }
        if (list.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            ImageItem imageItem = list.get(i);
            ImageItem imageItem2 = list2.get(i);
            if (!(StringUtils3.isEqual(imageItem.getImgUrl(), imageItem2.getImgUrl()) && StringUtils3.isEqual(imageItem.getImagePath(), imageItem2.getImagePath()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each server image becomes an ImageItem flagged as coming from the server, with only its URL
     * set; a null list yields an empty list.
     */
    protected List<ImageItem> toImageItems(List<TopicImage> list) {
        ArrayList<ImageItem> arrayList = new ArrayList();
        if (list != null) {
            for (TopicImage topicImage : list) {
                ImageItem imageItem = new ImageItem();
                imageItem.setFromServer(true);
                imageItem.setImgUrl(topicImage.getImgUrl());
                arrayList.add(imageItem);
            }
        }
        return arrayList;
    }

    /**
     * Parses a JSON array of strings and skips empty entries. Entries that StringUtils3.isUrl
     * accepts become server images, and the rest become local paths. Example: an array holding one
     * URL and one file path yields two items, and only the first is flagged as coming from the
     * server.
     */
    protected List<ImageItem> parseImageJson(String str) {
        ArrayList<ImageItem> arrayList = new ArrayList();
        if (!StringUtils3.isEmpty(str)) {
            try {
                List list = (List) JsonParser.getInstance().fromJson(str, new StringListTypeToken2(this).getType());
                if (list != null && !list.isEmpty()) {
                    for (String entry : (List<String>) list) {
                        if (!StringUtils3.isEmpty(entry)) {
                            ImageItem imageItem = new ImageItem();
                            if (StringUtils3.isUrl(entry)) {
                                imageItem.setFromServer(true);
                                imageItem.setImgUrl(entry);
                            } else {
                                imageItem.setImagePath(entry);
                            }
                            arrayList.add(imageItem);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Marks the result as cancelled before finishing; finish still hides the keyboard and calls
     * onBeforeFinish.
     */
    protected void cancelEdit() {
        hideInputMethod();
        setResult(RESULT_CANCELED);
        finish();
    }
}
