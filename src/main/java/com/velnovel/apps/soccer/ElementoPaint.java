/*
 * Holds one placed element: a type fixed at creation and a position that the setters move.
 */
package com.velnovel.apps.soccer;

/**
 * Element placed on a drill: tipo 0 player of team A, 1 player of team B, 2 ball, 3 cone.
 * (x, y) is the top-left corner of its icon.
 */
public class ElementoPaint {
	/**
	 * Stored by BaseDatos as its int value.
	 */
	private char tipo;
	private int x;
	private int y;

	public ElementoPaint(char tipo, int x, int y) {
		this.tipo = tipo;
		this.x = x;
		this.y = y;
	}

	public char getTipo() {
		return tipo;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
}
