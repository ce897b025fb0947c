/*
 * Wires the search screen's back control: setView finds it in the given view and attaches a click
 * listener that finishes the PiecesSearch activity.
 */
package source.code.watch.film.fragments.pieces.search;

import android.app.Activity;
import android.view.View;

import source.code.watch.film.R;

public class Incident {
    private PiecesSearch piecesSearch = null;
    private View view = null;
    private View view_back = null;

    public Incident(Activity activity){
        piecesSearch = (PiecesSearch)activity;
    }

    public void setView(View view){
        this.view = view;
        init();
        init2();
    }

    private void init(){
        view_back = view.findViewById(R.id.view_back);
    }
    private void init2(){
        view_back.setOnClickListener(new Click());
    }

    private class Click implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Only the back control's id has a case; clicks from any other view do nothing.
            switch (v.getId()){
                case R.id.view_back:
                    back();
                    break;
            }
        }
    }

    public void back(){
        piecesSearch.finish();
    }
}
