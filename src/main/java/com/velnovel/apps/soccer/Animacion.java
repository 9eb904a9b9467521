/*
 * Receives the phases built on the strategy board through the intent and hands them to
 * VistaAnimacion, stopping the view whenever the screen leaves the foreground. The menu changes
 * the speed value and then passes the same phases in again, so the view rebuilds its steps with
 * the new speed.
 */
package com.velnovel.apps.soccer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Plays the five phases handed in the "estrategias" extra on VistaAnimacion; a tap plays and
 * pauses, and the menu sets the speed.
 */
public class Animacion extends Activity {
  	/**
  	 * Item ids of the speed menu, matched in onOptionsItemSelected.
  	 */
  	private static final int MENU_LENTA = Menu.FIRST + 1;
  	private static final int MENU_NORMAL = Menu.FIRST + 2;
  	private static final int MENU_RAPIDA = Menu.FIRST + 3;

	private VistaAnimacion vista;
	private EstrategiaDatos[] estrategias;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.animacion);
        Inicio.tracker.trackPageView("/Animacion");

        vista = (VistaAnimacion)findViewById(R.id.anim_vista);
        // The array is the one Estrategia puts under "estrategias"; if the activity is started
        // without that extra, this is null.
        estrategias = (EstrategiaDatos[])getIntent().getSerializableExtra("estrategias");
        vista.setEstrategias(estrategias);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// Nothing in this class restarts the view when the screen comes back.
    	vista.stop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);

    	menu.add(0, MENU_LENTA, 0, R.string.anim_lenta);
    	menu.add(0, MENU_NORMAL, 0, R.string.anim_normal);
    	menu.add(0, MENU_RAPIDA, 0, R.string.anim_rapida);

    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case MENU_LENTA:
    		// Slow passes the largest value: 100 here, 50 for normal and 25 for fast.
    		vista.setVelocidad(100);
    		break;
    	case MENU_NORMAL:
    		vista.setVelocidad(50);
    		break;
    	case MENU_RAPIDA:
    		vista.setVelocidad(25);
    		break;
    	}
    	// the steps between phases are computed from the speed here
    	vista.setEstrategias(estrategias);
    	return true;
    }
}
