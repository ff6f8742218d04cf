/*
 * Stand-in for the RajaOngkir "pro" shipping-cost API (https://pro.rajaongkir.com/api/) that
 * com.velrezo.api.ShippingApiClient talks to. That API can't be had here, so this is a small
 * working replacement on 127.0.0.1 (JDK com.sun.net.httpserver, no framework):
 *   POST cost     origin, originType (city|subdistrict), destination, destinationType, weight (grams),
 *                 courier (codes joined by ':')  -> prices per courier and service, worked out from the
 *                 distance between the two places, the charged weight and each service's tariff;
 *   POST waybill  waybill, courier               -> the tracking record of a shipment it holds.
 * Answers come in the API's envelope {"rajaongkir": {"query", "status": {code, description}, ...}};
 * errors as the API gives them: HTTP 400 (404 for an unknown address) with the same envelope.
 * Places, couriers with their tariffs, and shipments are read once from stubs/server/shipping-data.json
 * (the same places that make_address_db.py puts into the app's address database).
 *
 * start(port) (0 = any free port) sets System property "velrezo.shipping.url" to
 * "http://127.0.0.1:<port>/" and returns the port; stop() ends it.
 */
package stubs.shipping;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShippingServer {

    public static final String URL_PROPERTY = "velrezo.shipping.url";
    /** Optional path of the data file; default stubs/server/shipping-data.json under the working directory. */
    public static final String DATA_PROPERTY = "velrezo.shipping.data";

    /** The API refuses parcels above 30 kg. */
    static final int MAX_WEIGHT_GRAMS = 30000;
    /** Roads are longer than the straight line between two places. */
    static final double ROAD_FACTOR = 1.3;
    /** One more day on the way for every this many road kilometres. */
    static final double KM_PER_EXTRA_DAY = 500;

    private static HttpServer server;
    private static ExecutorService executor;
    private static Data data;

    private ShippingServer() {
    }

    public static synchronized int start(int port) {
        if (server != null) {
            int running = server.getAddress().getPort();
            if (port == 0 || port == running) {
                System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + running + "/");
                return running;
            }
            stop();
        }
        try {
            data = Data.load(dataFile());
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", ShippingServer::handle);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shipping-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.start();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int bound = server.getAddress().getPort();
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + bound + "/");
        return bound;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    static File dataFile() {
        String given = System.getProperty(DATA_PROPERTY);
        if (given != null && !given.isEmpty()) {
            return new File(given);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (int i = 0; i < 4 && dir != null; i++, dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/shipping-data.json");
            if (f.isFile()) {
                return f;
            }
        }
        return new File("stubs/server/shipping-data.json");
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            String key = ex.getRequestHeaders().getFirst("key");
            answer = route(path, ex.getRequestMethod(), key, params);
        } catch (RuntimeException e) {
            answer = Answer.error(500, new JsonObject(), "Internal server error. " + e);
        }
        byte[] body = GSON.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer.httpCode, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Answer route(String path, String method, String key, Map<String, String> params) {
        JsonObject query = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            query.addProperty(e.getKey(), e.getValue());
        }
        if (!path.equals("cost") && !path.equals("waybill")) {
            return Answer.error(404, query, "Invalid URL. Alamat URL yang Anda tuju tidak ditemukan.");
        }
        // Any non-blank key is accepted here, while RajaOngkir looks the key up and refuses one it
        // does not know with this same message.
        if (key == null || key.trim().isEmpty()) {
            return Answer.error(400, query, "Invalid key. API key tidak ditemukan di database RajaOngkir.");
        }
        if (!"POST".equalsIgnoreCase(method)) {
            return Answer.error(400, query, "Bad request. Method " + method + " tidak diizinkan, gunakan POST.");
        }
        return path.equals("cost") ? cost(params) : waybill(params);
    }

    // ---------------------------------------------------------------- cost

    static Answer cost(Map<String, String> p) {
        JsonObject query = new JsonObject();
        query.addProperty("origin", p.get("origin"));
        query.addProperty("originType", p.get("originType"));
        query.addProperty("destination", p.get("destination"));
        query.addProperty("destinationType", p.get("destinationType"));

        Place origin;
        Place destination;
        try {
            origin = place(p.get("origin"), p.get("originType"), "asal", "origin");
            destination = place(p.get("destination"), p.get("destinationType"), "tujuan", "destination");
        } catch (BadRequest e) {
            return Answer.error(400, query, e.getMessage());
        }

        String w = trim(p.get("weight"));
        int weight;
        try {
            weight = Integer.parseInt(w);
        } catch (NumberFormatException e) {
            query.addProperty("weight", w);
            return Answer.error(400, query, "Bad request. Weight harus diisi dengan angka (gram).");
        }
        query.addProperty("weight", weight);
        if (weight <= 0) {
            return Answer.error(400, query, "Bad request. Weight harus lebih dari 0 gram.");
        }
        if (weight > MAX_WEIGHT_GRAMS) {
            return Answer.error(400, query, "Bad request. Weight maksimal " + MAX_WEIGHT_GRAMS + " gram.");
        }

        String c = trim(p.get("courier")).toLowerCase(Locale.ROOT);
        query.addProperty("courier", c);
        if (c.isEmpty()) {
            return Answer.error(400, query, "Bad request. Courier harus diisi.");
        }
        LinkedHashSet<String> codes = new LinkedHashSet<>();
        for (String code : c.split(":")) {
            code = code.trim();
            if (code.isEmpty()) continue;
            if (!data.couriers.containsKey(code)) {
                return Answer.error(400, query, "Bad request. Courier '" + code + "' tidak valid.");
            }
            codes.add(code);
        }
        if (codes.isEmpty()) {
            return Answer.error(400, query, "Bad request. Courier harus diisi.");
        }

        double roadKm = roadKm(origin.city, destination.city);
        JsonArray results = new JsonArray();
        for (String code : codes) {
            Courier courier = data.couriers.get(code);
            JsonObject r = new JsonObject();
            r.addProperty("code", courier.code);
            r.addProperty("name", courier.name);
            JsonArray costs = new JsonArray();
            for (Service s : courier.services) {
                if (s.maxKm > 0 && roadKm > s.maxKm) {
                    continue; // the service does not reach that far (same-day, city couriers)
                }
                JsonObject one = new JsonObject();
                one.addProperty("value", price(s, roadKm, weight));
                one.addProperty("etd", etd(s, roadKm));
                one.addProperty("note", s.minKg > 1 ? "Minimal " + s.minKg + " kg" : "");
                JsonArray costList = new JsonArray();
                costList.add(one);
                JsonObject svc = new JsonObject();
                svc.addProperty("service", s.service);
                svc.addProperty("description", s.description);
                svc.add("cost", costList);
                costs.add(svc);
            }
            r.add("costs", costs);
            results.add(r);
        }

        JsonObject body = Answer.envelope(query, 200, "OK");
        JsonObject ro = body.getAsJsonObject("rajaongkir");
        ro.add("origin_details", origin.details());
        ro.add("destination_details", destination.details());
        ro.add("results", results);
        return new Answer(200, body);
    }

    /** Charged kilograms: started kilograms, at least 1 and at least the service's minimum. */
    static int chargedKg(Service s, int grams) {
        int kg = (grams + 999) / 1000;
        return Math.max(kg, Math.max(1, s.minKg));
    }

    /** Tariff per kilogram grows with the road distance, rounded up to Rp 500; times the charged kilograms. */
    static long price(Service s, double roadKm, int grams) {
        // Prices here are worked out from the data file's base and per_km figures, not taken from
        // the couriers' real tariffs. For example, base 9000, per_km 2.5 and 100 road km give
        // 9250, rounded up to 9500 per kg, so a 1200 g parcel (2 charged kg) costs 19000.
        long perKg = Math.round(s.base + s.perKm * roadKm);
        perKg = ((perKg + 499) / 500) * 500;
        return perKg * chargedKg(s, grams);
    }

    /** Days on the way, "1-2", or "1" when both ends agree; "0" for same-day services. */
    static String etd(Service s, double roadKm) {
        // Delivery estimates are also computed rather than being the couriers' own. A 1-2 day
        // service over 1200 road km adds 2 days and answers "3-4", while a service whose bounds
        // are both 0 stays "0".
        int extra = (int) Math.floor(roadKm / KM_PER_EXTRA_DAY);
        int min = s.etdMin + (s.etdMin > 0 ? extra : 0);
        int max = s.etdMax + (s.etdMax > 0 ? extra : 0);
        return min == max ? String.valueOf(min) : min + "-" + max;
    }

    static double roadKm(City a, City b) {
        // Distances go by city only, so two subdistricts of one city are 0 km apart and are priced
        // as a same-city parcel.
        if (a.id.equals(b.id)) {
            return 0;
        }
        double r = 6371.0;
        double la1 = Math.toRadians(a.lat), la2 = Math.toRadians(b.lat);
        double dLa = la2 - la1, dLo = Math.toRadians(b.lon - a.lon);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * r * Math.asin(Math.sqrt(h)) * ROAD_FACTOR;
    }

    private static Place place(String id, String type, String word, String field) {
        id = trim(id);
        type = trim(type).toLowerCase(Locale.ROOT);
        if (id.isEmpty()) {
            throw new BadRequest("Bad request. Field " + field + " harus diisi.");
        }
        if (type.equals("city")) {
            City c = data.cities.get(id);
            if (c == null) throw new BadRequest("Bad request. Kota " + word + " (" + id + ") tidak ditemukan.");
            return new Place(c, null);
        }
        if (type.equals("subdistrict")) {
            Subdistrict s = data.subdistricts.get(id);
            if (s == null) throw new BadRequest("Bad request. Kecamatan " + word + " (" + id + ") tidak ditemukan.");
            return new Place(data.cities.get(s.cityId), s);
        }
        throw new BadRequest("Bad request. Field " + field + "Type harus diisi dengan city atau subdistrict.");
    }

    // ---------------------------------------------------------------- waybill

    static Answer waybill(Map<String, String> p) {
        String number = trim(p.get("waybill"));
        String code = trim(p.get("courier")).toLowerCase(Locale.ROOT);
        JsonObject query = new JsonObject();
        query.addProperty("waybill", number);
        query.addProperty("courier", code);
        if (number.isEmpty()) {
            return Answer.waybillError(query, "Bad request. Waybill harus diisi.");
        }
        if (code.isEmpty()) {
            return Answer.waybillError(query, "Bad request. Courier harus diisi.");
        }
        if (!data.couriers.containsKey(code)) {
            return Answer.waybillError(query, "Bad request. Courier '" + code + "' tidak valid.");
        }
        Shipment found = null;
        for (Shipment s : data.shipments) {
            if (s.courier.equals(code) && s.waybill.equalsIgnoreCase(number)) {
                found = s;
                break;
            }
        }
        if (found == null) {
            return Answer.waybillError(query, "Invalid waybill. Resi yang Anda masukkan salah atau belum terdaftar.");
        }
        JsonObject body = Answer.envelope(query, 200, "OK");
        body.getAsJsonObject("rajaongkir").add("result", found.result(data));
        return new Answer(200, body);
    }

    // ---------------------------------------------------------------- helpers

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    static final class Answer {
        final int httpCode;
        final JsonObject body;

        Answer(int httpCode, JsonObject body) {
            this.httpCode = httpCode;
            this.body = body;
        }

        static JsonObject envelope(JsonObject query, int code, String description) {
            JsonObject status = new JsonObject();
            status.addProperty("code", code);
            status.addProperty("description", description);
            JsonObject ro = new JsonObject();
            ro.add("query", query);
            ro.add("status", status);
            JsonObject body = new JsonObject();
            body.add("rajaongkir", ro);
            return body;
        }

        static Answer error(int code, JsonObject query, String description) {
            return new Answer(code, envelope(query, code, description));
        }

        static Answer waybillError(JsonObject query, String description) {
            Answer a = error(400, query, description);
            a.body.getAsJsonObject("rajaongkir").add("result", JsonNull.INSTANCE);
            return a;
        }
    }

    static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s; // not percent-encoded after all: take it as sent
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- data

    static final class Data {
        final Map<String, String> provinces = new LinkedHashMap<>();
        final Map<String, City> cities = new LinkedHashMap<>();
        final Map<String, Subdistrict> subdistricts = new LinkedHashMap<>();
        final Map<String, Courier> couriers = new LinkedHashMap<>();
        final List<Shipment> shipments = new ArrayList<>();

        static Data load(File file) throws IOException {
            JsonObject root;
            try (Reader r = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(r).getAsJsonObject();
            }
            Data d = new Data();
            for (JsonElement e : root.getAsJsonArray("provinces")) {
                JsonObject o = e.getAsJsonObject();
                d.provinces.put(str(o, "province_id"), str(o, "province"));
            }
            for (JsonElement e : root.getAsJsonArray("cities")) {
                JsonObject o = e.getAsJsonObject();
                City c = new City();
                c.id = str(o, "city_id");
                c.provinceId = str(o, "province_id");
                c.province = d.provinces.get(c.provinceId);
                c.type = str(o, "type");
                c.name = str(o, "city_name");
                c.postalCode = str(o, "postal_code");
                c.lat = o.get("lat").getAsDouble();
                c.lon = o.get("lon").getAsDouble();
                d.cities.put(c.id, c);
            }
            for (JsonElement e : root.getAsJsonArray("subdistricts")) {
                JsonObject o = e.getAsJsonObject();
                Subdistrict s = new Subdistrict();
                s.id = str(o, "subdistrict_id");
                s.cityId = str(o, "city_id");
                s.name = str(o, "subdistrict_name");
                d.subdistricts.put(s.id, s);
            }
            for (JsonElement e : root.getAsJsonArray("couriers")) {
                JsonObject o = e.getAsJsonObject();
                Courier c = new Courier();
                c.code = str(o, "code");
                c.name = str(o, "name");
                for (JsonElement se : o.getAsJsonArray("services")) {
                    JsonObject so = se.getAsJsonObject();
                    Service s = new Service();
                    s.service = str(so, "service");
                    s.description = str(so, "description");
                    s.base = so.get("base").getAsLong();
                    s.perKm = so.get("per_km").getAsDouble();
                    s.etdMin = so.get("etd_min").getAsInt();
                    s.etdMax = so.get("etd_max").getAsInt();
                    s.minKg = so.has("min_kg") ? so.get("min_kg").getAsInt() : 1;
                    s.maxKm = so.has("max_km") ? so.get("max_km").getAsDouble() : 0;
                    c.services.add(s);
                }
                d.couriers.put(c.code, c);
            }
            for (JsonElement e : root.getAsJsonArray("shipments")) {
                d.shipments.add(Shipment.from(e.getAsJsonObject()));
            }
            return d;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static final class City {
        String id, provinceId, province, type, name, postalCode;
        double lat, lon;

        /** How the trackers print a place: upper case, without "Kota"/"Kabupaten". */
        String trackingName() {
            return name.toUpperCase(Locale.ROOT);
        }
    }

    static final class Subdistrict {
        String id, cityId, name;
    }

    static final class Courier {
        String code, name;
        final List<Service> services = new ArrayList<>();
    }

    static final class Service {
        String service, description;
        long base;
        double perKm;
        int etdMin, etdMax, minKg;
        double maxKm;
    }

    /** A city, or a subdistrict of its city. */
    static final class Place {
        final City city;
        final Subdistrict subdistrict;

        Place(City city, Subdistrict subdistrict) {
            this.city = city;
            this.subdistrict = subdistrict;
        }

        JsonObject details() {
            JsonObject o = new JsonObject();
            if (subdistrict == null) {
                o.addProperty("city_id", city.id);
                o.addProperty("province_id", city.provinceId);
                o.addProperty("province", city.province);
                o.addProperty("type", city.type);
                o.addProperty("city_name", city.name);
                o.addProperty("postal_code", city.postalCode);
            } else {
                o.addProperty("subdistrict_id", subdistrict.id);
                o.addProperty("province_id", city.provinceId);
                o.addProperty("province", city.province);
                o.addProperty("city_id", city.id);
                o.addProperty("city", city.name);
                o.addProperty("type", city.type);
                o.addProperty("subdistrict_name", subdistrict.name);
            }
            return o;
        }
    }

    static final class Shipment {
        String waybill, courier, service, date, time, weight;
        JsonObject shipper, receiver, pod;
        final List<JsonObject> manifest = new ArrayList<>();

        static Shipment from(JsonObject o) {
            Shipment s = new Shipment();
            s.waybill = str(o, "waybill");
            s.courier = str(o, "courier").toLowerCase(Locale.ROOT);
            s.service = str(o, "service");
            s.date = str(o, "date");
            s.time = str(o, "time");
            s.weight = str(o, "weight");
            s.shipper = o.getAsJsonObject("shipper");
            s.receiver = o.getAsJsonObject("receiver");
            s.pod = o.has("pod") && o.get("pod").isJsonObject() ? o.getAsJsonObject("pod") : null;
            for (JsonElement e : o.getAsJsonArray("manifest")) {
                s.manifest.add(e.getAsJsonObject());
            }
            s.manifest.sort(Comparator.comparing((JsonObject m) -> str(m, "manifest_date"))
                    .thenComparing(m -> str(m, "manifest_time")));
            return s;
        }

        boolean delivered() {
            return pod != null;
        }

        JsonObject result(Data d) {
            City from = d.cities.get(str(shipper, "city_id"));
            City to = d.cities.get(str(receiver, "city_id"));
            String status = delivered() ? "DELIVERED" : "ON PROCESS";

            JsonObject summary = new JsonObject();
            summary.addProperty("courier_code", courier);
            summary.addProperty("courier_name", d.couriers.get(courier).name);
            summary.addProperty("waybill_number", waybill);
            summary.addProperty("service_code", service);
            summary.addProperty("waybill_date", date);
            summary.addProperty("shipper_name", str(shipper, "name"));
            summary.addProperty("receiver_name", str(receiver, "name"));
            summary.addProperty("origin", from.trackingName());
            summary.addProperty("destination", to.trackingName());
            summary.addProperty("status", status);

            JsonObject details = new JsonObject();
            details.addProperty("waybill_number", waybill);
            details.addProperty("waybill_date", date);
            details.addProperty("waybill_time", time);
            details.addProperty("weight", weight);
            details.addProperty("origin", from.trackingName());
            details.addProperty("destination", to.trackingName());
            details.addProperty("shippper_name", str(shipper, "name"));
            addAddress(details, "shipper_address", shipper);
            details.addProperty("shipper_city", from.trackingName());
            details.addProperty("receiver_name", str(receiver, "name"));
            addAddress(details, "receiver_address", receiver);
            details.addProperty("receiver_city", to.trackingName());

            JsonObject deliveryStatus = new JsonObject();
            deliveryStatus.addProperty("status", status);
            deliveryStatus.addProperty("pod_receiver", delivered() ? str(pod, "receiver") : "");
            deliveryStatus.addProperty("pod_date", delivered() ? str(pod, "date") : "");
            deliveryStatus.addProperty("pod_time", delivered() ? str(pod, "time") : "");

            JsonArray manifestOut = new JsonArray();
            for (JsonObject m : manifest) {
                JsonObject one = new JsonObject();
                one.addProperty("manifest_code", str(m, "manifest_code"));
                one.addProperty("manifest_description", str(m, "manifest_description"));
                one.addProperty("manifest_date", str(m, "manifest_date"));
                one.addProperty("manifest_time", str(m, "manifest_time"));
                City at = d.cities.get(str(m, "city_id"));
                one.addProperty("city_name", at == null ? "" : at.trackingName());
                manifestOut.add(one);
            }

            JsonObject result = new JsonObject();
            result.addProperty("delivered", delivered());
            result.add("summary", summary);
            result.add("details", details);
            result.add("delivery_status", deliveryStatus);
            result.add("manifest", manifestOut);
            return result;
        }

        private static void addAddress(JsonObject into, String prefix, JsonObject party) {
            JsonArray lines = party.has("address") ? party.getAsJsonArray("address") : new JsonArray();
            for (int i = 0; i < 3; i++) {
                into.addProperty(prefix + (i + 1), i < lines.size() ? lines.get(i).getAsString() : "");
            }
        }
    }
}
