/*
 * Shows a full-pitch formation board of eleven players per team plus the ball, lets the user drag
 * any of the 23 icons, and keeps positions in five strategy slots. Positions live in posXJugador
 * and posYJugador as icon centres: indices 0 to 10 are the first team, 11 to 21 the second and 22
 * the ball. guardar copies the on-screen positions into a slot and mostrar copies a slot back onto
 * the screen; onSizeChanged and setEstrategias both end by showing slot 0. setParticipa marks a
 * player in or out in every slot and shifts its on-screen x by 5000 so that a negative x means
 * out.
 */
package com.velnovel.apps.soccer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class VistaEstrategia extends View {
	private static final int NUMERO_JUGADORES = 11;
	private static final int NUMERO_ESTRATEGIAS = 5;

	/**
	 * Sized for 23 entries: two teams of 11 plus the ball in the last slot.
	 */
	private int[] posXJugador, posYJugador;
	  
	/**
	 * Finger and icon positions at ACTION_DOWN, used to move the icon by the finger's offset
	 * during ACTION_MOVE.
	 */
	private float xOld, yOld, xJugadorOld = 0, yJugadorOld = 0;
	private int	jugadorPulsado = 0,
				anchoPantalla,
				altoPantalla,
				jugadorSize = 20,
				balonSize = 20;
	boolean pulsaAlguno = false;
	/**
	 * The five strategy slots are created here and updated in place by guardar and setEstrategias;
	 * the shown code never replaces the array.
	 */
	private EstrategiaDatos[] estrategia;
	
	public VistaEstrategia(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d(null,"Entra en VistaEstrategia");
		posXJugador		= new int[NUMERO_JUGADORES * 2 + 1];
		posYJugador		= new int[NUMERO_JUGADORES * 2 + 1];
		xJugadorOld 	= 0;
		yJugadorOld 	= 0;
		jugadorPulsado 	= 0;
		pulsaAlguno 	= false;
		jugadorSize 	= 20;
		balonSize 		= 20;
		estrategia		= new EstrategiaDatos[NUMERO_ESTRATEGIAS];
		
		// Inicializamos todas las estrategias
		for (int i = 0; i < NUMERO_ESTRATEGIAS; i++) {
			estrategia[i] = new EstrategiaDatos(0,0);
		}
		setFocusable(true);
	}
	
	public EstrategiaDatos[] getEstrategia() {
		return estrategia;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    try {
	    	// Pintamos los jugadores y el balón
	    	Drawable[] playera = new Drawable[NUMERO_JUGADORES];
	    	Drawable[] playerb = new Drawable[NUMERO_JUGADORES];
	    	
	    	// Icons are loaded on every draw, one drawable per shirt number for each team.
	    	playera[0]	= getResources().getDrawable(R.drawable.playera1);
	    	playerb[0]	= getResources().getDrawable(R.drawable.playerb1);
	    	playera[1]	= getResources().getDrawable(R.drawable.playera2);
	    	playerb[1]	= getResources().getDrawable(R.drawable.playerb2);
	    	playera[2]	= getResources().getDrawable(R.drawable.playera3);
	    	playerb[2]	= getResources().getDrawable(R.drawable.playerb3);
	    	playera[3]	= getResources().getDrawable(R.drawable.playera4);
	    	playerb[3]	= getResources().getDrawable(R.drawable.playerb4);
	    	playera[4]	= getResources().getDrawable(R.drawable.playera5);
	    	playerb[4]	= getResources().getDrawable(R.drawable.playerb5);
	    	playera[5]	= getResources().getDrawable(R.drawable.playera6);
	    	playerb[5]	= getResources().getDrawable(R.drawable.playerb6);
	    	playera[6]	= getResources().getDrawable(R.drawable.playera7);
	    	playerb[6]	= getResources().getDrawable(R.drawable.playerb7);
	    	playera[7]	= getResources().getDrawable(R.drawable.playera8);
	    	playerb[7]	= getResources().getDrawable(R.drawable.playerb8);
	    	playera[8]	= getResources().getDrawable(R.drawable.playera9);
	    	playerb[8]	= getResources().getDrawable(R.drawable.playerb9);
	    	playera[9]	= getResources().getDrawable(R.drawable.playera10);
	    	playerb[9]	= getResources().getDrawable(R.drawable.playerb10);
	    	playera[10] = getResources().getDrawable(R.drawable.playera11);
	    	playerb[10] = getResources().getDrawable(R.drawable.playerb11);
	    	
	    	for (int i = 0; i < NUMERO_JUGADORES; i++) {
	    		// Icons are centred on the stored position as a square of side jugadorSize; with a
	    		// 720-pixel width, a player at (360, 80) spans (330, 50) to (390, 110).
	    		playera[i].setBounds(posXJugador[i] - jugadorSize / 2, posYJugador[i] - jugadorSize / 2, posXJugador[i] + jugadorSize / 2, posYJugador[i] + jugadorSize / 2);
	    		playera[i].draw(canvas);
	    	}
	    	// Second-team icons use indices 11 to 21, so drawable i - 11 pairs with position i.
	    	for (int i = NUMERO_JUGADORES; i < NUMERO_JUGADORES * 2; i++) {
	    		playerb[i - NUMERO_JUGADORES].setBounds(posXJugador[i] - jugadorSize / 2, posYJugador[i] - jugadorSize / 2, posXJugador[i] + jugadorSize / 2, posYJugador[i] + jugadorSize / 2);
	    		playerb[i - NUMERO_JUGADORES].draw(canvas);
	    	}
	    	Drawable ball	= getResources().getDrawable(R.drawable.ball);
	    	ball.setBounds(posXJugador[NUMERO_JUGADORES * 2] - balonSize / 2, posYJugador[NUMERO_JUGADORES * 2] - balonSize / 2, posXJugador[NUMERO_JUGADORES * 2] + balonSize / 2, posYJugador[NUMERO_JUGADORES * 2] + balonSize / 2);
	    	ball.draw(canvas);
	    } catch (Exception e) {
	    	// On failure the error is logged and another redraw is requested.
	    	Log.e("Error", "VistaAnimacion-onDraw:" + e.toString());
	    	invalidate();
	    }
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w,h,oldw,oldh);
		// Recolocamos los jugadores proporcionalmente según el nuevo tamaño
		// de la pantalla.
		anchoPantalla     = w;
		altoPantalla      = h;

		// With a 720 by 1200 view, players are 60 pixels, the ball is 45, and player 1 sits at
		// (144, 300).
		jugadorSize       = anchoPantalla / 12;
		balonSize         = anchoPantalla / 16;
		posXJugador[0]    = (int)Math.floor(anchoPantalla / 2.);
		posYJugador[0]    = (int)Math.floor(altoPantalla / 15.);
		posXJugador[1]    = (int)Math.floor(anchoPantalla / 5.);
		posYJugador[1]    = (int)Math.floor(altoPantalla / 4.);
		posXJugador[2]    = (int)Math.floor(anchoPantalla * 4. / 5.);
		posYJugador[2]    = (int)Math.floor(altoPantalla / 4.);
		posXJugador[3]    = (int)Math.floor(anchoPantalla * 5. / 8.);
		posYJugador[3]    = (int)Math.floor(altoPantalla / 5.);
		posXJugador[4]    = (int)Math.floor(anchoPantalla * 3. / 8.);
		posYJugador[4]    = (int)Math.floor(altoPantalla / 5.);
		posXJugador[5]    = (int)Math.floor(anchoPantalla * 3. / 8.);
		posYJugador[5]    = (int)Math.floor(altoPantalla / 3.);
		posXJugador[6]    = (int)Math.floor(anchoPantalla * 2. / 3.);
		posYJugador[6]    = (int)Math.floor(altoPantalla * 7. / 16.);
		posXJugador[7]    = (int)Math.floor(anchoPantalla / 5.);
		posYJugador[7]    = (int)Math.floor(altoPantalla * 3. / 8.);
		posXJugador[8]    = (int)Math.floor(anchoPantalla / 3.);
		posYJugador[8]    = (int)Math.floor(altoPantalla * 7. / 16.);
		posXJugador[9]    = (int)Math.floor(anchoPantalla * 5. / 8.);
		posYJugador[9]    = (int)Math.floor(altoPantalla / 3.);
		posXJugador[10]   = (int)Math.floor(anchoPantalla * 4. / 5.);
		posYJugador[10]   = (int)Math.floor(altoPantalla * 3. / 8.);
		
		// The second team is the first one reflected through the centre: on a 720 by 1200 view,
		// player 1 at (144, 300) gives player 12 at (576, 900).
		for (int i = 0; i < NUMERO_JUGADORES; i++) {
			posXJugador[i + NUMERO_JUGADORES] = anchoPantalla - posXJugador[i];
			posYJugador[i + NUMERO_JUGADORES] = altoPantalla - posYJugador[i];
		}
		posXJugador[NUMERO_JUGADORES * 2] = anchoPantalla / 2;
		posYJugador[NUMERO_JUGADORES * 2] = altoPantalla / 2;
		
		// Slot 0's stored positions then replace those computed above for all 23 icons, unless
		// reading the slot throws.
		mostrar(0);
	}
  
  	///////////////////////////////////////////////////////////////
  	// Función que responde a los eventos
  	///////////////////////////////////////////////////////////////  
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					return true;
				case MotionEvent.ACTION_DOWN:
					float x = event.getX(),
	  			  		  y = event.getY();
					// Hit test on a box reaching 1.2 times jugadorSize from each centre, for the
					// ball too; the loop stops at the first match, trying the first team, then the
					// second, then the ball.
					pulsaAlguno = false;
					// Comprobamos si hemos pulsado sobre algún jugador o balón
					for (int i = 0; (pulsaAlguno == false) && (i < 23); i++) {
						if ((x > posXJugador[i] - jugadorSize * 1.2) &&
								(x < posXJugador[i] + jugadorSize * 1.2) &&
								(y > posYJugador[i] - jugadorSize * 1.2) &&
								(y < posYJugador[i] + jugadorSize * 1.2)) {
							jugadorPulsado = i;
							pulsaAlguno = true;
			    			xJugadorOld = posXJugador[i];
			    			yJugadorOld = posYJugador[i];
			    			xOld = x;
			    			yOld = y;
			    		}
	    			}
					// Returning true keeps the gesture's later events coming to this view.
					return true;
				case MotionEvent.ACTION_MOVE:
				    if (pulsaAlguno) {
				    	// Example: an icon at (300, 400) grabbed at (310, 405), with the finger
				    	// now at (350, 405), moves to (340, 400).
				    	posXJugador[jugadorPulsado] = (int)(xJugadorOld + event.getX() - xOld);
				    	posYJugador[jugadorPulsado] = (int)(yJugadorOld + event.getY() - yOld);
				    	// Clamping keeps the whole icon inside the view by holding its centre at
				    	// least jugadorSize / 2 from each edge, the ball included.
				    	if (posXJugador[jugadorPulsado] < jugadorSize / 2) posXJugador[jugadorPulsado] = jugadorSize / 2;
				    	if (posYJugador[jugadorPulsado] < jugadorSize / 2) posYJugador[jugadorPulsado] = jugadorSize / 2;
				    	if (posXJugador[jugadorPulsado] + jugadorSize / 2 > anchoPantalla) posXJugador[jugadorPulsado] = anchoPantalla - jugadorSize / 2;
				    	if (posYJugador[jugadorPulsado] + jugadorSize / 2 > altoPantalla) posYJugador[jugadorPulsado] = altoPantalla - jugadorSize / 2;
				    }
			  		invalidate();
			  		return true;
				}
	    } catch (Exception e) {
	    	Log.e("Error","VistaAnimacion-onDraw:" + e.toString());
	    	invalidate();
	    };
	    // Other actions, and any action that threw, fall back to the default View handling.
	    return super.onTouchEvent(event);
	}

	public boolean mostrar(int posicion) {
		try {
			// Copies all 23 positions from the slot and asks for a redraw; false is returned if
			// anything throws, such as a slot index outside 0 to 4.
			for (int i = 0; i < 23; i++) {
				posXJugador[i]	= estrategia[posicion].getPosicionX(i);
				posYJugador[i]	= estrategia[posicion].getPosicionY(i);
				invalidate();
			}
		} catch (Exception e) {
			Log.e("VistaEstrategia","Error al mostrar la pantalla.\n" + e);
			return false;
		}
		return true;
	}
	
	public boolean guardar(int posicion) {
		try {
			// Saves the on-screen positions as they stand, including any 5000-pixel shift made by
			// setParticipa.
			for (int i = 0; i < 23; i++) {
				estrategia[posicion].setPosicionX(i, posXJugador[i]);
				estrategia[posicion].setPosicionY(i, posYJugador[i]);
			}
	  	} catch (Exception e) {
	  		Log.e("VistaSoccer","Error al mostrar la pantalla.\n" + e);
	  		return false;
	  	}
	  	return true;
	}

	public void setParticipa(int jugador, boolean p) {
		// The participation flag is set in every slot, not only the one on screen.
		for (int i = 0; i < NUMERO_ESTRATEGIAS; i++) {
			estrategia[i].setParticipa(jugador,p);
		}
		// The on-screen x is shifted only when its sign disagrees with p, so repeated calls do not
		// shift twice; for example x 300 with p false becomes -4700, and p true then restores 300.
		if (p == true && posXJugador[jugador] < 0) {
			posXJugador[jugador] = posXJugador[jugador] + 5000;
		}
		if ((p == false) &&	(posXJugador[jugador] >= 0)) {
			posXJugador[jugador] = posXJugador[jugador] - 5000;
		}
	}

	public void setEstrategias(EstrategiaDatos[] estrategias) {
		// Values are copied into this view's own slot objects rather than keeping the passed
		// array, which needs at least five entries, each answering for positions 0 to 22.
		for (int i = 0; i < NUMERO_ESTRATEGIAS; i++) {
			for (int j = 0; j < 23; j++) {
				estrategia[i].setPosicionX(j,estrategias[i].getPosicionX(j));
				estrategia[i].setPosicionY(j,estrategias[i].getPosicionY(j));
			}
		}
		// Slot 0 is then put on screen.
		mostrar(0);
	}
}
