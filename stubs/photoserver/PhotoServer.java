// Stand-in for the photo download server, which can't be reached from here: a small HTTP server
// on loopback that answers GET /qrcode/drawable.zip with a zip of the files of a folder
// (stubs/photos: placeholder photos named after the catalogue's Item_Photo values).
// Start: java -cp target/classes photoserver.PhotoServer [port] [folder]
// The app's URL stays as it is: the JVM settings http.proxyHost=127.0.0.1 and
// http.proxyPort=<port> send its request here.
package photoserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class PhotoServer {
    public static final String PATH = "/qrcode/drawable.zip";

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().equals(PATH)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] zip = zip(folder);
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        server.start();
        return server;
    }

    static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        File[] files = folder.listFiles();
        Arrays.sort(files);
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/photos");
        HttpServer server = start(port, folder);
        System.out.println("Serving " + folder + " at " + PATH + " on 127.0.0.1:" + server.getAddress().getPort());
    }
}
