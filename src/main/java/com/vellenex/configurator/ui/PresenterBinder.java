package com.vellenex.configurator.ui;

/**
 * Binder for {@link BasePresenter} to {@link PresenterFragment}
 */
public final class PresenterBinder<T extends BasePresenter> {

    /**
     * Static entry point used during injection; it only stores the presenter on the fragment.
     */
    public static <T extends BasePresenter> void bindPresenter(PresenterFragment<T> target, T presenter) {
        target.setPresenter(presenter);
    }
}
