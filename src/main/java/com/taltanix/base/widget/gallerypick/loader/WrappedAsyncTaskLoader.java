/*
 * Caches the last delivered result of an AsyncTaskLoader, so a restarted loader hands it back at
 * once instead of loading again; stopping cancels a running load and resetting drops the cache.
 */
package com.taltanix.base.widget.gallerypick.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

public abstract class WrappedAsyncTaskLoader<D> extends AsyncTaskLoader<D> {
    private D result;

    public WrappedAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D data) {
        // After a reset nothing is cached or delivered.
        if (isReset()) return;
        result = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        if (result != null) deliverResult(result);
        else if (takeContentChanged() || result == null) forceLoad();
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        result = null;
    }
}
