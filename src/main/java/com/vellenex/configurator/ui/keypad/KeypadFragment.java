/*
 * Keypad screen fragment: PresenterFragment builds the screen from the layout and toolbar ids
 * returned here and supplies the KeypadPresenter, while setupComponent lets the injector fill
 * connectionState. canSend on that state is read twice, when the title is shown and when the menu
 * is created, and each result holds only until that step runs again. Menu choices for About and
 * the two sound items go to the presenter.
 */
package com.vellenex.configurator.ui.keypad;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vellenex.configurator.alarm_in.R;
import com.vellenex.configurator.state.ConnectionState;
import com.vellenex.configurator.di.ScreenInjector;
import com.vellenex.configurator.ui.PresenterFragment;
import com.vellenex.configurator.ui.ToolbarMenuController;

public class KeypadFragment extends PresenterFragment<KeypadPresenter> {
    /**
     * Package-visible so the injector can assign it. It must be set before the title or the menu
     * is built, because both call canSend.
     */
    ConnectionState connectionState;

    /**
     * Takes no arguments; everything the fragment needs arrives through injection in
     * setupComponent.
     */
    public static Fragment newInstance() {
        return new KeypadFragment();
    }

    @Override
    protected void setupComponent(ScreenInjector injector) {
        // Until this runs, connectionState is null, and showConfigurationTitle and
        // onCreateOptionsMenu both read it without a check.
        injector.inject(this);
    }

    /**
     * If sending is possible, it shows progress and the local-configuration title. Otherwise the
     * title becomes an empty string.
     */
    public void showConfigurationTitle(ToolbarMenuController toolbarMenu) {
        if (connectionState.canSend()) {
            toolbarMenu.showProgress();
            toolbarMenu.setTitleRes(R.string.local_configuration);
        } else {
            toolbarMenu.setTitle("");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_keypad;
    }

    @Override
    public void onViewInflated(View view) {
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.keypad_menu, menu);
        // The About item is removed only if canSend is true when the menu is created.
        if (connectionState.canSend()) {
            menu.removeItem(R.id.action_about);
        }
        // The superclass runs only after the keypad menu has been inflated and About possibly
        // removed.
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true to mark the selection as consumed; sound off and sound on
        // reach the same setSoundEnabled with opposite flags.
        switch (item.getItemId()) {
            case R.id.action_about:
                getPresenter().showAbout();
                return true;
            case R.id.action_sound_off:
                getPresenter().setSoundEnabled(false);
                return true;
            case R.id.action_sound_on:
                getPresenter().setSoundEnabled(true);
                return true;
        }
        // Items not handled above fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
