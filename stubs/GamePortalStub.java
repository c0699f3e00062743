// Stand-in for the game portal that BaseConfig names (www.gameportal.example): a game's server,
// which this project does not rebuild. It answers any GET, on 127.0.0.1, with one plain HTML game
// page read from a file. The app reaches it through the JVM's http.proxyHost/http.proxyPort.
// Run from the project's root: java stubs/GamePortalStub.java [port] [page]
// (defaults: 8089 and stubs/game.html).

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class GamePortalStub {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        byte[] page = Files.readAllBytes(Path.of(args.length > 1 ? args[1] : "stubs/game.html"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            boolean get = "GET".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(get ? 200 : 405, get ? page.length : -1);
            if (get) {
                exchange.getResponseBody().write(page);
            }
            exchange.close();
        });
        server.start();
        System.out.println("Game portal stand-in on 127.0.0.1:" + port);
    }
}
