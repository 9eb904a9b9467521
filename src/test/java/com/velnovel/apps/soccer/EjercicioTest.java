/*
 * Walks the drill editor from start to finish under Robolectric with native graphics, so drawing
 * yields real pixels. The test places elements, drags one, draws a solid and a dashed line,
 * rotates, undoes, saves, builds a training with the drill and opens that drill from the saved
 * training. Each next screen is built from the intent the previous one started, so the extras
 * travel as they do in the app. The checks read the final drawing pixel by pixel.
 */
package com.velnovel.apps.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The drill editor, from Inicio to the drill drawn inside a saved training. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EjercicioTest {
	/**
	 * Copies of Ejercicio's item ids; the two sets must change together.
	 */
	private static final int MENU_JUGADOR_A = Menu.FIRST + 1;
	private static final int MENU_CONO = Menu.FIRST + 4;
	private static final int MENU_LINEA = Menu.FIRST + 5;
	private static final int MENU_LINEA_DISCONTINUA = Menu.FIRST + 6;
	private static final int MENU_DESHACER = Menu.FIRST + 7;
	private static final int MENU_GUARDAR = Menu.FIRST + 9;

	private static void traza(View vista, float x0, float y0, float x1, float y1) {
		// A press, one move and a release, 10 ms apart, make one drag from (x0, y0) to (x1, y1).
		vista.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		vista.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		vista.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private static void guardar(Ejercicio ej, String nombre, int tipo) {
		shadowOf(ej).clickMenuItem(MENU_GUARDAR);
		AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialogo.findViewById(R.id.ej_guardar_nombre)).setText(nombre);
		((Spinner) dialogo.findViewById(R.id.ej_guardar_tipo)).setSelection(tipo);
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending main-thread work, so the dialog's click and any toast are done before the
		// caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unEjercicioDibujadoSeGuardaYSeVeEnUnEntrenamiento() {
		Inicio inicio = Robolectric.setupActivity(Inicio.class);
		inicio.findViewById(R.id.ini_but_ejercicio).performClick();
		ActivityController<Ejercicio> control = Robolectric.buildActivity(Ejercicio.class,
				shadowOf(inicio).getNextStartedActivity()).setup();
		Ejercicio ej = control.get();
		View vista = ej.findViewById(R.id.ej_vista);
		int cx = vista.getWidth() / 2, cy = vista.getHeight() / 2;

		// Items FIRST + 1 to FIRST + 4 add player A, player B, the ball and a cone.
		for (int m = MENU_JUGADOR_A; m <= MENU_CONO; m++) shadowOf(ej).clickMenuItem(m);
		// Drags from near the centre to (25, 25). The pixel checks expect player A's icon
		// afterwards at (20, 20), with player B still near the centre.
		traza(vista, cx + 5, cy + 5, 25, 25);
		shadowOf(ej).clickMenuItem(MENU_LINEA);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(ej).getOptionsMenu().findItem(MENU_LINEA).isChecked());
		// A solid line along y = 200 from x 20 to x 200.
		traza(vista, 20, 200, 200, 200);
		shadowOf(ej).clickMenuItem(MENU_LINEA_DISCONTINUA);
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing dashed must untick solid.
		assertTrue(!shadowOf(ej).getOptionsMenu().findItem(MENU_LINEA).isChecked());
		traza(vista, 20, 250, 200, 250);
		// Recreates the activity as a rotation would, so the drawing must survive through
		// onRetainNonConfigurationInstance.
		control.recreate();
		ej = control.get();
		// Undo removes the dashed line, the last thing drawn; the loop at the end checks that y =
		// 250 has no black pixel.
		shadowOf(ej).clickMenuItem(MENU_DESHACER);

		// A name of one space trims to empty, so nothing is stored.
		guardar(ej, " ", 0);
		assertTrue(ShadowToast.showedToast(ej.getString(R.string.ent_nombre_vacio)));
		guardar(ej, "Rondo", 2);

		Entrenamiento ent = Robolectric.setupActivity(Entrenamiento.class);
		// Only one drill is listed, which shows the blank save stored nothing.
		assertEquals(1, ((Spinner) ent.findViewById(R.id.ent_ejercicios)).getCount());
		((EditText) ent.findViewById(R.id.ent_nombre)).setText("Lunes");
		((EditText) ent.findViewById(R.id.ent_tiempo)).setText("10");
		ent.findViewById(R.id.ent_but_anadir).performClick();
		ent.findViewById(R.id.ent_but_guardar).performClick();

		EntrenamientoGuardado guardado = Robolectric.buildActivity(EntrenamientoGuardado.class,
				new Intent().putExtra("nombre", "Lunes")).setup().get();
		ListView lv = guardado.getListView();
		// Type 2 was chosen, so the list shows the regate icon.
		assertEquals(R.drawable.ej_icon_regate,
				shadowOf(((ImageView) lv.getChildAt(0).findViewById(R.id.ej_list_img)).getDrawable()).getCreatedFromResId());
		shadowOf(lv).performItemClick(0);
		EjercicioGuardado dibujado = Robolectric.buildActivity(EjercicioGuardado.class,
				shadowOf(guardado).getNextStartedActivity()).setup().get();
		assertEquals("Rondo", dibujado.getTitle().toString());

		View v = dibujado.findViewById(R.id.ej_guardado_vista);
		Bitmap dibujo = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(dibujo));
		// Used as the icon's side: a view 480 pixels wide gives 40, so player A is sampled at (40,
		// 40).
		int lado = v.getWidth() / 12;
		int jugadorA = dibujo.getPixel(20 + lado / 2, 20 + lado / 2);
		int jugadorB = dibujo.getPixel(cx + lado * 85 / 100, cy + lado / 2);
		assertTrue(Color.red(jugadorA) > 150 && Color.blue(jugadorA) < 100);
		assertTrue(Color.blue(jugadorB) > 150 && Color.red(jugadorB) < 100);
		// The midpoint of the solid line, x 110 between 20 and 200.
		assertEquals(Color.BLACK, dibujo.getPixel(110, 200));
		for (int x = 20; x <= 200; x++) assertNotEquals(Color.BLACK, dibujo.getPixel(x, 250));
	}
}
