/*
 * Binds a list of train search results into RecyclerView rows, and from each row opens a dialog
 * that asks for a fare or a seat-availability check. onBindViewHolder fills each row from a
 * FindTrainsData item and wires its two buttons. A button click stores the row's position in
 * selected_position and builds a new dialog whose views overwrite the dialog fields. Spinner
 * callbacks reduce the chosen entries to short codes kept in fields. The dialog's confirm button
 * copies the train, stations, today's date and those codes into static UtilHelper fields, then
 * starts DisplayFareActivity or SeatAvailabilityActivity.
 */
package dream.villa.railway.inquiry.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.activity.DisplayFareActivity;
import dream.villa.railway.inquiry.activity.SeatAvailabilityActivity;
import dream.villa.railway.inquiry.classes.FindTrainClassesData;
import dream.villa.railway.inquiry.classes.FindTrainDaysData;
import dream.villa.railway.inquiry.classes.FindTrainsData;
import dream.villa.railway.inquiry.utils.UtilClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for train search results. Each row shows the train, its times, its running
 * days and its coach classes, plus two buttons that open a fare dialog or a seat-availability
 * dialog. The dialog views live in fields, and each time a dialog opens they are replaced.
 */
public class FindTrainsAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Loaded once in the constructor and applied on every bind and every dialog opening. Reused
     * holders therefore always get the font again, and no per-row font loading happens.
     */
    Typeface font_type;

    // ########## AVAILABILITY #################
    public Button seatavailibility_dialog_btn_get_availibility, seatavailibility_dialog_btn_cancel;
    /**
     * The header and the two labels only receive the shared font, and the header also gets its
     * text. None of them takes part in reading the user's choice.
     */
    public TextView seatavailibility_dialog_txt_header, seatavailibility_dialog_lbl_class,
            seatavailibility_dialog_lbl_quota;
    /**
     * SelectedClass and SelectedSeatAvailabilityQuota read getSelectedItemPosition through these
     * fields, not through the callback arguments. The fields must already hold the current
     * dialog's spinners when the callbacks fire, which holds because they are assigned before the
     * listeners are set.
     */
    public Spinner seatavailibility_dialog_spinner_class, seatavailibility_dialog_spinner_quota;
    /**
     * Static, so every adapter instance shares it. Each opening of the seat dialog sets it to the
     * same literal before it is written into the header view.
     */
    public static String seatavailibility_dialog_header;
    /**
     * Each holds the short code cut from the chosen spinner entry. Both are null until the first
     * selection callback of a seat dialog. After that they keep the last value until a later
     * callback overwrites them, including across separate dialog openings.
     */
    String seatavailibility_selected_class, seatavailibility_selected_quota;
    /**
     * Adapter position of the row whose button was clicked last. Both confirm handlers use it as
     * the index into mRecyclerViewItems to find the train. The row click handlers set it before
     * the dialog is built, so it always names the row that opened the current dialog.
     */
    int selected_position;
    // #########################################
    // ################ FARE #####################
    public Button fare_dialog_btn_get_fare, fare_dialog_btn_cancel;
    /**
     * Fare dialog text views. Like the seat dialog fields, they are reassigned from the newly
     * inflated dialog_get_fare layout on every GetFareDialog call.
     */
    public TextView fare_dialog_txt_header, fare_dialog_lbl_age, fare_dialog_lbl_quota;
    /**
     * SelectedAge and SelectedFareQuota read the selected position through these fields. They are
     * assigned before their listeners, so the callbacks see the open dialog's spinners.
     */
    public Spinner fare_dialog_spinner_age, fare_dialog_spinner_quota;
    /**
     * Static and shared by all adapter instances. GetFareDialog sets it to a fixed literal each
     * time before showing it in the header.
     */
    public static String fare_dialog_header;
    /**
     * fare_selected_age ends up as a numeric string when SelectedAge recognises the label, and
     * otherwise as the trimmed label itself. fare_selected_quota holds the code cut from the quota
     * entry. Both are null until the first selection callback of a fare dialog.
     */
    String fare_selected_age, fare_selected_quota;
    // ###########################################

    ArrayAdapter seatavailibility_class_adapter, seatavailibility_quota_adapter;
    ArrayAdapter fare_age_adapter, fare_quota_adapter;
    /**
     * Always the dialog created last of each kind. The confirm and cancel handlers call dismiss
     * through these fields rather than through a local variable, so they act on whatever dialog
     * the field holds at click time.
     */
    public Dialog fare_dialog, seatavailibility_dialog;
    /**
     * Typed as Object, but binding and both confirm handlers cast each entry to FindTrainsData.
     * Every element must therefore be one, or a ClassCastException is thrown. The list reference
     * is stored as given, so later changes made by the caller show up once RecyclerView is
     * notified.
     */
    private final List<Object> mRecyclerViewItems;
    /**
     * Used to inflate dialogs, read string arrays and start activities. The two display methods
     * cast it to Activity, so the adapter must be built with an Activity context.
     */
    private Context mContext;

    /**
     * Stores the context and the list reference and loads the shared font. No views are created
     * here; holders are made lazily by onCreateViewHolder.
     */
    public FindTrainsAdsAdapter(Context context, List<Object> recyclerViewItems) {
        mContext = context;
        // Reads the font file from the app assets at UtilHelper.font_path once per adapter.
        // Typeface.createFromAsset fails with a runtime exception if no font can be made from that
        // path.
        font_type = Typeface.createFromAsset(context.getAssets(), UtilHelper.font_path);
        mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        // One row per list element, with no extra header or footer rows. An empty list shows
        // nothing, and no bind or click path runs.
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every fifth position, starting at 0, gets type 1, and all others get type 0. Positions
        // 0, 5 and 10 return 1, while 1 to 4 and 6 to 9 return 0. Both types use the same layout
        // and holder below, so the split only chooses which switch branch runs.
        return (position % 5 == 0) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each branch, including default, inflates train_bet_station_ads_row with attachToRoot
        // false. RecyclerView attaches the view itself and would fail if it already had a parent.
        // The view is wrapped in a MenuItemViewHolder, so every holder has the same fields
        // whatever its type.
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 0:
                View v1 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.train_bet_station_ads_row, viewGroup, false);
                viewHolder = new MenuItemViewHolder(v1);
                break;
            case 1:
                View bannerLayoutView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.train_bet_station_ads_row, viewGroup, false);
                viewHolder = new MenuItemViewHolder(bannerLayoutView);
                break;
            default:
                View v2 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.train_bet_station_ads_row, viewGroup, false);
                viewHolder = new MenuItemViewHolder(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is computed again from position instead of read from the holder. Every holder
        // is a MenuItemViewHolder, so the cast in each branch succeeds even if the two ever
        // disagree.
        switch (getItemViewType(position)) {
            case 0:
                final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                // The cast requires the element at this position to be a FindTrainsData. Each of
                // the three branches relies on this.
                FindTrainsData menu_item_data = (FindTrainsData) mRecyclerViewItems.get(position);

                // Trims each part before joining. A train_num of " 12345" and a train_name of
                // "Express " give "12345 - Express". A null field here throws NullPointerException
                // at trim, so the data class must fill every text field used in this bind.
                String train_info = menu_item_data.train_num.trim() + " - " + menu_item_data.train_name.trim();
                String arrival_time = menu_item_data.train_dest_arrival_time.trim();
                String departure_time = menu_item_data.train_src_departure_time.trim();
                String travel_time = menu_item_data.train_travel_time.trim();
                // The day and class lists are read in place, not copied. Each must be non-null,
                // because size() is called on them below; an empty list simply leaves the cells
                // untouched.
                ArrayList<FindTrainDaysData> array_train_days = menu_item_data.array_train_days;
                ArrayList<FindTrainClassesData> array_train_classes = menu_item_data.array_train_classes;

                // Fonts are set on every bind rather than once per holder. This repeats work, but
                // a recycled holder never depends on how it was first set up.
                menuItemHolder.txt_train_info.setTypeface(font_type);
                menuItemHolder.lbl_arrival_time.setTypeface(font_type);
                menuItemHolder.lbl_departure_time.setTypeface(font_type);
                menuItemHolder.lbl_travel_time.setTypeface(font_type);
                menuItemHolder.txt_arrival_time.setTypeface(font_type);
                menuItemHolder.txt_departure_time.setTypeface(font_type);
                menuItemHolder.txt_travel_time.setTypeface(font_type);
                menuItemHolder.txt_sunday.setTypeface(font_type);
                menuItemHolder.txt_monday.setTypeface(font_type);
                menuItemHolder.txt_tuesday.setTypeface(font_type);
                menuItemHolder.txt_wednesday.setTypeface(font_type);
                menuItemHolder.txt_thursday.setTypeface(font_type);
                menuItemHolder.txt_friday.setTypeface(font_type);
                menuItemHolder.txt_saturday.setTypeface(font_type);
                menuItemHolder.txt_fc.setTypeface(font_type);
                menuItemHolder.txt_3e.setTypeface(font_type);
                menuItemHolder.txt_cc.setTypeface(font_type);
                menuItemHolder.txt_sl.setTypeface(font_type);
                menuItemHolder.txt_2s.setTypeface(font_type);
                menuItemHolder.txt_2a.setTypeface(font_type);
                menuItemHolder.txt_3a.setTypeface(font_type);
                menuItemHolder.txt_1a.setTypeface(font_type);
                menuItemHolder.btn_seat_availability.setTypeface(font_type);
                menuItemHolder.btn_get_fare.setTypeface(font_type);

                // Only these four text views get data. The day and class cells keep their static
                // text from the layout and change only their background below.
                menuItemHolder.txt_train_info.setText(train_info);
                menuItemHolder.txt_arrival_time.setText(arrival_time);
                menuItemHolder.txt_departure_time.setText(departure_time);
                menuItemHolder.txt_travel_time.setText(travel_time);

                // Each entry names a day by a three-letter code, compared exactly and
                // case-sensitively after trim. A train_runs of exactly "Y" paints that day's cell
                // with days_on_background, and any other value paints it with days_off_background.
                // A code that matches none of the seven changes nothing. Only days present in the
                // list are painted on this bind, and if a code repeats, the later entry wins.
                for (int i = 0; i < array_train_days.size(); i++) {
                    String day = array_train_days.get(i).train_day_code.trim();
                    // SUN and MON form an if/else-if pair, while the other days use separate ifs.
                    // A trimmed code can equal only one literal, so at most one branch runs per
                    // entry either way.
                    if (day.equals("SUN")) {
                        if (array_train_days.get(i).train_runs.trim().equals("Y")) {
                            menuItemHolder.rel_day_layout_sunday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            menuItemHolder.rel_day_layout_sunday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    } else if (day.equals("MON")) {
                        if (array_train_days.get(i).train_runs.trim().equals("Y")) {
                            menuItemHolder.rel_day_layout_monday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            menuItemHolder.rel_day_layout_monday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (day.equals("TUE")) {
                        if (array_train_days.get(i).train_runs.trim().equals("Y")) {
                            menuItemHolder.rel_day_layout_tuesday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            menuItemHolder.rel_day_layout_tuesday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (day.equals("WED")) {
                        if (array_train_days.get(i).train_runs.trim().equals("Y")) {
                            menuItemHolder.rel_day_layout_wednesday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            menuItemHolder.rel_day_layout_wednesday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (day.equals("THU")) {
                        if (array_train_days.get(i).train_runs.trim().equals("Y")) {
                            menuItemHolder.rel_day_layout_thursday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            menuItemHolder.rel_day_layout_thursday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (day.equals("FRI")) {
                        if (array_train_days.get(i).train_runs.trim().equals("Y")) {
                            menuItemHolder.rel_day_layout_friday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            menuItemHolder.rel_day_layout_friday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (day.equals("SAT")) {
                        if (array_train_days.get(i).train_runs.trim().equals("Y")) {
                            menuItemHolder.rel_day_layout_saturday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            menuItemHolder.rel_day_layout_saturday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                }

                // Same rule as the days, using the coach-class code and its available flag. The
                // eight codes FC, 3E, CC, SL, 2S, 2A, 3A and 1A each map to one cell. An unknown
                // code, or a class absent from the list, leaves its cell's background untouched.
                for (int i = 0; i < array_train_classes.size(); i++) {
                    String class_code = array_train_classes.get(i).class_code.trim();
                    // An available flag of exactly "Y" after trim means on. For example, "N", ""
                    // or "y" all select days_off_background. A null flag throws at trim.
                    if (class_code.equals("FC")) {
                        if (array_train_classes.get(i).available.trim().equals("Y")) {
                            menuItemHolder.rel_coach_layout_fc.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            menuItemHolder.rel_coach_layout_fc.setBackgroundResource(R.drawable.days_off_background);
                        }
                    } else if (class_code.equals("3E")) {
                        if (array_train_classes.get(i).available.trim().equals("Y")) {
                            menuItemHolder.rel_coach_layout_3e.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            menuItemHolder.rel_coach_layout_3e.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("CC")) {
                        if (array_train_classes.get(i).available.trim().equals("Y")) {
                            menuItemHolder.rel_coach_layout_cc.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            menuItemHolder.rel_coach_layout_cc.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("SL")) {
                        if (array_train_classes.get(i).available.trim().equals("Y")) {
                            menuItemHolder.rel_coach_layout_sl.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            menuItemHolder.rel_coach_layout_sl.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("2S")) {
                        if (array_train_classes.get(i).available.trim().equals("Y")) {
                            menuItemHolder.rel_coach_layout_2s.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            menuItemHolder.rel_coach_layout_2s.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("2A")) {
                        if (array_train_classes.get(i).available.trim().equals("Y")) {
                            menuItemHolder.rel_coach_layout_2a.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            menuItemHolder.rel_coach_layout_2a.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("3A")) {
                        if (array_train_classes.get(i).available.trim().equals("Y")) {
                            menuItemHolder.rel_coach_layout_3a.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            menuItemHolder.rel_coach_layout_3a.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("1A")) {
                        if (array_train_classes.get(i).available.trim().equals("Y")) {
                            menuItemHolder.rel_coach_layout_1a.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            menuItemHolder.rel_coach_layout_1a.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                }

                // The listener captures the position passed to this bind call. A click copies it
                // into selected_position before the dialog is built, because the dialog's confirm
                // handler finds the train through that field rather than through the holder.
                menuItemHolder.btn_seat_availability.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_position = position;
                        GetSeatAvailibityDialog();
                    }
                });

                // Mirrors the seat-availability handler. The fare dialog's confirm button reads
                // the same selected_position, so whichever button was pressed last decides which
                // train both dialogs act on.
                menuItemHolder.btn_get_fare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_position = position;
                        GetFareDialog();
                    }
                });

                break;
            // Rows at every fifth position go through exactly the steps of case 0, using their own
            // local names. A change to how a row binds has to be repeated in all three branches to
            // keep the row types alike.
            case 1:
                final MenuItemViewHolder bannerHolder = (MenuItemViewHolder) holder;
                // Same cast and same field requirements as case 0. These rows also hold
                // FindTrainsData, not a different item type.
                FindTrainsData menu_item_data_banner = (FindTrainsData) mRecyclerViewItems.get(position);

                String train_info_banner = menu_item_data_banner.train_num.trim() + " - " + menu_item_data_banner.train_name.trim();
                String arrival_time_banner = menu_item_data_banner.train_dest_arrival_time.trim();
                String departure_time_banner = menu_item_data_banner.train_src_departure_time.trim();
                String travel_time_banner = menu_item_data_banner.train_travel_time.trim();
                ArrayList<FindTrainDaysData> array_train_days_banner = menu_item_data_banner.array_train_days;
                ArrayList<FindTrainClassesData> array_train_classes_banner = menu_item_data_banner.array_train_classes;

                bannerHolder.txt_train_info.setTypeface(font_type);
                bannerHolder.lbl_arrival_time.setTypeface(font_type);
                bannerHolder.lbl_departure_time.setTypeface(font_type);
                bannerHolder.lbl_travel_time.setTypeface(font_type);
                bannerHolder.txt_arrival_time.setTypeface(font_type);
                bannerHolder.txt_departure_time.setTypeface(font_type);
                bannerHolder.txt_travel_time.setTypeface(font_type);
                bannerHolder.txt_sunday.setTypeface(font_type);
                bannerHolder.txt_monday.setTypeface(font_type);
                bannerHolder.txt_tuesday.setTypeface(font_type);
                bannerHolder.txt_wednesday.setTypeface(font_type);
                bannerHolder.txt_thursday.setTypeface(font_type);
                bannerHolder.txt_friday.setTypeface(font_type);
                bannerHolder.txt_saturday.setTypeface(font_type);
                bannerHolder.txt_fc.setTypeface(font_type);
                bannerHolder.txt_3e.setTypeface(font_type);
                bannerHolder.txt_cc.setTypeface(font_type);
                bannerHolder.txt_sl.setTypeface(font_type);
                bannerHolder.txt_2s.setTypeface(font_type);
                bannerHolder.txt_2a.setTypeface(font_type);
                bannerHolder.txt_3a.setTypeface(font_type);
                bannerHolder.txt_1a.setTypeface(font_type);
                bannerHolder.btn_seat_availability.setTypeface(font_type);
                bannerHolder.btn_get_fare.setTypeface(font_type);

                bannerHolder.txt_train_info.setText(train_info_banner);
                bannerHolder.txt_arrival_time.setText(arrival_time_banner);
                bannerHolder.txt_departure_time.setText(departure_time_banner);
                bannerHolder.txt_travel_time.setText(travel_time_banner);

                // Same day-painting rule as case 0: an exact trimmed code, "Y" for on, anything
                // else for off, and untouched cells for days missing from the list.
                for (int i = 0; i < array_train_days_banner.size(); i++) {
                    String day = array_train_days_banner.get(i).train_day_code.trim();
                    if (day.equals("SUN")) {
                        if (array_train_days_banner.get(i).train_runs.trim().equals("Y")) {
                            bannerHolder.rel_day_layout_sunday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            bannerHolder.rel_day_layout_sunday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    } else if (day.equals("MON")) {
                        if (array_train_days_banner.get(i).train_runs.trim().equals("Y")) {
                            bannerHolder.rel_day_layout_monday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            bannerHolder.rel_day_layout_monday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (day.equals("TUE")) {
                        if (array_train_days_banner.get(i).train_runs.trim().equals("Y")) {
                            bannerHolder.rel_day_layout_tuesday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            bannerHolder.rel_day_layout_tuesday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (day.equals("WED")) {
                        if (array_train_days_banner.get(i).train_runs.trim().equals("Y")) {
                            bannerHolder.rel_day_layout_wednesday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            bannerHolder.rel_day_layout_wednesday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (day.equals("THU")) {
                        if (array_train_days_banner.get(i).train_runs.trim().equals("Y")) {
                            bannerHolder.rel_day_layout_thursday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            bannerHolder.rel_day_layout_thursday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (day.equals("FRI")) {
                        if (array_train_days_banner.get(i).train_runs.trim().equals("Y")) {
                            bannerHolder.rel_day_layout_friday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            bannerHolder.rel_day_layout_friday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (day.equals("SAT")) {
                        if (array_train_days_banner.get(i).train_runs.trim().equals("Y")) {
                            bannerHolder.rel_day_layout_saturday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            bannerHolder.rel_day_layout_saturday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                }

                // Same coach-class rule as case 0, with the same eight codes and the same on and
                // off drawables.
                for (int i = 0; i < array_train_classes_banner.size(); i++) {
                    String class_code = array_train_classes_banner.get(i).class_code.trim();
                    if (class_code.equals("FC")) {
                        if (array_train_classes_banner.get(i).available.trim().equals("Y")) {
                            bannerHolder.rel_coach_layout_fc.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            bannerHolder.rel_coach_layout_fc.setBackgroundResource(R.drawable.days_off_background);
                        }
                    } else if (class_code.equals("3E")) {
                        if (array_train_classes_banner.get(i).available.trim().equals("Y")) {
                            bannerHolder.rel_coach_layout_3e.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            bannerHolder.rel_coach_layout_3e.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("CC")) {
                        if (array_train_classes_banner.get(i).available.trim().equals("Y")) {
                            bannerHolder.rel_coach_layout_cc.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            bannerHolder.rel_coach_layout_cc.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("SL")) {
                        if (array_train_classes_banner.get(i).available.trim().equals("Y")) {
                            bannerHolder.rel_coach_layout_sl.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            bannerHolder.rel_coach_layout_sl.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("2S")) {
                        if (array_train_classes_banner.get(i).available.trim().equals("Y")) {
                            bannerHolder.rel_coach_layout_2s.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            bannerHolder.rel_coach_layout_2s.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("2A")) {
                        if (array_train_classes_banner.get(i).available.trim().equals("Y")) {
                            bannerHolder.rel_coach_layout_2a.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            bannerHolder.rel_coach_layout_2a.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("3A")) {
                        if (array_train_classes_banner.get(i).available.trim().equals("Y")) {
                            bannerHolder.rel_coach_layout_3a.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            bannerHolder.rel_coach_layout_3a.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("1A")) {
                        if (array_train_classes_banner.get(i).available.trim().equals("Y")) {
                            bannerHolder.rel_coach_layout_1a.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            bannerHolder.rel_coach_layout_1a.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                }

                // Clicks on these rows set selected_position and open the same dialogs as case 0
                // rows, so the confirm handlers cannot tell the two row types apart.
                bannerHolder.btn_seat_availability.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_position = position;
                        GetSeatAvailibityDialog();
                    }
                });

                bannerHolder.btn_get_fare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_position = position;
                        GetFareDialog();
                    }
                });
                break;
            // getItemViewType returns only 0 or 1, so this branch runs only if that method is
            // changed to return other values. It binds the row exactly as the other two do.
            default:
                final MenuItemViewHolder trainDetailHolder = (MenuItemViewHolder) holder;
                FindTrainsData trainsearch_menu_item_data = (FindTrainsData) mRecyclerViewItems.get(position);

                String trainsearch_train_info = trainsearch_menu_item_data.train_num.trim() + " - " + trainsearch_menu_item_data.train_name.trim();
                String trainsearch_arrival_time = trainsearch_menu_item_data.train_dest_arrival_time.trim();
                String trainsearch_departure_time = trainsearch_menu_item_data.train_src_departure_time.trim();
                String trainsearch_travel_time = trainsearch_menu_item_data.train_travel_time.trim();
                ArrayList<FindTrainDaysData> trainsearch_array_train_days = trainsearch_menu_item_data.array_train_days;
                ArrayList<FindTrainClassesData> trainsearch_array_train_classes = trainsearch_menu_item_data.array_train_classes;

                trainDetailHolder.txt_train_info.setTypeface(font_type);
                trainDetailHolder.lbl_arrival_time.setTypeface(font_type);
                trainDetailHolder.lbl_departure_time.setTypeface(font_type);
                trainDetailHolder.lbl_travel_time.setTypeface(font_type);
                trainDetailHolder.txt_arrival_time.setTypeface(font_type);
                trainDetailHolder.txt_departure_time.setTypeface(font_type);
                trainDetailHolder.txt_travel_time.setTypeface(font_type);
                trainDetailHolder.txt_sunday.setTypeface(font_type);
                trainDetailHolder.txt_monday.setTypeface(font_type);
                trainDetailHolder.txt_tuesday.setTypeface(font_type);
                trainDetailHolder.txt_wednesday.setTypeface(font_type);
                trainDetailHolder.txt_thursday.setTypeface(font_type);
                trainDetailHolder.txt_friday.setTypeface(font_type);
                trainDetailHolder.txt_saturday.setTypeface(font_type);
                trainDetailHolder.txt_fc.setTypeface(font_type);
                trainDetailHolder.txt_3e.setTypeface(font_type);
                trainDetailHolder.txt_cc.setTypeface(font_type);
                trainDetailHolder.txt_sl.setTypeface(font_type);
                trainDetailHolder.txt_2s.setTypeface(font_type);
                trainDetailHolder.txt_2a.setTypeface(font_type);
                trainDetailHolder.txt_3a.setTypeface(font_type);
                trainDetailHolder.txt_1a.setTypeface(font_type);
                trainDetailHolder.btn_seat_availability.setTypeface(font_type);
                trainDetailHolder.btn_get_fare.setTypeface(font_type);

                trainDetailHolder.txt_train_info.setText(trainsearch_train_info);
                trainDetailHolder.txt_arrival_time.setText(trainsearch_arrival_time);
                trainDetailHolder.txt_departure_time.setText(trainsearch_departure_time);
                trainDetailHolder.txt_travel_time.setText(trainsearch_travel_time);

                // Same day rule as the other branches, applied to this branch's holder.
                for (int i = 0; i < trainsearch_array_train_days.size(); i++) {
                    String day = trainsearch_array_train_days.get(i).train_day_code.trim();
                    if (day.equals("SUN")) {
                        if (trainsearch_array_train_days.get(i).train_runs.trim().equals("Y")) {
                            trainDetailHolder.rel_day_layout_sunday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            trainDetailHolder.rel_day_layout_sunday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    } else if (day.equals("MON")) {
                        if (trainsearch_array_train_days.get(i).train_runs.trim().equals("Y")) {
                            trainDetailHolder.rel_day_layout_monday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            trainDetailHolder.rel_day_layout_monday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (day.equals("TUE")) {
                        if (trainsearch_array_train_days.get(i).train_runs.trim().equals("Y")) {
                            trainDetailHolder.rel_day_layout_tuesday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            trainDetailHolder.rel_day_layout_tuesday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (day.equals("WED")) {
                        if (trainsearch_array_train_days.get(i).train_runs.trim().equals("Y")) {
                            trainDetailHolder.rel_day_layout_wednesday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            trainDetailHolder.rel_day_layout_wednesday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (day.equals("THU")) {
                        if (trainsearch_array_train_days.get(i).train_runs.trim().equals("Y")) {
                            trainDetailHolder.rel_day_layout_thursday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            trainDetailHolder.rel_day_layout_thursday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (day.equals("FRI")) {
                        if (trainsearch_array_train_days.get(i).train_runs.trim().equals("Y")) {
                            trainDetailHolder.rel_day_layout_friday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            trainDetailHolder.rel_day_layout_friday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (day.equals("SAT")) {
                        if (trainsearch_array_train_days.get(i).train_runs.trim().equals("Y")) {
                            trainDetailHolder.rel_day_layout_saturday.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            trainDetailHolder.rel_day_layout_saturday.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                }

                // Same coach-class rule as the other branches, applied to this branch's holder.
                for (int i = 0; i < trainsearch_array_train_classes.size(); i++) {
                    String class_code = trainsearch_array_train_classes.get(i).class_code.trim();
                    if (class_code.equals("FC")) {
                        if (trainsearch_array_train_classes.get(i).available.trim().equals("Y")) {
                            trainDetailHolder.rel_coach_layout_fc.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            trainDetailHolder.rel_coach_layout_fc.setBackgroundResource(R.drawable.days_off_background);
                        }
                    } else if (class_code.equals("3E")) {
                        if (trainsearch_array_train_classes.get(i).available.trim().equals("Y")) {
                            trainDetailHolder.rel_coach_layout_3e.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            trainDetailHolder.rel_coach_layout_3e.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("CC")) {
                        if (trainsearch_array_train_classes.get(i).available.trim().equals("Y")) {
                            trainDetailHolder.rel_coach_layout_cc.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            trainDetailHolder.rel_coach_layout_cc.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("SL")) {
                        if (trainsearch_array_train_classes.get(i).available.trim().equals("Y")) {
                            trainDetailHolder.rel_coach_layout_sl.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            trainDetailHolder.rel_coach_layout_sl.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("2S")) {
                        if (trainsearch_array_train_classes.get(i).available.trim().equals("Y")) {
                            trainDetailHolder.rel_coach_layout_2s.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            trainDetailHolder.rel_coach_layout_2s.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("2A")) {
                        if (trainsearch_array_train_classes.get(i).available.trim().equals("Y")) {
                            trainDetailHolder.rel_coach_layout_2a.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            trainDetailHolder.rel_coach_layout_2a.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("3A")) {
                        if (trainsearch_array_train_classes.get(i).available.trim().equals("Y")) {
                            trainDetailHolder.rel_coach_layout_3a.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            trainDetailHolder.rel_coach_layout_3a.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                    if (class_code.equals("1A")) {
                        if (trainsearch_array_train_classes.get(i).available.trim().equals("Y")) {
                            trainDetailHolder.rel_coach_layout_1a.setBackgroundResource(R.drawable.days_on_background);
                        } else {
                            trainDetailHolder.rel_coach_layout_1a.setBackgroundResource(R.drawable.days_off_background);
                        }
                    }
                }

                // Like the other branches, this records the captured position before opening the
                // seat dialog.
                trainDetailHolder.btn_seat_availability.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_position = position;
                        GetSeatAvailibityDialog();
                    }
                });

                trainDetailHolder.btn_get_fare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_position = position;
                        GetFareDialog();
                    }
                });
                break;
        }
    }

    /**
     * Builds a new fare Dialog on every call and inflates dialog_get_fare into it. It then points
     * every fare field at the new views, fills the age and quota spinners from resource arrays,
     * wires the listeners and shows the dialog. It returns nothing; the result leaves through the
     * confirm button, which writes UtilHelper fields and starts DisplayFareActivity.
     */
    private void GetFareDialog() {
        // TransparentBackground is applied through the Dialog constructor, so it takes effect
        // before any window feature or content is set.
        fare_dialog = new Dialog(mContext,R.style.TransparentBackground);
        // requestWindowFeature must come before setContentView. Android rejects feature requests
        // once content has been added, so these two calls cannot swap places.
        fare_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fare_dialog.setContentView(R.layout.dialog_get_fare);

        // The lookups search the content set just above. An id missing from dialog_get_fare would
        // leave its field null, and the following setAdapter or setTypeface call would throw.
        fare_dialog_btn_get_fare = (Button) fare_dialog.findViewById(R.id.faredialog_btn_getfare);
        fare_dialog_btn_cancel = (Button) fare_dialog.findViewById(R.id.faredialog_btn_cancel);
        fare_dialog_txt_header = (TextView) fare_dialog.findViewById(R.id.faredialog_txt_header);
        fare_dialog_lbl_age = (TextView) fare_dialog.findViewById(R.id.faredialog_lbl_age);
        fare_dialog_lbl_quota = (TextView) fare_dialog.findViewById(R.id.faredialog_lbl_quota);
        fare_dialog_spinner_age = (Spinner) fare_dialog.findViewById(R.id.faredialog_spinner_age);
        fare_dialog_spinner_quota = (Spinner) fare_dialog.findViewById(R.id.faredialog_spinner_quota);
        // The age entries come from R.array.age_array. SelectedAge later reads the same array by
        // position, so the adapter and the lookup stay in line only while both use this resource.
        fare_age_adapter = ArrayAdapter.createFromResource(mContext,
                R.array.age_array, R.layout.spinner_item);
        fare_dialog_spinner_age.setAdapter(fare_age_adapter);
        // The quota spinner uses the same quota_array as the seat dialog's quota spinner, so both
        // dialogs offer the same quotas in the same order.
        fare_quota_adapter = ArrayAdapter.createFromResource(mContext,
                R.array.quota_array, R.layout.spinner_item);
        fare_dialog_spinner_quota.setAdapter(fare_quota_adapter);

        fare_dialog_btn_get_fare.setTypeface(font_type);
        fare_dialog_btn_cancel.setTypeface(font_type);
        fare_dialog_txt_header.setTypeface(font_type);
        fare_dialog_lbl_age.setTypeface(font_type);
        fare_dialog_lbl_quota.setTypeface(font_type);

        // The header text is set in code, not in the layout, so the static field and the view both
        // hold the same literal after this line.
        fare_dialog_header = "Get Fare";
        fare_dialog_txt_header.setText(fare_dialog_header);

        // Android spinners report their initial selection after layout. SelectedAge therefore runs
        // for position 0 soon after show(), even if the user never touches the spinner, and
        // fare_selected_age is filled before the confirm button is pressed. The callback ignores
        // its arguments and lets the helper re-read the position.
        fare_dialog_spinner_age.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                SelectedAge();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Works the same way for quota. The initial callback fills fare_selected_quota, and every
        // later change overwrites it.
        fare_dialog_spinner_quota.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                SelectedFareQuota();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The confirm handler gathers the clicked train, today's date and the chosen age and quota
        // into static UtilHelper fields, then opens the fare screen. Every field is assigned
        // before FareDisplayScreen is called.
        fare_dialog_btn_get_fare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // selected_position was set by the row click that opened this dialog. If the list
                // shrinks while the dialog is open, this get can throw IndexOutOfBoundsException.
                FindTrainsData click_item_data = (FindTrainsData) mRecyclerViewItems.get(selected_position);

                // The journey date is always the current date. GetCurrentDateTime is called first
                // so that UtilClass.current_date is refreshed before it is read; reversing the two
                // calls would read whatever value was stored earlier.
                String current_date = "";
                if (current_date.length() == 0) {
                    UtilClass.GetCurrentDateTime();
                    current_date = UtilClass.current_date;
                }

                String train_no = click_item_data.train_num.trim();
                String train_name = click_item_data.train_name.trim();
                // The stations are codes, trimmed. The train number and name are joined with " - "
                // for display, as in the row title, so "12345" and "Express" give "12345 -
                // Express".
                UtilHelper.fare_train_number = train_no;
                UtilHelper.fare_source_station = click_item_data.from_station_code.trim();
                UtilHelper.fare_destination_station = click_item_data.to_station_code.trim();
                UtilHelper.fare_date_of_journey = current_date.trim();
                UtilHelper.fare_age = fare_selected_age;
                UtilHelper.fare_quota = fare_selected_quota;
                UtilHelper.fare_train_name = train_no + " - " + train_name;

                // fare_quota keeps only the cut code, while fare_quota_fullname keeps the whole
                // entry at the spinner's current position. The entry is read again from resources,
                // not from the adapter, so both values come from one array.
                UtilHelper.fare_quota_fullname = mContext.getResources().getStringArray(R.array.quota_array)[fare_dialog_spinner_quota.getSelectedItemPosition()];

                // The next activity is started before the dialog is dismissed. The order does not
                // matter for the data, because every UtilHelper field has already been written.
                FareDisplayScreen();
                fare_dialog.dismiss();
            }
        });

        // Cancel only dismisses the dialog. No UtilHelper field changes, but selected_position and
        // the cut codes keep the values set while the dialog was open.
        fare_dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fare_dialog.dismiss();
            }
        });
        // Showing the dialog triggers layout, which brings the spinners' initial selection
        // callbacks described above.
        fare_dialog.show();
    }

    /**
     * Works like GetFareDialog but for seat availability, with a class spinner in place of the age
     * spinner. Each call builds a new Dialog, repoints every seat field at its views, and ends by
     * showing it. The confirm button writes the seatavailability fields of UtilHelper and starts
     * SeatAvailabilityActivity.
     */
    private void GetSeatAvailibityDialog() {
        seatavailibility_dialog = new Dialog(mContext,R.style.TransparentBackground);

        // As in the fare dialog, the no-title feature is requested before setContentView, which
        // Android requires.
        seatavailibility_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        seatavailibility_dialog.setContentView(R.layout.dialog_get_seat_availability);

        // The ids must exist in dialog_get_seat_availability, or the matching field is null and
        // the first call on it throws.
        seatavailibility_dialog_btn_get_availibility = (Button) seatavailibility_dialog.findViewById(R.id.seatdialog_btn_getavailability);
        seatavailibility_dialog_btn_cancel = (Button) seatavailibility_dialog.findViewById(R.id.seatdialog_btn_cancel);
        seatavailibility_dialog_txt_header = (TextView) seatavailibility_dialog.findViewById(R.id.seatdialog_txt_header);
        seatavailibility_dialog_lbl_class = (TextView) seatavailibility_dialog.findViewById(R.id.seatdialog_lbl_class);
        seatavailibility_dialog_lbl_quota = (TextView) seatavailibility_dialog.findViewById(R.id.seatdialog_lbl_quota);
        seatavailibility_dialog_spinner_class = (Spinner) seatavailibility_dialog.findViewById(R.id.seatdialog_spinner_class);
        seatavailibility_dialog_spinner_quota = (Spinner) seatavailibility_dialog.findViewById(R.id.seatdialog_spinner_quota);

        // The class entries come from R.array.class_array. SelectedClass and the confirm handler
        // index the same array by the spinner's position, so the adapter and the lookups must keep
        // using this resource.
        seatavailibility_class_adapter = ArrayAdapter.createFromResource(mContext,
                R.array.class_array, R.layout.spinner_item);
        seatavailibility_dialog_spinner_class.setAdapter(seatavailibility_class_adapter);

        seatavailibility_quota_adapter = ArrayAdapter.createFromResource(mContext,
                R.array.quota_array, R.layout.spinner_item);
        seatavailibility_dialog_spinner_quota.setAdapter(seatavailibility_quota_adapter);

        seatavailibility_dialog_btn_get_availibility.setTypeface(font_type);
        seatavailibility_dialog_btn_cancel.setTypeface(font_type);
        seatavailibility_dialog_txt_header.setTypeface(font_type);
        seatavailibility_dialog_lbl_class.setTypeface(font_type);
        seatavailibility_dialog_lbl_quota.setTypeface(font_type);

        seatavailibility_dialog_header = "Get Seat Availibility";
        seatavailibility_dialog_txt_header.setText(seatavailibility_dialog_header);

        // The initial selection callback after layout runs SelectedClass for position 0, so
        // seatavailibility_selected_class is set before the user can press the confirm button.
        seatavailibility_dialog_spinner_class.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                SelectedClass();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The quota callback fills seatavailibility_selected_quota the same way, first for the
        // initial position and then on every change.
        seatavailibility_dialog_spinner_quota.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                SelectedSeatAvailabilityQuota();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        seatavailibility_dialog_btn_get_availibility.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The train is found through selected_position, set by the row click that opened
                // this dialog. It must still be a valid index into the list at click time.
                FindTrainsData click_item_data = (FindTrainsData) mRecyclerViewItems.get(selected_position);

                // As in the fare handler, the date is always today. GetCurrentDateTime runs before
                // UtilClass.current_date is read, so the value is fresh.
                String current_date = "";
                if (current_date.length() == 0) {
                    UtilClass.GetCurrentDateTime();
                    current_date = UtilClass.current_date;
                }

                // These fields carry the codes used for the lookup: train number, station codes,
                // date, and the class and quota codes cut by the selection helpers.
                UtilHelper.seatavailability_train_number = click_item_data.train_num.trim();
                UtilHelper.seatavailability_source_station = click_item_data.from_station_code.trim();
                UtilHelper.seatavailability_destination_station = click_item_data.to_station_code.trim();
                UtilHelper.seatavailability_date = current_date.trim();
                UtilHelper.seatavailability_class = seatavailibility_selected_class;
                UtilHelper.seatavailability_quota = seatavailibility_selected_quota;
                // What SeatAvailabilityActivity shows for the train, stations, class and quota.
                UtilHelper.seatavailability_train = click_item_data.train_num.trim() + " - " + click_item_data.train_name.trim();
                // Each station label joins its code and name. For example, code "ABC" and name
                // "Some Town" give "ABC - Some Town". A null station name throws at trim, so those
                // fields must be filled as well.
                UtilHelper.seatavailability_train_source_station = click_item_data.from_station_code.trim() + " - " + click_item_data.from_station_name.trim();
                UtilHelper.seatavailability_train_destination_station = click_item_data.to_station_code.trim() + " - " + click_item_data.to_station_name.trim();
                // The full class and quota entries are read again by the spinners' current
                // positions. This keeps them consistent with the cut codes, which came from the
                // same positions in the same arrays.
                UtilHelper.seatavailability_class_fullname = mContext.getResources().getStringArray(R.array.class_array)[seatavailibility_dialog_spinner_class.getSelectedItemPosition()];
                UtilHelper.seatavailability_quota_fullname = mContext.getResources().getStringArray(R.array.quota_array)[seatavailibility_dialog_spinner_quota.getSelectedItemPosition()];

                // Every UtilHelper field is written before the activity is started, and the dialog
                // is dismissed afterwards.
                SeatAvailabilityDisplayScreen();
                seatavailibility_dialog.dismiss();
            }
        });

        // Cancel leaves UtilHelper untouched and simply closes the dialog held in the field.
        seatavailibility_dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seatavailibility_dialog.dismiss();
            }
        });

        // show() lays out the spinners, which brings their initial selection callbacks and fills
        // the selected class and quota.
        seatavailibility_dialog.show();
    }

    /**
     * Reads the entry at the class spinner's current position from class_array and keeps only the
     * trimmed text before the first hyphen. An entry of the form "XY - Name" becomes "XY", and an
     * entry with no hyphen is kept whole. The result is also logged at error level.
     */
    protected void SelectedClass() {
        seatavailibility_selected_class = mContext.getResources().getStringArray(R.array.class_array)[seatavailibility_dialog_spinner_class
                .getSelectedItemPosition()];

        // split takes a regular expression. A single hyphen has no special meaning there, so the
        // string is cut at each hyphen, and [0] is the part before the first one. trim then
        // removes the space that sat before the hyphen.
        seatavailibility_selected_class = seatavailibility_selected_class.split("-")[0];
        seatavailibility_selected_class = seatavailibility_selected_class.trim();
        Log.e("Class :: ", seatavailibility_selected_class);
    }

    /**
     * Same cut as SelectedClass, applied to quota_array through the seat dialog's quota spinner.
     * The result goes to seatavailibility_selected_quota, and the full entry is not kept here.
     */
    protected void SelectedSeatAvailabilityQuota() {

        seatavailibility_selected_quota = mContext.getResources().getStringArray(R.array.quota_array)[seatavailibility_dialog_spinner_quota.getSelectedItemPosition()];

        seatavailibility_selected_quota = seatavailibility_selected_quota.split("-")[0];
        seatavailibility_selected_quota = seatavailibility_selected_quota.trim();
        Log.e("Quota :: ", seatavailibility_selected_quota);
    }

    /**
     * Same as SelectedSeatAvailabilityQuota but reads the fare dialog's quota spinner and writes
     * fare_selected_quota. The two quota codes are stored separately, so the two dialogs never
     * share a choice.
     */
    protected void SelectedFareQuota() {
        fare_selected_quota = mContext.getResources().getStringArray(R.array.quota_array)[fare_dialog_spinner_quota.getSelectedItemPosition()];

        fare_selected_quota = fare_selected_quota.split("-")[0];
        fare_selected_quota = fare_selected_quota.trim();
        Log.e("Quota :: ", fare_selected_quota);
    }

    /**
     * Maps four exact age_array labels to fixed strings: "Adult (11 - 59)" gives "27", "Child (5 -
     * 11)" gives "7", "Senior Citizen (60 and above)" gives "67" and "Senior Citizen Ladies(60 and
     * above)" gives "59". The match is exact, including spacing, so any other label passes through
     * unchanged apart from trim. These labels contain hyphens, which is why no split is applied.
     */
    protected void SelectedAge() {

        fare_selected_age = mContext.getResources().getStringArray(R.array.age_array)[fare_dialog_spinner_age.getSelectedItemPosition()];
        Log.e("Age position :: ", String.valueOf(fare_selected_age));

        if (fare_selected_age.equals("Adult (11 - 59)")) {
            fare_selected_age = "27";
        } else if (fare_selected_age.equals("Child (5 - 11)")) {
            fare_selected_age = "7";
        } else if (fare_selected_age.equals("Senior Citizen (60 and above)")) {
            fare_selected_age = "67";
        } else if (fare_selected_age.equals("Senior Citizen Ladies(60 and above)")) {
            fare_selected_age = "59";
        }
        fare_selected_age = fare_selected_age.trim();
        Log.e("Age :: ", fare_selected_age);
    }

    /**
     * If SeatAvailabilityActivity still holds an instance in its static field, that instance is
     * finished before a new one is started, so the new screen does not stack on top of an old one.
     * overridePendingTransition is called right after startActivity so the slide applies to this
     * transition, and the Activity cast requires mContext to be an Activity.
     */
    protected void SeatAvailabilityDisplayScreen() {

        if (SeatAvailabilityActivity.seat_availability_activity != null)
            SeatAvailabilityActivity.seat_availability_activity.finish();

        mContext.startActivity(new Intent(mContext, SeatAvailabilityActivity.class));
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Same steps as SeatAvailabilityDisplayScreen for DisplayFareActivity. Any instance held in
     * its static field is finished, a new one is started, and the same right-to-left slide is
     * applied through the Activity cast.
     */
    protected void FareDisplayScreen() {
        if (DisplayFareActivity.display_fare_activity != null)
            DisplayFareActivity.display_fare_activity.finish();

        mContext.startActivity(new Intent(mContext, DisplayFareActivity.class));
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets fonts, text,
     * backgrounds and listeners. The fields are package-private and read directly by
     * onBindViewHolder in all three branches.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_main_layout;
        TextView txt_train_info;
        TextView lbl_arrival_time;
        TextView lbl_departure_time;
        TextView lbl_travel_time;
        TextView txt_arrival_time;
        TextView txt_departure_time;
        TextView txt_travel_time;

        /**
         * Binding changes only the background of these day cells. The matching text views below
         * receive only the font.
         */
        RelativeLayout rel_day_layout_sunday;
        RelativeLayout rel_day_layout_monday;
        RelativeLayout rel_day_layout_tuesday;
        RelativeLayout rel_day_layout_wednesday;
        RelativeLayout rel_day_layout_thursday;
        RelativeLayout rel_day_layout_friday;
        RelativeLayout rel_day_layout_saturday;
        TextView txt_sunday;
        TextView txt_monday;
        TextView txt_tuesday;
        TextView txt_wednesday;
        TextView txt_thursday;
        TextView txt_friday;
        TextView txt_saturday;

        /**
         * One cell per coach-class code, painted with the same on and off drawables as the day
         * cells.
         */
        RelativeLayout rel_coach_layout_fc;
        RelativeLayout rel_coach_layout_3e;
        RelativeLayout rel_coach_layout_cc;
        RelativeLayout rel_coach_layout_sl;
        RelativeLayout rel_coach_layout_2s;
        RelativeLayout rel_coach_layout_2a;
        RelativeLayout rel_coach_layout_3a;
        RelativeLayout rel_coach_layout_1a;
        TextView txt_fc;
        TextView txt_3e;
        TextView txt_cc;
        TextView txt_sl;
        TextView txt_2s;
        TextView txt_2a;
        TextView txt_3a;
        TextView txt_1a;

        /**
         * Each bind replaces the listeners on these buttons, so a recycled holder always opens
         * dialogs for its current position.
         */
        Button btn_seat_availability;
        Button btn_get_fare;

        /**
         * Every id must exist in train_bet_station_ads_row. A missing one leaves its field null,
         * and binding then throws at the first setTypeface or setBackgroundResource call on it.
         */
        MenuItemViewHolder(View convertView) {
            super(convertView);

            rel_main_layout = (RelativeLayout) convertView.findViewById(R.id.alltrains_row_main_layout);
            txt_train_info = (TextView) convertView.findViewById(R.id.alltrains_row_txt_traininfo);
            lbl_arrival_time = (TextView) convertView.findViewById(R.id.alltrains_row_lbl_arrival_time);
            lbl_departure_time = (TextView) convertView.findViewById(R.id.alltrains_row_lbl_departure_time);
            lbl_travel_time = (TextView) convertView.findViewById(R.id.alltrains_row_lbl_travel_time);
            txt_arrival_time = (TextView) convertView.findViewById(R.id.alltrains_row_txt_arrival_time);
            txt_departure_time = (TextView) convertView.findViewById(R.id.alltrains_row_txt_departure_time);
            txt_travel_time = (TextView) convertView.findViewById(R.id.alltrains_row_txt_travel_time);
            rel_day_layout_sunday = (RelativeLayout) convertView.findViewById(R.id.alltrains_row_rel_sunday);
            rel_day_layout_monday = (RelativeLayout) convertView.findViewById(R.id.alltrains_row_rel_monday);
            rel_day_layout_tuesday = (RelativeLayout) convertView.findViewById(R.id.alltrains_row_rel_tuesday);
            rel_day_layout_wednesday = (RelativeLayout) convertView.findViewById(R.id.alltrains_row_rel_wednesday);
            rel_day_layout_thursday = (RelativeLayout) convertView.findViewById(R.id.alltrains_row_rel_thursday);
            rel_day_layout_friday = (RelativeLayout) convertView.findViewById(R.id.alltrains_row_rel_friday);
            rel_day_layout_saturday = (RelativeLayout) convertView.findViewById(R.id.alltrains_row_rel_saturday);

            txt_sunday = (TextView) convertView.findViewById(R.id.alltrains_row_txt_sunday);
            txt_monday = (TextView) convertView.findViewById(R.id.alltrains_row_txt_monday);
            txt_tuesday = (TextView) convertView.findViewById(R.id.alltrains_row_txt_tuesday);
            txt_wednesday = (TextView) convertView.findViewById(R.id.alltrains_row_txt_wednesday);
            txt_thursday = (TextView) convertView.findViewById(R.id.alltrains_row_txt_thursday);
            txt_friday = (TextView) convertView.findViewById(R.id.alltrains_row_txt_friday);
            txt_saturday = (TextView) convertView.findViewById(R.id.alltrains_row_txt_saturday);

            rel_coach_layout_fc = (RelativeLayout) convertView.findViewById(R.id.alltrains_rel_fc);
            rel_coach_layout_3e = (RelativeLayout) convertView.findViewById(R.id.alltrains_rel_3e);
            rel_coach_layout_cc = (RelativeLayout) convertView.findViewById(R.id.alltrains_rel_cc);
            rel_coach_layout_sl = (RelativeLayout) convertView.findViewById(R.id.alltrains_rel_sl);
            rel_coach_layout_2s = (RelativeLayout) convertView.findViewById(R.id.alltrains_rel_2s);
            rel_coach_layout_2a = (RelativeLayout) convertView.findViewById(R.id.alltrains_rel_2a);
            rel_coach_layout_3a = (RelativeLayout) convertView.findViewById(R.id.alltrains_rel_3a);
            rel_coach_layout_1a = (RelativeLayout) convertView.findViewById(R.id.alltrains_rel_1a);

            txt_fc = (TextView) convertView.findViewById(R.id.alltrains_txt_fc);
            txt_3e = (TextView) convertView.findViewById(R.id.alltrains_txt_3e);
            txt_cc = (TextView) convertView.findViewById(R.id.alltrains_txt_cc);
            txt_sl = (TextView) convertView.findViewById(R.id.alltrains_txt_sl);
            txt_2s = (TextView) convertView.findViewById(R.id.alltrains_txt_2s);
            txt_2a = (TextView) convertView.findViewById(R.id.alltrains_txt_2a);
            txt_3a = (TextView) convertView.findViewById(R.id.alltrains_txt_3a);
            txt_1a = (TextView) convertView.findViewById(R.id.alltrains_txt_1a);

            btn_seat_availability = (Button) convertView.findViewById(R.id.alltrains_row_btn_seatavilability);
            btn_get_fare = (Button) convertView.findViewById(R.id.alltrains_row_btn_getfare);
        }
    }
}
