/*
 * Hosts the keypad screen. On creation it builds a KeypadComponent from the application's
 * component, has it inject the activity, inflates the host layout and shows the keypad. A back
 * press goes to the current keypad fragment first, then to the navigator, and only then does the
 * activity leave and finish. A menu item goes to the fragment before the default handling. A USB
 * device attached while the activity is in front shows the keypad again at once; if the activity
 * is paused, the reshow waits for onPostResume. onDestroy drops the injected objects and ends the
 * bus subscription.
 */
package com.vellenex.configurator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.vellenex.configurator.alarm_in.R;
import com.vellenex.configurator.bus.EventBus;
import com.vellenex.configurator.ui.navigation.KeypadNavigator;
import com.vellenex.configurator.bus.notices.BaseNotice;
import com.vellenex.configurator.state.ConnectionState;
import com.vellenex.configurator.storage.Storage;
import com.vellenex.configurator.di.ActivityModule;
import com.vellenex.configurator.di.KeypadComponent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class KeypadActivity extends AppCompatActivity {

	KeypadNavigator navigation;
	ConnectionState connectionState;
	Storage storage;
	private KeypadComponent component;
	private Subscription activitySubscription;

	/**
	 * Reset to 0 by leave and written into the saved state bundle.
	 */
	private long lastInteractionTime;

	private Subscription busSubscription;
	private Subscription timeoutSubscription;
	private Subscription resumeSubscription;
	private boolean resumed = false;
	private Subscription reconnectSubscription;
	private Unbinder unbinder;
	private Subscription pendingSubscription = null;
	private EventBus rxBus;
	/**
	 * Set in onResume and cleared in onPause. It decides whether a USB attach reshows the keypad
	 * now or later, and whether leave relaunches the activity.
	 */
	private boolean isResumed = false;
	/**
	 * Set when a USB attach arrives while the activity is paused; onPostResume acts on it and
	 * clears it.
	 */
	private boolean reconnectPending = false;

	/**
	 * Runs for every BaseNotice on the main thread; the notice itself is not inspected.
	 */
	private void clearPending(Object e) {
		if (pendingSubscription != null) {
			pendingSubscription.unsubscribe();
			pendingSubscription = null;
			resumed = false;
		}
	}

	/**
	 * Keeps the bus and subscribes to it. The switch to the main thread comes before the
	 * BaseNotice filter, so clearPending runs there whichever thread posts.
	 */
	public void subscribeToBus(EventBus rxBus) {
		this.rxBus = rxBus;
		Log.d("KeypadActivity", "Set RX BUS");

		busSubscription = rxBus.asObservable()
				.observeOn(AndroidSchedulers.mainThread())
				.ofType(BaseNotice.class).subscribe(this::clearPending);
	}

	/**
	 * Relaunches the activity as the root of a fresh task, clearing the old one, unless the
	 * activity is in front with an empty back stack; in that case it only logs.
	 */
	public void leave() {
		lastInteractionTime = 0;
		if (activitySubscription != null) {
			activitySubscription.unsubscribe();
			activitySubscription = null;
		}
		Log.d("KeypadActivity", "Disconnecting. Is resumed: " + isResumed);
		if (isResumed && navigation.getBackStackCount() == 0) {
			Log.d("KeypadActivity", "");
		} else {
			Intent intent = new Intent(this, KeypadActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}

	public KeypadComponent getComponent() {
		return component;
	}

	/**
	 * Either stage can consume the press: the current keypad fragment, then the navigator's own
	 * back handling. The activity leaves and finishes only when neither does.
	 */
	@Override
	public void onBackPressed() {
		if (navigation.getCurrentKeypadFragment().onBackPressed()) {
			return;
		}
		if (navigation.handleBack()) {
			return;
		}
		leave();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones are held in portrait; devices flagged by the is_tablet resource may rotate.
		if (!getResources().getBoolean(R.bool.is_tablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// The component must exist and inject before the layout is bound, because showKeypad below
		// uses the injected navigator.
		component = ((ConfiguratorApplication) getApplication())
				.getComponent()
				.keypadComponent(new ActivityModule(this));
		component.injectKeypad(this);

		ButterKnife.setDebug(true);
		setContentView(R.layout.activity_host);
		// Binding comes after setContentView so the views it looks up already exist; the unbinder
		// is released in onDestroy.
		unbinder = ButterKnife.bind(this);
		navigation.showKeypad();
	}

	@Override
	protected void onDestroy() {
		Log.d("KeypadActivity", "onDestroy");
		rxBus = null;
		// Relies on onCreate having reached the bind call.
		unbinder.unbind();
		unbinder = null;
		navigation = null;
		storage = null;
		connectionState = null;
		component = null;

		if (busSubscription != null) {
			busSubscription.unsubscribe();
			busSubscription = null;
		}
		if (resumeSubscription != null) {
			resumeSubscription.unsubscribe();
			resumeSubscription = null;
		}
		if (timeoutSubscription != null) {
			timeoutSubscription.unsubscribe();
			timeoutSubscription = null;
		}
		if (reconnectSubscription != null) {
			reconnectSubscription.unsubscribe();
			reconnectSubscription = null;
		}

		if (pendingSubscription != null) {
			pendingSubscription.unsubscribe();
			pendingSubscription = null;
		}

		if (busSubscription != null) {
			busSubscription.unsubscribe();
			busSubscription = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent == null) {
			return;
		}
		// equalsIgnoreCase returns false for a null action, so intents without an action are
		// ignored.
		if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equalsIgnoreCase(intent.getAction())) {
			Log.d("KeypadActivity", "New Intent");
			// When paused, the reshow is left to onPostResume, after the activity is back in
			// front.
			reconnectPending = !isResumed;
			if (isResumed) {
				navigation.showKeypad();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A true result from the fragment stops the item from reaching the default handling.
		if (navigation.getCurrentKeypadFragment().onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (reconnectPending) {
			navigation.showKeypad();
			reconnectPending = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		isResumed = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("Host", "save state");
		outState.putLong("LAST_KNOWN_TIME_INTERACTION", lastInteractionTime);
		outState.putBoolean("LAST_KNOWN_RESUMED_STATUS", isResumed);
	}
}
