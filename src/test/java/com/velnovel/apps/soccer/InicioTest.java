/*
 * Starts the app from the launcher intent in the manifest and saves a PNG of the first screen. It
 * then checks that the trainings button opens EntrenamientosList and that this screen reports a
 * page view, which is read back from the Analytics log tag.
 */
package com.velnovel.apps.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/** Starts the app from its launcher, as the README's start command does, and saves its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InicioTest {

	@Test
	public void arrancaDesdeElLanzadorYAbreLosEntrenamientos() throws Exception {
		Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velnovel.apps.soccer");
		// The launcher activity is resolved from the manifest rather than named, so a change of
		// launcher is followed.
		Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
		Activity inicio = Robolectric.buildActivity(clase, lanzador).setup().get();

		View pantalla = inicio.getWindow().getDecorView();
		Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
		pantalla.draw(new Canvas(imagen));
		// The path is relative to the working directory, and FileOutputStream throws if target
		// does not exist.
		try (FileOutputStream out = new FileOutputStream("target/inicio.png")) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		inicio.findViewById(R.id.ini_but_entrenamientos).performClick();
		Intent i = shadowOf(inicio).getNextStartedActivity();
		assertEquals(EntrenamientosList.class.getName(), i.getComponent().getClassName());
		Robolectric.buildActivity(EntrenamientosList.class, i).setup();
		// Each trackPageView call leaves one log line under the Analytics tag.
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
				.anyMatch(l -> l.msg.equals("trackPageView /EntrenamientosList")));
	}
}
