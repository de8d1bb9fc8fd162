/*
 * STAND-IN: not the app's real servers, www.plantao-app.example (municipalities and holidays) and
 * www.app-server.example (version, donation and access code), which can't be reached here. A
 * small HTTPS server for both names, run as its own program:
 *
 *   java stubs/servidor/Servidor.java PASTA_DOS_DADOS KEYSTORE SENHA [PORTA]
 *
 * It serves the files under PASTA_DOS_DADOS by their path, for GET and POST alike, reading them
 * at each request. The access code check (android/doacao/login.inc.php) is a licence-like check:
 * this stand-in always answers "false". The JVM of the app points the two names at 127.0.0.1
 * (stubs/servidor/hosts) and trusts the certificate that aapt.sh makes at build time.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Servidor {

    public static void main(String[] args) throws Exception {
        final Path dados = Paths.get(args[0]).toAbsolutePath().normalize();
        char[] senha = args[2].toCharArray();
        int porta = args.length > 3 ? Integer.parseInt(args[3]) : 443;

        KeyStore chaves = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            chaves.load(in, senha);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(chaves, senha);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer servidor = HttpsServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        servidor.setHttpsConfigurator(new HttpsConfigurator(ssl));
        servidor.createContext("/", troca -> {
            // le o corpo do POST antes de responder
            troca.getRequestBody().readAllBytes();
            String caminho = troca.getRequestURI().getPath();
            if (caminho.equals("/android/doacao/login.inc.php")) {
                responder(troca, 200, "false".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path arquivo = dados.resolve(caminho.substring(1)).normalize();
            if (arquivo.startsWith(dados) && Files.isRegularFile(arquivo)) {
                responder(troca, 200, Files.readAllBytes(arquivo));
            } else {
                responder(troca, 404, "não encontrado".getBytes(StandardCharsets.UTF_8));
            }
        });
        servidor.start();
        System.out.println("Servidor substituto pronto em https://127.0.0.1:" + porta);
    }

    private static void responder(HttpExchange troca, int status, byte[] corpo) throws IOException {
        troca.sendResponseHeaders(status, corpo.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(corpo);
        }
    }
}
