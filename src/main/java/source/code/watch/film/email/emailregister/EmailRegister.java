/*
 * Hosts the email registration screen. It sets the layout, then hands skinning to Change and form
 * handling and the register request to Incident. It also gives both of them the server URL and a
 * toast helper taken from MyApplication. It reports page start and end to MobclickAgent and
 * releases the skin drawables when destroyed.
 */
package source.code.watch.film.email.emailregister;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class EmailRegister extends Activity {

    private MyApplication myApplication=null;

    private Change change=null;
    private Incident incident=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because Change and Incident look up their views in
        // their constructors.
        setContentView(R.layout.activity_emailregister);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        myApplication=(MyApplication) this.getApplication();
        init();
        load();
    }

    private void init()
    {
        change=new Change(this);
        incident=new Incident(this);
    }

    private void load()
    {
        change.load();
    }

    public String getUrl()
    {
        return myApplication.getUrl();
    }

    public void setToast(String str)
    {
        myApplication.setToasts(str,0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EmailRegister");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EmailRegister");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the skin drawables and their callbacks from the views as the activity goes
        // away.
        change.clear();
        System.gc();
        System.runFinalization();
    }

    @Override
    public void onBackPressed()
    {
        incident.back();
    }
}
