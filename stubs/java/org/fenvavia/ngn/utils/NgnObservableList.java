package org.fenvavia.ngn.utils;

/* Stand-in for the NGN engine (SIP and media stack, not served): a list that tells its observers
   when an item is added. */

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class NgnObservableList<T> extends Observable {
    private final List<T> mList;

    public NgnObservableList(List<T> list) {
        mList = list;
    }

    public List<T> getList() {
        return mList;
    }

    public void add(T item) {
        synchronized (mList) {
            mList.add(item);
        }
        setChanged();
        notifyObservers(item);
    }

    public List<T> filter(NgnPredicate<T> predicate) {
        List<T> result = new ArrayList<>();
        synchronized (mList) {
            for (T item : mList) {
                if (predicate.apply(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
