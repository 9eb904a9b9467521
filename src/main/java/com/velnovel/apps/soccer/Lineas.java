/*
 * Holds one drawn line: a type fixed at creation, a start that stays put and an end point that
 * moves.
 */
package com.velnovel.apps.soccer;

/**
 * Line drawn on a drill from (x0, y0) to (x1, y1): tipo 0 solid with an arrowhead, 1 dashed.
 */
public class Lineas {
	/**
	 * Stored by BaseDatos as its int value.
	 */
	private char tipo;
	private int x0;
	private int y0;
	private int x1;
	private int y1;

	public Lineas(char tipo, int x0, int y0, int x1, int y1) {
		this.tipo = tipo;
		this.x0 = x0;
		this.y0 = y0;
		this.x1 = x1;
		this.y1 = y1;
	}

	public char getTipo() {
		return tipo;
	}

	public int getX0() {
		return x0;
	}

	public int getY0() {
		return y0;
	}

	public int getX1() {
		return x1;
	}

	public int getY1() {
		return y1;
	}

	/** Moves the end point, as the finger drags it. */
	public void setFin(int x, int y) {
		x1 = x;
		y1 = y;
	}
}
