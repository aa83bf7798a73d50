/*
 * Lets the user pick a region: onCreateView shows a spinner, fills the adapter with code-name
 * pairs from two string arrays in a posted callback, then hides the spinner; onRegionClick closes
 * the dialog and hands the choice to the host UIActivity.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtavo.vpnsuper.freevpn.vpnmaster.R;
import com.valtavo.vpnsuper.freevpn.vpnmaster.activity.UIActivity;
import com.valtavo.vpnsuper.freevpn.vpnmaster.adapter.RegionChooserAdapter;

import java.util.ArrayList;
import java.util.List;

public class RegionChooserDialog extends DialogFragment {

  @BindView(R.id.regions_progress) ProgressBar regionsProgressBar;
  @BindView(R.id.regions_recycler_view) RecyclerView regionsRecyclerView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_region_chooser, container, false);
    ButterKnife.bind(this, view);
    RegionChooserAdapter adapter = new RegionChooserAdapter(this);
    regionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    regionsRecyclerView.setAdapter(adapter);
    regionsProgressBar.setVisibility(View.VISIBLE);
    // Runs after onCreateView returns, so the progress bar shows until the list is filled.
    view.post(() -> {
      String[] codes = getResources().getStringArray(R.array.region_codes);
      String[] names = getResources().getStringArray(R.array.region_names);
      List<Object> regions = new ArrayList<>();
      // Each item is a two-element String array {code, name}; names is indexed by the codes count,
      // so it needs at least as many entries as codes.
      for (int i = 0; i < codes.length; i++) regions.add(new String[]{codes[i], names[i]});
      adapter.setItems(regions);
      regionsProgressBar.setVisibility(View.GONE);
    });
    return view;
  }

  public void onRegionClick(String code, String name) {
    // Closes the dialog first, then reports the pick; requireActivity throws if the dialog is not
    // attached, and the cast needs a UIActivity host.
    dismiss();
    ((UIActivity) requireActivity()).onRegionSelected(code, name);
  }
}
