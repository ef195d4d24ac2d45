package dream.villa.railway.inquiry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import dream.villa.railway.inquiry.activity.DisplayFareActivity;
import dream.villa.railway.inquiry.activity.FindTrainsActivity;
import dream.villa.railway.inquiry.activity.FindTrainsAdsListActivity;
import dream.villa.railway.inquiry.activity.SeatAvailabilityActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home → Train Enquiry → Find Trains: the search, its history, and fare and seats from a train row. */
public class FindTrainsTest extends ScreenTestSupport {

    private static final String MUMBAI = "MMCT - Mumbai Central", DELHI = "NDLS - New Delhi";

    private FindTrainsActivity findTrains() {
        return (FindTrainsActivity) openFromHome(R.id.home_livestatus_button_layout, R.id.home_findtrain_button_layout);
    }

    /** Fills the form (a null date keeps the field as it is), taps Find Trains and returns the list screen once its request has answered. */
    private Activity search(FindTrainsActivity find, String from, String to, String date) throws Exception {
        type(find, R.id.trains_et_fromstation, from);
        type(find, R.id.trains_et_tostation, to);
        if (date != null) {
            type(find, R.id.trains_et_date, date);
        }
        click(find, R.id.trains_btn_findtrains);
        return shown((FindTrainsAdsListActivity) next(find));
    }

    private Activity shown(final Activity list) throws Exception {
        final RecyclerView rows = list.findViewById(R.id.trainlist_recyclerview);
        waitFor(() -> rows.getAdapter() != null || list.findViewById(R.id.display_lbl_nodata).getVisibility() == View.VISIBLE);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        return list;
    }

    private View row(Activity list, int position) {
        RecyclerView rows = list.findViewById(R.id.trainlist_recyclerview);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The names of the cells of the row that are lit with days_on_background, in the order given. */
    private String lit(View row, int[] ids, String names) {
        Object on = row.getContext().getDrawable(R.drawable.days_on_background).getConstantState();
        StringBuilder lit = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (row.findViewById(ids[i]).getBackground().getConstantState() == on) {
                lit.append(names.split(" ")[i]).append(' ');
            }
        }
        return lit.toString().trim();
    }

    private void choose(Dialog dialog, int spinner, int position) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View historyRow(FindTrainsActivity find, int position) {
        ListView list = find.findViewById(R.id.trains_searchhistory_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(position);
    }

    @Test
    public void searchWithoutADateListsTodaysTrainsWithTheirTimes() throws Exception {
        Activity list = search(findTrains(), MUMBAI, DELHI, "");
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.trainlist_recyclerview)).getAdapter().getItemCount());
        assertEquals(" : " + MUMBAI, text(list, R.id.trainlist_txt_startstation));
        assertEquals(" : " + DELHI, text(list, R.id.trainlist_txt_deststation));
        View row = row(list, 0);
        assertEquals("12951 - Mumbai Rajdhani Express", text(row, R.id.alltrains_row_txt_traininfo));
        assertEquals("17:00", text(row, R.id.alltrains_row_txt_departure_time));
        assertEquals("08:32", text(row, R.id.alltrains_row_txt_arrival_time));
        assertEquals("15:32", text(row, R.id.alltrains_row_txt_travel_time));
    }

    @Test
    public void eachRowLightsTheDaysItRunsAndTheClassesItHas() throws Exception {
        // 5-3-2031 is a Wednesday, when both New Delhi - Kanpur trains run; the picker's form, unpadded.
        Activity list = search(findTrains(), DELHI, "CNB - Kanpur Central", "5-3-2031");
        View shatabdi = row(list, 0), rajdhani = row(list, 1);
        assertEquals("12033 - Kanpur Shatabdi Express", text(shatabdi, R.id.alltrains_row_txt_traininfo));
        assertEquals("12302 - Howrah Rajdhani Express", text(rajdhani, R.id.alltrains_row_txt_traininfo));
        int[] days = {R.id.alltrains_row_rel_sunday, R.id.alltrains_row_rel_monday, R.id.alltrains_row_rel_tuesday,
                R.id.alltrains_row_rel_wednesday, R.id.alltrains_row_rel_thursday, R.id.alltrains_row_rel_friday,
                R.id.alltrains_row_rel_saturday};
        String dayNames = "SUN MON TUE WED THU FRI SAT";
        assertEquals("SUN MON WED THU FRI SAT", lit(shatabdi, days, dayNames));
        assertEquals("SUN TUE WED THU FRI SAT", lit(rajdhani, days, dayNames));
        int[] classes = {R.id.alltrains_rel_1a, R.id.alltrains_rel_2a, R.id.alltrains_rel_3a, R.id.alltrains_rel_3e,
                R.id.alltrains_rel_fc, R.id.alltrains_rel_cc, R.id.alltrains_rel_sl, R.id.alltrains_rel_2s};
        String classNames = "1A 2A 3A 3E FC CC SL 2S";
        assertEquals("CC", lit(shatabdi, classes, classNames));
        assertEquals("1A 2A 3A", lit(rajdhani, classes, classNames));
    }

    @Test
    public void calendarPickerSetsTheDateTheSearchUses() throws Exception {
        FindTrainsActivity find = findTrains();
        click(find, R.id.trains_img_calender);
        DatePickerDialog picker = (DatePickerDialog) find.getFragmentManager().findFragmentByTag("Datepickerdialog");
        assertTrue(picker.getDialog().isShowing());
        picker.onDayOfMonthSelected(2031, 2, 3); // a Monday, when the Shatabdi runs and the Rajdhani does not
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("3-3-2031", text(find, R.id.trains_et_date));
        Activity list = search(find, DELHI, "CNB - Kanpur Central", null);
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.trainlist_recyclerview)).getAdapter().getItemCount());
        assertEquals("12033 - Kanpur Shatabdi Express", text(row(list, 0), R.id.alltrains_row_txt_traininfo));
        assertEquals("03-03-2031", text(historyRow(find, 0), R.id.trainsearch_row_txt_date));
    }

    @Test
    public void historyShowsEachSearchRunsItAgainAndClearsAfterConfirming() throws Exception {
        FindTrainsActivity find = findTrains();
        search(find, MUMBAI, DELHI, "5-3-2031");
        assertEquals("", text(find, R.id.trains_et_fromstation));
        search(find, DELHI, "AGC - Agra Cantt", "");
        View newest = historyRow(find, 0), older = historyRow(find, 1);
        assertEquals("AGC - Agra Cantt", text(newest, R.id.trainsearch_row_txt_to));
        assertEquals(MUMBAI, text(older, R.id.trainsearch_row_txt_from));
        assertEquals("05-03-2031", text(older, R.id.trainsearch_row_txt_date));

        older.findViewById(R.id.trainsearch_row_detail_layout).performClick();
        Activity again = shown((FindTrainsAdsListActivity) next(find));
        assertEquals(" : " + MUMBAI, text(again, R.id.trainlist_txt_startstation));
        assertEquals("12951 - Mumbai Rajdhani Express", text(row(again, 0), R.id.alltrains_row_txt_traininfo));

        older.findViewById(R.id.trainsearch_row_clear_icon).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to clear this search data?", text(confirm.getWindow().getDecorView(), R.id.dialog_conform_txt_message));
        tap(confirm, R.id.dialog_conform_btn_no);
        ListView history = find.findViewById(R.id.trains_searchhistory_list);
        assertEquals(2, history.getAdapter().getCount());
        older.findViewById(R.id.trainsearch_row_clear_icon).performClick();
        tap(ShadowDialog.getLatestDialog(), R.id.dialog_conform_btn_yes);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("AGC - Agra Cantt", text(historyRow(find, 0), R.id.trainsearch_row_txt_to));

        click(find, R.id.trains_lbl_clearall);
        tap(ShadowDialog.getLatestDialog(), R.id.dialog_conform_btn_yes);
        assertEquals(View.GONE, history.getVisibility());
        assertEquals(View.GONE, find.findViewById(R.id.trains_lbl_clearall).getVisibility());
    }

    @Test
    public void getFareFromARowShowsTheFaresForTheChosenAgeAndQuota() throws Exception {
        Activity list = search(findTrains(), DELHI, "AGC - Agra Cantt", "");
        row(list, 0).findViewById(R.id.alltrains_row_btn_getfare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        choose(dialog, R.id.faredialog_spinner_age, 1);   // Child (5 - 11): half the base fare
        choose(dialog, R.id.faredialog_spinner_quota, 0); // GN - General Quota
        tap(dialog, R.id.faredialog_btn_getfare);
        final DisplayFareActivity fare = (DisplayFareActivity) next(list);
        final ListView fares = fare.findViewById(R.id.display_fare_list);
        waitFor(() -> fares.getAdapter() != null);
        assertEquals(" : 12002 - Bhopal Shatabdi Express", text(fare, R.id.display_fare_txt_traininfo));
        assertEquals(" : " + DELHI, text(fare, R.id.display_fare_txt_startstation));
        assertEquals(" : AGC - Agra Cantt", text(fare, R.id.display_fare_txt_deststation));
        assertEquals(" : GN - General Quota", text(fare, R.id.display_fare_txt_quota));
        // 195 km in CC at 1.15 a km is 224, halved for a child, plus the 40 reservation charge.
        View cc = fares.getAdapter().getView(0, null, fares);
        assertEquals("CC - AC Chair Car", text(cc, R.id.fare_row_txt_class));
        assertEquals("152 Rs.", text(cc, R.id.fare_row_txt_rate));
    }

    @Test
    public void seatAvailabilityFromARowShowsThatTrainAndAWeekFromToday() throws Exception {
        Activity list = search(findTrains(), MUMBAI, DELHI, "");
        row(list, 0).findViewById(R.id.alltrains_row_btn_seatavilability).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        choose(dialog, R.id.seatdialog_spinner_class, 1); // 3A - Third AC
        tap(dialog, R.id.seatdialog_btn_getavailability);
        final SeatAvailabilityActivity seats = (SeatAvailabilityActivity) next(list);
        final ListView days = seats.findViewById(R.id.seatavailibility_list);
        waitFor(() -> days.getAdapter() != null);
        assertEquals("12951 - Mumbai Rajdhani Express", text(seats, R.id.seatavailibility_lbl_traininfo));
        assertEquals(" : " + MUMBAI, text(seats, R.id.seatavailibility_txt_startstation));
        assertEquals(" : " + DELHI, text(seats, R.id.seatavailibility_txt_deststation));
        assertEquals("3A - Third AC", ((Spinner) seats.findViewById(R.id.seatavailibility_spinner_class)).getSelectedItem());
        assertEquals(7, days.getAdapter().getCount());
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        for (int i = 0; i < 7; i++) {
            View day = days.getAdapter().getView(i, null, days);
            assertEquals("Date :" + LocalDate.now().plusDays(i).format(format), text(day, R.id.availability_row_txt_date));
            assertTrue(text(day, R.id.availability_row_txt_class).startsWith("Class 3A : "));
        }
    }

    @Test
    public void emptyStationsAreRequiredNoTrainsShowsTheLabelAndOfflineShowsTheDialog() throws Exception {
        FindTrainsActivity find = findTrains();
        type(find, R.id.trains_et_tostation, DELHI);
        click(find, R.id.trains_btn_findtrains);
        assertEquals("This field is required", ((TextView) find.findViewById(R.id.trains_et_fromstation)).getError().toString());
        assertNull(shadowOf(find).getNextStartedActivity());
        type(find, R.id.trains_et_fromstation, MUMBAI);
        type(find, R.id.trains_et_tostation, "");
        click(find, R.id.trains_btn_findtrains);
        assertEquals("This field is required", ((TextView) find.findViewById(R.id.trains_et_tostation)).getError().toString());
        assertNull(shadowOf(find).getNextStartedActivity());

        Activity none = search(find, "BPL - Bhopal Jn", "HWH - Howrah Jn", "");
        assertEquals(View.VISIBLE, none.findViewById(R.id.display_lbl_nodata).getVisibility());

        goOffline(find);
        type(find, R.id.trains_et_fromstation, MUMBAI);
        type(find, R.id.trains_et_tostation, DELHI);
        click(find, R.id.trains_btn_findtrains);
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(offline).getTitle().toString());
        assertNull(shadowOf(find).getNextStartedActivity());
        assertEquals(MUMBAI, text(find, R.id.trains_et_fromstation));
    }
}
