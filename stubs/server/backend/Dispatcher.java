// Backend replacement for the app's server, which can't be had: routes a request by its path
// and "flag" field to the handler registered for them.
package backend;

import java.util.HashMap;
import java.util.Map;

public class Dispatcher {

	interface Handler {
		Object handle(Form form);
	}

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();

	/** Registers a handler; flag "*" takes any flag that has no handler of its own. */
	void on(String path, String flag, Handler handler) {
		handlers.put(path + "#" + flag, handler);
	}

	/** The reply for the request, or null when no handler takes it. */
	Object dispatch(Form form) {
		Handler h = handlers.get(form.path + "#" + form.get("flag"));
		if (h == null) {
			h = handlers.get(form.path + "#*");
		}
		return h == null ? null : h.handle(form);
	}
}
