/*
 * Holds a note body as an ordered list of NoteText and NoteImage items, parsed from and written
 * back to one stored string in which each image appears as its code wrapped between IMG_PREFIX and
 * IMG_SUFFIX. setContentText does the parsing and looks up each code through NoteImageDao. A fresh
 * instance stays empty until that call, and the derived views (getContentText, getTxtContentText,
 * createTitle, getNoteImages) all read the items it builds. list_all_note_image is filled during
 * the same parse and also keeps codes that were dropped from the items. updateNoteImgDb writes the
 * current image items back through the same DAO.
 */
package com.elnoren.mobile.note;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elnoren.mobile.note.db.NoteImageDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentItems extends ArrayList<Parcelable> {

    private Context mContext;
    private NoteImageDao sqliteNoteImgDao;

    public static final int CONTENT_TYPE_TEXT = 1;
    public static final int CONTENT_TYPE_IMAGE = 2;

    private static final String IMG_PREFIX = "\uff08\u2116\u2642\u25ce\u251f\u03be\u03c8\u253d";
    private static final String IMG_SUFFIX = "\uff09";

    /**
     * Every code of valid length found by the last setContentText, including placeholder images
     * for codes with no usable record; it is cleared at the start of each parse.
     */
    private List<NoteImage> list_all_note_image = new ArrayList<>();    // 所有图片

    public ContentItems(Context context) {
        mContext = context;
        sqliteNoteImgDao = NoteImageDao.getInstance(context);
    }

    /**
     * Any item that is not a NoteText is reported as an image, so only these two item kinds are
     * expected in the list.
     */
    public int getContentType(int index) {
        Parcelable item = get(index);
        if (item instanceof NoteText) {
            return CONTENT_TYPE_TEXT;
        }
        return CONTENT_TYPE_IMAGE;
    }

    /**
     * Rebuilds both lists from a stored string. Text between markers becomes NoteText items, so
     * the result always starts and ends with a NoteText, and two adjacent images get an empty
     * NoteText between them; null or "" yields a single empty NoteText. Example: "ab" + prefix +
     * 32-character code + suffix + "cd", with a usable record, gives [NoteText("ab"), image,
     * NoteText("cd")].
     */
    public void setContentText(String string) {
        clear();
        list_all_note_image.clear();
        if (!TextUtils.isEmpty(string)) {
            int beginIndex = 0;
            int endIndex = -1;
            int from = 0;
            while (true) {
                beginIndex = string.indexOf(IMG_PREFIX,
                        beginIndex);
                if (beginIndex == -1) {
                    break;
                }
                endIndex = string.indexOf(IMG_SUFFIX,
                        beginIndex);
                if (endIndex == -1) {
                    break;
                }

                // Only codes of 32 to 45 characters count as images. A marker of, say, 31 or 46
                // characters is stepped over without moving from, so it stays inside the
                // surrounding text.
                int imgCodeLenght = endIndex - beginIndex - IMG_PREFIX.length();
                if (imgCodeLenght < 32 || imgCodeLenght > 45) {
                    beginIndex = endIndex + IMG_SUFFIX.length();
                    continue;
                }
                String sb = string.substring(from,
                        beginIndex);// 取出[贴图code]转换之前的文本
                String code = string.substring(beginIndex + IMG_PREFIX.length(), endIndex);
                NoteImage noteImg = sqliteNoteImgDao.getNoteImageById(code);
                if (noteImg == null || (TextUtils.isEmpty(noteImg.getLocalPath()) && TextUtils.isEmpty(noteImg.getImgUrl()))) {
                    // 图片不可用时从文本中移除该标记
                    noteImg = new NoteImage();
                    noteImg.setCode(code);
                    list_all_note_image.add(noteImg);
                    // beginIndex is left unchanged after the marker is cut out, so the next search
                    // restarts at the same spot in the shortened string; the placeholder only
                    // records the code in list_all_note_image.
                    string = string.substring(0, beginIndex)
                            + string.substring(endIndex + IMG_SUFFIX.length());
                    continue;
                }
                list_all_note_image.add(noteImg);
                beginIndex = endIndex + IMG_SUFFIX.length();
                // from moves past the suffix, so the next NoteText starts right after this marker.
                from = beginIndex;
                add(new NoteText(sb));
                add(noteImg);
            }
            // Whatever follows the last accepted marker, including skipped markers or a prefix
            // with no suffix, becomes the closing NoteText.
            String lastString = string.substring(from,
                    string.length());
            add(new NoteText(lastString));
        } else {
            add(new NoteText(""));
        }
    }

    /**
     * Inverse of setContentText: texts are appended unchanged and each image is written back as
     * prefix + code + suffix. Markers removed during parsing are not restored, since they never
     * became items.
     */
    public String getContentText() {
        int itemCount = size();
        StringBuilder sb = new StringBuilder();
        Parcelable item = null;
        for (int i = 0; i < itemCount; i++) {
            item = get(i);
            if (item instanceof NoteText) {
                final String text = ((NoteText) item).getText();
                sb.append(text);
            } else {
                NoteImage ni = (NoteImage) item;
                sb.append(IMG_PREFIX).append(ni.getCode())
                        .append(IMG_SUFFIX);
            }
        }
        return sb.toString();
    }

    /**
     * Counts as empty with no items, or with a single NoteText that is blank after trim; any two
     * items, or a lone image, make it non-empty.
     */
    @Override
    public boolean isEmpty() {
        boolean result = true;
        int itemCount = size();
        if (itemCount > 1) {
            result = false;
        } else {
            final Iterator<Parcelable> iter = iterator();
            if (iter.hasNext()) {
                Parcelable item = iter.next();
                result = item instanceof NoteText && TextUtils.isEmpty(((NoteText) item).getText().trim());
            }
        }
        return result;
    }

    /**
     * Joins non-empty texts with newlines, skips images, then removes one trailing newline;
     * [NoteText("ab"), image, NoteText("cd")] gives "ab\ncd".
     */
    public String getTxtContentText() {
        StringBuilder sb = new StringBuilder();
        String text = null;
        Parcelable item = null;
        final Iterator<Parcelable> iter = iterator();
        while (iter.hasNext()) {
            item = iter.next();
            if (item instanceof NoteText) {
                text = ((NoteText) item).getText();
                if (!TextUtils.isEmpty(text)) {
                    sb.append(text).append("\n");
                }
            }
        }
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Uses the first non-blank line, trimmed, of the first text item that has one. Anything over
     * 30 characters becomes its first 28 plus "...", so 40 characters give a 31-character title.
     * With no usable text but at least one image it returns "[图片]".
     */
    public String createTitle() {
        String result = "";
        final Iterator<Parcelable> iter = iterator();
        Parcelable item = null;
        while (iter.hasNext()) {
            item = iter.next();
            if (item instanceof NoteText) {
                result = ((NoteText) item).getText().trim();
                String[] arr = result.split("\n");
                for (String str : arr) {
                    if (!"".equals(str.trim())) {
                        result = str.trim();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(result)) {
                    int lenth = result.length();
                    if (lenth > 30) {
                        result = result.substring(0, 28) + "...";
                    }
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(result) && !getNoteImages().isEmpty()) {
            result += "[图片]";
        }
        return result;
    }

    /**
     * Returns a new list of the image items in display order; placeholders for unusable codes were
     * never items, so they are absent.
     */
    public List<NoteImage> getNoteImages() {
        List<NoteImage> list = new ArrayList<NoteImage>();
        final Iterator<Parcelable> iter = iterator();
        Parcelable item = null;
        while (iter.hasNext()) {
            item = iter.next();
            if (item instanceof NoteImage) {
                list.add((NoteImage) item);
            }
        }
        return list;
    }

    /**
     * Hands out the internal list itself, which the next setContentText clears and refills.
     */
    public List<NoteImage> getAllNoteImages() {
        return list_all_note_image;
    }

    // 更新图片数据库
    public void updateNoteImgDb() {
        final Iterator<Parcelable> iter = iterator();
        Parcelable item = null;
        while (iter.hasNext()) {
            item = iter.next();
            // Saves only image items, in list order; placeholders held in list_all_note_image are
            // not saved.
            if (item instanceof NoteImage) {
                NoteImage img = (NoteImage) item;
                sqliteNoteImgDao.saveNoteImage(img);
            }
        }
    }

    /**
     * Re-parses through a string round trip, which merges neighbouring text items, reloads every
     * image from NoteImageDao and drops images whose record is no longer usable.
     */
    public void updateItems() {
        setContentText(getContentText());
    }
}
