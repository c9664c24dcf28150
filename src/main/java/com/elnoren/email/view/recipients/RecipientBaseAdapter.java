package com.elnoren.email.view.recipients;

import android.widget.BaseAdapter;

import com.elnoren.email.bean.Recipient;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of recipients to pick from; getSelectedList gives the ones picked.
 */
public abstract class RecipientBaseAdapter extends BaseAdapter {

    /** The picked recipients (an ArrayList, so it can be put in an Intent). */
    public ArrayList<Recipient> getSelectedList() {
        ArrayList<Recipient> selected = new ArrayList<Recipient>();
        for (int i = 0; i < getCount(); i++) {
            Object item = getItem(i);
            if (item instanceof Recipient && ((Recipient) item).isSelect() && !selected.contains(item)) {
                selected.add((Recipient) item);
            }
        }
        return selected;
    }

    protected static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
