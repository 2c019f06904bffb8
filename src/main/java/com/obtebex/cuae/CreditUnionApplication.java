/*
 * Builds the Dagger graph at process start, giving it the application as its Context, and stores
 * it in ComponentHolder for later injection.
 */
package com.obtebex.cuae;

import android.app.Application;

import com.obtebex.cuae.dagger.ApplicationModule;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.dagger.DaggerApplicationComponent;

public class CreditUnionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so the component is in place before
        // screens read it.
        ComponentHolder.getInstance().setApplicationComponent(DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build());
    }
}
