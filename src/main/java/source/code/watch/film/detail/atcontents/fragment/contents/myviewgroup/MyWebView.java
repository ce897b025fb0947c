/*
 * WebView for the article body that decides per gesture whether it keeps horizontal drags or
 * leaves vertical ones to its parents, and that injects a script turning images and videos into
 * custom-scheme links. dispatchTouchEvent records the start point on down and sets isScroll once
 * horizontal movement dominates, only for touches starting in the middle 80% of the width; parents
 * are barred from intercepting while that holds. onTouchEvent passes moves to WebView only when
 * isScroll is set, so vertical movement is left to the surrounding MyScrollView. init turns on
 * JavaScript and blocks network images until LayoutAdapter's page-finished handler lifts the block
 * and calls addImageClickListener.
 */
package source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

//文章界面中的WebView自定义类
public class MyWebView extends WebView{
    private LinearLayout.LayoutParams layoutParams=null;//WebView布局属性
    private float startX=0;//滑动开始X坐标
    private float startY=0;//滑动开始Y坐标
    private float width=0;//WebView宽度
    private boolean isScroll=false;//判断是否为横向拖拽，用于解决web屏幕上下拖拽时不能左右拖拽
    private boolean isCanMove=false;//判断是否可以进行滚动，返回给onTouchEvent事件

    public MyWebView(Context context) {
        super(context);
        init();
    }

    /**
     * 触摸即可触发
     * @param ev 触摸事件
     * @return 返回事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX=ev.getX();//记录滑动的开始位置坐标X
                startY=ev.getY();//记录滑动的开始位置坐标Y
                // Barring interception on down keeps the parent from taking the gesture before
                // this view has seen a move.
                getParent().requestDisallowInterceptTouchEvent(true);//通知父控件禁止拦截事件
                this.isScroll=false;
                break;
            case MotionEvent.ACTION_UP://手指离开屏幕时触发
                getParent().requestDisallowInterceptTouchEvent(false);//通知父控件打开拦截事件
                break;
            case MotionEvent.ACTION_MOVE:
                if(!this.isScroll) {//若事件还没有处理
                    // Touches starting in the outer tenth on either side are left to parents; e.g.
                    // width 1080 gives a middle band from 108 to 972.
                    if (startX > (width / 10f) && startX < (width * 9f / 10f)) {
                        // Horizontal wins when |dx| exceeds |dy|; once set, isScroll stays true
                        // until the next down.
                        if ((Math.abs(ev.getX() - startX) - Math.abs(ev.getY() - startY)) > 0) {
                            this.isScroll=true;
                        }
                        if (this.isScroll) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }else{
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bool=false;
        isCanMove=true;
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                // Moves reach WebView only during a horizontal drag; every other action always
                // reaches it.
                if (this.isScroll) {
                    isCanMove=true;
                } else {
                    isCanMove=false;
                }
                break;
        }
        return isCanMove?super.onTouchEvent(event):bool;
    }

    /**
     * 初始化数据
     */
    private void init(){
        // MATCH_PARENT width and WRAP_CONTENT height inside the LinearLayout, so the height
        // follows the page content.
        layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Images stay blocked until onPageFinished in LayoutAdapter unblocks them.
        this.getSettings().setBlockNetworkImage(true);
        this.setBackgroundColor(0x00ffffff);
        // An empty WebChromeClient is installed, with every callback left at its default.
        this.setWebChromeClient(new WebChromeClient() {});
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
    }
    /**
     * 监听WebView内图片点击事件
     */
    public void addImageClickListener(){
        this.loadUrl("javascript:" +
                "(function(){"+
                "var allImg = document.querySelectorAll(\"#contentArticle img\");"+
                "var arrayImg=[];"+
                "for (var i = 0; i < allImg.length; i++) {"+
                "arrayImg.push(allImg[i].src);"+
                "(function(i) { "+
                "allImg[i].addEventListener('click', function() {"+
                "var jsonImg={images:arrayImg,index:i};"+
                "window.location.href='openImg://'+escape(JSON.stringify(jsonImg));"+
                "});"+
                "})(i);"+
                "}"+

                "var allVideo = document.querySelectorAll(\"video\");"+
                "for (var i = 0; i < allVideo.length; i++) {"+
                "(function(i) {"+
                "var altImg=document.createElement(\"img\");"+
                "var altImgWrapper=document.createElement(\"div\");"+

                "if(allVideo[i].getAttribute(\"poster\")&&allVideo[i].getAttribute(\"poster\")!=\"\"){"+
                "altImg.setAttribute(\"src\",allVideo[i].getAttribute(\"poster\"));"+

                "var altImgCoverIcon=document.createElement(\"div\");"+
                "altImgCoverIcon.setAttribute(\"style\",\"position:absolute; left:0;top:0; right:0; bottom:0; background-image:url('/asset/src/media/playVideoIcon.png'); background-size:48px 48px; background-repeat:no-repeat; background-position:center;\");"+

                "altImgWrapper.appendChild(altImg);"+
                "altImgWrapper.appendChild(altImgCoverIcon);"+
                "}else{"+
                "altImg.setAttribute(\"src\",\"/asset/src/media/videoDefault.png\");"+
                "altImgWrapper.appendChild(altImg);"+
                "}"+

                "if(allVideo[i].getAttribute(\"src\")&&allVideo[i].getAttribute(\"src\")!=\"\"){"+
                "altImg.setAttribute(\"videoSrc\",allVideo[i].getAttribute(\"src\"));"+
                "}else if(\"videoSrc\",allVideo[i].querySelector(\"source[src$='.mp4']\")){"+
                "altImg.setAttribute(\"videoSrc\",allVideo[i].querySelector(\"source[src$='.mp4']\").src);"+
                "}else{"+
                "altImg.setAttribute(\"videoSrc\",allVideo[i].querySelector(\"source[src]\").src);"+
                "}"+

                "altImgWrapper.addEventListener('click', function() {"+
                "window.location.href='openVideo://'+escape(altImg.getAttribute(\"videoSrc\"));"+
                "});"+

                "insertAfter(altImgWrapper,allVideo[i]);"+
                "allVideo[i].parentNode.removeChild(allVideo[i]);"+
                "})(i);"+
                "}"+

                "function insertAfter( newElement, targetElement ){"+
                "var parent = targetElement.parentNode;"+
                "if( parent.lastChild == targetElement ){"+
                "parent.appendChild( newElement, targetElement );"+
                "}else{"+
                "parent.insertBefore( newElement, targetElement.nextSibling );"+
                "}"+
                "}"+

                "})()");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Subtracting the mode bits from the spec leaves its size part, which dispatchTouchEvent
        // uses for the edge bands.
        this.width=(float) (widthMeasureSpec-MeasureSpec.getMode(widthMeasureSpec));
    }

    /**
     * 返回是否正在横向拖拽WebView
     * @return true 表示已经触发,false 表示没触发
     */
    public boolean isScroll() {
        return isScroll;
    }
}
