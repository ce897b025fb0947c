package source.code.watch.film.detail.atcontents.fragment.comments;

import source.code.watch.film.detail.atcontents.activity.PLBeans;

/**
 * One row of a comment list: viewType -1 is the top spacer, 0 a section header, 1 a comment.
 * Used by the article and the gallery comment lists alike.
 */
public class CommentRecyclerBeans extends PLBeans {
    private int viewType = 1;

    public CommentRecyclerBeans(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }
}
