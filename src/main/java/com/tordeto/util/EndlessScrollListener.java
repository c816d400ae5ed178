/*
 * Scroll listener that asks the hosting SelfActivity for more rows when the user nears the end of
 * the list. After asking, it waits until the list grows before it asks again.
 */
package com.tordeto.util;

import android.content.Context;
import android.widget.AbsListView;

import com.tordeto.loveletter.SelfActivity;

public class EndlessScrollListener implements AbsListView.OnScrollListener {

    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private Context context = null;

    /**
     * The context is later cast to SelfActivity, so it must be one.
     */
    public EndlessScrollListener(Context context) {
        this.context = context;
    }

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
                currentPage++;
            }
        }
        // Asks for more when the items below the visible window number at most visibleThreshold.
        // For example, total 20, visible 10 and first 6 give 10 <= 11, so it calls
        // updateListAsScrolled(20) and waits for the list to grow.
        if (!loading
                && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

            ((SelfActivity) context).updateListAsScrolled(previousTotal);
            loading = true;
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
