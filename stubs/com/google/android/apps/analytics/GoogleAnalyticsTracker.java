/*
 * Logs each page view under the tag Analytics, which InicioTest reads back to check tracking.
 */
package com.google.android.apps.analytics;

import android.util.Log;

/**
 * Stand-in for the outside analytics service behind Inicio.tracker: it sends nothing anywhere and
 * only writes each page view to the log.
 */
public class GoogleAnalyticsTracker {
	public void trackPageView(String pagina) {
		Log.i("Analytics", "trackPageView " + pagina);
	}
}
