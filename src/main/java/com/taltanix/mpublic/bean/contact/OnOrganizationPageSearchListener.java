package com.taltanix.mpublic.bean.contact;

/**
 * Counts the pages of a paged tree search still running; each page task reports its end through
 * onFinishSearch, which counts down and acts once the count reaches zero.
 */
public abstract class OnOrganizationPageSearchListener {
    private int totalPage;

    /**
     * Set this before the first page task starts, or an early finish counts down from 0.
     */
    public synchronized void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public synchronized int getTotalPage() {
        return totalPage;
    }

    /**
     * This is locked so that page tasks finishing together lose no decrement.
     */
    public synchronized void pageCountDown() {
        totalPage--;
    }

    public abstract void onFinishSearch();
}
