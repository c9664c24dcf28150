package com.elnoren.pickerview.model;

/**
 * An item that gives the text a picker wheel shows for it.
 */
public interface PickerViewData {
	String getPickerViewText();
}
