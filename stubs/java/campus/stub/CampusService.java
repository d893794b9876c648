// A stand-in for the campus web service (POST /Service.asmx/NAME, AES-encrypted fields and JSON rows), for local runs and tests.
// Start from the project root: java stubs/java/campus/stub/CampusService.java [port]  (port 80 by default; kill it to stop).
// In tests: HttpServer s = CampusService.start(80); ... s.stop(0);
// Data: stubs/campus-data.txt (-Dcampus.data=PATH). OTPs it would send by SMS are appended to the outbox
// target/campus-stub/outbox.txt (-Dcampus.outbox=PATH), a line "NUMBER OTP" each; outpass requests to
// target/campus-stub/outpass.txt (-Dcampus.outpass=PATH), a line "sid|odate|idate|reason" each.
package campus.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Reads the data file's non-blank lines not starting with "#" into data as "|"-split records
 * (trailing empty fields kept) and fills logins from its login records, then sends each POST to
 * handle. handle picks the key text from the Host header with any port dropped, decrypts every
 * form value, asks answer for the rows of the call and writes them as one JSON object whose autdev
 * array holds an object per row, with keys and values each encrypted. An unknown host or call, or
 * any exception, gives status 400 with the exception text. Per-student calls use only records of a
 * student found by sd whose institution matches icd, when icd is sent. logins and otpsSent last
 * for the server's life.
 */
public class CampusService
{
    static final DateTimeFormatter DAY = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("dd-MMM-yyyy").toFormatter(Locale.ENGLISH);
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
    static final SecureRandom RANDOM = new SecureRandom();
    static boolean verbose;

    final List<String[]> data = new ArrayList<>();
    final Map<String, String> logins = new HashMap<>();
    final Map<String, Integer> otpsSent = new HashMap<>();

    public static void main(String[] args) throws IOException
    {
        verbose = true;
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }

    /** Serves on 127.0.0.1:port until the returned server's stop(0). */
    public static HttpServer start(int port) throws IOException
    {
        CampusService service = new CampusService();
        for (String line : Files.readAllLines(Path.of(System.getProperty("campus.data", "stubs/campus-data.txt")), UTF_8))
            if (!line.isBlank() && !line.startsWith("#")) service.data.add(line.split("\\|", -1));
        for (String[] r : service.data) if (r[0].equals("login")) service.logins.put(r[1], r[2]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Service.asmx/", service::handle);
        server.start();
        return server;
    }

    /** The key text of a host name of the code's URLs, or null. */
    public static String keyText(String host)
    {
        return List.of("portal.example", "service.campus.example", "service.example").contains(host) ? "YOUR_AES_KEY"
                : List.of("api.campus.example", "campus.example").contains(host) ? "AES_KEY_PLACEHOLDER" : null;
    }

    /** Base64 of AES-128/CBC/PKCS5Padding(text) with a random 16-byte IV before it; key = SHA-256(keyText)[0..16). */
    public static String encrypt(String keyText, String text) throws Exception
    {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        byte[] body = cipher(keyText, Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(UTF_8));
        byte[] out = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, out, 16, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /** Reverses encrypt(); line breaks in the Base64 (Android's Base64.DEFAULT) are skipped. */
    public static String decrypt(String keyText, String base64) throws Exception
    {
        byte[] data = Base64.getMimeDecoder().decode(base64);
        return new String(cipher(keyText, Cipher.DECRYPT_MODE, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16), UTF_8);
    }

    static Cipher cipher(String keyText, int mode, byte[] iv) throws Exception
    {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    void handle(HttpExchange exchange) throws IOException
    {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d*$", "");
        String call = exchange.getRequestURI().getPath().substring("/Service.asmx/".length());
        String keyText = keyText(host), body;
        int status = 200;
        try {
            if (keyText == null) throw new IllegalArgumentException("unknown host " + host);
            Map<String, String> fields = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), UTF_8),
                        decrypt(keyText, URLDecoder.decode(pair.substring(eq + 1), UTF_8)));
            }
            List<String[]> rows = answer(call, fields);
            if (rows == null) throw new IllegalArgumentException("unknown call " + call);
            StringBuilder json = new StringBuilder("{\"autdev\":[");
            for (String[] row : rows) {
                json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
                for (int i = 0; i < row.length; i += 2)
                    json.append(i == 0 ? "\"" : ",\"").append(encrypt(keyText, row[i])).append("\":\"")
                            .append(encrypt(keyText, row[i + 1])).append('"');
                json.append('}');
            }
            body = json.append("]}").toString();
            if (verbose) System.out.println(host + " " + call + " " + fields + " -> " + rows.size() + " rows");
        } catch (Exception e) {
            status = 400;
            body = e.toString();
            if (verbose) System.out.println(host + " " + call + " failed: " + e);
        }
        byte[] bytes = body.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
    }

    /** The rows of a call, each as key, value, key, value ...; null for an unknown call. */
    List<String[]> answer(String call, Map<String, String> f) throws IOException
    {
        String sd = f.get("sd"), icd = f.get("icd"), phone = f.get("mbnenc");
        List<String[]> rows = new ArrayList<>();
        // the rows of the asked student, none when the student is unknown or of another institution
        List<String[]> student = records("student", 1, sd);
        boolean known = !student.isEmpty() && (icd == null || icd.equals(student.get(0)[4]));
        switch (call) {
            case "getdate":
                rows.add(row("date", LocalDate.now().format(DAY)));
                break;
            case "checkmobno":
                int count = records("student", 2, phone).size();
                if (count > 0) rows.add(row("cnt", "" + count));
                break;
            case "GetStudentsbyphonenonewotp":
                String result = "failed";
                if (!records("student", 2, phone).isEmpty()) {
                    result = otpsSent.merge(phone, 1, Integer::sum) > Integer.parseInt(setting("maxsms")) ? "Max SMS reached." : "ok";
                    if (result.equals("ok")) append("campus.outbox", "outbox.txt", phone + " " + f.get("otpenc"));
                }
                rows.add(row("result", result));
                break;
            case "GetStudentsbyphonenonew":
                for (String[] s : records("student", 2, phone)) {
                    String[] inst = records("inst", 1, s[4]).get(0);
                    rows.add(row("PhoneNo", s[2], "sid", s[1], "sname", s[3], "InstName", inst[2], "itype", inst[4], "icd", s[4],
                            "InstShortName", inst[3], "class", s[5], "sec", s[6], "website", inst[5], "gender", s[7], "hostel", s[8]));
                }
                break;
            case "lastlogin":
                String last = logins.put(f.get("phoneno"), LocalDateTime.now().format(STAMP));
                if (last != null) rows.add(row("DT", last));
                break;
            case "updatecheck":
                rows.add(row("detail1", setting("detail1")));
                break;
            case "Getsattmtbymuldt":
            case "Getsttmtbymuldt":
                List<String[]> periods = known ? records("period", 1, sd) : List.of();
                TreeSet<String> days = new TreeSet<>();
                for (String[] p : periods) days.add(p[2]);
                String asked = null, lr = f.get("attLR"), day;
                try { asked = LocalDate.parse(f.get("curdt").trim(), DAY).toString(); } catch (Exception e) { }
                // first load (curdt ""): the last day with data; Left/Right: the nearest day before/after curdt
                day = asked == null ? (days.isEmpty() ? null : days.last()) : "Left".equals(lr) ? days.lower(asked)
                        : "Right".equals(lr) ? days.higher(asked) : days.contains(asked) ? asked : null;
                for (String[] p : periods)
                    if (p[2].equals(day)) {
                        String date = LocalDate.parse(day).format(DAY);
                        rows.add(call.equals("Getsttmtbymuldt") ? row("ppr", p[4], "date", date, "SN", p[3])
                                : row("status", p[5], "ppr", p[4], "date", date, "SN", p[3]));
                    }
                break;
            case "sendhwnew":
            case "allmessages":
                int id = 0, best = -1;
                try { id = Integer.parseInt(f.get("Homeworkid").trim()); } catch (Exception e) { }
                String way = String.valueOf(f.get("HomeworkLR"));
                String[] pick = null;
                // Left: the last item with an id <= Homeworkid; Right: the first with an id >= Homeworkid
                // (the app has already stepped the id by one); first load (id 0): the latest item
                for (String[] h : known ? records(call.equals("sendhwnew") ? "hw" : "msg", 1, sd) : List.<String[]>of()) {
                    int hid = Integer.parseInt(h[2]);
                    boolean fits = way.equals("Right") ? hid >= id : way.equals("Left") ? hid <= id : id == 0 || hid <= id;
                    if (fits && (pick == null || (way.equals("Right") ? hid < best : hid > best))) { pick = h; best = hid; }
                }
                if (pick != null)
                    rows.add(row("HomeworkID", pick[2], "HomeworkStrMobApp", pick[4], "HDate", LocalDate.parse(pick[3]).format(DAY), "result", "ok"));
                break;
            case "outpass":
                boolean hostel = known && student.get(0)[8].equals("1");
                if (hostel) append("campus.outpass", "outpass.txt", sd + "|" + f.get("odate") + "|" + f.get("idate") + "|" + f.get("reason"));
                rows.add(row("result", hostel ? "ok" : "failed"));
                break;
            case "getfee":
                for (String[] r : known ? records("fee", 1, sd) : List.<String[]>of()) rows.add(row("head", r[2]));
                break;
            case "GetInstInfo":
                for (String[] r : records("info", 1, icd))
                    rows.add(row("office", r[2], "admin", r[3], "whatsapp", r[4], "principal", r[5], "transport", r[6],
                            "email", r[7], "web", r[8], "facebook", r[9], "map", r[10], "hostel", r[11]));
                break;
            case "getmpdta1":
                for (String[] r : known ? records("route", 1, sd) : List.<String[]>of())
                    rows.add(row("mplt", r[2], "mplg", r[3], "bsn", r[4], "locdate", r[5]));
                break;
            case "Getlibtrans":
                for (String[] r : known ? records("lib", 1, sd) : List.<String[]>of()) rows.add(row("BookName", r[2], "Date", r[3]));
                break;
            case "GetExamSeries":
                for (String[] r : known ? records("series", 1, sd) : List.<String[]>of()) rows.add(row("TSeriesID", r[2], "Name", r[3]));
                break;
            case "GetExamScore":
                for (String[] r : known ? records("mark", 1, sd) : List.<String[]>of())
                    if (r[2].equals(f.get("seriesid"))) rows.add(row("Subname", r[3], "scoredMark", r[4], "maxMark", r[5], "passMark", r[6]));
                break;
            default:
                return null;
        }
        return rows;
    }

    static String[] row(String... keysAndValues) { return keysAndValues; }

    /** The data records of a kind whose field at index equals value (none, for a null value). */
    List<String[]> records(String kind, int index, String value)
    {
        List<String[]> found = new ArrayList<>();
        for (String[] r : data)
            if (r[0].equals(kind) && r[index].equals(value)) found.add(r);
        return found;
    }

    String setting(String name) { return records("set", 1, name).get(0)[2]; }

    static void append(String property, String name, String line) throws IOException
    {
        Path path = Path.of(System.getProperty(property, "target/campus-stub/" + name));
        if (path.getParent() != null) Files.createDirectories(path.getParent());
        Files.writeString(path, line + "\n", UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
