/*
 * Reply composer for a notice, drawn over the TopicEditFragment layout, used both to post a new
 * reply (optionally under a parent reply) and to edit an existing one. onViewBound reads the
 * notice, the parent, the edited reply, the flag and the image width from the arguments, then
 * fills the input from the edited reply or from a saved draft. Sending validates the input,
 * destroys loader 4 and runs TextReplyTask or ReplyUploadTask on a worker thread. Those tasks post
 * back through the shared handler to start the loader with NewReplyCallback or EditReplyCallback.
 * On success the reply goes back to the activity as a RESULT_OK Intent. Unsent new-reply text is
 * saved as a draft in onDestroy.
 */
package com.elnoren.mobile.notify.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.ReplyResult;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.group.dao.ReplyDraftDao;
import com.elnoren.mobile.group.ui.TopicEditFragment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.DiskCache;
import com.gartetor.common.ImageItem;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

public class ReplyEditFragment extends TopicEditFragment {
    /**
     * Set in onAttach. The upload tasks and loader starters reach it through the fragment to start
     * loader REPLY_LOADER_ID.
     */
    LoaderManager loaderManager;
    /**
     * Created in onAttach on the UI thread, so the worker threads post their failure and
     * loader-start runnables back to that thread through it.
     */
    Handler handler;
    NoticeInfo noticeInfo;
    /**
     * Non-null when replying to another reply. It selects the hint and the 3-image limit, and
     * decides whether replyId is sent.
     */
    TopicReply parentReply;
    /**
     * Non-null in edit mode. onSend then goes through takePhoto and EditReplyCallback, and
     * onDestroy leaves drafts alone.
     */
    TopicReply editReply;
    UserInfo userInfo;
    /**
     * Sent as flagInfo with new replies only when it is non-empty.
     */
    String flagInfo;
    /**
     * Shared with the literal 4 in the loader starters; both callbacks create a loader only for
     * this id.
     */
    private static final int REPLY_LOADER_ID = 4;
    /**
     * Target length, in pixels, of an image's shorter side in compressImage.
     */
    private static final int MAX_IMAGE_DIMENSION = 1080;
    /**
     * Taken from the arguments, and 0 when absent. It is sent as maxW, and for new replies only
     * when it is positive.
     */
    int imageWidth;

    /**
     * Draft store opened for the current user's id, with drafts keyed by notice id.
     */
    private ReplyDraftDao replyDao;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loaderManager = getLoaderManager();
        handler = new Handler();
        userInfo = SessionManager.getInstance(activity20).getCurrentUser();
        replyDao = ReplyDraftDao.getInstance(activity20, SessionManager.getInstance(activity20).getCurrentUid());
    }

    /**
     * Switches the inherited layout to reply mode (text area hidden, reply input shown,
     * transparent root). It reads the arguments before setupImageAdapter, which depends on them.
     */
    @Override
    protected void onViewBound(View contentView) {
        textContentView.setVisibility(View.GONE);
        replyEdit.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.rlRoot).setBackgroundColor(Color.parseColor("#00000000"));
        sendButton.setText("发送");
        replyEdit.requestFocus();
        // Missing keys leave the object fields null and imageWidth 0.
        if (getArguments() != null) {
            noticeInfo = getArguments().getParcelable("noticeInfo");
            parentReply = getArguments().getParcelable("parentReply");
            editReply = getArguments().getParcelable("editReply");
            flagInfo = getArguments().getString("flagInfo");
            imageWidth = getArguments().getInt("imageWidth");
        }
        setupImageAdapter();
    }

    /**
     * Sets the image limit (9 for a top-level reply, 3 under a parent), then fills the input. In
     * new mode the text comes from this notice's draft; in edit mode it comes from the edited
     * reply and its images. Finally the selection UI is refreshed.
     */
    private void setupImageAdapter() {
        if (parentReply == null) {
            maxImageCount = 9;
        } else {
            maxImageCount = 3;
        }
        if (editReply == null) {
            if (parentReply == null) {
                replyEdit.setHint("回复笔记主帖");
            } else {
                replyEdit.setHint("回复 " + parentReply.getCreater_name());
            }
            // Drafts are looked up by the notice id as a string. A null map or an empty
            // replyContent leaves the input as it is.
            Map<String, String> map = replyDao.getReplies(noticeInfo.getId() + "");
            if (map != null) {
                String content = map.get("replyContent");
                if (!StringUtils3.isEmpty(content)) {
                    replyEdit.setText(content);
                }
            }
        } else {
            focusInputs();
            replyEdit.setText(editReply.getContent());
        }
        updateSelectionUi();
    }

    /**
     * Edit-mode setup: sets the hint and restores the reply text. Each server image becomes an
     * ImageItem flagged fromServer, so ReplyUploadTask sends its URL instead of uploading the file
     * again.
     */
    private void focusInputs() {
        if (parentReply == null) {
            replyEdit.setHint("回复话题主帖");
        } else {
            replyEdit.setHint("回复 " + parentReply.getCreater_name());
        }
        replyEdit.setText(editReply.getContent());
        List<TopicImage> imgData = editReply.getImg_data();
        if (imgData != null && !imgData.isEmpty()) {
            for (int i = 0; i < imgData.size(); i++) {
                ImageItem element = new ImageItem();
                TopicImage image = imgData.get(i);
                element.setImgUrl(image.getImgUrl());
                element.setImagePath(image.getLitimg());
                element.setFromServer(true);
                selectedImages.add(element);
            }
            // For example, 2 server images show 2/9 for a top-level reply or 2/3 under a parent.
            selectedCount = imgData.size();
            imageScrollView.refreshItems();
            selectedCountTip.setText(selectedCount + "/" + maxImageCount);
        } else {
            chooseTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Send is styled active and made clickable when the trimmed text is non-empty or at least one
     * image is selected, so whitespace-only text with no images keeps it inactive. The choose tip
     * hides only while images are selected.
     */
    @Override
    protected void updateSendButton() {
        if (replyEdit.getText().toString().trim().length() > 0 || selectedCount > 0) {
            sendButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.white));
            sendButton.setBackgroundResource(R.drawable.bg_circular_bead_ff0099ff);
            sendButton.setClickable(true);
            if (selectedCount > 0) {
                chooseTipView.setVisibility(View.GONE);
            } else {
                chooseTipView.setVisibility(View.VISIBLE);
            }
        } else {
            sendButton.setTextColor(getResources().getColor(R.color.gray_999999));
            sendButton.setBackgroundResource(R.drawable.bg_circle_border_ffcccccc);
            sendButton.setClickable(false);
            chooseTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The presence of an edited reply marks edit mode, which is passed to submit as isFix.
     */
    @Override
    protected void onSend() {
        submit(editReply != null);
    }

    /**
     * Ignores rapid repeated taps and rejects a reply with blank text and no images. It then sends
     * new replies to openAlbum and edits to takePhoto.
     */
    private void submit(boolean isFix) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (StringUtils3.isEmpty(replyEdit.getText().toString().trim()) && selectedImages.isEmpty()) {
            ToastUtils.showText(activity20, "回复内容不能为空");
        } else if (!isFix) {
            openAlbum();
        } else {
            takePhoto();
        }
    }

    /**
     * Starts a new-reply send. Destroying the old loader first makes the later initLoader build a
     * fresh loader with the new callback and body instead of reusing the earlier one.
     */
    private void openAlbum() {
        loaderManager.destroyLoader(REPLY_LOADER_ID);
        loadingView.setVisibility(View.VISIBLE);
        sendButton.setEnabled(false);
        Runnable r = new TextReplyTask(this);
        new Thread(r).start();
    }

    /**
     * Called on the upload worker thread. It writes a JPEG at quality 75 to a file named with the
     * current time in milliseconds, inside the disk cache's images directory. It returns that path
     * even when decoding fails or memory runs out, so the caller checks that the file exists.
     */
    String compressImage(String imagePath) {
        String imageName = new File(DiskCache.getInstance().getDir("images"), "" + System.currentTimeMillis())
                .toString();
        Bitmap bitmap = null;
        Bitmap bitmap1 = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode reads only the dimensions, without loading pixels, so a sample size
            // can be chosen.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            // Both operands are ints, so the quotient is truncated. For example, a 3000x4000 image
            // gives 2, and the real decode halves each side to 1500x2000.
            float f = Math.min(opts.outWidth, opts.outHeight) / MAX_IMAGE_DIMENSION;
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = (int) f;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            bitmap = BitmapFactory.decodeFile(imagePath, opts);
            // If decoding fails, the path is returned without a file being written; the finally
            // block still runs.
            if (bitmap == null) {
                return imageName;
            }
            int wh = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // A shorter side up to 1.1 times 1080 (1188 px) is saved as decoded. For example, 1500
            // is about 1.39 times 1080, so that image is scaled.
            if (wh / (float) MAX_IMAGE_DIMENSION <= 1.1) {
                CommonUtils2.saveBitmap(bitmap, imageName, Bitmap.CompressFormat.JPEG, 75);
                return imageName;
            } else {
                // This factor maps the shorter side to exactly 1080; for example, 1080/1500 = 0.72
                // turns 1500x2000 into 1080x1440.
                f = MAX_IMAGE_DIMENSION / (float) wh;
                // 缩放图片的尺寸
                Matrix matrix = new Matrix();
                matrix.postScale(f, f);
                bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                CommonUtils2.saveBitmap(bitmap1, imageName, Bitmap.CompressFormat.JPEG, 75);
            }
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError the file may be missing, but the path is still returned
            // below.
            e.printStackTrace();
            System.gc();
        } finally {
            // Both bitmaps are recycled once saved, whichever branch ran.
            if (bitmap1 != null) {
                bitmap1.recycle();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return imageName;
    }

    /**
     * Edit-mode send. Images count as changed when any was picked locally, or when their number
     * differs from the original reply's list (a null list counts as 0). If both text and images
     * are unchanged, it refuses to send. Otherwise it clears the loader, shows progress and runs
     * ReplyUploadTask off the UI thread.
     */
    private void takePhoto() {
        boolean fixImage = false;
        for (int i = 0; i < selectedImages.size(); i++) {
            if (!selectedImages.get(i).isFromServer()) {
                fixImage = true;
                break;
            }
        }
        if (!fixImage) {
            // Catches removed server images: for example, the reply had 3 images and the 2 that
            // remain all come from the server.
            if (selectedImages.size() != (editReply.getImg_data() == null ? 0 : editReply.getImg_data().size())) {
                fixImage = true;
            }
        }

        // The text comparison uses the untrimmed input.
        if (StringUtils3.isEqual(replyEdit.getText().toString(), editReply.getContent())
                && !fixImage) {
            ToastUtils.showText(activity20, "亲，回复内容没有变化噢");
            return;
        }

        // 编辑已改变
        loaderManager.destroyLoader(REPLY_LOADER_ID);
        loadingView.setVisibility(View.VISIBLE);
        sendButton.setEnabled(false);
        Runnable r = new ReplyUploadTask(this);
        new Thread(r).start();
    }

    @Override
    protected void onEmptyClick() {
        animateOut();
    }

    /**
     * In new mode, non-blank input is saved as this notice's draft together with the at-mention
     * JSON; blank input deletes the draft. After a successful send the input is cleared, so this
     * deletes the draft again.
     */
    @Override
    public void onDestroy() {
        if (editReply == null) {
            String content = replyEdit.getText().toString();
            if (!StringUtils2.isBlank(content)) {
                String atJson = replyEdit.getAtToNameJsonString();
                replyDao.saveReply(noticeInfo.getId() + "", replyEdit.getText().toString(), atJson, "");
            } else {
                replyDao.deleteReply(noticeInfo.getId() + "");
            }
        }
        super.onDestroy();
    }

    /**
     * Loader callbacks for an edit. It holds the multipart body built by ReplyUploadTask so
     * onCreateLoader can pass it to the DepDataLoader along with the URL in args.
     */
    class EditReplyCallback implements LoaderManager.LoaderCallbacks<TData<ReplyResult>> {
        private MultipartEntity entity;

        EditReplyCallback(MultipartEntity entity) {
            this.entity = entity;
        }

        // 编辑回复
        @Override
        public Loader<TData<ReplyResult>> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case REPLY_LOADER_ID:
                    return new DepDataLoader<>(
                            activity20, args, entity, ReplyResult.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<ReplyResult>> loader, TData<ReplyResult> data) {
            handleEditResult(loader, data);
        }

        /**
         * Destroys the loader first so a later send with id 4 gets a new one, then stops if the
         * fragment is unavailable.
         */
        public void handleEditResult(Loader<TData<ReplyResult>> loader, TData<ReplyResult> data) {
            loaderManager.destroyLoader(REPLY_LOADER_ID);
            if (isUnavailable()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            sendButton.setEnabled(true);
            // The call fails when the result isn't 1, the data is missing or replyId is 0 or less.
            // The server's error text is shown, or a default message when that text is empty.
            if (data.getResult() != 1 || data.getData() == null || data.getData().getReplyId() <= 0) {
                String msg = data.getErrorMsg();
                if (StringUtils3.isEmpty(msg)) {
                    msg = "抱歉，回复发表失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.showText(activity20, msg);
            } else {
                // On success, the passed-in edited reply is updated in place from the input and
                // the server response. It is returned as the RESULT_OK extra named reply before
                // the window closes.
                String replyCon = replyEdit.getReplyContent();
                editReply.setContent(replyCon);
                editReply.setImg_data(data.getData().getImg_data());
                editReply.setUpdateText(data.getData().getUpdateText());
                editReply.setAtTo(data.getData().getAtTo());
                ToastUtils.showText(activity20, data.getMsg());
                replyEdit.setText("");
                replyDao.deleteReply(noticeInfo.getId() + "");
                Intent result = new Intent();
                result.putExtra("reply", editReply);
                activity20.setResult(Activity.RESULT_OK, result);
                // 刷新完回复跟关闭回复窗口
                animateOut();
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<ReplyResult>> loader) {
        }
    }

    /**
     * Loader callbacks for a new reply; the flow matches EditReplyCallback, but success builds a
     * fresh TopicReply.
     */
    class NewReplyCallback implements LoaderManager.LoaderCallbacks<TData<ReplyResult>> {
        private MultipartEntity entity;

        NewReplyCallback(MultipartEntity entity) {
            this.entity = entity;
        }

        // 发表回复
        @Override
        public Loader<TData<ReplyResult>> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case REPLY_LOADER_ID:
                    return new DepDataLoader<>(
                            activity20, args, entity, ReplyResult.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<ReplyResult>> loader, TData<ReplyResult> data) {
            handleNewResult(loader, data);
        }

        public void handleNewResult(Loader<TData<ReplyResult>> loader, TData<ReplyResult> data) {
            loaderManager.destroyLoader(REPLY_LOADER_ID);
            if (isUnavailable()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            sendButton.setEnabled(true);
            if (data.getResult() != 1 || data.getData() == null || data.getData().getReplyId() <= 0) {
                String msg = data.getErrorMsg();
                if (StringUtils3.isEmpty(msg)) {
                    msg = "抱歉，回复发表失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.showText(activity20, msg);
            } else {
                // Marks group data as changed, then builds a local TopicReply from the server's
                // reply id and images plus the current user's id, name and the current time.
                GroupManager2.getInstance().setDataChanged();
                TopicReply reply = new TopicReply();
                ReplyResult replyResult = data.getData();
                reply.setId(replyResult.getReplyId());
                reply.setContent(replyEdit.getReplyContent());
                reply.setCreate_time(System.currentTimeMillis());
                reply.setCreater_id(Integer.parseInt(userInfo.getId()));
                reply.setCreater_name(userInfo.getRealName());
                reply.setImg_data(replyResult.getImg_data());
                // Top-level replies take the avatar, floor, unit name and at list from the server.
                // Replies under a parent take the at list from the input's remind list instead.
                if (parentReply == null) {
                    reply.setPhoto(userInfo.getAvatarUrl());
                    reply.setFloor(replyResult.getFloor());
                    reply.setCreaterFacility(SessionManager.getInstance(getActivity()).getCurrentUnit().getName());
                    reply.setAtTo(replyResult.getAtTo());
                } else {
                    List atList = new ArrayList<>();
                    atList.addAll(replyEdit.getRemindList());
                    reply.setAtTo(atList);
                }
                replyEdit.setText("");
                replyDao.deleteReply(noticeInfo.getId() + "");
                Intent result = new Intent();
                result.putExtra("reply", reply);
                // Result status 1 and the raw response JSON go back in an args bundle next to the
                // reply.
                Bundle args = new Bundle();
                args.putInt("resultStatus", 1);
                args.putString("resultJson", data.getJson());
                result.putExtra("args", args);
                activity20.setResult(Activity.RESULT_OK, result);
                // 刷新完回复跟关闭回复窗口
                animateOut();
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<ReplyResult>> loader) {
        }
    }
}
