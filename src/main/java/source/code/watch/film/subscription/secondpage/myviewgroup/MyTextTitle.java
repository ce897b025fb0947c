/*
 * Title text view with two skins; load maps 0 and 1 to its colors, records the applied one in
 * skins, and ignores other values.
 */
package source.code.watch.film.subscription.secondpage.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextTitle extends TextView
{
    private int skins=0;

    public MyTextTitle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    //第一次加载
    public void firstLoad(int s)
    {
        load(s);
    }

    //与父view同步变化
    public void change(int s)
    {
        // Same-skin calls are skipped; firstLoad bypasses this check, so the skin-0 color is set
        // even though skins already starts at 0.
        if(skins!=s)
            this.load(s);
    }

    //加载
    private void load(int s)
    {
        if(s==0)
            white();
        else if(s==1)
            black();
    }

    //白色
    private void white()
    {
        skins=0;
        setTextColor(0xff000000);
    }

    //黑色
    private void black()
    {
        skins=1;
        setTextColor(0xffe5e5e5);
    }
}
