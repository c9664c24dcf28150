/*
 * Keeps a list of mentioned users alongside the edited text. It colors every occurrence of each
 * user's display name, and removes mention text when an edit lands inside a recorded name.
 * highlightNames rescans the text and stores each entry's start-to-end ranges in its
 * SparseIntArray. deleteSpannedName and trackDeletion read those ranges to decide what to cut,
 * while removeTrailingName works from the name lengths. setSelectedAtToData and setAtToData raise
 * skipTextChange, so the next handleTextChanged pass only zeroes pendingDeleteLength and lowers
 * the flag. selectionPosition carries the wanted cursor to the setSelection call at the end of
 * highlightNames.
 */
package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.widget.EditText;

import com.elnoren.mobile.group.AtToInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class AtEditText extends EditText {
	boolean pendingDelete;
	/**
	 * Characters handleTextChanged should cut from just before the cursor; 0 means nothing is
	 * pending, and deleteSpannedName sets -1 once it has cut.
	 */
	int pendingDeleteLength = 0;
	/**
	 * Index of the single character that setSelectedAtToData swaps for the chosen names.
	 */
	int replaceStart;
	private TextWatcher textWatcher = new AtEditTextWatcher(this);
	boolean atEnabled = true;
	int cursorPosition;
	private ArrayList<AtToInfo> atToList;

	boolean spanApplied;
	private final String atSymbol = "@";
	private boolean skipTextChange;
	private int selectionPosition;
	AtCallback callback;

	public AtEditText(Context context) {
		this(context, null);
	}

	public AtEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		atToList = new ArrayList<AtToInfo>();
		addTextChangedListener(textWatcher);
	}

	void highlightNames(Editable s) {
		if (atToList == null || atToList.isEmpty()) {
			return;
		}

		SpannableString ss = new SpannableString(s);
		for (AtToInfo atToInfo : atToList) {
			int nameIndex = 0;
			SparseIntArray startAndEndPosition = new SparseIntArray();

			while (nameIndex < s.length()) {
				int index = s.toString().indexOf(atToInfo.getDisplayName(),
						nameIndex);
				if (index < 0) {
					break;
				}
				nameIndex = index + atToInfo.getDisplayName().length() - 1 + 1;
				spanApplied = true;
				int end = index + atToInfo.getDisplayName().length();
				startAndEndPosition.put(index, end);
				ss.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF0066CC")),
						index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			atToInfo.setStartAndEndPosition(startAndEndPosition);
		}
		// Once any match has set spanApplied, the colored copy replaces the text and any pending
		// cut is dropped.
		if (spanApplied) {
			setText(ss);
			pendingDeleteLength = 0;
		}

		// setSelection throws IndexOutOfBoundsException for a position past the text end, so the
		// cursor falls back to the end.
		try {
			setSelection(selectionPosition);
		} catch (Exception e) {
			e.printStackTrace();
			setSelection(s.length());
		}
	}

	/**
	 * skipTextChange covers exactly one call: it blocks deleteSpannedName and is then cleared.
	 */
	final void handleTextChanged(Editable s) {
		if (!skipTextChange) {
			if (pendingDeleteLength > 0 && atToList != null
					&& !atToList.isEmpty()) {
				deleteSpannedName(s);
			} else {
				pendingDeleteLength = 0;
			}
		} else {
			pendingDeleteLength = 0;
		}

		if (skipTextChange) {
			skipTextChange = false;
		}
	}

	/**
	 * Example: with range 3 to 7, cursor 9 and pendingDeleteLength 4, cursor becomes 5. Since 3 <
	 * 5 < 7, indices 5 to 8 are deleted and the cursor target is 5. The break leaves only the
	 * range loop, so later entries are still checked with the same cursor.
	 */
	private void deleteSpannedName(Editable s) {
		selectionPosition = getSelectionStart();
		int cursor = getSelectionStart() - pendingDeleteLength;
		for (AtToInfo atToInfo : atToList) {
			SparseIntArray startAndEndPosition = atToInfo
					.getStartAndEndPosition();
			for (int j = 0; j < startAndEndPosition.size(); j++) {
				if (cursor > startAndEndPosition.keyAt(j)
						&& cursor < startAndEndPosition.valueAt(j)) {
					selectionPosition = cursor;
					int start = cursor;
					int end = pendingDeleteLength + cursor;
					pendingDeleteLength = -1;
					try {
						s.delete(start, end);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}

	/**
	 * Advances cursorPosition by one and removes the first range where start < cursorPosition <=
	 * end, dropping the whole entry when that was its only range. Example: with range 3 to 7,
	 * cursorPosition 6 becomes 7 and matches. delete(3, 6) then removes indices 3 to 5 and moves
	 * the cursor target to 3.
	 */
	final void trackDeletion(Editable editable) {
		selectionPosition = cursorPosition;
		if (atToList != null && !atToList.isEmpty()) {
			cursorPosition++;
			for (int i = 0; i < atToList.size(); i++) {
				SparseIntArray startAndEndPosition = atToList.get(i)
						.getStartAndEndPosition();
				for (int j = 0; j < startAndEndPosition.size(); j++) {
					int start = startAndEndPosition.keyAt(j);
					int end = startAndEndPosition.valueAt(j);
					if (cursorPosition > start && cursorPosition <= end) {
						pendingDelete = false;
						if (startAndEndPosition.size() == 1) {
							atToList.remove(i);
						} else {
							startAndEndPosition.removeAt(j);
						}
						try {
							Log.d("MyEditText", " delete ^^^^^  start=" + start
									+ " end=" + end);
							selectionPosition = start;
							editable.delete(start, end - 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
		}
	}

	private void removeTrailingName(Editable editable) {
		if (pendingDelete && atToList != null && !atToList.isEmpty()) {
			int start = 0;
			for (int i = 0; i < atToList.size(); i++) {
				int length = atToList.get(i).getDisplayName().length();
				start += length;
				if (cursorPosition + 1 <= start) {
					pendingDelete = false;
					start -= length;
					int end = start + length;
					atToList.remove(i);
					try {
						Log.d("MyEditText", " delete ^^^^^  start=" + start
								+ " end" + (end - 1));
						editable.delete(start, end - 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
		pendingDelete = false;
	}

	public void setSelectedAtToData(ArrayList<AtToInfo> atToData) {
		skipTextChange = true;
		StringBuilder sb = new StringBuilder(getText());

		StringBuilder newNamesSb = new StringBuilder();
		for (AtToInfo atToInfo : atToData) {
			boolean needReplaceAt = false;
			for (AtToInfo at : atToList) {
				if (StringUtils3.isEqual(atToInfo.getUid(), at.getUid())) {
					needReplaceAt = true;
				}
			}
			if (!needReplaceAt) {
				atToList.add(atToInfo);
			}
			newNamesSb.append(atToInfo.getDisplayName());
		}
		sb.replace(replaceStart, replaceStart + 1, newNamesSb.toString());
		selectionPosition = replaceStart + newNamesSb.length();
		setText(sb.toString());
	}

	/**
	 * Replaces the list without touching the text; ranges are not recomputed here.
	 */
	public void setAtToData(List<AtToInfo> atToData) {
		skipTextChange = true;
		atToList.clear();
		atToList.addAll(atToData);
	}

	/**
	 * Returns an empty string, not JSON, when no one is mentioned.
	 */
	public String getAtToNameJsonString() {
		if (atToList != null && !atToList.isEmpty()) {
			return JsonParser.getInstance().toJson(atToList);
		}
		return "";
	}

	public String getAtToNamesStr() {
		StringBuilder sb = new StringBuilder();
		for (AtToInfo atToInfo : atToList) {
			sb.append(atToInfo.getDisplayName());
		}
		return sb.toString();
	}

	public String getReplyContent() {
		return this.getText().toString();
	}

	public void addAtToInfo(AtToInfo atToInfo) {
		atToList.add(atToInfo);
	}

	public void removeAtToInfoAt(int position){
		atToList.remove(position);
	}

	public void clearAtToInfos(){
		atToList.clear();
	}

	/**
	 * Returns the live list, so changes the caller makes alter what this view tracks.
	 */
	public List<AtToInfo> getRemindList() {
		return atToList;
	}

	public void setCallbackListener(AtCallback listener) {
		this.callback = listener;
	}

	private boolean editState; // 是否为编辑状态
	/**
	 * After this call atEnabled is always the opposite of editState.
	 */
	public void setIsEditState(boolean editState) {
		this.editState = editState;
		this.atEnabled = !editState;
	}

	public interface AtCallback {
		void onAtChanged();
	}
}
