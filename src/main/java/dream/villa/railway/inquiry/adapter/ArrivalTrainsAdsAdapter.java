/*
 * Binds a list of ArrivalTrainData objects to RecyclerView rows, each showing the train number and
 * name with the scheduled and actual arrival and departure times, all drawn in a font loaded from
 * the app's assets. The constructor loads that typeface once and keeps the caller's list.
 * getItemCount and getItemViewType tell RecyclerView how many rows to request and which type each
 * row gets. onCreateViewHolder inflates a row and wraps it in MenuItemViewHolder, which looks up
 * its views once, and onBindViewHolder then fills those cached views from the item at the row's
 * position.
 */
package dream.villa.railway.inquiry.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.classes.ArrivalTrainData;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.List;

public class ArrivalTrainsAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Kept by reference to the caller's list, not copied, so later changes to it show only once
     * RecyclerView is notified. Entries are typed as Object, but every entry that gets bound must
     * be an ArrivalTrainData, or the cast in onBindViewHolder throws ClassCastException.
     */
    private final List<Object> mRecyclerViewItems;

    /**
     * Created once per adapter and shared by every bound row, so the asset is not reloaded on each
     * bind.
     */
    Typeface font_type;
    public ArrivalTrainsAdsAdapter(Context context, List<Object> recyclerViewItems) {

        mContext = context;

        // Nothing here catches an exception from createFromAsset, so such a failure propagates out
        // of the constructor and no adapter is built.
        font_type = Typeface.createFromAsset(mContext.getAssets(), UtilHelper.font_path);

        this.mRecyclerViewItems = recyclerViewItems;
    }



    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so neither onCreateViewHolder nor onBindViewHolder is
        // ever called.
        return mRecyclerViewItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Positions that are multiples of five get type 1 and all others get type 0: positions 0,
        // 5 and 10 give 1, while position 7 gives 7 % 5 = 2 and so 0. Type 1 positions still read
        // their own list entry, because binding uses the position unchanged as the list index.
        return (position % 5 == 0 ) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Both branches inflate arrival_list_ads_row into a MenuItemViewHolder, so a holder of
        // either type can be bound by either branch of onBindViewHolder. Passing false leaves the
        // view unattached, since RecyclerView adds it to the parent itself.
        switch (viewType) {

            case 0://no ad
                viewHolder = new MenuItemViewHolder(LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.arrival_list_ads_row, viewGroup, false));
                break;


            default:
                viewHolder = new MenuItemViewHolder(LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.arrival_list_ads_row, viewGroup, false));
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Recomputes the view type from the position rather than reading it from the holder. Both
        // arms perform the same casts, trims and sets.
        switch (getItemViewType(position)) {

            case 0://no ad

                 // This cast holds because onCreateViewHolder only ever creates MenuItemViewHolder
                 // instances.
                 MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                 ArrivalTrainData menu_item_data = (ArrivalTrainData) mRecyclerViewItems.get(position);

                // Every field is trimmed, so all six fields read here must be non-null. For
                // example, number "12345" and name " Express " are shown as "12345 - Express".
                String train_info = menu_item_data.train_num.trim()+" - "+menu_item_data.train_name.trim();
                String sch_arrival_time = menu_item_data.train_sch_arr_time.trim();
                String sch_departure_time = menu_item_data.train_sch_dept_time.trim();

                String act_arrival_time = menu_item_data.train_act_arr_time.trim();
                String act_departure_time = menu_item_data.train_act_dept_time.trim();

                // The typeface is applied on every bind instead of once in the holder, so a
                // recycled view always ends up with font_type.
                menuItemHolder.txt_train_info.setTypeface(font_type);
                menuItemHolder.lbl_scharrival_time.setTypeface(font_type);
                menuItemHolder.lbl_schdeparture_time.setTypeface(font_type);
                menuItemHolder.txt_scharrival_time.setTypeface(font_type);
                menuItemHolder.txt_schdeparture_time.setTypeface(font_type);

                menuItemHolder.lbl_actarrival_time.setTypeface(font_type);
                menuItemHolder.lbl_actdeparture_time.setTypeface(font_type);
                menuItemHolder.txt_actarrival_time.setTypeface(font_type);
                menuItemHolder.txt_actdeparture_time.setTypeface(font_type);

                // The lbl_ views only get the typeface, so their text comes from the inflated
                // layout. The txt_ views are overwritten on every bind, so a recycled row keeps no
                // values from its earlier item.
                menuItemHolder.txt_train_info.setText(train_info);
                menuItemHolder.txt_scharrival_time.setText(sch_arrival_time);
                menuItemHolder.txt_schdeparture_time.setText(sch_departure_time);

                menuItemHolder.txt_actarrival_time.setText(act_arrival_time);
                menuItemHolder.txt_actdeparture_time.setText(act_departure_time);


                break;


            default:

                 // Reuses the variables declared in the case 0 arm, which stay in scope for the
                 // rest of the switch block. Each one is assigned afresh here before it is read.
                 menuItemHolder = (MenuItemViewHolder) holder;
                 menu_item_data = (ArrivalTrainData)
                        mRecyclerViewItems.get(position);

                 train_info = menu_item_data.train_num.trim()+" - "+menu_item_data.train_name.trim();
                 sch_arrival_time = menu_item_data.train_sch_arr_time.trim();
                 sch_departure_time = menu_item_data.train_sch_dept_time.trim();

                act_arrival_time = menu_item_data.train_act_arr_time.trim();
                act_departure_time = menu_item_data.train_act_dept_time.trim();

                menuItemHolder.txt_train_info.setTypeface(font_type);
                menuItemHolder.lbl_scharrival_time.setTypeface(font_type);
                menuItemHolder.lbl_schdeparture_time.setTypeface(font_type);
                menuItemHolder.txt_scharrival_time.setTypeface(font_type);
                menuItemHolder.txt_schdeparture_time.setTypeface(font_type);

                menuItemHolder.lbl_actarrival_time.setTypeface(font_type);
                menuItemHolder.lbl_actdeparture_time.setTypeface(font_type);
                menuItemHolder.txt_actarrival_time.setTypeface(font_type);
                menuItemHolder.txt_actdeparture_time.setTypeface(font_type);

                menuItemHolder.txt_train_info.setText(train_info);
                menuItemHolder.txt_scharrival_time.setText(sch_arrival_time);
                menuItemHolder.txt_schdeparture_time.setText(sch_departure_time);

                menuItemHolder.txt_actarrival_time.setText(act_arrival_time);
                menuItemHolder.txt_actdeparture_time.setText(act_departure_time);


                break;
        }

    }


    /**
     * Finds the row's views by id once, when the holder is created, so binding never searches the
     * view tree again. Each lookup is cast, so the row layout must hold views of these types under
     * these ids.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_main_layout;
        TextView txt_train_info,lbl_scharrival_time,lbl_schdeparture_time,txt_scharrival_time,txt_schdeparture_time,lbl_actarrival_time,lbl_actdeparture_time,txt_actarrival_time,txt_actdeparture_time;

        MenuItemViewHolder(View convertView) {

            super(convertView);

            rel_main_layout =(RelativeLayout)convertView.findViewById(R.id.arrivallist_row_main_layout);
            txt_train_info = (TextView) convertView.findViewById(R.id.arrivallist_row_txt_traininfo);

            lbl_scharrival_time = (TextView) convertView.findViewById(R.id.arrivallist_row_lbl_scharrival_time);
            lbl_schdeparture_time = (TextView) convertView.findViewById(R.id.arrivallist_row_lbl_schdeparture_time);

            txt_scharrival_time = (TextView) convertView.findViewById(R.id.arrivallist_row_txt_scharrival_time);
            txt_schdeparture_time = (TextView) convertView.findViewById(R.id.arrivallist_row_txt_schdeparture_time);

            lbl_actarrival_time = (TextView) convertView.findViewById(R.id.arrivallist_row_lbl_actarrival_time);
            lbl_actdeparture_time = (TextView) convertView.findViewById(R.id.arrivallist_row_lbl_actdeparture_time);

            txt_actarrival_time = (TextView) convertView.findViewById(R.id.arrivallist_row_txt_actarrival_time);
            txt_actdeparture_time = (TextView) convertView.findViewById(R.id.arrivallist_row_txt_actdeparture_time);

        }
    }




}
