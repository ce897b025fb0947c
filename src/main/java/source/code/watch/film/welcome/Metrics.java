/*
 * Reads the display's pixel width and height from the Welcome activity's resources and passes them
 * to Welcome.setMetrics, which stores them in the application object. The constructor runs the
 * steps in order, since init2 reads the displayMetrics that init fills.
 */
package source.code.watch.film.welcome;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Metrics {

    private Welcome welcome = null;//上下文对象
    private DisplayMetrics displayMetrics = null;//存储分辨率宽高对象
    private int width;
    private int height = 0;

    /**
     * 带参数的构造器
     *
     * @param activity
     */
    public Metrics(Activity activity) {

        welcome = (Welcome) activity;
        init();
        init2();
        setDisplayMetrics(width, height);
    }

    /**
     * 初始化参数
     */
    private void init() {
        displayMetrics = welcome.getResources().getDisplayMetrics();
    }

    /**
     * 初始化参数2
     */
    private void init2() {

        width = displayMetrics.widthPixels;//获取宽度
        height = displayMetrics.heightPixels;//获取高度
    }

    /**
     * 存储分辨率宽高
     *
     * @param width
     * @param height
     */
    private void setDisplayMetrics(int width, int height) {
        // The values end up in MyApplication, where other screens read them through getMetrics.
        welcome.setMetrics(width, height);
    }
}
