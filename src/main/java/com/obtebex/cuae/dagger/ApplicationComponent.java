/*
 * Dagger component built from ApplicationModule that fills the @Inject fields of the listed
 * activities and fragments. Singletons such as the database live as long as this component
 * instance.
 */
package com.obtebex.cuae.dagger;

import com.obtebex.cuae.ui.LandingActivity;
import com.obtebex.cuae.ui.SplashActivity;
import com.obtebex.cuae.ui.menu.MenuListFragment;
import com.obtebex.cuae.ui.plugin.messages.MessagesFragment;
import com.obtebex.cuae.ui.plugin.mobilebanking.MobileBankingFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.BaseRDCFragment;
import com.obtebex.cuae.ui.plugin.settings.LanguageFragment;
import com.obtebex.cuae.ui.plugin.specials.SpecialPageFragment;
import com.obtebex.cuae.ui.plugin.specials.SpecialsListFragment;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    void inject(SplashActivity activity);

    void inject(LandingActivity activity);

    void inject(MenuListFragment fragment);

    void inject(SpecialsListFragment fragment);

    void inject(SpecialPageFragment fragment);

    void inject(MessagesFragment fragment);

    void inject(LanguageFragment fragment);

    void inject(MobileBankingFragment fragment);

    /**
     * Dagger injects only members of the parameter's declared type, so subclasses of
     * BaseRDCFragment get BaseRDCFragment's fields filled through this method.
     */
    void inject(BaseRDCFragment fragment);
}
