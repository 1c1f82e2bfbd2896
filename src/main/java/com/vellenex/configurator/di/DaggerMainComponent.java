/*
 * Wires the object graph in three nested scopes. The top component holds app-wide Storage and
 * EventBus providers built from an AppModule, a keypad component adds an ActivityModule, and a
 * screen component adds a ViewModule. Build it through Builder, then call keypadComponent and
 * screenInjector in that order to reach a KeypadFragment. Inner classes read the outer providers
 * and the ActivityModule directly, so Storage and EventBus are shared by every activity and screen
 * under one component. Everything else is requested from its factory again on each injection.
 */
package com.vellenex.configurator.di;

import com.vellenex.configurator.KeypadActivity;
import com.vellenex.configurator.KeypadActivityInjector;
import com.vellenex.configurator.bus.EventBus;
import com.vellenex.configurator.ui.navigation.KeypadNavigator;
import com.vellenex.configurator.storage.Storage;
import com.vellenex.configurator.ui.PresenterBinder;
import com.vellenex.configurator.ui.keypad.KeypadFragment;
import com.vellenex.configurator.ui.keypad.KeypadPresenter;
import com.vellenex.configurator.ui.keypad.KeypadFragment_MembersInjector;
import com.vellenex.configurator.ui.keypad.KeypadPresenter_Factory;
import com.vellenex.configurator.ui.keypad.KeypadView;
import com.vellenex.visonicalerts.MainActivity;
import com.vellenex.visonicalerts.MainActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
    /**
     * Memoized by DoubleCheck in initialize: the first get creates the SharedPrefsStorage and
     * later calls return that same instance.
     */
    private Provider<Storage> storageProvider;
    /**
     * Memoized the same way, so every navigator and KeypadActivity injected through this component
     * receives one shared EventBus.
     */
    private Provider<EventBus> eventBusProvider;

    /**
     * Private, so instances come only from Builder.build, which has already checked that appModule
     * is set.
     */
    private DaggerMainComponent(AppModule appModule) {
        initialize(appModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModule) {
        // DoubleCheck defers the module call until the first get; nothing is created while
        // initialize runs.
        this.storageProvider = DoubleCheck.provider(AppModuleStorageFactory.create(appModule));
        this.eventBusProvider = DoubleCheck.provider(AppModuleEventBusFactory.create(appModule));
    }

    private MainActivity injectMainActivity(MainActivity instance) {
        // MainActivity receives only the shared Storage, set as its legacy preferences.
        MainActivityInjector.setLegacyPreferences(instance, storageProvider.get());
        return instance;
    }

    @Override
    public MainActivity injectMain(MainActivity instance) {
        injectMainActivity(instance);
        return instance;
    }

    @Override
    public KeypadComponent keypadComponent(ActivityModule module) {
        // A null module fails here with a NullPointerException rather than later, inside an
        // injection.
        Preconditions.checkNotNull(module);
        return new KeypadComponentImpl(module);
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            // Rejects null at once; calling appModule again replaces the earlier module.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public MainComponent build() {
            // Throws IllegalStateException if appModule was never called on this builder.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            return new DaggerMainComponent(appModule);
        }
    }

    /**
     * Non-static inner class, so it shares the outer storage and event bus providers; there is one
     * instance per ActivityModule passed to keypadComponent.
     */
    private final class KeypadComponentImpl implements KeypadComponent {
        private final ActivityModule activityModule;

        private KeypadComponentImpl(ActivityModule module) {
            this.activityModule = module;
        }

        private KeypadNavigator getKeypadNavigator() {
            // Not cached here: each call asks the factory again, passing the memoized EventBus.
            return ActivityModuleKeypadNavigatorFactory.provideKeypadNavigator(activityModule, eventBusProvider.get());
        }

        private KeypadActivity injectKeypadActivity(KeypadActivity instance) {
            // The activity's navigator comes from its own getKeypadNavigator call, separate from
            // the call each screen's presenter makes.
            KeypadActivityInjector.injectNavigation(instance, getKeypadNavigator());
            KeypadActivityInjector.injectStorage(instance, storageProvider.get());
            KeypadActivityInjector.injectConnectionState(instance, ActivityModuleConnectionStateFactory.provideConnectionState(activityModule));
            KeypadActivityInjector.injectBus(instance, eventBusProvider.get());
            return instance;
        }

        @Override
        public KeypadActivity injectKeypad(KeypadActivity instance) {
            injectKeypadActivity(instance);
            return instance;
        }

        @Override
        public ScreenInjector screenInjector(ViewModule module) {
            Preconditions.checkNotNull(module);
            return new ScreenComponentImpl(module);
        }

        /**
         * Nested one level deeper, so it reads both the outer component's providers and the
         * enclosing activityModule.
         */
        private final class ScreenComponentImpl implements ScreenInjector {
            private final ViewModule viewModule;

            private ScreenComponentImpl(ViewModule module) {
                this.viewModule = module;
            }

            private KeypadView getKeypadView() {
                // Gathers the root view, the toolbar controller and the network monitor from the
                // two modules, adds the shared Storage, and hands them all to
                // ViewModule.createKeypadView.
                return ViewModuleKeypadViewFactory.provideKeypadView(viewModule, ViewModuleViewFactory.provideView(viewModule), ViewModuleUiFactory.provideUi(viewModule), ActivityModuleNetworkMonitorFactory.provideNetworkMonitor(activityModule), storageProvider.get(), ActivityModuleConnectionStateFactory.provideConnectionState(activityModule));
            }

            private KeypadPresenter getPresenter() {
                // The presenter is given the KeypadView built just above, a navigator, the Wi-Fi
                // launcher and a connection state. These are passed as instances, not as
                // providers.
                return KeypadPresenter_Factory.create(getKeypadView(), getKeypadNavigator(), ActivityModuleWifiLauncherFactory.provideWifiLauncher(activityModule), ActivityModuleConnectionStateFactory.provideConnectionState(activityModule));
            }

            private KeypadFragment injectScreen(KeypadFragment instance) {
                // The presenter is bound first. ViewModuleUiFactory.provideUi is then called a
                // second time, so the fragment must still return a non-null toolbar menu here.
                PresenterBinder.bindPresenter(instance, getPresenter());
                KeypadFragment_MembersInjector.injectConnectionState(instance, ActivityModuleConnectionStateFactory.provideConnectionState(activityModule));
                KeypadFragment_MembersInjector.injectShowConfigurationTitle(instance, ViewModuleUiFactory.provideUi(viewModule));
                return instance;
            }

            @Override
            public void inject(KeypadFragment fragment) {
                // Each call builds a fresh view and presenter graph for the given fragment.
                injectScreen(fragment);
            }
        }
    }
}
