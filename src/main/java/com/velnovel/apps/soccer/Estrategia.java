/*
 * Edits five phases of a board of 22 players and a ball, showing one phase at a time. Before any
 * switch of phase, save to file or hand-off to the animation, guardar copies the shown board into
 * its phase, so the array is always current when it is used. The phases are serialized to a
 * private file on every pause and read back on create. When no file exists, the view is filled
 * with new phases after layout, because they are built from the view's size.
 */
package com.velnovel.apps.soccer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Strategy board: five phases of the 22 players and the ball on VistaEstrategia, kept in the
 * app's private storage between visits, and animated in Animacion.
 */
public class Estrategia extends Activity {
	private static final String LOGTAG = "Estrategia";
	private static final String FICHERO = "estrategia";
	private static final int NUMERO_FASES = 5;
	private static final int NUMERO_JUGADORES = 22;

	/** Items Menu.FIRST + 1 to Menu.FIRST + 5 show phases 1 to 5. */
  	private static final int MENU_FASE = Menu.FIRST;
  	private static final int MENU_PARTICIPAN = Menu.FIRST + 6;
  	private static final int MENU_ANIMAR = Menu.FIRST + 7;

	private VistaEstrategia vista;
	/** Phase shown, 0 to 4. */
	private int fase = 0;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estrategia);
        Inicio.tracker.trackPageView("/Estrategia");

        vista = (VistaEstrategia)findViewById(R.id.est_vista);
        EstrategiaDatos[] guardadas = lee();
        if (guardadas != null) {
        	vista.setEstrategias(guardadas);
        } else {
        	// nothing stored yet: every phase starts in the formation, once the board has its size
        	vista.post(new Runnable() {
        		@Override
        		public void run() {
        			EstrategiaDatos[] iniciales = new EstrategiaDatos[NUMERO_FASES];
        			for (int i = 0; i < NUMERO_FASES; i++) {
        				// Posted so that the view has been measured; before layout, getWidth and
        				// getHeight would be 0.
        				iniciales[i] = new EstrategiaDatos(vista.getWidth(), vista.getHeight());
        			}
        			vista.setEstrategias(iniciales);
        		}
        	});
        }
        setTitle(getString(R.string.est_fase, fase + 1));
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// Copies the board into the shown phase first, so the file holds the latest edits.
    	vista.guardar(fase);
    	try (ObjectOutputStream out = new ObjectOutputStream(openFileOutput(FICHERO, MODE_PRIVATE))) {
    		out.writeObject(vista.getEstrategia());
    	} catch (Exception e) {
    		// A failed save is only logged, and the pause goes on.
    		Log.e(LOGTAG, "No se pudo guardar la estrategia: " + e);
    	}
    }

    /** The phases stored on the last visit, or null when there are none. */
    private EstrategiaDatos[] lee() {
    	try (ObjectInputStream in = new ObjectInputStream(openFileInput(FICHERO))) {
    		return (EstrategiaDatos[])in.readObject();
    	} catch (FileNotFoundException e) {
    		// A missing file is the normal case on the first visit.
    		return null;
    	} catch (Exception e) {
    		// Any other failure, such as unreadable content, also falls back to the starting
    		// formation.
    		Log.e(LOGTAG, "No se pudo leer la estrategia: " + e);
    		return null;
    	}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);

    	for (int i = 1; i <= NUMERO_FASES; i++) {
    		// Ids MENU_FASE + 1 to MENU_FASE + 5 stand for phases 1 to 5.
    		menu.add(0, MENU_FASE + i, 0, getString(R.string.est_fase, i));
    	}
    	menu.add(0, MENU_PARTICIPAN, 0, R.string.est_participan);
    	menu.add(0, MENU_ANIMAR, 0, R.string.est_animar);

    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case MENU_PARTICIPAN:
    		participan();
    		break;
    	case MENU_ANIMAR:
    		// The current board goes into the array first, so the animation shows unsaved moves
    		// too.
    		vista.guardar(fase);
    		Intent i = new Intent(this, Animacion.class);
    		i.putExtra("estrategias", vista.getEstrategia());
    		startActivity(i);
    		break;
    	default:
    		// a phase: the board is stored into the one shown before the other is shown
    		vista.guardar(fase);
    		// Any other id also lands here. Example: Menu.FIRST + 3 gives phase 2, shown as "3" in
    		// the title.
    		fase = item.getItemId() - MENU_FASE - 1;
    		vista.mostrar(fase);
    		setTitle(getString(R.string.est_fase, fase + 1));
    	}
    	return true;
    }

    /** Lets the user tick the players that take part; a player left out has x below 0. */
    private void participan() {
    	vista.guardar(fase);
    	boolean[] participa = new boolean[NUMERO_JUGADORES];
    	for (int i = 0; i < NUMERO_JUGADORES; i++) {
    		// guardar has just run, so this reads the board as shown.
    		participa[i] = vista.getEstrategia()[fase].getPosicionX(i) >= 0;
    	}
    	new AlertDialog.Builder(this)
    		.setTitle(R.string.est_participan)
    		.setMultiChoiceItems(R.array.jugadores, participa, new DialogInterface.OnMultiChoiceClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int jugador, boolean p) {
    				// Each tick applies at once; the accept button only closes the dialog.
    				vista.setParticipa(jugador, p);
    			}
    		})
    		.setPositiveButton(R.string.aceptar, null)
    		.show();
    }
}
