/*
 * Wraps the app's SQLite database for the local table and its link to the plantao table. It saves,
 * updates and deletes locals, reads them back into TabLocal objects, and builds monthly totals and
 * spinner lists. The constructor opens the database into a static handle shared by every instance.
 * The get methods return raw cursors, while the list and edit methods read rows by column position
 * and close their cursors. Call fechar when done; it closes whichever handle was opened last.
 */
package br.talnovik.plantao.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.talnovik.plantao.model.TabLocal;
import br.talnovik.plantao.model.TabPlantao;

import java.util.ArrayList;
import java.util.List;

public class RepositorioLocal {
    /**
     * Static, so each new RepositorioLocal replaces the handle for all instances, and fechar on
     * any instance closes the shared one.
     */
    protected static SQLiteDatabase dba = null;
    public static final String NOME_TABELA1 = "local";
    public static final String NOME_TABELA2 = "plantao";
    private static final String NOME_BANCO = "plantao.db";
    private static final String CATEGORIA = "plantao";

    /**
     * Holds the row id of the last inserirFeriado insert; it is static, so all instances share it.
     */
    public static long _id = 0;
    public float totalresumo = 0;


    public RepositorioLocal(Context ctx) {

        dba = ctx.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
        // Turns off write-ahead logging, so the database uses the rollback journal.
        dba.disableWriteAheadLogging();
    }

    public long salvar(TabLocal local) {
        long id = local.id;

        // An id of 0 marks a local not yet stored: it is inserted and the new row id is returned.
        // Otherwise the row is updated and the existing id is returned unchanged.
        if (id != 0)
            atualizar(local);
        else
            id = inserir(local);


        return id;
    }

    public long inserir(TabLocal local) {
        ContentValues initialValues = new ContentValues();

        initialValues.put("nome", local.nome);
        initialValues.put("cor", local.cor);
        initialValues.put("sigla", local.sigla);
        initialValues.put("horaentrada", local.hora_entrada);
        initialValues.put("horasaida", local.hora_saida);
        initialValues.put("valor", local.valor);
        initialValues.put("observacao", local.observacao);

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return dba.insert(NOME_TABELA1, "", initialValues);
    }

    public long inserirFeriado(TabLocal local) {
        ContentValues initialValues = new ContentValues();

        initialValues.put("nome", local.nome);
        initialValues.put("cor", local.cor);
        initialValues.put("sigla", local.sigla);
        initialValues.put("horaentrada", local.hora_entrada);
        initialValues.put("horasaida", local.hora_saida);
        initialValues.put("valor", local.valor);
        initialValues.put("observacao", local.observacao);

        // Same columns as inserir, but the new row id is also kept in the static _id.
        return _id = dba.insert(NOME_TABELA1, "", initialValues);
    }

    public int atualizar (TabLocal local) {
        ContentValues args = new ContentValues();

        args.put("nome", local.nome);
        args.put("cor", local.cor);
        args.put("sigla", local.sigla);
        args.put("horaentrada", local.hora_entrada);
        args.put("horasaida", local.hora_saida);
        args.put("valor", local.valor);
        args.put("observacao", local.observacao);

        String where = "(_id=" + local.id + ")";

        // Returns the number of rows changed, which is 0 when no local has this id.
        return dba.update(NOME_TABELA1, args, where, null);

    }

    public int deletar(TabLocal local) {

        String where = "(_id=" + local.id + ")";
        String whereLocal = "(_id_local =" + local.id + ")";
        // Plantao rows that point to this local through _id_local are removed first, so no shift
        // is left referring to a deleted local.
        dba.delete(NOME_TABELA2, whereLocal, null);

        // Returns the count of local rows deleted; the plantao count is discarded.
        return dba.delete(NOME_TABELA1, where, null);

    }

    public Cursor getCursor(long _id) {

        try {
            String where = "(_id = " + _id + ")";
            Cursor c = dba.query(NOME_TABELA1, TabLocal.colunas, where, null, null, null, null);

            return c;

        } catch (SQLException ex) {

            Log.e(CATEGORIA, "Erro ao buscar o local selecionado: "+ex.toString());

            return null;
        }

    }

    public Cursor getCursor() {

        try {
            Cursor c = dba.query(NOME_TABELA1, TabLocal.colunas, null, null, null, null, null);

            return c;

        } catch (SQLException ex) {

            Log.e(CATEGORIA, "Erro ao buscar o local selecionado: "+ex.toString());

            return null;
        }

    }

    public Cursor getCursorMensal(String inicial, String terminal) {

        try {

            // Joins each plantao row in the range to its local and groups by local, so total is
            // the local's valor times its number of shifts: valor 100 with 3 shifts gives 300.
            // BETWEEN compares the stored dataplantao values with the two escaped strings, so
            // those strings must use the same format, and both ends are included.
            String sql = "SELECT a._id, a.nome, a.cor, sum(a.valor) AS total "+
                    "FROM "+NOME_TABELA1+" as a, "+NOME_TABELA2+" as b "+
                    "WHERE (b.dataplantao BETWEEN "+DatabaseUtils.sqlEscapeString(String.valueOf(inicial))+
                    " AND "+DatabaseUtils.sqlEscapeString(String.valueOf(terminal))+") "+
                    "AND (a._id = b._id_local) "+
                    "GROUP BY b._id_local "+
                    "ORDER BY a.nome ASC";

            Cursor c = dba.rawQuery(sql, null);

            return c;

        } catch (SQLException ex) {

            Log.e(CATEGORIA, "Erro ao buscar os Clientes: "+ex.toString());
            return null;
        }
    }

    public TabLocal editarLocal(long _id) {
        Cursor c = getCursor(_id);
        TabLocal local = new TabLocal();

        // When no row has this id, the TabLocal is returned as newly constructed rather than null.
        if (c.getCount() > 0) {

            c.moveToFirst();

            local.id = c.getLong(0);
            local.nome  = c.getString(1);
            local.cor  = c.getString(2);
            local.sigla  = c.getString(3);
            local.hora_entrada = c.getString(4);
            local.hora_saida = c.getString(5);
            local.valor = c.getFloat(6);
            local.observacao = c.getString(7);
        }

        c.close();

        return local;
    }



    public List<TabLocal> listarLocaisMensal(String inicial, String terminal) {
        Cursor c = getCursorMensal(inicial, terminal);
        List<TabLocal> locais = new ArrayList<TabLocal>();

        // The getCount check avoids reading from an empty cursor; after it, do/while visits every
        // row, starting at the first.
        if (c.getCount() > 0) {

            c.moveToFirst();
            do {
                TabLocal local = new TabLocal();
                locais.add(local);

                local.id = c.getLong(0);
                local.nome  = c.getString(1);
                local.cor  = c.getString(2);
                local.valor = c.getFloat(3);
                // Adds half of each local's total to totalresumo, which is never reset here, so
                // calls on one instance keep adding: totals 300 and 100 give 200.
                totalresumo = totalresumo + (local.valor / 2);


            } while (c.moveToNext());
        }

        c.close();

        return locais;
    }

    public List<TabLocal> listarLocais() {
        Cursor c = getCursor();
        List<TabLocal> locais = new ArrayList<TabLocal>();

        if (c.getCount() > 0) {

            c.moveToFirst();
            do {
                TabLocal local = new TabLocal();
                locais.add(local);

                local.id = c.getLong(0);
                local.nome  = c.getString(1);
                local.cor  = c.getString(2);
                local.sigla  = c.getString(3);
                local.hora_entrada = c.getString(4);
                local.hora_saida = c.getString(5);
                local.valor = c.getFloat(6);
                local.observacao = c.getString(7);

            } while (c.moveToNext());
        }

        c.close();

        return locais;
    }

    public TabLocal listarFeriado(String nome) {
        try {
            TabLocal local = null;

            // sqlEscapeString quotes and escapes the name before it goes into the WHERE clause;
            // String.valueOf turns a null name into the text null, so a null argument searches for
            // that word.
            String where = "nome="+DatabaseUtils.sqlEscapeString(String.valueOf(nome));

            Cursor c = dba.query(NOME_TABELA1,
                    TabLocal.colunas, where, null, null, null, null);

            // Only the first matching row is read; null is returned when none matches.
            if (c.moveToNext()) {
                local = new TabLocal();

                local.id = c.getLong(0);
                local.nome  = c.getString(1);
                local.cor  = c.getString(2);
                local.sigla  = c.getString(3);
                local.hora_entrada = c.getString(4);
                local.hora_saida = c.getString(5);
                local.valor = c.getFloat(6);
                local.observacao = c.getString(7);
            }

            c.close();
            return local;

        } catch (SQLException ex) {
            Log.e(CATEGORIA, "Erro ao buscar o cliente pelo nome: "+ex.toString());
            return null;
        }
    }

    public String getCorDescricao(long _id) {
        Cursor c = getCursorCor(_id);
        String nome = "";

        if (c.getCount() > 0) {
            c.moveToFirst();
            // Returns column 0 of the plantao row with this _id, in TabPlantao.colunas order, or
            // an empty string when there is no such row.
            nome = c.getString(0);
        }

        c.close();
        return nome;
    }

    public Cursor getCursorLocal(String nome) {

        try {
            String where = "(nome = " + DatabaseUtils.sqlEscapeString(String.valueOf(nome)) + ")";
            Cursor c = dba.query(NOME_TABELA1, TabLocal.colunas, where, null, null, null, null);

            return c;

        } catch (SQLException ex) {

            Log.e(CATEGORIA, "Erro ao buscar a Local selecionado: "+ex.toString());

            return null;
        }

    }


    public Cursor getCursorCor(long _id) {

        try {
            String where = "(_id = " + _id + ")";
            Cursor c = dba.query(NOME_TABELA2, TabPlantao.colunas, where, null, null, null, null);

            return c;

        } catch (SQLException ex) {

            Log.e(CATEGORIA, "Erro ao buscar a Local selecionado: "+ex.toString());

            return null;
        }

    }

    public String[] listarLocalCombo(int _id) {

        // Sorted by name like listarLocalComboID, so the same index gives a local's name and id.
        Cursor c = getCursorCombo(0);

        // One extra slot: index 0 is an empty entry and the names start at 1, so three locals give
        // a four-element array.
        String[] locais = new String [c.getCount() + 1];
        locais[0] = "";

        if (c.getCount() > 0) {
            int i = 1;
            c.moveToFirst();
            do {

                locais[i] = c.getString(1);
                i++;

            } while (c.moveToNext());
        }

        c.close();
        return locais;
    }

    public long[] listarLocalComboID(int id) {
        Cursor c = getCursorCombo(0);
        long[] locais = new long[c.getCount() + 1];
        // Index 0 is 0 to line up with the empty first name in listarLocalCombo, so position i in
        // both arrays refers to the same local.
        locais[0] = 0;

        if (c.getCount() > 0) {

            int j = 1;
            c.moveToFirst();

            do {

                locais[j] = c.getLong(0);
                j++;

            } while (c.moveToNext());
        }

        c.close();
        return locais;
    }

    public Cursor getCursorCombo(int _id) {

        try {

            // Returns every local, sorted by nome ascending.
            Cursor c = dba.query(NOME_TABELA1, TabLocal.colunas, null, null, null, null, "nome ASC");

            return c;

        } catch (SQLException ex) {

            Log.e(CATEGORIA, "Erro ao buscar os Locais: "+ex.toString());

            return null;
        }

    }

    public void fechar() {

        // The null check covers the case where no instance has opened the database yet.
        if (dba != null)
            dba.close();

    }
}
