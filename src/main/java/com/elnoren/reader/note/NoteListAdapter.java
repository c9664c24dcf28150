/*
 * Binds a list of note entries, each a map of named values, to list rows that show a page label,
 * an optional thumbnail, an optional count summary and up to four numbered tip lines. getView
 * inflates or reuses a row through its ViewHolder and reads the entry's map. It passes the entry's
 * "t_HIGH" list to extractTipTexts, and setTipTexts spreads the result over the four tip views.
 * buildNoteSummary turns the mark lists into one count line. Text colors follow the night-mode
 * flag, which setNightMode sets and each later bind reads.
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
import com.elnoren.reader.document.HighLightInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoteListAdapter extends BaseAdapter {

	/**
	 * Caches a row's child views once, when the row is inflated, so recycled rows skip the id
	 * lookups.
	 */
	public final class ViewHolder {
		public TextView pageInfo, noteTypes, tipText0, tipText1, tipText2, tipText3;
		public ImageView thumbnail;
	}

	/**
	 * A value of 1 selects night colors and any other value selects normal colors; a change shows
	 * only on rows bound after it.
	 */
	private int nightMode = 0;
	private Context context;
	/**
	 * Kept as the list passed in, so later changes by the caller appear when rows are bound again.
	 */
	private List<Map<String, Object>> noteItems;
	private LayoutInflater inflater;
	/**
	 * Loaded once from the "page_type" string array and indexed by each entry's pageType value.
	 */
	String[] pageTypeNames;

	public NoteListAdapter(Context context, List<Map<String, Object>> ListKeys) {
		this.context = context;
		noteItems = ListKeys;
		inflater = LayoutInflater.from(context);
		pageTypeNames = this.context.getResources().getStringArray(
				ResourceHelper.getResId(this.context, "array", "page_type"));
	}

	@Override
	public int getCount() {
		return noteItems.size();
	}

	@Override
	public Object getItem(int position) {
		return noteItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered, and its holder rides along in
		// the view tag for later reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			
				convertView = inflater.inflate(ResourceHelper.getResId(context,
						"layout", "book_note_list_item_txt"), null);
				holder.tipText0 = (TextView) convertView
						.findViewById(ResourceHelper.getResId(context, "id",
								"note_iv_tip_txt0"));
				holder.tipText1 = (TextView) convertView
						.findViewById(ResourceHelper.getResId(context, "id",
								"note_iv_tip_txt1"));
				holder.tipText2 = (TextView) convertView
						.findViewById(ResourceHelper.getResId(context, "id",
								"note_iv_tip_txt2"));
				holder.tipText3 = (TextView) convertView
						.findViewById(ResourceHelper.getResId(context, "id",
								"note_iv_tip_txt3"));

				holder.pageInfo = (TextView) convertView
						.findViewById(ResourceHelper.getResId(context, "id",
								"note_iv_pageinfo"));
				holder.noteTypes = (TextView) convertView
						.findViewById(ResourceHelper.getResId(context, "id",
								"note_iv_noteTypes"));
				holder.thumbnail = (ImageView) convertView
						.findViewById(ResourceHelper.getResId(context, "id",
								"note_tv_thumbnail"));

			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Values go through toString before parsing, so an Integer or a String both work; a
		// missing key throws a NullPointerException here.
		int pageType = Integer.parseInt(noteItems.get(position).get("pageType")
				.toString());

		int pageNum = Integer.parseInt(noteItems.get(position).get("pageNum")
				.toString());
		// pageType must be a valid index into pageTypeNames; for example, pageType 1 and pageNum 5
		// give pageTypeNames[1] + "第5页".
		String pageTypeName = pageTypeNames[pageType];
		holder.pageInfo.setText(pageTypeName + "第" + pageNum + "页");

			Map<String, Object> item = noteItems.get(position);
			Bitmap bitmap = (Bitmap) item.get("bitmap");
			// Both branches set visibility because a recycled row may still show the previous
			// entry's thumbnail.
			if (bitmap != null) {
				holder.thumbnail.setVisibility(View.VISIBLE);
				holder.thumbnail.setImageBitmap(bitmap);
			} else {
				holder.thumbnail.setVisibility(View.GONE);
			}

		// The "haszoomimg" and "txtNote" values are unboxed, so a missing key throws. When
		// "haszoomimg" is true, the summary is shown, and tips appear only if "txtNote" is true,
		// capped at three. When it is false, the summary is hidden and up to four tips appear.
		if ((Boolean) noteItems.get(position).get("haszoomimg")) {
			holder.noteTypes.setVisibility(View.VISIBLE);
			String t = buildNoteSummary(noteItems.get(position));
			holder.noteTypes.setText(t);

			if ((Boolean) noteItems.get(position).get("txtNote")) {

				List<HighLightInfo> highList = (List<HighLightInfo>) noteItems
						.get(position).get("t_HIGH");
				List<String> tipTextArray;
				tipTextArray = new ArrayList<String>();
				tipTextArray.clear();
				tipTextArray = extractTipTexts(highList); // 提取批注文本

				setTipTexts(holder, tipTextArray, true); // 显示批注文本

			} else {
				holder.tipText0.setVisibility(View.GONE);
				holder.tipText1.setVisibility(View.GONE);
				holder.tipText2.setVisibility(View.GONE);
				holder.tipText3.setVisibility(View.GONE);
			}
		} else {
			holder.noteTypes.setVisibility(View.GONE);

			List<HighLightInfo> highList = (List<HighLightInfo>) noteItems
					.get(position).get("t_HIGH");
			List<String> tipTextArray;
			tipTextArray = new ArrayList<String>();
			tipTextArray = extractTipTexts(highList); // 提取批注文本

			setTipTexts(holder, tipTextArray, false); // 显示批注文本
		}

		// Colors and the thumbnail background are set on every bind so a recycled row never keeps
		// the other mode's look.
		if (nightMode == 1) {
			int night_color_id = ResourceHelper
					.getResId(this.context, "color", "night_mode_text_color");
			int night_color = context.getResources().getColor(night_color_id);
			holder.tipText0.setTextColor(night_color);
			holder.pageInfo.setTextColor(night_color);
			holder.noteTypes.setTextColor(night_color);
			holder.tipText1.setTextColor(night_color);
			holder.tipText2.setTextColor(night_color);
			holder.tipText3.setTextColor(night_color);
			holder.thumbnail.setBackgroundResource(ResourceHelper.getResId(context,
					"drawable", "book_widget_cover_bg_night"));
		} else {
			int normal_color_id = ResourceHelper.getResId(this.context, "color",
					"read_set_text_color");
			int normal_color = context.getResources().getColor(normal_color_id);
			holder.tipText0.setTextColor(normal_color);
			holder.pageInfo.setTextColor(normal_color);
			holder.noteTypes.setTextColor(normal_color);
			holder.tipText1.setTextColor(normal_color);
			holder.tipText2.setTextColor(normal_color);
			holder.tipText3.setTextColor(normal_color);
			holder.thumbnail.setBackgroundResource(ResourceHelper.getResId(context,
					"drawable", "book_widget_cover_bg"));

		}
		return convertView;
	}

	public void setNightMode(int night) {
		this.nightMode = night;
	}

	/**
	 * Appends a label with a count for each non-empty list, in the order lines, free lines,
	 * highlights, links, notes; null and empty lists are skipped. For example, 2 lines and 1 note
	 * give "直线（2）  批注（1）", and an entry with no marks gives "".
	 */
	private String buildNoteSummary(Map<String, Object> noteItem) {
		List<?> lines = (List<?>) noteItem.get("lines");
		List<?> lines1 = (List<?>) noteItem.get("liberalLs");
		List<?> highLights = (List<?>) noteItem.get("highLts");
		List<?> notes = (List<?>) noteItem.get("notes");
		List<?> links = (List<?>) noteItem.get("links");

		String s = "";
		if (lines != null && lines.size() > 0) {
			s += String.format("直线（%d）  ", lines.size());
		}
		if (lines1 != null && lines1.size() > 0) {
			s += String.format("自由线（%d）  ", lines1.size());
		}
		if (highLights != null && highLights.size() > 0) {
			s += String.format("高亮线（%d）  ", highLights.size());
		}
		if (links != null && links.size() > 0) {
			s += String.format("超链接（%d）", links.size());
		}
		if (notes != null && notes.size() > 0) {
			s += String.format("批注（%d）", notes.size());
		}
		return s;
	}

	/**
	 * Fills the four tip views in order and hides the rest, so every view's visibility is set for
	 * a recycled row. With txtNote true at most three tips show; with false up to four. Entries
	 * beyond that are ignored: five entries with false show the first four.
	 */
	private void setTipTexts(ViewHolder vh, List<String> tipArray,
			boolean txtNote) {
		int count = tipArray.size();
		if (count >= 0)
		{
			if (txtNote == true) {	
				switch (count) {
				case 0:
					vh.tipText0.setVisibility(View.GONE);
					vh.tipText1.setVisibility(View.GONE);
					vh.tipText2.setVisibility(View.GONE);
					vh.tipText3.setVisibility(View.GONE);
					break;
				case 1:
					vh.tipText0.setVisibility(View.VISIBLE);
					vh.tipText0.setText(tipArray.get(0));
					vh.tipText1.setVisibility(View.GONE);
					vh.tipText2.setVisibility(View.GONE);
					vh.tipText3.setVisibility(View.GONE);
					break;
				case 2:
					vh.tipText0.setVisibility(View.VISIBLE);
					vh.tipText0.setText(tipArray.get(0));
					vh.tipText1.setVisibility(View.VISIBLE);
					vh.tipText1.setText(tipArray.get(1));

					vh.tipText2.setVisibility(View.GONE);
					vh.tipText3.setVisibility(View.GONE);
					break;
				default:
					vh.tipText0.setVisibility(View.VISIBLE);
					vh.tipText0.setText(tipArray.get(0));
					vh.tipText1.setVisibility(View.VISIBLE);
					vh.tipText1.setText(tipArray.get(1));
					vh.tipText2.setVisibility(View.VISIBLE);
					vh.tipText2.setText(tipArray.get(2));

					vh.tipText3.setVisibility(View.GONE);

					break;
				}
			}

			else {

				switch (count) {
				case 0:
					vh.tipText0.setVisibility(View.GONE);
					vh.tipText1.setVisibility(View.GONE);
					vh.tipText2.setVisibility(View.GONE);
					vh.tipText3.setVisibility(View.GONE);
					break;
				case 1:
					vh.tipText0.setVisibility(View.VISIBLE);
					vh.tipText0.setText(tipArray.get(0));
					vh.tipText1.setVisibility(View.GONE);
					vh.tipText2.setVisibility(View.GONE);
					vh.tipText3.setVisibility(View.GONE);
					break;
				case 2:
					vh.tipText0.setVisibility(View.VISIBLE);
					vh.tipText0.setText(tipArray.get(0));
					vh.tipText1.setVisibility(View.VISIBLE);
					vh.tipText1.setText(tipArray.get(1));

					vh.tipText2.setVisibility(View.GONE);
					vh.tipText3.setVisibility(View.GONE);
					break;
				case 3:
					vh.tipText0.setVisibility(View.VISIBLE);
					vh.tipText0.setText(tipArray.get(0));
					vh.tipText1.setVisibility(View.VISIBLE);
					vh.tipText1.setText(tipArray.get(1));
					vh.tipText2.setVisibility(View.VISIBLE);
					vh.tipText2.setText(tipArray.get(2));

					vh.tipText3.setVisibility(View.GONE);
					break;

				default:

					vh.tipText0.setVisibility(View.VISIBLE);
					vh.tipText0.setText(tipArray.get(0));
					vh.tipText1.setVisibility(View.VISIBLE);
					vh.tipText1.setText(tipArray.get(1));
					vh.tipText2.setVisibility(View.VISIBLE);
					vh.tipText2.setText(tipArray.get(2));
					vh.tipText3.setVisibility(View.VISIBLE);
					vh.tipText3.setText(tipArray.get(3));

					break;
				}
			}
		}

	}

	/**
	 * Keeps only entries whose noteType is 1 or 2. Each kept tip is prefixed with its 1-based
	 * position in the full list, so numbers can skip: entries of type 0, type 1 with text "a" and
	 * type 2 with text "b" give "2.a" and "3.b". An empty list gives an empty result.
	 */
	private List<String> extractTipTexts(List<HighLightInfo> lstInfos) {
		List<String> tipArray;
		tipArray = new ArrayList<String>();
		tipArray.clear();
		// 遍历批注
		int ntip = lstInfos.size();
		for (int ti = 0; ti < ntip; ti++) {
			HighLightInfo info = lstInfos.get(ti);
			if (info.noteType == 1 || info.noteType == 2) { // “有边框批注”或“无边框批注”
				int n = ti + 1;
				String s = n + "." + info.tipText; // 第几项
				tipArray.add(s);
			}
		}
		return tipArray;
	}
}
