/*
 * Stand-in for the outside servers, on loopback: the config server (/config, and /update for the update
 * check), the file server (/files/, the app package and the station-name file, with Range), the ticket server
 * (/service, each query answered from stubs/data/tables.txt) and the geocoding server (/geocode, the nearest
 * city of stubs/data/cities.txt). Alone: java -cp target/test-classes stub.TicketServerStub [port]
 */
package stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

public class TicketServerStub {
    /** The system config; tests may change it. */
    public final Properties config = new Properties();
    public final String base;
    private final Map<String, List<String[]>> tables = new HashMap<>();
    private final List<String[]> stations = lines("stations.txt", "\\|");
    private final HttpServer server;

    public TicketServerStub(int port) throws IOException {
        config.load(new InputStreamReader(Files.newInputStream(Paths.get("stubs/data/config.properties")), UTF_8));
        List<String[]> table = null;
        for (String[] line : lines("tables.txt", " ")) {
            if (line[0].startsWith("[")) {
                tables.put(line[0].replaceAll("\\W", ""), table = new ArrayList<>());
            } else if (!line[0].startsWith("#")) {
                table.add(line);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new TicketServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080).base);
    }

    public void stop() {
        server.stop(0);
    }

    private static List<String[]> lines(String file, String separator) throws IOException {
        return Files.readAllLines(Paths.get("stubs/data", file)).stream().filter(line -> !line.isEmpty())
                .map(line -> line.split(separator)).collect(Collectors.toList());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text = path.equals("/config") || path.equals("/update") ? config()
                : path.equals("/service") ? answer(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)))
                : path.equals("/geocode") ? geocode(form(exchange.getRequestURI().getRawQuery()).get("latlng").split(","))
                : null;
        byte[] body = text != null ? text.getBytes(UTF_8) : path.startsWith("/files/") ? file(path.substring(7)) : null;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only the digits of Range are kept, so an open range such as bytes=1000- is read as HTTP
        // defines it, but bytes=0-99 becomes offset 99. The 206 reply below also carries no
        // Content-Range header, which HTTP requires of a single-range partial response.
        int from = range == null || body == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            body = Arrays.copyOfRange(body, from, body.length);
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** The file server's files: the app package, and the station-name file with a line "name|telecode" a station. */
    public byte[] file(String name) {
        return name.equals("mrwclient_plus.apk") ? ("APK " + config.getProperty("versionCode") + "\n").repeat(400).getBytes(UTF_8)
                : name.equals("stations.dat") ? stations.stream().map(s -> s[0] + "|" + s[1] + "\n").collect(Collectors.joining()).getBytes(UTF_8)
                : null;
    }

    /** The config with its addresses on this stub, the names the update check reads, and the stations on sale. */
    private String config() {
        Properties all = new Properties();
        all.putAll(config);
        all.put("serviceAddress", base + "/service");
        all.put("downloadUrl", base + "/files/mrwclient_plus.apk");
        all.put("dwUrl", base + "/files/mrwclient_plus.apk");
        all.put("stationFileUrl", base + "/files/stations.dat");
        all.put("stationsDwUrl", base + "/files/stations.dat");
        all.put("stationsVersion", config.get("stationVersion"));
        return all.entrySet().stream().map(e -> "\"" + e.getKey() + "\":\"" + e.getValue() + "\",")
                .collect(Collectors.joining("", "{", "\"stations\":"))
                + array(stations.stream().filter(s -> s[2].equals("1")).map(s -> s[0]).toArray(String[]::new)) + "}";
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(URLDecoder.decode(nameValue[0], UTF_8), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
        }
        return params;
    }

    /** The query's table, its rows filtered by the request fields named as its columns; login knows only its users. */
    private String answer(Map<String, String> params) {
        String query = params.get("query");
        List<String[]> table = tables.get(query);
        if (table == null) {
            return "{\"code\":1,\"columns\":[],\"rows\":[]}";
        }
        String[] columns = table.get(0);
        List<String> rows = new ArrayList<>();
        for (String[] row : table.subList(1, table.size())) {
            boolean matches = !query.equals("queryRoute") || row[0].equals(params.get("userName"));
            for (int i = 0; i < columns.length; i++) {
                String value = params.getOrDefault(columns[i], "");
                matches &= value.isEmpty() || Arrays.asList(value.split(";")).contains(row[i]);
            }
            if (matches) {
                rows.add(array(row));
            }
        }
        if (query.equals("queryRoute") && rows.isEmpty()) {
            columns = new String[] {"STATUS", "result"};
            rows.add(array(new String[] {"1", "用户" + params.get("userName") + "未开通本业务，请联系管理员。"}));
        }
        return "{\"code\":0,\"columns\":" + array(columns) + ",\"rows\":[" + String.join(",", rows) + "]}";
    }

    private static String geocode(String[] point) throws IOException {
        String city = lines("cities.txt", " ").stream().min(Comparator.comparingDouble(c ->
                Math.hypot(Double.parseDouble(c[1]) - Double.parseDouble(point[0]), Double.parseDouble(c[2]) - Double.parseDouble(point[1]))))
                .get()[0];
        return "{\"results\":[{\"address_components\":[{\"short_name\":\"" + city + "\",\"types\":[\"locality\"]}]}]}";
    }

    private static String array(String[] values) {
        return Arrays.stream(values).map(v -> "\"" + v + "\"").collect(Collectors.joining(",", "[", "]"));
    }
}
