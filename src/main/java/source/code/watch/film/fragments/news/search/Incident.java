/*
 * Wires the back view on the search screen so that a click, routed through Click by view id,
 * finishes the activity.
 */
package source.code.watch.film.fragments.news.search;

import android.app.Activity;
import android.view.View;

import source.code.watch.film.R;

public class Incident {

    public Incident(Activity activity) {
        newsSearch = (NewsSearch) activity;
        init();
        init2();
    }

    private NewsSearch newsSearch = null;
    private View view_back = null;

    private void init() {
        view_back = (View) newsSearch.findViewById(R.id.view_back);
    }

    private void init2() {
        // A single Click instance handles the view, and only view_back is matched in its switch.
        view_back.setOnClickListener(new Click());
    }

    public void back() {
        newsSearch.finish();
    }

    private class Click implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.view_back:
                    back();
                    break;
            }
        }
    }
}
