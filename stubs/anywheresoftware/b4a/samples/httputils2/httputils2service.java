// Stand-in for B4A's HttpUtils2 service: the threads that run the jobs' requests.
package anywheresoftware.b4a.samples.httputils2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class httputils2service {
	public static ExecutorService _executor;

	public static String _process_globals() throws Exception {
		_executor = Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task, "httputils2");
			thread.setDaemon(true);
			return thread;
		});
		return "";
	}
}
