/*
 * Connects CodeBottomSheet's annotated members to its inflated layout. It looks up the panel name
 * text and the bullet container, throwing if either is missing or has the wrong type. It routes
 * the fab and backspace clicks to confirmInput and deleteLastDigit through debouncing listeners.
 * It also resolves the two colours and the format string from the source view's context. unbind
 * reverses the view and listener wiring once; a second call throws.
 */
package com.vellenex.configurator.ui.login.panel;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellenex.configurator.alarm_in.R;

public class CodeBottomSheet_ViewBinding implements Unbinder {
  private CodeBottomSheet target;

  private View fabView;

  private View backspaceView;

  public CodeBottomSheet_ViewBinding(CodeBottomSheet target, View source) {
    this.target = target;

    View view;
    target.panelNameText = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_code_panelname, "field 'panelNameText'", TextView.class);
    target.bottomSheetBulletContainer = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_bullet_container, "field 'bottomSheetBulletContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bottom_sheet_fab, "method 'confirmInput'");
    fabView = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // handled, so a double tap confirms only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_sheet_backspace, "method 'deleteLastDigit'");
    backspaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteLastDigit();
      }
    });
    // Colours and the string come from the source view's context, so they follow that view's theme
    // and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.activeColor = ContextCompat.getColor(context, R.color.colorPrimary);
    target.basicColor = ContextCompat.getColor(context, R.color.colorGray);
    target.connectToPanel = res.getString(R.string.connect_to_panel_format);
  }

  @Override
  public void unbind() {
    CodeBottomSheet target = this.target;
    // Clearing target first makes unbind single-use; any later call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panelNameText = null;
    target.bottomSheetBulletContainer = null;

    // Removing the click listeners drops their references to the target, so they can no longer
    // call into it after unbinding.
    fabView.setOnClickListener(null);
    fabView = null;
    backspaceView.setOnClickListener(null);
    backspaceView = null;
  }
}
