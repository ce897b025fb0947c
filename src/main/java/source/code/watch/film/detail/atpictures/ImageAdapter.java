package source.code.watch.film.detail.atpictures;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import source.code.watch.film.detail.atpictures.myviewgroup.MyWebView;

/**
 * 作用:文章图片的页面，每页一个显示图片的MyWebView
 */
public class ImageAdapter extends PagerAdapter {

    private List<String> list = null;

    public ImageAdapter() {
        list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count is read from the list live, so any change to it must be followed by
        // notifyDataSetChanged.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is the MyWebView view itself, so the key and the view are compared by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The context is the PictureDetail, which MyWebView reports taps to.
        MyWebView myWebView = new MyWebView(container.getContext());
        container.addView(myWebView);
        myWebView.load(list.get(position));
        return myWebView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // MyWebView destroys itself when it leaves the window.
        container.removeView((View) object);
    }
}
