/*
 * Hosts the comment page of an article. After the layout is set, it builds the pager, the comment
 * box background and the comment sending panel; each of these looks up its views in this activity
 * and calls back into it. Those helpers read the article id, the server URL, toasts and the isShow
 * flag from here. Back presses first close the sending panel and then move the pager left, and
 * reaching page 0 ends the activity.
 */
package source.code.watch.film.detail.tscontents.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;
import source.code.watch.film.detail.tscontents.fragment.comments.Comment;

public class Detail extends FragmentActivity {

	private MyApplication myApplication = null;
	private VPager vPager = null;
	private Change change = null;
	private PLLayoutAdapter plLayoutAdapter = null;
	private boolean isShow = true;// 是否显示的标志
	private int id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail2);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 用来控制软键盘的切换
		myApplication = (MyApplication) getApplication();
		// If the extra is missing this is -1, and that value is then sent as articleId.
		id = getIntent().getIntExtra("id", -1);
		init();
		load();// 加载图片
	}

	public int getArticleId() {
		return id;
	}

	/**
	 * Must run after setContentView, since each helper finds its views by id in its constructor.
	 */
	private void init() {
		vPager = new VPager(this);
		change = new Change(this);
		plLayoutAdapter = new PLLayoutAdapter(this);
	}

	private void load() {
		change.load();// 图片加载
	}

	public String getUrl() {
		return myApplication.getUrl();
	}

	public void setToast(String url) {
		myApplication.setToasts(url, Toast.LENGTH_SHORT);
	}

	public Point getMetrics() {
		return myApplication.getMetrics();
	}

	public boolean isShow() {
		return isShow;
	}

	public void setChildScrolling(boolean isChildScrolling) {
		vPager.setChildScrolling(isChildScrolling);
	}

	public void goBack() {
		vPager.goBack();
	}

	public void goFont() {
		vPager.goFont();
	}

	public Comment getComment() {
		return vPager.getComment();
	}

	public void setPlLayoutAdapter(String string) { // 用来选择回复的是谁
		plLayoutAdapter.setString(string);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so that network callbacks arriving later skip their toasts and list updates.
		isShow = false;
		change.clear();
		System.gc();
		System.runFinalization();
	}

	@Override
	public void onBackPressed() {
		// Back never calls super: an open panel is hidden, and otherwise the pager moves one page
		// left.
		if (!plLayoutAdapter.over())
			goBack();
	}
}
