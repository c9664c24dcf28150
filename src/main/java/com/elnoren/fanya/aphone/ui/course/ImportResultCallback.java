/*
 * Passes each code reported to it straight to importChapterData on the fragment held by the import
 * click listener that created it.
 */
package com.elnoren.fanya.aphone.ui.course;

class ImportResultCallback implements OnCodeInputListener {
    final ImportClickListener clickListener;

    ImportResultCallback(ImportClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCodeInput(String code) {
        clickListener.fragment.importChapterData(code);
    }
}
