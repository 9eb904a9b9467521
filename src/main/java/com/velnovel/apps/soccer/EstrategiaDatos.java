package com.velnovel.apps.soccer;

import java.io.Serializable;

/**
 * Positions of 23 markers: 0 to 10 the first team, 11 to 21 the second, 22 the centre. The
 * serialVersionUID must stay unchanged to read objects stored earlier.
 */
public class EstrategiaDatos implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private int[] posXJugador;
	private int[] posYJugador;

	public EstrategiaDatos(int anchoPantalla, int altoPantalla) {
		posXJugador = new int[23];
		posYJugador = new int[23];
		
		posXJugador[0]=(int)Math.floor(anchoPantalla/2.0);
		posYJugador[0]=(int)Math.floor(altoPantalla/15.0);
		
		posXJugador[1]=(int)Math.floor(anchoPantalla/5.0);
		posYJugador[1]=(int)Math.floor(altoPantalla/4.0);
		
		posXJugador[2]=(int)Math.floor(anchoPantalla*4.0/5.0);
		posYJugador[2]=(int)Math.floor(altoPantalla/4.0);
		
		posXJugador[3]=(int)Math.floor(anchoPantalla*5.0/8.0);
		posYJugador[3]=(int)Math.floor(altoPantalla/5.0);
		
		posXJugador[4]=(int)Math.floor(anchoPantalla*3.0/8.0);
		posYJugador[4]=(int)Math.floor(altoPantalla/5.0);

		posXJugador[5]=(int)Math.floor(anchoPantalla*3.0/8.0);
		posYJugador[5]=(int)Math.floor(altoPantalla/3.0);
		
		posXJugador[6]=(int)Math.floor(anchoPantalla*2.0/3.0);
		posYJugador[6]=(int)Math.floor(altoPantalla*7.0/16.0);
		
		posXJugador[7]=(int)Math.floor(anchoPantalla/5.0);
		posYJugador[7]=(int)Math.floor(altoPantalla*3.0/8.0);
		
		posXJugador[8]=(int)Math.floor(anchoPantalla/3.0);
		posYJugador[8]=(int)Math.floor(altoPantalla*7.0/16.0);
		
		posXJugador[9]=(int)Math.floor(anchoPantalla*5.0/8.0);
		posYJugador[9]=(int)Math.floor(altoPantalla/3.0);
		
		posXJugador[10]=(int)Math.floor(anchoPantalla*4.0/5.0);
		posYJugador[10]=(int)Math.floor(altoPantalla*3.0/8.0);
		
		// the second team mirrors the first one on the other half
		for(int i=0; i<11; i++) {
			posXJugador[i+11] = anchoPantalla - posXJugador[i];
			posYJugador[i+11] = altoPantalla - posYJugador[i];
		}
		
		posXJugador[22]=anchoPantalla/2;
		posYJugador[22]=altoPantalla/2;
		
					
	}
	
	/**
	 * Devuelve la posición X del jugador
	 */
	public int getPosicionX(int jugador) {
		return posXJugador[jugador];
	}
	
	/**
	 * Devuelve la posición Y del jugador
	 */
	public int getPosicionY(int jugador) {
		return posYJugador[jugador];
	}
	
	/**
	 * Establece la posición X del jugador
	 */
	public void setPosicionX(int jugador, int posicion) {
		posXJugador[jugador]=posicion;		
	}
	
	/**
	 * Establece la posición Y del jugador
	 */
	public void setPosicionY(int jugador, int posicion) {
		posYJugador[jugador]=posicion;
	}
	
	/**
	 * Permite cambiar el estado de participación de un jugador
	 * @param p : si participa está a true, si no está a false
	 */
	public void setParticipa(int jugador, boolean p) {
		// The sign of X marks participation: a player left out is moved 5000 to the left and moved
		// back on rejoining, e.g. 240 becomes -4760 and then 240 again. The sign checks make
		// repeated calls harmless; this holds while real X values stay below 5000.
		if (p && posXJugador[jugador] < 0)
			posXJugador[jugador]+=5000;
		if (!p && posXJugador[jugador] >= 0)
			posXJugador[jugador]-=5000;
	}
	

}
