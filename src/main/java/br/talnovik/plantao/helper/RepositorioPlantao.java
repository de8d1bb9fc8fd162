/*
 * Stores work shifts and reads them back, with the places they happen at, in a private SQLite
 * file: shifts are rows of the plantao table that point to a row of the local table through
 * _id_local. Write methods take a TabPlantao and build ContentValues. Cursor methods run the
 * queries, and the listar methods walk those cursors into TabPlantao lists, filling place details
 * with one extra query per row. The database handle is a static field, so every instance shares
 * the handle that the latest constructor opened, and fechar closes it for all of them. Dates are
 * compared as text.
 */
package br.talnovik.plantao.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.talnovik.plantao.model.TabLocal;
import br.talnovik.plantao.model.TabPlantao;

import java.util.ArrayList;
import java.util.List;

public class RepositorioPlantao {
	/**
	 * Shared by all instances; each constructor call replaces it, and fechar closes it.
	 */
	protected static SQLiteDatabase dba;
	private static final String CATEGORIA = "plantao";
	private static final String NOME_BANCO = "plantao.db";
	public static final String NOME_TABELA1 = "local";
	public static final String NOME_TABELA2 = "plantao";
	
	Context contexto;
	
	public RepositorioPlantao(Context ctx){
		// Opens the file if it exists or creates it, so a first run gets an empty database rather
		// than an error.
		dba = ctx.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE , null);
		contexto = ctx;
		dba.disableWriteAheadLogging();
	}
	
	public long salvar(TabPlantao p){
		// An id of 0 marks a shift not yet stored; any other id is taken as an existing row.
		long id = p.id;
	    if(id!=0)
	      atualizar(p);
	    else
	        id = inserir(p);
	    // For an update this is the caller's id, not the number of rows changed; for an insert it
	    // is the new row id, or -1 if SQLite rejected the insert.
	    return id;
    }
	
	public long inserir(TabPlantao p)
	{
		ContentValues val = new ContentValues();
		val.put("_id_local",p.id_local);
		val.put("dataplantao",p.dataplantao);
		val.put("observacao",p.observacao);
	    // Returns the new row id, or -1 when the insert fails.
	    return dba.insert(RepositorioPlantao.NOME_TABELA2, "", val);
	}
	
	public Cursor inserirFeriado(TabPlantao p)
	{
		try
	    {
			ContentValues val = new ContentValues();
			val.put("_id_local",p.id_local);
			val.put("dataplantao",p.dataplantao);
			val.put("observacao",p.observacao);
			// Only inserts when there is no shift yet for this date and location
			String stmt = "SELECT "+"dataplantao"+", "+"_id_local"+" FROM '"+RepositorioPlantao.NOME_TABELA2+"' WHERE "+"dataplantao"+"=? AND  "+"_id_local"+"=?";
			// Both values are bound as text, so the location id is matched as a string such as
			// "3".
			Cursor C = dba.rawQuery(stmt, new String[]{String.valueOf(p.dataplantao), String.valueOf(p.id_local)});
			if (C.getCount() > 0)
			{
				//ok sem problemas	
			}
			else
			{
				dba.insert(RepositorioPlantao.NOME_TABELA2, "", val);
			}
			C.close();
	     }
	     catch(SQLException e)
	     {
	        Log.e(CATEGORIA, "Erro ao buscar os plantões: " + e.toString());
	     }
		// Returns null whether or not a row was added, so callers cannot tell which happened.
		return null;
	}
	
	public int atualizar(TabPlantao p)
	{
		ContentValues val = new ContentValues();
		val.put("_id_local",p.id_local);
		val.put("dataplantao",p.dataplantao);
		val.put("observacao",p.observacao);
	    // The id is a long, so concatenating it yields a plain number in the WHERE clause.
	    String where = "(_id="+p.id+")";
	    // Returns how many rows changed: 1 for a stored id, 0 when no row has it.
	    return dba.update(RepositorioPlantao.NOME_TABELA2, val, where, null);
	}
		
	public int atualizarObs(TabPlantao p)
	{
		ContentValues val = new ContentValues();
		val.put("_id_local",p.id_local);
		val.put("dataplantao",p.dataplantao);
		// Writes all three columns, the same as atualizar, so the location and date in p must
		// already be correct.
		val.put("observacao",p.observacao);
	    String where = "(_id="+p.id+")";
	    return dba.update(RepositorioPlantao.NOME_TABELA2, val, where, null);
	}
	
	public int deletar(TabPlantao p)
	{
	    String where = "(_id="+p.id+")";
	    // Returns the number of rows deleted, 0 if the id is not stored.
	    return dba.delete(RepositorioPlantao.NOME_TABELA2, where, null);
	}
	
	public Cursor deletarPeriodo(String data1,String data2)
	{
		try
	    {
	        // BETWEEN includes both ends, and text dates in yyyy-MM-dd order the same way as the
	        // dates they stand for, so the whole inclusive range is removed.
	        String strFilter = "(dataplantao BETWEEN ? AND ?)";
	        dba.delete(RepositorioPlantao.NOME_TABELA2, strFilter, new String[]{String.valueOf(data1), String.valueOf(data2)});
	        return null;
	     }
	     catch(SQLException e)
	     {
	        Log.e(CATEGORIA, "Erro ao buscar os lancamentos: " + e.toString());
	        return null;
	     }
	}
	
	public String deletarData(String data)
	{
	    String where = "(dataplantao=?)";
	    // Removes every shift on that date, at all locations.
	    dba.delete(RepositorioPlantao.NOME_TABELA2, where, new String[]{String.valueOf(data)});
	    return null;
	}
	
	public TabPlantao editarplantao(long id)
	{
	    Cursor c = getCursor(id);
	    TabPlantao plantaoselecionado = new TabPlantao();
	    // With no matching row the object is returned as constructed, so callers should check its
	    // id before trusting the other fields.
	    if(c.getCount()>0)
	    {
	    	c.moveToFirst();
	        // Column indices follow TabPlantao.colunas: _id, _id_local, dataplantao, observacao.
	        plantaoselecionado.id = c.getLong(0);
	        plantaoselecionado.id_local = c.getLong(1);
	        plantaoselecionado.dataplantao = c.getString(2);
	        plantaoselecionado.observacao = c.getString(3);
	    }
	    c.close();
	    return plantaoselecionado;
	}
	
	public Cursor getCursorRepetido(String data1,String data2)
    {
        try
        {
            // The subquery keeps only dates in the range that have exactly two shifts; the join
            // then returns every shift on those dates. For example, two shifts on one day give two
            // rows, while a day with three shifts gives none.
            String sql = "SELECT * FROM plantao a join ( select dataplantao FROM plantao WHERE dataplantao BETWEEN ? AND ? GROUP BY dataplantao HAVING COUNT(*) == 2) b on a.dataplantao = b.dataplantao ORDER BY dataplantao ASC";
            return dba.rawQuery(sql, new String[]{String.valueOf(data1), String.valueOf(data2)});
        }
        catch(SQLException e)
        {
            Log.e(CATEGORIA, "Erro ao buscar os plantões: " + e.toString());
            return null;
        }
    }
	
	public Cursor getCursorRepetido3(String data1,String data2)
    {
        try
        {
            // Same as getCursorRepetido, but only dates holding exactly three shifts.
            String sql = "SELECT * FROM plantao a join ( select dataplantao FROM plantao WHERE dataplantao BETWEEN ? AND ? GROUP BY dataplantao HAVING COUNT(*) == 3) b on a.dataplantao = b.dataplantao ORDER BY dataplantao ASC";
            return dba.rawQuery(sql, new String[]{String.valueOf(data1), String.valueOf(data2)});
        }
        catch(SQLException e)
        {
            Log.e(CATEGORIA, "Erro ao buscar os plantões: " + e.toString());
            return null;
        }
    }
	
	public Cursor getCursorRepetido4(String data1,String data2)
    {
        try
        {
            // Same as getCursorRepetido, but only dates holding exactly four shifts.
            String sql = "SELECT * FROM plantao a join ( select dataplantao FROM plantao WHERE dataplantao BETWEEN ? AND ? GROUP BY dataplantao HAVING COUNT(*) == 4) b on a.dataplantao = b.dataplantao ORDER BY dataplantao ASC";
            return dba.rawQuery(sql, new String[]{String.valueOf(data1), String.valueOf(data2)});
        }
        catch(SQLException e)
        {
            Log.e(CATEGORIA, "Erro ao buscar os plantões: " + e.toString());
            return null;
        }
    }
	
	public Cursor getCursor()
    {
        try
        {
            // Every shift, oldest date first; the caller must close the cursor.
            return dba.query(RepositorioPlantao.NOME_TABELA2, TabPlantao.colunas, null, null, null, null, "dataplantao ASC");
        }
        catch(SQLException e)
        {
            Log.e(CATEGORIA, "Erro ao buscar os plantões: " + e.toString());
            return null;
        }
    }
	
	public Cursor getCursorSemRepeticao(String data1,String data2)
    {
        try
        {
            // Only dates holding a single shift, so together with the 2, 3 and 4 variants it sorts
            // days by how crowded they are.
            String sql = "SELECT * FROM plantao a join ( select dataplantao FROM plantao WHERE dataplantao BETWEEN ? AND ? GROUP BY dataplantao HAVING COUNT(*) = 1) b on a.dataplantao = b.dataplantao ORDER BY dataplantao ASC";
            return dba.rawQuery(sql, new String[]{String.valueOf(data1), String.valueOf(data2)});
        }
        catch(SQLException e)
        {
            Log.e(CATEGORIA, "Erro ao buscar os plantões: " + e.toString());
            return null;
        }
    }
	
	public Cursor getCursor(long rowId)
	 {
	        try
	        {
	            // The id is interpolated into the text instead of bound, which works because it is
	            // a long.
	            String where = "(_id = "+rowId+")";
	            return dba.query(RepositorioPlantao.NOME_TABELA2, TabPlantao.colunas, where, null, null, null, null);
	        }
	        catch(SQLException e)
	        {
	            Log.e(CATEGORIA, "Erro ao buscar o plantao selecionado: " + e.toString());
	            return null;
	          }
	}
		
	public Cursor getCursorBuscaData(String data)
	    {
	        try
	        {
	        	String where = "(dataplantao BETWEEN ? AND ?)";
	            // Passing the same date as both bounds makes BETWEEN an exact match on that day.
	            return dba.query(RepositorioPlantao.NOME_TABELA2, TabPlantao.colunas, where, new String[]{String.valueOf(data), String.valueOf(data)}, null, null, "dataplantao ASC");
	        }
	        catch(SQLException e)
	        {
	            Log.e(CATEGORIA, "Erro ao buscar os locais: " + e.toString());
	            return null;
	        }
	    }
	
	public Cursor getCursorBuscaDataHora(String data, String hora1, String hora2)
    {
        try
        {
        	// Joins each shift to its location and keeps those whose start time begins with either
        	// prefix. For example, hora1 "07" matches a horaentrada of "07:00". The result has two
        	// _id columns, so read them by index.
        	String sql = "SELECT "+"a._id"+", "+"a._id_local"+", "+"a.dataplantao"+", "+"b.horaentrada"+", "+"b._id"+" FROM plantao as a, local as b WHERE (a.dataplantao BETWEEN ? AND ?) AND (b.horaentrada LIKE ? OR b.horaentrada LIKE ?) AND (a._id_local = b._id) ORDER BY b.horaentrada ASC";
            // The % is added here, so callers pass only the leading part of the time.
            return dba.rawQuery(sql, new String[]{String.valueOf(data), String.valueOf(data), hora1+"%", hora2+"%"});
        }
        catch(SQLException e)
        {
            Log.e(CATEGORIA, "Erro ao buscar os locais: " + e.toString());
            return null;
        }
    }
	
	
	public Cursor getCursorPeriodo(String data1,String data2)
    {
        try
        {
            String strFilter = "(dataplantao BETWEEN ? AND ?)";
            return dba.query(RepositorioPlantao.NOME_TABELA2, TabPlantao.colunas, strFilter, new String[]{String.valueOf(data1), String.valueOf(data2)}, null, null, "dataplantao ASC");
        }
        catch(SQLException e)
        {
            Log.e(CATEGORIA, "Erro ao buscar os locais: " + e.toString());
            return null;
        }
    }

	public Cursor getCursorPeriodoLocal(String data1,String data2)
    {
        try
        {
            // GROUP BY a._id_local collapses the range to one row per location, sorted by name;
            // SQLite takes the non-grouped columns, such as date and note, from one row of each
            // group.
            String sql = "SELECT "+"a._id"+", "+"a._id_local"+", "+"a.dataplantao"+", "+"a.observacao"+", b.nome FROM plantao as a, local as b WHERE (a.dataplantao BETWEEN ? AND ?) AND (a._id_local = b._id) GROUP BY a._id_local ORDER BY b.nome ASC";
            return dba.rawQuery(sql, new String[]{String.valueOf(data1), String.valueOf(data2)});
        }
        catch(SQLException e)
        {
            Log.e(CATEGORIA, "Erro ao buscar os locais: " + e.toString());
            return null;
        }
    }
	
	public List<TabPlantao> listarPlantao()
	{
		Cursor c = getCursor();
    	List<TabPlantao> plantao = new ArrayList<TabPlantao>();
    	if(c.getCount()>0)
    	{
    		c.moveToFirst();
    		do {
    			TabPlantao p  = new TabPlantao();
    			plantao.add(p);
    			p.id = c.getLong(0);
    			p.id_local = c.getLong(1);
    			p.dataplantao = c.getString(2);
    			p.observacao = c.getString(3);
    			// One query on local per shift; a list of n shifts costs n+1 queries.
    			p.corlocal = getCorLocal(p.id_local);
    		}
            while(c.moveToNext());
    	}
    	c.close();
    	return plantao;
	}
	
	public List<TabPlantao> listarDiasPlantao()
	{
		Cursor c = getCursor();
    	List<TabPlantao> plantao = new ArrayList<TabPlantao>();
    	if(c.getCount()>0)
    	{
    		c.moveToFirst();
    		do {
    			TabPlantao p  = new TabPlantao();
    			plantao.add(p);
    			p.id = c.getLong(0);
    			p.id_local = c.getLong(1);
    			p.dataplantao = c.getString(2);
    			p.observacao = c.getString(3);
    			p.corlocal = getCorLocal(p.id_local);
    			// Date stored as yyyy-MM-dd; month is made zero-based
    			p.ano = Integer.parseInt(p.dataplantao.substring(0, 4));
    			// Substring 5 to 7 is the month, so "03" becomes 2; a shorter date or one with
    			// non-digits throws here and stops the whole listing.
    			p.mes = Integer.parseInt(p.dataplantao.substring(5, 7)) - 1;
    			p.dia = Integer.parseInt(p.dataplantao.substring(8, 10));
    		}
            while(c.moveToNext());
    	}
    	c.close();
    	return plantao;
	}
	
	public List<TabPlantao> listarPlantaoDia(String data)
	{
		// The same date as both bounds gives only that day's shifts.
		Cursor c = this.getCursorPeriodo( data,  data);
		List<TabPlantao> plantao = new ArrayList<TabPlantao>();
    	if(c.getCount()>0)
    	{
    		c.moveToFirst();
    		do {
    			TabPlantao p  = new TabPlantao();
    			plantao.add(p);
    			p.id = c.getLong(0);
    			p.id_local = c.getLong(1);
    			p.dataplantao = c.getString(2);
    			p.observacao = c.getString(3);
    			// Three lookups per shift, each opening and closing its own cursor on local.
    			p.nomelocal = getNomeLocal(p.id_local);
    			p.corlocal = getCorLocal(p.id_local);
    			p.horalocal = getHoraLocal(p.id_local);
    		}
            while(c.moveToNext());
    	}
    	c.close();
    	return plantao;
	}
	
	public List<TabPlantao> listarPlantaoLocalMensal(String data1, String data2)
	{
		// One entry per location in the range, as grouped by getCursorPeriodoLocal.
		Cursor c = this.getCursorPeriodoLocal( data1,  data2);
		List<TabPlantao> plantao = new ArrayList<TabPlantao>();
    	if(c.getCount()>0)
    	{
    		c.moveToFirst();
    		do {
    			TabPlantao p  = new TabPlantao();
    			plantao.add(p);
    			p.id = c.getLong(0);
    			p.id_local = c.getLong(1);
    			p.dataplantao = c.getString(2);
    			p.observacao = c.getString(3);
    			p.nomelocal = getNomeLocal(p.id_local);
    			p.corlocal = getCorLocal(p.id_local);
    			p.horalocal = getHoraLocal(p.id_local);
    			// The value is read only in this listing, for a per-location monthly view.
    			p.valorlocal = getValorLocal(p.id_local);
    		}
            while(c.moveToNext());
    	}
    	c.close();
    	return plantao;
	}
	
	public String getCorLocal(long id)
    {
        Cursor c = this.getCursorLocal(id);
        String cor = "";
        if(c.getCount()>0)
        {
        	c.moveToFirst();
            // Index 2 of TabLocal.colunas is the color; an unknown id leaves the empty string.
            cor = c.getString(2);
        }
        c.close();
        return cor;
    }
	
	public String getNomeLocal(long id)
    {
        Cursor c = this.getCursorLocal(id);
        String nome = "";
        if(c.getCount()>0)
        {
        	c.moveToFirst();
        	// Index 1 of TabLocal.colunas is the name.
        	nome = c.getString(1);
        }
        c.close();
        return nome;
    }
	
	public float getValorLocal(long id)
    {
        Cursor c = this.getCursorLocal(id);
        // An unknown location gives 0 rather than an error.
        float valorlocal = 0;
        if(c.getCount()>0)
        {
        	c.moveToFirst();
        	valorlocal = c.getFloat(6);
        }
        c.close();
        return valorlocal;
    }
	
	public String getHoraLocal(long id)
    {
        Cursor c = this.getCursorLocal(id);
        String horalocal = "";
        if(c.getCount()>0)
        {
        	c.moveToFirst();
        	// Joins start (index 4) and end (index 5) with " às ", for example "07:00 às 19:00".
        	horalocal = c.getString(4)+" às "+c.getString(5);
        }
        c.close();
        return horalocal;
    }
	
	public String getHoraLocalInicial(long id)
    {
        Cursor c = this.getCursorLocal(id);
        String horalocal = "";
        if(c.getCount()>0)
        {
        	c.moveToFirst();
        	// Only the start time, index 4, without the end.
        	horalocal = c.getString(4);
        }
        c.close();
        return horalocal;
    }
	
	public Cursor getCursorLocal(long id)
    {
        try
        {
            String where = "(_id = "+id+")";
            // At most one row is expected, since the lookup is by _id.
            return dba.query(RepositorioPlantao.NOME_TABELA1, TabLocal.colunas, where, null, null, null, null);
        }
        catch(SQLException e)
        {
            Log.e(CATEGORIA, "Erro ao buscar a cor selecionada: " + e.toString());
            return null;
        }
    }
	
	public String[] listarPlantaoCombo(int opcao)
	{
		// The locals in _id order, like listarPlantaoComboID, so the same index gives a local's
		// name and id. Slot 0 holds a blank entry, so the array is one longer than the row count
		// and row n lands at index n+1.
		Cursor c = this.getCursorCombo(0);
		String[] locais = new String[c.getCount()+1];
		locais[0] = "";
		if(c.getCount()>0)
    	{
    		c.moveToFirst();
    		int cont = 1;
    		do {
    			locais[cont] = c.getString(1);
    			cont=cont+1;
    		}
            while(c.moveToNext());
    	}
		c.close();
		return locais;
	}
	
	public long[] listarPlantaoComboID(int opcao)
	{
		// Uses the same _id order as listarPlantaoCombo, so ids[i] is the location whose name is
		// at index i of that array.
		Cursor c = this.getCursorCombo(0);
		long[] ids = new long[c.getCount()+1];
		// 0 sits alongside the blank name in slot 0, so choosing the blank entry yields id 0. With
		// three locations the array has length 4.
		ids[0] = 0;
		if(c.getCount()>0)
    	{
    		c.moveToFirst();
    		int cont = 1;
    		do {
    			ids[cont] = c.getLong(0);
    			cont=cont+1;
    		}
            while(c.moveToNext());
    	}
		c.close();
		return ids;
	}

	public Cursor getCursorCombo(int combo)
    {
        try
        {
            // All locations, ordered by _id so the two combo arrays line up.
            return dba.query(RepositorioPlantao.NOME_TABELA1, TabLocal.colunas, null, null, null, null, "_id ASC");
        }
        catch(SQLException e)
        {
            Log.e(CATEGORIA, "Erro ao buscar os Locais: " + e.toString());
            return null;
        }
    }
	
	public void fechar()
	{
		// Closes the shared static handle, so every instance stops working until a new
		// RepositorioPlantao reopens it.
		if (dba != null)
		{
			dba.close();	
		}
	}
}
