/*
 * Base class for test classes that run the app against StubServer. The static server starts before
 * a subclass's own class hooks and stops after all its tests. Every subclass shares the field, and
 * each test class gets its own server. The helpers check a served page and read server data under
 * the server's lock.
 */
package com.torletec.zhuozan.dadaabcstudent;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Predicate;
import server.StubServer;

/** A test class that drives the app against the stand-in server: one server a class, at the app's domain. */
public abstract class StubServerSupport {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Subclass @BeforeClass methods run after this one, so they may use server.data().
        server = StubServer.startAtAppDomain();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The address a screen opened is the server's page at this path, and the server answers it. */
    protected static void assertServedPage(String path, String url) throws IOException {
        assertEquals(server.baseUrl() + path, url);
        // getResponseCode sends a real request, so the page must exist on the server, not just
        // match as a string.
        assertEquals(url, 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    /** A check of the server's data, made under the lock that its handlers change the data under. */
    protected static boolean serverData(Predicate<JsonObject> check) {
        synchronized (server.data()) {
            return check.test(server.data());
        }
    }
}
