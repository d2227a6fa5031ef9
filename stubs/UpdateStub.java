// Stand-in for the update server (R.string.update_server): the real one can't be had here, so this
// one offers the releases found in a folder, APK files named VERSIONNAME_VERSIONCODE.apk (e.g.
// 1.4.0_19.apk). GET /latest.json answers {"versionName","versionCode","apkUrl"} for the highest
// version code (404 when the folder holds none), apkUrl pointing back here; GET /<file>.apk serves
// that file. Not the server's code.
// Run: java stubs/UpdateStub.java [port] [folder]   (default 8092 and "."; 0 for a free port;
// prints "LISTENING <port>")
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateStub {
    private static final String RELEASE = "[\\w.-]+_\\d+\\.apk";

    private static int code(String name) {
        return Integer.parseInt(name.substring(name.lastIndexOf('_') + 1, name.length() - 4));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
        File folder = new File(args.length > 1 ? args[1] : ".");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            String latest = null;
            String[] names = folder.list();
            for (String name : names == null ? new String[0] : names) {
                if (name.matches(RELEASE) && (latest == null || code(name) > code(latest))) latest = name;
            }
            byte[] body = new byte[0];
            int status = 404;
            if (path.equals("latest.json") && latest != null) {
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + latest;
                body = ("{\"versionName\":\"" + latest.substring(0, latest.lastIndexOf('_')) + "\",\"versionCode\":"
                    + code(latest) + ",\"apkUrl\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                status = 200;
            } else if (path.matches(RELEASE) && new File(folder, path).isFile()) {
                body = Files.readAllBytes(new File(folder, path).toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                status = 200;
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("LISTENING " + server.getAddress().getPort());
        System.out.flush();
    }
}
