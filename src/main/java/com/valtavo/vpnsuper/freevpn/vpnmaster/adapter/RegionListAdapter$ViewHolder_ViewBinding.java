/*
 * Binds the region list row holder: the constructor finds region_title in the row and stores it in
 * regionTitle, failing if it is absent or not a TextView; unbind does nothing.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

public class RegionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public RegionListAdapter$ViewHolder_ViewBinding(RegionListAdapter.ViewHolder target, View source) {
    target.regionTitle = Utils.findRequiredViewAsType(source, R.id.region_title, "field 'regionTitle'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
