/*
 * Supplies the region chooser's list: RegionChooserDialog passes the regions through setItems,
 * each row shows a name, and a tap hands the code and name back to the dialog.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valtavo.vpnsuper.freevpn.vpnmaster.R;
import com.valtavo.vpnsuper.freevpn.vpnmaster.dialog.RegionChooserDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The region chooser's list: each item a {code, name} pair, shown by name; a tap hands the region
 * to the dialog.
 */
public class RegionChooserAdapter extends RegionListAdapter {
    private final RegionChooserDialog dialog;
    /**
     * Starts empty so getItemCount is 0 until setItems; setItems keeps the list it is given rather
     * than a copy.
     */
    private List<Object> items = new ArrayList<>();

    public RegionChooserAdapter(RegionChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.region_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every item has to be a String array with the code at 0 and the name at 1; anything else
        // fails this cast.
        String[] region = (String[]) items.get(position);
        holder.regionTitle.setText(region[1]);
        holder.itemView.setOnClickListener(v -> dialog.onRegionClick(region[0], region[1]));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
