/*
 * Android creates this class once per process and runs its onCreate before any activity, so the
 * static instance and Fresco's setup exist before any screen runs.
 */
package arshehfooladi.apk;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The application: keeps itself for getContext() and starts Fresco, which every drawee view needs.
 */
public class AppController extends Application {

    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }
}
