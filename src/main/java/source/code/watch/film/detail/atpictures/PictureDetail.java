/*
 * Activity that shows images passed in the intent's "json" extra in a pager. Its bars take the
 * saved skin and hide or show when an image is tapped, and a download button saves the current
 * image. onCreate sets the layout, then creates the four helpers, which each find their views in
 * it. It then applies the skin through Change. onDestroy hands drawable release back to Change.
 * Umeng page tracking is opened in onResume and closed in onPause.
 */
package source.code.watch.film.detail.atpictures;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

/**
 * 作用:该活动只用来显示图片
 */
public class PictureDetail extends Activity {

    private MyApplication myApplication=null;
    private VPagerIncident vPagerIncident=null;
    private Change change=null;
    private Incident incident=null;
    private LayoutAni layoutAni=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the app's Application class to be MyApplication; setToast relies on
        // it.
        myApplication=(MyApplication)getApplication();
        setContentView(R.layout.activity_picture2_detail);

        // The helpers must be created after setContentView because their constructors look up
        // views; VPagerIncident also reads the intent JSON while being built.
        init();

        load();

    }

    private void init(){

        vPagerIncident=new VPagerIncident(this);
        change=new Change(this);
        incident=new Incident(this);
        layoutAni=new LayoutAni(this);

    }

    /**
     * 切换屏幕方向调用该方法
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }

    }

    /**
     * 显示吐丝msg
     * @param msg
     */
    public void setToast(String msg){

        myApplication.setToasts(msg, Toast.LENGTH_SHORT);

    }

    /**
     * 启动时加载
     */
    private void load(){

        change.load();

    }

    /**
     * 点击了图片
     */
    public void imageClick(){

        // Public hook that toggles the top and bottom bars through LayoutAni.
        layoutAni.aniChange();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page name must match the one passed to onPageEnd in onPause so Umeng pairs the start
        // and the end.
        MobclickAgent.onPageStart("PictureDetail2");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("PictureDetail2");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the theme drawables held by Change so they stop referencing this activity's
        // views.
        change.clear();

        System.gc();
        System.runFinalization();

    }

    @Override
    public void onBackPressed() {

        // Back finishes the activity directly instead of calling the superclass handler.
        finish();

    }

}
