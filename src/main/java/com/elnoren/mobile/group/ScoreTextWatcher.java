/*
 * Keeps the popup's score field inside the owner's range while the user types. It rewrites blank
 * or zero-led text and replaces out-of-range values with the nearest bound, showing a warning
 * message.
 */
package com.elnoren.mobile.group;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.gartetor.util.StringUtils3;

class ScoreTextWatcher implements TextWatcher {
	final ScorePopup owner;

	ScoreTextWatcher(ScorePopup scorePopup) {
		this.owner = scorePopup;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		String scoreStr = s.toString();
		
		// Blank text becomes '0', and that new text re-enters this watcher.
		if(StringUtils3.isBlank(scoreStr)){
			owner.scoreEditText.setText("0");
			return;
		}
		// Leading zeros are dropped by writing back the parsed value, so '07' becomes '7'.
		boolean override = scoreStr.startsWith("0") && scoreStr.length()>1;
		
		if(scoreStr.equalsIgnoreCase("-")||scoreStr.equalsIgnoreCase("+")){
			return;
		}
		
		int sc = Integer.parseInt(scoreStr);
		
		owner.messageView.setVisibility(View.GONE);
		
		if(sc>owner.maxScore){
			owner.scoreEditText.setText("" + owner.maxScore);
			// The nested pass triggered by setText hides the message, so it has to be shown here,
			// after that pass.
			owner.messageView.setText("满分是" + owner.maxScore + "分哦");
			owner.messageView.setVisibility(View.VISIBLE);
		}else if(sc<owner.minScore){
			owner.scoreEditText.setText("" + owner.minScore);
			owner.messageView.setText("分数不能再少了");
			owner.messageView.setVisibility(View.VISIBLE);
		}
		
		if(override){
			owner.scoreEditText.setText("" + sc);
		}
		
		Editable etext = owner.scoreEditText.getText();
		Selection.setSelection(etext, etext.length());
	}

	public void afterTextChanged(Editable s) {
	}
}
