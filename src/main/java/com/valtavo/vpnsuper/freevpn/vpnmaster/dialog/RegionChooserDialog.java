package com.valtavo.vpnsuper.freevpn.vpnmaster.dialog;

import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Dialog showing a progress bar while the region list loads into the recycler view.
 */
public class RegionChooserDialog extends DialogFragment {

  @BindView ProgressBar regionsProgressBar;
  @BindView RecyclerView regionsRecyclerView;

}
