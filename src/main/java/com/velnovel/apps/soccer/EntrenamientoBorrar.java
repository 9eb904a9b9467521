/*
 * Shows the saved trainings as checkable rows and, on accept, passes the checked flags and a fresh
 * list of names to the database's borrarEntrenamientos, then closes. onCreate reads the names once
 * into a static list. The static adapter reads that list for its fixed row count and for each
 * row's label, so the list must be filled before the adapter is built. The adapter owns one
 * boolean per row, which the checkbox listeners update; the accept button reads that array, while
 * cancel just closes the screen.
 */
package com.velnovel.apps.soccer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class EntrenamientoBorrar extends Activity {
	private BaseDatos myDB;
  	private MyAdapter mAdapter = null;
 	/**
 	 * Static so the static adapter can reach it through getListaEntrenamientoBorrar; it holds the
 	 * names as read in onCreate and is replaced on each new creation.
 	 */
 	private static ArrayList<String> listaEntBorrar = null;
 	private ListView lv_borrar; 	
  	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ej_list_borrar);
        
        /* Creamos lo necesario para acceder a la base de datos*/
    	myDB = new BaseDatos(this);    	
    	myDB.open();
    	listaEntBorrar = myDB.getEntrenamientosList();
    	myDB.close();
    	Log.d("EntrenamientosList", "Lista borrar size=" + String.valueOf(listaEntBorrar.size()));
    	
        lv_borrar = (ListView)findViewById(R.id.ej_listview_borrar);
        // Must follow the read above: the constructor sizes its row count and flag array from the
        // static list at this moment.
        mAdapter = new MyAdapter(this);
        
        lv_borrar.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        
        Button ejbotonAceptar = (Button)findViewById(R.id.ej_but_borrar_aceptar);
        Button ejbotonCancelar = (Button)findViewById(R.id.ej_but_borrar_cancelar);
        ejbotonAceptar.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				myDB.open();
 		    	// The names are read again here, so the flags, indexed by the rows shown since
 		    	// onCreate, are paired with the list as it now stands in the database.
 		    	ArrayList<String> lista = myDB.getEntrenamientosList();
 				myDB.borrarEntrenamientos(mAdapter.getCheckBoxs(), lista); 				
 				myDB.close();
 		    	// When this screen was opened from EntrenamientosList, closing returns there, and
 		    	// its onResume reloads the names so that list matches the database after
 		    	// borrarEntrenamientos.
 		    	EntrenamientoBorrar.this.finish();
 			}
 		});
        
        ejbotonCancelar.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) { 				
 		    	EntrenamientoBorrar.this.finish();
 			}
 		});
        
    }
    
    
    public static ArrayList<String> getListaEntrenamientoBorrar() {
        return listaEntBorrar;
	}
        
    
    
  public static class MyAdapter extends BaseAdapter {
            private Context mContext;
            private int numItemsList;
            /**
             * One flag per row, indexed by list position and all false at start; getCheckBoxs
             * returns this array itself, so the caller sees the current selection.
             */
            boolean[] cbsChecked;
                    
            public MyAdapter(Context c) {
                mContext = c;
                // The count is fixed here and never refreshed, since this adapter does not
                // override notifyDataSetChanged.
                numItemsList = EntrenamientoBorrar.getListaEntrenamientoBorrar().size();
                cbsChecked = new boolean[numItemsList];
                for (int i=0; i<numItemsList; i++) {
                	cbsChecked[i] = false;
                }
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
            
            public boolean[] getCheckBoxs() {
            	return cbsChecked;
            }
            
            // create a row with the training name and its checkbox
            public View getView(int position, View convertView, ViewGroup parent) {
            	View view;
            	
            	if (convertView == null) {
	            	LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        		view = li.inflate(R.layout.ej_list_borrar_item, null);
            	} else { 
            		view = convertView;
            	}

            	TextView t = (TextView)view.findViewById(R.id.ej_list_borrar_nombre);
            	t.setText(EntrenamientoBorrar.getListaEntrenamientoBorrar().get(position));
            	
            	final int pos=position;
            	final CheckBox cb = (CheckBox)view.findViewById(R.id.cb_ejlist_borrar);
            	// Each call replaces the listener on a recycled checkbox, so a toggle always
            	// writes the flag of the position that row currently shows, and the box then
            	// shows that flag.
            	cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        			@Override
        			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        				if (isChecked) {
        					cbsChecked[pos] = true;
        					Log.d("Ramon", "EntrenamientoBorrar - Checkbox seleccionado");
        				} else {
        					cbsChecked[pos] = false;
        					Log.d("Ramon", "EntrenamientoBorrar - Checkbox desseleccionado");
        				}
        			}
        		});
            	// Set after the new listener is installed: on a recycled row, calling it first
            	// would fire the previous listener and write this row's state into the old
            	// position's flag.
            	cb.setChecked(cbsChecked[pos]);
            	
            	return view;
            }
        }
        
    
    
    
}
