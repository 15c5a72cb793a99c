package de.elvivio.weiferiot.tools;

import android.appwidget.AppWidgetProvider;

/*
Provider for the Home Screen Widget; uses the default AppWidgetProvider behaviour.
 */
public class WeiFerIoTAppWidgetProvider extends AppWidgetProvider {
}
