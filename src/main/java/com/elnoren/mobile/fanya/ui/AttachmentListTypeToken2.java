/*
 * Captures the generic type List<Attachment> in a TypeToken subclass, so the fragment's JSON
 * parsing can give Gson the full element type.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AttachmentListTypeToken2 extends TypeToken<List<Attachment>> {

    final PersonalMissionFragment fragment;

    AttachmentListTypeToken2(PersonalMissionFragment fragment){
        this.fragment = fragment;
    }
}
