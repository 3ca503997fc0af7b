package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/** Stand-in for the maker's promotion server: answers with a line naming the asked store code. */
public class PromoServer {

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String store = exchange.getRequestURI().getQuery().split("store=")[1];
				byte[] line = ("New puzzles for store " + store).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, line.length);
				exchange.getResponseBody().write(line);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}
}
