/*
 * Draws a saved exercise as a still picture: on every redraw the line list goes first and the
 * element list on top of it. setElementosPaint and setLineas store the caller's vectors and
 * request a redraw. onSizeChanged scales sprite sizes to the width, and dibujaFlecha adds
 * arrowheads to lines of type 0.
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
import android.view.View;

import java.util.Vector;

public class VistaEjGuardado extends View
{
	/**
	 * Both start empty, so onDraw draws nothing until the setters run.
	 */
	private Vector<ElementoPaint> elementos = new Vector<ElementoPaint>(0);
	private Vector<Lineas> lineas = new Vector<Lineas>(0);
	
	/**
	 * Defaults until onSizeChanged rescales them.
	 */
	private int jugadorSize = 20;
	private int conoSize = 20;
	private int balonSize = 20;   

	private int anchoPantalla;

	public VistaEjGuardado(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		setFocusable(true);
	}
	
	/**
	 * The vector is held, not copied, so later changes by the caller show at the next redraw.
	 */
	public void setElementosPaint(Vector<ElementoPaint> eP){
		elementos = eP;
		invalidate();
	}
	
	public void setLineas(Vector<Lineas> l){
		lineas = l;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		Log.d("VistaSoccer", "Entra en onDraw");
		
		for (int i=0; i<lineas.size(); i++){
			Log.d("VistaSoccer", "Pinta linea con datos x0="+String.valueOf(lineas.get(i).getX0())+" y0="+String.valueOf(lineas.get(i).getY0())+" x1="+String.valueOf(lineas.get(i).getX1())+" y1="+String.valueOf(lineas.get(i).getY1()));

			Paint pincel = new Paint();
			DashPathEffect dashPath = new DashPathEffect(new float[]{10,5}, 1);
			
			pincel.setColor(Color.BLACK);
			pincel.setStrokeWidth(3);
			
			// Type 0 is a solid line with an arrowhead; every other type is dashed, 10 px on and 5
			// off.
			if (lineas.get(i).getTipo()==0){		//flecha
				pincel.setPathEffect(null);
				this.dibujaFlecha(lineas.get(i), canvas, pincel);
			}
			else{
				pincel.setPathEffect(dashPath);
			}
			canvas.drawLine(lineas.get(i).getX0(),lineas.get(i).getY0(), lineas.get(i).getX1(), lineas.get(i).getY1(), pincel); 
		}
		
		for (int i=0; i<elementos.size(); i++)
		{
			ElementoPaint ep=elementos.get(i);
			Log.d("VistaSoccer", "Pinta elementos con datos x="+String.valueOf(ep.getX())+" y="+String.valueOf(ep.getY())); 
			// Here x and y are the sprite's top-left corner, not its centre; types other than 0 to
			// 3 are skipped.
			switch(ep.getTipo())
			{
			case 0:		//jugador equipo A								
				Drawable playera = this.getResources().getDrawable(R.drawable.playera); 
				playera.setBounds(ep.getX(), ep.getY(), 
					ep.getX()+jugadorSize, ep.getY()+jugadorSize);
				playera.draw(canvas);
				break;		
			case 1:		//jugador equipo B
				Drawable playerb = this.getResources().getDrawable(R.drawable.playerb); 
				playerb.setBounds(ep.getX(), ep.getY(), 
					ep.getX()+jugadorSize, ep.getY()+jugadorSize);
				playerb.draw(canvas);

				break;
			case 2:		//balon
				Drawable balon = this.getResources().getDrawable(R.drawable.ball); 
				balon.setBounds(ep.getX(), ep.getY(), 
					ep.getX()+balonSize, ep.getY()+balonSize);
				balon.draw(canvas);
				
				break;
			case 3:		//cono
				Drawable cono = this.getResources().getDrawable(R.drawable.cone); 
				cono.setBounds(ep.getX(), ep.getY(), 
					ep.getX()+conoSize, ep.getY()+conoSize);
				cono.draw(canvas);
				
				break;
			}
		}
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		Log.d("VistaSoccer", "Entra en onSizeChanged");
		anchoPantalla=w;
		// A 480 px wide view gives 40 px players, 32 px cones and a 30 px ball.
		jugadorSize = anchoPantalla/12;
        conoSize = anchoPantalla/15;
        balonSize = anchoPantalla/16; 
	}
	private void dibujaFlecha(Lineas linea, Canvas canvas, Paint pincel){
		double theta;
		double rho;
		double phi;
		double x;
		double y;	
		
		int x_inicio = linea.getX0();
		int y_inicio = linea.getY0();
		int x_final = linea.getX1();
		int y_final = linea.getY1();
		
		// theta is the line direction in screen coordinates, where y grows downwards.
		theta = Math.atan2(y_final - y_inicio, x_final - x_inicio);
		phi = Math.toRadians(20);
		rho = theta + phi;
	 
		// dos trazos de la punta, a +phi y -phi de la direccion de la linea
		for (int j = 0; j < 2; j++){
			Log.d("dibujaFlecha", "theta=" + String.valueOf(theta) + " phi=" + String.valueOf(phi) + " rho=" + String.valueOf(rho));
			// Each stroke runs back from the end point for jugadorSize/1.5; for a left-to-right
			// line with jugadorSize 40 it reaches about 25 px back and 9 px above or below.
			x = x_final - (jugadorSize / 1.5) * (Math.cos(rho));
			y = y_final - (jugadorSize / 1.5) * (Math.sin(rho));
			canvas.drawLine(x_final, y_final, (float)x, (float)y, pincel);
			rho = theta - phi;
		}
	}	
}
