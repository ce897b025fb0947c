/* Part of the server stand-in (see FilmServer): the article lists of the tabs and the club. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

final class ArticleRoutes {

	private ArticleRoutes() {
	}

	static void register(final FilmServer server) {
		// fromTime=0: the newest; else the articles older than fromTime. category 0 is every
		// category, 1 is news (1 and 5); subtype 0 is every subtype.
		server.route("/apiv2/Article/GetList", request -> {
			long fromTime = request.longParam("fromTime", 0);
			int count = request.intParam("count", 10);
			int category = request.intParam("category", 0);
			int subtype = request.intParam("subtype", 0);
			JSONArray list = new JSONArray();
			for (JSONObject article : server.articles()) {
				int c = article.optInt("category");
				boolean inCategory = category == 0 || c == category || (category == 1 && c == 5);
				if (inCategory && (subtype == 0 || article.optInt("subtype") == subtype)
						&& (fromTime == 0 || article.optLong("time") < fromTime) && list.length() < count) {
					list.put(item(server, article));
				}
			}
			return FilmServer.Reply.json(list);
		});
	}

	/** An article as the list parsers read it. */
	static JSONObject item(FilmServer server, JSONObject article) throws Exception {
		JSONObject item = new JSONObject();
		for (String key : new String[] { "id", "title", "summary", "category", "type", "location", "tag", "pic",
				"engname", "prize", "sharecount", "istopic" }) {
			if (article.has(key)) {
				item.put(key, article.get(key));
			}
		}
		String date = FilmServer.date(article.optLong("time"));
		item.put("createtime", date);
		item.put("createTime", date);
		item.put("commentcount", DetailRoutes.of(server, article.optInt("id"), 1).size());
		item.put("subtype", subtype(server, article.optInt("subtype")));
		return item;
	}

	/** {id,name} of a news or film subtype, or JSON null. */
	static Object subtype(FilmServer server, int id) throws Exception {
		JSONObject kinds = ((JSONObject) server.data("app")).getJSONObject("articleSubtype");
		for (String kind : new String[] { "news", "shenpian" }) {
			JSONArray list = kinds.getJSONArray(kind);
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getInt("id") == id) {
					return list.getJSONObject(i);
				}
			}
		}
		return JSONObject.NULL;
	}
}
