package org.fenvavia.ngn.services;

/* Stand-in for the NGN engine (SIP and media stack, not served): the history service; events are
   kept in an observable list and saved as Simple-XML to history.xml in the app's data folder. */

import android.util.Log;

import java.io.File;

import org.fenvavia.ngn.NgnApplication;
import org.fenvavia.ngn.model.NgnHistoryEvent;
import org.fenvavia.ngn.model.NgnHistoryList;
import org.fenvavia.ngn.utils.NgnObservableList;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class NgnHistoryService {
    private static final String TAG = NgnHistoryService.class.getName();
    private final Serializer mSerializer = new Persister();
    private NgnHistoryList mHistory = new NgnHistoryList();

    private File historyFile() {
        return new File("/data/data/" + NgnApplication.getContext().getPackageName(), "history.xml");
    }

    public boolean load() {
        File file = historyFile();
        if (!file.exists()) {
            return true;
        }
        try {
            NgnHistoryList history = mSerializer.read(NgnHistoryList.class, file);
            mHistory.getList().getList().clear();
            mHistory.getList().getList().addAll(history.getList().getList());
            return true;
        } catch (Exception e) {
            Log.e(TAG, "load history", e);
            return false;
        }
    }

    private boolean save() {
        try {
            mSerializer.write(mHistory, historyFile());
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save history: " + e);
            return false;
        }
    }

    public NgnObservableList<NgnHistoryEvent> getObservableEvents() {
        return mHistory.getList();
    }

    public void addEvent(NgnHistoryEvent event) {
        mHistory.getList().add(event);
        save();
    }
}
