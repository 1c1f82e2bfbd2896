package com.vellenex.configurator.ui.navigation;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vellenex.configurator.alarm_in.R;
import com.vellenex.configurator.bus.EventBus;
import com.vellenex.configurator.bus.notices.BaseNotice;
import com.vellenex.configurator.ui.PresenterFragment;
import com.vellenex.configurator.ui.keypad.KeypadFragment;

public final class FragmentKeypadNavigator implements KeypadNavigator {
    private final EventBus bus;
    private final FragmentManager fragmentManager;

    public FragmentKeypadNavigator(FragmentManager fragmentManager, EventBus bus) {
        this.fragmentManager = fragmentManager;
        this.bus = bus;
    }

    @Override
    public void showKeypad() {
        FragmentTransaction transaction;
        // When the container holds no keypad fragment, a new one is placed with no further steps.
        // Otherwise the same call is preceded by the animation resources and followed by the open
        // transition and the "keypad" name.
        if (getCurrentKeypadFragment() == null)
        {
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, KeypadFragment.newInstance());
        }
        else
        {
            transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.scale_out, R.anim.scale_in, R.anim.slide_out_left);
            transaction.replace(R.id.fragment_container, KeypadFragment.newInstance());
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack("keypad");
        }
        transaction.commit();
    }

    @Override
    public int getBackStackCount() {
        return this.fragmentManager.getBackStackEntryCount();
    }

    @Override
    public PresenterFragment getCurrentKeypadFragment() {
        // Returns null when the container is empty. Any other fragment type there throws
        // ClassCastException.
        return (PresenterFragment) this.fragmentManager.findFragmentById(R.id.fragment_container);
    }

    @Override
    public boolean handleBack() {
        // Back is consumed only while the back-stack count is above zero. In that case a
        // BaseNotice is also posted on the bus. Otherwise false lets the caller handle back.
        if (getBackStackCount() > 0) {
            this.fragmentManager.popBackStack();
            this.bus.post(new BaseNotice());
            return true;
        }
        return false;
    }
}
