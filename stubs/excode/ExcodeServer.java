// Stand-in for the game's exchange-code server: a small HTTPS server (the JDK's com.sun.net.httpserver)
// answering GET /api/i/excode.do on 127.0.0.1:443 in the shape SdkFacade.exchangeCode reads.
// Each code in its own table is good once; a used or unknown code gets another code and a "msg".
// The key and certificate for open.excode-service.example are in stubs/excode-server.p12.
package excode;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ExcodeServer {
    public static final String KEYSTORE = "stubs/excode-server.p12";
    private static final String PASSWORD = "changeit";

    private final Map<String, String> rewards = new HashMap<>();
    private final Set<String> used = new HashSet<>();
    private final HttpsServer server;

    private ExcodeServer(HttpsServer server) {
        this.server = server;
        rewards.put("KNIFE001", "{\"gold\":1000}");
        rewards.put("KNIFE002", "{\"gems\":100}");
        rewards.put("KNIFE003", "{\"knife\":\"golden\"}");
    }

    public static ExcodeServer start(String keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keystore);
        ks.load(in, PASSWORD.toCharArray());
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        final ExcodeServer server = new ExcodeServer(https);
        https.createContext("/api/i/excode.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                server.answer(exchange);
            }
        });
        https.start();
        return server;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String exchange(String code) {
        if (used.contains(code)) {
            return "{\"code\":\"201\",\"msg\":\"兑换码已被使用\"}";
        }
        if (code == null || !rewards.containsKey(code)) {
            return "{\"code\":\"404\",\"msg\":\"兑换码无效\"}";
        }
        used.add(code);
        return "{\"code\":\"200\",\"content\":" + rewards.get(code) + "}";
    }

    private void answer(HttpExchange exchange) {
        try {
            String code = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : (query == null ? "" : query).split("&")) {
                if (pair.startsWith("excode=")) {
                    code = URLDecoder.decode(pair.substring(7), "UTF-8");
                }
            }
            // always HTTP 200: the client reads no error body
            byte[] body = exchange(code).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : KEYSTORE);
        System.out.println("excode server on https://127.0.0.1:443/api/i/excode.do");
    }
}
