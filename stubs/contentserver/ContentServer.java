/*
 * Stand-in for the app's content servers (www.host.example, www.info-server.example and
 * www.videoserver.example), which can't be had here. It answers on 127.0.0.1 port 80, where
 * stubs/hosts maps those host names, with the files of stubs/content; listFile.php and
 * listFile4K.php list the files of content/2K and content/4K when asked.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer implements HttpHandler {

	private static final File ROOT = new File("stubs/content");
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", new ContentServer());
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.endsWith("/listFile.php")) {
			body = listFiles("2K");
		} else if (path.endsWith("/listFile4K.php")) {
			body = listFiles("4K");
		} else {
			File file = new File(ROOT, path);
			body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		}
		exchange.getRequestBody().close();
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	/** {"file":["2K/a.mp4",...]}: the paths of the files in one folder, as the app downloads them. */
	private static byte[] listFiles(String folder) {
		StringBuilder json = new StringBuilder("{\"file\":[");
		String[] names = new File(ROOT, folder).list();
		for (int i = 0; names != null && i < names.length; i++) {
			json.append(i > 0 ? "," : "").append('"').append(folder).append('/').append(names[i]).append('"');
		}
		return json.append("]}").toString().getBytes();
	}
}
