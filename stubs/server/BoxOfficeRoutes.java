/* Part of the server stand-in (see FilmServer): box office, screenings, new films. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The films of data/films.json and their daily figures. A film opens `release` days from today
 * (the server's date), shows `run` days and earns `inland`/`foreign` 万元 on its first day, 7% less
 * each following day, more at the weekend; its `previews` days before release earn an eighth of
 * that (点映). Timestamps come from the app as ms of 01:00 device time and are read as dates in
 * this machine's time zone. Nothing is counted after today.
 */
final class BoxOfficeRoutes {

	private BoxOfficeRoutes() {
	}

	static void register(final FilmServer server) {
		// {review:[{type,content}], movies:[{id,name,beforrelease,todayinland,todayforeign,days,total,type}]}
		server.route("/Boxoffice/GetDataByDate", request -> {
			LocalDate day = day(request.longParam("timestamp", System.currentTimeMillis()));
			return FilmServer.Reply.json(period(server, day, day, "today",
					day.getMonthValue() + "月" + day.getDayOfMonth() + "日", false));
		});
		server.route("/Boxoffice/GetDateByMonth", request -> {
			LocalDate first = day(request.longParam("timestamp", System.currentTimeMillis())).withDayOfMonth(1);
			return FilmServer.Reply.json(period(server, first, first.plusMonths(1).minusDays(1), "month",
					first.getMonthValue() + "月", true));
		});
		server.route("/Boxoffice/GetDateBySeason", request -> {
			LocalDate day = day(request.longParam("timestamp", System.currentTimeMillis()));
			LocalDate first = LocalDate.of(day.getYear(), (day.getMonthValue() - 1) / 3 * 3 + 1, 1);
			return FilmServer.Reply.json(period(server, first, first.plusMonths(3).minusDays(1), "season",
					first.getYear() + "年第" + ((first.getMonthValue() + 2) / 3) + "季度", true));
		});
		// {movie:{Title,Director,Starring,TypeString,Length,Format,ReleaseTime,OverTime,Cover,Status},
		//  data:[{fordate,inland,foreign,dayofweek}]} in date order
		server.route("/Boxoffice/GetDataByMovie", request -> {
			Film film = film(server, request.intParam("id", -1));
			JSONObject reply = new JSONObject();
			if (film == null) {
				return FilmServer.Reply.json(reply);
			}
			LocalDate today = LocalDate.now();
			JSONObject movie = new JSONObject();
			movie.put("Title", film.title);
			movie.put("Director", film.json.optString("director"));
			movie.put("Starring", film.json.optString("starring"));
			movie.put("TypeString", film.json.optString("type"));
			movie.put("Length", film.json.optString("length"));
			movie.put("Format", film.json.optString("format"));
			movie.put("ReleaseTime", FilmServer.date(ms(film.release(today))));
			movie.put("OverTime", FilmServer.date(ms(film.end(today))));
			movie.put("Cover", film.json.optString("cover", "null"));
			movie.put("Status", film.end(today).isBefore(today) ? 0 : 1);
			reply.put("movie", movie);
			JSONArray data = new JSONArray();
			for (LocalDate d = film.first(today); !d.isAfter(film.end(today)) && !d.isAfter(today); d = d.plusDays(1)) {
				JSONObject row = new JSONObject();
				row.put("fordate", FilmServer.date(ms(d)));
				row.put("inland", film.value(true, d, today));
				row.put("foreign", film.value(false, d, today));
				row.put("dayofweek", d.getDayOfWeek().getValue() % 7);
				data.put(row);
			}
			reply.put("data", data);
			return FilmServer.Reply.json(reply);
		});
		// [{name, events}] for the films shown that day, in film order (the app sorts)
		server.route("/MovieSheet/GetDataByDate", request -> {
			LocalDate day = day(request.longParam("timestamp", System.currentTimeMillis()));
			LocalDate today = LocalDate.now();
			JSONArray list = new JSONArray();
			for (Film film : films(server)) {
				double value = film.value(true, day, today);
				if (value > 0) {
					list.put(new JSONObject().put("name", film.title).put("events", events(value)));
				}
			}
			return FilmServer.Reply.json(list);
		});
		// The films with an article, newest article first, paged by article id: fromId 0 gives the
		// first `count` with the banner (result1, 4) and the featured three (result2); otherwise the
		// `count` after fromId.
		server.route("/Article/GetNewMovieList", request -> {
			int fromId = request.intParam("fromId", 0);
			int count = request.intParam("count", 10);
			List<Film> news = new ArrayList<Film>();
			for (Film film : films(server)) {
				if (film.article > 0 && server.article(film.article) != null) {
					news.add(film);
				}
			}
			news.sort(Comparator.comparingInt((Film f) -> f.article).reversed());
			JSONArray result1 = new JSONArray(), result2 = new JSONArray(), result3 = new JSONArray();
			for (int i = 0; i < news.size(); i++) {
				Film film = news.get(i);
				if (fromId == 0 && i < 4) {
					result1.put(item(server, film, true));
				} else if (fromId == 0 && i < 7) {
					result2.put(item(server, film, true));
				}
				if ((fromId == 0 || film.article < fromId) && result3.length() < count) {
					result3.put(item(server, film, false));
				}
			}
			return FilmServer.Reply.json(new JSONObject().put("result1", result1).put("result2", result2)
					.put("result3", result3));
		});
	}

	/** A day's, month's or quarter's box office from first to last (not past today). */
	static JSONObject period(FilmServer server, LocalDate first, LocalDate last, String field, String label,
			boolean grid) throws Exception {
		LocalDate today = LocalDate.now();
		LocalDate end = last.isAfter(today) ? today : last;
		JSONObject reply = new JSONObject();
		JSONArray gridDate = new JSONArray();
		for (LocalDate d = first; grid && !d.isAfter(end); d = d.plusDays(1)) {
			double inland = 0, foreign = 0;
			for (Film film : films(server)) {
				inland += film.value(true, d, today);
				foreign += film.value(false, d, today);
			}
			// the x label: the day of the month (the chart's title names the month or quarter)
			gridDate.put(new JSONObject().put("key", String.valueOf(d.getDayOfMonth())).put("inlandvalue", round(inland))
					.put("foreignvalue", round(foreign)));
		}
		JSONArray movies = new JSONArray();
		JSONArray review = new JSONArray();
		for (int type = 1; type <= 2; type++) {
			boolean inland = type == 1;
			double sum = 0, best = 0;
			Film top = null;
			int shown = 0;
			for (Film film : films(server)) {
				double value = 0, total = 0;
				for (LocalDate d = film.first(today); !d.isAfter(end); d = d.plusDays(1)) {
					double v = film.value(inland, d, today);
					total += v;
					if (!d.isBefore(first)) {
						value += v;
					}
				}
				if (value <= 0) {
					continue;
				}
				long days = ChronoUnit.DAYS.between(film.release(today), end) + 1;
				JSONObject movie = new JSONObject();
				movie.put("id", film.id);
				movie.put("name", film.title);
				movie.put("beforrelease", end.isBefore(film.release(today)));
				movie.put(field + "inland", inland ? round(value) : round(film.sum(true, first, end, today)));
				movie.put(field + "foreign", inland ? round(film.sum(false, first, end, today)) : round(value));
				movie.put("days", Math.max(0, Math.min(days, film.run)));
				movie.put("total", round(total));
				movie.put("type", type);
				movies.put(movie);
				sum += value;
				shown++;
				if (value > best) {
					best = value;
					top = film;
				}
			}
			String region = inland ? "内地" : "北美";
			DecimalFormat f = new DecimalFormat("##0.0");
			review.put(new JSONObject().put("type", type).put("content", top == null ? label + region + "暂无票房数据。"
					: label + region + "票房合计" + f.format(sum) + "万元，共" + shown + "部影片，《" + top.title + "》以"
							+ f.format(best) + "万元居首，占" + f.format(best * 100 / sum) + "%。"));
		}
		reply.put("review", review);
		if (grid) {
			reply.put("gridDate", gridDate);
			reply.put("listdata", movies);
		} else {
			reply.put("movies", movies);
		}
		return reply;
	}

	/** A day's screenings of a film that earns `value` 万元 that day. */
	static int events(double value) {
		return (int) Math.round(Math.sqrt(value) * 400);
	}

	static JSONObject item(FilmServer server, Film film, boolean pic) throws Exception {
		JSONObject article = server.article(film.article);
		JSONObject item = new JSONObject().put("id", film.article).put("title", film.title)
				.put("summary", article.optString("summary")).put("engname", film.engname);
		if (pic) {
			item.put("pic", article.optString("pic", "null"));
		}
		return item;
	}

	static LocalDate day(long ms) {
		return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	static long ms(LocalDate day) {
		return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	static double round(double value) {
		return Math.round(value * 10) / 10.0;
	}

	static List<Film> films(FilmServer server) throws Exception {
		JSONArray array = ((JSONObject) server.data("films")).getJSONArray("films");
		List<Film> films = new ArrayList<Film>();
		for (int i = 0; i < array.length(); i++) {
			films.add(new Film(array.getJSONObject(i)));
		}
		return films;
	}

	static Film film(FilmServer server, int id) throws Exception {
		for (Film film : films(server)) {
			if (film.id == id) {
				return film;
			}
		}
		return null;
	}

	static final class Film {
		final JSONObject json;
		final int id, article, release, run, previews;
		final String title, engname;
		final double inland, foreign;

		Film(JSONObject json) throws Exception {
			this.json = json;
			id = json.getInt("id");
			article = json.optInt("article");
			release = json.getInt("release");
			run = json.getInt("run");
			previews = json.optInt("previews");
			title = json.getString("title");
			engname = json.optString("engname");
			inland = json.optDouble("inland", 0);
			foreign = json.optDouble("foreign", 0);
		}

		LocalDate release(LocalDate today) {
			return today.plusDays(release);
		}

		/** The first day with figures: the first preview day or the release. */
		LocalDate first(LocalDate today) {
			return release(today).minusDays(previews);
		}

		LocalDate end(LocalDate today) {
			return release(today).plusDays(run - 1);
		}

		/** The film's box office on a day, 万元 to one decimal; 0 when not shown or after today. */
		double value(boolean inlandRegion, LocalDate day, LocalDate today) {
			double base = inlandRegion ? inland : foreign;
			long d = ChronoUnit.DAYS.between(release(today), day);
			if (base <= 0 || day.isAfter(today) || d >= run || d < -previews) {
				return 0;
			}
			DayOfWeek w = day.getDayOfWeek();
			double factor = w == DayOfWeek.SATURDAY ? 1.6 : w == DayOfWeek.SUNDAY ? 1.45 : w == DayOfWeek.FRIDAY ? 1.25 : 1;
			return round(base * factor * (d < 0 ? 0.125 : Math.pow(0.93, d)));
		}

		double sum(boolean inlandRegion, LocalDate from, LocalDate to, LocalDate today) {
			double sum = 0;
			for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
				sum += value(inlandRegion, d, today);
			}
			return sum;
		}
	}
}
