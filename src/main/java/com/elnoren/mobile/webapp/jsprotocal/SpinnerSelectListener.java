/*
 * Reacts to a choice in the title popup. It records the chosen index in the owner's menu, updates
 * the title, closes the popup and resets the title arrow. It then sends the matching child's
 * option back to the page under the owner's client name.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import java.util.List;

class SpinnerSelectListener implements SpinnerPopupWindow.SpinnerListener {
    final List children;
    final CustomTopButtonClient owner;

    SpinnerSelectListener(CustomTopButtonClient owner, List children) {
        this.owner = owner;
        this.children = children;
    }

    @Override
    public void onItemSelected(int index, String item) {
        owner.spinnerMenu.setActiveIndex(index);
        // The popup index is used directly as an index into children, the list the popup titles
        // were built from.
        SpinnerMenu.SpinnerChild spinChild = (SpinnerMenu.SpinnerChild) children.get(index);
        owner.popup.dismiss();
        owner.showMenuTitle(item);
        owner.fragment.setTitleArrow(0);
        owner.triggerJs(owner.clientName, spinChild.getOption());
    }

    @Override
    public void onClickOutside() {
        owner.fragment.setTitleArrow(0);
        owner.popup.dismiss();
    }
}
