package source.code.watch.film.fragments.news.normal;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import my.zyb.afinal.ZYBDb;
import source.code.watch.film.AppStart;
import source.code.watch.film.R;
import source.code.watch.film.TestServer;
import source.code.watch.film.data.Read;
import source.code.watch.film.data.Skin;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.fragments.Pull;
import source.code.watch.film.fragments.Tabs;
import source.code.watch.film.fragments.news.deepread.NewsDeepRead;
import source.code.watch.film.hub.Frame;
import source.code.watch.film.welcome.myviewgroup.MyImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTest {

	@BeforeClass
	public static void server() {
		// Starts the shared server once for the class, before any test; every test below waits on
		// its replies.
		TestServer.start();
	}

	/**
	 * Position 0 is the list's header, so article rows start at position 1.
	 */
	private static TextView text(RecyclerView list, int child, int id) {
		return list.getChildAt(child).findViewById(id);
	}

	/** Jobs 1-2: the News tab loads on first showing, pages by time, greys a read row, opens Detail or a topic. */
	@Test
	public void newsTabLoadsPagesAndOpensArticlesAndTopics() {
		Frame frame = Tabs.start();
		frame.findViewById(R.id.but_news).performClick();
		NewsRecyclerViewAdapter adapter = frame.getNews().getNewsRecyclerViewAdapter();
		// The count must pass 1 because the header alone already gives one item.
		TestServer.waitFor(() -> adapter.getItemCount() > 1, 5000);
		View page = frame.getNews().getView();
		RecyclerView list = page.findViewById(R.id.myRecyclerView);
		// getChildAt only sees rows that are laid out, so this waits for the views as well as the
		// adapter.
		TestServer.waitFor(() -> list.getChildCount() > 1, 2000);
		// the newest 10 news articles under the header: 102 纪录片开机 (type 5 情色, 上海, 评论, 0 comments)
		assertEquals(11, adapter.getItemCount());
		assertEquals("纪录片开机", text(list, 1, R.id.text_title).getText().toString());
		assertEquals("情色", text(list, 1, R.id.text_clum).getText().toString());
		assertEquals("上海", text(list, 1, R.id.text_where).getText().toString());
		assertEquals("评论", text(list, 1, R.id.text_tab).getText().toString());
		assertEquals("0", text(list, 1, R.id.text_pl).getText().toString());
		MyImageView picture = list.getChildAt(1).findViewById(R.id.bg);
		TestServer.waitFor(picture::getIsImageShow, 5000);
		// Lets the main thread's posted work run for a second, so the screenshot shows the settled
		// row.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppStart.screen(frame, "news_tab");

		// a tap opens Detail with the row's data and greys the row, which is remembered
		list.getChildAt(1).findViewById(R.id.relativeLayout).performClick();
		Intent detail = shadowOf(frame).getNextStartedActivity();
		assertEquals(Detail.class.getName(), detail.getComponent().getClassName());
		assertEquals(102, detail.getIntExtra("id", 0));
		assertEquals("纪录片开机", detail.getStringExtra("title"));
		assertEquals(3, detail.getIntExtra("subId", 0));
		assertEquals("威尼斯", detail.getStringExtra("subName"));
		// 0xFFC0C0C0 is the grey a read row's title takes right after the tap.
		assertEquals(0xFFC0C0C0, text(list, 1, R.id.text_title).getCurrentTextColor());
		// The tap is stored as one Read record in the "zyb" database, so the grey can be restored
		// later.
		assertEquals(1, ZYBDb.create(frame, "zyb").findAllByWhere(Read.class, "articleId=102").size());

		// pull up at the end: the articles older than the last row's time, the topic 131 last
		Pull.up(page.findViewById(R.id.linearLayout), list);
		// 11 rows plus the three older items, the last of them topic 131, gives 14.
		TestServer.waitFor(() -> adapter.getItemCount() == 14, 5000);
		assertEquals(14, adapter.getItemCount());
		Pull.scroll(list, 100000);
		// After scrolling far past the end, the last laid-out child is the last row, the topic.
		View topic = list.getChildAt(list.getChildCount() - 1);
		assertEquals("专题：电影节全记录", ((TextView) topic.findViewById(R.id.text_title)).getText().toString());
		TestServer.waitFor(() -> false, 1300); // taps closer than 1200 ms to the last one are dropped
		topic.findViewById(R.id.relativeLayout).performClick();
		Intent deep = shadowOf(frame).getNextStartedActivity();
		assertEquals(NewsDeepRead.class.getName(), deep.getComponent().getClassName());
		assertEquals(131, deep.getIntExtra("id", 0));

		// pull down from the top: the first page again, replacing the list
		Pull.scroll(list, -100000);
		Pull.down(page.findViewById(R.id.linearLayout));
		// The count goes back from 14 to 11, which shows the first page replaced the list instead
		// of being added to it.
		TestServer.waitFor(() -> adapter.getItemCount() == 11, 5000);
		assertEquals(11, adapter.getItemCount());
	}

	/** The skin change that the settings broadcast re-skins the tab's loader text and row lines. */
	@Test
	public void skinChangeReskinsTheTab() {
		Frame frame = Tabs.start();
		frame.findViewById(R.id.but_news).performClick();
		TestServer.waitFor(() -> frame.getNews().getNewsRecyclerViewAdapter().getItemCount() > 1, 5000);
		View page = frame.getNews().getView();
		Skin skin = new Skin();
		skin.setSkin(1);
		// The skin is saved before the broadcast, so the "change" it carries leads to skin 1.
		ZYBDb.create(RuntimeEnvironment.getApplication(), "zyb").save(skin);
		frame.sendBroadcast(new Intent("Frame").putExtra("extra", "change"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0xFFE5E5E5, ((TextView) page.findViewById(R.id.loading)).getCurrentTextColor());
		RecyclerView list = page.findViewById(R.id.myRecyclerView);
		// Child 1 is the first article row; child 0 is the header.
		View line = list.getChildAt(1).findViewById(R.id.view_line);
		assertEquals(0x66FFFFFF, ((ColorDrawable) line.getBackground()).getColor());
	}
}
