/*
 * Robolectric tests of the side menu's help, policy and link items. Each test starts the app
 * through Apoio.iniciarApp, taps drawer rows by position and then checks the text placed in
 * R.id.texto, the intent MainActivity starts, or which rows the drawer adapter enables. The
 * positions are hard-coded numbers, so any change to the drawer's item order must be matched here.
 */
package br.talnovik.plantao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.talnovik.plantao.ajuda.ajudaFeriado;
import br.talnovik.plantao.ajuda.ajudaResumo;
import br.talnovik.plantao.ajuda.ajudaplantao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AjudaMenuTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Reads the text of the R.id.texto view in whichever activity is passed.
     */
    private static String texto(android.app.Activity tela) {
        return ((TextView) tela.findViewById(R.id.texto)).getText().toString();
    }

    @Test
    public void ajudaEPoliticaMostramOSeuTexto() {
        MainActivity main = Apoio.iniciarApp();
        // Position 7 shows the help inside MainActivity itself and sets its title; position 11
        // then puts the policy text in the same view.
        Apoio.itemMenu(main, 7);
        assertEquals(ctx.getString(R.string.txtajuda), texto(main));
        assertEquals("Ajuda", main.getTitle().toString());
        Apoio.itemMenu(main, 11);
        assertEquals(ctx.getString(R.string.txtpoliticas), texto(main));
    }

    @Test
    public void osMenusDeInformacaoAbremAAjudaDeCadaTela() {
        MainActivity main = Apoio.iniciarApp();
        int[] itens = {0, 2, 3};
        Class<?>[] ajudas = {ajudaplantao.class, ajudaFeriado.class, ajudaResumo.class};
        int[] textos = {R.string.txtajudaplantao, R.string.txtajudaferiado, R.string.txtajudaresumo};
        for (int i = 0; i < itens.length; i++) {
            // Position 0 is the screen already open after start, so only positions 2 and 3 are
            // tapped before the info menu.
            if (itens[i] != 0) {
                Apoio.itemMenu(main, itens[i]);
            }
            Apoio.menu(main, R.id.menu_info);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(ajudas[i].getName(), intent.getComponent().getClassName());

            // The help activity is built with the very intent MainActivity started; its toolbar
            // home item must then finish it.
            AppCompatActivity ajuda = (AppCompatActivity) Robolectric.buildActivity(ajudas[i].asSubclass(AppCompatActivity.class), intent).setup().get();
            assertEquals(ctx.getString(textos[i]), texto(ajuda));
            shadowOf(ajuda).clickMenuItem(android.R.id.home);
            assertTrue(ajuda.isFinishing());
        }
    }

    @Test
    public void instagramAbreOAppQuandoInstaladoSenaoONavegador() {
        MainActivity main = Apoio.iniciarApp();
        Apoio.itemMenu(main, 9);
        // With no app of that package installed, the tap opens the web address kept in the
        // resources.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(ctx.getString(R.string.web_instagram), web.getDataString());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Once the package is registered, the same tap targets that package directly, with the
        // profile address instead.
        shadowOf(ctx.getPackageManager()).installPackage(instagram);
        Apoio.itemMenu(main, 9);
        Intent app = shadowOf(main).getNextStartedActivity();
        assertEquals("com.instagram.android", app.getPackage());
        assertEquals("http://instagram.com/_u/plantaoapp", app.getDataString());
    }

    @Test
    public void osTitulosDeSecaoNaoSaoClicaveis() {
        MainActivity main = Apoio.iniciarApp();
        ListAdapter itens = ((ListView) main.findViewById(R.id.listDrawer)).getAdapter();
        for (int i = 0; i < itens.getCount(); i++) {
            // Rows 5, 8 and 10 are section titles and must be disabled; every other row must be
            // enabled.
            assertEquals("item " + i, i != 5 && i != 8 && i != 10, itens.isEnabled(i));
        }
    }
}
