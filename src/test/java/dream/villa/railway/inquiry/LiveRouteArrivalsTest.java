/*
 * Drives the live status, route schedule, train arrivals and cancelled trains screens through
 * Robolectric, opening each from the home screen and checking what ends up on screen. Tests that
 * compare times against arrivals and departures first pin RailwayServer.clock with fixServerClock,
 * so "arrived" or "due" is judged at a known moment. RecyclerView rows are read through rows,
 * which lays the list out so every item has a bound view holder. Where the expected data turns on
 * today's date, the test computes it from LocalDate.now or a date UtilHelper holds and picks the
 * same branch as the data's day rules.
 */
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dream.villa.railway.inquiry.activity.TrainRouteScheduleActivity;
import dream.villa.railway.inquiry.utils.UtilHelper;
import railwaystub.RailwayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Train Enquiry's live status, route/schedule, train arrivals and cancelled trains screens. */
public class LiveRouteArrivalsTest extends ScreenTestSupport {

    /**
     * Pattern of the dates UtilHelper keeps as text, used to parse them back into LocalDate.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");



    /**
     * The instant and the clock's zone both use the system default zone, so reading the fixed
     * clock back as a local time gives exactly the LocalDateTime passed in.
     */
    private void fixServerClock(LocalDateTime now) {
        RailwayServer.clock = Clock.fixed(now.atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
    }

    /** Waits for the list to be filled, lays it out and returns each row's texts as "[a, b, ...]". */
    private List<String> rows(Activity screen, int list, int... ids) throws Exception {
        final RecyclerView recycler = screen.findViewById(list);
        // A list not yet filled has no adapter, and getItemCount below would then throw, so this
        // waits for one first.
        waitFor(() -> recycler.getAdapter() != null);
        // Measuring at a fixed width with an UNSPECIFIED height and then laying out lets the
        // layout manager bind every item, not just those a screen would fit. Without this layout,
        // findViewHolderForAdapterPosition below returns null for unbound rows.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            // Relies on the layout above having bound a view holder for position i.
            View row = recycler.findViewHolderForAdapterPosition(i).itemView;
            String[] texts = new String[ids.length];
            // Texts are taken in the order of ids, so each entry reads like "[GWL - Gwalior Jn,
            // 09:23, 09:25, Is Arrived, 09:28]" for the columns asked.
            for (int k = 0; k < ids.length; k++) texts[k] = ((TextView) row.findViewById(ids[k])).getText().toString();
            rows.add(Arrays.toString(texts));
        }
        return rows;
    }

    /** Searches the live status of the typed text and returns the text shown where no route is. */
    private String searchWithNoRoute(Activity search, String typed) throws Exception {
        type(search, R.id.trainlive_et_trainno, typed);
        click(search, R.id.trainlive_btn_search);
        Activity live = next(search);
        // The no-data label turning visible marks the end of the search; the list must then hold
        // no rows.
        waitFor(() -> live.findViewById(R.id.display_lbl_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) live.findViewById(R.id.livestatus_recyclerview)).getChildCount());
        return text(live, R.id.display_lbl_nodata);
    }

    /** Y for each view drawn with days_on_background, N for days_off_background. */
    private String lit(Activity screen, int... ids) {
        StringBuilder lit = new StringBuilder();
        for (int id : ids) {
            // getCreatedFromResId gives the drawable resource the background was inflated from.
            // Any other background yields "?", which makes the compared string fail visibly.
            int drawable = shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
            lit.append(drawable == R.drawable.days_on_background ? "Y" : drawable == R.drawable.days_off_background ? "N" : "?");
        }
        return lit.toString();
    }

    @Test
    public void liveStatusOfASuggestedTrainShowsEachStopAndItsRouteButtonOpensTheRoute() throws Exception {
        Activity search = openFromHome(R.id.home_livestatus_button_layout, R.id.home_livestatus_button_layout);
        pick(search, R.id.trainlive_et_trainno, "Bhopal", "12002 - Bhopal Shatabdi Express");
        click(search, R.id.trainlive_btn_search);
        // The journey date is read from UtilHelper after the search click, and the clock is fixed
        // before next opens the live screen. For example, a journey date string of day 05 at 10:00
        // places the 06:00 train between Gwalior and Jhansi.
        fixServerClock(LocalDate.parse(UtilHelper.livestatus_date_of_journey, DATE).atTime(10, 0));
        Activity live = next(search);
        List<String> stops = rows(live, R.id.livestatus_recyclerview, R.id.liveroute_row_txt_stationinfo,
                R.id.liveroute_row_txt_scharrival_time, R.id.liveroute_row_txt_actarrival_time,
                R.id.liveroute_row_txt_arrived, R.id.liveroute_row_txt_schdeparture_time);
        assertEquals("12002 - Bhopal Shatabdi Express", text(live, R.id.livestatus_txt_traininfo));
        assertEquals(5, stops.size());
        // By 10:00 the 06:00 train has passed Gwalior (09:23, 2 mins late) and not reached Jhansi.
        assertEquals("[NDLS - New Delhi, SOURCE, SOURCE, Is Arrived, 06:00]", stops.get(0));
        assertEquals("[GWL - Gwalior Jn, 09:23, 09:25, Is Arrived, 09:28]", stops.get(2));
        assertEquals("[VGLJ - Virangana Lakshmibai Jhansi Jn, 10:45, 10:47, Is Not Arrived, 10:53]", stops.get(3));

        // The route button must carry the train over; the wait ends once the route screen shows
        // the same train as the live screen.
        click(live, R.id.livestatus_btn_route);
        Activity route = next(live);
        waitFor(() -> text(route, R.id.route_txt_traininfo).equals("12002 - Bhopal Shatabdi Express"));
    }

    @Test
    public void liveStatusOfATrainChosenInTheAllTrainsDialog() throws Exception {
        Activity search = openFromHome(R.id.home_livestatus_button_layout, R.id.home_livestatus_button_layout);
        click(search, R.id.trainlive_img_search);
        // The all-trains dialog is shown only after its list arrives, so the test waits for it to
        // be both created and showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView trains = dialog.findViewById(R.id.trainlist_list);
        // The dialog's list is not laid out, so rows are inspected by asking the adapter for each
        // position's view until the wanted train is found.
        int position = 0;
        while (!((TextView) trains.getAdapter().getView(position, null, trains).findViewById(R.id.alltrains_row_txt_traininfo))
                .getText().toString().equals("12951 - Mumbai Rajdhani Express")) {
            position++;
        }
        // The click passes no view and uses the position as the item id; picking a train must
        // close the dialog and fill the search field.
        trains.performItemClick(null, position, position);
        assertEquals(false, dialog.isShowing());
        assertEquals("12951 - Mumbai Rajdhani Express", text(search, R.id.trainlive_et_trainno));

        click(search, R.id.trainlive_btn_search);
        Activity live = next(search);
        List<String> stops = rows(live, R.id.livestatus_recyclerview, R.id.liveroute_row_txt_stationinfo);
        assertEquals("[[MMCT - Mumbai Central], [BRC - Vadodara Jn], [KOTA - Kota Jn], [NDLS - New Delhi]]", stops.toString());
    }

    @Test
    public void liveStatusRefusesAnEmptyFieldAndShowsNoRouteForAShortNameOrACancelledTrain() throws Exception {
        Activity search = openFromHome(R.id.home_livestatus_button_layout, R.id.home_livestatus_button_layout);
        // With an empty field the search sets the field's error and must start no activity.
        click(search, R.id.trainlive_btn_search);
        assertEquals("This field is required", String.valueOf(((TextView) search.findViewById(R.id.trainlive_et_trainno)).getError()));
        assertNull(shadowOf(search).getNextStartedActivity());

        // "Raj" and "Raj (12" are no train number: the screen opens and says the train does not run.
        assertEquals("Ooops ! Train does not run on given date.", searchWithNoRoute(search, "Raj"));
        assertEquals("Ooops ! Train does not run on given date.", searchWithNoRoute(search, "Raj (12"));

        // Either 12001 (odd days of the month) or 12952 (even days) is cancelled on any date.
        String cancelled = LocalDate.now().getDayOfMonth() % 2 == 1 ? "12001" : "12952";
        assertEquals("Train not scheduled to run on the given date.", searchWithNoRoute(search, cancelled));
        // The typed number must also be what UtilHelper keeps as the live status train.
        assertEquals(cancelled, UtilHelper.livestatus_train_number);
    }

    @Test
    public void routeScheduleShowsStopsWithHaltsAndDistancesAndLightsRunningDaysAndClasses() throws Exception {
        Activity search = openFromHome(R.id.home_livestatus_button_layout, R.id.home_routeschedule_button_layout);
        type(search, R.id.trainroute_et_trainno, "12381");
        click(search, R.id.trainroute_btn_search);
        Activity route = next(search);
        List<String> stops = rows(route, R.id.route_recyclerview, R.id.route_row_txt_stationinfo,
                R.id.route_row_txt_arrival_time, R.id.route_row_txt_departure_time,
                R.id.route_row_txt_halt_time, R.id.route_row_txt_distance);
        assertEquals("12381 - Poorva Express", text(route, R.id.route_txt_traininfo));
        // The source row shows SOURCE for arrival, 0 Mins halt and 0 Km; the last row shows DEST
        // for departure and the full 1450 Km.
        assertEquals("[HWH - Howrah Jn, SOURCE, 08:15, 0 Mins, 0 Km]", stops.get(0));
        assertEquals("[DDU - Pt. Deen Dayal Upadhyaya Jn, 17:55, 18:05, 10 Mins, 664 Km]", stops.get(1));
        assertEquals("[NDLS - New Delhi, 05:05, DEST, 0 Mins, 1450 Km]", stops.get(4));

        // Runs SUN, WED, THU with 2A, 3A and SL.
        assertEquals("YNNYYNN", lit(route, R.id.route_rel_sunday, R.id.route_rel_monday, R.id.route_rel_tuesday,
                R.id.route_rel_wednesday, R.id.route_rel_thursday, R.id.route_rel_friday, R.id.route_rel_saturday));
        // Class letters follow the order 1A, 2A, 3A, SL, CC, 2S, FC, 3E.
        assertEquals("NYYYNNNN", lit(route, R.id.route_rel_1a, R.id.route_rel_2a, R.id.route_rel_3a, R.id.route_rel_sl,
                R.id.route_rel_cc, R.id.route_rel_2s, R.id.route_rel_fc, R.id.route_rel_3e));
    }

    @Test
    public void routeScheduleLeftWhileItsTrainsLoadOpensNoTrainsDialog() throws Exception {
        Activity menu = openFromHome(R.id.home_livestatus_button_layout);
        click(menu, R.id.home_routeschedule_button_layout);
        // A controller is built from the intent the menu started so the test can later pause, stop
        // and destroy the search screen itself.
        ActivityController<TrainRouteScheduleActivity> search =
                Robolectric.buildActivity(TrainRouteScheduleActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        // The trains load behind the search icon runs only after back has closed the screen.
        List<Runnable> loads = new ArrayList<>();
        // Each AsyncTask's work is held in loads instead of running, so the test decides when it
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        click(search.get(), R.id.trainroute_img_search);
        search.get().onBackPressed();
        // The screen is fully destroyed before any held load runs.
        search.pause().stop().destroy();
        // Running the held loads and then idling the main looper delivers their results to the
        // destroyed screen; no dialog may appear.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void trainArrivalsListTheTrainsDueAtAStationWithinTheChosenHours() throws Exception {
        Activity search = openFromHome(R.id.home_livestatus_button_layout, R.id.home_trainarrivals_button_layout);
        pick(search, R.id.trainarrival_et_station, "Delhi", "NDLS - New Delhi");
        Spinner hours = search.findViewById(R.id.trainarrival_spinner_hours);
        // Index 1 of the hours spinner holds "4", which the assertion below confirms.
        hours.setSelection(1);
        // An AdapterView reports a new selection to its listener only after layout, and posts that
        // call, so the spinner is measured, laid out and the looper idled.
        hours.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        hours.layout(0, 0, hours.getMeasuredWidth(), hours.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", hours.getSelectedItem().toString());
        // Thursday 11 Jan 2024, 05:00 to 09:00: the Poorva Express that left on Wednesday (05:05,
        // 35 mins late), the 06:00 Shatabdi from its source, and the Rajdhani (08:32, 12 late).
        fixServerClock(LocalDateTime.of(2024, 1, 11, 5, 0));
        click(search, R.id.trainarrival_btn_search);
        Activity arrivals = next(search);
        List<String> trains = rows(arrivals, R.id.arrivallist_recyclerview, R.id.arrivallist_row_txt_traininfo,
                R.id.arrivallist_row_txt_scharrival_time, R.id.arrivallist_row_txt_actarrival_time,
                R.id.arrivallist_row_txt_schdeparture_time);
        assertEquals("NDLS - New Delhi", text(arrivals, R.id.arrivallist_txt_stationinfo));
        // The total line must match the three rows read below.
        assertEquals("Total trains pass from this station is : 3", text(arrivals, R.id.arrivallist_txt_totaltrains));
        assertEquals(3, trains.size());
        assertEquals("[12381 - Poorva Express, 05:05, 05:40, DEST]", trains.get(0));
        assertEquals("[12002 - Bhopal Shatabdi Express, SOURCE, SOURCE, 06:00]", trains.get(1));
        assertEquals("[12951 - Mumbai Rajdhani Express, 08:32, 08:44, DEST]", trains.get(2));
    }

    @Test
    public void cancelledTrainsListTodaysCancellationsWithTheirRouteTimeAndType() throws Exception {
        Activity cancelled = openFromHome(R.id.home_livestatus_button_layout, R.id.home_cancelledtrains_button_layout);
        // The data cancels 12952 on even days of the month, 12001 on odd ones and 12301 on Wednesdays.
        LocalDate today = LocalDate.parse(UtilHelper.cancelled_date, DATE);
        List<String> expected = new ArrayList<>();
        // Day parity picks the one Rajdhani or Shatabdi cancellation; a Wednesday adds the Howrah
        // Rajdhani as a second row, in that order.
        if (today.getDayOfMonth() % 2 == 0) {
            expected.add("[12952 - Mumbai Rajdhani Express, NDLS - New Delhi, MMCT - Mumbai Central, 16:55, Rajdhani]");
        } else {
            expected.add("[12001 - Bhopal Shatabdi Express, BPL - Bhopal Jn, NDLS - New Delhi, 15:20, Shatabdi]");
        }
        if (today.getDayOfWeek() == DayOfWeek.WEDNESDAY) {
            expected.add("[12301 - Howrah Rajdhani Express, HWH - Howrah Jn, NDLS - New Delhi, 16:50, Rajdhani]");
        }
        assertEquals(expected, rows(cancelled, R.id.cancelledlist_recyclerview, R.id.cancelledlist_row_txt_traininfo,
                R.id.cancelledlist_row_txt_source, R.id.cancelledlist_row_txt_destination,
                R.id.cancelledlist_row_txt_time, R.id.cancelledlist_row_txt_type));
    }

    @Test
    public void offlineTheSearchAndTheRouteScreenShowTheInternetDialog() throws Exception {
        Activity search = openFromHome(R.id.home_livestatus_button_layout, R.id.home_livestatus_button_layout);
        // Offline, the live status search shows the internet dialog and opens no screen.
        goOffline(search);
        type(search, R.id.trainlive_et_trainno, "12002");
        click(search, R.id.trainlive_btn_search);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        assertEquals("Please check your internet connection and try again.", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(search).getNextStartedActivity());

        // The route search opens its screen, which shows the dialog and no route.
        Activity routeSearch = openFromHome(R.id.home_livestatus_button_layout, R.id.home_routeschedule_button_layout);
        goOffline(routeSearch);
        type(routeSearch, R.id.trainroute_et_trainno, "12002");
        click(routeSearch, R.id.trainroute_btn_search);
        Activity route = next(routeSearch);
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // No adapter on the route list means no route was loaded.
        assertEquals(null, ((RecyclerView) route.findViewById(R.id.route_recyclerview)).getAdapter());
    }
}
