/*
 * Holds the four proxy form views: the enable checkbox, the address and port inputs, and the OK
 * button. Each is found by id once in the constructor and returned by a getter to
 * ProxyHelperFragment. The fields are only assigned in the constructor, so each getter returns the
 * same view for the holder's whole life.
 */
package com.elnoren.mobile.devtools;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elnoren.mobile.wenhuatongchuan.R;

public class ProxyViewHolder {

    private CheckBox proxyEnabledBox;
    private EditText addressInput;
    private EditText portInput;
    private Button okButton;

    public ProxyViewHolder(View contentView) {
        proxyEnabledBox = (CheckBox) contentView.findViewById(R.id.cb_checked);
        addressInput = (EditText) contentView.findViewById(R.id.et_address);
        portInput = (EditText) contentView.findViewById(R.id.et_port);
        okButton = (Button) contentView.findViewById(R.id.btn_ok);
    }

    public CheckBox getProxyEnabledBox() {
        return proxyEnabledBox;
    }

    public EditText getAddressInput() {
        return addressInput;
    }

    public EditText getPortInput() {
        return portInput;
    }

    public Button getOkButton() {
        return okButton;
    }

}
