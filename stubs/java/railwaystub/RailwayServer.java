// Stand-in for the railway web service: a local HTTP server that computes every answer from RailwayData.
package railwaystub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers GET /api/ENDPOINT/key/value/key/value/... with JSON. Start it with
 * {@code java -cp target/classes railwaystub.RailwayServer [port]} from the project root, or from
 * a test with {@link #start(int)} and stop the returned server with {@code stop(0)}.
 */
public class RailwayServer implements HttpHandler {

    static final List<String> CLASSES = Arrays.asList("1A", "2A", "3A", "SL", "CC", "2S", "FC", "3E");
    static final List<String> CLASS_NAMES = Arrays.asList("First AC", "Second AC", "Third AC", "Sleeper Class",
            "AC Chair Car", "Second Sitting", "First Class", "AC Three Tier Economy");
    static final double[] RATE_PER_KM = {3.20, 1.90, 1.30, 0.50, 1.15, 0.30, 1.60, 1.20};
    static final int[] RESERVATION_CHARGE = {60, 50, 40, 20, 40, 15, 50, 40};
    static final List<String> RAC_CLASSES = Arrays.asList("2A", "3A", "SL", "3E");
    static final Map<String, String> QUOTAS = new LinkedHashMap<>();

    static {
        QUOTAS.put("GN", "General Quota");
        QUOTAS.put("TQ", "Tatkal Quota");
        QUOTAS.put("LD", "Ladies Quota");
        QUOTAS.put("SS", "Lower Berth Quota");
    }

    /** The server's clock, which live status, arrivals and the PNR dates read; tests may fix it. */
    public static Clock clock = Clock.systemDefaultZone();

    private final RailwayData data;
    private final Map<String, Integer> adTaps = new HashMap<>();

    public RailwayServer(RailwayData data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("railway.port", 8089);
        start(port);
        System.out.println("Railway stand-in serving http://127.0.0.1:" + port + "/api/");
    }

    /** Loads the file named by system property railway.data and serves it on 127.0.0.1:port. */
    public static HttpServer start(int port) throws IOException {
        RailwayData data = RailwayData.load(System.getProperty("railway.data", "stubs/railway-data.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new RailwayServer(data));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            String[] parts = exchange.getRequestURI().getRawPath().split("/");
            Map<String, String> p = new HashMap<>();
            for (int i = 3; i + 1 < parts.length; i += 2) {
                p.put(URLDecoder.decode(parts[i], "UTF-8"), URLDecoder.decode(parts[i + 1], "UTF-8").trim());
            }
            String endpoint = parts.length > 2 && parts[1].equals("api") ? parts[2] : "";
            body = answer(endpoint, p);
            if (body == null) {
                status = 404;
                body = obj("error", "No such endpoint: " + exchange.getRequestURI().getPath());
            }
        } catch (Exception e) {
            status = 400;
            body = obj("error", "Bad request: " + e);
        }
        byte[] bytes = json(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "pnr-status": return pnrStatus(p.get("pnr"));
            case "fare": return fare(p.get("train"), p.get("source"), p.get("dest"), Integer.parseInt(p.get("age")), p.get("quota"));
            case "name-to-code": return stations(p.get("station"), false);
            case "code-to-name": return stations(p.get("code"), true);
            case "between": return between(p.get("source"), p.get("dest"), RailwayData.parseDate(p.get("date")));
            case "live": return live(p.get("train"), RailwayData.parseDate(p.get("doj")));
            case "route": return route(p.get("train"));
            case "arrivals": return arrivals(p.get("station"), Integer.parseInt(p.get("hours")));
            case "cancelled": return cancelled(RailwayData.parseDate(p.get("date")));
            case "check-seat": return checkSeat(p.get("train"), p.get("source"), p.get("dest"),
                    RailwayData.parseDate(p.get("date")), p.get("class"), p.get("quota"));
            case "ads-list": return adsList();
            case "ads-counter": return adsCounter(p.get("package"));
            default: return null;
        }
    }

    private Object pnrStatus(String number) {
        RailwayData.Pnr pnr = data.pnrs.get(number);
        if (pnr == null) {
            Object none = station(null, "");
            return obj("response_code", 410, "pnr", number, "train_num", "", "train_name", "", "chart_prepared", false,
                    "total_passengers", 0, "doj", "", "class", "", "reservation_upto", none, "from_station", none,
                    "to_station", none, "boarding_point", none, "passengers", new ArrayList<>());
        }
        RailwayData.Train train = data.trains.get(pnr.train);
        List<Object> passengers = new ArrayList<>();
        for (String[] ps : pnr.passengers) {
            passengers.add(obj("no", passengers.size() + 1, "coach_position", Integer.parseInt(ps[2]),
                    "booking_status", ps[0], "current_status", ps[1]));
        }
        return obj("response_code", 200, "pnr", pnr.pnr, "train_num", train.number, "train_name", train.name,
                "chart_prepared", pnr.chartPrepared, "total_passengers", passengers.size(),
                "doj", data.journeyDate(pnr, LocalDate.now(clock)).format(RailwayData.DATE), "class", pnr.travelClass,
                "reservation_upto", station(pnr.upto), "from_station", station(pnr.from),
                "to_station", station(pnr.to), "boarding_point", station(pnr.boarding), "passengers", passengers);
    }

    /**
     * Per-km base fare by class. Tatkal adds 30% and takes no concession; otherwise under 5 travels
     * free, 5-11 pays half, 58-59 (the app's age for senior ladies) half and 60+ 60% of the base.
     */
    private Object fare(String number, String source, String dest, int age, String quota) {
        RailwayData.Train train = data.trains.get(number);
        List<Object> fares = new ArrayList<>();
        if (train != null) {
            int from = train.stopIndex(source), to = train.stopIndex(dest);
            if (from >= 0 && to > from) {
                int km = train.stops.get(to).km - train.stops.get(from).km;
                for (String code : train.seats.keySet()) {
                    int c = CLASSES.indexOf(code);
                    long base = Math.round(km * RATE_PER_KM[c]);
                    if (quota.equals("TQ")) base += base * 30 / 100;
                    else if (age <= 11 || (age >= 58 && age < 60)) base = base / 2;
                    else if (age >= 60) base = base * 60 / 100;
                    long total = !quota.equals("TQ") && age < 5 ? 0 : base + RESERVATION_CHARGE[c];
                    fares.add(obj("code", code, "name", CLASS_NAMES.get(c), "fare", total));
                }
            }
        }
        return obj("response_code", train == null ? 404 : 200,
                "train", obj("number", number, "name", train == null ? "" : train.name),
                "from", station(source), "to", station(dest), "quota", obj("code", quota, "name", quotaName(quota)),
                "fare", fares);
    }

    private Object stations(String text, boolean byCode) {
        List<Object> found = new ArrayList<>();
        for (RailwayData.Station s : data.stations.values()) {
            if (byCode ? s.code.equalsIgnoreCase(text) : s.name.toLowerCase().contains(text.toLowerCase())) {
                found.add(located(s.code));
            }
        }
        return obj("stations", found);
    }

    private Object between(String source, String dest, LocalDate date) {
        List<RailwayData.Train> matches = new ArrayList<>();
        for (RailwayData.Train t : data.trains.values()) {
            int from = t.stopIndex(source), to = t.stopIndex(dest);
            if (from >= 0 && to > from && t.runsOn(date.minusDays(t.stops.get(from).day - 1))) matches.add(t);
        }
        final String src = source;
        Collections.sort(matches, new Comparator<RailwayData.Train>() {
            @Override
            public int compare(RailwayData.Train a, RailwayData.Train b) {
                return RailwayData.minutes(a.stops.get(a.stopIndex(src)).dep) - RailwayData.minutes(b.stops.get(b.stopIndex(src)).dep);
            }
        });
        List<Object> trains = new ArrayList<>();
        for (RailwayData.Train t : matches) {
            RailwayData.Stop from = t.stops.get(t.stopIndex(source)), to = t.stops.get(t.stopIndex(dest));
            int minutes = to.arrMinutes() - from.depMinutes();
            List<Object> days = new ArrayList<>();
            for (int d = 0; d < 7; d++) {
                boolean runs = t.days[((d - (from.day - 1)) % 7 + 7) % 7];
                days.add(obj("day-code", RailwayData.DAY_CODES.get(d), "runs", runs ? "Y" : "N"));
            }
            List<Object> classes = new ArrayList<>();
            for (int c = 0; c < CLASSES.size(); c++) {
                classes.add(obj("code", CLASSES.get(c), "class-name", CLASS_NAMES.get(c),
                        "available", t.seats.containsKey(CLASSES.get(c)) ? "Y" : "N"));
            }
            trains.add(obj("number", t.number, "name", t.name, "src_departure_time", from.dep,
                    "dest_arrival_time", to.arr, "travel_time", String.format("%02d:%02d", minutes / 60, minutes % 60),
                    "from", station(from.station.code), "to", station(to.station.code), "days", days, "classes", classes));
        }
        return obj("response_code", 200, "train", trains);
    }

    /** Where the train started on doj is by the server clock, each stop late by RailwayData.Train.lateAt. */
    private Object live(String number, LocalDate start) {
        RailwayData.Train t = data.trains.get(number);
        String startDate = start.format(RailwayData.DATE);
        if (t == null || !t.runsOn(start) || t.cancelledOn(start)) {
            String error = t == null ? "Train not found." : t.runsOn(start)
                    ? "Train is cancelled on the given date." : "Train not scheduled to run on the given date.";
            return obj("response_code", t == null ? 404 : 510, "error", error, "train_number", number,
                    "position", "", "start_date", startDate, "route", new ArrayList<>());
        }
        LocalDateTime now = LocalDateTime.now(clock), base = start.atStartOfDay();
        List<Object> route = new ArrayList<>();
        String position = null;
        for (int i = 0; i < t.stops.size(); i++) {
            RailwayData.Stop s = t.stops.get(i);
            int late = t.lateAt(s);
            LocalDateTime schArr = s.arr == null ? null : base.plusMinutes(s.arrMinutes());
            LocalDateTime schDep = s.dep == null ? null : base.plusMinutes(s.depMinutes());
            LocalDateTime actArr = schArr == null ? null : schArr.plusMinutes(late);
            LocalDateTime actDep = schDep == null ? null : schDep.plusMinutes(late);
            boolean arrived = !now.isBefore(actArr != null ? actArr : actDep);
            boolean departed = actDep != null && !now.isBefore(actDep);
            String name = s.station.code + " - " + s.station.name;
            if (i == 0 && !departed) {
                position = "Train is yet to start from " + name + ", scheduled at " + s.dep + " on " + startDate + ".";
            } else if (arrived && actDep == null) {
                position = "Train has reached its destination " + name + " at " + RailwayData.hhmm(s.arrMinutes() + late) + lateText(late) + ".";
            } else if (departed) {
                position = "Train departed from " + name + " at " + RailwayData.hhmm(s.depMinutes() + late) + lateText(late) + ".";
            } else if (arrived) {
                position = "Train is at " + name + ", arrived at " + RailwayData.hhmm(s.arrMinutes() + late) + lateText(late) + ".";
            }
            LocalDateTime sch = schArr != null ? schArr : schDep, act = actArr != null ? actArr : actDep;
            route.add(obj("no", i + 1, "station", station(s.station.code), "day", s.day, "distance", s.km,
                    "scharr", s.arr == null ? "SOURCE" : s.arr, "schdep", s.dep == null ? "DEST" : s.dep,
                    "actarr", actArr == null ? "SOURCE" : RailwayData.hhmm(s.arrMinutes() + late),
                    "actdep", actDep == null ? "DEST" : RailwayData.hhmm(s.depMinutes() + late),
                    "scharr_date", sch.toLocalDate().format(RailwayData.DATE),
                    "actarr_date", act.toLocalDate().format(RailwayData.DATE), "latemin", late,
                    "has_arrived", arrived, "has_departed", departed,
                    "status", late == 0 ? "On Time" : late + " Mins Late"));
        }
        return obj("response_code", 200, "error", "", "train_number", t.number, "position", position,
                "start_date", startDate, "route", route);
    }

    private static String lateText(int late) {
        return late == 0 ? ", on time" : ", " + late + " mins late";
    }

    private Object route(String number) {
        RailwayData.Train t = data.trains.get(number);
        List<Object> route = new ArrayList<>(), days = new ArrayList<>(), classes = new ArrayList<>();
        if (t == null) {
            return obj("response_code", 404, "route", route,
                    "train", obj("number", number, "name", "", "days", days, "classes", classes));
        }
        for (int i = 0; i < t.stops.size(); i++) {
            RailwayData.Stop s = t.stops.get(i);
            int halt = s.arr == null || s.dep == null ? 0 : s.depMinutes() - s.arrMinutes();
            route.add(obj("no", i + 1, "route", 1, "code", s.station.code, "fullname", s.station.name,
                    "state", s.station.state, "scharr", s.arr == null ? "SOURCE" : s.arr,
                    "schdep", s.dep == null ? "DEST" : s.dep, "halt", halt, "distance", s.km, "day", s.day,
                    "lat", s.station.lat, "lng", s.station.lng));
        }
        for (int d = 0; d < 7; d++) {
            days.add(obj("day-code", RailwayData.DAY_CODES.get(d), "runs", t.days[d] ? "Y" : "N"));
        }
        for (String c : CLASSES) {
            classes.add(obj("class-code", c, "available", t.seats.containsKey(c) ? "Y" : "N"));
        }
        return obj("response_code", 200, "route", route,
                "train", obj("number", t.number, "name", t.name, "days", days, "classes", classes));
    }

    /** Trains (running, not cancelled) at the station from now, by the server clock, within the hours given. */
    private Object arrivals(String code, int hours) {
        final LocalDateTime now = LocalDateTime.now(clock);
        LocalDateTime until = now.plusHours(hours);
        final Map<Object, LocalDateTime> due = new IdentityHashMap<>();
        List<Object> trains = new ArrayList<>();
        for (RailwayData.Train t : data.trains.values()) {
            int idx = t.stopIndex(code);
            if (idx < 0) continue;
            RailwayData.Stop s = t.stops.get(idx);
            int late = t.lateAt(s);
            for (int back = -1; back <= t.stops.get(t.stops.size() - 1).day; back++) {
                LocalDate start = now.toLocalDate().minusDays(back);
                if (!t.runsOn(start) || t.cancelledOn(start)) continue;
                LocalDateTime base = start.atStartOfDay().plusMinutes(late);
                LocalDateTime in = base.plusMinutes(s.arr != null ? s.arrMinutes() : s.depMinutes());
                LocalDateTime out = base.plusMinutes(s.dep != null ? s.depMinutes() : s.arrMinutes());
                if (out.isBefore(now) || in.isAfter(until)) continue;
                Object entry = obj("number", t.number, "name", t.name,
                        "scharr", s.arr == null ? "SOURCE" : s.arr, "schdep", s.dep == null ? "DEST" : s.dep,
                        "actarr", s.arr == null ? "SOURCE" : RailwayData.hhmm(s.arrMinutes() + late),
                        "actdep", s.dep == null ? "DEST" : RailwayData.hhmm(s.depMinutes() + late),
                        "delayarr", RailwayData.hhmm(late), "delaydep", RailwayData.hhmm(late));
                due.put(entry, in);
                trains.add(entry);
            }
        }
        Collections.sort(trains, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return due.get(a).compareTo(due.get(b));
            }
        });
        return obj("response_code", 200, "total", trains.size(), "trains", trains);
    }

    private Object cancelled(LocalDate date) {
        List<Object> trains = new ArrayList<>();
        for (RailwayData.Train t : data.trains.values()) {
            if (!t.cancelledOn(date)) continue;
            RailwayData.Stop first = t.stops.get(0), last = t.stops.get(t.stops.size() - 1);
            trains.add(obj("train", obj("number", t.number, "name", t.name, "type", t.type, "start_time", first.dep),
                    "source", station(first.station.code), "dest", station(last.station.code)));
        }
        return obj("response_code", 200, "trains", trains);
    }

    /**
     * Seven days from the date asked (at the source). Each day's quota holds the class's seats (GN),
     * 30% of them (TQ) or 10% (other quotas); booked are the PNRs' passengers plus a load of 0-124%
     * of the quota that follows from the date, train and class.
     */
    private Object checkSeat(String number, String source, String dest, LocalDate date, String cls, String quota) {
        RailwayData.Train t = data.trains.get(number);
        int from = t == null ? -1 : t.stopIndex(source), to = t == null ? -1 : t.stopIndex(dest);
        String error = t == null ? "Train not found." : from < 0 || to <= from
                ? "Train does not run between the given stations." : !t.seats.containsKey(cls)
                ? "Class " + cls + " is not available in this train." : "";
        List<Object> availability = new ArrayList<>();
        for (int k = 0; error.isEmpty() && k < 7; k++) {
            LocalDate day = date.plusDays(k);
            LocalDate start = day.minusDays(t.stops.get(from).day - 1);
            String status;
            if (!t.runsOn(start)) {
                status = "NOT RUNNING";
            } else if (t.cancelledOn(start)) {
                status = "TRAIN CANCELLED";
            } else {
                int seats = t.seats.get(cls);
                int quotaSeats = Math.max(1, quota.equals("GN") ? seats : quota.equals("TQ") ? seats * 3 / 10 : seats / 10);
                long load = (start.toEpochDay() * 37 + Integer.parseInt(t.number) * 7L + CLASSES.indexOf(cls) * 11L) % 125;
                int booked = (int) (quotaSeats * load / 100) + bookedByPnr(t.number, cls, start);
                int rac = RAC_CLASSES.contains(cls) ? Math.max(1, quotaSeats / 10) : 0;
                int next = booked - quotaSeats + 1;
                if (next <= 0) {
                    status = String.format("AVAILABLE-%03d", quotaSeats - booked);
                } else if (next <= rac) {
                    status = "RAC " + next;
                } else {
                    int wl = next - rac;
                    status = (quota.equals("GN") ? "GNWL" : quota + "WL") + " " + wl + "/WL " + (wl - wl / 4);
                }
            }
            availability.add(obj("date", day.format(RailwayData.DATE), "status", status));
        }
        return obj("response_code", 200, "error", error, "from", located(source), "to", located(dest),
                "quota", obj("quota_code", quota, "quota_name", quotaName(quota)),
                "class", obj("code", cls, "name", CLASSES.contains(cls) ? CLASS_NAMES.get(CLASSES.indexOf(cls)) : ""),
                "availability", availability);
    }

    private int bookedByPnr(String number, String cls, LocalDate start) {
        int booked = 0;
        for (RailwayData.Pnr pnr : data.pnrs.values()) {
            if (pnr.train.equals(number) && pnr.travelClass.equals(cls) && data.journeyDate(pnr, LocalDate.now(clock)).equals(start)) {
                booked += pnr.passengers.size();
            }
        }
        return booked;
    }

    private Object adsList() {
        List<Object> apps = new ArrayList<>();
        for (String[] app : data.apps) apps.add(obj("app_name", app[0], "package_name", app[1]));
        return obj("apps", apps);
    }

    private Object adsCounter(String pkg) {
        int count;
        synchronized (adTaps) {
            count = adTaps.containsKey(pkg) ? adTaps.get(pkg) + 1 : 1;
            adTaps.put(pkg, count);
        }
        return obj("package_name", pkg, "count", count);
    }

    private Object station(String code) {
        return station(data.stations.get(code), code);
    }

    private static Object station(RailwayData.Station s, String code) {
        return obj("code", s == null ? (code == null ? "" : code) : s.code, "name", s == null ? "" : s.name);
    }

    /** {code, name, lat, lng} of the station with that code; name "" and position 0 when unknown. */
    private Object located(String code) {
        RailwayData.Station s = data.stations.get(code);
        return obj("code", code, "name", s == null ? "" : s.name, "lat", s == null ? 0 : s.lat, "lng", s == null ? 0 : s.lng);
    }

    private static String quotaName(String code) {
        return QUOTAS.containsKey(code) ? QUOTAS.get(code) : code;
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            for (Object item : (List<?>) value) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(item));
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
        return sb.toString();
    }
}
