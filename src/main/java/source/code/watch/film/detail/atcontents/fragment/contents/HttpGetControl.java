/*
 * Fetches the comment list for the current article over HTTP, shows the returned count in the
 * top-right text view, and hands the full JSON to the Content fragment. Afterwards it reads the
 * saved reading position for the article from the local ZYBDb table and smoothly scrolls back to
 * it. setView must run before setComment, because the response callback uses the views that init
 * looks up.
 */
package source.code.watch.film.detail.atcontents.fragment.contents;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.http.ZYBGet;
import my.zyb.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.ReadPosition;
import source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup.MyLinearLayout;
import source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup.MyScrollView;

public class HttpGetControl {
	private Content content = null;
	private View view = null;
	private MyLinearLayout myLinearLayout = null;
	private MyScrollView myScrollView = null;
	private TextView text_right_top = null;
	private ZYBGet zybGet = null;

	private ZYBDb zybDb = null;
	
	private MyLog myLog=null;
	
	/**
	 * Scroll offset loaded from ReadPosition; it is overwritten only when a row exists, so
	 * otherwise it keeps its earlier value.
	 */
	private int position=0;

	public HttpGetControl(Fragment fragment) {
		this.content = (Content) fragment;
		zybGet = new ZYBGet();
		myLog=new MyLog();
		zybDb=ZYBDb.create(content.getActivity(), "zyb");
	}

	public void setView(View view) {
		this.view = view;
		init();
	}

	private void init() {
		myLinearLayout = (MyLinearLayout) view
				.findViewById(R.id.myLinearLayout);
		myScrollView = (MyScrollView) view.findViewById(R.id.myScrollView);
		text_right_top = (TextView) view.findViewById(R.id.text_right_top);
		
		// Links the layout to the scroll view that it works with.
		myLinearLayout.setMyScrollView(myScrollView);
	}
    
	
	//获取留言列表
	public void setComment() {
		myLog.e("content", "comment");
		zybGet.cancelTask();
		// Example: articleId 42 gives base URL +
		// "/Article/GetCommentListByArticle?articleId=42&fromId=0&type=1".
		String get = "/Article/GetCommentListByArticle?articleId="
				+ content.getArticleId() + "&fromId=0&type=1";
		zybGet.get(content.getUrl() + get,
				new ZYBGet.OnGetListener() {

					@Override
					public void getSuccess(String json) {
						myLog.e("json", json);
						try {
							JSONObject jsonObjectAll = new JSONObject(json);
							if (jsonObjectAll.has("count")) {
								// The count is written only while the fragment still has its view,
								// since the response can arrive after onDestroyView.
								if (content.isOnCreateView()) {
									// 设置评论个数
									text_right_top.setText(jsonObjectAll
											.getString("count"));
								}
							}
							// The JSON is passed on whether or not it has a count field.
							content.setJson(json);
							
							
							getPosition();
							// A position of 0 means nothing to restore, so no scroll is started.
							if(position!=0){
								myScrollView.smoothScrollTo(0, position);
							}
							
						} catch (JSONException e) {
							// A parse failure skips setJson and the scroll restore as well.
							e.printStackTrace();
						}
					}

					@Override
					public void getError() {
						if (content.isOnCreateView()) {
							content.setToast("服务器连接失败!");
						}
					}
				});

	}
	
    private void getPosition(){
		// Only the first matching row's position is used.
		List<ReadPosition> list=zybDb.findAllByWhere(ReadPosition.class,"articleId="+content.getArticleId());
        if(list.size()!=0){
        	
        	position=list.get(0).getPosition();
        }
        
        
	} 
	
	
}
