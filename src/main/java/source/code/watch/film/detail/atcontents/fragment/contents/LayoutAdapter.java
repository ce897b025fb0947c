/*
 * Builds and drives the article screen's content area: a WebView that loads the article page,
 * followed by a list of hot comments parsed from JSON, plus a bottom bar that slides in or out as
 * the page scrolls. The constructor needs the Content fragment, hosted by a Detail activity, and
 * prepares the inflater, the date format and two 320 ms slide animations. setView must then be
 * called with the fragment's view, so init can find the layouts and append the WebView before
 * load, setJson, isScroll or destroy run. Client routes link taps to picture, video or browser
 * intents and, once the page finishes, unblocks images and calls content.setComment(). Oritation
 * receives MyScrollView's up and down signals to show or hide the bottom bar.
 */
package source.code.watch.film.detail.atcontents.fragment.contents;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import my.zyb.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.detail.atcontents.activity.PLBeans;
import source.code.watch.film.hub.myviewgroup.MyImageView;
import source.code.watch.film.detail.atcontents.activity.myviewgroup.MyPLView;
import source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup.MyScrollView;
import source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup.MyWebView;
import source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup.ZYBStartHttp;
import source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup.ZYBStartVideo;
import source.code.watch.film.detail.atpictures.PictureDetail;

//与WebView相关的布局适配器
public class LayoutAdapter {
    private Detail detail=null;//获取该fragment所在的父activity实例对象
    private Content content=null;//获取该fragment实例对象
    private View view=null;//表示该fragment的View视图
    private LinearLayout linearLayout=null;//LinearLayout实例对象
    private MyScrollView myScrollView=null;//获取离ScrollView实例对象
    private RelativeLayout layout_bottom=null;//获取底部布局
    private MyWebView myWebView=null;//webView实例对象
    private LayoutInflater vInflater=null;//充气打气筒
    /**
     * Comments collected by setJson; only entries that carry an id are kept, and setLinearLayout
     * renders them in list order.
     */
    private List<PLBeans> plBeanses=null;//评论List集合
    /**
     * Matches runs of non-digits; removing them from createtime leaves only its digits, e.g.
     * "abc123" becomes "123".
     */
    private Pattern pattern=null;//正则表达式
    private DateFormat dateFormat=null;//时间格式
    private AnimationSet setUp=null;//创建向上的动画集合
    private AnimationSet setDown=null;//创建向下的动画集合
    private MyLog myLog=null;//日志对象

    /**
     * 构造函数，获取相关数据
     * @param fragment 表示某个正在显示在屏幕的fragment
     */
    public LayoutAdapter(Fragment fragment){
        // The fragment must be a Content and its activity a Detail, otherwise these casts throw
        // ClassCastException.
        this.content=(Content) fragment;
        this.detail=(Detail)this.content.getActivity();
        vInflater=this.content.getActivity().getLayoutInflater();
        myLog=new MyLog();
        plBeanses=new ArrayList<>();
        pattern=Pattern.compile("\\D+");
        dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        setUp =new AnimationSet(true);
        setDown=new AnimationSet(true);
        // Starts one own-height below its place (Y delta +1.0 of self) and ends at its place, so
        // the bottom bar rises into view; the down animation does the reverse and ends one height
        // below.
        TranslateAnimation translateAnimationUp=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_SELF, 0f);
        TranslateAnimation translateAnimationDown=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, +1.0f);
        translateAnimationUp.setDuration(320);
        translateAnimationDown.setDuration(320);
        setUp.addAnimation(translateAnimationUp);
        setDown.addAnimation(translateAnimationDown);
    }
    /**
     * 设置视图View
     * @param view 表示一个fragment的视图
     */
    public void setView(View view){
        // Must run before load, setJson, isScroll or destroy, since init creates the WebView and
        // looks up the layouts those methods use.
        this.view=view;
        //获取view对象之后再初始化其它更深层次的控件对象
        init();
    }
    /**
     * 初始化数据
     */
    private void init(){
        linearLayout=(LinearLayout) this.view.findViewById(R.id.linearLayout);
        myScrollView=(MyScrollView) this.view.findViewById(R.id.myScrollView);
        layout_bottom=(RelativeLayout) this.view.findViewById(R.id.layout_bottom);
        // The WebView is created in code and added as the first child of linearLayout, so the
        // title and comment rows added later by setLinearLayout appear below the article.
        myWebView=new MyWebView(this.content.getActivity());
        myWebView.setWebViewClient(new Client());
        // Registers Oritation so direction changes reported by MyScrollView show or hide the
        // bottom bar.
        myScrollView.setOritation(new Oritation());
        linearLayout.addView(myWebView);
    }
    /**
     * 加载网页
     * @param articleId 文章id号
     */
    public void load(int articleId){
        // The URL is the fragment's base URL plus the detail path, e.g. id 42 gives base +
        // "/Article/Detail?id=42".
        this.myWebView.loadUrl(this.content.getUrl()+"/Article/Detail?id="+articleId);
    }
    /**
     * 释放资源
     */
    public void destroy(){
        // Stops loading and detaches the WebView from linearLayout before destroying it; after
        // this the adapter's WebView must not be used again.
        myWebView.stopLoading();
        linearLayout.removeAllViews();
        myWebView.removeAllViews();
        myWebView.destroy();
    }
    /**
     * 打开Intent意图
     * @param intent ZYB类通过getIntent()获得Intent对象
     */
    private void startIntent(Intent intent){
        // Activities are started through the host Detail activity rather than through the
        // fragment.
        this.detail.startActivity(intent);
    }
    /**
     * 处理json字符串
     * @param json 文章相关的json
     */
    public void setJson(String json){
        try{
            // Expects an object whose optional "hot" array holds comment objects; a missing field
            // leaves the bean's default value, and an entry is added only when it has an "id".
            JSONObject jsonObjectAll=new JSONObject(json);
            JSONArray jsonArray;
            JSONObject jsonObject;
            if(jsonObjectAll.has("hot")) {
                jsonArray=jsonObjectAll.getJSONArray("hot");
                for(int i=0;i<jsonArray.length();i++){
                    PLBeans plBeans=new PLBeans();
                    jsonObject=jsonArray.getJSONObject(i);
                    if(jsonObject.has("username")){
                        plBeans.setUsername(jsonObject.getString("username"));
                    }
                    if(jsonObject.has("header")){
                        plBeans.setHeader(jsonObject.getString("header"));
                    }
                    if(jsonObject.has("content")){
                        plBeans.setContent(jsonObject.getString("content"));
                    }
                    if(jsonObject.has("createtime")){
                        plBeans.setCreatetime(jsonObject.getString("createtime"));
                    }
                    if(jsonObject.has("id")){
                        plBeans.setId(jsonObject.getInt("id"));
                        plBeanses.add(plBeans);
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }finally {
            // The finally block renders the title and whatever comments were collected even when
            // parsing throws, so a malformed string still yields the title row.
            setLinearLayout();
        }
    }
    /**
     * 设置LinearLayout的内容并添加到界面
     */
    private void setLinearLayout(){
        // Inflated with a null parent, so the XML root's layout params are not applied; the title
        // row is added first, then one row per comment.
        View titleView=vInflater.inflate(R.layout.detail_1,null);
        ((TextView)titleView.findViewById(R.id.title)).setText("最热评论");
        linearLayout.addView(titleView);
        for(int i=0;i<plBeanses.size();i++){
            View itemView=vInflater.inflate(R.layout.detail_2,null);
            MyImageView head=(MyImageView)itemView.findViewById(R.id.head);
            // A header equal to the text "null" or starting with "http:" is passed through
            // unchanged; any other value is treated as a server path and prefixed with
            // content.getUrl(), e.g. "/img/a.png" becomes base + "/img/a.png".
            if(plBeanses.get(i).getHeader().equals("null")){
                head.setUrl(plBeanses.get(i).getHeader());
            }else{
                if(plBeanses.get(i).getHeader().startsWith("http:")){
                    head.setUrl(plBeanses.get(i).getHeader());
                }else{
                    head.setUrl(content.getUrl()+plBeanses.get(i).getHeader());
                }
            }
            TextView name=(TextView)itemView.findViewById(R.id.name);
            name.setText(plBeanses.get(i).getUsername());
            TextView summary=(TextView)itemView.findViewById(R.id.summary);
            summary.setText(plBeanses.get(i).getContent());
            TextView date=(TextView)itemView.findViewById(R.id.date);
            // Strips every non-digit from createtime and formats the remaining number as epoch
            // milliseconds with yyyy-MM-dd HH:mm; a value with no digits makes parseLong throw
            // NumberFormatException.
            date.setText(dateFormat.format(Long.parseLong(pattern.matcher(plBeanses.get(i).getCreatetime()).replaceAll(""))));
            MyPLView myPLView=(MyPLView)itemView.findViewById(R.id.pl_view);
            // The tag holds the reply prefix " @name:content", which the click handler passes to
            // Detail to open its comment layout.
            myPLView.setTag(" @"+name.getText().toString()+":"+summary.getText().toString());
            myPLView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detail.setPlLayoutAdapter(v.getTag().toString());//打开Activity的评论布局
                }
            });
            linearLayout.addView(itemView);
        }
    }
    /**
     * 返回WebView是否正在横向拖拽
     */
    public boolean isScroll(){
        // Delegates to MyWebView, whose flag is set during a touch sequence once horizontal
        // movement dominates and cleared on the next down.
        return this.myWebView.isScroll();
    }


    /**
     * WebView的链接跳转和加载事件监听类
     */
    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//监听图片的放大和视频的播放
            // Every navigation is handled here and true is returned, so the WebView never follows
            // a link itself: openimg URLs open PictureDetail, openvideo URLs open a video intent
            // and any other URL goes to a browser intent.
            if(url.startsWith("openimg")){
                // Removes the lowercase scheme prefix and URL-decodes the rest, which
                // PictureDetail receives as the "json" extra.
                String myurl= URLDecoder.decode(url.replace("openimg://",""));
                myLog.e("myurl",myurl);
                Intent intent=new Intent(detail, PictureDetail.class);
                intent.putExtra("json",myurl);
                startIntent(intent);
            }else if(url.startsWith("openvideo")){
                // Only URLs ending in mp4, Mp4 or MP4 start a video; other openvideo URLs are
                // consumed without any action.
                if(url.endsWith("mp4")||url.endsWith("Mp4")||url.endsWith("MP4")){
                    String myurl= URLDecoder.decode(url.replace("openvideo://",""));
                    startIntent(new ZYBStartVideo(myurl).getIntent());
                }
            }else{
                startIntent(new ZYBStartHttp(url).getIntent());
            }
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {//页面加载完成
            super.onPageFinished(view, url);
            // Runs only while content.isOnCreateView() is true; images, blocked by MyWebView.init,
            // are unblocked only after the page has loaded, then the click script is injected and
            // content.setComment() is called.
            if(content.isOnCreateView()) {
                myWebView.getSettings().setBlockNetworkImage(false);
                myWebView.addImageClickListener();
                content.setComment();
            }
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {//页面加载异常
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The toast is guarded by the same isOnCreateView check as onPageFinished.
            if(content.isOnCreateView()) {
                content.setToast("服务器连接失败!");
            }
        }
    }

    /**
     * 上下布局的平滑移动接口类
     */
    private class Oritation implements MyScrollView.Oritation{
        @Override
        public void up() {
            // The visibility checks make up and down idempotent, so repeated signals in one
            // direction do not restart the animation.
            if(layout_bottom.getVisibility()==View.GONE) {
                layout_bottom.setVisibility(View.VISIBLE);
                layout_bottom.startAnimation(setUp);
            }
        }
        @Override
        public void down() {
            if(layout_bottom.getVisibility()==View.VISIBLE) {
                layout_bottom.setVisibility(View.GONE);
                layout_bottom.startAnimation(setDown);
            }
        }
    }
}
