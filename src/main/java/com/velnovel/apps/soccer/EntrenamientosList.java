/*
 * Lists the saved training names under a fixed first row for a new training, and routes taps and
 * menu choices to Entrenamiento, EntrenamientoGuardado and EntrenamientoBorrar. onCreate and
 * onResume both reload the names from the database into a static list. The static adapter reads
 * that list for its labels and caches its size plus one as the row count, refreshing it in its
 * notifyDataSetChanged override. Because row 0 is the extra entry, both getView and
 * onListItemClick subtract one from the position before indexing the list.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class EntrenamientosList extends ListActivity {
	private BaseDatos myDB;
  	private MyAdapter mAdapter = null;
  	
 	/**
 	 * Static so the static adapter can read it; each reload replaces it instead of changing it in
 	 * place.
 	 */
 	private static ArrayList<String> listaEntrenamientos = null;
 	
  	private static final String LOGTAG = "Ramon";
  	private static final int MENU_BORRAR = Menu.FIRST + 1;
  	private static final int MENU_NUEVO = Menu.FIRST + 2;

    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getListView().setBackgroundColor(Color.WHITE);
        Inicio.tracker.trackPageView("/EntrenamientosList");
        
        /* Creamos lo necesario para acceder a la base de datos*/
    	myDB = new BaseDatos(this);    	
    	myDB.open();
    	listaEntrenamientos = myDB.getEntrenamientosList();
    	myDB.close();

    	Log.d(LOGTAG, "Lista de entrenamientos size=" + String.valueOf(listaEntrenamientos.size()));

        mAdapter = new MyAdapter(this);
        setListAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	Log.d(LOGTAG, "Entra en onResume de EntrenamientosList");
    	// Each resume makes a new BaseDatos, replacing the one from onCreate; on first start the
    	// names are read twice, once in onCreate and once here.
    	myDB = new BaseDatos(this);
    	myDB.open();
    	listaEntrenamientos = myDB.getEntrenamientosList();
    	myDB.close();    	
        mAdapter.notifyDataSetChanged();
    }
    
    @Override   
    protected void onListItemClick(ListView l, View v, int position, long id) {    	
    	Intent i;
    	
    	// Example: with three saved names there are four rows; tapping row 2 skips this branch,
    	// becomes index 1 and opens the second name.
    	if (position == 0) {
    		/* Entrenamiento nuevo */
    		i = new Intent(this, Entrenamiento.class);
    	} else {
    		/* Entrenamiento de la lista */
    		position -= 1;
			Log.d(LOGTAG, "Entrenamiento pulsado: posicion " + String.valueOf(position));
			i = new Intent(this, EntrenamientoGuardado.class);
			i.putExtra("nombre", listaEntrenamientos.get(position));
    	}
    	
		startActivity(i);
    }
    
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
 
    	menu.add(0, MENU_BORRAR, 0, R.string.Eliminar_Elem).setIcon(R.drawable.trash);
    	menu.add(0, MENU_NUEVO, 0, R.string.ent_nuevo).setIcon(R.drawable.cone_mas);
    	    	
    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	Intent i;
    	try {
    		switch (item.getItemId()) {
    				    	
    		case MENU_BORRAR:
    			// The delete screen is opened only when at least one training exists; with none, a
    			// toast is shown instead.
    			if (listaEntrenamientos.size()>0) {
    				i = new Intent(this, EntrenamientoBorrar.class);
    				startActivity(i);	
    			} else
    				Toast.makeText(getBaseContext(), R.string.ent_lista_vacia, Toast.LENGTH_LONG).show();
    			break;
    			
    		case MENU_NUEVO:
    			i = new Intent(this, Entrenamiento.class);
    	    	startActivity(i);
    			break;
    		}
    	} catch (Exception e) {
    	      Log.e("Error,", e.toString());
    	}
    	return true;
    }
    
    
    
  private static class MyAdapter extends BaseAdapter {
            private Context mContext;
            private int numItemsList;
                                    
            public MyAdapter(Context c) {
                mContext = c;
                numItemsList = EntrenamientosList.listaEntrenamientos.size() + 1;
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
            
            public void notifyDataSetChanged() {
            	// Recomputed from the current static list before observers are notified, so
            	// getCount matches the list reloaded in onResume; an empty list still gives one
            	// row.
            	numItemsList = EntrenamientosList.listaEntrenamientos.size() + 1;
            	super.notifyDataSetChanged();
            	Log.d(LOGTAG, "notifyDataSetChanged!!!!!!");
            }
            
            // first row offers a new training, the rest show the saved ones
            public View getView(int position, View convertView, ViewGroup parent) {
            	View view;
            	if (convertView == null) {
            		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            		view = li.inflate(R.layout.list_general, null);
            	} else {
            		view = convertView;
            	}
            	
            	// Row 0 always shows the new-training label; because views are recycled, the same
            	// TextView is rewritten for every position.
            	if (position == 0) {
        			TextView tnuevo = (TextView)view.findViewById(R.id.list_general_tv);
        			tnuevo.setText(R.string.ent_nuevo_list);
            	} else {
            		position -= 1;            	
            		TextView t = (TextView)view.findViewById(R.id.list_general_tv);
            		t.setText(EntrenamientosList.listaEntrenamientos.get(position));
            		
            	}
            	
            	return view;
            }
        }
        
    
    
    
}
