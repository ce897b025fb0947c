/*
 * Manages the background drawable of the Detail screen's send_edit field. load replaces any
 * earlier drawable with a fresh one, and clear releases it; both go through clearAll. The activity
 * passed in must be a Detail, or the constructor's cast throws.
 */
package source.code.watch.film.detail.atcontents.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import source.code.watch.film.R;

public class Change {

    private Detail detail = null;
    private EditText send_edit = null;
    private Drawable send_edit_drawable = null;

    public Change(Activity activity){
        detail = (Detail) activity;
        init();
    }

    private void init(){
        send_edit = (EditText) detail.findViewById(R.id.send_edit);
    }

    private void clearAll(){
        // The guard makes clearAll do nothing before the first load or after a clear, so it can be
        // called repeatedly.
        if(send_edit_drawable != null){
            send_edit.setBackgroundDrawable(null);
            send_edit_drawable.setCallback(null);
            send_edit_drawable = null;
        }
    }

    public void load(){
        clearAll();
        send_edit_drawable = detail.getResources().getDrawable(R.drawable.detail_edit_bg);
        send_edit.setBackgroundDrawable(send_edit_drawable);
    }

    public void clear(){
        clearAll();
    }
}
