/*
 * Settings activity: it sets the layout, creates the skin helper and the click handler that both
 * look up its views, and passes the application's URL, screen size and toast on to them.
 */
package source.code.watch.film.menuset;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

/**
 * 设置
 */
public class MenuSet extends Activity {

    private MyApplication myApplication = null;

    private Change change = null;
    private Incident incident = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menuset);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        myApplication = (MyApplication) getApplication();
        init();
        skinSelect();
    }

    /**
     * Must run after setContentView, because both helpers look up views in this layout.
     */
    private void init() {
        change = new Change(this);
        incident = new Incident(this);
    }

    public Point getMetrics() {
        return myApplication.getMetrics();
    }

    private void skinSelect() {
        change.load();
    }

    public void change() {
        change.change();
    }

    public String getUrl() {
        return myApplication.getUrl();
    }

    public void setToast(String string) {
        myApplication.setToasts(string,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking under the name MenuSet, paired with the end call in onPause.
        MobclickAgent.onPageStart("MenuSet");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MenuSet");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the skin helper release its state before the garbage collector is asked to run.
        change.clear();
        System.gc();
        System.runFinalization();
    }

    /**
     * The back key goes through Incident.back, so it closes an open sub-panel first and finishes
     * the activity only from the main list.
     */
    @Override
    public void onBackPressed() {
        incident.back();
    }
}
