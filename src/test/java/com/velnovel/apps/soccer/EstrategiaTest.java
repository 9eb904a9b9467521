/*
 * Checks the strategy board by drawing its view and reading the colours of single pixels. Players
 * are moved by sending down, move and up touches. The first test switches phases from the menu and
 * hides and shows a player through the participants dialog. It then checks that each phase keeps
 * its own positions, even after the activity is destroyed and opened again. The second test moves
 * a player between two phases, then starts the animation and counts drawn frames to check how far
 * the player has gone at each speed.
 */
package com.velnovel.apps.soccer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The strategy board and its animation, opened from Inicio. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EstrategiaTest {
	/**
	 * MENU_FASE + n chooses phase n; the tests use phases 1 and 2.
	 */
	private static final int MENU_FASE = Menu.FIRST;
	private static final int MENU_PARTICIPAN = Menu.FIRST + 6;
	private static final int MENU_ANIMAR = Menu.FIRST + 7;
	private static final int MENU_RAPIDA = Menu.FIRST + 3;

	/**
	 * Opens the board through Inicio's button, so the intent is the one the app builds; idling the
	 * looper lets posted work such as layout run before pixels are read.
	 */
	private static ActivityController<Estrategia> abreEstrategia() {
		Inicio inicio = Robolectric.setupActivity(Inicio.class);
		inicio.findViewById(R.id.ini_but_estrategia).performClick();
		ActivityController<Estrategia> control = Robolectric.buildActivity(Estrategia.class,
				shadowOf(inicio).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return control;
	}

	private static void toca(View vista, int accion, float x, float y) {
		vista.dispatchTouchEvent(MotionEvent.obtain(0, 0, accion, x, y, 0));
	}

	/**
	 * Only one move is sent, so the view gets the end point in a single step.
	 */
	private static void arrastra(View vista, float x0, float y0, float x1, float y1) {
		toca(vista, MotionEvent.ACTION_DOWN, x0, y0);
		toca(vista, MotionEvent.ACTION_MOVE, x1, y1);
		toca(vista, MotionEvent.ACTION_UP, x1, y1);
	}

	/** Draws one frame of the view and gives the colour at (x, y). */
	private static int pixel(View vista, float x, float y) {
		// Each call draws a whole frame; the animation test calls this in loops only to let the
		// animation move forward.
		Bitmap dibujo = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
		vista.draw(new Canvas(dibujo));
		return dibujo.getPixel((int) x, (int) y);
	}

	private static boolean rojo(int c) {
		return Color.red(c) > 150 && Color.blue(c) < 100;
	}

	private static boolean azul(int c) {
		return Color.blue(c) > 150 && Color.red(c) < 100;
	}

	@Test
	public void cadaFaseGuardaSusPosicionesYLosParticipantesYSeConservan() {
		ActivityController<Estrategia> control = abreEstrategia();
		Estrategia est = control.get();
		View vista = est.findViewById(R.id.est_vista);
		float w = vista.getWidth(), h = vista.getHeight();
		// The red player starts one fifteenth of the height from the top, and the blue one the
		// same distance from the bottom.
		float xa = (float) Math.floor(w / 2), ya = (float) Math.floor(h / 15), yb = h - ya;
		assertTrue(rojo(pixel(vista, xa, ya)));
		assertTrue(azul(pixel(vista, xa, yb)));

		arrastra(vista, xa, ya, xa, h * .35f);
		shadowOf(est).clickMenuItem(MENU_FASE + 2);
		assertTrue(est.getTitle().toString().endsWith("2"));
		// Phase 2 still has red at its start, so the drag in phase 1 did not change phase 2.
		assertTrue(rojo(pixel(vista, xa, ya)));
		arrastra(vista, xa, yb, xa, h * .65f);
		shadowOf(est).clickMenuItem(MENU_FASE + 1);
		assertTrue(rojo(pixel(vista, xa, h * .35f)) && !rojo(pixel(vista, xa, ya)));
		assertTrue(azul(pixel(vista, xa, yb)) && !azul(pixel(vista, xa, h * .65f)));

		shadowOf(est).clickMenuItem(MENU_PARTICIPAN);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog participan = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The first participant starts ticked; clicking it once hides that red player, and
		// clicking again brings it back.
		assertTrue(participan.getListView().isItemChecked(0));
		ShadowAlertDialog dialogo = shadowOf(participan);
		dialogo.clickOnItem(0);
		assertFalse(rojo(pixel(vista, xa, h * .35f)));
		dialogo.clickOnItem(0);
		assertTrue(rojo(pixel(vista, xa, h * .35f)));

		// The second board is a new activity, so the positions checked below must have been kept
		// outside it.
		control.pause().stop().destroy();
		est = abreEstrategia().get();
		vista = est.findViewById(R.id.est_vista);
		assertTrue(rojo(pixel(vista, xa, h * .35f)));
		shadowOf(est).clickMenuItem(MENU_FASE + 2);
		assertTrue(azul(pixel(vista, xa, h * .65f)) && rojo(pixel(vista, xa, ya)));
	}

	@Test
	public void laAnimacionLlevaAlJugadorDeUnaFaseALaSiguienteYCambiaDeVelocidad() {
		Estrategia est = abreEstrategia().get();
		View tablero = est.findViewById(R.id.est_vista);
		float xa = (float) Math.floor(tablero.getWidth() / 2), ya = (float) Math.floor(tablero.getHeight() / 15);
		float yFin = tablero.getHeight() * .35f, yMitad = (ya + yFin) / 2;
		// The drag is made in phase 2, so the animation runs from ya in phase 1 to yFin in phase
		// 2.
		shadowOf(est).clickMenuItem(MENU_FASE + 2);
		arrastra(tablero, xa, ya, xa, yFin);
		shadowOf(est).clickMenuItem(MENU_ANIMAR);
		ActivityController<Animacion> control = Robolectric.buildActivity(Animacion.class,
				shadowOf(est).getNextStartedActivity()).setup();
		View vista = control.get().findViewById(R.id.anim_vista);

		toca(vista, MotionEvent.ACTION_DOWN, 10, 10);
		// A touch starts the animation, and after 24 frames the player is expected halfway.
		for (int i = 0; i < 24; i++) pixel(vista, 0, 0);
		assertTrue(rojo(pixel(vista, xa, yMitad)) && !rojo(pixel(vista, xa, ya)));
		// A second touch stops it, so 10 more frames leave the player at the midpoint.
		toca(vista, MotionEvent.ACTION_DOWN, 10, 10);
		for (int i = 0; i < 10; i++) pixel(vista, 0, 0);
		assertTrue(rojo(pixel(vista, xa, yMitad)));

		// The fast speed starts again from the first phase, and reaches halfway in 12 frames, half
		// the earlier 24.
		shadowOf(control.get()).clickMenuItem(MENU_RAPIDA);
		assertTrue(rojo(pixel(vista, xa, ya)));
		toca(vista, MotionEvent.ACTION_DOWN, 10, 10);
		for (int i = 0; i < 12; i++) pixel(vista, 0, 0);
		assertTrue(rojo(pixel(vista, xa, yMitad)));
		// After pause, further frames must not move the player.
		control.pause();
		for (int i = 0; i < 10; i++) pixel(vista, 0, 0);
		assertTrue(rojo(pixel(vista, xa, yMitad)));
	}
}
