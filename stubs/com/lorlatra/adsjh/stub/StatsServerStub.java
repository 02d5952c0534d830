// Stand-in for the ads service's stats server: a small HTTP listener on this machine, at the stats address of the
// ads constants, that prints each report it receives and keeps it.
package com.lorlatra.adsjh.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatsServerStub {
    private static StatsServerStub running;

    private final List<String> reports = new CopyOnWriteArrayList<>();

    private StatsServerStub(URI address) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext(address.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String report = exchange.getRequestURI().getRawQuery();
                reports.add(report);
                System.out.println("[stats] " + report);
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
    }

    /** Starts the listener at the address (http://host:port/path) once per process, and returns it. */
    public static synchronized StatsServerStub start(String address) throws IOException {
        if (running == null) {
            running = new StatsServerStub(URI.create(address));
        }
        return running;
    }

    /** The query strings of the reports received, oldest first. */
    public List<String> getReports() {
        return reports;
    }
}
