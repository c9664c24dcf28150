/*
 * Supplies recipient suggestions for the address fields, showing a name and an email on each row
 * and filtering entries by prefix.
 */
package com.elnoren.email.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Recipient;
import com.elnoren.email.view.recipients.FilterableArrayAdapter;

class RecipientAdapter extends FilterableArrayAdapter<Recipient> {

    final EditEmailActivity activity;

    RecipientAdapter(EditEmailActivity activity, Context context, int resource, Recipient[] objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        View currentView = convertView;
        // A row is inflated only when no recycled view is passed in. A recycled row is filled
        // again in place.
        if (currentView == null) {
            LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            currentView = l.inflate(R.layout.name_address_layout, parent, false);
        }
        // A null item leaves the row's text as it was, which for a recycled row is the previous
        // recipient's.
        if (getCount() > 0) {
            Recipient c = getItem(position);
            if (c != null) {
                ((TextView) currentView.findViewById(R.id.name)).setText(c.getName());
                ((TextView) currentView.findViewById(R.id.email)).setText(c.getEmail());
            }
        }
        return currentView;
    }

    @Override
    protected boolean matchesConstraint(Recipient c, String constraint) {
        constraint = constraint.toLowerCase();
        return !TextUtils.isEmpty(c.getName()) ? c.getName().toLowerCase().startsWith(constraint) || c.getEmail().toLowerCase().startsWith(constraint) : c.getEmail().toLowerCase().startsWith(constraint);
    }
}
