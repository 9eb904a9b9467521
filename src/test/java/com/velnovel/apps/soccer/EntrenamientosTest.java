/*
 * Walks through the trainings screens, from the list to a saved drill, on a fresh database for
 * each test. Each test first writes drills and trainings straight into BaseDatos through the
 * helpers, then opens the screens. It then checks what is shown or what was saved. Screens are
 * opened from the intent the previous screen started, so each step follows the same path as in the
 * app. After a screen saves or deletes, the list is brought back with pause and resume, and the
 * tests expect it to be read again on that resume.
 */
package com.velnovel.apps.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/** The trainings screens, from the list to a saved drill, as a coach goes through them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntrenamientosTest {
	/**
	 * Both ids are Menu.FIRST + 1, but they are clicked on different screens: BORRAR on
	 * EntrenamientosList and MODIFICAR on EntrenamientoGuardado.
	 */
	private static final int MENU_BORRAR = Menu.FIRST + 1;
	private static final int MENU_MODIFICAR = Menu.FIRST + 1;

	/**
	 * Every helper opens this database just before its calls and closes it right after, so no test
	 * leaves it open while a screen uses it.
	 */
	private final BaseDatos db = new BaseDatos(RuntimeEnvironment.getApplication());

	/**
	 * Saves a drill of the given type with one element at (40, 60) and one line from (100, 200) to
	 * (250, 200), and gives back its id; the drawing test checks pixels against these numbers.
	 */
	private int ejercicio(String nombre, int tipo) {
		Vector<ElementoPaint> elementos = new Vector<ElementoPaint>();
		elementos.add(new ElementoPaint((char) 0, 40, 60));
		Vector<Lineas> lineas = new Vector<Lineas>();
		lineas.add(new Lineas((char) 0, 100, 200, 250, 200));
		db.open();
		int id = db.guardarEjercicio(nombre, tipo, elementos, lineas);
		db.close();
		return id;
	}

	/**
	 * Each drill gets 10 + its index as minutes, so with two drills the first gets 10 and the
	 * second 11; the null first argument is passed as it stands.
	 */
	private void entrenamiento(String nombre, Integer... ejercicios) {
		Vector<Integer> tiempos = new Vector<Integer>();
		for (int i = 0; i < ejercicios.length; i++) tiempos.add(10 + i);
		db.open();
		db.guardarEntrenamiento(null, nombre, new Vector<Integer>(Arrays.asList(ejercicios)), tiempos);
		db.close();
	}

	private List<String> guardados() {
		db.open();
		List<String> lista = db.getEntrenamientosList();
		db.close();
		return lista;
	}

	/**
	 * getChildAt counts visible rows, not adapter positions, so this only matches a position while
	 * the list is still scrolled to the top.
	 */
	private static String texto(ListView lv, int fila, int id) {
		return ((TextView) lv.getChildAt(fila).findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity takes the intent off the queue, so every call needs a new start from
	 * desde; setup runs create, start and resume with that intent.
	 */
	private static <T extends Activity> T abre(Class<T> clase, Activity desde) {
		Intent i = shadowOf(desde).getNextStartedActivity();
		assertEquals(clase.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(clase, i).setup().get();
	}

	/** Fills in Entrenamiento: the name, then each drill at the chooser's position with its minutes. */
	private static void rellena(Entrenamiento ent, String nombre, Object... posicionYMinutos) {
		((EditText) ent.findViewById(R.id.ent_nombre)).setText(nombre);
		// The varargs must come in pairs of Integer position and String minutes, or the casts and
		// the i + 1 index throw.
		for (int i = 0; i < posicionYMinutos.length; i += 2) {
			((Spinner) ent.findViewById(R.id.ent_ejercicios)).setSelection((Integer) posicionYMinutos[i]);
			((EditText) ent.findViewById(R.id.ent_tiempo)).setText((String) posicionYMinutos[i + 1]);
			ent.findViewById(R.id.ent_but_anadir).performClick();
		}
		// Save is pressed even with no pairs, which is how a test only renames a training.
		ent.findViewById(R.id.ent_but_guardar).performClick();
	}

	@Test
	public void laListaMuestraLaFilaNuevoYLosGuardadosYAbreUno() {
		int id = ejercicio("Rondo", 0);
		entrenamiento("Martes", id);
		entrenamiento("Lunes", id);
		EntrenamientosList lista = Robolectric.setupActivity(EntrenamientosList.class);
		ListView lv = lista.getListView();

		// One fixed "new" row plus the two saved trainings.
		assertEquals(3, lv.getCount());
		assertEquals(lista.getString(R.string.ent_nuevo_list), texto(lv, 0, R.id.list_general_tv));
		// Lunes comes before Martes though Martes was saved first, so the list is expected in name
		// order.
		assertEquals("Lunes", texto(lv, 1, R.id.list_general_tv));
		assertEquals("Martes", texto(lv, 2, R.id.list_general_tv));
		// Position 2 is Martes because row 0 is the "new" row.
		shadowOf(lv).performItemClick(2);
		assertEquals("Martes", abre(EntrenamientoGuardado.class, lista).getIntent().getStringExtra("nombre"));
	}

	@Test
	public void borrarAvisaSiNoHayNadaYSoloBorraLosMarcadosAlAceptar() {
		ActivityController<EntrenamientosList> control = Robolectric.buildActivity(EntrenamientosList.class).setup();
		EntrenamientosList lista = control.get();
		shadowOf(lista).clickMenuItem(MENU_BORRAR);
		// With nothing saved, Borrar only shows a toast, so no delete screen is started here.
		assertEquals(lista.getString(R.string.ent_lista_vacia), ShadowToast.getTextOfLatestToast());

		int id = ejercicio("Rondo", 0);
		entrenamiento("A", id);
		entrenamiento("B", id);
		entrenamiento("C", id);
		// The list activity was created before these rows existed and shows them only after
		// resuming.
		control.pause().resume();
		assertEquals(4, lista.getListView().getCount());
		shadowOf(Looper.getMainLooper()).idle();

		shadowOf(lista).clickMenuItem(MENU_BORRAR);
		EntrenamientoBorrar borrar = abre(EntrenamientoBorrar.class, lista);
		ListView lv = (ListView) borrar.findViewById(R.id.ej_listview_borrar);
		((CheckBox) lv.getChildAt(1).findViewById(R.id.cb_ejlist_borrar)).setChecked(true);
		// Cancel closes the screen and deletes nothing, even with B ticked.
		borrar.findViewById(R.id.ej_but_borrar_cancelar).performClick();
		assertTrue(borrar.isFinishing());
		assertEquals(Arrays.asList("A", "B", "C"), guardados());

		shadowOf(lista).clickMenuItem(MENU_BORRAR);
		borrar = abre(EntrenamientoBorrar.class, lista);
		lv = (ListView) borrar.findViewById(R.id.ej_listview_borrar);
		((CheckBox) lv.getChildAt(0).findViewById(R.id.cb_ejlist_borrar)).setChecked(true);
		((CheckBox) lv.getChildAt(2).findViewById(R.id.cb_ejlist_borrar)).setChecked(true);
		// Rows 0 and 2 are A and C, so only B may remain.
		borrar.findViewById(R.id.ej_but_borrar_aceptar).performClick();
		assertTrue(borrar.isFinishing());
		control.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// The "new" row plus B.
		assertEquals(2, lista.getListView().getCount());
		assertEquals(Arrays.asList("B"), guardados());
	}

	@Test
	public void unaFilaRecicladaMuestraLaMarcaDeSuEntrenamiento() {
		int id = ejercicio("Rondo", 0);
		// Thirty names, E10 to E39, all two digits long, so their name order is also their number
		// order.
		for (int i = 10; i < 40; i++) entrenamiento("E" + i, id);
		EntrenamientoBorrar borrar = Robolectric.setupActivity(EntrenamientoBorrar.class);
		ListView lv = (ListView) borrar.findViewById(R.id.ej_listview_borrar);
		((CheckBox) lv.getChildAt(0).findViewById(R.id.cb_ejlist_borrar)).setChecked(true);
		// Scrolling by one full height moves the ticked first row off screen, so its view can be
		// reused for a lower row.
		lv.scrollListBy(lv.getHeight());
		shadowOf(Looper.getMainLooper()).idle();
		// No row now on screen may show the tick that belonged to E10.
		for (int i = 0; i < lv.getChildCount(); i++)
			assertTrue(!((CheckBox) lv.getChildAt(i).findViewById(R.id.cb_ejlist_borrar)).isChecked());
		borrar.findViewById(R.id.ej_but_borrar_aceptar).performClick();
		// 30 saved minus E10, so the tick stayed with its training and not with the reused view.
		assertEquals(29, guardados().size());
	}

	@Test
	public void unEntrenamientoNuevoConDosEjerciciosSeGuardaYSeLista() {
		ejercicio("Rondo", 0);
		ejercicio("Tiros", 3);
		ActivityController<EntrenamientosList> control = Robolectric.buildActivity(EntrenamientosList.class).setup();
		// Row 0 is the "new" row, which opens an empty Entrenamiento.
		shadowOf(control.get().getListView()).performItemClick(0);
		Entrenamiento ent = abre(Entrenamiento.class, control.get());

		// Chooser position 1 is Tiros and 0 is Rondo, added in that order with 20 and 15 minutes.
		rellena(ent, "Jueves", 1, "20", 0, "15");
		assertTrue(ent.isFinishing());
		control.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Jueves", texto(control.get().getListView(), 1, R.id.list_general_tv));
		db.open();
		assertEquals(Arrays.asList(20, 15), db.getTiemposEntrenamiento("Jueves"));
		// Drills are kept in the order they were added, not in chooser order.
		assertEquals(Arrays.asList("Tiros", "Rondo"), Arrays.asList(db.getNombreEjercicio(db.getEjIdEntrenamiento("Jueves").get(0)),
				db.getNombreEjercicio(db.getEjIdEntrenamiento("Jueves").get(1))));
		db.close();
	}

	@Test
	public void sinNombreOConMinutosNoEnterosAvisaYNoGuardaNada() {
		ejercicio("Rondo", 0);
		Entrenamiento ent = Robolectric.setupActivity(Entrenamiento.class);
		// A name of only spaces counts as empty, and "diez" is not a whole number of minutes.
		rellena(ent, "  ", 0, "diez");
		assertTrue(ShadowToast.showedToast(ent.getString(R.string.ent_tiempo_invalido)));
		assertTrue(ShadowToast.showedToast(ent.getString(R.string.ent_nombre_vacio)));
		// The drill with invalid minutes is not added to the training's list.
		assertEquals(0, ((ListView) ent.findViewById(R.id.ent_lista)).getCount());
		assertTrue(!ent.isFinishing());
		assertTrue(guardados().isEmpty());
	}

	@Test
	public void unEntrenamientoGuardadoMuestraSusEjerciciosYAbreUnoDibujado() {
		// Rondo gets 10 minutes and Tiros 11; types 2 and 3 are expected to show the regate and
		// tiro icons.
		entrenamiento("Lunes", ejercicio("Rondo", 2), ejercicio("Tiros", 3));
		EntrenamientosList lista = Robolectric.setupActivity(EntrenamientosList.class);
		shadowOf(lista.getListView()).performItemClick(1);
		EntrenamientoGuardado guardado = abre(EntrenamientoGuardado.class, lista);
		ListView lv = guardado.getListView();

		// Only the two drills are shown; this list has no "new" row.
		assertEquals(2, lv.getCount());
		assertEquals("Tiros", texto(lv, 1, R.id.ej_list_nombre));
		// 11 is the helper's 10 + 1 for the second drill.
		assertEquals("11 min", texto(lv, 1, R.id.ej_list_explicacion));
		assertEquals(R.drawable.ej_icon_regate,
				shadowOf(((ImageView) lv.getChildAt(0).findViewById(R.id.ej_list_img)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ej_icon_tiro,
				shadowOf(((ImageView) lv.getChildAt(1).findViewById(R.id.ej_list_img)).getDrawable()).getCreatedFromResId());

		shadowOf(lv).performItemClick(1);
		EjercicioGuardado ej = abre(EjercicioGuardado.class, guardado);
		assertEquals("Tiros", ej.getTitle().toString());
		View vista = ej.findViewById(R.id.ej_guardado_vista);
		Bitmap dibujo = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
		vista.draw(new Canvas(dibujo));
		// (175, 200) is the midpoint of the line from (100, 200) to (250, 200) saved by ejercicio.
		assertEquals(Color.BLACK, dibujo.getPixel(175, 200));
		// The test takes the element's side as a twelfth of the view width, with its corner at
		// (40, 60); for a 480 px wide view it samples (60, 80).
		int lado = vista.getWidth() / 12;
		int centro = dibujo.getPixel(40 + lado / 2, 60 + lado / 2);
		assertTrue(Color.red(centro) > 150 && Color.blue(centro) < 100);
	}

	@Test
	public void modificarCambiaLosEjerciciosYRenombrarNoDejaElNombreViejo() {
		int rondo = ejercicio("Rondo", 0);
		ejercicio("Tiros", 3);
		entrenamiento("Lunes", rondo);
		entrenamiento("Martes", rondo);
		ActivityController<EntrenamientoGuardado> control = Robolectric.buildActivity(EntrenamientoGuardado.class,
				new Intent().putExtra("nombre", "Lunes")).setup();
		shadowOf(control.get()).clickMenuItem(MENU_MODIFICAR);
		Entrenamiento ent = abre(Entrenamiento.class, control.get());
		assertEquals("Lunes", ((EditText) ent.findViewById(R.id.ent_nombre)).getText().toString());

		// Clicking the Rondo row takes it out; otherwise the saved training would have three
		// drills, not two.
		shadowOf((ListView) ent.findViewById(R.id.ent_lista)).performItemClick(0);
		rellena(ent, "Lunes", 1, "30", 0, "5");
		control.pause().resume();
		ListView lv = control.get().getListView();
		assertEquals(2, lv.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Tiros", texto(lv, 0, R.id.ej_list_nombre));
		assertEquals("30 min", texto(lv, 0, R.id.ej_list_explicacion));

		// Opens the editor directly with Lunes's data and saves it as Martes without changing its
		// drills.
		ent = Robolectric.buildActivity(Entrenamiento.class, new Intent().putExtra("nombre", "Lunes")).setup().get();
		rellena(ent, "Martes");
		// Only Martes is left: the old Lunes is gone, and the earlier Martes is replaced.
		assertEquals(Arrays.asList("Martes"), guardados());
		db.open();
		// Martes now has the drill minutes from Lunes, 30 and 5.
		assertEquals(Arrays.asList(30, 5), db.getTiemposEntrenamiento("Martes"));
		db.close();
	}
}
