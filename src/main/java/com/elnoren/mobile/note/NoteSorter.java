/*
 * Keeps notebook sort values consistent for display. resortIfNeeded orders a mixed list with
 * NoteOrderComparator. When a notebook's sort is zero or repeats the previous value in its pinned
 * group, it renumbers the notebooks by position. persistBooks writes notebooks back through
 * NoteBookDao. The static getters read sort, top flag and update time from a NoteBook or a Note,
 * give fixed defaults for other objects, and feed the comparator.
 */
package com.elnoren.mobile.note;

import android.content.Context;
import android.os.Parcelable;

import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.note.db.NoteBookDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NoteSorter extends ContextHolder {
    /**
     * One stateless comparator shared by all instances.
     */
    private static Comparator<Object> comparator = new NoteOrderComparator();

    public NoteSorter(Context context) {
        super(context);
    }

    /**
     * Only NoteBook entries are written; other entries are not saved.
     */
    public void persistBooks(List<? extends Parcelable> list) {
        NoteBookDao noteBookDao = NoteBookDao.getInstance(context);
        for (Object o : list) {
            if (o instanceof NoteBook) {
                noteBookDao.updateNoteBook((NoteBook) o);
            } else if (o instanceof Note) {

            }
        }
    }

    /**
     * 获取该类互最小sort值大小
     *
     * @param parentId 当前父目录ID
     * @param isTop    置顶
     * @return 最小sort大小
     */
    public double getMinSort(String parentId, boolean isTop) {
        // 3 is also the result when the parent has no notebooks, or none in the chosen group has a
        // lower sort. Example: unpinned books with sorts 5 and 2.5 give 2.5; sorts 4 and 6 give 3.
        double minSort = 3;
        NoteBookDao noteBookDao = NoteBookDao.getInstance(context);
        List<NoteBook> mNoteBooks = noteBookDao.listNoteBooksByParent(parentId);
        if (mNoteBooks == null || mNoteBooks.isEmpty()) {
            return minSort;
        }

        for (NoteBook book : mNoteBooks) {
            if (isTop) {
                if (book.getTop() == 1) {
                    if (book.getSort() < minSort)
                        minSort = book.getSort();
                }
            } else {
                if (book.getTop() == 0) {
                    if (book.getSort() < minSort) {
                        minSort = book.getSort();
                    }
                }
            }
        }
        return minSort;
    }

    public boolean resortIfNeeded(List<? extends Parcelable> list) {

        // Last sort seen in each group, seeded with 1, so a first notebook with sort 1 also counts
        // as a repeat.
        double normal = 1, top = 1;
        boolean needResort = false;
        if (list != null) {
            Collections.sort(list, comparator);
            for (int i = 0; i < list.size(); i++) {
                Object object = list.get(i);
                // Notes are skipped. Objects that are neither notebook nor note read as sort 1 and
                // unpinned, so they are checked too.
                if (isNote(object) == 1) {
                    continue;
                }
                double sort = NoteSorter.getSort2(object);
                if (sort == 0) {
                    needResort = true;
                    break;
                }
                double last = getTop2(object) == 1 ? top : normal;
                // Values within 1e-12 count as equal, e.g. two pinned books both at 2.0 force a
                // resort.
                if (nearlyEqual(last, sort)) {
                    needResort = true;
                    break;
                }
                if (getTop2(object) == 1) {
                    top = sort;
                } else {
                    normal = sort;
                }
            }
        }

        if (needResort) {
            // Reached only with a non-null list, since needResort stays false when list is null.
            reassignSort(list);
            return true;
        }

        return false;
    }

    /**
     * Positions count every entry, notes included, so after sorting [book, book, note] the books
     * get 2 and 3 and the note keeps its value.
     */
    private void reassignSort(List<? extends Parcelable> list) {
        Collections.sort(list, comparator);
        for (int i = 0; i < list.size(); i++) {
            Object object = list.get(i);
            if (object instanceof NoteBook) {
                ((NoteBook) object).setSort(i + 2);
            } else if (object instanceof Note) {

            }
        }
    }

    /**
     * Objects of other types read as 1, while getTop2 and getUpdateTime2 give 0 for them.
     */
    public static double getSort2(Object object) {
        if (object instanceof NoteBook) {
            return ((NoteBook) object).getSort();
        } else if (object instanceof Note) {
            return ((Note) object).getSort();
        } else {
            return 1;
        }
    }

    /**
     * Objects of other types are ignored.
     */
    public static void setSort2(Object object, double sort) {
        if (object instanceof NoteBook) {
            ((NoteBook) object).setSort(sort);
        } else if (object instanceof Note) {
            ((Note) object).setSort(sort);
        }
    }

    /**
     * 1 only for a Note that is not also a NoteBook.
     */
    static int isNote(Object object) {
        return !(object instanceof NoteBook) && object instanceof Note ? 1 : 0;
    }

    static int getTop2(Object object) {
        if (object instanceof NoteBook) {
            return ((NoteBook) object).getTop();
        } else if (object instanceof Note) {
            return ((Note) object).getTop();
        } else {
            return 0;
        }
    }

    static long getUpdateTime2(Object object) {
        if (object instanceof NoteBook) {
            return ((NoteBook) object).getUpdateTime();
        } else if (object instanceof Note) {
            return ((Note) object).getUpdateTime();
        } else {
            return 0;
        }
    }

    private static boolean nearlyEqual(double a, double b) {
        double diff = Math.abs(b - a);
        // Math.pow(10, -12.0) is 1e-12.
        return diff < Math.pow(10, -12.0);
    }
}
