package com.vellenex.configurator.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base class for {@link ViewLifecycle} that propagates lifecycle methods to inheritors
 */
public abstract class BaseView implements ViewLifecycle {

    /**
     * Set to null by destroy(). After that getViewContext returns null and getString throws.
     */
    protected View rootView;
    private final Unbinder unbinder;

    public BaseView(View rootView) {
        // ButterKnife fills the annotated fields from rootView. The returned Unbinder is kept so
        // destroy() can release those fields.
        unbinder = ButterKnife.bind(this, rootView);
        this.rootView = rootView;
    }

    /**
     * Override to save screen state before destruction.
     * Default implementation does nothing.
     */
    protected void onSaveState(Bundle outState) {
    }

    /**
     * Override to restore screen state.
     * Default implementation does nothing.
     */
    protected void onRestoreState(Bundle saved) {
    }

    /**
     * Override to provide on destroy clean-up.
     * This method is invoked before views are unbound.
     */
    protected abstract void onDestroyView();

    /**
     * Override to provide actions on pause.
     */
    protected abstract void onPauseView();

    /**
     * Override to provide actions on resume.
     */
    protected abstract void onResumeView();

    @Override
    public final void onPause() {
        onPauseView();
    }

    @Override
    public final void onResume() {
        onResumeView();
    }

    @Override
    public final void restoreState(Bundle state) {
        onRestoreState(state);
    }

    @Override
    public final void destroy() {
        // onDestroyView runs before unbind so subclasses can still use their bound views. rootView
        // is cleared last.
        onDestroyView();
        unbinder.unbind();
        rootView = null;
    }

    @Override
    public final void saveState(Bundle outState) {
        onSaveState(outState);
    }

    /**
     * Nullable context getter
     *
     * @return context from {@link #rootView} or <code>null if {@link #rootView} is null</code>
     */
    protected Context getViewContext() {
        // Returns null once destroy() has run.
        if (rootView == null)
            return null;
        return rootView.getContext();
    }

    /**
     * Wrapper for getting string resources
     *
     * @param resId string resource id
     * @return string value
     */
    protected final String getString(int resId) {
        // Throws NullPointerException after destroy(). Callers that may run later should check
        // getViewContext first, as the toast helpers do.
        return getViewContext().getResources().getString(resId);
    }

    /**
     * Wrapper for getting formatted string resources
     *
     * @param resId  string resource id
     * @param params params to format using {@link String#format(String, Object...)}
     * @return formatted string value
     */
    protected final String formatString(int resId, Object... params) {
        // String.format uses the default locale here, so numbers in params are formatted for that
        // locale.
        return String.format(getString(resId), params);
    }

    /**
     * Shows {@link Toast} with given message and duration
     *
     * @param message  toast message
     * @param duration toast duration {@link Toast#LENGTH_LONG} or {@link Toast#LENGTH_SHORT}
     */
    protected final void showToast(String message, int duration) {
        Context ctx = getViewContext();
        if (ctx != null) {
            // The toast is built on the application context rather than the view's context.
            Toast.makeText(ctx.getApplicationContext(), message, duration).show();
        }
    }

    /**
     * Shows {@link Toast} with {@link Toast#LENGTH_SHORT} duration
     *
     * @param message toast message
     */
    protected final void showShortToast(int message) {
        // Does nothing after destroy(), so it is harmless from late callbacks.
        if (getViewContext() != null)
            showToast(getString(message), Toast.LENGTH_SHORT);
    }

    /**
     * Shows {@link Toast} with given message and duration
     *
     * @param message  toast resource message
     * @param duration toast duration {@link Toast#LENGTH_LONG} or {@link Toast#LENGTH_SHORT}
     */
    protected final void showToastRes(int message, int duration) {
        if (getViewContext() != null)
            showToast(getString(message), duration);
    }

}
