/*
 * Loads a list of DynamicDataInfo through DynamicDataLoader2. When the result code is 1, it saves
 * every image of every attached note to NoteImageDao, then returns the result as loaded.
 */
package com.elnoren.mobile.note;

import android.content.Context;
import android.os.Bundle;

import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.note.db.NoteImageDao;
import com.gartetor.to.TDataDynamicList;
import com.gartetor.to.TDynamicList;

import java.util.List;

public class DynamicDataListLoader extends DynamicDataLoader2 {

    private NoteImageDao noteCache;

    @Override
    public Object loadInBackground() {
        // Routes the loader's background work through loadData so the image caching below is
        // applied.
        return loadData();
    }

    public DynamicDataListLoader(Context context, Bundle bundle) {
        super(context, bundle, DynamicDataInfo.class, false);
        noteCache = NoteImageDao.getInstance(context);
    }

    @Override
    public TDataDynamicList<DynamicDataInfo> loadData() {
        TDataDynamicList<DynamicDataInfo> rt =  super.loadData();
        // Other result codes skip caching; items without a note, or notes without images, are
        // passed over.
        if(rt.getResult() == 1){
            TDynamicList<DynamicDataInfo> data = rt.getData();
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
