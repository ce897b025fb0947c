package my.zyb.afinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import source.code.watch.film.data.Collect;
import source.code.watch.film.data.User;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)// these helpers need no app of their own
public class ZYBDbTest {

	private static User user(int userId, boolean dl, String username, String header) {
		User user = new User();
		user.setUserId(userId);
		user.setDl(dl);
		user.setUsername(username);
		user.setHeader(header);
		return user;
	}

	@Test
	public void saveFindAllInOrderAndUpdateRewritesColumnsKeepingId() {
		Application app = RuntimeEnvironment.getApplication();
		ZYBDb db = ZYBDb.create(app, "zyb");
		assertSame(db, ZYBDb.create(app, "zyb"));
		assertTrue(db.findAll(User.class).isEmpty());

		db.save(user(0, false, "", "null"));
		db.save(user(7, true, "张三", "/upload/h.png"));
		List<User> users = db.findAll(User.class);
		assertEquals(2, users.size());
		assertEquals("null", users.get(0).getHeader());
		assertEquals(7, users.get(1).getUserId());
		assertTrue(users.get(1).getDl());
		assertEquals("张三", users.get(1).getUsername());

		int id = users.get(0).getId();
		db.update(user(9, true, "李四", "http://x/h.png"), "id=" + id);
		User first = db.findAll(User.class).get(0);
		assertEquals(id, first.getId());
		assertEquals(9, first.getUserId());
		assertTrue(first.getDl());
		assertEquals("李四", first.getUsername());
		assertEquals("http://x/h.png", first.getHeader());
		assertFalse(db.findAll(User.class).get(1).getUsername().equals("李四"));
	}

	@Test
	public void findAllByWhereDeleteByWhereDeleteAll() {
		ZYBDb db = ZYBDb.create(RuntimeEnvironment.getApplication(), "zyb");
		for (int articleId : new int[] { 3, 5, 3 }) {
			Collect collect = new Collect();
			collect.setArticleId(articleId);
			db.save(collect);
		}
		assertEquals(2, db.findAllByWhere(Collect.class, "articleId=3").size());
		assertEquals(0, db.findAllByWhere(Collect.class, "articleId=4").size());

		db.deleteByWhere(Collect.class, "articleId=3");
		List<Collect> left = db.findAll(Collect.class);
		assertEquals(1, left.size());
		assertEquals(5, left.get(0).getArticleId());

		db.deleteAll(Collect.class);
		assertTrue(db.findAll(Collect.class).isEmpty());
	}

}
