package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.app.BaseFragment;

/**
 * The note editor's settings page, opened from its "more" menu. The editor never shows that
 * menu (CreateNoteFragment.showMoreMenu has no caller), so the page holds nothing of its own.
 */
public class NoteSettingsFragment extends BaseFragment {
}
