/*
 * Hosts the main screen: it builds a side drawer of twelve positions and, on each selection, swaps
 * a fragment into the drawer's container or starts an outside intent. At startup it also fetches a
 * JSON document from a server, if a connection is reported, and stores its values in fields. When
 * that finishes, it may show an update dialog, a donation dialog and a code-entry dialog. The
 * user's choices in these dialogs are kept as integers in the "config" SharedPreferences, so later
 * launches decide differently. A typed code is checked by a separate POST request, whose text
 * reply sets those preferences or reopens the code dialog.
 */
package br.talnovik.plantao;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.talnovik.plantao.interfaces.NavigationListener;
import br.talnovik.plantao.library.ConnectionDetector;
import br.talnovik.plantao.library.ImageLoaderCover;
import br.talnovik.plantao.library.ImageLoaderPerfil;
import br.talnovik.plantao.library.JSONParser;

import cz.msebera.android.httpclient.NameValuePair;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Navigation supplies the drawer and calls back into the NavigationListener methods implemented
 * here. The txt fields hold the last server reply and the dialog fields hold the stored
 * preferences; the startup task and the dialog methods share both.
 */
public class MainActivity extends Navigation implements NavigationListener {
    public static final String LOG_TAG = "Database";

    /**
     * ondeVeio starts from the launching intent's "paramOpc" extra and can later be replaced by a
     * result from the preferences screen; v keeps the value it had at startup.
     */
    public int ondeVeio, v;
    public int mesAtual;
    public int anoAtual;
    public int tabDefault;
    boolean doubleBackToExitPressedOnce = false;
    public List<String> mListNameItem;
    public ImageLoaderCover imageLoaderCover;
    public ImageLoaderPerfil imageLoaderPerfil;
    // ATUALIZA VERSAO
    String fr;
    JSONObject json;
    private AsyncTask<String, String, String> lTask;
    /**
     * Timeouts in milliseconds for the code check in AsyncLogin: 10 s to connect and 15 s for each
     * read.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    private static String versao = "https://www.app-server.example/android/plantao/info.json";
    /**
     * Keys read from the server JSON with getString, which throws JSONException when a key is
     * absent, so the keys after a missing one stay unread.
     */
    final static String TAG_VERSAO = "versao";
    final static String TAG_LINK = "link";
    final static String TAG_MSG = "mensagem";
    final static String TAG_TITULO = "titulo";
    final static String TAG_BOTAO = "botao";
    final static String TAG_CODIGOTIT = "codigotit";
    final static String TAG_CODIGOMSG = "codigomsg";
    final static String TAG_LINK_DOACAO = "linkdoacao";
    final static String TAG_MSG_DOACAO = "mensagemdoacao";
    final static String TAG_TITULO_DOACAO = "titulodoacao";
    final static String TAG_CODIGO = "codigo";
    final static String TAG_DOACAO = "doacao";
    final static String TAG_DOADO = "doado";
    /**
     * Values written to the "dialogDoacao" and "dialogDado" preferences. dialogDado also takes 2
     * after the donation link is opened and 3 after the server accepts a code.
     */
    final static private int SIM = 0;
    final static private int NAO = 1;
    String txtversao;
    String txtlink;
    String txtmsg;
    String txttitulo;
    String txtbotao;
    String txtcodigotit;
    String txtcodigomsg;
    String txtlinkdoacao;
    String txtmsgdoacao;
    String txttitulodoacao;
    String txtcodigo;
    String txtdoado;
    String txtdoacao;
    /**
     * Copies of the stored preferences, read once in onInt. Commits made later by the dialogs
     * change the file but not these fields until onInt runs again.
     */
    int dialogDado;
    int dialogDoacao;
    int dialogVersao;
    int dialogDoacaoCount;
    SharedPreferences pref;

    ConnectionDetector cd;
    JSONParser jParser = new JSONParser();


    private static final int RC_SIGN_IN = 0;
    private static final int PROFILE_PIC_SIZE = 400;
    private boolean mIntentInProgress;
    private boolean mSignInClicked;

    private ImageButton btnSignOut;
    private NetworkChangeReceiver receiver;
    private static final String TAG = "MainActivity";

    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Fills the drawer header with the app name, the version string from R.string.app_versao and
     * two fixed images.
     */
    @Override
    public void onUserInformation() {
        mUserName.setText(getString(R.string.app_nome));
        mUserEmail.setText(getString(R.string.txtversao) + ": " + getString(R.string.app_versao));
        mUserPhoto.setImageResource(R.drawable.ic_profile);
        mUserBackground.setImageResource(R.drawable.ic_user_background);
    }

    @Override
    public void onInt(Bundle savedInstanceState) {
        //verica se esta conectado no Wifi ou dados moveis
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        receiver = new NetworkChangeReceiver();
        registerReceiver(receiver, intentFilter);

        //led que faz a navegacao lateral
        setNavigationListener(this);
        //para nao forcar abrir o drawer
        setDefaultStartPositionNavigation(0);

        int icon = 0;

        //monta o nome dos itens
        mListNameItem = new ArrayList<>();
        // The twelve names here, the twelve icons below and the case numbers in
        // onItemClickNavigation share positions, so adding or moving an item means changing all
        // three. Position 10 has an empty label.
        mListNameItem.add(0, getString(R.string.menu_calendario));
        mListNameItem.add(1, getString(R.string.menu_locais));
        mListNameItem.add(2, getString(R.string.menu_feriados));
        mListNameItem.add(3, getString(R.string.menu_resumo));
        mListNameItem.add(4, getString(R.string.menu_relatorio));
        mListNameItem.add(5, getString(R.string.menu_ferramentas));
        mListNameItem.add(6, getString(R.string.menu_backup));
        mListNameItem.add(7, getString(R.string.menu_ajuda));
        mListNameItem.add(8, getString(R.string.menu_social));
        mListNameItem.add(9, getString(R.string.menu_instagram));
        mListNameItem.add(10, "");
        mListNameItem.add(11, getString(R.string.menu_politica));

        //monta os icones
        List<Integer> mlistDrawableItem = new ArrayList<>();
        mlistDrawableItem.add(0, R.drawable.ic_date_range_black_24dp);
        mlistDrawableItem.add(1, R.drawable.ic_place_black_24dp);
        mlistDrawableItem.add(2, R.drawable.ic_beach_access_black_24dp);
        mlistDrawableItem.add(3, R.drawable.ic_poll_black_24dp);
        mlistDrawableItem.add(4, R.drawable.ic_trending_up_black_24dp);
        mlistDrawableItem.add(5, icon);
        mlistDrawableItem.add(6, R.drawable.ic_database_black_24dp);
        mlistDrawableItem.add(7, R.drawable.ic_help_outline_black_24dp);
        mlistDrawableItem.add(8, icon);
        mlistDrawableItem.add(9, R.drawable.instagram);
        mlistDrawableItem.add(10, icon);
        mlistDrawableItem.add(11, R.drawable.ic_lock_outline_white_24dp);

        // Positions 5, 8 and 10, the ones whose icon is 0, are the ones passed as
        // listPosShowCircle.
        List<Integer> listPosShowCircle = new ArrayList<>();
        listPosShowCircle.add(5);
        listPosShowCircle.add(8);
        listPosShowCircle.add(10);

        SparseIntArray sparseIntArray = new SparseIntArray();

        setFooterInformationDrawer(R.string.menu_config, R.drawable.ic_settings_black_24dp);
        setNavigationAdapter(mListNameItem, mlistDrawableItem, listPosShowCircle, sparseIntArray);

        // Get current date by calender
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        Date dt = new Date();

        Intent intent = getIntent();
        if (null != intent) {
            // Defaults come from java.util.Date: getMonth gives 0 to 11, and getYear gives the
            // year minus 1900, unlike mYear from Calendar.
            mesAtual = intent.getIntExtra("paramMes", dt.getMonth());
            anoAtual = intent.getIntExtra("paramAno", dt.getYear());
            tabDefault = intent.getIntExtra("paramTab", 0);
            ondeVeio = intent.getIntExtra("paramOpc", 0);
        }

        v = ondeVeio;
        // paramOpc defaults to 0, so the notification with id 0 is cancelled unless a negative
        // paramOpc was passed.
        if (ondeVeio >= 0) {
            //limpa notificacao
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancel(0);
        }

        //app de notificacao
        cd = new ConnectionDetector(this);
        // The server JSON is fetched only when ConnectionDetector reports a connection; otherwise
        // no update, donation or code dialog can appear on this launch.
        if (cd.isConnectingToInternet()) {
            lTask = new carregaversao().execute();
        }

        //usuario-SairdoGoogle
        btnSignOut = findViewById(R.id.btn_sign_out);

        imageLoaderCover = new ImageLoaderCover(getApplicationContext());
        imageLoaderPerfil = new ImageLoaderPerfil(getApplicationContext());

        appRate.app_launched(this);
        appBackupLembrete.app_launched(this);

        //carrega as preferencias salvas em arquivo desta aplicacao
        pref = getSharedPreferences("config", Context.MODE_PRIVATE);

        //obtem do arquivo as preferencias setadas
        dialogDoacao = pref.getInt("dialogDoacao", 0);
        dialogVersao = pref.getInt("dialogVersao", 0);
        dialogDado = pref.getInt("dialogDado", 0);

        //evita fechar a activity ao clicar fora da area
        setFinishOnTouchOutside(false);

        // dataChanged only marks the app's data as changed; Android decides when the backup
        // actually runs.
        backupNuvem();
    }

    //solicita o backup dos dados
    private void backupNuvem() {
        BackupManager backupManager = new BackupManager(this);
        backupManager.dataChanged();
        Log.d("Backup", "Solicitado");
    }

    //abre a pagina do Instagram
    public static Intent newInstagramProfileIntent(Context context, PackageManager packageManager, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            if (packageManager.getPackageInfo("com.instagram.android", 0) != null) {
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                final String username = url.substring(url.lastIndexOf("/") + 1);
                intent.setData(Uri.parse("http://instagram.com/_u/" + username));
                intent.setPackage("com.instagram.android");
            }
            return intent;
        } catch (Exception ignored) {
            //sem o app do Instagram abre a pagina no navegador
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.web_instagram)));
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent2;
        }
    }

    //Cria eventos no menunavigation principal
    @Override
    public void onItemClickNavigation(int position, int containerId) {
        Fragment mFragment = null;
        Intent intent = null;

        // Position 9 is the only case that yields an Intent; the other cases build a fragment from
        // the item's label and set the title.
        switch (position) {
            case 0:
                mFragment = new appCalendario().newInstance(mListNameItem.get(position));
                setTitle(getString(R.string.app_nome));
                break;
            case 1:
                mFragment = new appListaLocal().newInstance(mListNameItem.get(position));
                setTitle(getString(R.string.menu_locais));
                break;
            case 2:
                mFragment = new appFeriados().newInstance(mListNameItem.get(position));
                setTitle(getString(R.string.menu_feriados));
                break;
            case 3:
                mFragment = new appResumo().newInstance(mListNameItem.get(position));
                setTitle(getString(R.string.menu_resumo));
                break;
            case 4:
                mFragment = new appRelatorioFragment().newInstance(mListNameItem.get(position));
                setTitle(getString(R.string.menu_relatorio));
                break;
            case 6:
                mFragment = new appBackup().newInstance(mListNameItem.get(position));
                setTitle(getString(R.string.menu_backup));
                break;
            case 7:
                mFragment = new appAjuda().newInstance(mListNameItem.get(position));
                setTitle(getString(R.string.menu_ajuda));
                break;
            case 9:
                intent = newInstagramProfileIntent(getApplicationContext(), getPackageManager(), getString(R.string.user_instagram));
                break;
            case 11:
                mFragment = new appPoliticas().newInstance(mListNameItem.get(position));
                setTitle(getString(R.string.menu_politica));
                break;
        }

        if (mFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // replace removes whatever fragment is in the drawer's content container, so one
            // screen shows at a time.
            fragmentManager.beginTransaction().replace(containerId, mFragment).commit();
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onClickUserPhotoNavigation(View v) {
    }

    @Override
    public void onPrepareOptionsMenuNavigation(Menu menu, int position, boolean visible) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onInt.
        unregisterReceiver(receiver);
    }

    //serve para quando vier de alguma chamada
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 with data carries a new paramOpc. Result code 111 starts the app
        // activity and closes this one.
        if ((resultCode == 100) && (data != null)) {
            ondeVeio = data.getIntExtra("paramOpc", 0);
        }
        if (resultCode == 111) {
            startActivity(new Intent(this, app.class));
            finish();
        }

        // RC_SIGN_IN is 0; any result other than RESULT_OK clears mSignInClicked, and every result
        // clears mIntentInProgress.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode != RESULT_OK) {
                mSignInClicked = false;
            }

            mIntentInProgress = false;
        }
    }

    @Override
    public void onClickFooterItemNavigation(View v) {
        // Request code 100 opens the preferences screen; its result returns through
        // onActivityResult.
        startActivityForResult(new Intent(MainActivity.this, appPreferencias.class), 100);
    }

    /**
     * This is the receiver registered in onInt; its onReceive body is empty.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
        }
    }

    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(ConnectivityReceiver.class.getSimpleName(), "action: " + intent.getAction());
        }
    }

    //carrega as informacoes necessarias para utilizacao na app
    class carregaversao extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reads the version and donation settings from the server
         */
        @Override
        protected String doInBackground(String... args) {

            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // getting JSON string from URL
            json = jParser.makeHttpRequest(versao, "POST", params);

            // json is a field, not a local, so onPostExecute reads this same reply. A null reply
            // leaves every txt field as it was.
            if (json != null) { //se tiver a json
                try {
                    txtversao = json.getString(TAG_VERSAO);
                    txtlink = json.getString(TAG_LINK);
                    txtmsg = json.getString(TAG_MSG);
                    txttitulo = json.getString(TAG_TITULO);

                    txtlinkdoacao = json.getString(TAG_LINK_DOACAO);
                    txtmsgdoacao = json.getString(TAG_MSG_DOACAO);
                    txttitulodoacao = json.getString(TAG_TITULO_DOACAO);
                    txtbotao = json.getString(TAG_BOTAO);

                    txtcodigo = json.getString(TAG_CODIGO);
                    txtdoacao = json.getString(TAG_DOACAO);
                    txtdoado = json.getString(TAG_DOADO);

                    txtcodigotit = json.getString(TAG_CODIGOTIT);
                    txtcodigomsg = json.getString(TAG_CODIGOMSG);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The return value carries nothing; onPostExecute works only from the fields set
            // above.
            return null;
        }

        /**
         * Shows the version and donation dialogs as needed
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // updating UI from Background Thread
            runOnUiThread(new Runnable() {
                // onPostExecute already runs on the UI thread, so Activity.runOnUiThread runs this
                // Runnable at once.
                public void run() {
                    if (json != null) {
                        //ONDE VAI TESTAR VERSAO
                        dialogVersao(); //verificara qual versao esta no servidor

                        // With txtdoado "1", the checks run in this order. A stored dialogDado of
                        // 1, or a txtcodigo of "1", asks for the code. A dialogDado of 2 asks for
                        // the code and hides the donation. A dialogDado of 3 only hides the
                        // donation. With dialogDado 0 and txtcodigo not "1", no code is asked and
                        // txtdoacao keeps the server's value.
                        if (txtdoado.equals("1")) {
                            if (dialogDado == 1) {
                                insereDado();
                            } else if (txtcodigo.equals("1")) {
                                insereDado();
                            } else if (dialogDado == 2) {
                                txtdoacao = "0"; //Para nao mostrar a doacao tbm.
                                insereDado();
                            } else if (dialogDado == 3) { //ja informou a senha
                                txtdoacao = "0";
                            }

                        } else if (txtdoado.equals("0")) {
                            txtdoacao = "0"; //Para nao mostrar a doacao tbm.
                        } else {
                            //verifica se quer ver a doacao
                            txtdoacao = "1";
                        }
                        //mostra se precisar
                        if (dialogDoacao == 1) {
                            dialogDoacao();
                        } else {
                            if (txtdoacao.equals("1")) {
                                dialogDoacao();
                            }
                        }

                    }

                }
            });
        }
    }

    //cria a solicitacao e prepara a mesma para exibir
    private void dialogVersao() {
        // The installed version is R.string.app_versao, the same text shown in the drawer header.
        String[] strVersaoApp = getString(R.string.app_versao).split("\\.");
        String[] versaoServidor = txtversao.split("\\.");
        // The parts between the dots are compared in turn as integers, a missing part as 0. For
        // example, app "2.1.3" is older than server "2.2.0" or "2.10", so the update dialog opens.
        // A value with anything but digits and dots throws NumberFormatException.
        int comparacao = 0;
        for (int i = 0; comparacao == 0 && i < Math.max(strVersaoApp.length, versaoServidor.length); i++) {
            comparacao = Integer.compare(i < strVersaoApp.length ? Integer.parseInt(strVersaoApp[i]) : 0,
                    i < versaoServidor.length ? Integer.parseInt(versaoServidor[i]) : 0);
        }
        // Only an older installed version opens the dialog; an equal or newer one shows nothing.
        // "Yes" opens txtlink, and "No" only closes the dialog.
        if (comparacao < 0) {
            AlertDialog.Builder alerta = new AlertDialog.Builder(MainActivity.this);
            alerta.setTitle(txttitulo);
            alerta.setMessage(txtmsg);
            alerta.setPositiveButton(R.string.txtSim, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(txtlink)));
                }
            });//final positivo

            alerta.setNegativeButton(R.string.txtNao, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });//final negativo

            alerta.show();
        }
    }//final dados versao

    //aqui e mostrada a mensagem para solicitar a senha
    private void insereDado() {
        AlertDialog.Builder alertaInsere = new AlertDialog.Builder(MainActivity.this);
        alertaInsere.setTitle(txtcodigotit);
        alertaInsere.setMessage(txtcodigomsg);
        // Not cancelable, so back or outside taps do nothing; the user must press one of the two
        // buttons.
        alertaInsere.setCancelable(false);

        final EditText input = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        alertaInsere.setView(input);

        // The typed text is sent as "username" and the fixed "0" as "password". AsyncLogin's reply
        // decides whether this dialog comes back.
        alertaInsere.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // envia o codigo digitado para validacao no servidor
                new AsyncLogin().execute(input.getText().toString(), "0");
            }

        });//final positivo

        alertaInsere.setNegativeButton("N\u00e3o", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Refusing stores dialogDoacao NAO and dialogDado SIM, then closes the activity.
                // On the next launch the donation dialog appears whatever the server sends. The
                // code dialog returns only if txtdoado and txtcodigo are both "1".
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("dialogDoacao", MainActivity.NAO);
                editor.putInt("dialogDado", MainActivity.SIM);
                editor.commit();
                finish();
            }//final onclick
        });//final negativo

        alertaInsere.show();
    }//fim dialog For autorizacao

    /**
     * POSTs the form-encoded pair to the login script. It passes the reply body, or the markers
     * "exception" or "unsuccessful", to onPostExecute.
     */
    private class AsyncLogin extends AsyncTask<String, String, String> {
        /**
         * An AsyncTask runs only once, so each attempt builds a new AsyncLogin and with it a new
         * progress dialog.
         */
        ProgressDialog pdLoading = new ProgressDialog(MainActivity.this);
        HttpURLConnection conn;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("\tLoading...");
            // The progress dialog cannot be cancelled; it stays until onPostExecute dismisses it.
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Enter URL address where your php file resides
                url = new URL("https://www.app-server.example/android/doacao/login.inc.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }
            try {
                // Setup HttpURLConnection class to send and receive data from php and mysql
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");

                // setDoInput and setDoOutput to true as we send and recieve data
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Append parameters to URL
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("username", params[0])
                        .appendQueryParameter("password", params[1]);
                // The Uri builder is used only for form encoding: each value is escaped, giving
                // for example "username=ab%20c&password=0", and that string is written as the POST
                // body.
                String query = builder.build().getEncodedQuery();

                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                // getOutputStream already opens the connection, so the connect call after writing
                // has no further effect.
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                return "exception";
            }

            try {
                int response_code = conn.getResponseCode();
                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {
                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {
                    return "unsuccessful";
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                // Disconnects after the body is read, after a non-200 status and after a read
                // failure alike.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            //this method will be running on UI thread
            pdLoading.dismiss();
            // Matching ignores case. "true" stores dialogDoacao SIM and dialogDado 3. Later
            // launches with txtdoado "1" then hide the donation and skip the code dialog, unless
            // txtcodigo is "1" or dialogDoacao was set back to 1.
            if (result.equalsIgnoreCase("true")) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("dialogDoacao", MainActivity.SIM);
                editor.putInt("dialogDado", 3);
                //MUDA PARA MARCAR A SENHA CERTA E EVITAR VERIFICAR NOVAMENTE
                editor.commit();
                Toast.makeText(MainActivity.this, "Confere senha!!!", Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("false")) {
                // "false" reopens the code dialog for another try. A reply with any other text
                // only dismisses the progress dialog.
                insereDado();
                Toast.makeText(MainActivity.this, "Incorreto!!!, tente novamente. ou entre em contato com o administrador.", Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("exception") || result.equalsIgnoreCase("unsuccessful")) {
                Toast.makeText(MainActivity.this, "OOPs! Something went wrong. Connection Problem.", Toast.LENGTH_LONG).show();
            }
        }//fim onPostExecute
    }//fim AsyncLogin

    private void dialogDoacao() {
        AlertDialog.Builder alertaDoacao = new AlertDialog.Builder(MainActivity.this);
        alertaDoacao.setTitle(txttitulodoacao);
        alertaDoacao.setMessage(txtmsgdoacao);
        // Not cancelable, so one of the two buttons must be pressed.
        alertaDoacao.setCancelable(false);

        alertaDoacao.setPositiveButton(R.string.txtSim, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Accepting stores dialogDoacao SIM and dialogDado 2, then opens txtlinkdoacao. On
                // a later launch with txtdoado "1", the app asks for the code and hides the
                // donation, unless txtcodigo is "1". In that case that branch runs first and
                // txtdoacao keeps the server's value.
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("dialogDoacao", MainActivity.SIM);
                editor.putInt("dialogDado", 2);
                editor.commit();

                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(txtlinkdoacao)));
            }
        });//final positivo

        alertaDoacao.setNegativeButton(R.string.txtNao, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining sets both preferences to SIM (0), so the next launch follows the
                // server's values alone; txtbotao "1" also closes the activity.
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("dialogDoacao", MainActivity.SIM);
                editor.putInt("dialogDado", MainActivity.SIM);
                editor.commit();

                if (txtbotao.equals("1")) {
                    //Fecha o APP so apertando o botao Nao
                    finish();
                }
            }
        });//final negativo
        alertaDoacao.show();
    }
}
