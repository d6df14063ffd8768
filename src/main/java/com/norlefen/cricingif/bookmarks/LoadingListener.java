package com.norlefen.cricingif.bookmarks;

/**
 * Callback for reporting the loading state of pages.
 */
public interface LoadingListener {

    /**
     * Method to set whether page is loading or not
     *
     * @param loading - boolean representing page is currently loading or not
     */
    void setLoading(boolean loading);

    /**
     * Method to set whether page is loaded at a particular index
     *
     * @param pageIndex - id of the page
     * @param loaded    - boolean representing whether page loaded or not
     */
    void setPageLoaded(int pageIndex, boolean loaded);

    /**
     * Method to set whether page is failed at a particular index
     *
     * @param pageIndex - id of the page
     * @param failed    - boolean representing whether page failed or not
     */
    void setPageFailed(int pageIndex, boolean failed);
}
