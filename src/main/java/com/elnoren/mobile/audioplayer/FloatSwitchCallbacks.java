/*
 * A tap on the floating switch hides the switch and opens the full player view, so the two are not
 * shown together.
 */
package com.elnoren.mobile.audioplayer;

class FloatSwitchCallbacks implements FloatSwitchView.SwitchClickListener {

    final AudioPlayer player;

    FloatSwitchCallbacks(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onSwitchClicked() {
        player.switchView.hideView();
        if (player.controller != null) {
            player.controller.showPlayer();
        }
    }
}
