package host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the activation server, which can't be had here. It listens on this machine and
 * takes the request the activation screen sends (GET ...?data=<URL-encoded {"code":"..."}>).
 * Being a licence check it never activates: every answer is {"response":"failure","message":...}.
 * The port must match the app's R.string.user_code (8765).
 */
public class ActivationServer {
	public static final int PORT = 8765;

	private final HttpServer server;

	public ActivationServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/activate", exchange -> {
			byte[] body = refusal(exchange.getRequestURI().getRawQuery()).toString()
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	static JSONObject refusal(String query) {
		String message = "Invalid request";
		if (query != null && query.startsWith("data=")) {
			try {
				String code = new JSONObject(URLDecoder.decode(query.substring(5), "UTF-8"))
						.optString("code");
				message = "Code " + code + " is not valid";
			} catch (JSONException | IOException e) {
				// malformed data keeps the generic message
			}
		}
		try {
			return new JSONObject().put("response", "failure").put("message", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public ActivationServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		new ActivationServer(port).start();
		System.out.println("Activation stand-in listening on 127.0.0.1:" + port);
	}
}
