// Stand-in for the Yandex Translate v1.5 API (the real server can't be had): an HTTP server on loopback
// that answers detect and translate from the request itself, word by word through its own small word
// list. Every answer is HTTP 200 with the outcome in its JSON "code", as the app reads it; a key other
// than the one it was started with gets code 401.
package yandex;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;

public class TranslateServer {
	private static final String[][] WORDS = { { "water", "ماء" }, { "sun", "شمس" }, { "moon", "قمر" },
			{ "tree", "شجرة" }, { "friend", "صديق" } };
	private final HttpServer server;
	private final String key;

	private TranslateServer(String key) throws IOException {
		this.key = key;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/api/v1.5/tr.json/", this::answer);
		server.start();
	}

	public static TranslateServer start(String key) throws IOException {
		return new TranslateServer(key);
	}

	/** The base that replaces scheme and host in the app's URLs. */
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static String detect(String text) {
		// Only two answers are possible: ar when any character falls in the Arabic block U+0600 to
		// U+06FF, otherwise en, whereas the real service detects many languages.
		return text.matches("(?s).*[\\u0600-\\u06FF].*") ? "ar" : "en";
	}

	private void answer(HttpExchange exchange) throws IOException {
		HashMap<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String text = query.getOrDefault("text", "");
		String path = exchange.getRequestURI().getPath();
		JSONObject reply = new JSONObject();
		try {
			if (!key.equals(query.get("key"))) {
				reply.put("code", 401).put("message", "API key is invalid");
			} else if (path.endsWith("/detect")) {
				reply.put("code", 200).put("lang", detect(text));
			} else if (path.endsWith("/translate") && query.containsKey("lang")) {
				String lang = query.get("lang");
				String to = lang.substring(lang.indexOf('-') + 1);
				String from = lang.contains("-") ? lang.substring(0, lang.indexOf('-')) : detect(text);
				reply.put("code", 200).put("lang", from + "-" + to).put("text", new JSONArray().put(translate(text, to)));
			} else {
				reply.put("code", 502).put("message", "Invalid parameter");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = reply.toString().getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String translate(String text, String to) {
		String[] words = text.split(" ", -1);
		for (int i = 0; i < words.length; i++)
			for (String[] pair : WORDS)
				if (to.equals("ar") && pair[0].equals(words[i].toLowerCase(Locale.ROOT)))
					words[i] = pair[1];
				else if (to.equals("en") && pair[1].equals(words[i]))
					words[i] = pair[0];
		return String.join(" ", words);
	}
}
