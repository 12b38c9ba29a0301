/*
 * Stand-in for the app's own server, which can't be had: a small HTTP server on this machine that
 * serves the files of the folder it is given, GET and POST alike. A path names a file under that
 * folder; `.json` files go out as application/json, anything else as application/octet-stream
 * (which FileDownloader accepts). A missing file is a 404.
 *
 * By hand: java -cp target/classes appserver.AppServer <folder> <port>
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AppServer {
    private final File root;
    private final HttpServer server;

    public AppServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type",
                file.getName().endsWith(".json") ? "application/json" : "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(new File(args[0]), Integer.parseInt(args[1]));
        server.start();
        System.out.println("serving " + args[0] + " on http://127.0.0.1:" + args[1] + "/");
    }
}
