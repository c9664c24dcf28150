package com.elnoren.mobile.editor.html;

import com.elnoren.mobile.editor.bean.EditorDataInfo;
import com.elnoren.mobile.editor.bean.EditorDataInfoList;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;

import java.util.List;

/**
 * Loads the card whose id matches the fragment's cardId into the editor and re-enables sending.
 * The data must be an EditorDataInfoList, or the cast throws; an empty list loads no card.
 */
class CardDataTask implements Runnable {
    
    final HtmlEditorFragment.TitleLoaderCallbacks callback;
    final TData data; 
    
    CardDataTask(HtmlEditorFragment.TitleLoaderCallbacks callback, TData data) {
        this.callback = callback;
        this.data = data;
    }
    
    @Override
    public void run() {
        EditorDataInfoList list = (EditorDataInfoList) data.getData();
        if (list.isEmpty()) {
            return;
        }
        List<EditorDataInfo.CardList> cards = list.get(0).getCard().getData();
        if (cards != null && !cards.isEmpty()) {
            for (EditorDataInfo.CardList card : cards) {
                // If no card matches, the loading dialog stays open and sending stays disabled.
                if (StringUtils3.isEqual(callback.fragment.cardId, card.getId())) {
                    callback.fragment.editorBridge.setContent(card.getDescription());
                    callback.fragment.webClient.hideLoading();
                    callback.fragment.setSubmitEnabled(true);
                }
            }
        }
    }
    
}
