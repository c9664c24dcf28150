/*
 * Receives API responses for StudentClassFragment and posts each one, with its success flag, to
 * the fragment's Handler as a StudentResponseRunnable, so it is handled on that Handler's thread
 * rather than the caller's.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

class StudentClassCallback implements FanyaApi.OnResponseListener
{
  StudentClassCallback(StudentClassFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onResponse(JSONObject paramJSONObject, boolean paramBoolean) {
    this.owner.handler.post(new StudentResponseRunnable(this, paramJSONObject, paramBoolean));
  }

  final StudentClassFragment owner;
}
