/*
 * Checks two helpers of the library package. PermissionUtils.validate must report false for a
 * missing permission and request it with the caller's own request code, and Utils.CopyStream must
 * pass a read failure on to its caller.
 */
package br.talnovik.plantao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import br.talnovik.plantao.library.PermissionUtils;
import br.talnovik.plantao.library.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class BibliotecaTest {

    @Test
    public void aPermissaoFaltandoEPedidaComOCodigoDeQuemPede() {
        Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh Robolectric activity holds no permissions, so validate has to return false and
        // ask for this one.
        assertFalse(PermissionUtils.validate(tela, 7, Manifest.permission.READ_MEDIA_IMAGES));
        assertEquals(7, shadowOf(tela).getLastRequestedPermission().requestCode);
    }

    @Test
    public void umaFalhaAoCopiarChegaAQuemCopia() {
        // The stream fails on its very first read, so the copy meets the error at once.
        InputStream quebrada = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("disco");
            }
        };
        try {
            Utils.CopyStream(quebrada, new ByteArrayOutputStream());
            // Reached only when CopyStream returns normally.
            fail("a falha foi engolida");
        } catch (Exception e) {
            // The same message ties the caught exception to the stream's own failure.
            assertEquals("disco", e.getMessage());
        }
    }
}
