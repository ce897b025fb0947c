/*
 * ScrollView holding the article WebView and comments, with three jobs. MyLinearLayout can switch
 * its touch scrolling off through setCanScroll. onScrollChanged reports movements of more than 50
 * px to an Oritation listener, which LayoutAdapter uses for the bottom bar. When the view
 * detaches, the current scroll offset is saved as a ReadPosition row keyed by the Detail
 * activity's article id in the "zyb" database.
 */
package source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.tools.MyLog;

import source.code.watch.film.data.ReadPosition;
import source.code.watch.film.detail.atcontents.activity.Detail;

//用于文章webView视图嵌套的自定义ScrollView类
public class MyScrollView extends ScrollView{
    private Detail detail=null;//获取父activity对象
    private boolean canScroll=true;//判断是否可以滚动
    private boolean isCanScrollMove=false;//判断是否可以进行滚动，返回给onTouchEvent事件
    /**
     * Cleared on down, up and cancel, so the next scroll change re-anchors oldT.
     */
    private boolean isTouch=false;//ScrollView触屏标志
    /**
     * Scroll offset that movement is measured from; reset after each signal and at the first
     * scroll change of each touch phase.
     */
    private float oldT=0;
    private ZYBDb zybDb=null;//保存滑动位置的数据库
    private Oritation oritation=null;//上滑和下滑监听接口
    private MyLog myLog=null;//日志类

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detail=(Detail)context;
        zybDb=ZYBDb.create(detail,"zyb");
        myLog=new MyLog();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                isTouch=false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouch=false;
                break;
            case MotionEvent.ACTION_UP:
                isTouch=false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置ScrollView是否可以滚动
     * @param canScroll true表示可以滚动,false表示不可以滚动
     */
    public void setCanScroll(boolean canScroll){
        this.canScroll=canScroll;
        if(!canScroll){
            setPressed(false);
        }
    }
    /**
     * 设置滑动接口
     * @param oritation 确定滚动方向的接口
     */
    public void setOritation(Oritation oritation){
        this.oritation=oritation;
    }
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean bool=false;
        // Only ACTION_MOVE is blocked while canScroll is false, returning false without calling
        // ScrollView; every other action still reaches it.
        isCanScrollMove=true;
        switch (e.getAction()){
            case MotionEvent.ACTION_MOVE:
                if (this.canScroll) {
                    isCanScrollMove=true;
                } else {
                    isCanScrollMove=false;
                }
                break;
        }
        return isCanScrollMove?super.onTouchEvent(e):bool;
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(oritation!=null){
            if(!isTouch){
                isTouch=true;
                oldT=oldt;
            }
            // A move of more than 50 px toward the top from oldT calls up(), more than 50 px
            // toward the bottom calls down(); e.g. oldT 500 and t 440 give -60, so up() fires and
            // oldT becomes oldt.
            if(t-oldT<-50) {
                oldT=oldt;
                oritation.up();
            }
            if(t-oldT>50){
                oritation.down();
                oldT=oldt;
            }
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        savePosition();
    }
    /**
     * 保存观看的文章的阅读位置
     */
    private void savePosition() {
        // Looks up existing rows for this article; with none a new row is inserted, otherwise the
        // first match is overwritten by its id.
        List<ReadPosition>list=zybDb.findAllByWhere(ReadPosition.class,"articleId="+detail.getArticleId());
        ReadPosition readPosition=new ReadPosition();
        readPosition.setArticleId(detail.getArticleId());
        readPosition.setPosition(getScrollY());
        if(list.size()==0){
            zybDb.save(readPosition);
        }else{
            zybDb.update(readPosition,"id="+list.get(0).getId());
        }
        myLog.e("scroll", detail.getArticleId() + ";" + getScrollY());
    }

    /**
     * 滑动接口
     */
    public interface Oritation{
        /**
         * 监听事件，向上时会触发
         */
        void up();
        /**
         * 监听事件，向下时会触发
         */
        void down();
    }
}
