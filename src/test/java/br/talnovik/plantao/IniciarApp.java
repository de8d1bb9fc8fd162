/*
 * Starts the server, opens MainActivity through Apoio.iniciarApp, pauses three seconds, then
 * writes the title, each drawer entry with its index, the footer and the calendar month to
 * standard output. NATIVE graphics mode makes drawing the decor view onto a Canvas produce real
 * pixels, which are then compressed at quality 100 into a PNG file.
 */
package br.talnovik.plantao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.talnovik.plantao.library.Formata;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not part of the test run: the README's start command. It starts the stand-in server, runs the
 * launcher as a user does, prints what the main screen shows and saves a picture of it in
 * target/plantao.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        ServidorSubstituto.iniciar();
        MainActivity main = Apoio.iniciarApp();
        Apoio.aguardar(3000);

        System.out.println("Título: " + main.getTitle());
        ListView menu = main.findViewById(R.id.listDrawer);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            System.out.println("Menu " + i + ": " + menu.getAdapter().getItem(i));
        }
        System.out.println("Rodapé: " + ((TextView) main.findViewById(R.id.footerDrawer)).getText());
        CalendarDay mes = ((MaterialCalendarView) main.findViewById(R.id.calendarView)).getCurrentDate();
        // The month from getMonth() is shifted up by one before it indexes Formata.stMesA, so the
        // array is read from position 1 upward.
        System.out.println("Calendário: " + Formata.stMesA[mes.getMonth() + 1] + " " + mes.getYear());

        View tela = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap imagem = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
        tela.draw(new Canvas(imagem));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException. The try block closes the stream even if compress fails.
        try (FileOutputStream saida = new FileOutputStream("target/plantao.png")) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Imagem da tela: target/plantao.png");
    }
}
