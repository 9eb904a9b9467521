/*
 * Loads one stored drill by the "id" extra and hands its elements and lines to VistaEjGuardado,
 * with the drill's name as the title.
 */
package com.velnovel.apps.soccer;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the stored drill named by the "id" extra: its name as the title and its drawing.
 */
public class EjercicioGuardado extends Activity {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ej_guardado);
        Inicio.tracker.trackPageView("/EjercicioGuardado");

        // Without the extra the id is 0, which no row has because ids start at 1, so
        // getNombreEjercicio throws.
        int id = getIntent().getIntExtra("id", 0);
        VistaEjGuardado vista = (VistaEjGuardado)findViewById(R.id.ej_guardado_vista);
        BaseDatos myDB = new BaseDatos(this);
        myDB.open();
        setTitle(myDB.getNombreEjercicio(id));
        vista.setElementosPaint(myDB.getElementosEjercicio(id));
        vista.setLineas(myDB.getLineasEjercicio(id));
        myDB.close();
    }
}
