/* Part of the server stand-in (see FilmServer): subscriptions, search, collect list. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class SubscriptionRoutes {

	/** Articles of one type per page of GetListByTypes. */
	static final int PAGE = 4;

	private SubscriptionRoutes() {
	}

	static void register(final FilmServer server) {
		// The user's subscribed types, in the order they were added: [{"id":type}].
		server.route("/User/GetMySubscription", request -> {
			JSONArray array = new JSONArray();
			for (int type : copy(server.subscriptions.get(request.intParam("userId", 0)))) {
				array.put(new JSONObject().put("id", type));
			}
			return FilmServer.Reply.json(array);
		});
		// Adds a type (1..16); 100 without a user or a known type, 104 when already subscribed.
		server.route("/User/Subscription", request -> {
			int userId = request.intParam("userId", 0);
			int type = request.intParam("type", 0);
			if (userId <= 0 || type < 1 || type > 16) {
				return FilmServer.Reply.failure(100);
			}
			List<Integer> list = server.subscriptions.computeIfAbsent(userId, k -> new ArrayList<Integer>());
			synchronized (list) {
				if (list.contains(type)) {
					return FilmServer.Reply.failure(104);
				}
				list.add(type);
			}
			return FilmServer.Reply.success();
		});
		// Removes a type; 104 when it was not subscribed.
		server.route("/User/UnSubscription", request -> {
			int userId = request.intParam("userId", 0);
			int type = request.intParam("type", 0);
			if (userId <= 0 || type < 1 || type > 16) {
				return FilmServer.Reply.failure(100);
			}
			List<Integer> list = server.subscriptions.get(userId);
			if (list == null) {
				return FilmServer.Reply.failure(104);
			}
			synchronized (list) {
				if (!list.remove(Integer.valueOf(type))) {
					return FilmServer.Reply.failure(104);
				}
			}
			return FilmServer.Reply.success();
		});
		// The articles of one type, newest first; fromId=0 the first page, else the page after
		// that article. pics is the JSON array of the article's three pictures, or "null".
		server.route("/Article/GetListByTypes", request -> {
			int type = request.intParam("type", 0);
			int fromId = request.intParam("fromId", 0);
			JSONArray array = new JSONArray();
			boolean started = fromId == 0;
			for (JSONObject article : server.articles()) {
				if (article.optInt("type") != type) {
					continue;
				}
				if (!started) {
					started = article.optInt("id") == fromId;
					continue;
				}
				if (array.length() < PAGE) {
					JSONObject item = ArticleRoutes.item(server, article);
					JSONArray pics = article.optJSONArray("pics");
					item.put("pics", pics == null ? "null" : pics.toString());
					array.put(item);
				}
			}
			return FilmServer.Reply.json(array);
		});
		// Articles whose title or summary holds the keyword (case ignored); none for a blank one.
		server.route("/apiv2/Article/Search", request -> {
			String keyword = request.param("keyword", "").trim().toLowerCase(Locale.ROOT);
			JSONArray array = new JSONArray();
			if (!keyword.isEmpty()) {
				for (JSONObject article : server.articles()) {
					if (article.optString("title").toLowerCase(Locale.ROOT).contains(keyword)
							|| article.optString("summary").toLowerCase(Locale.ROOT).contains(keyword)) {
						array.put(ArticleRoutes.item(server, article));
					}
				}
			}
			return FilmServer.Reply.json(array);
		});
		// The user's collected articles, the latest collected first: {"data":[...]}; fromId pages
		// on after that article.
		server.route("/User/GetCollectList", request -> {
			int fromId = request.intParam("fromId", 0);
			List<Integer> ids = copy(server.collects.get(request.intParam("userId", 0)));
			JSONArray array = new JSONArray();
			boolean started = fromId == 0;
			for (int i = ids.size() - 1; i >= 0; i--) {
				JSONObject article = server.article(ids.get(i));
				if (article == null) {
					continue;
				}
				if (!started) {
					started = ids.get(i) == fromId;
					continue;
				}
				array.put(ArticleRoutes.item(server, article));
			}
			return FilmServer.Reply.json(new JSONObject().put("data", array));
		});
	}

	private static List<Integer> copy(List<Integer> list) {
		if (list == null) {
			return new ArrayList<Integer>();
		}
		synchronized (list) {
			return new ArrayList<Integer>(list);
		}
	}
}
