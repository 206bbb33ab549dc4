// Stand-in for the app's web back end (songlist.example, songlist-host.example, app.example,
// feedback.example), run inside the test JVM. The hosts file (src/test/resources/hosts) points those
// names at 127.0.0.1; this HTTPS server answers there on port 443 with the build-made key (system
// properties stub.keystore / stub.password). Each /song/*.php takes the form field postdata=<fields
// joined by "::"> and answers plain text, as the app's callers read it; accounts, favourite backups and
// reports live in memory for the life of the JVM. Any other GET serves a file under target/stub-www.
package songlist.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class SongServer {
    /** Settings and messages that mess93.php sends (see the file's header), relative to the project folder. */
    static final File DATA = new File("stubs/songlist/stub/server-data.txt");
    /** A GET of /a/b fetches the file FILES/a/b. */
    public static final File FILES = new File("target/stub-www");
    /**
     * Accounts by 帳號, each a map of 密碼, 狀態 (the registration state answered: the server only ever
     * sets "0", trial), 姓名, 手機號碼, 居住縣市, 鄉鎮市區, 安全口令, 裝置 (android_id).
     */
    public static final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();
    /** Favourite backups by account (email, else android_id): "song_ano::key::group" records. */
    static final Map<String, List<String>> backups = new ConcurrentHashMap<>();
    /** Song reports (song_vu.php) and error reports (error_feedback.php), as sent. */
    static final List<String[]> songReports = new CopyOnWriteArrayList<>();
    static final List<String[]> errorReports = new CopyOnWriteArrayList<>();
    /** "<android_id> <message line>" of each message already handed out. */
    static final Set<String> handed = ConcurrentHashMap.newKeySet();
    private static boolean started;

    private SongServer() {
    }

    /** Starts the server once per JVM; a port already bound (by another class loader's copy) is left as it is. */
    public static synchronized void start() {
        if (started)
            return;
        try {
            char[] pw = System.getProperty("stub.password").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, pw);
            SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", SongServer::handle);
            server.start();
        } catch (BindException e) {
            // already served in this JVM
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
        started = true;
    }

    static void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        int code = 200;
        String type = "text/plain; charset=UTF-8";
        byte[] body;
        if (path.endsWith(".php")) {
            String form = new String(x.getRequestBody().readAllBytes(), UTF_8);
            String post = form.startsWith("postdata=") ? URLDecoder.decode(form.substring(9), UTF_8) : "";
            String[] f = post.split("::", -1);
            String reply;
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "mess93.php": reply = settings(at(f, 0)); break;
                case "userreg82.php": reply = register(f); break;
                case "userreg_in.php": reply = login(f); break;
                case "userreg_ed93.php": reply = editProfile(f); break;
                case "song_vu.php": reply = songReport(f); break;
                case "songend.php": reply = backup(post); break;
                case "retmysong.php": reply = restore(f); break;
                case "error_feedback.php":
                    errorReports.add(f);
                    reply = "已收到錯誤回報 " + at(f, 0);
                    break;
                default:
                    code = 404;
                    reply = "查無此頁 " + path;
            }
            body = reply.getBytes(UTF_8);
        } else {
            Path root = FILES.toPath().toAbsolutePath().normalize();
            Path file = root.resolve(path.substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                type = "application/octet-stream";
            } else {
                code = 404;
                body = ("查無此檔 " + path).getBytes(UTF_8);
            }
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    /** Field i of a "::" request, trimmed; "" when the request has fewer fields. */
    static String at(String[] f, int i) {
        return i < f.length ? f[i].trim() : "";
    }

    /** mess93.php "<android_id>::<ver>::<login_lno>": every setting, then this device's messages not yet handed to it. */
    static String settings(String device) throws IOException {
        StringBuilder r = new StringBuilder();
        for (String line : Files.readAllLines(DATA.toPath(), UTF_8)) {
            int eq = line.indexOf("==");
            if (line.startsWith("#") || eq < 0)
                continue;
            int sp = line.lastIndexOf(' ', eq);
            if (sp < 0)
                r.append(line).append("@@");
            else if (line.substring(0, sp).equals(device) && handed.add(device + " " + line))
                r.append(line.substring(sp + 1)).append("@@");
        }
        return r.length() == 0 ? "@@" : r.toString();
    }

    /** A trial account with that password, as registration makes it. */
    public static Map<String, String> newAccount(String password) {
        Map<String, String> a = new ConcurrentHashMap<>();
        a.put("密碼", password);
        a.put("狀態", "0");
        return a;
    }

    /**
     * userreg82.php "LINE名稱::姓名::EMAIL帳號::密碼::手機號碼::LINE id::縣市::鄉鎮市區::註冊身份::<ver>版註冊::android_id::time":
     * stores the account under EMAIL帳號; the reply is its state, then the text shown.
     */
    static String register(String[] f) {
        String account = at(f, 2), password = at(f, 3);
        if (account.isEmpty() || password.isEmpty())
            return "x帳號或密碼空白,無法註冊";
        Map<String, String> a = accounts.computeIfAbsent(account, k -> newAccount(password));
        if (!a.get("密碼").equals(password))
            return "x帳號 " + account + " 已有人註冊,請用原密碼登入";
        a.put("姓名", at(f, 1));
        a.put("手機號碼", at(f, 4));
        a.put("居住縣市", at(f, 6));
        a.put("鄉鎮市區", at(f, 7));
        a.put("註冊身份", at(f, 8));
        a.put("裝置", at(f, 10));
        return a.get("狀態") + "註冊完成 帳號 " + account + " " + stateName(a);
    }

    static String stateName(Map<String, String> a) {
        return a.get("狀態").equals("1") ? "已開通" : "試用會員";
    }

    /** userreg_in.php "帳號::密碼::<ver>版登入::android_id::time": "x" and the reason, or the state and a greeting. */
    static String login(String[] f) {
        Map<String, String> a = accounts.get(at(f, 0));
        if (a == null)
            return "x查無帳號 " + at(f, 0) + ",請先註冊";
        if (!a.get("密碼").equals(at(f, 1)))
            return "x密碼錯誤";
        a.put("裝置", at(f, 3));
        return a.get("狀態") + "登入成功 " + stateName(a);
    }

    /**
     * userreg_ed93.php "帳號::密碼::權限身份::註冊名稱::手機號碼::居住縣市::鄉鎮市區::安全口令::android_id::ver::time":
     * the reply is "<state>:<text>" (the app keeps the first char and shows from index 2).
     */
    static String editProfile(String[] f) {
        Map<String, String> a = accounts.get(at(f, 0));
        if (a == null)
            return "x:查無帳號 " + at(f, 0) + ",請先註冊";
        if (!a.get("密碼").equals(at(f, 1)))
            return "x:密碼不符,資料未更新";
        a.put("姓名", at(f, 3));
        a.put("手機號碼", at(f, 4));
        a.put("居住縣市", at(f, 5));
        a.put("鄉鎮市區", at(f, 6));
        a.put("安全口令", at(f, 7));
        a.put("裝置", at(f, 8));
        return a.get("狀態") + ":資料已更新 " + at(f, 3) + " " + at(f, 4) + " " + at(f, 5) + at(f, 6);
    }

    /**
     * song_vu.php "android_id::state::song_v_ano::song_ano::歌號::歌名::演唱者::歌機::年月::語言::曲調::備註::changes::time::".
     */
    static String songReport(String[] f) {
        songReports.add(f);
        return "已收到" + at(f, 1) + "回報 歌號 " + at(f, 4) + " " + at(f, 5) + " " + at(f, 7)
                + (at(f, 12).isEmpty() ? "" : " 內容 " + at(f, 12)) + ",共收 " + songReports.size() + " 筆";
    }

    /** The owner of a backup: the email field, or the android_id when no email is given. */
    static String owner(String[] f) {
        return at(f, 1).isEmpty() ? at(f, 0) : at(f, 1);
    }

    /** songend.php "android_id::email::ver::lineid:tit:song_ano::key::group@@…": replaces that owner's backup. */
    static String backup(String post) {
        int t = post.indexOf(":tit:");
        if (t < 0)
            return "x備份資料格式不符";
        List<String> kept = new ArrayList<>();
        for (String r : post.substring(t + 5).split("@@")) {
            String[] s = r.trim().split("::");
            if (s.length == 3 && s[0].matches("-?\\d+") && s[1].matches("-?\\d+"))
                kept.add(s[0] + "::" + s[1] + "::" + s[2]);
        }
        backups.put(owner(post.substring(0, t).split("::", -1)), kept);
        return "備份最愛完成,雲端保存 " + kept.size() + " 首";
    }

    /** retmysong.php "android_id::email::ver::": that owner's backup as "song_ano::key::group@@…". */
    static String restore(String[] f) {
        List<String> kept = backups.get(owner(f));
        if (kept == null || kept.isEmpty())
            return "查無備份";
        return String.join("@@", kept) + "@@";
    }
}
