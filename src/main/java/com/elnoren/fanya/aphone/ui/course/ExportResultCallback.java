/*
 * Forwards each code reported to it to saveChapterData on the fragment reached through the export
 * click listener that created it.
 */
package com.elnoren.fanya.aphone.ui.course;

class ExportResultCallback implements OnCodeInputListener {
    final ExportClickListener parent;

    ExportResultCallback(ExportClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCodeInput(String code) {
        parent.fragment.saveChapterData(code);
    }
}
