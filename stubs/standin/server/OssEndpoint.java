/* Stand-in for the cloud storage service's endpoint (a server that can't be had here): on
 * loopback (named as a custom domain, so the SDK puts each object at /<key>) it stores the body of
 * each PUT under folder/<key>. */
package standin.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public final class OssEndpoint {
    private final HttpServer server;

    public OssEndpoint(Path folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            int status = 405;
            if ("PUT".equals(exchange.getRequestMethod())) {
                Path target = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                if (target.startsWith(folder)) {
                    Files.createDirectories(target.getParent());
                    try (InputStream in = exchange.getRequestBody()) {
                        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                    exchange.getResponseHeaders().add("ETag", "\"" + Long.toHexString(Files.size(target)) + "\"");
                    exchange.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
                    status = 200;
                } else {
                    status = 403;
                }
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    /** The endpoint the game's upload JSON names. */
    public String endpoint() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
