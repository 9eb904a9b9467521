/*
 * Shows the exercises of one saved training, chosen by the "nombre" intent extra, with each
 * exercise's minutes and a type icon. A tap opens EjercicioGuardado and the menu opens
 * Entrenamiento. The activity and its static adapter share four static lists. Exercise ids and
 * times are read by training name, then each id's name and type, so all four are indexed in
 * parallel by row. onCreate and onResume both rebuild the lists, and onResume then calls the
 * adapter's notifyDataSetChanged, which refreshes its cached count, so changes made in other
 * screens show on return.
 */
package com.velnovel.apps.soccer;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

public class EntrenamientoGuardado extends ListActivity {
	private BaseDatos myDB;
  	private MyAdapter mAdapter = null;
  	private static final int MENU_MODIFICAR = Menu.FIRST + 1;
  	
 	/**
 	 * These four lists are parallel: entry j of each belongs to the exercise at row j, and the
 	 * adapter reads them directly.
 	 */
 	private static ArrayList<String> listaEjercicios = null;
 	private static Vector<Integer> listaTiempos = null;
 	private static Vector<Integer> listaTipos = null;
 	private static Vector<Integer> listaEjerciciosId = null;
  	
 	private String nombreEnt;
  	
  	private static final String LOGTAG = "Ramon";
 
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Inicio.tracker.trackPageView("/EntrenamientoGuardado");
        getListView().setBackgroundColor(Color.WHITE);

        /* Con este método recogemos cual es el entrenamiento elegido*/
        nombreEnt="";
        nombreEnt = getIntent().getStringExtra("nombre");
        
        /* Creamos lo necesario para acceder a la base de datos*/
    	myDB = new BaseDatos(this);
    	myDB.open();
    	// Times and ids both come from the training's name; getView and onListItemClick assume
    	// both lists have one entry per exercise in the same order.
    	listaTiempos = myDB.getTiemposEntrenamiento(nombreEnt);
    	listaEjerciciosId = myDB.getEjIdEntrenamiento(nombreEnt);
    	
    	/* Construimos los vectores con los datos de los ejercicios */
		listaTipos = new Vector<Integer>(0);
		listaEjercicios = new ArrayList<String>(0);
	
		// One name lookup and one type lookup per id, in id order, so listaEjercicios and
		// listaTipos line up with listaEjerciciosId; an empty training leaves both empty and the
		// list shows no rows.
		for (int j = 0; j < listaEjerciciosId.size(); j++) {			
			listaEjercicios.add(myDB.getNombreEjercicio(listaEjerciciosId.get(j)));
			listaTipos.add(myDB.getTipoEjercicio(listaEjerciciosId.get(j)));
		}
    	
    	myDB.imprimeEntrenamientos();
    	myDB.close();
		Log.d(LOGTAG, "Número de ejercicios en el entrenamiento=" + String.valueOf(listaEjercicios.size()));
		
        // Built only after the lists are filled, because the constructor caches
        // listaEjercicios.size() as the row count.
        mAdapter = new MyAdapter(this);
        setListAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	Log.d(LOGTAG, "Entra en onResume de Entrenamiento");
    	
    	// On first start this repeats the load just done in onCreate, since onResume follows
    	// onCreate.
    	myDB.open();
    	listaTiempos = myDB.getTiemposEntrenamiento(nombreEnt);
    	listaEjerciciosId = myDB.getEjIdEntrenamiento(nombreEnt);
    	
    	/* Construimos los vectores con los datos de los ejercicios */
		listaTipos = new Vector<Integer>(0);
		listaEjercicios = new ArrayList<String>(0);
	
		for (int j = 0; j < listaEjerciciosId.size(); j++) {			
			listaEjercicios.add(myDB.getNombreEjercicio(listaEjerciciosId.get(j)));
			listaTipos.add(myDB.getTipoEjercicio(listaEjerciciosId.get(j)));
		}
    	myDB.close();
    	
        mAdapter.notifyDataSetChanged();
    }

       
    
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	Log.d(LOGTAG, "Entrenamiento Guardado pulsado ejercicio " + String.valueOf(position));
    	
    	Intent i = new Intent(this, EjercicioGuardado.class);
    	// The row position indexes the id list directly; the exercise screen receives the database
    	// id as an int extra, not the position.
    	i.putExtra("id", listaEjerciciosId.get(position).intValue());
    	startActivity(i);
    }
    
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
 
    	menu.add(0, MENU_MODIFICAR, 0, R.string.Modificar).setIcon(R.drawable.cone_edit);
    	
    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	Intent i;
    	switch (item.getItemId()) {
    	   	
	    case MENU_MODIFICAR:
	    	i = new Intent(this, Entrenamiento.class);
	    	// Entrenamiento receives the same training name this screen was opened with; after it
	    	// closes, onResume reloads the lists.
	    	i.putExtra("nombre", nombreEnt);
	    	startActivity(i);
	    	break;
    	}
    	return true;
    }
    
    
    
  private static class MyAdapter extends BaseAdapter {
            private Context mContext;
            private int numItemsList;
                       
            public MyAdapter(Context c) {
                mContext = c;
                numItemsList = EntrenamientoGuardado.listaEjercicios.size();
            }
            
            public int getCount() {
                return numItemsList;
            }
            
            public Object getItem(int position) {
                return null;
            }
            
            public long getItemId(int position) {
                return 0;
            }
            
            /**
             * getCount returns a cached size, so this override refreshes it from the static list
             * before the observers are told the data changed.
             */
            public void notifyDataSetChanged() {
                numItemsList = EntrenamientoGuardado.listaEjercicios.size();
            	super.notifyDataSetChanged();  
            }
            
            // create a row with the exercise name, its time and its type icon
            public View getView(int position, View convertView, ViewGroup parent) {
            	View view; 
            	
            	if (convertView == null) {
	            	LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        		view = li.inflate(R.layout.ej_list_item, null);
            	} else { 
            		view = convertView;
            	}

            	if (EntrenamientoGuardado.listaEjercicios.size()>0) {
	            	TextView t = (TextView)view.findViewById(R.id.ej_list_nombre);
	            	t.setText(EntrenamientoGuardado.listaEjercicios.get(position));
	            	TextView t2 = (TextView)view.findViewById(R.id.ej_list_explicacion);
	            	t2.setText(String.valueOf(EntrenamientoGuardado.listaTiempos.get(position))+ " min");
	            	
					ImageView iv = (ImageView)view.findViewById(R.id.ej_list_img); 
	            	
					// Type values 0 to 5 each pick an icon; any other value leaves the ImageView
					// as it was, so a recycled row keeps its previous icon.
					switch (EntrenamientoGuardado.listaTipos.get(position)) {
					case 0: //general
						iv.setImageResource(R.drawable.ej_icon_gen);
						break;
					case 1: //correr
						iv.setImageResource(R.drawable.ej_icon_correr);
						break;
					case 2: //regate
						iv.setImageResource(R.drawable.ej_icon_regate);
						break;	
					case 3:
						iv.setImageResource(R.drawable.ej_icon_tiro);
						break;
					case 4: //tecnica
						iv.setImageResource(R.drawable.ej_icon_tecnica);
						break;
					case 5: //todos
						iv.setImageResource(R.drawable.ej_icon_all);
						break;
					}
            	}
            	
            	return view;
            }
           
        }
        
}
