/*
 * Opens FileUploadFormActivity directly with an audio item and the audio upload type. It sets a
 * title of spaces only and presses start. The test expects the prompt to enter a title as the
 * latest toast, the form to stay open, and no audio upload record in UploadRecordDao.
 */
package com.elnoren.mobile.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elnoren.bookshelf.imports.AudioItem;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.upload.dao.UploadRecordDao;
import com.elnoren.upload.entity.UploadFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The upload form's rule: it starts nothing until the file has a title. */
@RunWith(RobolectricTestRunner.class)
public class UploadRulesTest {

    @Test
    public void aBlankTitleStartsNoUpload() {
        // The item's path and title only seed the form; the title is then overwritten below.
        AudioItem audio = new AudioItem();
        audio.setUrl("/sdcard/Lecture.mp3");
        audio.setTitle("Lecture.mp3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileUploadFormActivity.class)
                .putExtra("type", UploadFileInfo.audioType).putExtra("audio", audio);
        Activity form = Robolectric.buildActivity(FileUploadFormActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.editFileTitle)).setText("   ");
        form.findViewById(R.id.btnStartUpload).performClick();

        assertEquals(form.getString(R.string.please_input_audio_title), ShadowToast.getTextOfLatestToast());
        // The form stays open so that the user can type a title.
        assertFalse(form.isFinishing());
        // No record of the audio type was written, so no upload was queued.
        assertTrue(UploadRecordDao.getInstance(form).getUploadsByType(UploadFileInfo.audioType).isEmpty());
    }
}
