/*
 * Assigns the dialog's progress bar and recycler view from its inflated layout by id, failing if
 * either view is missing or of another type; unbind leaves both fields set.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.dialog;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

public class RegionChooserDialog_ViewBinding implements Unbinder {

  public RegionChooserDialog_ViewBinding(RegionChooserDialog fragment, View source) {

    fragment.regionsProgressBar =
        Utils.findRequiredViewAsType(source, R.id.regions_progress, "field 'regionsProgressBar'", ProgressBar.class);
    fragment.regionsRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.regions_recycler_view, "field 'regionsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
