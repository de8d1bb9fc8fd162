package br.talnovik.plantao;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.talnovik.plantao.helper.RepositorioLocal;
import br.talnovik.plantao.helper.RepositorioPlantao;
import br.talnovik.plantao.library.FileUtil;
import br.talnovik.plantao.view.ButtonRectangle;

import java.io.File;
import java.io.IOException;

/**
 * Backs up plantao.db to the Backup folder of the app's external files, and restores it from
 * there. After a restore the app starts again through app, so every screen reads the restored
 * data.
 */
public class appBackup extends Fragment {

    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    private static final String NOME_BANCO = "plantao.db";

    public appBackup newInstance(String text) {
        appBackup f = new appBackup();
        Bundle b = new Bundle();
        b.putString(TEXT_FRAGMENT, text);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vi = inflater.inflate(R.layout.backup, container, false);

        ButtonRectangle btnBackup = vi.findViewById(R.id.btnBackup);
        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fazerBackup();
            }
        });

        ButtonRectangle btnRestaurar = vi.findViewById(R.id.btnRestaurar);
        btnRestaurar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restaurarBackup();
            }
        });

        return vi;
    }

    // pasta do backup dentro dos arquivos externos do app
    private File arquivoBackup() {
        File pasta = getActivity().getExternalFilesDir("Backup");
        pasta.mkdirs();
        return new File(pasta, NOME_BANCO);
    }

    private void fazerBackup() {
        File backup = arquivoBackup();
        try {
            FileUtil.copyFile(getActivity().getDatabasePath(NOME_BANCO), backup);
            Toast.makeText(getActivity(), getString(R.string.txtbackupmsg, backup.getParent()), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e("Backup", "Erro ao fazer o backup: " + e.toString());
            Toast.makeText(getActivity(), R.string.txterro, Toast.LENGTH_LONG).show();
        }
    }

    private void restaurarBackup() {
        File backup = arquivoBackup();
        if (!backup.exists()) {
            Toast.makeText(getActivity(), R.string.txtsembackup, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // cada linha abre um repositorio novo e fecha a conexao que ele abriu, antes de trocar
            // o arquivo do banco
            new RepositorioLocal(getActivity()).fechar();
            new RepositorioPlantao(getActivity()).fechar();
            FileUtil.copyFile(backup, getActivity().getDatabasePath(NOME_BANCO));
            Toast.makeText(getActivity(), R.string.txtrestaurarmsg, Toast.LENGTH_LONG).show();

            // reinicia o app para carregar os dados restaurados
            startActivity(new Intent(getActivity(), app.class));
            getActivity().finish();
        } catch (IOException e) {
            Log.e("Backup", "Erro ao restaurar o backup: " + e.toString());
            Toast.makeText(getActivity(), R.string.txterro, Toast.LENGTH_LONG).show();
        }
    }
}
