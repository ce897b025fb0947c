/* Part of the server stand-in (see FilmServer): subscriptions, search, collect list. */
package server;

final class SubscriptionRoutes {

	private SubscriptionRoutes() {
	}

	static void register(final FilmServer server) {
	}
}
