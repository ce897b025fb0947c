/*
 * Forwards clicks on the comment page's back view and right-hand layout to the hosting Detail
 * activity. The constructor needs the fragment to be a Comment attached to a Detail activity, and
 * clicks only work once setView has been given the inflated view.
 */
package source.code.watch.film.detail.atcontents.fragment.comments;

import android.support.v4.app.Fragment;
import android.view.View;

import source.code.watch.film.R;
import source.code.watch.film.detail.atcontents.activity.Detail;

public class Incident {
    private Detail detail = null;
    private Comment comment = null;
    private View view_back = null;
    private View view = null;
    private View layout_right = null;

    public Incident(Fragment fragment) {
        comment = (Comment) fragment;
        detail = (Detail) comment.getActivity();
    }

    public void setView(View view) {
        this.view = view;
        init();
        init2();
    }

    private void init() {
        view_back = view.findViewById(R.id.view_back);
        layout_right = view.findViewById(R.id.layout_right);
    }

    private void init2() {
        view_back.setOnClickListener(new Click());
        layout_right.setOnClickListener(new Click());
    }

    /**
     * Stateless listener that dispatches by view id: the back view calls goBack, and the right
     * layout calls setPlLayoutAdapter with an empty string.
     */
    private class Click implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.view_back:
                    detail.goBack();
                    break;
                case R.id.layout_right:
                    detail.setPlLayoutAdapter(
                            "");
                    break;
                default:
                    break;
            }
        }

    }

}
