/* Part of the server stand-in (see FilmServer): article pages, comments, collects, shares. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class DetailRoutes {

	/** Comments shown on one page of a list. */
	static final int PAGE = 10;
	/** A comment with at least this many likes is a hot one (at most HOT of them, most liked first). */
	static final int HOT_LIKES = 10;
	static final int HOT = 3;

	private DetailRoutes() {
	}

	/** One comment: type 1 on an article, type 2 on a gallery. Ids grow with time. */
	static final class Comment {
		final int id;
		final int articleId;
		final int type;
		final String username;
		final String header;
		final String content;
		final long time;
		final int likes;

		Comment(int id, int articleId, int type, String username, String header, String content, long time, int likes) {
			this.id = id;
			this.articleId = articleId;
			this.type = type;
			this.username = username;
			this.header = header;
			this.content = content;
			this.time = time;
			this.likes = likes;
		}

		JSONObject item() throws Exception {
			JSONObject item = new JSONObject();
			item.put("id", id);
			item.put("username", username);
			item.put("header", header);
			item.put("content", content);
			item.put("createtime", FilmServer.date(time));
			return item;
		}
	}

	static void register(final FilmServer server) {
		// the seed comments of data/comments.json, oldest first
		final List<Comment> comments = server.comments;
		JSONArray seed = (JSONArray) server.data("comments");
		List<JSONObject> sorted = new ArrayList<JSONObject>();
		for (int i = 0; i < seed.length(); i++) {
			sorted.add(seed.optJSONObject(i));
		}
		sorted.sort((a, b) -> Long.compare(a.optLong("time"), b.optLong("time")));
		for (JSONObject c : sorted) {
			comments.add(new Comment(comments.size() + 1, c.optInt("articleId"), c.optInt("type"), c.optString("username"),
					c.optString("header"), c.optString("content"), c.optLong("time"), c.optInt("likes")));
		}

		// The article as a plain page; its pictures are under #contentArticle.
		server.route("/Article/Detail", request -> {
			JSONObject article = server.article(request.intParam("id", -1));
			if (article == null) {
				return new FilmServer.Reply(404, "text/html; charset=utf-8",
						"<html><body><p>文章不存在</p></body></html>".getBytes("UTF-8"));
			}
			StringBuilder html = new StringBuilder();
			html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
					.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
					.append("<style>body{margin:0;padding:12px;font-size:16px;line-height:1.6;color:#333}")
					.append("h1{font-size:20px}#contentArticle img{width:100%;margin:6px 0}</style>")
					.append("<title>").append(escape(article.optString("title"))).append("</title></head><body>")
					.append("<h1>").append(escape(article.optString("title"))).append("</h1>")
					.append("<p class=\"info\">").append(escape(article.optString("location"))).append(' ')
					.append(escape(article.optString("tag"))).append("</p><div id=\"contentArticle\">");
			JSONArray pics = article.optJSONArray("pics");
			if (pics == null) {
				pics = new JSONArray();
				if (article.has("pic")) {
					pics.put(article.getString("pic"));
				}
			}
			JSONArray body = article.optJSONArray("body");
			int paragraphs = body == null ? 0 : body.length();
			for (int i = 0; i < Math.max(paragraphs, pics.length()); i++) {
				if (i < pics.length()) {
					html.append("<img src=\"").append(server.url()).append(escape(pics.getString(i))).append("\">");
				}
				if (i < paragraphs) {
					html.append("<p>").append(escape(body.getString(i))).append("</p>");
				}
			}
			html.append("</div></body></html>");
			return FilmServer.Reply.text(html.toString(), "text/html; charset=utf-8");
		});

		// count: all comments of the article; hot (first page only): the most liked; list: the page
		// after comment fromId, newest first.
		server.route("/Article/GetCommentListByArticle", request -> {
			int articleId = request.intParam("articleId", -1);
			int type = request.intParam("type", 1);
			int fromId = request.intParam("fromId", 0);
			List<Comment> all = of(server, articleId, type);
			Collections.reverse(all);
			JSONArray list = new JSONArray();
			for (Comment c : all) {
				if ((fromId == 0 || c.id < fromId) && list.length() < PAGE) {
					list.put(c.item());
				}
			}
			JSONObject reply = new JSONObject();
			reply.put("count", all.size());
			if (fromId == 0) {
				List<Comment> hot = new ArrayList<Comment>();
				for (Comment c : all) {
					if (c.likes >= HOT_LIKES) {
						hot.add(c);
					}
				}
				hot.sort((a, b) -> b.likes - a.likes);
				JSONArray hotArray = new JSONArray();
				for (int i = 0; i < hot.size() && i < HOT; i++) {
					hotArray.put(hot.get(i).item());
				}
				reply.put("hot", hotArray);
			}
			reply.put("list", list);
			return FilmServer.Reply.json(reply);
		});

		// A comment of 1..500 characters (trimmed) from a user; it becomes the newest one.
		server.route("/User/Comment", request -> {
			int userId = request.intParam("userId", 0);
			int articleId = request.intParam("articleId", -1);
			int type = request.intParam("type", 1);
			String content = request.param("content", "");
			int length = content.trim().length();
			if (userId <= 0 || articleId < 0 || length == 0 || length > 500) {
				return FilmServer.Reply.failure(101);
			}
			synchronized (comments) {
				UserRoutes.User user = server.users.byId(userId);
				comments.add(new Comment(comments.size() + 1, articleId, type, user == null ? "用户" + userId : user.username,
						user == null ? "null" : user.header, content,
						System.currentTimeMillis(), 0));
			}
			return FilmServer.Reply.success();
		});

		// 104: the article is already collected.
		server.route("/User/Collect", request -> {
			int userId = request.intParam("userId", 0);
			int articleId = request.intParam("articleId", -1);
			if (userId <= 0 || articleId < 0) {
				return FilmServer.Reply.failure(101);
			}
			List<Integer> list = collects(server.collects, userId);
			synchronized (list) {
				if (list.contains(articleId)) {
					return FilmServer.Reply.failure(104);
				}
				list.add(articleId);
			}
			return FilmServer.Reply.success();
		});

		// 105: the article is not collected.
		server.route("/User/UnCollect", request -> {
			int userId = request.intParam("userId", 0);
			int articleId = request.intParam("articleId", -1);
			List<Integer> list = collects(server.collects, userId);
			synchronized (list) {
				if (!list.remove(Integer.valueOf(articleId))) {
					return FilmServer.Reply.failure(105);
				}
			}
			return FilmServer.Reply.success();
		});

		server.route("/Article/OnSharedSuccess", request -> {
			JSONObject article = server.article(request.intParam("articleId", -1));
			if (article == null) {
				return FilmServer.Reply.failure(101);
			}
			synchronized (article) {
				article.put("sharecount", article.optInt("sharecount") + 1);
			}
			return FilmServer.Reply.success();
		});
	}

	/** The comments held for an article (type 1) or a gallery (type 2), oldest first. */
	static List<Comment> of(FilmServer server, int articleId, int type) {
		List<Comment> all = new ArrayList<Comment>();
		synchronized (server.comments) {
			for (Comment c : server.comments) {
				if (c.articleId == articleId && c.type == type) {
					all.add(c);
				}
			}
		}
		return all;
	}

	private static List<Integer> collects(Map<Integer, List<Integer>> collects, int userId) {
		return collects.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<Integer>()));
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
