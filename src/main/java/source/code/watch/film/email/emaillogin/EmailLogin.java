/*
 * An activity for logging in by email. It sets its layout, keeps the keyboard hidden and hands the
 * screen's behaviour to an Incident built from this activity, and it exposes the server URL and
 * short toasts through getUrl and setToast. umeng analytics records the page between onResume and
 * onPause.
 */
package source.code.watch.film.email.emaillogin;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class EmailLogin extends Activity {

    private MyApplication myApplication=null;

    private Incident incident=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emaillogin);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        myApplication=(MyApplication) this.getApplication();
        init();
    }

    private void init()
    {
        // Runs after setContentView and after myApplication is set, so Incident receives an
        // activity whose layout and application are already in place.
        incident=new Incident(this);
    }

    public String getUrl()
    {
        return myApplication.getUrl();
    }

    public void setToast(String str)
    {
        // The duration 0 is Toast.LENGTH_SHORT.
        myApplication.setToasts(str,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EmailLogin");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EmailLogin");
        MobclickAgent.onPause(this);
    }

    /**
     * Never calls super, so the activity closes only if Incident.back finishes it.
     */
    @Override
    public void onBackPressed()
    {
        // Back steps through the panels the same way as the on-screen back button.
        incident.back();
    }
}
