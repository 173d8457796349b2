// Stand-in for the HTTP service that the demo's REST client calls: answers each request with its method, path and body.
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class EchoServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
					+ new String(exchange.getRequestBody().readAllBytes())).trim().getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("echoing on http://localhost:" + args[0] + "/");
	}
}
