// Stand-in for ZeroChan's RSS feed (an outside service that can't be had here): a local HTTP server that answers
// GET {base}{tag}?xml&p={page} from stubs/zerochan/wallpapers.tsv and serves the one-colour images it names.
package com.ralnorel.wallpaper.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ZeroChanFeedServer {
	private static final int PAGE_SIZE = 5;
	// Columns of the data set: id, title, tags, width, height, colour, rating.
	private static final int ID = 0, TITLE = 1, TAGS = 2, WIDTH = 3, HEIGHT = 4, COLOUR = 5, RATING = 6;

	private static HttpServer sServer;
	private static String sBase;
	private static List<String[]> aRows;

	/** Starts the server once and returns its base address "http://127.0.0.1:PORT/". */
	public static synchronized String start() {
		if (sServer == null) {
			try {
				System.setProperty("java.awt.headless", "true");
				aRows = new ArrayList<String[]>();
				List<String> lines = Files.readAllLines(Paths.get(System.getProperty("user.dir"), "stubs", "zerochan", "wallpapers.tsv"));
				for (String line : lines.subList(1, lines.size())) {
					if (!line.isEmpty())
						aRows.add(line.split("\t", -1));
				}
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/", ZeroChanFeedServer::handle);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread thread = new Thread(r, "ZeroChanFeedServer");
					thread.setDaemon(true);
					return thread;
				}));
				sBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
				// The dispatcher thread takes the daemon flag of the thread that starts it.
				Thread starter = new Thread(server::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
				sServer = server;
			} catch (IOException | InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		return sBase;
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath().substring(1);
		String query = exchange.getRequestURI().getRawQuery();
		String[] parts = path.split("/");
		String[] row;
		if (query != null && query.startsWith("xml")) {
			int page = 1;
			for (String param : query.split("&")) {
				if (param.startsWith("p="))
					page = Integer.parseInt(param.substring(2));
			}
			send(exchange, "application/rss+xml; charset=UTF-8", feed(URLDecoder.decode(path, "UTF-8").trim(), page).getBytes(StandardCharsets.UTF_8));
		} else if (parts.length == 2 && (parts[0].equals("full") || parts[0].equals("thumb")) && parts[1].endsWith(".png")
				&& (row = find(parts[1].substring(0, parts[1].length() - 4))) != null) {
			int percent = parts[0].equals("full") ? 100 : 30;
			send(exchange, "image/png", png(Integer.parseInt(row[WIDTH]) * percent / 100, Integer.parseInt(row[HEIGHT]) * percent / 100, row[COLOUR]));
		} else if ((row = find(path)) != null) {
			String title = escape(row[TITLE]);
			// A picture's page here holds only its escaped title, as page title and heading,
			// unlike ZeroChan, whose picture pages show the image itself.
			send(exchange, "text/html; charset=UTF-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title
					+ "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		}
	}

	/**
	 * Page p holds the rows tagged with the tag (case-insensitively) in [5(p-1), 5p).
	 */
	private static String feed(String tag, int page) {
		List<String[]> matches = new ArrayList<String[]>();
		for (String[] row : aRows) {
			if (Arrays.stream(row[TAGS].split(",")).anyMatch(rowTag -> rowTag.trim().equalsIgnoreCase(tag)))
				matches.add(row);
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>ZeroChan - "
				+ escape(tag) + "</title><link>" + sBase + "</link>\n");
		for (int i = PAGE_SIZE * (page - 1); i >= 0 && i < Math.min(PAGE_SIZE * page, matches.size()); i++) {
			String[] row = matches.get(i);
			xml.append("<item><title>").append(escape(row[TITLE])).append("</title><link>").append(sBase).append(row[ID])
					.append("</link><media:description>").append(escape(row[TITLE] + " (" + row[TAGS].replace(",", ", ") + ")"))
					.append("</media:description><media:thumbnail url=\"").append(sBase).append("thumb/").append(row[ID])
					.append(".png\"/><media:content url=\"").append(sBase).append("full/").append(row[ID]).append(".png\" width=\"")
					.append(row[WIDTH]).append("\" height=\"").append(row[HEIGHT]).append("\"/>");
			xml.append("<media:rating>").append(escape(row[RATING])).append("</media:rating></item>\n");
		}
		return xml.append("</channel></rss>\n").toString();
	}

	private static String[] find(String id) {
		return aRows.stream().filter(row -> row[ID].equals(id)).findFirst().orElse(null);
	}

	/**
	 * Each image is drawn anew on every request as one solid fill of the row's colour, at the
	 * row's size for full or 30% of each side for thumb, unlike ZeroChan, which serves the
	 * uploaded picture files.
	 */
	private static byte[] png(int width, int height, String colour) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.decode(colour));
		graphics.fillRect(0, 0, width, height);
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
