/*
 * Wires the back view of the deep-read screen to finish the activity, and offers back() as a
 * public way to close it.
 */
package source.code.watch.film.fragments.news.deepread;

import android.app.Activity;
import android.view.View;

import source.code.watch.film.R;

public class Incident {

    private NewsDeepRead newsDeepRead = null;

    private View view_back = null;

    public Incident(Activity activity) {
        newsDeepRead = (NewsDeepRead) activity;

        init();
        init2();
    }

    private void init() {
        view_back = newsDeepRead.findViewById(R.id.view_back);
    }

    private void init2() {
        view_back.setOnClickListener(new Click());
    }

    public void back() {
        newsDeepRead.finish();
    }

    private class Click implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only a click on view_back closes the screen; any other id reaching this listener is
            // ignored.
            switch (v.getId()) {
                case R.id.view_back:
                    back();
                    break;

                default:
                    break;
            }
        }
    }
}
