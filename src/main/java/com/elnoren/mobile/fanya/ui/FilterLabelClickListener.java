/*
 * Handles taps on one label's option grid. It flips the tapped option's checked flag on the bean
 * and clears the others when the label's type is 2. It then pushes the bean's options back into
 * the grid adapter to redraw.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.fanya.FilterLabelBean;

class FilterLabelClickListener implements AdapterView.OnItemClickListener {
    final FilterLabelAdapter adapter;
    final FilterLabelBean bean;
    final FilterItemAdapter gridAdapter;

    FilterLabelClickListener(FilterLabelAdapter adapter, FilterLabelBean bean, FilterItemAdapter gridAdapter) {
        this.adapter = adapter;
        this.bean = bean;
        this.gridAdapter = gridAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping an already checked option unchecks it, so a type 2 label can end with nothing
        // selected.
        bean.getFilterList().get(position).setChecked(!bean.getFilterList().get(position).isChecked());
        // single-choice label: uncheck every other item
        if (bean.getType() == 2) {
            for (int i = 0; i < bean.getFilterList().size(); i++) {
                if (i == position) {
                    continue;
                }
                bean.getFilterList().get(i).setChecked(false);
            }
        }
        gridAdapter.updateItems(bean.isFold(), bean.getFilterList());
    }
}
