// Stand-in for B4A's HttpUtils2 HttpJob: a GET on the JDK's HttpURLConnection; the target gets "jobdone".
// The system property "translate.server" (a base such as http://127.0.0.1:8080), when set, takes the
// place of each URL's scheme and host.
package anywheresoftware.b4a.samples.httputils2;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import anywheresoftware.b4a.BA;

public class httpjob {
	public String _jobname = "";
	public boolean _success;
	public String _errormessage = "";
	public Object _tag;
	private BA ba;
	private Class<?> target;
	private Request request;
	private String response;

	public static class Request {
		final String url;
		int timeout = 30000;

		Request(String url) {
			this.url = url;
		}

		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}
	}

	public String _initialize(BA ba, String name, Object target) {
		this.ba = ba;
		this._jobname = name;
		this.target = (Class<?>) target;
		return "";
	}

	/** The request runs after the caller returns, so the timeout that it sets next counts. */
	public String _download(String link) {
		request = new Request(link);
		BA.handler.post(() -> httputils2service._executor.execute(this::run));
		return "";
	}

	public Request _getrequest() {
		return request;
	}

	private void run() {
		String url = request.url;
		String server = System.getProperty("translate.server");
		if (server != null)
			url = server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(request.timeout);
			connection.setReadTimeout(request.timeout);
			int status = connection.getResponseCode();
			_success = status / 100 == 2;
			try (InputStream in = _success ? connection.getInputStream() : connection.getErrorStream()) {
				String body = in == null ? "" : new String(in.readAllBytes(), UTF_8);
				if (_success)
					response = body;
				else
					_errormessage = body.isEmpty() ? status + " " + connection.getResponseMessage() : body;
			}
		} catch (IOException e) {
			_success = false;
			_errormessage = e.toString();
		}
		BA.handler.post(() -> BA.callSubDelayed(ba.context, target, "jobdone", this));
	}

	public String _getstring() {
		return response;
	}

	public String _release() {
		response = null;
		return "";
	}
}
