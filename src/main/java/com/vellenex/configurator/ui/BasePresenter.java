/*
 * Gives each screen's presenter the same lifecycle calls as its view and forwards each one first
 * to the view, then to a subclass hook. The lifecycle methods are final, so that
 * view-then-presenter order holds for every subclass; subclasses add behaviour only through the
 * abstract hooks and the empty defaults.
 */
package com.vellenex.configurator.ui;

import android.os.Bundle;

public abstract class BasePresenter<T extends ViewLifecycle> implements ViewLifecycle {

    protected final T view;
    private rx.subscriptions.CompositeSubscription subscription;

    protected BasePresenter(T view) {
        this.view = view;
    }

    protected abstract void loadData();

    protected abstract void onPauseSubscriptions();

    protected abstract void onResumeActions();

    protected void onDestroyCleanup() {
    }

    protected void onSaveState(Bundle state) {
    }

    protected void onRestoreState(Bundle state) {
    }

    /**
     * PresenterFragment.onBackPressed returns this value; true means the presenter handled the
     * back press itself.
     */
    public abstract boolean canHandleBack();

    @Override
    public final void onPause() {
        view.onPause();
        onPauseSubscriptions();

        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }


    @Override
    public final void onResume() {
        view.onResume();
        onResumeActions();
    }

    @Override
    public final void restoreState(Bundle state) {
        view.restoreState(state);
        onRestoreState(state);
    }

    @Override
    public final void saveState(Bundle state) {
        view.saveState(state);
        onSaveState(state);
    }

    @Override
    public final void destroy() {
        view.destroy();
        onDestroyCleanup();
    }
}
