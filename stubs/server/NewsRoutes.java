/* Part of the server stand-in (see FilmServer): topic articles. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

final class NewsRoutes {

	/** Member articles sent a page. */
	static final int PAGE = 3;

	private NewsRoutes() {
	}

	static void register(final FilmServer server) {
		// The member articles of topic `id`, in the topic's order: fromId=0 gives the first page,
		// any other fromId the page after that member. Not a topic, or an unknown id: empty list.
		server.route("/Article/GetTopicArticle", request -> {
			int fromId = request.intParam("fromId", 0);
			JSONObject topic = server.article(request.intParam("id", -1));
			JSONArray members = topic == null ? new JSONArray() : topic.optJSONArray("topic");
			if (members == null) {
				members = new JSONArray();
			}
			int start = 0;
			if (fromId != 0) {
				start = members.length();
				for (int i = 0; i < members.length(); i++) {
					if (members.getInt(i) == fromId) {
						start = i + 1;
					}
				}
			}
			JSONArray list = new JSONArray();
			for (int i = start; i < members.length() && list.length() < PAGE; i++) {
				JSONObject article = server.article(members.getInt(i));
				if (article != null) {
					list.put(ArticleRoutes.item(server, article));
				}
			}
			return FilmServer.Reply.json(list);
		});
	}
}
