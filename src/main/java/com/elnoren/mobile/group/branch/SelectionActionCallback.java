/*
 * Maps the forward choice popup onto the fragment: the resource choice opens the resource picker,
 * the topic choice returns the selection, and cancel empties the selection.
 */
package com.elnoren.mobile.group.branch;

class SelectionActionCallback implements ForwardSelectPopup.ForwardSelectListener {
    final GroupSelectorFragment fragment;

    SelectionActionCallback(GroupSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceSelected() {
        fragment.openSelectedGroup();
    }

    @Override
    public void onTopicSelected() {
        fragment.returnSelection();
    }

    @Override
    public void onCancel() {
        // Clears the selection without refreshing the list or the confirm button.
        fragment.selectedGroups.clear();
    }
}
