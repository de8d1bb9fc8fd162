/*
 * Launches the app once and checks the result: plantao.db holds the tables local and plantao, the
 * container shows appCalendario, and the title reads "Plantão". The drawer has twelve entries from
 * "Calendário" to "Política de privacidade", and the footer reads "Configurações".
 */
package br.talnovik.plantao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void oLancadorCriaAsTabelasEAbreOCalendarioComOMenu() {
        MainActivity main = Apoio.iniciarApp();

        // Opens the same file the app created, so the sqlite_master query sees the app's tables.
        SQLiteDatabase db = main.openOrCreateDatabase("plantao.db", 0, null);
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN ('local', 'plantao')", null);
        // The IN list names both tables, so a count of 2 means each of them exists.
        assertEquals(2, c.getCount());
        c.close();

        Fragment atual = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(atual instanceof appCalendario);
        assertEquals("Plantão", main.getTitle().toString());

        ListView menu = main.findViewById(R.id.listDrawer);
        assertEquals(12, menu.getAdapter().getCount());
        assertEquals("Calendário", menu.getAdapter().getItem(0));
        assertEquals("Política de privacidade", menu.getAdapter().getItem(11));
        assertEquals("Configurações", ((TextView) main.findViewById(R.id.footerDrawer)).getText().toString());
    }
}
