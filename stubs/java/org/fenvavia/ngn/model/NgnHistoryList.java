package org.fenvavia.ngn.model;

/* Stand-in for the NGN engine (SIP and media stack, not served): the saved history, Simple-XML
   root. */

import java.util.ArrayList;
import java.util.List;

import org.fenvavia.ngn.utils.NgnObservableList;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "history")
public class NgnHistoryList {
    @ElementList(name = "events", required = false)
    private List<NgnHistoryEvent> mEvents = new ArrayList<>();
    private NgnObservableList<NgnHistoryEvent> mList;

    public NgnObservableList<NgnHistoryEvent> getList() {
        if (mList == null) {
            mList = new NgnObservableList<>(mEvents);
        }
        return mList;
    }
}
