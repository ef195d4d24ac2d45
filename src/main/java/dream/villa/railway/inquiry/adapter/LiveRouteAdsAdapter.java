/*
 * Turns a list of objects, each of which must be a TrainLiveRouteData, into RecyclerView rows for
 * one station: scheduled and actual arrival and departure times, an arrival phrase, a departure
 * flag and a status. getItemViewType gives type 1 to every fifth position and type 0 to the rest.
 * For both types, onCreateViewHolder inflates the same row layout into a MenuItemViewHolder, and
 * onBindViewHolder fills it with the same steps. The typeface is loaded once in the constructor
 * and is then applied to every label and value on each bind.
 */
package dream.villa.railway.inquiry.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.classes.TrainLiveRouteData;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.List;

/**
 * The Class LiveRouteAdsAdapter gets data from List and displays
 * live route of train on each row
 */
public class LiveRouteAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only in the constructor, to reach the app's assets when the shared typeface is loaded.
     */
    private final Context mContext;

    /**
     * Holds the caller's list itself, not a copy. Each entry is cast to TrainLiveRouteData on
     * bind, so an entry of any other type makes that bind throw ClassCastException.
     */
    private final List<Object> mRecyclerViewItems;

    /**
     * Loaded once and shared by every row, so creating a row never reads the font asset again.
     */
    Typeface font_type;

    /**
     * @param context           the context
     * @param recyclerViewItems list of train live route data
     */
    public LiveRouteAdsAdapter(Context context,
            List<Object> recyclerViewItems) {
        mContext = context;
        // The font is read from the asset path in UtilHelper.font_path when the adapter is built,
        // before any row exists.
        font_type = Typeface
                .createFromAsset(mContext.getAssets(), UtilHelper.font_path);
        this.mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so changes the caller makes to that list show up only
        // after the usual RecyclerView notify calls.
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Position is taken modulo 5, so positions 0, 5, 10 and so on give type 1. Position 3
        // gives 3 % 5 = 3, so it falls through to type 0.
        if ((position % 5) == 0) {
            return 1;
        }
        return 0;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
            int viewType) {

        // Both branches build the same holder from live_route_ads_row, so the view type changes
        // nothing about how a row is created.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 0:
                // Inflating with the parent and attachToRoot false gives the row layout params
                // from the RecyclerView, which then attaches the row itself.
                viewHolder = new MenuItemViewHolder(LayoutInflater
                        .from(viewGroup.getContext()).inflate(
                                R.layout.live_route_ads_row, viewGroup, false));
                break;
            default:
                viewHolder = new MenuItemViewHolder(LayoutInflater
                        .from(viewGroup.getContext()).inflate(
                                R.layout.live_route_ads_row, viewGroup, false));
                break;

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
            int position) {

        // The case is worked out again from the position rather than read from the holder. Both
        // cases cast the holder to MenuItemViewHolder, which is the only holder type this adapter
        // creates.
        switch (getItemViewType(position)) {
            case 0:
                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) viewHolder;
                TrainLiveRouteData menu_item_data = (TrainLiveRouteData) mRecyclerViewItems
                        .get(position);
                // Every string field is trimmed before display, so each one must be non-null or
                // the bind throws NullPointerException.
                String station_info = menu_item_data.station_info.trim();
                String sch_arrival_time = menu_item_data.train_sch_arr_time.trim();
                String sch_departure_time = menu_item_data.train_sch_dept_time.trim();

                String act_arrival_time = menu_item_data.train_act_arr_time.trim();
                String act_departure_time = menu_item_data.train_act_dept_time.trim();

                boolean has_arrived = menu_item_data.has_arrived;
                // Writes the arrival flag to the error log each time a type 0 row is bound. The
                // type 1 case has no such line.
                Log.e("Arrived", "====================>" + has_arrived);
                boolean has_departed = menu_item_data.has_departed;

                String status = menu_item_data.status.trim();

                // The typeface is set again on every bind, for the static labels as well as the
                // values.
                menuItemHolder.txt_station_info.setTypeface(font_type);
                menuItemHolder.lbl_scharrival_time.setTypeface(font_type);
                menuItemHolder.lbl_schdeparture_time.setTypeface(font_type);
                menuItemHolder.txt_scharrival_time.setTypeface(font_type);
                menuItemHolder.txt_schdeparture_time.setTypeface(font_type);

                menuItemHolder.lbl_actarrival_time.setTypeface(font_type);
                menuItemHolder.lbl_actdeparture_time.setTypeface(font_type);
                menuItemHolder.txt_actarrival_time.setTypeface(font_type);
                menuItemHolder.txt_actdeparture_time.setTypeface(font_type);

                menuItemHolder.lbl_has_arrived.setTypeface(font_type);
                menuItemHolder.txt_has_arrived.setTypeface(font_type);
                menuItemHolder.lbl_has_departed.setTypeface(font_type);
                menuItemHolder.txt_has_departed.setTypeface(font_type);
                menuItemHolder.lbl_status.setTypeface(font_type);
                menuItemHolder.txt_status.setTypeface(font_type);

                // Every text view gets its text on each bind, so a recycled holder never keeps the
                // values of the row it showed before.
                menuItemHolder.txt_station_info.setText(station_info);
                menuItemHolder.txt_scharrival_time.setText(sch_arrival_time);
                menuItemHolder.txt_schdeparture_time.setText(sch_departure_time);

                menuItemHolder.txt_actarrival_time.setText(act_arrival_time);
                menuItemHolder.txt_actdeparture_time.setText(act_departure_time);

                // The arrival flag becomes one of two fixed phrases.
                if (has_arrived)
                    menuItemHolder.txt_has_arrived.setText("Is Arrived");
                else
                    menuItemHolder.txt_has_arrived.setText("Is Not Arrived");

                // The departure flag is shown as its raw boolean text, "true" or "false".
                menuItemHolder.txt_has_departed.setText(String.valueOf(has_departed));
                menuItemHolder.txt_status.setText(status);
                break;

            // Handles type 1 rows, at positions that are multiples of 5. The binding is the same
            // as type 0, apart from the log call.
            default:
                menuItemHolder = (MenuItemViewHolder) viewHolder;
                menu_item_data = (TrainLiveRouteData) mRecyclerViewItems
                        .get(position);
                station_info = menu_item_data.station_info.trim();
                sch_arrival_time = menu_item_data.train_sch_arr_time.trim();
                sch_departure_time = menu_item_data.train_sch_dept_time.trim();

                act_arrival_time = menu_item_data.train_act_arr_time.trim();
                act_departure_time = menu_item_data.train_act_dept_time.trim();
                has_arrived = menu_item_data.has_arrived;
                has_departed = menu_item_data.has_departed;

                status = menu_item_data.status.trim();

                menuItemHolder.txt_station_info.setTypeface(font_type);
                menuItemHolder.lbl_scharrival_time.setTypeface(font_type);
                menuItemHolder.lbl_schdeparture_time.setTypeface(font_type);
                menuItemHolder.txt_scharrival_time.setTypeface(font_type);
                menuItemHolder.txt_schdeparture_time.setTypeface(font_type);

                menuItemHolder.lbl_actarrival_time.setTypeface(font_type);
                menuItemHolder.lbl_actdeparture_time.setTypeface(font_type);
                menuItemHolder.txt_actarrival_time.setTypeface(font_type);
                menuItemHolder.txt_actdeparture_time.setTypeface(font_type);

                menuItemHolder.lbl_has_arrived.setTypeface(font_type);
                menuItemHolder.txt_has_arrived.setTypeface(font_type);
                menuItemHolder.lbl_has_departed.setTypeface(font_type);
                menuItemHolder.txt_has_departed.setTypeface(font_type);
                menuItemHolder.lbl_status.setTypeface(font_type);
                menuItemHolder.txt_status.setTypeface(font_type);

                menuItemHolder.txt_station_info.setText(station_info);
                menuItemHolder.txt_scharrival_time.setText(sch_arrival_time);
                menuItemHolder.txt_schdeparture_time.setText(sch_departure_time);

                menuItemHolder.txt_actarrival_time.setText(act_arrival_time);
                menuItemHolder.txt_actdeparture_time.setText(act_departure_time);

                if (has_arrived)
                    menuItemHolder.txt_has_arrived.setText("Is Arrived");
                else
                    menuItemHolder.txt_has_arrived.setText("Is Not Arrived");

                menuItemHolder.txt_has_departed.setText(String.valueOf(has_departed));
                menuItemHolder.txt_status.setText(status);
                break;
        }
    }

    /**
     * Finds every label and value view once, when the row is created, so binding does no view
     * lookups.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        TextView txt_station_info, lbl_scharrival_time, lbl_schdeparture_time, txt_scharrival_time,
                txt_schdeparture_time, lbl_actarrival_time, lbl_actdeparture_time, txt_actarrival_time,
                txt_actdeparture_time, lbl_has_arrived, txt_has_arrived, lbl_has_departed, txt_has_departed,
                lbl_status, txt_status;

        RelativeLayout rel_main_layout;

        MenuItemViewHolder(View convertView) {
            super(convertView);

            // Each lookup is cast to the class the row layout is expected to use for that id. A
            // layout that lacks an id, or uses another view class for it, breaks at construction.
            rel_main_layout = (RelativeLayout) convertView
                    .findViewById(R.id.liveroute_row_main_layout);

            txt_station_info = (TextView) convertView
                    .findViewById(R.id.liveroute_row_txt_stationinfo);

            lbl_scharrival_time = (TextView) convertView
                    .findViewById(R.id.liveroute_row_lbl_scharrival_time);

            lbl_schdeparture_time = (TextView) convertView
                    .findViewById(R.id.liveroute_row_lbl_schdeparture_time);

            txt_scharrival_time = (TextView) convertView
                    .findViewById(R.id.liveroute_row_txt_scharrival_time);

            txt_schdeparture_time = (TextView) convertView
                    .findViewById(R.id.liveroute_row_txt_schdeparture_time);

            lbl_actarrival_time = (TextView) convertView
                    .findViewById(R.id.liveroute_row_lbl_actarrival_time);

            lbl_actdeparture_time = (TextView) convertView
                    .findViewById(R.id.liveroute_row_lbl_actdeparture_time);

            txt_actarrival_time = (TextView) convertView
                    .findViewById(R.id.liveroute_row_txt_actarrival_time);

            txt_actdeparture_time = (TextView) convertView
                    .findViewById(R.id.liveroute_row_txt_actdeparture_time);

            lbl_has_arrived = (TextView) convertView
                    .findViewById(R.id.liveroute_row_lbl_arrived);

            txt_has_arrived = (TextView) convertView
                    .findViewById(R.id.liveroute_row_txt_arrived);

            lbl_has_departed = (TextView) convertView
                    .findViewById(R.id.liveroute_row_lbl_departed);

            txt_has_departed = (TextView) convertView
                    .findViewById(R.id.liveroute_row_txt_departed);

            lbl_status = (TextView) convertView
                    .findViewById(R.id.liveroute_row_lbl_status);

            txt_status = (TextView) convertView
                    .findViewById(R.id.liveroute_row_txt_status);

        }
    }
}
