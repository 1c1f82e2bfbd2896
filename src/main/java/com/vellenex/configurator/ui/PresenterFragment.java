package com.vellenex.configurator.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.vellenex.configurator.KeypadActivity;
import com.vellenex.configurator.di.ScreenInjector;
import com.vellenex.configurator.di.ViewModule;

/**
 * Base fragment that owns one presenter per created view. setupComponent injects the presenter
 * when none is set, and onDestroyView drops it, so a recreated view gets a fresh presenter.
 */
public abstract class PresenterFragment<T extends BasePresenter> extends Fragment {

    private T presenter;

    private ToolbarMenuController toolbarMenu;

    private KeypadActivity keypadActivity;

    protected abstract void setupComponent(ScreenInjector screenInjector);

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    /**
     * @return layout resource to use
     */
    protected abstract int getLayoutRes();

    /**
     * Called after inflation of view, may be overridden in descendants to do some actions with view after its creation
     *
     * @param view inflated view (result of {@link #getLayoutRes()})
     */
    public void onViewInflated(View view) {
    }

    /**
     * Call to get presenter
     *
     * @return presenter registered via {@link #setPresenter(BasePresenter)}
     */
    public T getPresenter() {
        return presenter;
    }

    /**
     * @return toolbar view id to use on activity for actionBar, or a negative value for none
     */
    protected int getToolbarId() {
        return -1;
    }

    public ToolbarMenuController getToolbarMenu() {
        // A fragment without its own toolbar controller uses its parent PresenterFragment's
        // controller, walking up nested fragments until one has a controller.
        if (toolbarMenu == null && getParentFragment() != null && getParentFragment() instanceof PresenterFragment) {
            //noinspection unchecked
            return ((PresenterFragment<T>) getParentFragment()).getToolbarMenu();
        } else {
            return toolbarMenu;
        }
    }

    /**
     * @return resource id passed to the toolbar controller as title, or -1 to skip it
     */
    protected int getToolbarTitleRes() {
        return -1;
    }

    protected ToolbarMenuController setupToolbar(View view) {

        // A negative id means no toolbar: null is returned and toolbarMenu stays null.
        if (getToolbarId() >= 0) {
            // keypadActivity must already be set; onCreateView assigns it before calling this.
            keypadActivity.setSupportActionBar((Toolbar) view.findViewById(getToolbarId()));
            ToolbarMenuController tc = new ToolbarMenuController(keypadActivity.getSupportActionBar());
            int titleRes = getToolbarTitleRes();
            if (titleRes != -1)
                tc.setTitleRes(titleRes);
            return tc;
        }
        return null;
    }

    /**
     * Will be triggered when back presses on "parent" controller
     *
     * @return back process state, return true if you handled back click, you're responsible for further hierarchy navigation
     * false if you delegate this call to parent
     */
    public final boolean onBackPressed() {
        // Needs a presenter, so this throws NullPointerException between onDestroyView and the
        // next onCreateView.
        return presenter.canHandleBack();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned first because setupToolbar and setupComponent both read it.
        keypadActivity = (KeypadActivity) getActivity();
        // The keyboard is hidden only when the container is attached to a window and has a token.
        if (container != null && container.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) keypadActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(container.getWindowToken(), 0);
        }
        View rootView = inflater.inflate(getLayoutRes(), container, false);
        onViewInflated(rootView);
        // The toolbar is set up after onViewInflated, so overrides see the inflated view before
        // the toolbar is bound.
        toolbarMenu = setupToolbar(rootView);
        // setupComponent must end in setPresenter, for example through PresenterBinder; otherwise
        // restoreState below throws NullPointerException.
        if (presenter == null) {
            setupComponent(keypadActivity.getComponent().screenInjector(new ViewModule(rootView, this)));
        }
        // savedInstanceState is null on first creation and is passed on unchanged.
        presenter.restoreState(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Destroying and clearing the presenter here lets the next onCreateView inject a new one.
        presenter.destroy();
        presenter = null;
        keypadActivity = null;
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up is handled here only while toolbar progress is shown; in every other case false is
        // returned so the event goes on to other handlers.
        if (toolbarMenu != null && toolbarMenu.isProgress()) {
            if (itemId == android.R.id.home) {
                getActivity().onBackPressed();
                if (getView() != null && getView().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) keypadActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (hasOptionsMenu()) {
            ToolbarMenuController tc = getToolbarMenu();
            if (tc != null)
                tc.prepareMenu(menu);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, before the presenter's own resume actions run.
        presenter.loadData();
        presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Guarded because this can run while no view, and so no presenter, exists.
        if (presenter != null)
            presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }
}
