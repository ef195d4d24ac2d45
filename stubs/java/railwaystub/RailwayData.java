// Stand-in for the railway web service: the stations, trains, PNRs and rules it answers from.
package railwaystub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RailwayData {

    public static final List<String> DAY_CODES = Arrays.asList("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT");
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    public static class Station {
        public String code, name, state;
        public double lat, lng;
    }

    public static class Stop {
        public Station station;
        public String arr, dep;
        public int day, km;

        /** Minutes from midnight of the train's start date, or -1 when there is none. */
        public int arrMinutes() {
            return arr == null ? -1 : (day - 1) * 1440 + minutes(arr);
        }

        public int depMinutes() {
            return dep == null ? -1 : (day - 1) * 1440 + minutes(dep);
        }
    }

    public static class Train {
        public String number, name, type;
        public boolean[] days = new boolean[7];
        public Map<String, Integer> seats = new LinkedHashMap<>();
        public int delay;
        public List<Stop> stops = new ArrayList<>();
        public String cancelRule;

        public int stopIndex(String code) {
            for (int i = 0; i < stops.size(); i++) {
                if (stops.get(i).station.code.equalsIgnoreCase(code)) return i;
            }
            return -1;
        }

        public boolean runsOn(LocalDate start) {
            return days[start.getDayOfWeek().getValue() % 7];
        }

        public boolean cancelledOn(LocalDate start) {
            if (cancelRule == null || !runsOn(start)) return false;
            if (cancelRule.equals("odd")) return start.getDayOfMonth() % 2 == 1;
            if (cancelRule.equals("even")) return start.getDayOfMonth() % 2 == 0;
            return Arrays.asList(cancelRule.split(",")).contains(DAY_CODES.get(start.getDayOfWeek().getValue() % 7));
        }

        /** Minutes late at a stop: none at the start, growing with distance to the full delay at the end. */
        public int lateAt(Stop stop) {
            return delay * stop.km / stops.get(stops.size() - 1).km;
        }
    }

    public static class Pnr {
        public String pnr, train, date, travelClass, from, to, boarding, upto;
        public boolean chartPrepared;
        public List<String[]> passengers = new ArrayList<>();
    }

    public Map<String, Station> stations = new LinkedHashMap<>();
    public Map<String, Train> trains = new LinkedHashMap<>();
    public Map<String, Pnr> pnrs = new LinkedHashMap<>();
    public List<String[]> apps = new ArrayList<>();

    public static RailwayData load(String path) throws IOException {
        RailwayData data = new RailwayData();
        Train train = null;
        Pnr pnr = null;
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "station": {
                    Station s = new Station();
                    s.code = f[1];
                    s.name = f[2];
                    s.state = f[3];
                    s.lat = Double.parseDouble(f[4]);
                    s.lng = Double.parseDouble(f[5]);
                    data.stations.put(s.code, s);
                    break;
                }
                case "train": {
                    train = new Train();
                    train.number = f[1];
                    train.name = f[2];
                    train.type = f[3];
                    for (int d = 0; d < 7; d++) {
                        train.days[d] = f[4].equals("DAILY") || f[4].contains(DAY_CODES.get(d));
                    }
                    for (String cs : f[5].split(",")) {
                        String[] c = cs.split(":");
                        train.seats.put(c[0], Integer.parseInt(c[1]));
                    }
                    train.delay = Integer.parseInt(f[6]);
                    data.trains.put(train.number, train);
                    break;
                }
                case "stop": {
                    Stop stop = new Stop();
                    stop.station = data.stations.get(f[1]);
                    stop.arr = f[2].equals("-") ? null : f[2];
                    stop.dep = f[3].equals("-") ? null : f[3];
                    stop.day = Integer.parseInt(f[4]);
                    stop.km = Integer.parseInt(f[5]);
                    train.stops.add(stop);
                    break;
                }
                case "cancel":
                    data.trains.get(f[1]).cancelRule = f[2];
                    break;
                case "pnr": {
                    pnr = new Pnr();
                    pnr.pnr = f[1];
                    pnr.train = f[2];
                    pnr.date = f[3];
                    pnr.travelClass = f[4];
                    pnr.from = f[5];
                    pnr.to = f[6];
                    pnr.boarding = f[7];
                    pnr.upto = f[8];
                    pnr.chartPrepared = f[9].equals("Y");
                    data.pnrs.put(pnr.pnr, pnr);
                    break;
                }
                case "passenger":
                    pnr.passengers.add(new String[]{f[1], f[2], f[3]});
                    break;
                case "app":
                    data.apps.add(new String[]{f[1], f[2]});
                    break;
                default:
                    throw new IOException("Unknown line in " + path + ": " + line);
            }
        }
        return data;
    }

    /** The PNR's journey date: a fixed date, or today + N moved on to the train's next running day. */
    public LocalDate journeyDate(Pnr pnr, LocalDate today) {
        if (!pnr.date.startsWith("+")) return LocalDate.parse(pnr.date, DATE);
        LocalDate date = today.plusDays(Integer.parseInt(pnr.date.substring(1)));
        while (!trains.get(pnr.train).runsOn(date)) date = date.plusDays(1);
        return date;
    }

    /** Reads d-M-yyyy (the app's dd-MM-yyyy and its date pickers' form), yyyy-MM-dd or yyyyMMdd. */
    public static LocalDate parseDate(String text) {
        String[] p = text.trim().split("-");
        if (p.length == 3 && p[0].length() == 4) {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        }
        if (p.length == 3) {
            return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
        }
        return LocalDate.parse(text.trim(), DateTimeFormatter.BASIC_ISO_DATE);
    }

    public static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    public static String hhmm(int minutes) {
        int m = ((minutes % 1440) + 1440) % 1440;
        return String.format("%02d:%02d", m / 60, m % 60);
    }
}
