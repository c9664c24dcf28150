/*
 * Listener for the invite popup. Submitting passes the entered text and the owner's members to
 * submitInvite. Dismissing destroys the owner's loader with id 65519.
 */
package com.elnoren.mobile.fanya.ui;

class LoaderCallbackAdapter implements InviteJoinPopup.Listener {
    final ClassMemberInviteFragment owner;

    LoaderCallbackAdapter(ClassMemberInviteFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSubmit(String s) {
        owner.submitInvite(s, owner.members);
    }

    @Override
    public void onDismissed() {
        owner.loaderManager.destroyLoader(65519);
    }
}
