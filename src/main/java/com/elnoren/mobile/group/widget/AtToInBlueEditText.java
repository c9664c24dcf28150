/*
 * Keeps mentions in an EditText coloured and removes them as whole units. A list of AtToInfo
 * entries records each mention's display name. After highlightAtNames runs, each entry also holds
 * the start→end ranges where its name occurs in the text. The deletion helpers read those ranges
 * together with cursorPosition, textPosition, deleteOffset and the pending/skip flags, so they can
 * cut out a whole range instead of single characters. applyAtHighlight instead recolours whatever
 * RegexUtils.findMentions reports, and both highlight paths rebuild the text as a SpannableString
 * and then restore the caret from cursorPosition, so cursorPosition must be set before they run.
 */
package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.widget.EditText;

import com.elnoren.mobile.group.AtToInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.util.RegexUtils;

import java.util.ArrayList;
import java.util.List;

public class AtToInBlueEditText extends EditText {
    /**
     * Set once any mention has been coloured; only applyAtHighlight can clear it, and while it is
     * true the highlight passes call setText.
     */
    boolean hasAtNames;
    /**
     * True when the last applyAtHighlight call found mentions; it lets the next call that finds
     * none push span-free text once before setText stops being called.
     */
    private boolean hasSpans;

    private final String atSymbol = "@";
    private ArrayList<AtToInfo> remindList;
    private boolean skipNextDelete;
    private boolean pendingDelete;

    private int unusedCount;
    private boolean editState;
    private int textPosition;
    private boolean notEditing = true;
    /**
     * Caret offset restored after each rebuild; the delete helpers move it to where the removed
     * text began.
     */
    int cursorPosition;

    private OnClearCallback callbackListener;

    /**
     * Read as the count of characters just deleted, ending at the caret; zero or a negative value
     * means there is nothing to collapse, and -1 marks a deletion this class made itself.
     */
    private int deleteOffset = 0;

    public AtToInBlueEditText(Context context) {
        this(context, null);
    }

    public AtToInBlueEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AtToInBlueEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        remindList = new ArrayList<>();
        // Goes through the overridden addTextChangedListener below, which adds this watcher once
        // when it is passed itself.
        addTextChangedListener(textWatcher);
    }

    /**
     * Field initialisers run after super() but before any constructor body, so this is already set
     * when initialize registers it, even though it is declared later.
     */
    private TextWatcher textWatcher = new AtToInBlueWatcher(this);

    void applyAtHighlight(CharSequence s) {
        // The result is read as a map from each mention's start offset to its end offset.
        SparseIntArray atSet = RegexUtils.findMentions(s);
        SpannableString ss = new SpannableString(s);
        // Strips colour spans carried over from the previous pass, so text that is no longer a
        // mention loses its colour.
        for (ForegroundColorSpan oldSpan : ss.getSpans(0, ss.length(), ForegroundColorSpan.class)) {
            ss.removeSpan(oldSpan);
        }
        if (atSet != null && atSet.size() > 0) {
            hasAtNames = true;
            hasSpans = true;
            for (int i = 0; i < atSet.size(); i++) {
                int start = atSet.keyAt(i);
                int end = atSet.get(start);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099FF")), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Example: mentions on one call, then none on the next: hasAtNames becomes true from
            // hasSpans and setText pushes the uncoloured text once; on a third call with none,
            // both flags are false and setText is skipped.
            hasAtNames = hasSpans;
            hasSpans = false;
        }
        if (hasAtNames) {
            setText(ss);
        }
        // Runs even when setText was skipped, so the caret is put back on every call.
        setCursorPosition(s.toString());
    }

    /**
     * setSelection throws when cursorPosition lies outside the current text, for example after the
     * text shrank; the caret then falls back to the end of s, whose only use here is its length.
     */
    final void setCursorPosition(String s) {
        try {
            setSelection(cursorPosition);
        } catch (Exception e) {
            setSelection(s.length());
            e.printStackTrace();
        }
    }

    private void highlightAtNames(Editable s) {
        if (remindList == null || remindList.isEmpty()) {
            return;
        }
        SpannableString ss = new SpannableString(s);
        for (AtToInfo info : remindList) {
            int start = 0;
            int index;
            SparseIntArray positions = new SparseIntArray();
            // Example: name "@Ann" in "@Ann hi @Ann" gives positions {0→4, 8→12}; the search
            // resumes at the match index plus the name length.
            while (start < s.length()) {
                index = s.toString().indexOf(info.getDisplayName(), start);
                if (index < 0) {
                    break;
                }
                hasAtNames = true;
                int end = index + info.getDisplayName().length();
                start = index + info.getDisplayName().length() - 1 + 1;
                positions.put(index, end);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099FF")), index, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Replaces this entry's ranges with the ones found in the current text; an entry whose
            // name no longer appears gets an empty map.
            info.setStartAndEndPosition(positions);
        }

        if (hasAtNames) {
            setText(ss);
            deleteOffset = 0;
        }
        try {
            setSelection(cursorPosition);
        } catch (Exception e) {
            e.printStackTrace();
            setSelection(s.length());
        }
    }

    private void onTextDeleted(Editable s) {
        // Takes the reset branch when a deletion is flagged to be skipped, when no characters were
        // counted, or when nothing is tracked.
        if (skipNextDelete || deleteOffset <= 0 || remindList == null || remindList.isEmpty()) {
            deleteOffset = 0;
        } else {
            deleteAtName(s);
        }

        // skipNextDelete covers a single deletion and is cleared after it.
        if (skipNextDelete) {
            skipNextDelete = false;
        }
    }

    private void deleteAtName(Editable s) {
        cursorPosition = getSelectionStart();
        // Rewinds from the caret by deleteOffset to find where the deleted run starts; that point
        // must fall strictly inside a recorded range.
        int selectionStart = getSelectionStart() - deleteOffset;
        for (AtToInfo atToInfo : remindList) {
            SparseIntArray positions = atToInfo.getStartAndEndPosition();
            for (int i = 0; i < positions.size(); i++) {
                // Example: range {3→8}, caret 7 and deleteOffset 2 give selectionStart 5, which is
                // inside, so [5,7) is deleted and the caret is set to 5.
                if (selectionStart > positions.keyAt(i) && selectionStart < positions.valueAt(i)) {
                    cursorPosition = selectionStart;
                    int end = selectionStart + deleteOffset;
                    // Set to -1 before deleting because Editable.delete notifies text watchers; a
                    // re-entrant onTextDeleted then sees a non-positive offset and only resets it.
                    deleteOffset = -1;
                    try {
                        s.delete(selectionStart, end);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Leaves only the inner loop; later entries are still checked against the same
                    // selectionStart.
                    break;
                }
            }
        }
    }

    private void deleteSpanAtCursor(Editable s) {
        // textPosition is incremented in place below, so after this call it stays one past its old
        // value.
        cursorPosition = textPosition;
        if (remindList == null || remindList.isEmpty()) {
            return;
        }
        textPosition = textPosition + 1;
        for (int i = 0; i < remindList.size(); i++) {
            SparseIntArray positions = remindList.get(i).getStartAndEndPosition();
            for (int index = 0; index < positions.size(); index++) {
                int start = positions.keyAt(index);
                int end = positions.valueAt(index);
                // With textPosition already incremented, this matches an old position in [start,
                // end). Example: range {3→8} and textPosition 5 (now 6) match, so [3,7) is
                // deleted, leaving the character at offset 7, and the caret moves to 3.
                if (textPosition > start && textPosition <= end) {
                    pendingDelete = false;
                    // An entry with a single range is dropped from the list; otherwise only the
                    // matched range is forgotten.
                    if (positions.size() == 1) {
                        remindList.remove(i);
                    } else {
                        positions.removeAt(index);
                    }
                    try {
                        Log.d("MyEditText", " delete ^^^^^  start=" + start + " end=" + end);
                        cursorPosition = start;
                        s.delete(start, end - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    private void deleteTrailingSpan(Editable s) {
        if (!pendingDelete || remindList == null || remindList.isEmpty()) {
            pendingDelete = false;
            return;
        }
        // Treats the entries' display names as laid end to end from offset 0 and looks for the one
        // covering textPosition.
        int tempStart = 0;
        for (int i = 0; i < remindList.size(); i++) {
            AtToInfo atToInfo = remindList.get(i);
            int length = atToInfo.getDisplayName().length();
            tempStart = tempStart + length;
            // Example: name lengths 4 and 5 with textPosition 6 give running totals 4 and 9; the
            // second entry matches, tempStart becomes 4, and [4,8) is deleted.
            if (textPosition + 1 <= tempStart) {
                pendingDelete = false;
                tempStart = tempStart - length;
                remindList.remove(i);
                try {
                    Log.d("MyEditText", " delete ^^^^^  start=" + tempStart + " end" + (tempStart + length - 1));
                    s.delete(tempStart, tempStart + length - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        // pendingDelete is cleared on every path out of this method.
        pendingDelete = false;
    }

    public String getAtToNameJsonString() {
        // Returns an empty string rather than JSON when nothing is tracked.
        if (remindList == null || remindList.isEmpty()) {
            return "";
        }
        return JsonParser.getInstance().toJson(remindList);
    }

    public String getAtToNamesStr() {
        StringBuilder builder = new StringBuilder();
        for (AtToInfo model : remindList) {
            // Display names are concatenated with no separator.
            builder.append(model.getDisplayName());
        }
        return builder.toString();
    }

    public String getReplyContent() {
        return getText().toString();
    }

    public void removeRemindAt(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        remindList.remove(index);
    }

    public void clearRemind() {
        remindList.clear();
    }

    public List<AtToInfo> getRemindList() {
        // Returns the live list, so changes made by callers affect highlighting and deletion.
        return remindList;
    }

    public void setCallbackListener(OnClearCallback callbackListener) {
        this.callbackListener = callbackListener;
    }

    public void setIsEditState(boolean state) {
        editState = state;
        // notEditing is kept the opposite of editState.
        notEditing = !state;
    }
    
    public static interface OnClearCallback {
        public void onClear();
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Another watcher is added before textWatcher is re-added, so this class's watcher stays
        // after every watcher added through this method; passing textWatcher itself just adds it.
        if (watcher != textWatcher) {
            super.removeTextChangedListener(textWatcher);
            super.addTextChangedListener(watcher);
        }
        super.addTextChangedListener(textWatcher);
    }
}
