package metricserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Metric server stand-in: replaces the usage-tracking server (metric.example), which can't be had
 * here. It takes POST /tracker with the form field payload, the URL-encoded JSON of one event,
 * appends that JSON as a line to the file it is given, and answers {"status":0} when the payload
 * decodes to an event with ma_appid and ma_event, {"status":1} otherwise.
 *
 * Run: java -cp target/classes:CLASSPATH metricserver.MetricServer EVENTFILE [PORT] (port 80 by
 * default, where stubs/hosts points metric.example).
 */
public class MetricServer {
	private final HttpServer server;
	private final Path events;

	public MetricServer(int port, Path events) throws IOException {
		this.events = events;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/tracker", this::track);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void track(HttpExchange exchange) throws IOException {
		int status = 1;
		int code = 405;
		if ("POST".equals(exchange.getRequestMethod())) {
			code = 200;
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String field : body.split("&")) {
				if (field.startsWith("payload=")) {
					status = record(URLDecoder.decode(field.substring(8), StandardCharsets.UTF_8));
				}
			}
		}
		byte[] answer = ("{\"status\":" + status + "}").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	/** @return 0 when the payload is an event and was recorded, else 1 */
	private synchronized int record(String payload) throws IOException {
		try {
			JSONObject event = new JSONObject(payload);
			if (event.optString("ma_appid").isEmpty() || event.optString("ma_event").isEmpty()) {
				return 1;
			}
		} catch (JSONException e) {
			return 1;
		}
		Files.writeString(events, payload + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
		return 0;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		new MetricServer(port, Paths.get(args[0])).start();
		System.out.println("Metric server stand-in on port " + port + ", events in " + args[0]);
	}
}
