/*
 * Sets up focus and keyboard handling for the search field. Tapping the root layout moves focus to
 * the edit text and hides the soft keyboard. Pressing the keyboard's search action only logs the
 * typed text.
 */
package source.code.watch.film.search;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import source.code.watch.film.R;

public class EditSearch {
    private Search search = null;
    private EditText edit_text = null;
    private RelativeLayout edit_layout = null;
    private RelativeLayout relativeLayout = null;

    InputMethodManager imm = null;

    public EditSearch(Activity activity) {
        this.search = (Search) activity;

        init();
        init2();

        // Assigned after init registers the click listener. That works because the listener reads
        // this field only when a tap arrives, after construction has finished.
        imm = (InputMethodManager) edit_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void init() {
        edit_text = (EditText) this.search.findViewById(R.id.edit_text);
        relativeLayout = (RelativeLayout) search.findViewById(R.id.relativeLayout);
        edit_layout = (RelativeLayout) search.findViewById(R.id.edit_layout);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_text.requestFocus();
                // Hides the keyboard using the root layout's window token, which belongs to the
                // same window as the edit text.
                imm.hideSoftInputFromWindow(relativeLayout.getWindowToken(), 0);
            }
        });
    }

    private void init2() {
        edit_text.setOnEditorActionListener(new EditorAction());
    }

    private class EditorAction implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    Log.e("textView", v.getText() + "");
                    break;
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            return false;
        }
    }
}
