/*
 * A stand-in for the app's backend (the provider API) and for the Places autocomplete server, which
 * can't be had here. One small HTTP server on 127.0.0.1: every answer is computed from the seeded
 * data (stubs/backend/seed.json, or the file in the system property backend.seed) and the request,
 * and what it is sent is kept in memory. Run it with main(), or start(port) / stop() from tests.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    /** The profile fields a vendor has, as get_vendor_profile sends them (vendor_photo aside). */
    static final String[] PROFILE = {"id", "firstname", "lastname", "email", "phone_number", "price_per_hour",
            "address_line_1", "latitude", "longitude", "city", "state", "pincode", "country_name",
            "work_experience", "summary", "category", "time_slots", "selected_days"};
    /** editRegister part -> vendor field; every one of them must be sent. */
    static final String[][] EDIT = {{"firstname", "firstname"}, {"lastname", "lastname"}, {"email", "email"},
            {"phone", "phone_number"}, {"price_per_hour", "price_per_hour"}, {"address_line_1", "address_line_1"},
            {"city", "city"}, {"state", "state"}, {"pincode", "pincode"}, {"country", "country_name"},
            {"work_experience", "work_experience"}, {"summary", "summary"}, {"category", "category"},
            {"day_of_service", "selected_days"}, {"time_slot", "time_slots"}};
    /** editRegister parts that may be sent empty. */
    static final List<String> MAY_BE_EMPTY = Arrays.asList("work_experience", "summary");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static HttpServer server;
    private static int port;
    private static JsonObject seed;
    private static JsonArray vendors, jobs;
    private static final Map<String, byte[]> photos = new HashMap<>();
    private static final List<Map<String, String>> received = new ArrayList<>();
    private static final List<Map<String, String>> contacts = new ArrayList<>();
    /** Guards the data; not the class lock, since stop() waits for the request being handled. */
    private static final Object LOCK = new Object();

    private Backend() {
    }

    public static void main(String[] args) {
        int p = start(Integer.getInteger("backend.port", 8080));
        System.out.println("Backend stand-in running.");
        System.out.println("API base:    http://127.0.0.1:" + p + "/en/providerapp/");
        System.out.println("Places base: http://127.0.0.1:" + p + "/maps/api/");
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port) with the seed freshly loaded; returns the port. */
    public static synchronized int start(int wanted) {
        stop();
        String path = System.getProperty("backend.seed", "stubs/backend/seed.json");
        synchronized (LOCK) {
            try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
                seed = new JsonParser().parse(r).getAsJsonObject();
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", wanted), 0);
            } catch (IOException e) {
                throw new IllegalStateException("backend: cannot start (seed " + path + ")", e);
            }
            vendors = seed.getAsJsonArray("vendors");
            jobs = seed.getAsJsonArray("jobs");
            photos.clear();
            received.clear();
            contacts.clear();
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("photos").entrySet()) {
                photos.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
            }
        }
        server.createContext("/", ex -> {
            synchronized (LOCK) {
                handle(ex);
            }
        });
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Every API and Places request so far: its fields (a file part: its file name), plus "path". */
    public static List<Map<String, String>> received() {
        synchronized (LOCK) {
            return new ArrayList<>(received);
        }
    }

    /** The fields of every contactUs request so far. */
    public static List<Map<String, String>> contacts() {
        synchronized (LOCK) {
            return new ArrayList<>(contacts);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> f = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), f);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> files = new HashMap<>();
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type, f, files);
            } else {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), f);
            }
            int photoAt = path.indexOf("/photos/");
            if (photoAt >= 0) {
                String name = path.substring(photoAt + 8);
                byte[] bytes = photos.get(name);
                String ext = name.substring(name.lastIndexOf('.') + 1);
                send(ex, bytes == null ? 404 : 200, bytes == null ? "no such photo".getBytes() : bytes,
                        ext.matches("png|gif|webp") ? "image/" + ext : "image/jpeg");
                return;
            }
            // Any path ending in place/autocomplete/json counts as the Places call, and any key
            // parameter is only recorded. The real Places Autocomplete service answers
            // REQUEST_DENIED when no valid key is sent.
            boolean place = path.endsWith("/place/autocomplete/json");
            String api = place ? "place/autocomplete/json" : path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> kept = new LinkedHashMap<>(f);
            kept.put("path", api);
            received.add(kept);
            JsonObject answer;
            try {
                answer = place ? places(f.get("input")) : api(api, f, files);
            } catch (Fail e) {
                answer = fail(e.getMessage());
            }
            sendJson(ex, answer == null ? 404 : 200, answer == null ? fail("Unknown API: " + api) : answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, fail("Server error: " + e));
        }
    }

    /** The answer to one API call, or null for an unknown path. */
    private static JsonObject api(String api, Map<String, String> f, Map<String, byte[]> files) {
        switch (api) {
            case "login": {
                need(f, "email", "password");
                JsonObject v = vendorByEmail(f.get("email"));
                if (v == null || !str(v, "password").equals(f.get("password"))) return fail("Invalid email or password");
                return ok("Login successful", profile(v));
            }
            case "providerRegister": {
                need(f, "email", "password");
                if (!f.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Invalid email address");
                if (vendorByEmail(f.get("email")) != null) return fail("Email already registered");
                JsonObject v = new JsonObject();
                for (String k : PROFILE) v.addProperty(k, "");
                int id = 0;
                for (JsonElement e : vendors) id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "id")));
                v.addProperty("id", String.valueOf(id + 1));
                v.addProperty("email", f.get("email").trim());
                v.addProperty("password", f.get("password"));
                v.addProperty("firstname", f.getOrDefault("firstname", "").trim());
                v.addProperty("lastname", f.getOrDefault("lastname", "").trim());
                v.addProperty("phone_number", f.getOrDefault("phone", "").trim());
                v.addProperty("vendor_photo", "");
                vendors.add(v);
                return ok("Registration successful", profile(v));
            }
            case "forgot_password": {
                need(f, "email");
                if (vendorByEmail(f.get("email")) == null) return fail("No account found for email " + f.get("email"));
                return ok("Password reset instructions were sent to " + f.get("email").trim(), null);
            }
            case "get_category_list": {
                JsonObject d = new JsonObject();
                d.add("category_data", seed.get("categories").deepCopy());
                d.add("time_slot_data", seed.get("time_slots").deepCopy());
                return ok("Category list found", d);
            }
            case "faq":
                return ok("FAQ found", seed.get("faq").deepCopy());
            case "contactUs": {
                if (f.isEmpty()) return fail("Nothing was sent");
                contacts.add(new LinkedHashMap<>(f));
                return ok("Thank you for contacting us, we will get back to you soon", null);
            }
            case "get_vendor_profile":
                return ok("Profile found", profile(vendorOf(f)));
            case "editRegister":
                return editRegister(f, files);
            case "job_history": {
                vendorOf(f);
                JsonObject d = new JsonObject();
                String[][] lists = {{"pending_job", "Pending"}, {"confimed_job", "Confirmed"}, {"completed_job", "Completed"}};
                for (String[] l : lists) {
                    JsonArray a = new JsonArray();
                    for (JsonElement e : jobs) {
                        JsonObject j = e.getAsJsonObject();
                        if (str(j, "vendor_id").equals(f.get("vendor_id")) && str(j, "booking_status").equals(l[1])) a.add(job(j));
                    }
                    d.add(l[0], a);
                }
                return ok("Job history found", d);
            }
            case "set_job_status":
            case "start_job":
            case "finish_job":
                return jobAction(api, f);
            default:
                return null;
        }
    }

    private static JsonObject jobAction(String api, Map<String, String> f) {
        vendorOf(f);
        need(f, "job_id");
        need(f, api.equals("set_job_status") ? new String[]{"job_status"}
                : api.equals("finish_job") ? new String[]{"additional_amount"} : new String[0]);
        JsonObject j = find(jobs, "job_id", f.get("job_id"));
        if (j == null) return fail("Unknown job_id " + f.get("job_id"));
        if (!str(j, "vendor_id").equals(f.get("vendor_id"))) return fail("Job " + f.get("job_id") + " is not assigned to this vendor");
        String status = str(j, "booking_status");
        boolean started = "1".equals(str(j, "is_started"));
        if (api.equals("set_job_status")) {
            String to = f.get("job_status").trim().toLowerCase(Locale.ROOT);
            if (to.equals("confirmed")) {
                if (!status.equals("Pending")) return fail("Only a pending job can be confirmed; this job is " + status);
                j.addProperty("booking_status", "Confirmed");
                log(j, "Job confirmed by provider");
            } else if (to.equals("cancelled")) {
                if (!status.equals("Pending") && !status.equals("Confirmed")) return fail("A " + status + " job cannot be cancelled");
                j.addProperty("booking_status", "Cancelled");
                log(j, "Job cancelled by provider");
            } else {
                return fail("job_status must be confirmed or cancelled, not " + f.get("job_status"));
            }
            return ok("Job " + to + " successfully", job(j));
        }
        if (!status.equals("Confirmed")) return fail("Only a confirmed job can be " + (api.equals("start_job") ? "started" : "finished") + "; this job is " + status);
        if (api.equals("start_job")) {
            if (started) return fail("Job already started");
            j.addProperty("is_started", "1");
            log(j, "Service started");
            return ok("Job started successfully", job(j));
        }
        if (!started) return fail("Job has not been started yet");
        long extra;
        try {
            extra = new BigDecimal(f.get("additional_amount").trim()).longValueExact();
        } catch (NumberFormatException e) {
            return fail("additional_amount must be a number, not " + f.get("additional_amount"));
        } catch (ArithmeticException e) {
            extra = -1;
        }
        if (extra < 0) return fail("additional_amount must be a whole number of 0 or more, not " + f.get("additional_amount"));
        long total = j.get("amount").getAsLong() + extra;
        j.addProperty("booking_status", "Completed");
        j.addProperty("additional_amount", extra);
        j.addProperty("description", f.get("description"));
        log(j, "Service finished, total " + total);
        JsonObject d = new JsonObject();
        d.addProperty("job_id", str(j, "job_id"));
        d.addProperty("service", category(str(j, "category_id")));
        d.addProperty("total_amount", total);
        return ok("Job finished successfully", d);
    }

    private static JsonObject editRegister(Map<String, String> f, Map<String, byte[]> files) {
        JsonObject v = vendorOf(f);
        for (String[] e : EDIT) {
            if (!f.containsKey(e[0]) || (!MAY_BE_EMPTY.contains(e[0]) && f.get(e[0]).trim().isEmpty())) return fail(e[0] + " is required");
        }
        JsonObject other = vendorByEmail(f.get("email"));
        if (other != null && other != v) return fail("Email " + f.get("email").trim() + " is used by another vendor");
        for (String id : f.get("category").split(",")) {
            if (category(id.trim()) == null) return fail("Unknown category id " + id);
        }
        for (String id : f.get("time_slot").split(",")) {
            if (find(seed.getAsJsonArray("time_slots"), "id", id.trim()) == null) return fail("Unknown time slot id " + id);
        }
        for (String[] e : EDIT) v.addProperty(e[1], f.get(e[0]).trim());
        if (f.containsKey("latitude") && f.containsKey("longitude")) {
            v.addProperty("latitude", f.get("latitude").trim());
            v.addProperty("longitude", f.get("longitude").trim());
        }
        byte[] photo = files.get("driver_photo");
        if (photo != null && photo.length > 0) {
            String file = f.getOrDefault("driver_photo", "");
            String ext = file.contains(".") ? file.substring(file.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
            String name = "vendor" + str(v, "id") + "-" + (photos.size() + 1) + ext;
            photos.put(name, photo);
            v.addProperty("vendor_photo", name);
        }
        return ok("Profile updated successfully", profile(v));
    }

    private static JsonObject places(String input) {
        JsonObject o = new JsonObject();
        JsonArray p = new JsonArray();
        if (input == null || input.trim().isEmpty()) {
            o.addProperty("status", "INVALID_REQUEST");
            o.addProperty("error_message", "input is required");
        } else {
            for (JsonElement e : seed.getAsJsonArray("places")) {
                // Predictions are the seeded place strings that contain the input as a
                // case-insensitive substring, each with only a description. The real service ranks
                // its own predictions and gives each one further fields such as place_id.
                if (e.getAsString().toLowerCase(Locale.ROOT).contains(input.trim().toLowerCase(Locale.ROOT))) {
                    JsonObject d = new JsonObject();
                    d.addProperty("description", e.getAsString());
                    p.add(d);
                }
            }
            o.addProperty("status", p.size() > 0 ? "OK" : "ZERO_RESULTS");
        }
        o.add("predictions", p);
        return o;
    }

    private static JsonObject profile(JsonObject v) {
        JsonObject d = new JsonObject();
        for (String k : PROFILE) d.addProperty(k, str(v, k));
        String photo = str(v, "vendor_photo");
        // No photo is sent as null, which the app's image loader takes as "show the placeholder".
        d.addProperty("vendor_photo", photo.isEmpty() ? null : "http://127.0.0.1:" + port + "/photos/" + photo);
        return d;
    }

    /** A copy of the job as job_history sends it: the seeded fields plus its category's name. */
    private static JsonObject job(JsonObject j) {
        JsonObject c = j.deepCopy();
        c.addProperty("category", category(str(j, "category_id")));
        return c;
    }

    private static void log(JsonObject j, String description) {
        JsonObject l = new JsonObject();
        l.addProperty("description", description);
        l.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        j.getAsJsonArray("logs").add(l);
    }

    private static String category(String id) {
        JsonObject c = find(seed.getAsJsonArray("categories"), "id", id);
        return c == null ? null : str(c, "category");
    }

    /** The vendor that the vendor_id field names. */
    private static JsonObject vendorOf(Map<String, String> f) {
        need(f, "vendor_id");
        JsonObject v = find(vendors, "id", f.get("vendor_id"));
        if (v == null) throw new Fail("Unknown vendor_id " + f.get("vendor_id"));
        return v;
    }

    private static JsonObject vendorByEmail(String email) {
        for (JsonElement e : vendors) {
            if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(email.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The field as a String, "" when absent or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void need(Map<String, String> f, String... keys) {
        for (String k : keys) {
            if (f.get(k) == null || f.get(k).trim().isEmpty()) throw new Fail(k + " is required");
        }
    }

    /** Ends a request with a fail answer carrying its message. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message, null, false, false);
        }
    }

    private static JsonObject ok(String message, JsonElement data) {
        return answer("success", message, data);
    }

    private static JsonObject fail(String message) {
        return answer("fail", message, null);
    }

    private static JsonObject answer(String status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Parses a multipart/form-data body: text parts into fields, file parts into files (and their file name into fields). */
    private static void multipart(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        // ISO-8859-1 maps each byte to one char and back, so a part's bytes come out unchanged.
        String b = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
        String delim = "\r\n--" + bm.group(1);
        int at = b.indexOf(delim);
        while (at >= 0 && !b.startsWith("--", at + delim.length())) {
            int headEnd = b.indexOf("\r\n\r\n", at + delim.length());
            int next = headEnd < 0 ? -1 : b.indexOf(delim, headEnd + 4);
            if (next < 0) return;
            String head = utf8(b.substring(at + delim.length(), headEnd));
            String content = b.substring(headEnd + 4, next);
            Matcher name = Pattern.compile("(?i)\\bname=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                boolean isFile = file.find();
                if (isFile) files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                fields.put(name.group(1), isFile ? file.group(1) : utf8(content));
            }
            at = next;
        }
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject answer) throws IOException {
        send(ex, code, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
