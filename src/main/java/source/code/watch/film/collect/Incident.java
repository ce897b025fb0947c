/*
 * Wires the back control of the Collect screen so that tapping it finishes the activity; init must
 * find the view before init2 attaches the listener.
 */
package source.code.watch.film.collect;

import android.app.Activity;
import android.view.View;

import source.code.watch.film.R;

public class Incident {
    private Collect collect=null;
    private View view_back=null;

    /*构造方法*/
    public Incident(Activity activity){
        collect=(Collect)activity;
        init();
        init2();
    }

    private void init(){
        view_back=(View)collect.findViewById(R.id.view_back);
    }

    private void init2(){
        view_back.setOnClickListener(new Click());
    }

    /**
     * Switches on the view id, so one listener instance can serve more views.
     */
    private class Click implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.view_back:
                    back();
                    break;
            }
        }
    }

    /*退出收藏事件*/
    public void back(){
        collect.finish();
    }
}
