/*
 * Builds a screen around a side drawer: onCreate sets up the toolbar toggle, the header views and
 * the footer, then calls onUserInformation and onInt so the subclass can fill the header and set
 * the listener, rows, footer and start position before the first item opens. Taps on the photo,
 * the footer and the rows go to the NavigationListener. Row taps and the first open pass through
 * abrirItem, which records the position, asks the listener to put the content in R.id.container
 * and refreshes the options menu. onPrepareOptionsMenu then hands the listener that position and
 * whether the drawer is open.
 */
package br.talnovik.plantao;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import br.talnovik.plantao.interfaces.NavigationListener;

import java.util.List;

/**
 * Screen with a toolbar, a content container and a side drawer. The drawer has a header with the
 * user's name, e-mail and pictures, a list of items with section titles, and a footer item. The
 * subclass fills it in onInt and hears the taps through a NavigationListener.
 */
public abstract class Navigation extends AppCompatActivity {

    /**
     * Header views, found in onCreate just before onUserInformation runs, so they are null until
     * then; the subclass writes into them from that method.
     */
    public TextView mUserName, mUserEmail;
    public ImageView mUserPhoto, mUserBackground;

    private DrawerLayout mDrawerLayout;
    private View mDrawer;
    private ListView mListDrawer;
    private TextView mFooterDrawer;
    /**
     * Stays null until setNavigationListener; every forward checks for null, so taps before then
     * do nothing beyond closing the drawer.
     */
    private NavigationListener mNavigationListener;

    /**
     * Item opened when the screen is first created, and the item now shown.
     */
    private int mPosicaoInicial = 0;
    /**
     * Last position given to abrirItem, read by onPrepareOptionsMenu; it stays 0 until abrirItem
     * runs.
     */
    private int mPosicaoAtual;

    /**
     * Runs after onUserInformation and right before the start item opens, so the listener, rows
     * and start position must be set here to take part in that first open.
     */
    public abstract void onInt(Bundle savedInstanceState);

    /**
     * Runs once the header views are found and before onInt.
     */
    public abstract void onUserInformation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mDrawerLayout = findViewById(R.id.drawerLayout);
        mDrawer = findViewById(R.id.drawer);
        mListDrawer = findViewById(R.id.listDrawer);
        mFooterDrawer = findViewById(R.id.footerDrawer);

        // o botao da toolbar abre e fecha o menu lateral
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.menu_abrir, R.string.menu_fechar);
        // Registered as a drawer listener so the toolbar icon follows the drawer as it slides;
        // syncState makes the icon match the drawer's present state.
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        mUserName = findViewById(R.id.userName);
        mUserEmail = findViewById(R.id.userEmail);
        mUserPhoto = findViewById(R.id.userPhoto);
        mUserBackground = findViewById(R.id.userBackground);

        mUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNavigationListener != null) {
                    mNavigationListener.onClickUserPhotoNavigation(v);
                }
            }
        });

        mFooterDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer closes before the listener hears the tap, whether or not a listener
                // is set.
                mDrawerLayout.closeDrawer(mDrawer);
                if (mNavigationListener != null) {
                    mNavigationListener.onClickFooterItemNavigation(v);
                }
            }
        });

        // Header first, then the subclass setup, then the first open, which depends on what onInt
        // set.
        onUserInformation();
        onInt(savedInstanceState);

        // na recriacao o fragmento em tela volta sozinho
        if (savedInstanceState == null) {
            // Uses mPosicaoInicial as left by onInt, 0 unless setDefaultStartPositionNavigation
            // was called there.
            abrirItem(mPosicaoInicial);
        }
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        mNavigationListener = navigationListener;
    }

    /**
     * Only read once, at the end of onCreate, so a call made after onInt does not change which
     * item opens first.
     */
    public void setDefaultStartPositionNavigation(int posicao) {
        mPosicaoInicial = posicao;
    }

    /**
     * Footer item of the drawer, with its text and icon.
     */
    public void setFooterInformationDrawer(int texto, int icone) {
        // Both arguments are resource ids; the icon goes on the start side and 0 leaves the other
        // three sides empty.
        mFooterDrawer.setText(texto);
        mFooterDrawer.setCompoundDrawablesWithIntrinsicBounds(icone, 0, 0, 0);
    }

    /**
     * One row per name with the icon of the same index. The positions in listPosShowCircle are
     * section titles: they are drawn apart and a tap on them does nothing.
     */
    public void setNavigationAdapter(final List<String> nomes, final List<Integer> icones, final List<Integer> listPosShowCircle, SparseIntArray sparseIntArray) {
        // Rows come from nomes; icones needs an entry at every index that is not a section title,
        // or getView throws IndexOutOfBoundsException.
        mListDrawer.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return nomes.size();
            }

            @Override
            public Object getItem(int position) {
                return nomes.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                // Two view types let the ListView hand getView a recycled view only from a row of
                // the same kind, so the cast below always meets the layout that matches the
                // position.
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return listPosShowCircle.contains(position) ? 1 : 0;
            }

            @Override
            public boolean isEnabled(int position) {
                // A disabled row neither reacts to taps nor becomes checked, which keeps section
                // titles inert.
                return !listPosShowCircle.contains(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                boolean secao = listPosShowCircle.contains(position);
                TextView nome = (TextView) convertView;
                if (nome == null) {
                    nome = (TextView) LayoutInflater.from(Navigation.this).inflate(secao ? R.layout.navigation_secao : R.layout.navigation_item, parent, false);
                }
                nome.setText(nomes.get(position));
                if (!secao) {
                    // Section rows get no icon, and titles are only ever recycled into other
                    // titles, so no stale icon can show on them.
                    nome.setCompoundDrawablesWithIntrinsicBounds(icones.get(position), 0, 0, 0);
                }
                return nome;
            }
        });

        mListDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Close first, then open, so the new content appears as the drawer slides away.
                mDrawerLayout.closeDrawer(mDrawer);
                abrirItem(position);
            }
        });
    }

    private void abrirItem(int posicao) {
        mPosicaoAtual = posicao;
        // Marks the row of the shown item, including the start item opened from onCreate.
        mListDrawer.setItemChecked(posicao, true);
        if (mNavigationListener != null) {
            mNavigationListener.onItemClickNavigation(posicao, R.id.container);
        }
        // Makes the system call onPrepareOptionsMenu again, so the menu can change with the new
        // position.
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mNavigationListener != null) {
            // The drawer state lets the listener show a different menu while the drawer is open.
            mNavigationListener.onPrepareOptionsMenuNavigation(menu, mPosicaoAtual, mDrawerLayout.isDrawerOpen(mDrawer));
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
