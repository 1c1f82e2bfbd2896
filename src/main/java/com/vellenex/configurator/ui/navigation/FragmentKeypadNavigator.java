package com.vellenex.configurator.ui.navigation;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vellenex.configurator.alarm_in.R;
import com.vellenex.configurator.bus.EventBus;
import com.vellenex.configurator.bus.notices.BaseNotice;
import com.vellenex.configurator.ui.PresenterFragment;
import com.vellenex.configurator.ui.keypad.KeypadFragmentFactory;

public final class FragmentKeypadNavigator implements KeypadNavigator {
    private final EventBus router;
    private final FragmentManager activity;

    public FragmentKeypadNavigator(FragmentManager activity, EventBus router) {
        this.activity = activity;
        this.router = router;
    }

    @Override
    public void showKeypad() {
        FragmentTransaction transaction;
        // When the container holds no keypad fragment, a new one is placed with no further steps.
        // Otherwise the same call is preceded by the animation resources and followed by 4097 and
        // the "keypad" name.
        if (getCurrentKeypadFragment() == null)
        {
            transaction = activity.beginTransaction();
            transaction.replace(R.id.fragment_container, KeypadFragmentFactory.newInstance());
        }
        else
        {
            transaction = activity.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.scale_out, R.anim.scale_in, R.anim.slide_out_left);
            transaction.replace(R.id.fragment_container, KeypadFragmentFactory.newInstance());
            transaction.setTransition(4097);
            transaction.addToBackStack("keypad");
        }
        transaction.commit();
    }

    @Override
    public int getBackStackCount() {
        return this.activity.getBackStackEntryCount();
    }

    @Override
    public PresenterFragment getCurrentKeypadFragment() {
        // Returns null when the container is empty. Any other fragment type there throws
        // ClassCastException.
        return (PresenterFragment) this.activity.findFragmentById(R.id.fragment_container);
    }

    @Override
    public boolean handleBack() {
        // Back is consumed only while the back-stack count is above zero. In that case a
        // BaseNotice is also posted on the router. Otherwise false lets the caller handle back.
        if (getBackStackCount() > 0) {
            this.activity.popBackStack();
            this.router.post(new BaseNotice());
            return true;
        }
        return false;
    }
}
