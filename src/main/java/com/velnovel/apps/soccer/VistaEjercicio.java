/*
 * Draws an editable exercise board with icons for two teams' players, the ball and cones, plus
 * black straight lines that are either solid with an arrowhead or dashed. A touch either draws a
 * new line, while one of the two line buttons set by pulsaBoton is on, or drags the icon under the
 * finger. Icons live in elementos and lines in lineas, and movimientos records one entry per
 * addition, in order, so undo can remove the newest item from the matching list. Icon sizes come
 * from the view width in onSizeChanged, so they keep their defaults of 20 until the view is first
 * laid out.
 */
package com.velnovel.apps.soccer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

public class VistaEjercicio extends View {
	private static final String VISTA = "VistaSoccer";

	// Tipos de elementos que se pueden pintar
	private static final int TIPO_JUGADOR_1 = 0;
	private static final int TIPO_JUGADOR_2 = 1;
	private static final int TIPO_BALON = 2;
	private static final int TIPO_CONO = 3;

	// Botones de dibujo de líneas
	private static final int BOTON_CONTINUO = 0;
	private static final int BOTON_DISCONTINUO = 1;
	private static final int NUMERO_BOTONES = 2;

	// En el historial, los valores desde aquí son líneas; los menores, elementos
	private static final int DIBUJA_LINEA = 4;

	private Vector<ElementoPaint> elementos = new Vector<ElementoPaint>(0);
	private Vector<Lineas> lineas = new Vector<Lineas>(0);
	/**
	 * History of additions: values below DIBUJA_LINEA are the icon type passed to
	 * nuevoElementoPaint and mean an icon was appended to elementos, while DIBUJA_LINEA plus a
	 * line type (4 or 5) means a line was appended to lineas; its order must match the two lists
	 * for undo to remove the right item.
	 */
	private Vector<Integer> movimientos = new Vector<Integer>(0); 
	/**
	 * Last view size in pixels, used to centre new icons and to clamp dragged ones.
	 */
	private int	anchoPantalla,
				altoPantalla;
	/**
	 * Finger position at ACTION_DOWN and the grabbed icon's position at that moment; each
	 * ACTION_MOVE places the icon at its start plus the finger's offset, so the icon does not jump
	 * to the finger.
	 */
	private float 	xOld,
					yOld,
					xJugadorOld = 0,
					yJugadorOld = 0;
	/**
	 * Index in elementos of the icon being dragged, used only while pulsaAlguno is true, which
	 * ACTION_DOWN resets on every touch.
	 */
	private int	jugadorPulsado = 0;
	boolean 	pulsaAlguno 	= false;
	/**
	 * Icon side lengths in pixels, recomputed from the width in onSizeChanged.
	 */
	private int jugadorSize		= 20,
				conoSize		= 20,
				balonSize		= 20;
	/**
	 * Toggle state of the solid and dashed line buttons; at most one is true because pulsaBoton
	 * clears the other when it turns one on.
	 */
	private boolean[]	botones = new boolean[NUMERO_BOTONES];

	public VistaEjercicio(Context context, AttributeSet attrs) {
		super(context, attrs);
		botones[BOTON_CONTINUO] = false;
		botones[BOTON_DISCONTINUO] = false;
		setFocusable(true);
	}
	
	/**
	 * The getters return the live vectors themselves, so changes made through them show on the
	 * next redraw.
	 */
	public Vector<ElementoPaint> getElementosPaint() {
		return elementos;
	}
	
	public Vector<Lineas> getLineas() {
		return lineas;
	}
	
	public Vector<Integer> getHistorial() {
		return movimientos;
	}
	
	/**
	 * The setters replace the lists wholesale; setHistorial does not redraw, and the history
	 * passed in must hold one entry per item of the two lists, in the order they were added, for
	 * undo to remove the matching item.
	 */
	public void setElementosPaint(Vector<ElementoPaint> eP) {
		elementos = eP;
		invalidate();
	}
	
	public void setLineas(Vector<Lineas> l) {
		lineas = l;
		invalidate();
	}
	
	public void setHistorial(Vector<Integer> h) {
		movimientos = h;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			
			// Lines are painted first and icons after, so icons cover any line crossing them.
			Paint pincel;
			Log.d(VISTA,"Entra en onDraw");
			
			
			// Pintamos las líneas
		    for (int i = 0; i < lineas.size(); i++) {
		    	Log.d(VISTA,"Pinta linea con datos x0=" + String.valueOf(lineas.get(i).getX0())
		    			+ " y0=" + String.valueOf(lineas.get(i).getY0())
		    			+ " x1=" + String.valueOf(lineas.get(i).getX1())
		    			+ " y1=" + String.valueOf(lineas.get(i).getY1()));
		    	pincel = new Paint(); 
	    		// Dash pattern of 10 pixels drawn and 5 skipped, with a phase of 1.
	    		DashPathEffect dashPath = new DashPathEffect(new float[]{10,5}, 1);
	    		pincel.setColor(Color.BLACK);
	    		pincel.setStrokeWidth(3);

	    		// Only solid lines get an arrowhead at their end point; any other type gets the
	    		// dash effect instead.
	    		if (lineas.get(i).getTipo() == BOTON_CONTINUO) {
	    			pincel.setPathEffect(null);
	    			dibujaFlecha(lineas.get(i), canvas, pincel);
	    		} else {
	    			pincel.setPathEffect(dashPath);
	    		}

	    		canvas.drawLine(lineas.get(i).getX0(), lineas.get(i).getY0(), lineas.get(i).getX1(), lineas.get(i).getY1(), pincel);
		    }

			// Pintamos los elementos
		    for (int i = 0; i < elementos.size(); i++) {
		    	ElementoPaint ep = elementos.get(i);
		    	Log.d(VISTA,"Pinta elementos con datos x=" + String.valueOf(ep.getX())
		    			+ " y=" + String.valueOf(ep.getY()));
		    	
				// Each icon is a square drawn with (x, y) as its top-left corner; with a
				// 720-pixel-wide view a player spans (x, y) to (x+60, y+60). Types other than the
				// four constants draw nothing.
				switch(ep.getTipo()) {
					case TIPO_JUGADOR_1:
						Drawable playera	= getResources().getDrawable(R.drawable.playera);
						playera.setBounds(ep.getX(), ep.getY(), ep.getX() + jugadorSize, ep.getY() + jugadorSize);
						playera.draw(canvas);
						break;
					case TIPO_JUGADOR_2:
						Drawable playerb	= getResources().getDrawable(R.drawable.playerb);
						playerb.setBounds(ep.getX(), ep.getY(), ep.getX() + jugadorSize, ep.getY() + jugadorSize);
						playerb.draw(canvas);
						break;
					case TIPO_BALON:
						Drawable ball		= getResources().getDrawable(R.drawable.ball);
						ball.setBounds(ep.getX(), ep.getY(), ep.getX() + balonSize, ep.getY() + balonSize);
						ball.draw(canvas);
						break;
					case TIPO_CONO:
						Drawable cono		= getResources().getDrawable(R.drawable.cone);
						cono.setBounds(ep.getX(), ep.getY(), ep.getX() + conoSize, ep.getY() + conoSize);
						cono.draw(canvas);
						break;
				}
			}
		}catch (Exception e) {
			// On any exception the error is logged and another redraw is requested.
			Log.e("Error," , e.toString());
			invalidate();
		};
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.d(VISTA,"Entra en onSizeChanged");
		// Ajustamos el tamaño de los elementos según el nuevo ancho
		// de la pantalla.
		anchoPantalla       = w;
		altoPantalla        = h;

		// With a width of 720 this gives players 60, cones 72 and the ball 42 pixels; the height
		// is kept only for clamping and for centring new icons.
		jugadorSize         = anchoPantalla / 12;
		conoSize            = anchoPantalla / 10;
		balonSize           = anchoPantalla / 17;
	}

	///////////////////////////////////////////////////////////////
	// Función que responde a los eventos
	///////////////////////////////////////////////////////////////
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					Log.d(null, "Entra en onTouchEvent - ACTION_UP");
					return true;
				case MotionEvent.ACTION_DOWN:
					float	x = event.getX(),
							y = event.getY();
					pulsaAlguno = false;
					// Si esta pulsado alguno de los botones para dibujar
					if (botones[BOTON_CONTINUO] || botones[BOTON_DISCONTINUO]) {
						// Aqui guardaremos la información del tipo de línea
						char tipo = BOTON_CONTINUO;
						// The solid button wins if both are set, though pulsaBoton keeps them
						// exclusive.
						if( botones[BOTON_CONTINUO])
							tipo = BOTON_CONTINUO;
						else
							tipo = BOTON_DISCONTINUO;
						// Aquí añadimos los datos de la línea al vector
						lineas.add(new Lineas(tipo, (int)x, (int)y, (int)x, (int)y));
						// A new line starts with both ends at the touch point and ACTION_MOVE then
						// drags its end; its history entry is 4 for solid and 5 for dashed.
						movimientos.add(DIBUJA_LINEA + tipo);
					} else {
						int i = 0;
						// Comprobamos si hemos pulsado sobre algún jugador o balón
						while ((pulsaAlguno == false) && (i < elementos.size())) {
							// Hit test on a box reaching 1.2 times jugadorSize on each side of the
							// icon's top-left corner, whatever its type; the first match in list
							// order wins, so among overlapping icons the oldest is grabbed.
							if ((x > elementos.get(i).getX() - jugadorSize * 1.2) &&
								(x < elementos.get(i).getX() + jugadorSize * 1.2) &&
								(y > elementos.get(i).getY() - jugadorSize * 1.2) &&
								(y < elementos.get(i).getY() + jugadorSize * 1.2)) {
								jugadorPulsado = i;
								Log.d("Rodrigo", "Pulsado = " + String.valueOf(i));
								pulsaAlguno = true;
								xJugadorOld = elementos.get(i).getX();
								yJugadorOld = elementos.get(i).getY();
								xOld = x;
								yOld = y;
							}
							i++;
						}
					}
					Log.d("Rodrigo", "jugadorPulsado = " + String.valueOf(jugadorPulsado) +
							" pulsaAlguno = " + String.valueOf(pulsaAlguno));
					// Returning true for ACTION_DOWN keeps the gesture's later events coming to
					// this view.
					return true;
				case MotionEvent.ACTION_MOVE:
					Log.d("VistaEjercicio","x= " + event.getX() + "y= " + event.getY());
					
					// The line being drawn is the last one in lineas, added at this gesture's
					// ACTION_DOWN.
					if (botones[BOTON_CONTINUO] || botones[BOTON_DISCONTINUO]) {
						// Actualizamos la posición final de la última línea.
						lineas.get(lineas.size() - 1).setFin((int)event.getX(), (int)event.getY());
					} else {
						if (pulsaAlguno) {
							// Example: an icon at (100, 200) grabbed at (110, 215), with the
							// finger now at (150, 215), moves to (140, 200).
							elementos.get(jugadorPulsado).setX((int)(xJugadorOld + event.getX() - xOld));
							elementos.get(jugadorPulsado).setY((int)(yJugadorOld + event.getY() - yOld));
							// The element is clamped so the whole icon stays inside the view.
							// Cones are drawn at conoSize, the other types within jugadorSize.
							int lado = (elementos.get(jugadorPulsado).getTipo() == TIPO_CONO) ? conoSize : jugadorSize;
							if (elementos.get(jugadorPulsado).getX() < 0)
								elementos.get(jugadorPulsado).setX(0);
							if (elementos.get(jugadorPulsado).getY() < 0)
								elementos.get(jugadorPulsado).setY(0);
							if (elementos.get(jugadorPulsado).getX() + lado > anchoPantalla)
								elementos.get(jugadorPulsado).setX(anchoPantalla - lado);
							if (elementos.get(jugadorPulsado).getY() + lado > altoPantalla)
								elementos.get(jugadorPulsado).setY(altoPantalla - lado);
						}
					}
					invalidate();
					return true;
			}
		}catch (Exception e) {
			Log.e("Error," , e.toString());
			invalidate();
		};
		// Other actions, and any action that threw, fall back to the default View handling.
		return super.onTouchEvent(event);
	}
	
	public void nuevoElementoPaint(char equipo) {
		// New icons appear with their top-left corner at the view's centre; the character is
		// stored as the icon type and its code as the history entry, so undo treats the entry as
		// an icon only if that code is below DIBUJA_LINEA.
		elementos.add(new ElementoPaint(equipo, anchoPantalla / 2, altoPantalla / 2));
		movimientos.add((int)equipo);
		Log.d(VISTA,"Creado nuevo elemento de tipo " + String.valueOf(equipo));
		invalidate();
	}
	
	public void pulsaBoton(int boton) {
		// Turning a button on turns the other off, while turning it off leaves both off.
		if (!botones[boton]) {
			botones[boton] = true;
			if (boton == BOTON_CONTINUO)
				botones[BOTON_DISCONTINUO] = false;
			else
				botones[BOTON_CONTINUO] = false;
		} else {
			botones[boton] = false;
		}
		Log.d(VISTA,"botones[0]=" + String.valueOf(botones[BOTON_CONTINUO])
				+ "  botones[1]=" + String.valueOf(botones[BOTON_DISCONTINUO]));
	}

	public boolean getBoton(int boton) {
		return botones[boton];
	}
	
	/**
	 * Turns both drawing buttons off, so touches go back to dragging icons.
	 */
	public void depulsaBotones() {
		for (int i = 0; i < NUMERO_BOTONES; i++) {
			botones[i] = false;
		}
	}
	
	// Se borra el último elemento de todos, si existe
	public void undo() {
		// The last history entry tells which list received the newest item; an empty history does
		// nothing.
		if (movimientos.size() > 0) {
			if (movimientos.get(movimientos.size()-1) < DIBUJA_LINEA) {
				elementos.remove(elementos.size()-1);
			} else {
				lineas.remove(lineas.size()-1);
			}
			movimientos.remove(movimientos.size()-1);
			Log.d(VISTA,"Elemento eliminado. movimientos.size()="
					+ String.valueOf(movimientos.size()));
			invalidate();
		}
	}
	
	public void borrarTodo() {
		// Fresh vectors are created, so lists obtained earlier through the getters keep their old
		// contents.
		elementos	= new Vector<ElementoPaint>(0);
		lineas		= new Vector<Lineas>(0);
		movimientos	= new Vector<Integer>(0); 
		invalidate();
	}

	// Dibuja las dos aletas de la punta de flecha en el extremo final de la línea
	private void dibujaFlecha(Lineas linea, Canvas canvas, Paint pincel) {
	    int 	x_inicio	= linea.getX0(),
	    		y_inicio	= linea.getY0(),
	    		x_final		= linea.getX1(),
	    		y_final		= linea.getY1(),
	    		j			= 0;
	    double 	xPos, yPos;

		// theta is the line's direction from start to end; each barb points back along it, rotated
		// 20 degrees to one side and then to the other.
		double theta = Math.atan2(y_final - y_inicio, x_final - x_inicio);
        double phi = Math.toRadians(20);
        double rho = theta + phi;
        do {
        	Log.d("dibujaFlecha","theta=" + String.valueOf(theta) + " phi=" + String.valueOf(phi) + " rho=" + String.valueOf(rho));
			
            // Barb length is jugadorSize / 1.5. Example: for a line from (0,0) to (100,0) with
            // jugadorSize 60, theta is 0 and the length 40, so the first barb ends near (62.4,
            // -13.7) and the second near (62.4, 13.7).
            xPos = x_final - ((jugadorSize / 1.5) * Math.cos(rho));
            yPos = y_final - ((jugadorSize / 1.5) * Math.sin(rho));
            
            canvas.drawLine(x_final, y_final, (float)xPos, (float)yPos, pincel);
            rho = theta - phi;
            j++;
        } while (j < 2);
	}

}
