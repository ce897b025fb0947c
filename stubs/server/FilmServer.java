/*
 * Stand-in for the film app's server, which cannot be had here. A small HTTP server on
 * 127.0.0.1 (a free port) that answers each path the app calls from its own data (the
 * JSON files in stubs/server/data) and its own in-memory state, computing each answer from
 * the request. Paths and parameter names are matched without regard to case. Each area's
 * routes live in a class of their own (AppRoutes, UserRoutes, ...), registered below.
 * Start it with FilmServer.start() and point the app at it with the system property
 * "film.server" (see application/Data), e.g. System.setProperty("film.server", s.url()).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class FilmServer {

	/** One path's answer. */
	public interface Route {
		Reply answer(Request request) throws Exception;
	}

	/** What the app sent: method, path, and the query and form parameters by lower-case name. */
	public static final class Request {
		public final String method;
		public final String path;
		public final String contentType;
		public final byte[] body;
		private final Map<String, String> params = new HashMap<String, String>();

		Request(String method, String path, String query, String contentType, byte[] body) {
			this.method = method;
			this.path = path;
			this.contentType = contentType == null ? "" : contentType;
			this.body = body;
			parse(query);
			if (this.contentType.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parse(String text) {
			if (text == null || text.isEmpty()) {
				return;
			}
			for (String pair : text.split("&")) {
				int i = pair.indexOf('=');
				String key = i < 0 ? pair : pair.substring(0, i);
				String value = i < 0 ? "" : pair.substring(i + 1);
				try {
					value = URLDecoder.decode(value, "UTF-8");
				} catch (Exception e) {
					// a value that is not encoded stays as it came
				}
				params.put(key.toLowerCase(Locale.ROOT), value);
			}
		}

		public String param(String name) {
			return params.get(name.toLowerCase(Locale.ROOT));
		}

		public String param(String name, String otherwise) {
			String value = param(name);
			return value == null ? otherwise : value;
		}

		public int intParam(String name, int otherwise) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (Exception e) {
				return otherwise;
			}
		}

		public long longParam(String name, long otherwise) {
			try {
				return Long.parseLong(param(name).trim());
			} catch (Exception e) {
				return otherwise;
			}
		}
	}

	/** What the server sends back. */
	public static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Reply json(Object value) {
			return text(String.valueOf(value), "application/json; charset=utf-8");
		}

		public static Reply text(String text, String type) {
			return new Reply(200, type, text.getBytes(StandardCharsets.UTF_8));
		}

		/** The common failure answer: {"success":false,"statuscode":code}. */
		public static Reply failure(int code) {
			return json(new JSONObject(Map.of("success", false, "statuscode", code)));
		}

		public static Reply success() {
			return json(new JSONObject(Map.of("success", true)));
		}
	}

	private final HttpServer http;
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final Map<String, Object> data = new ConcurrentHashMap<String, Object>();
	private final String dataDir;

	/** Articles collected, by user id. */
	public final Map<Integer, List<Integer>> collects = new ConcurrentHashMap<Integer, List<Integer>>();
	/** The accounts (UserRoutes). */
	UserRoutes.Users users;
	/** Subscribed types (1..16), by user id, in the order they were added. */
	public final Map<Integer, List<Integer>> subscriptions = new ConcurrentHashMap<Integer, List<Integer>>();
	/** The comments on articles and galleries (DetailRoutes), oldest first. */
	final List<DetailRoutes.Comment> comments = Collections.synchronizedList(new ArrayList<DetailRoutes.Comment>());

	private FilmServer() throws IOException {
		dataDir = System.getProperty("film.server.data", "stubs/server/data");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::handle);
		AppRoutes.register(this);
		UserRoutes.register(this);
		ArticleRoutes.register(this);
		NewsRoutes.register(this);
		GalleryRoutes.register(this);
		DetailRoutes.register(this);
		BoxOfficeRoutes.register(this);
		SubscriptionRoutes.register(this);
	}

	public static FilmServer start() throws IOException {
		FilmServer server = new FilmServer();
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** The base the app prepends to every path, e.g. http://127.0.0.1:41234 */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void route(String path, Route route) {
		routes.put(path.toLowerCase(Locale.ROOT), route);
	}

	/** The parsed data file data/NAME.json (an object or an array), read once and kept. */
	public synchronized Object data(String name) {
		Object value = data.get(name);
		if (value == null) {
			try {
				String text = new String(Files.readAllBytes(Paths.get(dataDir, name + ".json")), StandardCharsets.UTF_8).trim();
				value = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
				if (name.equals("articles")) {
					recent((JSONArray) value);
				}
			} catch (Exception e) {
				throw new IllegalStateException("data file " + name, e);
			}
			data.put(name, value);
		}
		return value;
	}

	/** The articles of data/articles.json, newest first. */
	public List<JSONObject> articles() {
		JSONArray array = (JSONArray) data("articles");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	public JSONObject article(int id) {
		for (JSONObject article : articles()) {
			if (article.optInt("id") == id) {
				return article;
			}
		}
		return null;
	}

	/** Moves the articles' times (newest first) so the newest is an hour old, gaps kept. */
	private static void recent(JSONArray articles) throws Exception {
		long shift = System.currentTimeMillis() - 3600000L - articles.getJSONObject(0).getLong("time");
		for (int i = 0; i < articles.length(); i++) {
			JSONObject article = articles.getJSONObject(i);
			article.put("time", article.getLong("time") + shift);
		}
	}

	/** The date form the app parses: "/Date(ms)/". */
	public static String date(long ms) {
		return "/Date(" + ms + ")/";
	}

	private void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			byte[] body;
			try (InputStream in = exchange.getRequestBody()) {
				body = in.readAllBytes();
			}
			String path = exchange.getRequestURI().getPath();
			Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
					exchange.getRequestHeaders().getFirst("Content-Type"), body);
			Route route = routes.get(path.toLowerCase(Locale.ROOT));
			if (route != null) {
				reply = route.answer(request);
			} else if (path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
				reply = image(path);
			} else {
				reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	/** Any image path the data names: a plain picture in a colour of its own. */
	private static Reply image(String path) throws IOException {
		BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.75f);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new Reply(200, "image/png", out.toByteArray());
	}
}
