/*
 * Exercises the REST client against the local backend that AppTest starts. The tests cover form
 * posts for registration, password reset, both contact-us calls and the FAQ fetch, a network
 * failure once the backend stops, the basic-auth headers from ServiceGenerator as seen by a
 * throwaway HTTP server, and upload progress from CountingTypedFile. Each call goes through
 * answer(), which pumps the main looper and turns the callback pair into a return value or a
 * thrown RetrofitError.
 */
package com.selveno.callacleaner_v;

import com.selveno.callacleaner_v.model.ModelContact.ModelContact;
import com.selveno.callacleaner_v.model.ModelFAQ.FAQResponse;
import com.selveno.callacleaner_v.model.ModelForgot;
import com.selveno.callacleaner_v.model.ModelLogin.Login;
import com.selveno.callacleaner_v.model.SuccessResponse;
import com.selveno.callacleaner_v.net.CountingTypedFile;
import com.selveno.callacleaner_v.net.RestClient;
import com.selveno.callacleaner_v.net.RetrofitClient;
import com.selveno.callacleaner_v.net.ServiceGenerator;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import backend.Backend;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

public class ApiTest extends AppTest {

    /** Makes a Retrofit 1 call as a screen does and waits on the main looper for its answer. */
    @SuppressWarnings("unchecked")
    private static <T> T answer(RestClient client, BiConsumer<RestClient, Callback<T>> call) {
        // A one-slot array, because the anonymous callback can only capture effectively final
        // locals; it receives either the body or the error.
        Object[] got = new Object[1];
        call.accept(client, new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                got[0] = t;
            }

            @Override
            public void failure(RetrofitError error) {
                got[0] = error;
            }
        });
        // Callbacks are posted to the main looper, which Robolectric does not run by itself.
        // waitFor idles that looper until a callback fills the slot, or until 500 tries have
        // passed. A success with a null body leaves the slot empty and ends in the timeout
        // assertion.
        waitFor(() -> got[0] != null);
        // Errors are rethrown, so a test sees a failed call as an exception;
        // anUnreachableServerReachesTheCallersFailure relies on this.
        if (got[0] instanceof RetrofitError) throw (RetrofitError) got[0];
        return (T) got[0];
    }

    private static <T> T answer(BiConsumer<RestClient, Callback<T>> call) {
        return answer(RetrofitClient.getInstance().getmRestClient(), call);
    }

    /**
     * Pairs consecutive arguments into keys and values, so form("a","1","b","2") gives {a=1, b=2}.
     * An odd count throws ArrayIndexOutOfBoundsException at the last key, and a repeated key keeps
     * its last value.
     */
    private static Map<String, String> form(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void registerForgotPasswordContactUsAndFaq() {
        Login reg = answer((c, cb) -> c.register(form("email", "zoe@cleaners.test", "password", "zoe12345", "firstname", "Zoe"), cb));
        assertEquals("success", reg.getStatus());
        // The expected id 4 comes from the backend's seed data, which AppTest restarts before each
        // test.
        assertEquals("4", reg.getData().getId());

        ModelForgot forgot = answer((c, cb) -> c.ForgotPassword(form("email", "zoe@cleaners.test"), cb));
        assertEquals("Password reset instructions were sent to zoe@cleaners.test", forgot.getMessage());

        ModelContact contact = answer((c, cb) -> c.contactus(form("name", "Zoe", "message", "Hi"), cb));
        SuccessResponse contact2 = answer((c, cb) -> c.contactUS(form("name", "Ben", "message", "Hello"), cb));
        assertEquals("success", contact.getStatus());
        assertEquals("success", contact2.getStatus());
        // Both contact endpoints must land in the same backend store, in call order. HashMap
        // equality makes the key order inside each form irrelevant.
        assertEquals(Arrays.asList(form("name", "Zoe", "message", "Hi"), form("name", "Ben", "message", "Hello")), Backend.contacts());

        FAQResponse faq = answer(RestClient::getFAQ);
        assertEquals(3, faq.getData().size());
        assertEquals("How do I get new jobs?", faq.getData().get(0).getQuestion());
    }

    @Test
    public void anUnreachableServerReachesTheCallersFailure() {
        // With the backend stopped first, the connection fails, so the callback's failure path
        // carries an error of kind NETWORK.
        Backend.stop();
        RetrofitError down = assertThrows(RetrofitError.class,
                () -> ApiTest.<ModelForgot>answer((c, cb) -> c.ForgotPassword(form("email", "anna@cleaners.test"), cb)));
        assertEquals(RetrofitError.Kind.NETWORK, down.getKind());
    }

    @Test
    public void createServiceSendsBasicAuthAndAcceptOnlyWithUserAndPassword() throws Exception {
        List<Headers> seen = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is then read back for the api.url
        // setting.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seen.add(ex.getRequestHeaders());
            byte[] body = "{\"status\":\"success\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Points api.url at this server, so the three clients below send their requests here
        // instead of to the shared backend.
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/en/providerapp/");
        try {
            answer(ServiceGenerator.createService(RestClient.class, "anna", "secret"), RestClient::getFAQ);
            answer(ServiceGenerator.createService(RestClient.class), RestClient::getFAQ);
            answer(ServiceGenerator.createService(RestClient.class, "anna", null), RestClient::getFAQ);
        } finally {
            server.stop(0);
        }
        // The expected header is Basic plus the base64 of the user and password given to the first
        // client. Requests are seen in call order because answer waits for each reply before the
        // next call starts.
        assertEquals("Basic YW5uYTpzZWNyZXQ=", seen.get(0).getFirst("Authorization"));
        assertEquals("application/json", seen.get(0).getFirst("Accept"));
        // Neither the client without credentials nor the one with a null password sends either
        // header, so both headers appear only when a user and a password are both given.
        for (Headers h : seen.subList(1, 3)) {
            assertNull(h.getFirst("Authorization"));
            assertNull(h.getFirst("Accept"));
        }
    }

    @Test
    public void countingTypedFileReportsTheRunningTotalAsItWrites() throws Exception {
        // The 10000 bytes come from a seeded Random so every run writes the same data. They make
        // two full 4096-byte chunks plus a 1808-byte tail, which gives the expected totals 4096,
        // 8192 and 10000.
        byte[] content = new byte[10000];
        new Random(1).nextBytes(content);
        File file = File.createTempFile("upload", ".jpg");
        file.deleteOnExit();
        Files.write(file.toPath(), content);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Long> totals = new ArrayList<>();
        new CountingTypedFile("image/jpeg", file, num -> {
            // Each report comes before its chunk is written: when 4096 is reported the output
            // still holds 0 bytes, and when 8192 is reported it holds 4096.
            assertEquals(totals.isEmpty() ? 0 : totals.get(totals.size() - 1), (long) out.size());
            totals.add(num);
        }).writeTo(out);
        assertEquals(Arrays.asList(4096L, 8192L, 10000L), totals);
        // The written bytes must match the file exactly, so the counting leaves the stream
        // unchanged.
        assertArrayEquals(content, out.toByteArray());
    }
}
