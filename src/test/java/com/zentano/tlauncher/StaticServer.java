/*
 * Serves files under a root folder over HTTP on the fixed loopback port: each request's path,
 * appended to requests in arrival order, is looked up as a file below the root and sent whole, or
 * answered 404.
 */
package com.zentano.tlauncher;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** Serves the pack server's stand-in files (target/server) on this machine, as the tests and the start need it. */
public final class StaticServer {
    public static final int PORT = 8765;

    private final HttpServer server;

    /** The paths asked for, in order. */
    public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    public StaticServer(File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", exchange -> {
            // Recorded before the lookup, so paths that end in 404 are listed too.
            requests.add(exchange.getRequestURI().getPath());
            // "/packs/a.zip" maps to target/server/packs/a.zip under start()'s root.
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            } else {
                // -1 sends the status with no body.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public static StaticServer start() throws IOException {
        return new StaticServer(new File("target/server"));
    }

    public void stop() {
        server.stop(0);
    }
}
