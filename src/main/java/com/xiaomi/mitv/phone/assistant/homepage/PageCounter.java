/*
 * Tracks a page number starting at 1 for paged loading, plus a saved page that restorePage returns
 * to. Increment and decrement also save the new page, but resetPage does not, so calling
 * restorePage after resetPage undoes the reset.
 */
package com.xiaomi.mitv.phone.assistant.homepage;

public class PageCounter {

    private int minPage = 1;
    private int currentPage = 1;
    private int savedPage = minPage;

    public synchronized void decrementPage() {
        currentPage -= 1;
        savedPage = currentPage;
    }

    public int getPageCount() {
        // With minPage 1, currentPage 3 gives 3 pages.
        return currentPage - minPage + 1;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public synchronized void incrementPage() {
        currentPage += 1;
        savedPage = currentPage;
    }

    public boolean isFirstPage() {
        return currentPage == minPage;
    }

    public void resetPage() {
        currentPage = minPage;
    }

    public void restorePage() {
        // Before any increment or decrement, savedPage is minPage, so this returns to the first page.
        currentPage = savedPage;
    }


}
