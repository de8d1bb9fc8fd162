/*
 * Runs one local HTTPS server process for all tests in a JVM, launched from
 * stubs/servidor/Servidor.java on a copy of its data folder. Tests can edit the copy, and the
 * files under stubs stay as they are. iniciar is synchronized and caches the copy's path in dados,
 * so only the first call copies and launches. Every later call returns the same path at once. info
 * starts the server if needed, then writes the file the server hands out at
 * android/plantao/info.json.
 */
package br.talnovik.plantao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Starts stubs/servidor/Servidor.java once per test JVM, as its own process on 127.0.0.1:443,
 * serving a copy of its data files that a test may change.
 */
public final class ServidorSubstituto {

    private static Path dados;

    private ServidorSubstituto() {
    }

    public static synchronized Path iniciar() throws IOException {
        // dados is set only after the server reports ready, so a failed start leaves it null and
        // the next call tries the whole start again.
        if (dados != null) {
            return dados;
        }
        Path origem = Paths.get("stubs/servidor/dados");
        Path copia = Paths.get("target/dados-servidor");
        // Files.walk visits each directory before its entries, starting with origem itself, which
        // relativizes to an empty path and so maps to copia. Folders therefore exist before their
        // files are copied, and REPLACE_EXISTING lets a rerun overwrite files left by an earlier
        // one.
        try (Stream<Path> arquivos = Files.walk(origem)) {
            for (Path p : (Iterable<Path>) arquivos::iterator) {
                Path destino = copia.resolve(origem.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(destino);
                } else {
                    Files.copy(p, destino, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Uses the java launcher of the JVM running the tests, which can run a single .java source
        // file directly.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        final Process processo = new ProcessBuilder(java, "stubs/servidor/Servidor.java", copia.toString(), "target/servidor/servidor.p12", "plantao")
                .redirectErrorStream(true).start();
        // Kills the server when the test JVM exits, since nothing else stops it.
        Runtime.getRuntime().addShutdownHook(new Thread(processo::destroy));
        // Blocks until the server's first output line; stderr is merged in, so a startup error
        // becomes that line and ends up in the exception. null means the process closed its output
        // without writing a line.
        String linha = new BufferedReader(new InputStreamReader(processo.getInputStream(), StandardCharsets.UTF_8)).readLine();
        if (linha == null || !linha.contains("pronto")) {
            throw new IOException("o servidor substituto não iniciou: " + linha);
        }
        dados = copia;
        return dados;
    }

    /**
     * Writes the body the stand-in serves for android/plantao/info.json.
     */
    public static void info(String json) throws IOException {
        // Writes into the copied data folder, so the android/plantao folder must exist there from
        // the source data.
        Files.write(iniciar().resolve("android/plantao/info.json"), json.getBytes(StandardCharsets.UTF_8));
    }
}
