/*
 * Manages the artwork of the comment page. It finds three views in the fragment's inflated layout,
 * then load() gives two of them mipmap backgrounds and colours the divider, while clear() detaches
 * and releases those drawables. setView must run before load, since load writes to the views it
 * finds.
 */
package source.code.watch.film.detail.tscontents.fragment.comments;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;

import source.code.watch.film.R;

public class Change {
    private Comment comment = null;
    private View view = null;
    private View view_icon_back = null;
    private View view_right = null;
    private View line = null;

    private Drawable view_icon_back_drawable = null;
    private Drawable view_right_drawable = null;

    public Change(Fragment fragment) {
        // The fragment passed in must be a Comment; its activity supplies the resources used in
        // load.
        comment = (Comment) fragment;
    }

    public void setView(View view) {
        this.view = view;
        init();
    }

    private void init() {
        view_icon_back = view.findViewById(R.id.view_icon_back);
        line = view.findViewById(R.id.line);
        view_right = view.findViewById(R.id.view_right);
    }

    private void clearAll() {
        // Each drawable is checked separately, so clearing before any load, or clearing twice,
        // does nothing.
        if (view_icon_back_drawable != null) {
            view_icon_back.setBackgroundDrawable(null);
            view_icon_back_drawable.setCallback(null);
            view_icon_back_drawable = null;
        }
        if (view_right_drawable != null) {
            view_right.setBackgroundDrawable(null);
            view_right_drawable.setCallback(null);
            view_right_drawable = null;
        }
    }

    public void load() {
        // Releasing first means a repeated load drops the previous drawables before new ones are
        // created.
        clearAll();
        view_icon_back_drawable = comment.getActivity().getResources().getDrawable(R.mipmap.detail_comment_back);
        view_right_drawable = comment.getActivity().getResources().getDrawable(R.mipmap.detail_comment_right);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        view_right.setBackgroundDrawable(view_right_drawable);
        line.setBackgroundColor(0xffb6b6b5);
    }

    public void clear() {
        clearAll();
    }
}
