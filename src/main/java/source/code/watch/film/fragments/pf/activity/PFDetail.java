/*
 * Activity showing one film's box office detail, chosen by the id and type extras of its intent.
 * onCreate sets the layout first because each helper looks up its views in its constructor, then
 * applies the skin and starts the request. The isShow flag is cleared in onDestroy and tells the
 * network callbacks and LayoutAdapter to stop touching views.
 */
package source.code.watch.film.fragments.pf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class PFDetail extends Activity {

	private MyApplication myApplication = null; //全局
	private Change change = null; //白天黑夜模式
	private Incident incident = null; //事件
	private LayoutAdapter layoutAdapter = null; //布局内容
	private HttpGetControl httpGetControl = null; //请求详情
	private TextView title_left = null; //标题

	private boolean isShow = true; //是否建立
	private String id = null; //电影id
	private int type = 0; //票房类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_xpdetial);
		myApplication = (MyApplication) super.getApplication();
		init();
		load();
	}

	private void init() {

		change = new Change(this);
		incident = new Incident(this);
		// Must come before HttpGetControl, whose constructor fetches this adapter through
		// getLayoutAdapter().
		layoutAdapter = new LayoutAdapter(this);
		httpGetControl = new HttpGetControl(this);
		title_left = (TextView) super.findViewById(R.id.title_left);
		id = super.getIntent().getStringExtra("id");
		// A missing type defaults to 0; values other than 0 and 1 leave the title text from the
		// layout.
		type = super.getIntent().getIntExtra("type", 0);
		if (type == 0) {
			title_left.setText("内地票房");
		} else if (type == 1) {
			title_left.setText("北美票房");
		}

	}

	private void load() {

		change.load(); //皮肤
		httpGetControl.getPFDetail(id, type); //获取电影详情

	}

	public String getUrl() {
		return myApplication.getUrl();
	}
	public void setToast(String string) {
		myApplication.setToasts(string, 0);
	}

	public boolean isShow() {
		return isShow;
	}

	public LayoutAdapter getLayoutAdapter() {
		return layoutAdapter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end, and resume and pause, are reported in pairs for analytics tracking
		// of this screen.
		MobclickAgent.onPageStart("PFDetail");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PFDetail");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cleared before clear() runs, so a response arriving after destruction is dropped by the
		// isShow() checks.
		isShow = false;
		change.clear();

		System.gc();
		System.runFinalization();

	}

	@Override
	public void onBackPressed() {
		incident.back();
	}

}
