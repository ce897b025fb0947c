/* Part of the server stand-in (see FilmServer): the app's start data. */
package server;

import org.json.JSONObject;

final class AppRoutes {

	private AppRoutes() {
	}

	static void register(final FilmServer server) {
		// ad, articleSubtype, homeBackground, aboutInfo
		server.route("/Home/GetAppInfo", request -> FilmServer.Reply.json(server.data("app")));
	}
}
