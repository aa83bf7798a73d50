/*
 * Binds UIActivity's view fields from a layout root and wires its two click handlers through
 * ButterKnife's Utils helpers. The constructor looks up each view by id and fails with the quoted
 * field description when a required view is absent. It keeps the two clickable views so that
 * unbind can detach their listeners. unbind clears every bound field on the activity and may be
 * called only once.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.skyfishjy.library.RippleBackground;
import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

public class UIActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and it then marks the binding as already cleared.
   */
  private UIActivity target;

  /**
   * These two views are held only so that unbind can remove their click listeners.
   */
  private View connectBtnView;
  private View serverBtnView;

  public UIActivity_ViewBinding(UIActivity target, View source) {
    this.target = target;

    // findRequiredView is used for the two clickable
    // views, whose description strings name both the field and the click method.
    target.loginProgressBar = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'loginProgressBar'", ProgressBar.class);
    View view = Utils.findRequiredView(source, R.id.connect_btn, "field 'connectBtnImageView' and method 'onConnectBtnClick'");
    // castView checks the type separately from the lookup, reporting a wrong type with the field
    // description, so the same View can also take the listener.
    target.connectBtnImageView = Utils.castView(view, R.id.connect_btn, "field 'connectBtnImageView'", ImageView.class);
    connectBtnView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a double tap calls onConnectBtnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View v) {
        target.onConnectBtnClick(v);
      }
    });
    target.rippleBackground = Utils.findRequiredViewAsType(source, R.id.connecting_animation, "field 'rippleBackground'", RippleBackground.class);
    view = Utils.findRequiredView(source, R.id.optimal_server_btn, "field 'currentServerBtn' and method 'onServerChooserClick'");
    target.currentServerBtn = Utils.castView(view, R.id.optimal_server_btn, "field 'currentServerBtn'", LinearLayout.class);
    serverBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View v) {
        target.onServerChooserClick(v);
      }
    });
    target.flag_connected_button = Utils.findRequiredViewAsType(source, R.id.image, "field 'flag_connected_button'", ImageView.class);
    target.country_name = Utils.findRequiredViewAsType(source, R.id.conected_disconected, "field 'country_name'", TextView.class);
    target.connect_disconnect_textView = Utils.findRequiredViewAsType(source, R.id.connect_disconnect_textView, "field 'connect_disconnect_textView'", TextView.class);
    target.connecting_textView = Utils.findRequiredViewAsType(source, R.id.connecting_textView, "field 'connecting_textView'", TextView.class);
    target.connection_time = Utils.findRequiredViewAsType(source, R.id.connection_time, "field 'connection_time'", TextView.class);
    target.vpn_signal = Utils.findRequiredViewAsType(source, R.id.vpn_signal, "field 'vpn_signal'", ImageView.class);
    target.url = Utils.findRequiredViewAsType(source, R.id.url, "field 'url'", EditText.class);
    target.carrier = Utils.findRequiredViewAsType(source, R.id.carrier, "field 'carrier'", EditText.class);
    target.server_menu = Utils.findRequiredViewAsType(source, R.id.servers_menu, "field 'server_menu'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_menu_btn = Utils.findRequiredViewAsType(source, R.id.fab, "field 'main_menu_btn'", ImageView.class);
    target.premium_server = Utils.findRequiredViewAsType(source, R.id.premium_server, "field 'premium_server'", ImageView.class);
    target.history_switch = Utils.findRequiredViewAsType(source, R.id.history_recored_switch, "field 'history_switch'", Switch.class);
    target.main_constrain_layout = Utils.findRequiredViewAsType(source, R.id.main_constraint_layout, "field 'main_constrain_layout'", ConstraintLayout.class);
    target.frameLayout_large = Utils.findRequiredViewAsType(source, R.id.banner_container_larger, "field 'frameLayout_large'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UIActivity target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginProgressBar = null;
    target.connectBtnImageView = null;
    target.rippleBackground = null;
    target.currentServerBtn = null;
    target.flag_connected_button = null;
    target.country_name = null;
    target.connect_disconnect_textView = null;
    target.connecting_textView = null;
    target.connection_time = null;
    target.vpn_signal = null;
    target.url = null;
    target.carrier = null;
    target.server_menu = null;
    target.toolbar_title = null;
    target.main_menu_btn = null;
    target.premium_server = null;
    target.history_switch = null;
    target.main_constrain_layout = null;
    target.frameLayout_large = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // click classes.
    connectBtnView.setOnClickListener(null);
    connectBtnView = null;
    serverBtnView.setOnClickListener(null);
    serverBtnView = null;
  }
}
