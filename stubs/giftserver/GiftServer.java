/*
 * Stand-in for the game's gift server, which GCMIntentService asks for a device's pending gifts
 * and claims them from. It listens on this machine at the address of Constants.GIFT_CHECK_URL and
 * GIFT_CLAIM_URL. Start it with the gifts pending, one device:hints argument each:
 *   java stubs/giftserver/GiftServer.java DEVICE_ID:5 DEVICE_ID:3
 */
package giftserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GiftServer {

	public static final int PORT = 8765;

	private final Map<Integer, String[]> pending = new TreeMap<Integer, String[]>();

	public static void main(String[] args) throws IOException {
		start(args);
		System.out.println("Gift server listening on http://localhost:" + PORT + "/gifts/");
	}

	/** Starts the server with the gifts pending, each "device:hints". */
	public static HttpServer start(String... gifts) throws IOException {
		GiftServer giftServer = new GiftServer();
		for (String gift : gifts) {
			int colon = gift.lastIndexOf(':');
			giftServer.pending.put(giftServer.pending.size() + 1,
					new String[] { gift.substring(0, colon), gift.substring(colon + 1) });
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/gifts/check", exchange -> giftServer.check(exchange));
		server.createContext("/gifts/claim", exchange -> giftServer.claim(exchange));
		server.start();
		return server;
	}

	private synchronized void check(HttpExchange exchange) throws IOException {
		String device = field(body(exchange), "di");
		StringBuilder gifts = new StringBuilder();
		for (Map.Entry<Integer, String[]> gift : pending.entrySet()) {
			if (gift.getValue()[0].equals(device)) {
				gifts.append(gifts.length() > 0 ? "," : "").append("{\"gi\":").append(gift.getKey())
						.append(",\"hints\":").append(gift.getValue()[1]).append('}');
			}
		}
		answer(exchange, "{\"error\":false,\"gifts\":[" + gifts + "]}");
	}

	private synchronized void claim(HttpExchange exchange) throws IOException {
		String body = body(exchange);
		String device = field(body, "di");
		String giftId = field(body, "gi");
		String[] gift = giftId == null || !giftId.matches("\\d+") ? null : pending.get(Integer.valueOf(giftId));
		boolean claimed = gift != null && gift[0].equals(device);
		if (claimed) {
			pending.remove(Integer.valueOf(giftId));
		}
		answer(exchange, "{\"error\":" + !claimed + "}");
	}

	private static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The value of one field of a flat JSON object, quoted or not. */
	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"([^\"]*)\"|([^,}\\s]+))").matcher(json);
		return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(3);
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
