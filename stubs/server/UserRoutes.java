/* Part of the server stand-in (see FilmServer): users, login, register, avatar, password, feedback. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users live in memory, seeded from data/users.json. Replies are those the app reads:
 * {"success":true,"data":{"id","username","header"}} on login, {"success":false,"statuscode":N}
 * on failure (100 missing information, 101 name taken, 102 email taken, 103 wrong name or
 * password, 109 wrong information).
 */
final class UserRoutes {

	/** One account. A social account has an openId; an email account a name, email and password. */
	static final class User {
		int id;
		String openId;
		String username;
		String email;
		String password;
		String header = "null";
		String emailCode;
		String deviceToken;
	}

	/** The state of one server. */
	static final class Users {
		final List<User> all = new ArrayList<User>();
		final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
		final List<String> feedback = new ArrayList<String>();
		final Random random = new Random();

		synchronized User add() {
			User user = new User();
			user.id = all.size() + 1;
			all.add(user);
			return user;
		}

		synchronized User byId(int id) {
			for (User user : all) {
				if (user.id == id) {
					return user;
				}
			}
			return null;
		}

		synchronized User byOpenId(String openId) {
			for (User user : all) {
				if (openId.equals(user.openId)) {
					return user;
				}
			}
			return null;
		}

		/** The email account with this name or this email. */
		synchronized User byNameOrEmail(String key) {
			for (User user : all) {
				if (user.password != null && (key.equals(user.username) || key.equalsIgnoreCase(String.valueOf(user.email)))) {
					return user;
				}
			}
			return null;
		}
	}

	private UserRoutes() {
	}

	static void register(final FilmServer server) {
		final Users users = new Users();
		server.users = users;
		JSONArray seed = (JSONArray) server.data("users");
		for (int i = 0; i < seed.length(); i++) {
			JSONObject o = seed.optJSONObject(i);
			User user = users.add();
			user.username = o.optString("username");
			user.email = o.optString("email");
			user.password = o.optString("password");
			user.header = o.optString("header", "null");
		}

		// type 1 sina, 2 weixin, 3 qq, 4 douban: the same openId is the same account again.
		server.route("/User/OauthRegister", request -> {
			String openId = request.param("openId");
			String name = request.param("userName");
			String type = request.param("type");
			if (blank(openId) || blank(name) || blank(type)) {
				return FilmServer.Reply.failure(100);
			}
			synchronized (users) {
				User user = users.byOpenId(type + ":" + openId);
				if (user == null) {
					user = users.add();
					user.openId = type + ":" + openId;
					user.username = name;
					user.header = request.param("header", "null");
				}
				user.deviceToken = request.param("deviceToken");
				return loggedIn(user);
			}
		});

		server.route("/User/LogOut", request -> {
			User user = users.byId(request.intParam("userId", -1));
			if (user == null) {
				return FilmServer.Reply.failure(109);
			}
			user.deviceToken = null;
			return FilmServer.Reply.success();
		});

		// multipart, one file part "pic"; the answer is the stored picture's path as plain text.
		server.route("/Upload/Image", request -> {
			byte[] pic = part(request, "pic");
			if (pic == null || pic.length == 0) {
				return new FilmServer.Reply(400, "text/plain", "no pic".getBytes(StandardCharsets.UTF_8));
			}
			final String path = "/Upload/head" + (users.uploads.size() + 1) + ".jpg";
			users.uploads.put(path, pic);
			server.route(path, r -> new FilmServer.Reply(200, "image/jpeg", users.uploads.get(path)));
			return FilmServer.Reply.text(path, "text/plain; charset=utf-8");
		});

		server.route("/User/SetHead", request -> {
			User user = users.byId(request.intParam("userId", -1));
			String header = request.param("newHeader");
			if (blank(header)) {
				return FilmServer.Reply.failure(100);
			}
			if (user == null) {
				return FilmServer.Reply.failure(109);
			}
			user.header = header;
			return FilmServer.Reply.success();
		});

		// "email" holds a nickname or an email address.
		server.route("/User/Login", request -> {
			String key = request.param("email");
			String password = request.param("password");
			if (blank(key) || blank(password)) {
				return FilmServer.Reply.failure(100);
			}
			User user = users.byNameOrEmail(key);
			if (user == null || !user.password.equals(password)) {
				return FilmServer.Reply.failure(103);
			}
			user.deviceToken = request.param("deviceToken");
			return loggedIn(user);
		});

		server.route("/User/Register", request -> {
			String name = request.param("username");
			String email = request.param("email");
			String password = request.param("password");
			if (blank(name) || blank(email) || blank(password)) {
				return FilmServer.Reply.failure(100);
			}
			synchronized (users) {
				for (User other : users.all) {
					if (name.equals(other.username)) {
						return FilmServer.Reply.failure(101);
					}
					if (email.equalsIgnoreCase(String.valueOf(other.email))) {
						return FilmServer.Reply.failure(102);
					}
				}
				User user = users.add();
				user.username = name;
				user.email = email;
				user.password = password;
				user.deviceToken = request.param("deviceToken");
				return loggedIn(user);
			}
		});

		// The code is "mailed" by printing it.
		server.route("/User/ForgetPassword", request -> {
			String email = request.param("email");
			if (blank(email)) {
				return FilmServer.Reply.failure(100);
			}
			User user = users.byNameOrEmail(email);
			if (user == null || !email.equalsIgnoreCase(user.email)) {
				return FilmServer.Reply.failure(109);
			}
			user.emailCode = String.valueOf(100000 + users.random.nextInt(900000));
			System.out.println("[mail to " + user.email + "] email code: " + user.emailCode);
			return FilmServer.Reply.success();
		});

		server.route("/User/ChangePsswordByEmailCode", request -> {
			String email = request.param("email");
			String code = request.param("emailCode");
			String password = request.param("newpassword");
			if (blank(email) || blank(code) || blank(password)) {
				return FilmServer.Reply.failure(100);
			}
			User user = users.byNameOrEmail(email);
			if (user == null || !code.equals(user.emailCode)) {
				return FilmServer.Reply.failure(109);
			}
			user.emailCode = null;
			user.password = password;
			user.deviceToken = request.param("deviceToken");
			return loggedIn(user);
		});

		server.route("/User/ChangePassword", request -> {
			User user = users.byId(request.intParam("userId", -1));
			String old = request.param("oldPassword");
			String password = request.param("newPassword");
			if (blank(old) || blank(password)) {
				return FilmServer.Reply.failure(100);
			}
			if (user == null || user.password == null) {
				return FilmServer.Reply.failure(109);
			}
			if (!user.password.equals(old)) {
				return FilmServer.Reply.failure(103);
			}
			user.password = password;
			return FilmServer.Reply.success();
		});

		server.route("/Home/FeedBack", request -> {
			String content = request.param("content");
			if (blank(content)) {
				return FilmServer.Reply.failure(100);
			}
			synchronized (users) {
				users.feedback.add(request.param("userId", "0") + ": " + content);
			}
			return FilmServer.Reply.success();
		});
	}

	private static FilmServer.Reply loggedIn(User user) throws Exception {
		JSONObject data = new JSONObject();
		data.put("id", user.id);
		data.put("username", user.username);
		data.put("header", user.header);
		JSONObject reply = new JSONObject();
		reply.put("success", true);
		reply.put("data", data);
		return FilmServer.Reply.json(reply);
	}

	private static boolean blank(String value) {
		return value == null || value.trim().isEmpty();
	}

	/** The bytes of the multipart part with this field name, or null. */
	private static byte[] part(FilmServer.Request request, String name) {
		int b = request.contentType.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String boundary = "--" + request.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
		// ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		int at = body.indexOf(boundary);
		while (at >= 0) {
			int headEnd = body.indexOf("\r\n\r\n", at);
			int next = body.indexOf("\r\n" + boundary, headEnd + 4);
			if (headEnd < 0 || next < 0) {
				return null;
			}
			String head = body.substring(at, headEnd);
			if (head.contains("name=\"" + name + "\"")) {
				return body.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
			}
			at = body.indexOf(boundary, next);
		}
		return null;
	}
}
