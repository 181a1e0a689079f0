/*
 * Runs one deferred action on an ArticleView, chosen by the code given at construction. The
 * actions are a refresh; changing the visibility of one of three page views when it is not the
 * current page; running scheduled work; or scrolling to one end and dismissing any open popup.
 */
package app.attach;

import org.telegram.ui.PopupView;

public final class DeferredAction implements Runnable {

    public final int action;

    public final ArticleView articleView;

    public DeferredAction(ArticleView articleView, int i3) {
        action = i3;
        this.articleView = articleView;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ArticleView articleView = this.articleView;
                articleView.refresh();
                return;
            case 1:
                ArticleView articleView2 = this.articleView;
                // currentPage is checked when the action runs, so a page that has become current
                // again is left unchanged.
                if (articleView2.currentPage != 0) {
                    articleView2.firstPageView.setVisibility(8);
                    return;
                }
                return;
            case 2:
                ArticleView articleView3 = this.articleView;
                if (articleView3.currentPage != 1) {
                    articleView3.secondPageView.setVisibility(8);
                    return;
                }
                return;
            case 3:
                ArticleView articleView4 = this.articleView;
                if (articleView4.currentPage != 2) {
                    articleView4.thirdPageView.setVisibility(8);
                    return;
                }
                return;
            case 4:
                ArticleView.runScheduled(this.articleView);
                return;
            case 5:
                ArticleView articleView5 = this.articleView;
                // Code 5 scrolls toward the far end with true and dismisses the popup with false;
                // any unlisted code scrolls to the start with false and dismisses with true. The
                // popup field is cleared so a later run does not dismiss it again.
                articleView5.scrollTo(2147483646, 0, true);
                PopupView popup = articleView5.popup;
                if (popup != null) {
                    popup.dismiss(false);
                    articleView5.popup = null;
                    return;
                }
                return;
            default:
                ArticleView articleView6 = this.articleView;
                articleView6.scrollTo(0, 0, false);
                PopupView popup2 = articleView6.popup;
                if (popup2 != null) {
                    popup2.dismiss(true);
                    articleView6.popup = null;
                    return;
                }
                return;
        }
    }
}
