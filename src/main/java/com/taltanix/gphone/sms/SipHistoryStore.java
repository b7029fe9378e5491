/*
 * Keeps a lazily created, single shared list of SIP history events, stored as XML in a file in the
 * app's data directory and read and written with Simple XML's Persister. The constructor creates
 * the serializer and an empty list, then prepares the file, then loads it. A missing file is
 * therefore created and filled with the empty list before the first read. getHistoryEvents returns
 * whatever the last successful load produced.
 */
package com.taltanix.gphone.sms;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.fenvavia.ngn.NgnApplication;
import org.fenvavia.ngn.model.NgnHistoryEvent;
import org.fenvavia.ngn.model.NgnHistoryList;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * @function 类描述：本地历史记录数据定义类
 */

public class SipHistoryStore {
    private static SipHistoryStore instance;
    private String tag = SipHistoryStore.class.getName();

    private NgnHistoryList history;
    private File historyFile;
    private boolean loading;
    private String filePath = null;
    private final Serializer serializer;

    public SipHistoryStore() {
        serializer = new Persister();
        history = new NgnHistoryList();
        initHistoryFile();
        loadHistory();
    }
    public static SipHistoryStore getInstance(){
        if(instance == null){
            instance = new SipHistoryStore();
        }
        return  instance;
    }

    public List<NgnHistoryEvent> getHistoryEvents(){
       return   history.getList().getList();
    }

    private boolean initHistoryFile() {
        // Builds the path from the package name, for example /data/data/<package>/history.xml.
        String path = String.format("%s/%s",
                "/data/data/" + NgnApplication.getContext().getPackageName(),
                "history.xml");
        Log.i(tag,"filePath:"+path);
        historyFile = new File(path);

        boolean ret = true;
        if (!historyFile.exists()) {
            try {
                historyFile.createNewFile();
                ret = saveHistory();
            } catch (IOException e) {
                Log.e(tag, e.toString());
                // Clearing the file reference makes saveHistory refuse later writes with an
                // "Invalid arguments" log.
                historyFile = null;
                ret = false;
            }
        }
        return ret;
    }

    public boolean loadHistory() {
        // The loading flag stops re-entry: a call made while a load is running returns false
        // without reading.
        if (!loading) {
            loading = true;

            boolean ret = true;
            try {
                Log.d(tag, "Loading history");
                // On success, the list is replaced by the deserialized object. On failure, the
                // previous list, such as the empty one built in the constructor, stays in place.
                history = serializer.read(history.getClass(), historyFile);
                Log.d(tag, "History loaded");
            } catch (Exception e) {
                e.printStackTrace();
                ret = false;
            }

            loading = false;
            return ret;
        }

        return false;
    }

    private boolean saveHistory() {
        // Writes under the instance lock, so concurrent saves cannot interleave on the file.
        synchronized (this) {
            if (historyFile != null && serializer != null) {
                try {
                    serializer.write(history, historyFile);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                Log.e(tag, "Invalid arguments");
                return false;
            }
        }
    }
}
