/*
 * Loads recent forward history entries for notebook targets and turns each entry's stored JSON
 * into its Group or NoteBook object when that object is not already set. The list from
 * ForwardHistoryManager is returned as it is, including a null result.
 */
package com.elnoren.mobile.note.util;

import android.content.Context;

import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.db.ForwardHistoryManager;
import com.gartetor.common.JsonParser;

import java.util.List;

public class ForwardHistoryLoader {
    public static List<ForwardHistory> loadRecentForwards(Context context) {
        ForwardHistoryManager forwardHistoryManager = new ForwardHistoryManager();
        // Asks for entries of type 2, the value that fillForwardTarget treats as a notebook
        // target, with 20 as the count argument.
        List<ForwardHistory> datas = forwardHistoryManager.getHistoriesByTypes(context, new int[]{2}, 20);
        if (datas != null) {
            for (ForwardHistory forwardHistory : datas) {
                fillForwardTarget(forwardHistory);
            }
        }
        return datas;
    }

    private static void fillForwardTarget(ForwardHistory forwardHistory) {
        final int TYPE_GROUP = 1;
        final int TYPE_NOTE_BOOK = 2;
        int targetType = forwardHistory.getTargetType();
        // Only types 1 and 2 are parsed; any other type is left untouched.
        if (targetType == TYPE_GROUP) {
            if (forwardHistory.getGroup() == null) {
                Group group = JsonParser.getInstance().fromJson(forwardHistory.getJson(), Group.class);
                forwardHistory.setGroup(group);
            }
        } else if (targetType == TYPE_NOTE_BOOK) {
            if (forwardHistory.getNoteBook() == null) {
                NoteBook noteBook = JsonParser.getInstance().fromJson(forwardHistory.getJson(), NoteBook.class);
                forwardHistory.setNoteBook(noteBook);
            }
        }
    }
}
