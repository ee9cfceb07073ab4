// Stand-in for the DataStore events service (events.datastore.example): accepts batches posted to
// /events, decodes them (Base64 then gzip) when the request says `content-transfer-encoding: gzip`,
// and counts the events they hold. Run: EventsServer [port] (default 8089; 0 picks a free one), and
// point the app at it with -Ddatastore.baseUrl=http://127.0.0.1:<port>/
package com.velvetro.eventsservice;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public final class EventsServer {

    /** Status answered to every batch; a run sets 500 to play an outage (nothing is accepted then). */
    public volatile int status = 200;
    /** Batches still to refuse with 500 before status applies again; a run sets it to fail some sends only. */
    public final AtomicInteger refuseNext = new AtomicInteger();
    /** Events of all accepted batches. */
    public final AtomicInteger eventCount = new AtomicInteger();
    /** JSON of every accepted batch, decoded. */
    public final List<String> batches = new CopyOnWriteArrayList<>();
    /** Headers of the last request. */
    public volatile Headers lastHeaders;

    private final HttpServer server;

    public EventsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/events", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        lastHeaders = exchange.getRequestHeaders();
        int code = refuseNext.getAndUpdate(n -> Math.max(0, n - 1)) > 0 ? 500 : status;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("gzip".equalsIgnoreCase(lastHeaders.getFirst("content-transfer-encoding"))) {
                byte[] zipped = Base64.getMimeDecoder().decode(body);
                body = new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes();
            }
            String json = new String(body, StandardCharsets.UTF_8);
            int events = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("events").size();
            if (code == 200) {
                batches.add(json);
                System.out.println("EventsServer: batch of " + events + " events, total " + eventCount.addAndGet(events));
            }
        } catch (IOException | RuntimeException e) {
            code = 400;
        }
        exchange.sendResponseHeaders(code, -1);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        EventsServer server = new EventsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("EventsServer: listening on " + server.baseUrl());
    }
}
