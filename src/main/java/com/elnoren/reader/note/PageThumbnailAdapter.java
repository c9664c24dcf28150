/*
 * Feeds a list view with one row per page. Each item is a map holding the page number, a page type
 * code, an optional thumbnail bitmap and lists of the page's annotations. getView reuses rows
 * through a view holder and colors them for night or day mode. It then prefixes the page number
 * with a Chinese page-type label and summarizes how many annotations of each kind the page has.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;

import java.util.List;
import java.util.Map;

public class PageThumbnailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String, Object>> items;

    /**
     * These list fields are scratch space overwritten by every getView call; they carry nothing
     * between rows.
     */
    private List<Map<String, Object>> lines;
    private List<Map<String, Object>> freeLines;

    private List<Map<String, Object>> highlights;

    private List<Map<String, Object>> notes;
    private List<Map<String, Object>> links;
    private Context context;
    /**
     * A value of 1 selects night colors; any other value selects day colors.
     */
    private int nightMode = 0;

    private int layoutRes;

    public PageThumbnailAdapter(Context context, List<Map<String, Object>> data, int layout) {
        this.context = context;
        this.items = data;
        this.inflater = LayoutInflater.from(context);
        layoutRes = layout;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Always 0, so item ids do not tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbnailViewHolder holder;
        // New rows are inflated from the constructor's layout and cache their views in a holder;
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ThumbnailViewHolder();
            convertView = inflater.inflate(layoutRes, null);
            holder.thumbnail = (ImageView) convertView.findViewById(ResourceHelper.getResId(context, "id", "note_iv_thumbnail"));
            holder.pageNum = (TextView) convertView.findViewById(ResourceHelper.getResId(context, "id", "note_tv_pageNum"));
            holder.noteTypes = (TextView) convertView.findViewById(ResourceHelper.getResId(context, "id", "note_tv_noteTypes"));

            convertView.setTag(holder);
        } else {
            holder = (ThumbnailViewHolder) convertView.getTag();
        }

        if (nightMode == 1){
            int color = context.getResources().getColor(ResourceHelper.getResId(context, "color", "night_mode_text_color"));
            holder.pageNum.setTextColor(color);
            holder.noteTypes.setTextColor(color);

            holder.thumbnail.setBackgroundResource(ResourceHelper.getResId(context, "drawable", "book_widget_cover_bg_night"));
        } else {
            int color = context.getResources().getColor(ResourceHelper.getResId(context, "color", "read_set_text_color"));
            holder.pageNum.setTextColor(color);
            holder.noteTypes.setTextColor(color);

            holder.thumbnail.setBackgroundResource(ResourceHelper.getResId(context, "drawable", "book_widget_cover_bg"));
        }

        // pageNum is cast to String and pageType is unboxed from Integer, so every item needs a
        // non-null Integer pageType or this throws a NullPointerException.
        String pageNum = (String) items.get(position).get("pageNum");
        String pageType = "";
        // Codes 1 to 9 map to labels and other codes give an empty prefix. For example, pageType 6
        // with pageNum "12" yields "正文页第12页：".
        switch ((Integer)items.get(position).get("pageType")){
            case 1:
                pageType = "封面页";
                break;
            case 2:
                pageType = "书名页";
                break;
            case 3:
                pageType = "版权页";
                break;
            case 4:
                pageType = "前言页";
                break;
            case 5:
                pageType = "目录页";
                break;
            case 6:
                pageType = "正文页";
                break;
            case 7:
                pageType = "插页";
                break;
            case 8:
                pageType = "附录页";
                break;
            case 9:
                pageType = "封底页";
                break;
            default:
                break;
        }
        // The page label is set only when pageNum is present.
        if (pageNum != null) {
            holder.pageNum.setText(pageType +"第" + pageNum + "页：");
        }

        Map<String, Object> itemMap = items.get(position);

        lines = (List<Map<String, Object>>) itemMap.get("lines");
        freeLines = (List<Map<String, Object>>) itemMap.get("liberalLs");
        highlights = (List<Map<String, Object>>) itemMap.get("highLts");
        notes = (List<Map<String, Object>>) itemMap.get("notes");
        links = (List<Map<String, Object>>) itemMap.get("links");
        Bitmap thumbnailBitmap = (Bitmap) itemMap.get("bitmap");

        // Rows without a bitmap hide the thumbnail, so it takes no space.
        if (thumbnailBitmap != null) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setImageBitmap(thumbnailBitmap);
        } else {
            holder.thumbnail.setVisibility(View.GONE);
        }

        // A kind is listed only when its list exists and is not empty, in the order lines, free
        // lines, highlights, links, notes. For example, 2 lines and 1 note give "直线（2）  批注（1）",
        // and a page with none gets an empty summary.
        String noteTypes = "";
        if (lines != null && lines.size() > 0) {
            noteTypes += String.format("直线（%d）  ", lines.size());
        }
        if (freeLines != null && freeLines.size() > 0) {
            noteTypes += String.format("自由线（%d）  ", freeLines.size());
        }
        if (highlights != null && highlights.size() > 0) {
            noteTypes += String.format("高亮线（%d）  ", highlights.size());
        }
        if (links != null && links.size() > 0) {
            noteTypes += String.format("超链接（%d）", links.size());
        }
        if (notes != null && notes.size() > 0) {
            noteTypes += String.format("批注（%d）", notes.size());
        }
        holder.noteTypes.setText(noteTypes);

        return convertView;
    }

    public final class ThumbnailViewHolder {

        public ImageView thumbnail;

        public TextView pageNum;

        public TextView noteTypes;
    }

    /**
     * Existing rows are not refreshed; the new mode applies when rows are next bound.
     */
    public void setNightMode(int mode){
        nightMode = mode;
    }
}
