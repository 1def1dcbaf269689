// Stand-in for the bilibili view API and the biliplus view API: answers both from videos.json beside it.
package server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class VideoServer
{
	public static HttpServer start(int port) throws Exception
	{
		JSONArray videos = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/videos.json")), StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/x/web-interface/view", exchange ->
		{
			String bvid = value(exchange);
			JSONObject video = find(videos, "bvid", bvid.startsWith("BV") ? bvid : "BV" + bvid);
			// The success reply's data holds only aid and bvid, while the bilibili view API's data
			// also carries fields such as title, pic and owner.
			reply(exchange, video == null ? Map.of("code", -400, "message", "请求错误")
				: Map.of("code", 0, "data", Map.of("aid", video.opt("aid"), "bvid", video.opt("bvid"))));
		});
		server.createContext("/api/view", exchange ->
		{
			JSONObject video = find(videos, "aid", value(exchange));
			reply(exchange, video == null ? Map.of("code", -404, "message", "啥都木有")
				: Map.of("id", video.opt("aid"), "title", video.opt("title"), "v2_app_api", Map.of("tag", video.opt("tag"))));
		});
		server.start();
		return server;
	}
	
	private static String value(HttpExchange exchange)
	{
		String query = exchange.getRequestURI().getQuery();
		return query.substring(query.indexOf('=') + 1);
	}
	
	private static JSONObject find(JSONArray videos, String key, String value)
	{
		for (int i = 0; i < videos.length(); ++i)
		{
			if (videos.optJSONObject(i).optString(key).equals(value)) return videos.optJSONObject(i);
		}
		return null;
	}
	
	private static void reply(HttpExchange exchange, Map<String, Object> body) throws IOException
	{
		byte[] bytes = new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
