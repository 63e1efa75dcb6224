package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's news server, which can't be had here: serves NewsApi's protocol on 127.0.0.1
 * from news.txt beside it. Start from the project's root: java stubs/server/NewsServer.java PORT
 */
public class NewsServer {

	public static HttpServer start(int port) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("stubs/server/news.txt")))
			if (!line.startsWith("#"))
				rows.add(line.split("\t"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/smyun/news/index.php", exchange -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&"))
				query.put(pair.replaceAll("=.*", ""), URLDecoder.decode(pair.replaceAll("^[^=]*=?", ""), UTF_8));
			String s = query.getOrDefault("s", ""), body = null;
			if (s.startsWith("/Home/loop/index/id/")) {
				StringJoiner list = new StringJoiner(",");
				for (String[] row : rows)
					if (row[0].equals("news") && (row[1].equals("*") || row[1].equals(query.get("userid"))))
						list.add("{\"id\":" + row[2] + ",\"title\":" + json(row[3]) + "}");
				body = "{\"code\":0,\"msg\":\"ok\",\"list\":[" + list + "]}";
			} else if (s.equals("/Home/loop/checkVersion")) {
				for (String[] row : rows) // releases stand oldest first
					if (row[0].equals("release") && row[1].equals(query.get("system")))
						body = "{\"code\":0,\"versionCode\":" + row[2] + ",\"versionName\":" + json(row[3])
								+ ",\"downloadUrl\":" + json(row[4]) + ",\"updateLog\":" + json(row[5]) + "}";
			}
			byte[] bytes = body == null ? new byte[0] : body.getBytes(UTF_8);
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static String json(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}
}
