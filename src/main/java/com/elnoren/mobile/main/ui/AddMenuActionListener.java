/*
 * Base class with empty bodies for every add-menu action. A menu's listener overrides only the
 * actions it offers, and the others do nothing when called.
 */
package com.elnoren.mobile.main.ui;

/**
 * The actions of an add menu; a listener overrides those its menu offers.
 */
public class AddMenuActionListener {

    public void onScanSelected() {
    }

    public void onInvitationSelected() {
    }

    public void onAddResourceClick() {
    }

    public void onScanClick() {
    }

    public void onCreateFolderClick() {
    }

    public void onEditClick() {
    }

    public void onImportClick() {
    }

    public void onAddWebsiteClick() {
    }

    public void onAddNoteClick() {
    }

    public void onAddGroupClick() {
    }

    public void onSortClick() {
    }

    public void onSetTopClick() {
    }

    public void onBatchManageClick() {
    }

    public void onSearchClick() {
    }
}
