/*
 * Opens the training list, the drill editor or the strategy board from three buttons, and owns the
 * analytics tracker that every screen uses.
 */
package com.velnovel.apps.soccer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Main menu, the screen the app starts on.
 */
public class Inicio extends Activity {
	/** Every screen records its page view through this tracker. */
	public static GoogleAnalyticsTracker tracker = new GoogleAnalyticsTracker();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inicio);
        // Like the other activities, this records its path each time the activity is created,
        // including after a rotation.
        tracker.trackPageView("/Inicio");

        Button botonEntrenamientos = (Button)findViewById(R.id.ini_but_entrenamientos);
        botonEntrenamientos.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				startActivity(new Intent(Inicio.this, EntrenamientosList.class));
 			}
 		});

        Button botonEjercicio = (Button)findViewById(R.id.ini_but_ejercicio);
        botonEjercicio.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				startActivity(new Intent(Inicio.this, Ejercicio.class));
 			}
 		});

        Button botonEstrategia = (Button)findViewById(R.id.ini_but_estrategia);
        botonEstrategia.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				startActivity(new Intent(Inicio.this, Estrategia.class));
 			}
 		});
    }
}
