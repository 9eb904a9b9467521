/*
 * Drives the drill editor: menu items add elements, toggle the two line modes, undo, clear and
 * save, all acting on VistaEjercicio. After each item the options menu is invalidated, so
 * onPrepareOptionsMenu reticks the line modes from the view's state. On a rotation, the elements,
 * lines and undo history pass to the new instance as one array, in a fixed order that onCreate
 * reads back. Saving asks for a name and a type in a dialog and writes the drill through
 * BaseDatos.
 */
package com.velnovel.apps.soccer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Vector;

/**
 * Drill editor: places players, ball and cones on VistaEjercicio, draws solid and dashed lines
 * and saves the drill with a name and a type.
 */
public class Ejercicio extends Activity {
	private VistaEjercicio vista;

  	/**
  	 * EjercicioTest repeats these ids, so changing them breaks the test.
  	 */
  	private static final int MENU_JUGADOR_A = Menu.FIRST + 1;
  	private static final int MENU_JUGADOR_B = Menu.FIRST + 2;
  	private static final int MENU_BALON = Menu.FIRST + 3;
  	private static final int MENU_CONO = Menu.FIRST + 4;
  	private static final int MENU_LINEA = Menu.FIRST + 5;
  	private static final int MENU_LINEA_DISCONTINUA = Menu.FIRST + 6;
  	private static final int MENU_DESHACER = Menu.FIRST + 7;
  	private static final int MENU_BORRAR_TODO = Menu.FIRST + 8;
  	private static final int MENU_GUARDAR = Menu.FIRST + 9;

    /** Called when the activity is first created. */
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ejercicio);
        Inicio.tracker.trackPageView("/Ejercicio");

        vista = (VistaEjercicio)findViewById(R.id.ej_vista);
        // after a rotation the new instance takes over the drawing and its history
        Object[] dibujo = (Object[])getLastNonConfigurationInstance();
        // Null on a first start. Index 0 holds the elements, 1 the lines and 2 the history, as
        // onRetainNonConfigurationInstance builds them.
        if (dibujo != null) {
        	vista.setElementosPaint((Vector<ElementoPaint>)dibujo[0]);
        	vista.setLineas((Vector<Lineas>)dibujo[1]);
        	vista.setHistorial((Vector<Integer>)dibujo[2]);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
    	// The view's own vectors are handed over; this order must match the reads in onCreate.
    	return new Object[] {vista.getElementosPaint(), vista.getLineas(), vista.getHistorial()};
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);

    	menu.add(0, MENU_JUGADOR_A, 0, R.string.ej_jugador_a).setIcon(R.drawable.playera);
    	menu.add(0, MENU_JUGADOR_B, 0, R.string.ej_jugador_b).setIcon(R.drawable.playerb);
    	menu.add(0, MENU_BALON, 0, R.string.ej_balon).setIcon(R.drawable.ball);
    	menu.add(0, MENU_CONO, 0, R.string.ej_cono).setIcon(R.drawable.cone);
    	// Checkable so that onPrepareOptionsMenu can show the mode as ticked.
    	menu.add(0, MENU_LINEA, 0, R.string.ej_linea).setIcon(R.drawable.ej_linea).setCheckable(true);
    	menu.add(0, MENU_LINEA_DISCONTINUA, 0, R.string.ej_linea_discontinua).setIcon(R.drawable.ej_linea_discontinua).setCheckable(true);
    	menu.add(0, MENU_DESHACER, 0, R.string.ej_deshacer).setIcon(R.drawable.ej_deshacer);
    	menu.add(0, MENU_BORRAR_TODO, 0, R.string.ej_borrar_todo).setIcon(R.drawable.trash);
    	menu.add(0, MENU_GUARDAR, 0, R.string.guardar).setIcon(R.drawable.ej_guardar);

    	return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// the line items show ticked while their drawing mode is on
    	menu.findItem(MENU_LINEA).setChecked(vista.getBoton(0));
    	menu.findItem(MENU_LINEA_DISCONTINUA).setChecked(vista.getBoton(1));
    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case MENU_JUGADOR_A:
    		// The char values follow ElementoPaint's types: 0 player A, 1 player B, 2 ball, 3
    		// cone.
    		nuevoElemento((char) 0);
    		break;
    	case MENU_JUGADOR_B:
    		nuevoElemento((char) 1);
    		break;
    	case MENU_BALON:
    		nuevoElemento((char) 2);
    		break;
    	case MENU_CONO:
    		nuevoElemento((char) 3);
    		break;
    	case MENU_LINEA:
    		// The test expects that turning on one line mode turns the other one off.
    		vista.pulsaBoton(0);
    		break;
    	case MENU_LINEA_DISCONTINUA:
    		vista.pulsaBoton(1);
    		break;
    	case MENU_DESHACER:
    		vista.undo();
    		break;
    	case MENU_BORRAR_TODO:
    		vista.borrarTodo();
    		break;
    	case MENU_GUARDAR:
    		guardar();
    		break;
    	}
    	// Forces the menu to be prepared again, so the ticks follow the view after every item,
    	// including undo and clear.
    	invalidateOptionsMenu();
    	return true;
    }

    /** Adds an element and ends line drawing, so that the new element can be dragged. */
    private void nuevoElemento(char tipo) {
    	vista.nuevoElementoPaint(tipo);
    	vista.depulsaBotones();
    }

    /** Asks for the drill's name and type, and stores it. */
    private void guardar() {
    	View dialogo = getLayoutInflater().inflate(R.layout.ej_guardar, null);
    	final EditText etNombre = (EditText)dialogo.findViewById(R.id.ej_guardar_nombre);
    	final Spinner spTipo = (Spinner)dialogo.findViewById(R.id.ej_guardar_tipo);
    	// The spinner position is stored as the drill's type, so position 2 is saved as 2, which
    	// BaseDatos lists as regate.
    	ArrayAdapter<CharSequence> tipos = ArrayAdapter.createFromResource(this, R.array.tipos_ejercicio, android.R.layout.simple_spinner_item);
    	tipos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	spTipo.setAdapter(tipos);

    	new AlertDialog.Builder(this)
    		.setTitle(R.string.guardar)
    		.setView(dialogo)
    		.setNegativeButton(R.string.cancelar, null)
    		.setPositiveButton(R.string.guardar, new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				String nombre = etNombre.getText().toString().trim();
    				// Trimming makes a name of only spaces count as empty. The dialog still closes
    				// and the drawing stays, so the user can save again.
    				if (nombre.length() == 0) {
    					Toast.makeText(getBaseContext(), R.string.ent_nombre_vacio, Toast.LENGTH_LONG).show();
    					return;
    				}
    				BaseDatos myDB = new BaseDatos(Ejercicio.this);
    				myDB.open();
    				// Saving again stores another drill, because drill names are not unique.
    				myDB.guardarEjercicio(nombre, spTipo.getSelectedItemPosition(), vista.getElementosPaint(), vista.getLineas());
    				myDB.close();
    				Toast.makeText(getBaseContext(), R.string.ej_guardado, Toast.LENGTH_SHORT).show();
    			}
    		})
    		.show();
    }
}
