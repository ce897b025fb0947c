/*
 * Wires the page's back control: a click on view_back, like the system back key routed here by
 * Subscription, finishes the activity.
 */
package source.code.watch.film.subscription.firstpage;

import android.app.Activity;
import android.view.View;

import source.code.watch.film.R;

public class Incident {
    private Subscription subscription=null;
    private View view_back=null;

    public Incident(Activity activity){
        this.subscription = (Subscription) activity;
        init();
        init2();
    }

    private void init(){
        view_back=subscription.findViewById(R.id.view_back);
    }

    private void init2(){
        view_back.setOnClickListener(new Click());
    }

    private class Click implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.view_back:
                    back();
                    break;
            }
        }
    }

    /**
     * Shared by the click listener and onBackPressed so both leave the page the same way.
     */
    public void back(){
        subscription.finish();
    }
}
