/*
 * Builds a training as three parallel lists (drill ids, minutes and the text shown). The add
 * button appends to all three, and a tap on the list removes from all three, always at the same
 * index. At start the database is opened once to fill the chooser with every stored drill and, for
 * an existing training, to load its drills; it is then closed and opened again only to save.
 * Saving passes the old name, so a renamed training replaces its former entry, and then closes the
 * screen.
 */
package com.velnovel.apps.soccer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Creates a training, or modifies the one named by the "nombre" extra: a name and the stored
 * drills picked in order, each with its minutes.
 */
public class Entrenamiento extends Activity {
	private BaseDatos myDB;
	/** Ids of the stored drills, in the chooser's order. */
	private Vector<Integer> ejerciciosId;
	/** Parallel: index j in each is the same picked drill, in the training's order. */
	private Vector<Integer> elegidosId = new Vector<Integer>(0);
	private Vector<Integer> elegidosTiempo = new Vector<Integer>(0);
	/**
	 * This is the list adapter's backing list, so it is changed in place and never replaced.
	 */
	private ArrayList<String> elegidosTexto = new ArrayList<String>(0);
	private ArrayAdapter<String> adapterElegidos;
	/** Name of the training being modified, or null for a new one. */
	private String nombreAnterior;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrenamiento);
        Inicio.tracker.trackPageView("/Entrenamiento");

        final EditText etNombre = (EditText)findViewById(R.id.ent_nombre);
        final EditText etTiempo = (EditText)findViewById(R.id.ent_tiempo);
        final Spinner spEjercicios = (Spinner)findViewById(R.id.ent_ejercicios);
        ListView lvElegidos = (ListView)findViewById(R.id.ent_lista);
        nombreAnterior = getIntent().getStringExtra("nombre");

    	myDB = new BaseDatos(this);
    	myDB.open();
    	// Index j here matches position j of the chooser, because nombres is filled in the same
    	// order.
    	ejerciciosId = myDB.getEjerciciosId();
    	ArrayList<String> nombres = new ArrayList<String>(0);
    	for (int j = 0; j < ejerciciosId.size(); j++) {
    		nombres.add(myDB.getNombreEjercicio(ejerciciosId.get(j)));
    	}
    	if (nombreAnterior != null) {
    		etNombre.setText(nombreAnterior);
    		// Ids and minutes both come back in rowid order, so index j of each belongs to the
    		// same drill.
    		elegidosId = myDB.getEjIdEntrenamiento(nombreAnterior);
    		elegidosTiempo = myDB.getTiemposEntrenamiento(nombreAnterior);
    		for (int j = 0; j < elegidosId.size(); j++) {
    			elegidosTexto.add(texto(myDB.getNombreEjercicio(elegidosId.get(j)), elegidosTiempo.get(j)));
    		}
    	}
    	myDB.close();

    	ArrayAdapter<String> adapterEjercicios = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, nombres);
    	adapterEjercicios.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	spEjercicios.setAdapter(adapterEjercicios);
    	adapterElegidos = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, elegidosTexto);
    	lvElegidos.setAdapter(adapterElegidos);

    	// tapping a picked drill takes it out of the training
    	lvElegidos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			@Override
 			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
 				elegidosId.remove(position);
 				elegidosTiempo.remove(position);
 				elegidosTexto.remove(position);
 				adapterElegidos.notifyDataSetChanged();
 			}
 		});

        ((Button)findViewById(R.id.ent_but_anadir)).setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				int pos = spEjercicios.getSelectedItemPosition();
 				// There is no selection only when no drill is stored.
 				if (pos == AdapterView.INVALID_POSITION) {
 					Toast.makeText(getBaseContext(), R.string.ent_sin_ejercicios, Toast.LENGTH_LONG).show();
 					return;
 				}
 				int tiempo;
 				try {
 					// Negative and zero minutes are accepted; "12 " is trimmed to 12, while "1.5"
 					// or an empty field shows the error.
 					tiempo = Integer.parseInt(etTiempo.getText().toString().trim());
 				} catch (NumberFormatException e) {
 					Toast.makeText(getBaseContext(), R.string.ent_tiempo_invalido, Toast.LENGTH_LONG).show();
 					return;
 				}
 				elegidosId.add(ejerciciosId.get(pos));
 				elegidosTiempo.add(tiempo);
 				// Example: "Rondo" with 10 shows "Rondo - 10 min".
 				elegidosTexto.add(texto((String)spEjercicios.getSelectedItem(), tiempo));
 				adapterElegidos.notifyDataSetChanged();
 			}
 		});

        ((Button)findViewById(R.id.ent_but_guardar)).setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				String nombre = etNombre.getText().toString().trim();
 				if (nombre.length() == 0) {
 					Toast.makeText(getBaseContext(), R.string.ent_nombre_vacio, Toast.LENGTH_LONG).show();
 					return;
 				}
 				// myDB was closed after loading in onCreate, so it is opened again here.
 				myDB.open();
 				myDB.guardarEntrenamiento(nombreAnterior, nombre, elegidosId, elegidosTiempo);
 				myDB.close();
 				// Returns to the screen that opened this one.
 				Entrenamiento.this.finish();
 			}
 		});
    }

    private static String texto(String nombre, int tiempo) {
    	return nombre + " - " + tiempo + " min";
    }
}
