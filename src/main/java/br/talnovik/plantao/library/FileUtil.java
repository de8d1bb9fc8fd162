/*
 * Copies one file's bytes to another through NIO file channels; the class has a private
 * constructor and offers only a static method. Both channels are closed in a finally block, so
 * they close even when the copy throws.
 */
package br.talnovik.plantao.library;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileUtil {

    private FileUtil() {
    }

    public static void copyFile(File origem, File destino) throws IOException {

        FileChannel inputChannel = new FileInputStream(origem).getChannel();

        FileChannel outputChannel = null;

        try {

            // Opened inside the try, so the input is closed also when destino can't be opened.
            outputChannel = new FileOutputStream(destino).getChannel();

            // Transfers from position 0 up to the source size read at this moment into destino,
            // which FileOutputStream has already truncated.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);

        } finally {

            if (inputChannel != null) {

                inputChannel.close();

            }

            if (outputChannel != null) {

                outputChannel.close();

            }

        }

    }

}
