/*
 * Abstract base for region list adapters: subclasses supply items through setItems and the usual
 * adapter methods, while ViewHolder binds its region_title TextView through ButterKnife as soon as
 * it is constructed.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

import java.util.List;

public abstract class RegionListAdapter extends RecyclerView.Adapter<RegionListAdapter.ViewHolder> {

  public abstract void setItems(List<Object> items);

  public static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.region_title) TextView regionTitle;

    protected ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
