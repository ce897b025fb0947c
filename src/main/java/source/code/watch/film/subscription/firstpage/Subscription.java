/*
 * Activity listing the user's subscriptions. onCreate builds the helpers in order: skin, list,
 * back handling, then the network loader, which needs the list's adapter and starts its request at
 * once; the skin is applied afterwards. Helpers reach each other through the activity's delegating
 * methods, and isShow tells late callbacks whether the page still exists.
 */
package source.code.watch.film.subscription.firstpage;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class Subscription extends Activity {

    private MyApplication myApplication=null;

    private Change change =null;
    private RCLView rclView=null;
    private Incident incident =null;
    private HttpGetControl httpGetControl=null;

    /**
     * Set false in onDestroy; HttpGetControl checks it before touching the UI.
     */
    private boolean isShow=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_one);

        myApplication=(MyApplication)getApplication();

        init();
        load();
    }

    private void init(){
        change=new Change(this);
        rclView=new RCLView(this);
        incident=new Incident(this);

        httpGetControl=new HttpGetControl(this);
    }

    private void load(){
        change.load();
    }

    public String getUrl(){
        return myApplication.getUrl();
    }

    public void setToast(String s){
        myApplication.setToasts(s,0);
    }

    public void setRecyclerViewCanScroll(boolean canScroll){
        rclView.setRecyclerViewCanScroll(canScroll);
    }

    public SubscriptionRecyclerViewAdapter getSubscriptionRecyclerViewAdapter(){
        return rclView.getSubscriptionRecyclerViewAdapter();
    }

    public boolean isCanPullDown(){
        return rclView.isCanPullDown();
    }

    public boolean isCanPullUp(){
        return rclView.isCanPullUp();
    }

    public boolean isShow(){
        return isShow;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Umeng page tracking; onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("Subscription1");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("Subscription1");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShow=false;
        // Releases the skin drawables once the page is going away.
        change.clear();
        System.gc();
        System.runFinalization();
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through Incident so it behaves like the on-screen back
        // control.
        incident.back();
    }
}
