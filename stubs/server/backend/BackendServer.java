// Backend replacement for the app's server (HttpUtil.requestUrl, http://www.taskhub.example/),
// which can't be had: a small HTTP server on 127.0.0.1 that keeps what the app posts in memory
// and answers api/*.php, talk/app.php and weixin/demo.php in the shapes the app parses, and serves
// uploaded files under upfile/. Start it with BackendServer.start(), point HttpUtil's URL fields
// at url(), stop it with stop().
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class BackendServer {

	private final HttpServer server;
	private final Store store = new Store();
	private final Dispatcher dispatcher = new Dispatcher();
	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final Wallet wallet = new Wallet(store);

	private BackendServer() throws IOException {
		new Accounts(store).register(dispatcher);
		Profiles profiles = new Profiles(store);
		profiles.loadPlaces();
		profiles.register(dispatcher);
		new OfflineJobs(store).register(dispatcher);
		new OnlineTasks(store).register(dispatcher);
		new Social(store).register(dispatcher);
		wallet.register(dispatcher);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static BackendServer start() {
		try {
			BackendServer s = new BackendServer();
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("backend server did not start", e);
		}
	}

	/** "http://127.0.0.1:PORT/", the value for HttpUtil.requestUrl. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public Store store() {
		return store;
	}

	/**
	 * The newest version that api/apk.php offers: its name, the download's file name under upfile/
	 * (as MainActivity joins it to HttpUtil.imgUrl) and the change notes (words split by spaces).
	 */
	public void setUpdate(String latestVersion, String url, String description) {
		wallet.setUpdate(latestVersion, url, description);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			while (path.startsWith("/")) {
				path = path.substring(1);
			}
			if (path.startsWith("upfile/")) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				byte[] data = store.files().get(name);
				if (data == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, contentType(name), data);
				}
				return;
			}
			Form form = new Form(path, ex.getRequestURI().getRawQuery(),
					ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()), store);
			Object reply;
			synchronized (store) {
				reply = dispatcher.dispatch(form);
			}
			if (reply == null) {
				send(ex, 404, "application/json; charset=utf-8",
						gson.toJson(Api.obj("code", 404, "desc", "no such call")).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) {
			return "image/png";
		}
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (n.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
		ex.close();
	}
}
