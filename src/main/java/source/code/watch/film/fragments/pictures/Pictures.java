/*
 * A fragment that shows the picture list and builds its real layout only on first display.
 * onCreate creates the helpers and a runnable. Once onCreateView has run and the fragment is
 * visible to the user, firstRefresh posts that runnable, which inflates the ViewStub, hands the
 * view to Change, RCLView and HttpGetControl, applies the skin and starts the first request. The
 * helpers call back through the public methods here for the URL, toasts, adapter and visibility,
 * and onDestroyView resets the flags so the next view repeats the lazy setup.
 */
package source.code.watch.film.fragments.pictures;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.umeng.analytics.MobclickAgent;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class Pictures extends Fragment {


    private MyApplication myApplication=null;
    private View view=null;
    private ViewStub viewStub=null;

    private Change change=null;
    private RCLView rclView=null;

    private HttpGetControl httpGetControl=null;

    /**
     * isOnCreate and isOnCreateView mark the live lifecycle stages; isVisible follows
     * setUserVisibleHint; firstRefresh is true once the stub has been inflated for the current
     * view.
     */
    private boolean isOnCreate=false;
    private boolean isOnCreateView=false;
    private boolean isVisible=false;
    private boolean firstRefresh=false;

    private Handler handler=null;
    private Runnable runnable=null;

    private MyLog myLog=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myApplication=(MyApplication)getActivity().getApplication();
        myLog=new MyLog();
        isOnCreate=true;

        // RCLView must exist before HttpGetControl, whose constructor takes the adapter from it
        // through getPicturesRecyclerViewAdapter.
        change=new Change(this);
        rclView=new RCLView(this);
        httpGetControl=new HttpGetControl(this);

        handler=new Handler();

        runnable=new Runnable() {
            @Override
            public void run() {
                init();
                firstRefresh=true;
                httpGetControl.firstRefresh();
            }
        };

        myLog.e("pictures", "onCreate");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a small layout holding the ViewStub is inflated here; the pictures layout is set on
        // the stub and inflated later in init().
        View view = inflater.inflate(R.layout.stub, container, false);
        viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        viewStub.setLayoutResource(R.layout.fragments_pictures);
        myLog.e("pictures", "onCreateView");

        isOnCreateView=true;
        // Covers the case where the fragment became visible before its view existed.
        firstRefresh();

        return view;
    }

    private void init()
    {
        view=viewStub.inflate();
        change.setView(view);
        rclView.setView(view);
        httpGetControl.setView(view);
        load();
    }

    private void load()
    {
        change.load();
    }

    public void firstRefresh()
    {
        // Posting rather than calling directly defers the inflation until after onCreateView has
        // returned. The checks make it happen once per view and only while visible.
        if(!firstRefresh)
        {
            if(isOnCreateView)
            {
                if(isVisible)
                {
                    handler.post(runnable);
                }
            }
        }
    }
    public String getUrl()
    {
        return myApplication.getUrl();
    }
    public void setToast(String url)
    {
        myApplication.setToasts(url,0);
    }
    public void setRecyclerViewCanScroll(boolean canScroll)
    {
        rclView.setRecyclerViewCanScroll(canScroll);
    }
    public PicturesRecyclerViewAdapter getPicturesRecyclerViewAdapter()
    {
        return rclView.getPicturesRecyclerViewAdapter();
    }
    public boolean isCanPullDown()
    {
        return rclView.isCanPullDown();
    }
    public boolean isCanPullUp()
    {
        return rclView.isCanPullUp();
    }
    public Point getMetrics()
    {
        return myApplication.getMetrics();
    }
    public void getPicturesRefresh()
    {
        httpGetControl.getPicturesRefresh();
    }
    public void getPicturesLoad()
    {
        httpGetControl.getPicturesLoad();
    }
    public void change()
    {
        // Reapplies the skin only after the stub has been inflated, since Change needs its views;
        // the adapter is told whenever the fragment has been created.
        if(firstRefresh)
        {
            change.load();
        }
        if(isOnCreate)
        {
            getPicturesRecyclerViewAdapter().change();
        }
    }
    public boolean getVisible()
    {
        return isVisible&&isOnCreateView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility hints that arrive before onCreate, or after onDestroy, are ignored.
        if(isOnCreate)
        {
            if(isVisibleToUser)
            {
                isVisible=true;
                firstRefresh();
                myLog.e("pictures", "visible");
            }
            else
            {
                isVisible=false;
                if(isOnCreateView)
                {
                    if(firstRefresh)
                    {
                        // Hiding the fragment after its first load stops the animations of any
                        // request under way.
                        httpGetControl.restore2();
                    }
                }
                myLog.e("pictures", "invisible");
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("Pictures");
        MobclickAgent.onEvent(getActivity(),"4");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("Pictures");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A posted first refresh that has not run yet is dropped, since its stub belongs to the
        // destroyed view.
        handler.removeCallbacks(runnable);

        isOnCreateView=false;
        if(firstRefresh)
        {
            // Resets the adapter to the placeholder row.
            httpGetControl.restore();
        }
        firstRefresh=false;
        System.gc();
        System.runFinalization();
        myLog.e("pictures","destroyview");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        isOnCreate=false;
        myLog.e("pictures", "destroy");
    }


}
