/*
 * Keeps drills and trainings in one SQLite file through a private SQLiteOpenHelper. open must run
 * before any query, because db stays null until then; the activities open the store, make their
 * calls and close it again around each use. A drill is a row in ejercicios whose _id keys its rows
 * in elementos and lineas; a training is a name in entrenamientos plus one row per drill in
 * entrenamiento_ejercicios. Writes that touch several tables run in one transaction, and reads
 * return rows in rowid order, which is insertion order, so lists come back in the order they were
 * saved.
 */
package com.velnovel.apps.soccer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Vector;

/**
 * SQLite store of the drills, with their elements and lines, and of the trainings: each one a
 * name and its drills in order, every drill with its minutes.
 */
public class BaseDatos {
	private static final String LOGTAG = "BaseDatos";
	private static final String NOMBRE_BD = "soccer.db";
	/**
	 * Read only by Ayudante; onUpgrade is empty, so raising this number would leave the tables as
	 * they are.
	 */
	private static final int VERSION_BD = 1;

	private final Ayudante ayudante;
	/**
	 * Null until open.
	 */
	private SQLiteDatabase db;

	public BaseDatos(Context context) {
		ayudante = new Ayudante(context);
	}

	public void open() {
		db = ayudante.getWritableDatabase();
	}

	public void close() {
		// Closes the database the helper opened; open can be called again afterwards, as
		// Entrenamiento does before saving.
		ayudante.close();
	}

	/** Names of the saved trainings, each once, in alphabetical order. */
	public ArrayList<String> getEntrenamientosList() {
		ArrayList<String> lista = new ArrayList<String>(0);
		// ORDER BY nombre uses SQLite's default binary collation, so uppercase sorts first: "Zeta"
		// comes before "alfa". Names are unique because nombre is the primary key.
		Cursor c = db.query("entrenamientos", new String[] {"nombre"}, null, null, null, null, "nombre");
		while (c.moveToNext()) {
			lista.add(c.getString(0));
		}
		c.close();
		return lista;
	}

	/** Deletes the training lista.get(i) for every i whose flag borrar[i] is set. */
	public void borrarEntrenamientos(boolean[] borrar, ArrayList<String> lista) {
		// borrar and lista are parallel; a set flag at an index past the end of lista throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < borrar.length; i++) {
			if (borrar[i]) {
				borrarEntrenamiento(lista.get(i));
			}
		}
	}

	private void borrarEntrenamiento(String nombre) {
		// Removes the name and every drill row of the training. It opens no transaction of its
		// own, so inside guardarEntrenamiento it rolls back together with the rest.
		db.delete("entrenamientos", "nombre=?", new String[] {nombre});
		db.delete("entrenamiento_ejercicios", "entrenamiento=?", new String[] {nombre});
	}

	/**
	 * Stores the training nombre with the drills ejercicios and their tiempos, in that order. A
	 * training of the same name is replaced, and so is nombreAnterior when it is not null, so a
	 * renamed training leaves no old name behind.
	 */
	public void guardarEntrenamiento(String nombreAnterior, String nombre, Vector<Integer> ejercicios, Vector<Integer> tiempos) {
		db.beginTransaction();
		try {
			if (nombreAnterior != null) {
				borrarEntrenamiento(nombreAnterior);
			}
			// Deleting nombre as well lets the insert below overwrite a training of that name,
			// which the primary key would otherwise reject. Example: renaming "Lunes" to "Martes"
			// with two drills deletes every row of both names, then inserts "Martes" and its two
			// rows.
			borrarEntrenamiento(nombre);
			ContentValues cv = new ContentValues();
			cv.put("nombre", nombre);
			db.insertOrThrow("entrenamientos", null, cv);
			// tiempos must hold at least as many entries as ejercicios; index i pairs a drill with
			// its minutes.
			for (int i = 0; i < ejercicios.size(); i++) {
				cv = new ContentValues();
				cv.put("entrenamiento", nombre);
				cv.put("ejercicio", ejercicios.get(i));
				cv.put("tiempo", tiempos.get(i));
				db.insertOrThrow("entrenamiento_ejercicios", null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			// If setTransactionSuccessful was not reached, for example because insertOrThrow
			// threw, this rolls back and the old training stays as it was.
			db.endTransaction();
		}
	}

	/** Minutes of each drill of the training, in the training's order. */
	public Vector<Integer> getTiemposEntrenamiento(String nombre) {
		return leeEnteros("entrenamiento_ejercicios", "tiempo", "entrenamiento=?", nombre);
	}

	/** Ids of the drills of the training, in the same order as getTiemposEntrenamiento. */
	public Vector<Integer> getEjIdEntrenamiento(String nombre) {
		return leeEnteros("entrenamiento_ejercicios", "ejercicio", "entrenamiento=?", nombre);
	}

	/** Ids of all the stored drills, oldest first. */
	public Vector<Integer> getEjerciciosId() {
		// _id is an INTEGER PRIMARY KEY, so it is the rowid; with AUTOINCREMENT, ids start at 1
		// and are never reused.
		return leeEnteros("ejercicios", "_id", null, null);
	}

	private Vector<Integer> leeEnteros(String tabla, String columna, String seleccion, String valor) {
		Vector<Integer> v = new Vector<Integer>(0);
		Cursor c = db.query(tabla, new String[] {columna}, seleccion,
				valor == null ? null : new String[] {valor}, null, null, "rowid");
		while (c.moveToNext()) {
			v.add(c.getInt(0));
		}
		c.close();
		return v;
	}

	public String getNombreEjercicio(int id) {
		Cursor c = db.query("ejercicios", new String[] {"nombre"}, "_id=?", new String[] {String.valueOf(id)}, null, null, null);
		// For an id with no row the cursor is empty and getString throws.
		c.moveToFirst();
		String nombre = c.getString(0);
		c.close();
		return nombre;
	}

	/** 0 general, 1 correr, 2 regate, 3 tiro, 4 técnica, 5 todos. */
	public int getTipoEjercicio(int id) {
		// The value is the position chosen in Ejercicio's type spinner. An unknown id leaves the
		// vector empty, and get(0) throws.
		return leeEnteros("ejercicios", "tipo", "_id=?", String.valueOf(id)).get(0);
	}

	/** Stores a drill with its elements and lines and returns its id. */
	public int guardarEjercicio(String nombre, int tipo, Vector<ElementoPaint> elementos, Vector<Lineas> lineas) {
		db.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("nombre", nombre);
			cv.put("tipo", tipo);
			// The new row id becomes _id, which keys every element and line below; either all of
			// these rows are written or none.
			int id = (int) db.insertOrThrow("ejercicios", null, cv);
			for (ElementoPaint ep : elementos) {
				cv = new ContentValues();
				cv.put("ejercicio", id);
				// The char type is stored as its int value and cast back when read.
				cv.put("tipo", (int) ep.getTipo());
				cv.put("x", ep.getX());
				cv.put("y", ep.getY());
				db.insertOrThrow("elementos", null, cv);
			}
			for (Lineas l : lineas) {
				cv = new ContentValues();
				cv.put("ejercicio", id);
				cv.put("tipo", (int) l.getTipo());
				cv.put("x0", l.getX0());
				cv.put("y0", l.getY0());
				cv.put("x1", l.getX1());
				cv.put("y1", l.getY1());
				db.insertOrThrow("lineas", null, cv);
			}
			db.setTransactionSuccessful();
			return id;
		} finally {
			db.endTransaction();
		}
	}

	public Vector<ElementoPaint> getElementosEjercicio(int id) {
		Vector<ElementoPaint> v = new Vector<ElementoPaint>(0);
		Cursor c = db.query("elementos", new String[] {"tipo", "x", "y"}, "ejercicio=?", new String[] {String.valueOf(id)}, null, null, "rowid");
		while (c.moveToNext()) {
			// Rowid order returns the elements in the order they were saved.
			v.add(new ElementoPaint((char) c.getInt(0), c.getInt(1), c.getInt(2)));
		}
		c.close();
		return v;
	}

	public Vector<Lineas> getLineasEjercicio(int id) {
		Vector<Lineas> v = new Vector<Lineas>(0);
		Cursor c = db.query("lineas", new String[] {"tipo", "x0", "y0", "x1", "y1"}, "ejercicio=?", new String[] {String.valueOf(id)}, null, null, "rowid");
		while (c.moveToNext()) {
			v.add(new Lineas((char) c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4)));
		}
		c.close();
		return v;
	}

	/** Logs every stored row of every training. */
	public void imprimeEntrenamientos() {
		Cursor c = db.query("entrenamiento_ejercicios", new String[] {"entrenamiento", "ejercicio", "tiempo"}, null, null, null, null, "rowid");
		while (c.moveToNext()) {
			Log.d(LOGTAG, "Entrenamiento " + c.getString(0) + ": ejercicio=" + c.getInt(1) + " tiempo=" + c.getInt(2));
		}
		c.close();
	}

	private static class Ayudante extends SQLiteOpenHelper {
		Ayudante(Context context) {
			super(context, NOMBRE_BD, null, VERSION_BD);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not exist yet. No foreign keys link the
			// tables, so the rows of different tables stay consistent only through the code above.
			db.execSQL("CREATE TABLE ejercicios (_id INTEGER PRIMARY KEY AUTOINCREMENT, nombre TEXT NOT NULL, tipo INTEGER NOT NULL)");
			db.execSQL("CREATE TABLE elementos (ejercicio INTEGER NOT NULL, tipo INTEGER NOT NULL, x INTEGER NOT NULL, y INTEGER NOT NULL)");
			db.execSQL("CREATE TABLE lineas (ejercicio INTEGER NOT NULL, tipo INTEGER NOT NULL, x0 INTEGER NOT NULL, y0 INTEGER NOT NULL, x1 INTEGER NOT NULL, y1 INTEGER NOT NULL)");
			db.execSQL("CREATE TABLE entrenamientos (nombre TEXT PRIMARY KEY)");
			db.execSQL("CREATE TABLE entrenamiento_ejercicios (entrenamiento TEXT NOT NULL, ejercicio INTEGER NOT NULL, tiempo INTEGER NOT NULL)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
