/*
 * Wraps the ActionBar of one screen. Callers add or remove item ids, and
 * PresenterFragment.onPrepareOptionsMenu passes the menu to prepareMenu, which applies those ids.
 */
package com.vellenex.configurator.ui;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.vellenex.configurator.alarm_in.R;

import java.util.ArrayList;

/**
 * Keeps the ids of hidden items and of progress items, and applies them to a menu in prepareMenu.
 * Every visibility change invalidates the action bar menu.
 */
public class ToolbarMenuController {
    private ActionBar actionBar;

    private boolean progressShown = false;
    private ArrayList<Integer> hiddenItems = new ArrayList<>();
    private ArrayList<Integer> progressItems = new ArrayList<>();

    public void hideItem(int item) {
        // The contains check keeps duplicates out, so a single showItem call is enough to make the
        // item visible again.
        if (!hiddenItems.contains(item))
            hiddenItems.add(item);
        actionBar.invalidateOptionsMenu();
    }

    public void setItemVisible(int item, boolean visible) {
        if (visible)
            showItem(item);
        else
            hideItem(item);
    }

    public void prepareMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            int id = item.getItemId();
            // Visibility is set on every pass for every item, so an id that is no longer in the
            // list becomes visible again.
            item.setVisible(!hiddenItems.contains(id));
            if (progressItems.contains(id)) {
                item.setActionView(R.layout.toolbar_progress_bar);
            }
        }
    }


    public ToolbarMenuController(ActionBar bar) {
        actionBar = bar;
    }

    public void setTitle(String ttl) {
        actionBar.setTitle(ttl);
    }

    public void setProgress(boolean show) {
        if (show) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // PresenterFragment reads this through isProgress and, while it is true, handles the home
        // button as a back press.
        progressShown = show;
    }

    public boolean isProgress() {
        return progressShown;
    }

    public void showProgress() {
        setProgress(true);
    }

    public void setTitleRes(int title) {
        actionBar.setTitle(title);
    }

    public void showItem(int item) {
        // The Integer cast selects remove(Object) rather than remove(int index), so showItem(5)
        // removes the id 5 and not the element at position 5.
        hiddenItems.remove((Integer) item);
        actionBar.invalidateOptionsMenu();
    }
}
