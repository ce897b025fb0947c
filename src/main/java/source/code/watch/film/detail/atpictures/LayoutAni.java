/*
 * Shows and hides the picture screen's top and bottom bars together, switching them between
 * VISIBLE and GONE each time aniChange runs.
 */
package source.code.watch.film.detail.atpictures;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import source.code.watch.film.R;

public class LayoutAni {

    private PictureDetail pictureDetail=null;
    private RelativeLayout top_layout=null;
    private RelativeLayout  bottom_layout=null;

    public LayoutAni(Activity activity){

        pictureDetail=(PictureDetail)activity;

        init();

    }

    private void init(){

        top_layout=(RelativeLayout)pictureDetail.findViewById(R.id.top_layout);
        bottom_layout=(RelativeLayout)pictureDetail.findViewById(R.id.bottom_layout);

    }

    public void aniChange(){

        // If either bar is visible, both are hidden. Otherwise, if either is GONE, both are shown.
        // Two INVISIBLE bars match neither branch and stay as they are.
        if(top_layout.getVisibility()==View.VISIBLE||bottom_layout.getVisibility()==View.VISIBLE){

            top_layout.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);

        }else if(top_layout.getVisibility()==View.GONE||bottom_layout.getVisibility()==View.GONE){

            top_layout.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);

        }

    }

}
