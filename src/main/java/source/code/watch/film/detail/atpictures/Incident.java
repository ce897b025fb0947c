/*
 * Attaches a click listener to the back view that finishes the PictureDetail activity; the
 * constructor finds the view before it sets the listener, so the layout must already be set.
 */
package source.code.watch.film.detail.atpictures;

import android.app.Activity;
import android.view.View;

import source.code.watch.film.R;

/**
 * 作用:触发事件
 */
public class Incident {

    private PictureDetail pictureDetail=null;
    private View view_back=null;

    public Incident(Activity activity){

        pictureDetail=(PictureDetail)activity;

        init();
        init2();

    }

    private void init(){

        view_back=pictureDetail.findViewById(R.id.view_back);

    }

    private void init2(){

        view_back.setOnClickListener(new Click());

    }

    private class Click implements View.OnClickListener{

        @Override
        public void onClick(View view) {

            // The listener switches on the view id, so clicks from any view other than view_back
            // are ignored.
            switch (view.getId()){

                case R.id.view_back:

                    pictureDetail.finish();

                    break;

                default:break;

            }

        }

    }

}
