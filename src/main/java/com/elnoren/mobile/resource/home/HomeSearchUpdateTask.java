/*
 * Rebuilds the fragment's search-result lists from two result lists: the first fills
 * bookFolderResults and the second noteFilterResults. The shown items are capped at five in total,
 * taken from the first list before the second. Each run clears all six derived lists and refills
 * them, so earlier results never pile up. Afterwards it marks note searching as finished, redraws
 * the adapter and updates the empty state.
 */
package com.elnoren.mobile.resource.home;

import java.util.List;

class HomeSearchUpdateTask implements Runnable {

    final NoteSearchTask owner;

    HomeSearchUpdateTask(NoteSearchTask task, List list, List list1) {
        owner = task;
        firstItems = list;
        secondItems = list1;
    }

    @Override
    public void run() {
        owner.fragment.bookResults.clear();
        owner.fragment.noteResults.clear();
        owner.fragment.groupItems.clear();
        owner.fragment.noteItems.clear();

        owner.fragment.bookFolderResults.clear();
        owner.fragment.noteFilterResults.clear();

        owner.fragment.bookFolderResults.addAll(firstItems);
        owner.fragment.noteFilterResults.addAll(secondItems);

        // Any result at all adds the note separator to groupItems; more than five in total also
        // adds the "more" separator to noteItems.
        if (owner.fragment.noteFilterResults.size() + owner.fragment.bookFolderResults.size() > 0) {
            owner.fragment.groupItems.add(owner.fragment.noteSeparator);
        }
        if (owner.fragment.noteFilterResults.size() + owner.fragment.bookFolderResults.size() > 5) {
            owner.fragment.noteItems.add(owner.fragment.moreNoteSeparator);
        }
        // Example: 3 first-list and 4 second-list items give bookResults of 3 and noteResults of
        // the first 2, five in all; 6 first-list items show only the first five and no notes.
        if (owner.fragment.bookFolderResults.size() > 5) {
            owner.fragment.bookResults.addAll(owner.fragment.bookFolderResults.subList(0, 5));
        } else {
            owner.fragment.bookResults.addAll(owner.fragment.bookFolderResults);
            if (!owner.fragment.noteFilterResults.isEmpty() && owner.fragment.noteFilterResults.size() > 5 - owner.fragment.bookFolderResults.size()) {
                owner.fragment.noteResults.addAll(owner.fragment.noteFilterResults.subList(0, 5 - owner.fragment.bookFolderResults.size()));
            } else {
                owner.fragment.noteResults.addAll(owner.fragment.noteFilterResults);
            }
        }
        owner.fragment.searchingNotes = false;
        owner.fragment.adapter.notifyDataSetChanged();
        owner.fragment.updateEmptyState();
    }

    final List firstItems;
    final List secondItems;
}
