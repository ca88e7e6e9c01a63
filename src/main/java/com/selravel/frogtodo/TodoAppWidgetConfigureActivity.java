package com.selravel.frogtodo;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import es.antonborri.home_widget.HomeWidgetPlugin;

/**
 * The configuration screen for the {@link TodoAppWidget TodoAppWidget} AppWidget.
 */
public class TodoAppWidgetConfigureActivity extends Activity {

    private static final String PREFS_NAME = "com.selravel.frogtodo.TodoAppWidget";
    private static final String PREF_KEY_PREFIX = "appwidget_";
    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    EditText editText;
    /**
     * Saves the text, then returns RESULT_OK with the same widget id. The host needs that id to
     * keep the widget it is placing.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Context context = TodoAppWidgetConfigureActivity.this;
            String widgetText = editText.getText().toString();
            saveWidgetText(context, widgetId, widgetText);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // A widget with a configure screen gets its first update from here, not from the host.
            new TodoAppWidget().onUpdate(context, appWidgetManager, new int[]{widgetId}, HomeWidgetPlugin.Companion.getData(context));

            // Make sure we pass back the original appWidgetId
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    };

    // Remove the text saved for this widget
    static void deleteWidgetText(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.remove(PREF_KEY_PREFIX + appWidgetId);
        prefs.apply();
    }

    // Read the text from the SharedPreferences object for this widget.
    // If there is no preference saved, get the default from a resource
    static String loadWidgetText(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        // The null default tells "never saved" apart from a saved empty string, which is returned
        // as it is.
        String widgetText = prefs.getString(PREF_KEY_PREFIX + appWidgetId, null);
        if (widgetText != null) {
            return widgetText;
        } else {
            return context.getString(R.string.appwidget_text);
        }
    }

    // Write the text to the SharedPreferences object for this widget
    static void saveWidgetText(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(PREF_KEY_PREFIX + appWidgetId, text);
        prefs.apply();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.todo_app_widget_configure);
        editText = findViewById(R.id.appwidget_text);
        findViewById(android.R.id.button1).setOnClickListener(confirmClickListener);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Without extras, widgetId stays INVALID_APPWIDGET_ID, and the check below finishes
            // the activity.
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        editText.setText(loadWidgetText(TodoAppWidgetConfigureActivity.this, widgetId));
    }
}
