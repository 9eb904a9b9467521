/*
 * Animates 22 players and a ball through five saved formations, moving every item a fixed step on
 * each redraw. setEstrategias copies the formations into the shared estrategia array and turns
 * each consecutive pair into per-frame steps. While play is true, onDraw moves, draws and checks
 * the items, then calls invalidate() to keep the loop going. Phases advance from estado towards
 * estado_siguiente until estado reaches 5; playback then stops and the play icon is drawn. Taps,
 * play() and stop() flip the flag and reset counters, and onSizeChanged sets sprite sizes and,
 * before any formation is set, a mirrored starting layout.
 */
package com.velnovel.apps.soccer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class VistaAnimacion extends View
{	
	private int anchoPantalla;
	private int altoPantalla;
	
	/**
	 * Indices 0 to 10 are team A, 11 to 21 team B and 22 the ball; each pair is the centre of that
	 * sprite in view pixels.
	 */
	private float posXJugador [] = new float [23];
	private float posYJugador [] = new float [23];
	
	/**
	 * Static, so all instances share it, and each constructor replaces it with five fresh
	 * EstrategiaDatos(0,0); index 0 is the start and index k the layout reached when phase k-1
	 * ends.
	 */
	private static EstrategiaDatos[] estrategia;
	
	boolean pulsaAlguno = false;
	
	private int jugadorSize = 20;
	private int balonSize = 20; 
	
	/**
	 * Per-frame step of each item in each phase, as [phase][item]; setEstrategias fills rows 0 to
	 * 3 and row 4 stays 0, so phase 4 moves nothing.
	 */
	private float VelocidadesX [][]; 
	private float VelocidadesY [][];

	/**
	 * estado picks the step row being applied and estado_siguiente the formation it heads for, one
	 * ahead except that 4 is followed by 0.
	 */
	private int estado;
	private int estado_siguiente;
	/**
	 * Frames per phase: it divides the distances in setEstrategias and caps iteraciones in onDraw.
	 */
	private int velocidad;
 
	float diffAnterior;
	
	/**
	 * Frames already spent in the current phase.
	 */
	private int iteraciones;
	
	boolean play;
	
	// Set by setEstrategias; until then onSizeChanged gives the starting layout.
	private boolean hayEstrategia = false;
	
	public VistaAnimacion(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		Log.d(null, "Entra en VistaSoccer");
		
		// With all steps zero, a tap before setEstrategias runs the phases out without moving
		// anything.
		estrategia = new EstrategiaDatos [5];
		VelocidadesX = new float [5][23];
		VelocidadesY = new float [5][23];
        
        for (int i = 0 ; i<5; i++){
        	estrategia[i] = new EstrategiaDatos(0,0);
        	for (int j = 0; j < 23; j++){
        		VelocidadesX[i][j] = 0;
        		VelocidadesY[i][j] = 0;
        	} 
        }
        estado = 0;
        estado_siguiente = 1;
        velocidad = 50;
        iteraciones = 0 ;
        diffAnterior = 1000;
        play = false;
        
		setFocusable(true);
	}
	/**
	 * Steps are only recomputed in setEstrategias, so until its next call a new value changes how
	 * many frames a phase may last, not the step size.
	 */
	public void setVelocidad(int v){
		velocidad = v;
		Log.d("", "velocidad de animacion cambiada");
	}
	public int getVelocidad(){
		return velocidad;
	}
	public int getAnchoPantalla(){
		return anchoPantalla;
	}
	public int getAltoPantalla(){
		return altoPantalla;
	}
    @Override
    public void onDraw(Canvas canvas) {
    	
    	try{
    	super.onDraw(canvas);
    	
    	int i;
    	
    	// Drawables are fetched again on every frame; sprite i of each team is drawn for item i or
    	// i+11.
    	Drawable playera[] = new Drawable[11];
    	Drawable playerb[] = new Drawable[11];
    	
    	playera[0] = this.getResources().getDrawable(R.drawable.playera1); 
		playerb[0] = this.getResources().getDrawable(R.drawable.playerb1); 
    	playera[1] = this.getResources().getDrawable(R.drawable.playera2); 
		playerb[1] = this.getResources().getDrawable(R.drawable.playerb2);
    	playera[2] = this.getResources().getDrawable(R.drawable.playera3); 
		playerb[2] = this.getResources().getDrawable(R.drawable.playerb3);
    	playera[3] = this.getResources().getDrawable(R.drawable.playera4); 
		playerb[3] = this.getResources().getDrawable(R.drawable.playerb4);
    	playera[4] = this.getResources().getDrawable(R.drawable.playera5); 
		playerb[4] = this.getResources().getDrawable(R.drawable.playerb5);
    	playera[5] = this.getResources().getDrawable(R.drawable.playera6); 
		playerb[5] = this.getResources().getDrawable(R.drawable.playerb6);
    	playera[6] = this.getResources().getDrawable(R.drawable.playera7); 
		playerb[6] = this.getResources().getDrawable(R.drawable.playerb7);
    	playera[7] = this.getResources().getDrawable(R.drawable.playera8); 
		playerb[7] = this.getResources().getDrawable(R.drawable.playerb8);
    	playera[8] = this.getResources().getDrawable(R.drawable.playera9); 
		playerb[8] = this.getResources().getDrawable(R.drawable.playerb9);
    	playera[9] = this.getResources().getDrawable(R.drawable.playera10); 
		playerb[9] = this.getResources().getDrawable(R.drawable.playerb10);
    	playera[10] = this.getResources().getDrawable(R.drawable.playera11); 
		playerb[10] = this.getResources().getDrawable(R.drawable.playerb11);
    	
    	float diff= 0;
    	for(i = 0; i < 11; i++)
		{
        	// Moving comes before drawing, so each frame shows positions after that frame's step.
        	if (play){
	        	posXJugador[i] += VelocidadesX[estado][i];
	        	posYJugador[i] += VelocidadesY[estado][i];
	        	
	        	float difX = Math.abs (posXJugador[i] - estrategia[estado_siguiente].getPosicionX(i));
	        	float difY = Math.abs (posYJugador[i] - estrategia[estado_siguiente].getPosicionY(i));
	        	
	        	// diff ends as the largest single-axis distance of any item from its target; an
	        	// item 3 px off in x and 5 in y, with all others closer, gives 5.
	        	diff = Math.max(Math.max(diff, difX), difY);
        	}
        	
        	// Bounds are centred on the position: with jugadorSize 40 an item at (100,200) fills
        	// (80,180)-(120,220).
        	playera[i].setBounds((int)(posXJugador[i]-jugadorSize/2), 	(int)(posYJugador[i]-jugadorSize/2), 
        			(int)(posXJugador[i]+jugadorSize/2), (int)(posYJugador[i]+jugadorSize/2));
        	playera[i].draw(canvas);
		}
    	for(i = 11; i < 22; i++)
		{
        	if (play){
	        	posXJugador[i] += VelocidadesX[estado][i];
	        	posYJugador[i] += VelocidadesY[estado][i];
	        	
	        	float difX = Math.abs (posXJugador[i] - estrategia[estado_siguiente].getPosicionX(i));
	        	float difY = Math.abs (posYJugador[i] - estrategia[estado_siguiente].getPosicionY(i));
	        	
	        	diff = Math.max(Math.max(diff, difX), difY);
        	}
        	
        	playerb[i-11].setBounds((int)(posXJugador[i]-jugadorSize/2), 	(int)(posYJugador[i]-jugadorSize/2), 
        			(int)(posXJugador[i]+jugadorSize/2), (int)(posYJugador[i]+jugadorSize/2));
        	playerb[i-11].draw(canvas);
		}
    	// The ball gets the same step and distance check as the players, after them.
    	if (play){
	    	posXJugador[22] += VelocidadesX[estado][22];
	    	posYJugador[22] += VelocidadesY[estado][22];
	
	    	float difX = Math.abs (posXJugador[22] - estrategia[estado_siguiente].getPosicionX(22));
	    	float difY = Math.abs (posYJugador[22] - estrategia[estado_siguiente].getPosicionY(22));
	    	
	    	diff = Math.max(Math.max(diff, difX), difY);
    	}
    	
    	Drawable balon = this.getResources().getDrawable(R.drawable.ball); 
    	balon.setBounds((int)(posXJugador[22]-balonSize/2), 	(int)(posYJugador[22]-balonSize/2), 
    			(int)(posXJugador[22]+balonSize/2), (int)(posYJugador[22]+balonSize/2));
    	balon.draw(canvas);
    	
    	if (play){
	    	// A phase ends when every item is exactly on target or when a frame finds iteraciones
	    	// already equal to velocidad; with velocidad 50 that is the 51st frame unless the
	    	// targets are hit exactly.
	    	if (diff != 0 & iteraciones < velocidad){
	    		diffAnterior = (int)diff;
	    		iteraciones ++;
	    	}
	    	else{
	    		diffAnterior = 1000;
	    		iteraciones = 0;
	    		estado ++;
	    		estado_siguiente ++;
				Log.d("Mateo", "Cambio de estado. estado=" + estado + " estado_siguiente=" + estado_siguiente+ " iteraciones=" + iteraciones);
	    	}
			// Phase 4 heads back towards formation 0, but with a zero step row it is a pause of up
			// to velocidad+1 frames.
			if (estado_siguiente == 5){
				estado_siguiente = 0;
				Log.d ("Main", "estado_siguiente=" + estado_siguiente);
			}
			// estado 5 has no step row; clearing play here keeps the next onDraw from indexing it,
			// while the invalidate below still redraws once to show the play icon.
			if(estado == 5)
				play = false;
	    	invalidate();
    	}
    	else{
    		Drawable iconoPlay = this.getResources().getDrawable(R.drawable.play); 
        	// A square two sprites wide whose bottom edge sits on the vertical centre; on 480x800
        	// with jugadorSize 40 it spans (200,320)-(280,400).
        	iconoPlay.setBounds(anchoPantalla/2-jugadorSize, 	altoPantalla/2-jugadorSize*2, 
        			anchoPantalla/2+jugadorSize, altoPantalla/2);
        	iconoPlay.draw(canvas);
    	}
    	
    	}
    	catch(Exception exc){
    		exc.printStackTrace();
    		// The phase counters go back to the start and playback stops, redrawn once to show
    		// the play icon; positions are left as they were.
    		iteraciones = 0 ;
	        estado = 0;
	        estado_siguiente = 1;
	        if (play){
	        	play = false;
	        	invalidate();
	        }
    	}
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	// Only ACTION_DOWN is handled, so one tap toggles playback however long it is held.
    	switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if (play){
					play = false;	
				}
				else{
					play = true;
					// A finished run restarts from formation 0; a paused run resumes where it
					// stopped.
					if(estado == 5){
						iteraciones = 0 ;
						estado = 0;
						estado_siguiente = 1;
						for(int j = 0; j < 23; j++){
							posXJugador[j] = estrategia[0].getPosicionX(j);
							posYJugador[j] = estrategia[0].getPosicionY(j);
						}
					}
				}
				invalidate();
				break; 
		}
    	return super.onTouchEvent(event);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes follow the width only: a 480 px wide view gets 40 px players and a 30 px ball.
        anchoPantalla = w;
        altoPantalla = h;
        jugadorSize = anchoPantalla/12;
        balonSize = anchoPantalla/16;
        
        // Team A goes in the upper part, scaled to the view; on 480x800 item 0 lands at (240,53),
        // as 800/15 = 53.3 is floored.
        if (!hayEstrategia){
	        posXJugador[0] = (float)Math.floor(anchoPantalla/2.0); 				
	        posYJugador[0] = (float)Math.floor(altoPantalla/15.0);
	    	           
	        posXJugador[1] = (float)Math.floor(anchoPantalla/5.0); 				
	        posYJugador[1] = (float)Math.floor(altoPantalla/4.0);		                     	
	        
	    	posXJugador[2] = (float)Math.floor(4.0*anchoPantalla/5); 				
	    	posYJugador[2] = (float)Math.floor(altoPantalla/4.0);
	    	
	        posXJugador[3] = (float)Math.floor(5.0*anchoPantalla/8); 				
	        posYJugador[3] = (float)Math.floor(altoPantalla/5.0);

	        posXJugador[4] = (float)Math.floor(3.0*anchoPantalla/8); 				
	        posYJugador[4] = (float)Math.floor(altoPantalla/5.0);
	
	        posXJugador[5] = (float)Math.floor(3.0*anchoPantalla/8); 				
	        posYJugador[5] = (float)Math.floor(altoPantalla/3.0);	
	        
	        posXJugador[6] = (float)Math.floor(2.0*anchoPantalla/3); 				
	        posYJugador[6] = (float)Math.floor(7.0*altoPantalla/16);	
	        
	        posXJugador[7] = (float)Math.floor(anchoPantalla/5.0); 				
	        posYJugador[7] = (float)Math.floor(3.0*altoPantalla/8);	
	
	        posXJugador[8] = (float)Math.floor(anchoPantalla/3.0); 				
	        posYJugador[8] = (float)Math.floor(7.0*altoPantalla/16);
	
	        posXJugador[9] = (float)Math.floor(5.0*anchoPantalla/8); 				
	        posYJugador[9] = (float)Math.floor(altoPantalla/3.0);
	
	        posXJugador[10] = (float)Math.floor(4.0*anchoPantalla/5); 				
	        posYJugador[10] = (float)Math.floor(3.0*altoPantalla/8);		 
	        
	        // el equipo B se coloca en espejo del equipo A
	        for (int i=0;i<11;i++){
	        	// Mirroring is through the centre point, flipping both axes, so on 480x800 item 11
	        	// lands at (240,747).
	        	posXJugador[i+11] = anchoPantalla - posXJugador[i]; 				
		        posYJugador[i+11] = altoPantalla - posYJugador[i];	
	        }
	        
	    	// anchoPantalla/2 is integer division, so an odd width puts the ball half a pixel left
	    	// of centre.
	    	posXJugador[22] = anchoPantalla/2; 				
	    	posYJugador[22] = altoPantalla/2;		 
        }
        
    }
    /**
     * Expects e to hold at least five formations with items 0 to 22; their values are copied into
     * this view's own objects. Each step is the distance to the next formation over velocidad: an
     * item going from x=100 to x=200 with velocidad 50 moves 2 px per frame.
     */
    public void setEstrategias(EstrategiaDatos[] e){
    	// Playback is paused while the arrays are rewritten and restored afterwards, so a running
    	// animation carries on from formation 0.
    	boolean estabaEnPlay = play;
    	play = false;
    	iteraciones = 0 ;
        estado = 0;
        estado_siguiente = 1;
        diffAnterior = 1000;
        Log.d("", "Entra en setEstrategias");
        hayEstrategia = true;
		for (int j =0; j < 23; j++){
			estrategia[0].setPosicionX(j, e[0].getPosicionX(j));
			estrategia[0].setPosicionY(j, e[0].getPosicionY(j));
			posXJugador[j] = estrategia[0].getPosicionX(j);
			posYJugador[j] = estrategia[0].getPosicionY(j);
		}
	    // Index i+1 is copied before phase i's step is computed because that step reads the new
	    // value.
	    for (int i = 0; i < 4; i++){
	    	for (int j = 0; j < 23; j++){
	    		estrategia[i+1].setPosicionX(j, e[i+1].getPosicionX(j));
	    		estrategia[i+1].setPosicionY(j, e[i+1].getPosicionY(j));
				VelocidadesX[i][j] = (float)(estrategia[i+1].getPosicionX(j) - estrategia[i].getPosicionX(j))/velocidad;
				VelocidadesY[i][j] = (float)(estrategia[i+1].getPosicionY(j) - estrategia[i].getPosicionY(j))/velocidad;
	    	}
	    } 
	    Log.d("", "Velocidades del balon en x: " + VelocidadesX[0][22] + " " + VelocidadesX[1][22] + " " + VelocidadesX[2][22] + " " + VelocidadesX[3][22] + " " + VelocidadesX[4][22]);
	    play = estabaEnPlay;
		invalidate();
    } 
    /**
     * These only set the flag; nothing moves until the view is next redrawn. After a finished run,
     * play() first goes back to phase 0, as a tap does.
     */
    public void play(){
    	// Passing the view's own array copies every value onto itself, so the call only resets the
    	// counters and puts items back at formation 0.
    	if (estado == 5)
    		setEstrategias(estrategia);
    	play = true;
    }
    public void stop(){
    	play = false;
    }
}
