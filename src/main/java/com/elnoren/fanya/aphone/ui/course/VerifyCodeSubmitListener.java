/*
 * Checks the typed verify code and either shows a tip for empty input or submits it with the
 * captured item's id.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.fanya.common.model.Knowledge;
import com.gartetor.util.StringUtils3;

class VerifyCodeSubmitListener implements View.OnClickListener {
    final CourseDetailFragment owner;
    final Knowledge knowledge;

    VerifyCodeSubmitListener(CourseDetailFragment owner, Knowledge knowledge) {
        this.owner = owner;
        this.knowledge = knowledge;
    }

    @Override
    public void onClick(View v) {
        String code = owner.verifyCodeInput.getText().toString();
        // Empty input never reaches submitCheckCode; the tip view is made visible and given its
        // text.
        if (StringUtils3.isEmpty(code)) {
            owner.verifyTipText.setVisibility(View.VISIBLE);
            owner.verifyTipText.setText("请输入验证码");
        } else {
            owner.submitCheckCode(code, knowledge.id);
        }
    }
}
