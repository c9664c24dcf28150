/*
 * A picker dialog with three NumberPicker wheels side by side, filled from linked lists of
 * options. setSelectOptions fills the first wheel, then the second from the sublist under the
 * first wheel's value, then the third from the sublist under both. Moving an upper wheel refills
 * the wheels below it from index 0. After each move and each show, the listener receives the three
 * wheel values and the content view.
 */
package com.elnoren.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.elnoren.pickerview.model.PickerViewData;

import java.util.List;

/**
 * Up to three linked wheels: the second lists the options under the first wheel's choice and
 * the third those under the second's. The OnOptionsSelectListener is told the chosen indices
 * when the picker opens and each time a wheel settles.
 */
public class OptionsPicker<T> extends CustomViewPicker implements NumberPicker.OnValueChangeListener {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int options2, int options3, View v);
	}

	private final OnOptionsSelectListener selectListener;
	private final NumberPicker[] wheels = new NumberPicker[3];
	private List<T> options1;
	private List<List<T>> options2;
	private List<List<List<T>>> options3;

	public OptionsPicker(Context context, int headerLayoutRes, CustomViewListener customListener,
			OnOptionsSelectListener selectListener) {
		super(context, headerLayoutRes, customListener);
		this.selectListener = selectListener;
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < wheels.length; i++) {
			wheels[i] = new NumberPicker(context);
			wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			wheels[i].setWrapSelectorWheel(false);
			wheels[i].setOnValueChangedListener(this);
			row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		contentView.addView(row);
	}

	/**
	 * The options of the wheels; options2 and options3 may be null for fewer wheels.
	 */
	public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
		this.options1 = options1;
		this.options2 = options2;
		this.options3 = options3;
		setSelectOptions(0, 0, 0);
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		fill(0, options1, option1);
		// Wheel 0 is filled first so that its clamped value picks the sublist; e.g.
		// setSelectOptions(5, 0, 0) with three first options selects index 2 and fills wheel 1
		// from options2.get(2).
		fill(1, options2 == null ? null : at(options2, wheels[0].getValue()), option2);
		fill(2, options3 == null ? null : at(at(options3, wheels[0].getValue()), wheels[1].getValue()), option3);
	}

	@Override
	public void show() {
		super.show();
		notifySelection();
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker == wheels[0]) {
			// fill uses setValue, which does not call this listener, so refilling here does not
			// recurse; a move of wheel 2 is only reported.
			setSelectOptions(newVal, 0, 0);
		} else if (picker == wheels[1]) {
			setSelectOptions(wheels[0].getValue(), newVal, 0);
		}
		notifySelection();
	}

	private void notifySelection() {
		if (selectListener != null) {
			selectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), contentView);
		}
	}

	private void fill(int wheel, List<T> items, int selected) {
		NumberPicker picker = wheels[wheel];
		if (items == null || items.isEmpty()) {
			// A null list hides the wheel with GONE so the others share its width; an empty list,
			// or an empty first wheel, keeps its space with INVISIBLE. Either way the wheel reads
			// 0.
			picker.setVisibility(wheel == 0 || items != null ? View.INVISIBLE : View.GONE);
			picker.setDisplayedValues(null);
			picker.setMinValue(0);
			picker.setMaxValue(0);
			return;
		}
		String[] labels = new String[items.size()];
		for (int i = 0; i < labels.length; i++) {
			T item = items.get(i);
			// A null item that is not PickerViewData shows as "null".
			labels[i] = item instanceof PickerViewData ? ((PickerViewData) item).getPickerViewText() : String.valueOf(item);
		}
		// The old labels go first, as NumberPicker checks the labels it holds against each new range.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(labels.length - 1);
		picker.setDisplayedValues(labels);
		// Clamps the index, e.g. -1 gives 0 and 9 with four labels gives 3.
		picker.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
		picker.setVisibility(View.VISIBLE);
	}

	private static <E> E at(List<E> list, int index) {
		// Returns null for a null list or an index out of range, so a missing sublist under a
		// choice hides the wheel below.
		return list == null || index < 0 || index >= list.size() ? null : list.get(index);
	}
}
