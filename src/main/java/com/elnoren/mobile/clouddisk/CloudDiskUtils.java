/*
 * Static helpers for cloud-disk files: they parse server JSON into lists of ForwardCloudFile, map
 * a file name's suffix to an icon, convert a CloudDiskFile into a YunPan, build an attachment
 * record from a local File, and open a local file in an in-app viewer or a system app chosen by
 * MIME type. The four icon methods share one pattern: take the text after the last dot of the
 * name, then walk the same ordered if-chain of extension groups. They differ only in input type
 * and in which icon names they resolve. The two parse methods stamp the user's puid onto each file
 * they create. No state is shared between calls.
 */
package com.elnoren.mobile.clouddisk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.core.ResourceHelper;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.group.ui.TopicImageViewerActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.elnoren.widget.ReaderEx4Phone;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields. Each result depends only on the arguments, the Context passed in, and,
 * for parseImportFile, the session's current user.
 */
public class CloudDiskUtils {
    /**
     * Returns null when the input is empty, when typeflag is missing or is not CX_SELECT_CLOUDRES,
     * or when any JSON step throws. Otherwise it returns one ForwardCloudFile per element of the
     * "info" array, in array order, each wrapping a CloudDiskFile that carries the given user's
     * puid.
     */
    public static ArrayList<ForwardCloudFile> parseCloudDiskFiles(String json, UserInfo userInfo) {
        ArrayList<ForwardCloudFile> forwardCloudFiles = new ArrayList<ForwardCloudFile>();
        // An empty payload gives null, not an empty list, so callers must check for null before
        // iterating.
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns an empty string when the key is absent, so a payload without
            // typeflag is rejected here like one with a different flag.
            String typeFlag = jsonObject.optString("typeflag");
            if (StringUtils.isEmpty(typeFlag)
                    || !StringUtils.isEqual("CX_SELECT_CLOUDRES", typeFlag)) {
                return null;
            }

            // "info" is read as text and parsed again as an array, so it works whether the server
            // sends a nested array or a string holding array text. A missing "info" yields text
            // that JSONArray cannot parse, which leads to the null return below.
            String info = jsonObject.optString("info");
            JSONArray array = new JSONArray(info);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObj = array.optJSONObject(i);
                    // Each element is serialized back to text and mapped onto CloudDiskFile by the
                    // shared JsonParser. Fields come only from the keys that parser recognises.
                    CloudDiskFile file = JsonParser.getInstance().fromJson(jsonObj.toString(), CloudDiskFile.class);

                    // puid is set from the caller's user rather than from the payload. userInfo
                    // must therefore be non-null whenever the array has at least one element.
                    file.setPuid(userInfo.getPuid());

                    ForwardCloudFile forwardCloudFile = new ForwardCloudFile();
                    forwardCloudFile.setCloudFile(file);
                    forwardCloudFiles.add(forwardCloudFile);
                }
            }
        } catch (JSONException e) {
            // Any JSONException drops the whole result, including items already added in earlier
            // loop passes, and the caller sees null.
            e.printStackTrace();
            return null;
        }

        return forwardCloudFiles;
    }

    /**
     * Resolves a drawable id for a YunPan by its name's suffix. For "slides.PPTX" the suffix
     * "PPTX" does not match the case-sensitive ppt test, so the default icon is returned. For
     * "clip.MP4" the lowercased suffix matches the video group.
     */
    public static int getYunPanFileIcon(Context mContext, YunPan yunPan) {
        int resId;
        String filename = yunPan.getName();
        // lastIndexOf gives -1 when there is no dot, so the substring starts at 0 and the whole
        // name becomes the suffix. For example, "README" yields "README", which reaches the
        // default branch. "a.tar.gz" yields "gz", also the default. A null name throws
        // NullPointerException here.
        String suffix = filename.substring(filename.lastIndexOf(".") + 1, filename.length());

        // A name ending in a dot leaves nothing after it, so it takes this early default return
        // instead of running the chain.
        if (StringUtils.isBlank(suffix)) {
            return ResourceHelper.getDrawableId(mContext, "ic_default_file");
        } else {
            // The ppt, doc and archive groups compare the suffix exactly as written. Only the
            // image, video and audio groups lowercase it first.
            if (StringUtils.isEqual("ppt", suffix) || StringUtils.isEqual("pptx", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_ppt_file");
            } else if (StringUtils.isEqual("doc", suffix) || StringUtils.isEqual("docx", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_word_file");
            } else if (StringUtils.isEqual("rar", suffix) || StringUtils.isEqual("zip", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_rar_file");
            } else if (StringUtils.isEqual("jpg", suffix.toLowerCase()) // 图片
                    || StringUtils.isEqual("png", suffix.toLowerCase())
                    || StringUtils.isEqual("jpeg", suffix.toLowerCase())
                    || StringUtils.isEqual("psd", suffix.toLowerCase())
                    || StringUtils.isEqual("tiff", suffix.toLowerCase())
                    || StringUtils.isEqual("gif", suffix.toLowerCase())
                    || StringUtils.isEqual("bmp", suffix.toLowerCase())) {
                // Reached for the seven image extensions after lowercasing, so "PHOTO.JPG" and
                // "scan.Tiff" both get the picture icon.
                resId = ResourceHelper.getDrawableId(mContext, "ic_picture_file");
            } else if (StringUtils.isEqual("mp4", suffix.toLowerCase()) // 视频
                    || StringUtils.isEqual("3gp", suffix.toLowerCase())
                    || StringUtils.isEqual("avi", suffix.toLowerCase())
                    || StringUtils.isEqual("rmvb", suffix.toLowerCase())
                    || StringUtils.isEqual("rm", suffix.toLowerCase())
                    || StringUtils.isEqual("asf", suffix.toLowerCase())
                    || StringUtils.isEqual("divx", suffix.toLowerCase())
                    || StringUtils.isEqual("mpg", suffix.toLowerCase())
                    || StringUtils.isEqual("mpeg", suffix.toLowerCase())
                    || StringUtils.isEqual("mpe", suffix.toLowerCase())
                    || StringUtils.isEqual("mkv", suffix.toLowerCase())
                    || StringUtils.isEqual("vob", suffix.toLowerCase())
                    || StringUtils.isEqual("flv", suffix.toLowerCase())
                    || StringUtils.isEqual("m4v", suffix.toLowerCase())
                    || StringUtils.isEqual("mov", suffix.toLowerCase())) {
                // Video group, matched after lowercasing. "rm" and "rmvb" are separate entries
                // because the comparison is whole-string equality, not a prefix test.
                resId = ResourceHelper.getDrawableId(mContext, "ic_video_file");
            } else if (StringUtils.isEqual("mp3", suffix.toLowerCase()) // 音频
                    || StringUtils.isEqual("wav", suffix.toLowerCase())
                    || StringUtils.isEqual("ogg", suffix.toLowerCase())
                    || StringUtils.isEqual("amr", suffix.toLowerCase())
                    || StringUtils.isEqual("mp3pro", suffix.toLowerCase())
                    || StringUtils.isEqual("ra", suffix.toLowerCase())
                    || StringUtils.isEqual("rma", suffix.toLowerCase())
                    || StringUtils.isEqual("real", suffix.toLowerCase())
                    || StringUtils.isEqual("midi", suffix.toLowerCase())
                    || StringUtils.isEqual("mid", suffix.toLowerCase())
                    || StringUtils.isEqual("mod", suffix.toLowerCase())
                    || StringUtils.isEqual("flac", suffix.toLowerCase())
                    || StringUtils.isEqual("ape", suffix.toLowerCase())
                    || StringUtils.isEqual("aac", suffix.toLowerCase())
                    || StringUtils.isEqual("aiff", suffix.toLowerCase())
                    || StringUtils.isEqual("m4a", suffix.toLowerCase())
                    || StringUtils.isEqual("wav", suffix.toLowerCase())
                    || StringUtils.isEqual("wma", suffix.toLowerCase())) {
                // Audio group, matched after lowercasing; "MP3" and "mp3" land here alike.
                resId = ResourceHelper.getDrawableId(mContext, "ic_audio_file");
            } else if (StringUtils.isEqual("pdf", suffix)) {
                // From here on, pdf, epub, the five spreadsheet extensions, txt and pdz are
                // compared case-sensitively, so "PDF" falls through to the default.
                resId = ResourceHelper.getDrawableId(mContext, "ic_pdf_file");
            } else if (StringUtils.isEqual("epub", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_epub_file");
            } else if (StringUtils.isEqual("xlsx", suffix) || StringUtils.isEqual("xls", suffix) || StringUtils.isEqual("xlsm", suffix) ||
                    StringUtils.isEqual("xltm", suffix) || StringUtils.isEqual("xlsb", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_excel_file");
            } else if (StringUtils.isEqual("txt", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_txt_file");
            } else if (StringUtils.isEqual("pdz", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_pdz_file");
            } else {
                // Any suffix not listed above, including a dotless name taken whole, resolves to
                // the default file icon.
                resId = ResourceHelper.getDrawableId(mContext, "ic_default_file");
            }
        }

        return resId;
    }

    /**
     * Same suffix extraction and branch order as getYunPanFileIcon, and the same icon names, but
     * it reads the name from a CloudDiskFile. A change to one list should be mirrored in the
     * others to keep icons consistent between views.
     */
    public static int getCloudFileIcon(Context mContext, CloudDiskFile cloudDiskFile) {
        int resId;
        String filename = cloudDiskFile.getName();
        // The same dot rule applies: "notes" gives the suffix "notes" and the default icon, while
        // "notes.txt" gives "txt" and the text icon.
        String suffix = filename.substring(filename.lastIndexOf(".") + 1, filename.length());

        if (StringUtils.isBlank(suffix)) {
            // An empty suffix, from a name ending in a dot, returns the default icon before the
            // chain is evaluated.
            return ResourceHelper.getDrawableId(mContext, "ic_default_file");
        } else {
            if (StringUtils.isEqual("ppt", suffix) || StringUtils.isEqual("pptx", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_ppt_file");
            } else if (StringUtils.isEqual("doc", suffix) || StringUtils.isEqual("docx", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_word_file");
            } else if (StringUtils.isEqual("rar", suffix) || StringUtils.isEqual("zip", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_rar_file");
            } else if (StringUtils.isEqual("jpg", suffix.toLowerCase()) // 图片
                    || StringUtils.isEqual("png", suffix.toLowerCase())
                    || StringUtils.isEqual("jpeg", suffix.toLowerCase())
                    || StringUtils.isEqual("psd", suffix.toLowerCase())
                    || StringUtils.isEqual("tiff", suffix.toLowerCase())
                    || StringUtils.isEqual("gif", suffix.toLowerCase())
                    || StringUtils.isEqual("bmp", suffix.toLowerCase())) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_picture_file");
            } else if (StringUtils.isEqual("mp4", suffix.toLowerCase()) // 视频
                    || StringUtils.isEqual("3gp", suffix.toLowerCase())
                    || StringUtils.isEqual("avi", suffix.toLowerCase())
                    || StringUtils.isEqual("rmvb", suffix.toLowerCase())
                    || StringUtils.isEqual("rm", suffix.toLowerCase())
                    || StringUtils.isEqual("asf", suffix.toLowerCase())
                    || StringUtils.isEqual("divx", suffix.toLowerCase())
                    || StringUtils.isEqual("mpg", suffix.toLowerCase())
                    || StringUtils.isEqual("mpeg", suffix.toLowerCase())
                    || StringUtils.isEqual("mpe", suffix.toLowerCase())
                    || StringUtils.isEqual("mkv", suffix.toLowerCase())
                    || StringUtils.isEqual("vob", suffix.toLowerCase())
                    || StringUtils.isEqual("flv", suffix.toLowerCase())
                    || StringUtils.isEqual("m4v", suffix.toLowerCase())
                    || StringUtils.isEqual("mov", suffix.toLowerCase())) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_video_file");
            } else if (StringUtils.isEqual("mp3", suffix.toLowerCase()) // 音频
                    || StringUtils.isEqual("wav", suffix.toLowerCase())
                    || StringUtils.isEqual("ogg", suffix.toLowerCase())
                    || StringUtils.isEqual("amr", suffix.toLowerCase())
                    || StringUtils.isEqual("mp3pro", suffix.toLowerCase())
                    || StringUtils.isEqual("ra", suffix.toLowerCase())
                    || StringUtils.isEqual("rma", suffix.toLowerCase())
                    || StringUtils.isEqual("real", suffix.toLowerCase())
                    || StringUtils.isEqual("midi", suffix.toLowerCase())
                    || StringUtils.isEqual("mid", suffix.toLowerCase())
                    || StringUtils.isEqual("mod", suffix.toLowerCase())
                    || StringUtils.isEqual("flac", suffix.toLowerCase())
                    || StringUtils.isEqual("ape", suffix.toLowerCase())
                    || StringUtils.isEqual("aac", suffix.toLowerCase())
                    || StringUtils.isEqual("aiff", suffix.toLowerCase())
                    || StringUtils.isEqual("m4a", suffix.toLowerCase())
                    || StringUtils.isEqual("wav", suffix.toLowerCase())
                    || StringUtils.isEqual("wma", suffix.toLowerCase())) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_audio_file");
            } else if (StringUtils.isEqual("pdf", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_pdf_file");
            } else if (StringUtils.isEqual("epub", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_epub_file");
            } else if (StringUtils.isEqual("xlsx", suffix) || StringUtils.isEqual("xls", suffix) || StringUtils.isEqual("xlsm", suffix) ||
                    StringUtils.isEqual("xltm", suffix) || StringUtils.isEqual("xlsb", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_excel_file");
            } else if (StringUtils.isEqual("txt", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_txt_file");
            } else if (StringUtils.isEqual("pdz", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_pdz_file");
            } else {
                resId = ResourceHelper.getDrawableId(mContext, "ic_default_file");
            }
        }

        return resId;
    }

    /**
     * Uses File.getName, which is only the last path segment. For "/sdcard/docs/plan.docx" the
     * suffix is "docx" and the Word icon is returned. Dots in folder names therefore do not affect
     * the result.
     */
    public static int getLocalFileIcon(Context mContext, File localFile) {
        int resId;
        String filename = localFile.getName();
        String suffix = filename.substring(filename.lastIndexOf(".") + 1, filename.length());

        // A local file named "archive." has an empty suffix and gets the default icon here.
        if (StringUtils.isBlank(suffix)) {
            return ResourceHelper.getDrawableId(mContext, "ic_default_file");
        } else {
            if (StringUtils.isEqual("ppt", suffix) || StringUtils.isEqual("pptx", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_ppt_file");
            } else if (StringUtils.isEqual("doc", suffix) || StringUtils.isEqual("docx", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_word_file");
            } else if (StringUtils.isEqual("rar", suffix) || StringUtils.isEqual("zip", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_rar_file");
            } else if (StringUtils.isEqual("jpg", suffix.toLowerCase()) // 图片
                    || StringUtils.isEqual("png", suffix.toLowerCase())
                    || StringUtils.isEqual("jpeg", suffix.toLowerCase())
                    || StringUtils.isEqual("psd", suffix.toLowerCase())
                    || StringUtils.isEqual("tiff", suffix.toLowerCase())
                    || StringUtils.isEqual("gif", suffix.toLowerCase())
                    || StringUtils.isEqual("bmp", suffix.toLowerCase())) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_picture_file");
            } else if (StringUtils.isEqual("mp4", suffix.toLowerCase()) // 视频
                    || StringUtils.isEqual("3gp", suffix.toLowerCase())
                    || StringUtils.isEqual("avi", suffix.toLowerCase())
                    || StringUtils.isEqual("rmvb", suffix.toLowerCase())
                    || StringUtils.isEqual("rm", suffix.toLowerCase())
                    || StringUtils.isEqual("asf", suffix.toLowerCase())
                    || StringUtils.isEqual("divx", suffix.toLowerCase())
                    || StringUtils.isEqual("mpg", suffix.toLowerCase())
                    || StringUtils.isEqual("mpeg", suffix.toLowerCase())
                    || StringUtils.isEqual("mpe", suffix.toLowerCase())
                    || StringUtils.isEqual("mkv", suffix.toLowerCase())
                    || StringUtils.isEqual("vob", suffix.toLowerCase())
                    || StringUtils.isEqual("flv", suffix.toLowerCase())
                    || StringUtils.isEqual("m4v", suffix.toLowerCase())
                    || StringUtils.isEqual("mov", suffix.toLowerCase())) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_video_file");
            } else if (StringUtils.isEqual("mp3", suffix.toLowerCase()) // 音频
                    || StringUtils.isEqual("wav", suffix.toLowerCase())
                    || StringUtils.isEqual("ogg", suffix.toLowerCase())
                    || StringUtils.isEqual("amr", suffix.toLowerCase())
                    || StringUtils.isEqual("mp3pro", suffix.toLowerCase())
                    || StringUtils.isEqual("ra", suffix.toLowerCase())
                    || StringUtils.isEqual("rma", suffix.toLowerCase())
                    || StringUtils.isEqual("real", suffix.toLowerCase())
                    || StringUtils.isEqual("midi", suffix.toLowerCase())
                    || StringUtils.isEqual("mid", suffix.toLowerCase())
                    || StringUtils.isEqual("mod", suffix.toLowerCase())
                    || StringUtils.isEqual("flac", suffix.toLowerCase())
                    || StringUtils.isEqual("ape", suffix.toLowerCase())
                    || StringUtils.isEqual("aac", suffix.toLowerCase())
                    || StringUtils.isEqual("aiff", suffix.toLowerCase())
                    || StringUtils.isEqual("m4a", suffix.toLowerCase())
                    || StringUtils.isEqual("wav", suffix.toLowerCase())
                    || StringUtils.isEqual("wma", suffix.toLowerCase())) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_audio_file");
            } else if (StringUtils.isEqual("pdf", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_pdf_file");
            } else if (StringUtils.isEqual("epub", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_epub_file");
            } else if (StringUtils.isEqual("xlsx", suffix) || StringUtils.isEqual("xls", suffix) || StringUtils.isEqual("xlsm", suffix) ||
                    StringUtils.isEqual("xltm", suffix) || StringUtils.isEqual("xlsb", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_excel_file");
            } else if (StringUtils.isEqual("txt", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_txt_file");
            } else if (StringUtils.isEqual("pdz", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "ic_pdz_file");
            } else {
                resId = ResourceHelper.getDrawableId(mContext, "ic_default_file");
            }
        }

        return resId;
    }

    /**
     * 根据附件文件名的后缀获取对应图标的drawable id
     */
    public static int getAttFileIcon(Context mContext, AttCloudDiskFile attCloudDiskFile) {
        // The attachment variant resolves icon_att_ drawables instead of ic_ ones. It uses the
        // same suffix groups, so "report.pdf" maps to icon_att_pdf.
        int resId;
        String filename = attCloudDiskFile.getName();
        String suffix = filename.substring(filename.lastIndexOf(".") + 1, filename.length());

        if (StringUtils.isBlank(suffix)) {
            // Blank and unknown suffixes share icon_att_default_cloudfile, so the attachment list
            // never receives a generic ic_ icon.
            return ResourceHelper.getDrawableId(mContext, "icon_att_default_cloudfile");
        } else {
            if (StringUtils.isEqual("ppt", suffix) || StringUtils.isEqual("pptx", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "icon_att_ppt");
            } else if (StringUtils.isEqual("doc", suffix) || StringUtils.isEqual("docx", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "icon_att_word");
            } else if (StringUtils.isEqual("rar", suffix) || StringUtils.isEqual("zip", suffix)) {
                // rar and zip both map to the zip attachment icon; the match is case-sensitive, so
                // "ZIP" falls to the default.
                resId = ResourceHelper.getDrawableId(mContext, "icon_att_zip");
            } else if (StringUtils.isEqual("jpg", suffix.toLowerCase()) // 图片
                    || StringUtils.isEqual("png", suffix.toLowerCase())
                    || StringUtils.isEqual("jpeg", suffix.toLowerCase())
                    || StringUtils.isEqual("psd", suffix.toLowerCase())
                    || StringUtils.isEqual("tiff", suffix.toLowerCase())
                    || StringUtils.isEqual("gif", suffix.toLowerCase())
                    || StringUtils.isEqual("bmp", suffix.toLowerCase())) {
                resId = ResourceHelper.getDrawableId(mContext, "icon_att_pic");
            } else if (StringUtils.isEqual("mp4", suffix.toLowerCase()) // 视频
                    || StringUtils.isEqual("3gp", suffix.toLowerCase())
                    || StringUtils.isEqual("avi", suffix.toLowerCase())
                    || StringUtils.isEqual("rmvb", suffix.toLowerCase())
                    || StringUtils.isEqual("rm", suffix.toLowerCase())
                    || StringUtils.isEqual("asf", suffix.toLowerCase())
                    || StringUtils.isEqual("divx", suffix.toLowerCase())
                    || StringUtils.isEqual("mpg", suffix.toLowerCase())
                    || StringUtils.isEqual("mpeg", suffix.toLowerCase())
                    || StringUtils.isEqual("mpe", suffix.toLowerCase())
                    || StringUtils.isEqual("mkv", suffix.toLowerCase())
                    || StringUtils.isEqual("vob", suffix.toLowerCase())
                    || StringUtils.isEqual("flv", suffix.toLowerCase())
                    || StringUtils.isEqual("m4v", suffix.toLowerCase())
                    || StringUtils.isEqual("mov", suffix.toLowerCase())) {
                resId = ResourceHelper.getDrawableId(mContext, "icon_att_video");
            } else if (StringUtils.isEqual("mp3", suffix.toLowerCase()) // 音频
                    || StringUtils.isEqual("wav", suffix.toLowerCase())
                    || StringUtils.isEqual("ogg", suffix.toLowerCase())
                    || StringUtils.isEqual("amr", suffix.toLowerCase())
                    || StringUtils.isEqual("mp3pro", suffix.toLowerCase())
                    || StringUtils.isEqual("ra", suffix.toLowerCase())
                    || StringUtils.isEqual("rma", suffix.toLowerCase())
                    || StringUtils.isEqual("real", suffix.toLowerCase())
                    || StringUtils.isEqual("midi", suffix.toLowerCase())
                    || StringUtils.isEqual("mid", suffix.toLowerCase())
                    || StringUtils.isEqual("mod", suffix.toLowerCase())
                    || StringUtils.isEqual("flac", suffix.toLowerCase())
                    || StringUtils.isEqual("ape", suffix.toLowerCase())
                    || StringUtils.isEqual("aac", suffix.toLowerCase())
                    || StringUtils.isEqual("aiff", suffix.toLowerCase())
                    || StringUtils.isEqual("m4a", suffix.toLowerCase())
                    || StringUtils.isEqual("wav", suffix.toLowerCase())
                    || StringUtils.isEqual("wma", suffix.toLowerCase())) {
                // The audio group maps to the voice attachment icon, so "memo.amr" and "song.flac"
                // look the same in attachment lists.
                resId = ResourceHelper.getDrawableId(mContext, "icon_att_voice");
            } else if (StringUtils.isEqual("pdf", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "icon_att_pdf");
            } else if (StringUtils.isEqual("epub", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "icon_att_epub");
            } else if (StringUtils.isEqual("xlsx", suffix) || StringUtils.isEqual("xls", suffix) || StringUtils.isEqual("xlsm", suffix) ||
                    StringUtils.isEqual("xltm", suffix) || StringUtils.isEqual("xlsb", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "icon_att_excel");
            } else if (StringUtils.isEqual("txt", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "icon_att_txt");
            } else if (StringUtils.isEqual("pdz", suffix)) {
                resId = ResourceHelper.getDrawableId(mContext, "icon_att_pdz");
            } else {
                resId = ResourceHelper.getDrawableId(mContext, "icon_att_default_cloudfile");
            }
        }

        return resId;
    }

    /**
     * Returns an icon resource name rather than a resolved id, using the ic_ names, not the
     * icon_att_ set. For "data.xlsx" it returns "ic_excel_file". Callers must resolve the name
     * themselves.
     */
    public static String getAttFileIconName(Context mContext, AttCloudDiskFile attCloudDiskFile) {
        // Starts at the default name. This value is what comes back for blank suffixes and for any
        // suffix no branch matches.
        String resId = "ic_default_file";
        String filename = attCloudDiskFile.getName();
        String suffix = filename.substring(filename.lastIndexOf(".") + 1, filename.length());

        if (StringUtils.isBlank(suffix)) {
            return resId;
        } else {
            // The first branches compare case-sensitively, so "deck.PPT" keeps the default name
            // while "deck.ppt" becomes "ic_ppt_file".
            if (StringUtils.isEqual("ppt", suffix) || StringUtils.isEqual("pptx", suffix)) {
                resId = "ic_ppt_file";
            } else if (StringUtils.isEqual("doc", suffix) || StringUtils.isEqual("docx", suffix)) {
                resId = "ic_word_file";
            } else if (StringUtils.isEqual("rar", suffix) || StringUtils.isEqual("zip", suffix)) {
                resId = "ic_rar_file";
            } else if (StringUtils.isEqual("jpg", suffix.toLowerCase()) // 图片
                    || StringUtils.isEqual("png", suffix.toLowerCase())
                    || StringUtils.isEqual("jpeg", suffix.toLowerCase())
                    || StringUtils.isEqual("psd", suffix.toLowerCase())
                    || StringUtils.isEqual("tiff", suffix.toLowerCase())
                    || StringUtils.isEqual("gif", suffix.toLowerCase())
                    || StringUtils.isEqual("bmp", suffix.toLowerCase())) {
                resId = "ic_picture_file";
            } else if (StringUtils.isEqual("mp4", suffix.toLowerCase()) // 视频
                    || StringUtils.isEqual("3gp", suffix.toLowerCase())
                    || StringUtils.isEqual("avi", suffix.toLowerCase())
                    || StringUtils.isEqual("rmvb", suffix.toLowerCase())
                    || StringUtils.isEqual("rm", suffix.toLowerCase())
                    || StringUtils.isEqual("asf", suffix.toLowerCase())
                    || StringUtils.isEqual("divx", suffix.toLowerCase())
                    || StringUtils.isEqual("mpg", suffix.toLowerCase())
                    || StringUtils.isEqual("mpeg", suffix.toLowerCase())
                    || StringUtils.isEqual("mpe", suffix.toLowerCase())
                    || StringUtils.isEqual("mkv", suffix.toLowerCase())
                    || StringUtils.isEqual("vob", suffix.toLowerCase())
                    || StringUtils.isEqual("flv", suffix.toLowerCase())
                    || StringUtils.isEqual("m4v", suffix.toLowerCase())
                    || StringUtils.isEqual("mov", suffix.toLowerCase())) {
                resId = "ic_video_file";
            } else if (StringUtils.isEqual("mp3", suffix.toLowerCase()) // 音频
                    || StringUtils.isEqual("wav", suffix.toLowerCase())
                    || StringUtils.isEqual("ogg", suffix.toLowerCase())
                    || StringUtils.isEqual("amr", suffix.toLowerCase())
                    || StringUtils.isEqual("mp3pro", suffix.toLowerCase())
                    || StringUtils.isEqual("ra", suffix.toLowerCase())
                    || StringUtils.isEqual("rma", suffix.toLowerCase())
                    || StringUtils.isEqual("real", suffix.toLowerCase())
                    || StringUtils.isEqual("midi", suffix.toLowerCase())
                    || StringUtils.isEqual("mid", suffix.toLowerCase())
                    || StringUtils.isEqual("mod", suffix.toLowerCase())
                    || StringUtils.isEqual("flac", suffix.toLowerCase())
                    || StringUtils.isEqual("ape", suffix.toLowerCase())
                    || StringUtils.isEqual("aac", suffix.toLowerCase())
                    || StringUtils.isEqual("aiff", suffix.toLowerCase())
                    || StringUtils.isEqual("m4a", suffix.toLowerCase())
                    || StringUtils.isEqual("wav", suffix.toLowerCase())
                    || StringUtils.isEqual("wma", suffix.toLowerCase())) {
                resId = "ic_audio_file";
            } else if (StringUtils.isEqual("pdf", suffix)) {
                resId = "ic_pdf_file";
            } else if (StringUtils.isEqual("epub", suffix)) {
                resId = "ic_epub_file";
            } else if (StringUtils.isEqual("xlsx", suffix) || StringUtils.isEqual("xls", suffix) || StringUtils.isEqual("xlsm", suffix) ||
                    StringUtils.isEqual("xltm", suffix) || StringUtils.isEqual("xlsb", suffix)) {
                resId = "ic_excel_file";
            } else if (StringUtils.isEqual("txt", suffix)) {
                resId = "ic_txt_file";
            } else if (StringUtils.isEqual("pdz", suffix)) {
                resId = "ic_pdz_file";
            }
        }

        // Without a final else, an unmatched suffix such as "gz" keeps the initial default name.
        return resId;
    }

    /**
     * Copies the shared descriptive fields of a CloudDiskFile into a new YunPan. The YunPan's
     * filetype is always set to an empty string, whatever the source carries.
     */
    public static YunPan toYunPan(CloudDiskFile file) {
        YunPan yunPan = new YunPan();
        yunPan.setAuthor(file.getAuthor());
        yunPan.setAuthorUID(file.getAuthorUID());
        yunPan.setDownPath(file.getDownPath());
        yunPan.setFileNum(file.getFileNum());
        yunPan.setFiletype("");
        yunPan.setIcon(file.getIcon());

        // The id falls back in order: objectId, then fileId, then id. A file with an empty
        // objectId and fileId "f1" gets id "f1"; if both are empty, the plain id is used.
        String id = file.getObjectId();
        if (StringUtils.isEmpty(id)) {
            id = file.getFileId();
            if (StringUtils.isEmpty(id)) {
                id = file.getId();
            }
        }
        yunPan.setId(id);

        yunPan.setName(file.getName());
        // isfile, parentPath, puid, suffix, size and modtime are copied unchanged, so a YunPan
        // built here keeps the source's suffix rather than recomputing it from the name.
        yunPan.setIsfile(file.isfile());
        yunPan.setParentPath(file.getParentPath());
        yunPan.setPuid(file.getPuid());
        yunPan.setSuffix(file.getSuffix());
        yunPan.setSize(file.getSize());
        yunPan.setModtime(file.getModtime());

        return yunPan;
    }

    /**
     * 打开文件
     */
    @SuppressWarnings("static-access")
    public static void openFile(Context mContext, String path, String fileType) {
        // Opens a local file: it checks that the path exists, looks up its MIME type, and sends it
        // to the video player, the image viewer, the in-app reader, or any system app that handles
        // the type. Failures are reported by toast rather than thrown.
        File file = new File(path);
        // A missing path shows a toast and returns before any MIME lookup or intent is built.
        if (file == null || !file.exists()) {
            //文件路径不存在
            ToastUtils.showMessage(mContext, "文件路径不存在");
            return;
        }
        // The MIME type is derived from the absolute path by FileSizeFormatter; fileType is used
        // only for the null check and the "log" test below.
        String minetype = FileSizeFormatter.getMimeType(file.getAbsolutePath());
        // Both a non-null fileType and a non-empty MIME type are required. Otherwise the
        // "unsupported format" toast is shown and nothing is opened.
        if (fileType != null && !StringUtils.isEmpty(minetype)) {
            // Each branch is taken when the category helper returns the same string it was given,
            // so the first category that accepts the MIME type decides the viewer. Video is tested
            // before audio, image and text.
            if (StringUtils.isEqual(minetype, FileSizeFormatter.getVideoMimeType(minetype))) {
                //视频播放
                Intent intent = new Intent(mContext, SsvideoPlayerActivity.class);
                // The video player is started with an explicit component plus a VIEW action and a
                // file Uri.
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.fromFile(file));
                mContext.startActivity(intent);
            } else if (StringUtils.isEqual(minetype, FileSizeFormatter.getAudioMimeType(minetype))) {
                //音频播放
                Intent intent = new Intent(mContext, SsvideoPlayerActivity.class);
                // Audio goes to the same player activity as video; only the branch differs, not
                // the target.
                intent.setData(Uri.fromFile(file));
                intent.setAction("android.intent.action.VIEW");
                mContext.startActivity(intent);

            } else if (StringUtils.isEqual(minetype, FileSizeFormatter.getImageMimeType(minetype))) {
                //图片浏览
                ArrayList<String> fileList = new ArrayList<String>();
                Uri.fromFile(file).getPath();
                // The image viewer takes a list of paths; here it holds the single file and starts
                // at index 0.
                fileList.add(Uri.fromFile(file).getPath());
                TopicImageViewerActivity.launch(mContext, fileList, 0);
            } else if (StringUtils.isEqual(minetype, FileSizeFormatter.getTextMimeType(minetype))) {
                // Text files open in the in-app reader unless fileType is "log". Log files go to a
                // system app instead, with the MIME type attached.
                if (!StringUtils.isEqual("log", fileType)) {
                    Intent intent = new Intent(mContext, ReaderEx4Phone.class);
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.fromFile(file));
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    // NEW_TASK is set because startActivity on a non-Activity Context requires it
                    // for this implicit intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), minetype);
                    try {
                        // startActivity throws ActivityNotFoundException when no installed app
                        // accepts this type. It is caught so the user sees a notice instead of a
                        // crash.
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showNotice(mContext, "沒有支持打开该应用的软件");
                    }
                }
            } else {/* 交给系统中能处理该类型的应用打开 */
                // Any other MIME type is handed to whichever system app declares support for it,
                // using the same flag and catch as the log path.
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), minetype);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showNotice(mContext, "沒有支持打开该应用的软件");
                }
            }
        } else {
            ToastUtils.showMessage(mContext, "不支持打开的文件格式");
        }
    }

    /**
     * Builds an attachment record for a local file to be uploaded under parentPath, attributing it
     * to userInfo. A null file gives a blank record rather than null, so callers can always
     * dereference the result.
     */
    public static AttCloudDiskFile buildAttCloudDiskFile(File file, String parentPath, UserInfo userInfo) {
        if (file == null) {
            return new AttCloudDiskFile();
        } else {
            // userInfo must be non-null on this path, since its puid, real name and id are all
            // read.
            AttCloudDiskFile att = new AttCloudDiskFile();
            att.setName(file.getName());
            att.setPuid(userInfo.getPuid());
            // parentPath receives the file's full path, not its folder: "/docs" with "a.pdf"
            // becomes "/docs/a.pdf".
            att.setParentPath(parentPath + "/" + file.getName());
            att.setAuthor(userInfo.getRealName());
            // size holds the raw byte count as text, for example "2048", while fileSize holds the
            // human-readable form from FileSizeFormatter.
            att.setSize(String.valueOf(file.length()));
            att.setFileSize(FileSizeFormatter.formatSize(file.length()));
            att.setIsfile(true);

            String filename = file.getName();
            // The suffix follows the same dot rule as the icon methods, so a dotless name stores
            // the whole name as its suffix.
            String suffix = filename.substring(filename.lastIndexOf(".") + 1);
            att.setSuffix(suffix);
            att.setUid(userInfo.getId());

            return att;
        }
    }

    /**
     * Wraps a just-imported file in a one-element list for forwarding. The file's identity comes
     * from the "objectid" in the server's JSON reply, and its name and size come from
     * importFileInfo.
     */
    public static ArrayList<ForwardCloudFile> parseImportFile(ImportFileInfo importFileInfo, String json, Context context) {
        ArrayList<ForwardCloudFile> forwardCloudFiles = new ArrayList<ForwardCloudFile>();

        try {
            ForwardCloudFile forwardCloudFile = new ForwardCloudFile();
            // The owner is the session's current user, not a parameter. puid and authorUID are
            // read from it, so a user must be logged in when this runs.
            UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
            CloudDiskFile file = new CloudDiskFile();
            JSONObject jsonObject = new JSONObject(json);
            // optString yields an empty string when "objectid" is absent, and that value is stored
            // as the file's id.
            String objectId = jsonObject.optString("objectid");
            file.setFileId(objectId);
            file.setName(importFileInfo.getName());
            String filename = importFileInfo.getName();
            String suffix = filename.substring(filename.lastIndexOf(".") + 1);
            file.setSuffix(suffix);
            file.setIsfile(true);
            // The same objectid fills objectId, fileId and id, so toYunPan resolves the same id
            // whichever fallback step it reaches.
            file.setObjectId(objectId);
            file.setId(objectId);
            // Size is the import's length as decimal text, matching the raw-byte format used by
            // buildAttCloudDiskFile.
            file.setSize(String.valueOf(importFileInfo.length()));
            file.setPuid(userInfo.getPuid());
            file.setAuthorUID(userInfo.getId());

            forwardCloudFile.setCloudFile(file);
            forwardCloudFiles.add(forwardCloudFile);
        } catch (JSONException e) {
            // A parse failure leaves the list empty. Unlike parseCloudDiskFiles, this method
            // returns an empty list, never null.
            e.printStackTrace();
        }

        return forwardCloudFiles;
    }
}
