/* Part of the server stand-in (see FilmServer): galleries and their pictures. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class GalleryRoutes {

	/** Gallery items per page of /Gallery/GetList (a Type 2 item keeps its partner with it). */
	static final int PAGE = 8;

	private GalleryRoutes() {
	}

	static void register(final FilmServer server) {
		// fromId=0: the top gallery and the first page; else the page of galleries older than
		// fromId (Ids fall with age).
		// Type 1 is a single row, Type 2 pairs with the next item; PascalCase keys.
		server.route("/Gallery/GetList", request -> {
			int fromId = request.intParam("fromId", 0);
			List<JSONObject> galleries = galleries(server);
			int start = 0;
			while (fromId != 0 && start < galleries.size() && galleries.get(start).getInt("Id") >= fromId) {
				start++;
			}
			JSONArray data = new JSONArray();
			int i = start;
			while (i < galleries.size() && data.length() < PAGE) {
				data.put(item(galleries.get(i)));
				if (galleries.get(i).getInt("Type") == 2 && i + 1 < galleries.size()) {
					data.put(item(galleries.get(i + 1)));
					i++;
				}
				i++;
			}
			JSONObject reply = new JSONObject();
			if (fromId == 0) {
				reply.put("top", item(top(server)));
			}
			reply.put("data", data);
			return FilmServer.Reply.json(reply);
		});

		// The pictures of one gallery, and its neighbours in list order (top first; 0 = none).
		server.route("/apiv2/Gallery/GetPicsByGallery", request -> {
			int galleryId = request.intParam("galleryId", 0);
			List<JSONObject> all = new ArrayList<JSONObject>();
			all.add(top(server));
			all.addAll(galleries(server));
			JSONObject reply = new JSONObject();
			JSONArray data = new JSONArray();
			int pre = 0, next = 0, comments = 0;
			for (int i = 0; i < all.size(); i++) {
				JSONObject gallery = all.get(i);
				if (gallery.getInt("Id") != galleryId) {
					continue;
				}
				pre = i > 0 ? all.get(i - 1).getInt("Id") : 0;
				next = i + 1 < all.size() ? all.get(i + 1).getInt("Id") : 0;
				comments = DetailRoutes.of(server, galleryId, 2).size();
				JSONArray pics = gallery.getJSONArray("pics");
				for (int j = 0; j < pics.length(); j++) {
					JSONObject pic = pics.getJSONObject(j);
					JSONObject out = new JSONObject();
					out.put("GalleryId", galleryId);
					for (String key : new String[] { "Title", "Summary", "Location", "ReleaseTime", "Pic", "ShowBack", "Id" }) {
						out.put(key, pic.get(key));
					}
					out.put("CreateTime", FilmServer.date(gallery.getLong("time")));
					data.put(out);
				}
			}
			reply.put("commentcount", comments);
			reply.put("preGalleryId", pre);
			reply.put("nextGalleryId", next);
			reply.put("data", data);
			return FilmServer.Reply.json(reply);
		});
	}

	static JSONObject top(FilmServer server) throws Exception {
		return ((JSONObject) server.data("galleries")).getJSONObject("top");
	}

	/** The galleries of the list, newest first (Ids falling). */
	static List<JSONObject> galleries(FilmServer server) throws Exception {
		JSONArray array = ((JSONObject) server.data("galleries")).getJSONArray("galleries");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	/** A gallery as the list parser reads it. */
	static JSONObject item(JSONObject gallery) throws Exception {
		JSONObject item = new JSONObject();
		for (String key : new String[] { "Id", "Title", "Pic", "Width", "Heigh", "Type" }) {
			item.put(key, gallery.get(key));
		}
		item.put("CreateTime", FilmServer.date(gallery.getLong("time")));
		return item;
	}
}
