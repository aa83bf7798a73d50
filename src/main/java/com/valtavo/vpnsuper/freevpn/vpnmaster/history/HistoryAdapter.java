/*
 * Shows saved connection history rows in a RecyclerView: each row gets a flag chosen by its title,
 * the title, link and stored time text, and a delete button. Deleting removes the row's link from
 * HistoryDatabase, then from the in-memory list, and notifies the view. Item ids and view types
 * both equal the position, and one HistoryDatabase, created when the first holder is built, serves
 * every row.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    /**
     * The caller's list is held by reference, so removals here change the caller's list too.
     */
    private List<HistoryEntry> entries ;
    private HistoryDatabase historyDatabase;
    /**
     * Used for the delete toast, the flag drawables and opening HistoryDatabase.
     */
    Context context;
    public HistoryAdapter(List<HistoryEntry> historyEntries, Context context) {
        this.entries = historyEntries;
        this.context = context;
        // Ids come from getItemId, which returns the position, so an id follows the slot rather
        // than the entry.
        setHasStableIds(true);
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same history_item layout whatever its view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        return new HistoryViewHolder(view);
    }

    /**
     * Removes the entry from the backing list, then notifies the removal and the range change from
     * the removed position.
     */
    public void removeItem(int position) {

        entries.remove(position);
        notifyItemRemoved(position);
        // Example: with 5 entries, removing position 1 leaves 4, so this calls
        // notifyItemRangeChanged(1, 4); rebinding those rows replaces their delete listeners so
        // they carry the shifted positions.
        notifyItemRangeChanged(position, entries.size());
 }
    /**
     * Redraws the list from its entries.
     */
    public void refreshList() {
        // Needed after entries changes outside removeItem, since nothing else tells the view.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public long getItemId(int position) {
        // Position as id: after a removal, the rows below take new ids.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position means a holder is reused only for that same position.
        return position;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // The listener below captures this bind's position; removeItem's range notification
        // rebinds later rows so their listeners pick up the new positions.
        holder.bind(entries.get(position));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by link, so every stored row with this link goes, then drops the list
                // item; historyDatabase is set by now because holder construction comes before any
                // bind.
                historyDatabase.deletePage(entries.get(position).link);
                removeItem(position);
                Toast.makeText(context,"Deleted",Toast.LENGTH_SHORT).show();
            }
        });




    }

    /**
     * historyDatabase is shared by the whole adapter and opened when the first holder is created.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Row views, looked up by id in history_item; flag shows the country image and
         * deleteButton removes the row.
         */
        TextView serverName;
        TextView ipAddress;
        ImageView flag;
        TextView duration;
        ImageView deleteButton;

        HistoryViewHolder(View itemView) {
            super(itemView);
            serverName = itemView.findViewById(R.id.server_name);
            ipAddress = itemView.findViewById(R.id.ip_address);
            flag = itemView.findViewById(R.id.flag);
            duration = itemView.findViewById(R.id.duration);
            deleteButton = itemView.findViewById(R.id.delete_file);
            // Constructing HistoryDatabase opens the file at once, since its field initializer
            // calls getWritableDatabase.
            if (historyDatabase == null) historyDatabase = new HistoryDatabase(context);

        }

        void bind(HistoryEntry data) {
            // Any exception, including a null title making the switch throw, is swallowed and
            // skips the remaining steps, leaving the views as they were.
            try {

                // Exact, case-sensitive match on the stored title picks the flag drawable, e.g.
                // "Canada" gives R.drawable.canada while "canada" falls to the default.
                switch (data.title) {
                    case "Brazil":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.brazil));
                        break;
                    case "Sweden":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.swedin));
                        break;
                    case "Singapore":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.singapore));
                        break;
                    case "United States":
                        this .flag .setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.us));
                        break;
                    case "United Kingdom":
                        this .flag .setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.uk));
                        break;
                    case "Indonesia":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.indonisa));
                        break;
                    case "Ireland":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.ireland));
                        break;
                    case "Canada":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.canada));
                        break;
                    case "Norway":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.norway));
                        break;
                    case "India":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.india));
                        break;
                    case "Switzerland":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.switlezalnd));
                        break;
                    case "Italy":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.italy));
                        break;
                    case "France":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.france));
                        break;
                    case "Mexico":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.mexico));
                        break;
                    case "Spain":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.spain));
                        break;
                    case "Argentina":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.argentina));
                        break;
                    case "Australia":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.austerlia));
                        break;
                    case "Denmark":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.denmark));
                        break;
                    case "Russia":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.russia));
                        break;
                    case "Germany":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.germany));
                        break;
                    case "Hong Kong":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.hong_kong));
                        break;
                    case "Czech":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.czech));
                        break;
                    case "Romaina":
                        this .flag .setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.romania));
                        break;
                    case "NetherLands":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.netherland));
                        break;
                    case "Ukraine":
                        this .flag .setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.ukraine));
                        break;
                    case "Turkey":
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.turkey));
                        break;
                    default:
                        // Any title not listed above, including an empty one, gets this flag.
                        this .flag.setImageDrawable(HistoryAdapter.this.context.getResources().getDrawable(R.drawable.japan));
                }
                serverName.setText(data.title);
                // ipAddress shows the link, the key HistoryDatabase uses for updates and deletes.
                ipAddress.setText(data.link);
                // duration holds the text addPage stored: the time of the last save in the form dd
                // MMM, yyyy. HH:mm:ss.
                duration.setText(data.duration);

            } catch (Exception e) {
            }
        }
    }
}
