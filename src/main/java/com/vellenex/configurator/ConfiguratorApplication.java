package com.vellenex.configurator;

import android.util.Log;

import com.vellenex.configurator.di.AppModule;
import com.vellenex.configurator.di.DaggerMainComponent;
import com.vellenex.configurator.di.MainComponent;

import io.flutter.app.FlutterApplication;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public final class ConfiguratorApplication extends FlutterApplication {
	private static final String TAG = ConfiguratorApplication.class.getSimpleName();

	private static class RxErrorHandler extends RxJavaErrorHandler {
		@Override
		public void handleError(Throwable e) {
			Log.e(TAG, "Suppress unknown RX error: " + e.getMessage() + " " + Log.getStackTraceString(e), e);
		}
	}

	/**
	 * Null until onCreate has run, and activities read it through getComponent.
	 */
	private MainComponent component;

	public MainComponent getComponent() {
		return component;
	}

	/**
	 * Sets up Rx error handling and the uncaught-exception handler before the component is built,
	 * so failures while wiring dependencies are logged.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		RxJavaPlugins.getInstance().registerErrorHandler(new RxErrorHandler());

		// Applies only to the thread running onCreate. The exception is logged, then handed on to
		// the default handler, which ends the process rather than leave it without a main thread.
		Thread.currentThread().setUncaughtExceptionHandler((w, e) -> {
			Log.e(TAG, "Suppress unknown error: " + e.getMessage() + " " + Log.getStackTraceString(e), e);
			if (Thread.getDefaultUncaughtExceptionHandler() != null) {
				Thread.getDefaultUncaughtExceptionHandler().uncaughtException(w, e);
			}
		});

		DaggerMainComponent.Builder cb =
				DaggerMainComponent.builder();
		cb.appModule(new AppModule(getApplicationContext()));
		component = cb.build();
	}
}
