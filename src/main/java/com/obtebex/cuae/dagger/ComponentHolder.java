/*
 * Process-wide singleton that holds the Dagger ApplicationComponent, so activities and fragments,
 * which Android constructs, can reach it.
 */
package com.obtebex.cuae.dagger;

public final class ComponentHolder {

    private static final ComponentHolder INSTANCE = new ComponentHolder();

    private ApplicationComponent applicationComponent;

    private ComponentHolder() {
    }

    public static ComponentHolder getInstance() {
        return INSTANCE;
    }

    public ApplicationComponent getApplicationComponent() {
        // Null until CreditUnionApplication.onCreate has stored the component.
        return applicationComponent;
    }

    public void setApplicationComponent(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
    }
}
