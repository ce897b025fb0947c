/*
 * Runs a swipeable picture viewer that starts with the gallery whose id comes in the launching
 * intent. When the user swipes past either end, it loads the neighbouring gallery and splices its
 * pictures into the same pager. The constructor binds views, attaches the adapter and listeners,
 * then starts the first request. Each response is parsed into beans, merged into list, and handed
 * to the adapter as list2, which adds placeholder pages wherever more galleries exist. The page
 * listener, click handler and setText all check the pager position against list2 and skip
 * placeholders, while flag and isGet keep only one load in flight.
 */
package source.code.watch.film.detail.tspictures;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.afinal.ZYBHttp;
import my.zyb.afinal.http.AjaxCallBack;
import my.zyb.http.ZYBGet;
import my.zyb.http.ZYBPostString;
import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBMD5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.User;
import source.code.watch.film.detail.tscontents.activity.Detail;
import source.code.watch.film.detail.tspictures.myviewgroup.MyTextView;
import source.code.watch.film.hub.myviewgroup.MyViewPager;

/**
 * 类注意：
 * 		直播详情界面
 */
public class VPagerIncident{
	
	//初始化UI
	private PictureDetail pictureDetail = null;
	private MyViewPager viewPager = null;
	private TextView top_center = null,text_right_top = null;
	private ImageAdapter imageAdapter = null;
	/**
	 * list holds every real picture loaded so far in display order, list0 holds only the pictures
	 * parsed from the latest response, and list2 is list framed by optional placeholder pages and
	 * is what the adapter shows after the first load.
	 */
	private List<GalleryBeans> list = null,list0 = null,list2 = null;
	private View download_view = null,top_right = null,view3 = null;
	private EditText send_edit = null;
	private Button send_but = null;
	private TextView title = null;
	private MyTextView summary = null;
	private TextView time2 = null,location2 = null;
	private RelativeLayout content_layout = null;
	private Button share_wx = null,share_pyq = null,share_wb = null,share_qq = null,
			share_db = null,share_yj = null;
	
	//声明网络请求
	private ZYBDb zybDb = null;
	private ZYBGet zybGet = null;
	private ZYBPostString zybPostString = null;
	private ZYBHttp zybHttp = null;
	protected ZYBMD5 zybmd5 = null;
	
	//声明属性
	private int galleryId = 0,preGalleryId = 0,nextGalleryId = 0,userId = 0,
					flag = 0;
	/**
	 * Set before each request and cleared when it finishes, isGet stops a second request from
	 * starting while one is pending; flag, declared above, records which load is running: 0 for
	 * the first, -1 for the previous gallery being prepended, 1 for the next gallery being
	 * appended.
	 */
	private boolean isGet = false;
	private MyLog myLog = null;
	/**
	 * File extension used for saved pictures, switched between ".png" and ".gif" on each download.
	 */
	private String end = ".png";
	String content = null;
	/**
	 * 构造函数，直播中心，详情界面
	 * @param activity
	 */
	public VPagerIncident(Activity activity){
		//初始化数据
		pictureDetail = (PictureDetail) activity;
		// The activity passed in must be a PictureDetail, since the cast above fails otherwise and
		// every later call goes through it.
		zybDb = ZYBDb.create(pictureDetail, "zyb");
		zybGet = new ZYBGet();
		zybPostString = new ZYBPostString();
		zybHttp = new ZYBHttp();
		zybmd5 = new ZYBMD5();
		myLog = new MyLog();
		
		//获取直播的id
		galleryId = pictureDetail.getIntent().getIntExtra("id", 0);
		
		// A missing "id" extra yields 0, and that 0 is still sent as the first galleryId.
		myLog.e("galleryId", galleryId + "");
		
		//初始化控件、设置数据
		init();
		//初始化控件事件
		init2();
		//初始化网络请求并执行网络请求
		flag = 0;
		// isGet is raised before the first request so an early idle scroll state cannot trigger a
		// neighbour load while the initial gallery is still loading.
		isGet = true;
		setZybGet(galleryId);
	}
	
	/**
	 * 初始化控件、设置数据
	 */
	private void init(){
		viewPager = (MyViewPager) pictureDetail.findViewById(R.id.viewPager);
		top_center = (TextView) pictureDetail.findViewById(R.id.top_center);
		text_right_top = (TextView) pictureDetail.findViewById(R.id.text_right_top);
		download_view = pictureDetail.findViewById(R.id.download_view);
		top_right = pictureDetail.findViewById(R.id.top_right);
		view3 = pictureDetail.findViewById(R.id.view3);
		send_edit = (EditText) pictureDetail.findViewById(R.id.send_edit);
		send_but = (Button) pictureDetail.findViewById(R.id.send_but);
		title = (TextView) pictureDetail.findViewById(R.id.title);
		summary = (MyTextView) pictureDetail.findViewById(R.id.summary);
		time2 = (TextView) pictureDetail.findViewById(R.id.time2);
		location2 = (TextView) pictureDetail.findViewById(R.id.location2);
		content_layout = (RelativeLayout) pictureDetail.findViewById(R.id.content_layout);
		share_wx = (Button) pictureDetail.findViewById(R.id.share_wx);
		share_pyq = (Button) pictureDetail.findViewById(R.id.share_pyq);
		share_wb = (Button) pictureDetail.findViewById(R.id.share_wb);
		share_qq = (Button) pictureDetail.findViewById(R.id.share_qq);
		share_db = (Button) pictureDetail.findViewById(R.id.share_db);
		share_yj = (Button) pictureDetail.findViewById(R.id.share_yj);
		
		// These lists must exist before init2 hands list to the adapter and before any response
		// arrives.
		list = new ArrayList<>();
		list0 = new ArrayList<>();
		list2 = new ArrayList<>();
		//设置viewPager相关属性
		viewPager.setOffscreenPageLimit(1);
	}
	
	/**
	 * 初始化控件事件
	 */
	private void init2(){
		//设置viewPager适配器
		imageAdapter = new ImageAdapter();
		// The adapter starts on the empty list; once data arrives it is switched to list2.
		imageAdapter.setList(list);
		viewPager.setAdapter(imageAdapter);
		
		//设置viewPager的滑动事件
		viewPager.setOnPageChangeListener(new PageChange());
		
		//设置事件
		download_view.setOnClickListener(new Click());
		// Each view gets its own Click instance, but all of them share one switch on the view id.
		top_right.setOnClickListener(new Click());
		view3.setOnClickListener(new Click());
		send_but.setOnClickListener(new Click());
		share_wx.setOnClickListener(new Click());
		share_pyq.setOnClickListener(new Click());
		share_wb.setOnClickListener(new Click());
		share_qq.setOnClickListener(new Click());
		share_db.setOnClickListener(new Click());
		share_yj.setOnClickListener(new Click());
	}
	
	/**
	 * 网络请求galleryId的上下GalleryId、评论数量
	 * @param galleryId 直播编号
	 */
	private void setZybGet(int galleryId){
		// Any earlier unfinished GET on this helper is cancelled before the new one starts.
		zybGet.cancelTask();
		zybGet.get(pictureDetail.getUrl()+"/apiv2/Gallery/GetPicsByGallery?galleryId=" + galleryId, new ZYBGet.OnGetListener() {
			@Override
			public void getSuccess(String json) {
				myLog.e("json", json);
				try{
					JSONObject jsonObject = new JSONObject(json);
					// A response lacking any of the four top-level keys is ignored, leaving the
					// lists and pager unchanged, though isGet is still cleared in finally.
					if(jsonObject.has("commentcount")&&jsonObject.has("preGalleryId")
							&&jsonObject.has("nextGalleryId")&&jsonObject.has("data")){
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						
						// list0 is reset per response so only this gallery's pictures are merged
						// below.
						list0.clear();
						for(int i=0;i<jsonArray.length();i++){
							GalleryBeans galleryBeans = new GalleryBeans();
							//设置当前直播的评论数
							galleryBeans.setCommentcount(jsonObject.getInt("commentcount"));
							
							JSONObject jsonObject0 = jsonArray.getJSONObject(i);
							
							// Entries lacking any of the nine fields are skipped, yet the position
							// label below still counts them, so the third of five entries reads
							// "3/5" even if an earlier one was dropped.
							if(jsonObject0.has("GalleryId")&&jsonObject0.has("Title")
									&&jsonObject0.has("Summary")&&jsonObject0.has("Location")
									&&jsonObject0.has("ReleaseTime")&&jsonObject0.has("Pic")
									&&jsonObject0.has("ShowBack")&&jsonObject0.has("Id")
									&&jsonObject0.has("CreateTime")){
								
								galleryBeans.setGalleryId(jsonObject0.getInt("GalleryId"));
								galleryBeans.setTitle(jsonObject0.getString("Title"));
								galleryBeans.setSummary(jsonObject0.getString("Summary"));
								galleryBeans.setLocation(jsonObject0.getString("Location"));
								galleryBeans.setReleaseTime(jsonObject0.getString("ReleaseTime"));
								// The literal string "null" and absolute "http:" addresses are
								// kept as given; any other value is treated as a path and prefixed
								// with the server base URL.
								if(jsonObject0.getString("Pic").equals("null")){
									galleryBeans.setPic(jsonObject0.getString("Pic"));
								}else if(jsonObject0.getString("Pic").startsWith("http:")){
									galleryBeans.setPic(jsonObject0.getString("Pic"));
								}else{
									galleryBeans.setPic(pictureDetail.getUrl()+jsonObject0.getString("Pic"));
								}
								galleryBeans.setShowBack(jsonObject0.getBoolean("ShowBack"));
								galleryBeans.setId(jsonObject0.getInt("Id"));
								galleryBeans.setCreateTime(jsonObject0.getString("CreateTime"));
								
								//设置顶部中间内容
								galleryBeans.setTopCenter(i+1+"/"+jsonArray.length());
								
								list0.add(galleryBeans);
							}
						}
						
						// Results that arrive after the screen stops showing are parsed but not
						// applied to the views.
						if(pictureDetail.isShow()){
							//设置上一galleryId、下一galleryId
							if(flag==0||flag==-1)preGalleryId = jsonObject.getInt("preGalleryId");
							if(flag==0||flag==1)nextGalleryId = jsonObject.getInt("nextGalleryId");
							//更新数据
							if(flag==-1){
								// Prepending in reverse order with add(0, ...) keeps the new
								// gallery's pictures in their original order ahead of the existing
								// ones.
								for(int i=list0.size()-1;i>=0;i--){
									list.add(0,list0.get(i));
								}
							}else if(flag==1||flag==0){
								for(int i=0;i<list0.size();i++){
									list.add(list0.get(i));
								}
							}
							//增加缓冲数据
							list2.clear();
							// A placeholder page sits at each end that still has a neighbouring
							// gallery; settling on it triggers the next load.
							if(preGalleryId!=0)list2.add(new GalleryBeans("null"));
							for(int i=0;i<list.size();i++)list2.add(list.get(i));
							if(nextGalleryId!=0)list2.add(new GalleryBeans("null"));
							
							
							//viewPager数据适配并更新数据
							imageAdapter.setList(list2);
							imageAdapter.notifyDataSetChanged();
							//游标更新
							if(flag==0&&preGalleryId!=0&&list.size()!=0)viewPager.setCurrentItem(1,false);
							else if(flag==-1&&preGalleryId==0&&list0.size()!=0)viewPager.setCurrentItem(list0.size()-1,false);
							else if(flag==-1&&preGalleryId!=0&&list0.size()!=0)viewPager.setCurrentItem(list0.size(),false);
							//更新顶部和底部文本内容
							setText();
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
				}finally{
					isGet = false;
				}
			}
			
			@Override
			public void getError() {
				if(pictureDetail.isShow()){
					isGet = false;
					pictureDetail.setToast("服务器连接失败!");
				}
			}
		});
	}
	
	/**
	 * 更新顶部和底部文本内容
	 */
	private void setText(){
		// Only a real picture is shown: the index must be inside list2 and must not be a leading
		// or trailing placeholder; otherwise every field is blanked and the background made
		// transparent.
		if(viewPager.getCurrentItem()<list2.size()&&
				!(preGalleryId!=0&&viewPager.getCurrentItem()==0)&&!(nextGalleryId!=0&&viewPager.getCurrentItem()==list2.size()-1)){
			
			top_center.setText(list2.get(viewPager.getCurrentItem()).getTopCenter());
			text_right_top.setText(list2.get(viewPager.getCurrentItem()).getCommentcount());
			title.setText(list2.get(viewPager.getCurrentItem()).getTitle());
			summary.setMText(list2.get(viewPager.getCurrentItem()).getSummary());
			summary.invalidate();
			this.time2.setText(list2.get(viewPager.getCurrentItem()).getReleaseTime());
			this.location2.setText(list2.get(viewPager.getCurrentItem()).getLocation());
			if(list2.get(viewPager.getCurrentItem()).isShowBack()){
				// ShowBack decides whether the caption background is half opaque (alpha 127 of
				// 255) or fully transparent.
				content_layout.getBackground().setAlpha(127);
			}else {
				content_layout.getBackground().setAlpha(0);				
			}
			
		}else {
			top_center.setText("");
			text_right_top.setText("0");
			title.setText("");
			summary.setMText("");
			summary.invalidate();
			this.time2.setText("");
			this.location2.setText("");
			content_layout.getBackground().setAlpha(0);
		}
	}
	
	/**
	 * 点击事件监听
	 */
	private class Click implements View.OnClickListener{
		
		/**
		 * Every case first applies the same placeholder check as setText, so actions only run on a
		 * real picture and otherwise show a toast.
		 */
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.send_but:
				//发送评论
				if(viewPager.getCurrentItem()<list2.size()&&
						!(preGalleryId!=0&&viewPager.getCurrentItem()==0)&&!(nextGalleryId!=0&&viewPager.getCurrentItem()==list2.size()-1)){
					// Length limits apply to the trimmed text, so whitespace alone counts as empty
					// and more than 500 characters after trimming is rejected.
					if(send_edit.getText().toString().trim().length()==0){
						send_edit.setError("评论内容不能为空!");
					}else if(send_edit.getText().toString().trim().length()>500){
						send_edit.setError("评论字数限制最多500字，请精简后再发送!");
					}else {
						// The button stays disabled until the post callback re-enables it,
						// blocking duplicate submissions.
						send_but.setClickable(false);
						//获取员登录者的信息
						getUser();
						//发送评论
						setZybPostString();
					}
				}else {
					pictureDetail.setToast("当前页面无图片资源!");
				}
				break;
			case R.id.top_right:
				//查看别人对当前直播的评论
				if(viewPager.getCurrentItem()<list2.size()&&
						!(preGalleryId!=0&&viewPager.getCurrentItem()==0)&&!(nextGalleryId!=0&&viewPager.getCurrentItem()==list2.size()-1)){
					Intent intent = new Intent(pictureDetail,Detail.class);
					intent.putExtra("id", list2.get(viewPager.getCurrentItem()).getGalleryId());
					pictureDetail.startActivity(intent);
					
					myLog.e("pictures", list2.get(viewPager.getCurrentItem()).getGalleryId()+"");
				}else {
					pictureDetail.setToast("当前页面无图片资源!");
				}
				break;
			case R.id.download_view:
				//保存图片到手机
				if(viewPager.getCurrentItem()<list2.size()&&
						!(preGalleryId!=0&&viewPager.getCurrentItem()==0)&&!(nextGalleryId!=0&&viewPager.getCurrentItem()==list2.size()-1)){
					pictureDetail.setToast("正在请求网络...");
					// The extension follows the picture URL, compared case-insensitively, so a URL
					// ending in "GIF" is saved as ".gif" and anything else as ".png".
					if(list2.get(viewPager.getCurrentItem()).getPic().toLowerCase().endsWith("gif")){
						if(!end.equals(".gif")){
							end = ".gif";							
						}
					}else {
						if(!end.equals(".png")){
							end = ".png";
						}
					}
					// The file name is the MD5 of the picture URL, so saving the same picture
					// twice targets the same path in the camera folder of external storage.
					zybHttp.download(list2.get(viewPager.getCurrentItem()).getPic(),
							Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/"
							+zybmd5.md5(list2.get(viewPager.getCurrentItem()).getPic())+end, new AjaxCallBack<File>(){
								@Override
								public void onSuccess(File t) {
									super.onSuccess(t);
									// The path in this message is rebuilt from the page current
									// when the download finishes, not when it started.
									pictureDetail.setToast("图片已保存至:"+Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/"
										+zybmd5.md5(list2.get(viewPager.getCurrentItem()).getPic())+end);
								}
								
								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									pictureDetail.setToast("图片下载失败!");
								}
					});
				}else {
					pictureDetail.setToast("当前页面无图片资源!");
				}
				break;
			case R.id.view3:
				//点击具体的内容进入 GalleryId进行查询
				if(viewPager.getCurrentItem()<list2.size()&&
						!(preGalleryId!=0&&viewPager.getCurrentItem()==0)&&!(nextGalleryId!=0&&viewPager.getCurrentItem()==list2.size()-1)){
					Intent intent = new Intent(pictureDetail,Detail.class);
					intent.putExtra("id", list2.get(viewPager.getCurrentItem()).getGalleryId());
					pictureDetail.startActivity(intent);
					myLog.e("pictures", list2.get(viewPager.getCurrentItem()).getGalleryId()+"");
				}else {
					pictureDetail.setToast("当前页面无图片资源!");
				}
				break;
			case R.id.share_wx:
				//分享到微信好友
				if(viewPager.getCurrentItem()<list2.size()&&
						!(preGalleryId!=0&&viewPager.getCurrentItem()==0)&&!(nextGalleryId!=0&&viewPager.getCurrentItem()==list2.size()-1)){
					// Every share case passes the current picture's title, summary and picture URL
					// to the activity before calling the share for its own platform.
					pictureDetail.setShareContentPic(list2.get(viewPager.getCurrentItem()).getTitle(),
							list2.get(viewPager.getCurrentItem()).getSummary(), list2.get(viewPager.getCurrentItem()).getPic());
					pictureDetail.performShare(SHARE_MEDIA.WEIXIN);
				}else {
					pictureDetail.setToast("当前页面无图片资源!");
				}
				
				break;
			case R.id.share_pyq:
				//分享到微信朋友圈
				if(viewPager.getCurrentItem()<list2.size()&&
						!(preGalleryId!=0&&viewPager.getCurrentItem()==0)&&!(nextGalleryId!=0&&viewPager.getCurrentItem()==list2.size()-1)){
					pictureDetail.setShareContentPic(list2.get(viewPager.getCurrentItem()).getTitle(),
							list2.get(viewPager.getCurrentItem()).getSummary(), list2.get(viewPager.getCurrentItem()).getPic());
					pictureDetail.performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				}else {
					pictureDetail.setToast("当前页面无图片资源!");
				}
				break;
			case R.id.share_wb:
				//分享到新浪微博
				if(viewPager.getCurrentItem()<list2.size()&&
						!(preGalleryId!=0&&viewPager.getCurrentItem()==0)&&!(nextGalleryId!=0&&viewPager.getCurrentItem()==list2.size()-1)){
					pictureDetail.setShareContentPic(list2.get(viewPager.getCurrentItem()).getTitle(),
							list2.get(viewPager.getCurrentItem()).getSummary(), list2.get(viewPager.getCurrentItem()).getPic());
					pictureDetail.performShare(SHARE_MEDIA.SINA);
				}else {
					pictureDetail.setToast("当前页面无图片资源!");
				}
				break;
			case R.id.share_qq:
				//分享到QQ好友
				if(viewPager.getCurrentItem()<list2.size()&&
						!(preGalleryId!=0&&viewPager.getCurrentItem()==0)&&!(nextGalleryId!=0&&viewPager.getCurrentItem()==list2.size()-1)){
					pictureDetail.setShareContentPic(list2.get(viewPager.getCurrentItem()).getTitle(),
							list2.get(viewPager.getCurrentItem()).getSummary(), list2.get(viewPager.getCurrentItem()).getPic());
					pictureDetail.performShare(SHARE_MEDIA.QQ);
				}else {
					pictureDetail.setToast("当前页面无图片资源!");
				}
				break;
			case R.id.share_db:
				//分享到豆瓣
				if(viewPager.getCurrentItem()<list2.size()&&
						!(preGalleryId!=0&&viewPager.getCurrentItem()==0)&&!(nextGalleryId!=0&&viewPager.getCurrentItem()==list2.size()-1)){
					pictureDetail.setShareContentPic(list2.get(viewPager.getCurrentItem()).getTitle(),
							list2.get(viewPager.getCurrentItem()).getSummary(), list2.get(viewPager.getCurrentItem()).getPic());
					pictureDetail.performShare(SHARE_MEDIA.DOUBAN);
				}else {
					pictureDetail.setToast("当前页面无图片资源!");
				}
				break;
			case R.id.share_yj:
				//通过邮箱进行分享
				if(viewPager.getCurrentItem()<list2.size()&&
						!(preGalleryId!=0&&viewPager.getCurrentItem()==0)&&!(nextGalleryId!=0&&viewPager.getCurrentItem()==list2.size()-1)){
					pictureDetail.setShareContentPic(list2.get(viewPager.getCurrentItem()).getTitle(),
							list2.get(viewPager.getCurrentItem()).getSummary(), list2.get(viewPager.getCurrentItem()).getPic());
					pictureDetail.performShare(SHARE_MEDIA.EMAIL);
				}else {
					pictureDetail.setToast("当前页面无图片资源!");
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * viewPager事件监听
	 */
	private class PageChange implements ViewPager.OnPageChangeListener{
		
		/**
		 * Selection and scroll progress are ignored; all work happens once scrolling settles.
		 */
		@Override
		public void onPageSelected(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// State 0 is the pager's idle state, reached after a swipe finishes settling. The
			// texts are refreshed, then a neighbour gallery is requested if the view rests on a
			// placeholder and no request is pending.
			if(arg0==0){
				setText();
				if(preGalleryId!=0&&viewPager.getCurrentItem()==0){
					if(!isGet){
						flag = -1;
						isGet = true;
						setZybGet(preGalleryId);
					}
				}else if(nextGalleryId!=0&&viewPager.getCurrentItem()==list2.size()-1){
					if(!isGet){
						flag = 1;
						isGet = true;
						setZybGet(nextGalleryId);
					}
				}
			}
		}
	}
	
	/**
	 * 发送评论
	 */
	private void setZybPostString(){
		// The raw, untrimmed text is sent, though the length checks used the trimmed text.
		content = send_edit.getText().toString();
		
		// The body is a form-encoded string. Only the comment text is URL-encoded; userId comes
		// from getUser, which must run first, and the article id is the gallery id of the current
		// picture. The fixed type=2 is part of the request.
		zybPostString.postJson(pictureDetail.getUrl()+"/User/Comment"
				, "userId="+userId+"&articleId="+list2.get(viewPager.getCurrentItem()).getGalleryId()+"&content="+encodeFormValue(content)
				+ "&type=2", new ZYBPostString.OnPostJsonListener() {
			
			@Override
			public void postJsonSuccess(String json) {
				try{
					JSONObject jsonObject = new JSONObject(json);
					// A JSON reply without a "success" key gives no toast at all; only the button
					// is re-enabled.
					if(jsonObject.has("success")){
						if(jsonObject.getBoolean("success")){
							if(pictureDetail.isShow()){
								pictureDetail.setToast("评论成功!");
								pictureDetail.over();
							}
						}else {
							if(pictureDetail.isShow()){
								pictureDetail.setToast("评论失败!");
							}
						}
					}
				}catch(JSONException e){
					if(pictureDetail.isShow()){
						pictureDetail.setToast("评论失败!");
					}
				}finally{
					// The finally block re-enables the button after any parsed or failed reply,
					// even when the screen is no longer showing.
					send_but.setClickable(true);
				}
			}
			
			@Override
			public void postJsonError() {
				if(pictureDetail.isShow()){
					pictureDetail.setToast("服务器连接失败!");
					send_but.setClickable(true);
				}
			}
		});
	}
	
	/**
	 * 表单参数值编码
	 */
	private String encodeFormValue(String value){
		// UTF-8 is a charset every Java platform must support, so the checked exception should not
		// occur and is rethrown unchecked.
		try{
			return URLEncoder.encode(value, "UTF-8");
		}catch(UnsupportedEncodingException e){
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * 
	 * @return 是否登录
	 */
	private boolean getUser(){
		// Only the first stored User row is read; with no rows, userId keeps its previous value (0
		// at start) and the method returns false.
		List<User> list = zybDb.findAll(User.class);
		boolean dl = false;
		if(list.size()!=0){
			userId = list.get(0).getUserId();
			dl = list.get(0).getDl();
		}
		return dl;
	}
}
