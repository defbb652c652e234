package com.selbevia.origo.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.selbevia.origo.api.sds.OrigoSecuredDataStorage;

import java.util.UUID;

/**
 * Keeps the statistics id the events of this installation are sent under, in the secured data
 * storage. An id left in the application's default preferences by an earlier version is taken
 * over; failing that, a new random id is the fallback.
 */
public class StatisticsTracker {
    static final String STATISTICS_ID_KEY = "statistics_id";
    private static Context appContext;

    /**
     * The only route (args: Context) initializes the tracker.
     */
    public static Object dispatch(Object[] args, int first, int second, int stamp) {
        initialize((Context) args[0]);
        return null;
    }

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getStatisticsId() {
        return OrigoSecuredDataStorage.getString(STATISTICS_ID_KEY, null);
    }

    public static void saveStatisticsId(String statisticsId) {
        OrigoSecuredDataStorage.putString(STATISTICS_ID_KEY, statisticsId);
    }

    public static String findStatisticsId(Context context) {
        SharedPreferences legacy = PreferenceManager.getDefaultSharedPreferences(context);
        return legacy.getString(STATISTICS_ID_KEY, null);
    }

    public static String findFallbackStatisticsId() {
        return UUID.randomUUID().toString();
    }
}
