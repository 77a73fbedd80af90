/* Stand-in for the game's server (a game server, not rebuilt): on loopback it answers the ad
 * config request with the JSON file beside this one, in the server's envelope. */
package standin.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class GameServer {
    private final HttpServer server;

    /** Serves GET .../mergedream/ad/getAdConfig from adConfigFile. */
    public GameServer(Path adConfigFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            int status;
            if ("GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().endsWith("/mergedream/ad/getAdConfig")) {
                String data = new String(Files.readAllBytes(adConfigFile), StandardCharsets.UTF_8);
                body = ("{\"code\":1,\"msg\":\"\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
                status = 200;
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            } else {
                body = "{\"code\":0,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
                status = 404;
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The API base URL the app is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mergedreams/";
    }

    public void stop() {
        server.stop(0);
    }
}
