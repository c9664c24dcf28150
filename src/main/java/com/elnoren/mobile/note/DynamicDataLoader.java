/*
 * Loads a list of DynamicDataInfo through DataListLoader. On result code 1, it stores each
 * NoteImage of each item's note in NoteImageDao and returns the result unchanged. It does the same
 * caching as DynamicDataListLoader but overrides loadInBackground directly and returns a
 * TDataList.
 */
package com.elnoren.mobile.note;

import android.content.Context;
import android.os.Bundle;

import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.note.db.NoteImageDao;
import com.gartetor.loader.DataListLoader;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;

import java.util.List;

public class DynamicDataLoader extends DataListLoader<DynamicDataInfo> {

    private NoteImageDao noteCache;

    public DynamicDataLoader(Context context, Bundle bundle) {
        super(context, bundle, DynamicDataInfo.class, false);
        noteCache = NoteImageDao.getInstance(context);
    }

    @Override
    public TDataList<DynamicDataInfo> loadInBackground() {
        // The parent performs the load; caching only adds a side effect and never alters rt.
        TDataList<DynamicDataInfo> rt =  super.loadInBackground();
        if(rt.getResult() == 1){
            TList<DynamicDataInfo> data = rt.getData();
            // Null lists, notes and image lists are skipped rather than treated as errors.
            if(data.getList()!=null){
                for(DynamicDataInfo item:data.getList()){
                    NoteInfo note = item.getNote();
                    if(note!=null){
                        List<NoteImage> imgs = note.getImgs();
                        if(imgs!=null){
                            for(NoteImage noteImage:imgs){
                                noteCache.saveNoteImage(noteImage);
                            }
                        }
                    }
                }
            }
        }
        return rt;
    }
}
