// Stand-in for the maker's word-art server, which can't be had here; plain JDK.
// Run: java stubs/server/WordArtServer.java PORT FOLDER
// FOLDER holds the PNGs, nextupdate.txt (yyyy-mm-dd) and wordarts.txt: a line a word art, its name
// and four counts indexed as the app's orderby (0 uses this week, 1 trending, 2 shares, 3 favourites).
// GET list?orderby=N&page=P: that page, most by count N first, lines "name\tshares\tfavours";
// GET pic?name=X: the PNG; GET nextupdate: days to the next update.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordArtServer implements HttpHandler
{
	static final int PAGE_SIZE = 12;

	final File folder;

	WordArtServer(File folder)
	{
		this.folder = folder;
	}

	public static HttpServer start(int port, File folder) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new WordArtServer(folder));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]), new File(args[1]));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&"))
			query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.equals("/list"))
			body = list(Integer.parseInt(query.get("orderby")), Integer.parseInt(query.get("page"))).getBytes(StandardCharsets.UTF_8);
		else if (path.equals("/pic"))
			body = Files.readAllBytes(new File(folder, query.get("name")).toPath());
		else if (path.equals("/nextupdate"))
			body = String.valueOf(LocalDate.now().until(LocalDate.parse(read("nextupdate.txt").trim()), ChronoUnit.DAYS)).getBytes(StandardCharsets.UTF_8);
		else
			body = null;
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		if (body != null)
			out.write(body);
		out.close();
	}

	String read(String name) throws IOException
	{
		return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
	}

	String list(final int orderBy, int page) throws IOException
	{
		List<String[]> wordArts = new ArrayList<String[]>();
		for (String line : read("wordarts.txt").split("\n"))
		{
			if (line.trim().length() > 0)
				wordArts.add(line.trim().split("\\s+"));
		}
		wordArts.sort((a, b) -> Integer.parseInt(b[orderBy + 1]) - Integer.parseInt(a[orderBy + 1]));
		StringBuilder sb = new StringBuilder();
		for (String[] w : wordArts.subList(Math.min(page * PAGE_SIZE, wordArts.size()), Math.min((page + 1) * PAGE_SIZE, wordArts.size())))
			sb.append(w[0]).append('\t').append(w[3]).append('\t').append(w[4]).append('\n');
		return sb.toString();
	}
}
