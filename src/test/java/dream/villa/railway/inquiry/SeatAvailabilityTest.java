/*
 * Drives the seat-availability search screen and its result screen through the ScreenTestSupport
 * helpers, against the local railway server the base class starts before each test. Each test
 * reaches SeatSearchActivity by tapping two home buttons, fills the train, station, date and class
 * fields by picking suggestions or by typing, then taps Find and reads the list that the started
 * SeatAvailabilityActivity fills. The helpers share DAY and DATE, so rows are matched against
 * dates derived from the same starting day. Answers arrive in the background and are posted to the
 * main looper, so every check of the result list goes through waitFor, find or page.
 */
package dream.villa.railway.inquiry;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import dream.villa.railway.inquiry.activity.DisplayFareActivity;
import dream.villa.railway.inquiry.activity.SeatAvailabilityActivity;
import dream.villa.railway.inquiry.activity.SeatSearchActivity;
import dream.villa.railway.inquiry.activity.TrainRouteAdsActivity;
import dream.villa.railway.inquiry.utils.UtilHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Seat availability: the search screen (Home → Train Enquiry → Seat Availability) and its results. */
public class SeatAvailabilityTest extends ScreenTestSupport {

    /**
     * Pads day and month to two digits, which is how the result rows print dates, unlike typeDay,
     * which types them unpadded (3 rather than 03).
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /** The day searched from: the third of next month, whose day the date picker writes unpadded. */
    private static final LocalDate DAY = LocalDate.now().withDayOfMonth(3).plusMonths(1);

    /**
     * Each of the seven rows, for DAY through DAY plus six, must carry the status the server gives
     * for that weekday.
     */
    @Test
    public void findFromTheSuggestionsShowsTheTrainStationsAndSevenDatesWithTheirStatus() throws Exception {
        SeatSearchActivity search = seatSearch();
        pick(search, R.id.seatsearch_et_trainno, "12301", "12301 - Howrah Rajdhani Express");
        pick(search, R.id.seatsearch_et_fromstation, "Howrah", "HWH - Howrah Jn");
        pick(search, R.id.seatsearch_et_tostation, "Delhi", "NDLS - New Delhi");
        typeDay(search);
        select(search, R.id.seatsearch_spinner_class, 1); // 3A - Third AC
        SeatAvailabilityActivity seats = find(search);

        assertEquals("12301 - Howrah Rajdhani Express", text(seats, R.id.seatavailibility_lbl_traininfo));
        assertEquals(" : HWH - Howrah Jn", text(seats, R.id.seatavailibility_txt_startstation));
        assertEquals(" : NDLS - New Delhi", text(seats, R.id.seatavailibility_txt_deststation));
        List<String> rows = rows(seats);
        // Seven rows because the result list shows one week per page; k is added to DAY, so the
        // loop also covers crossing into the following month.
        for (int k = 0; k < 7; k++) {
            LocalDate d = DAY.plusDays(k);
            // runs Monday to Saturday, cancelled on Wednesdays
            String status = d.getDayOfWeek() == DayOfWeek.SUNDAY ? "NOT RUNNING" : d.getDayOfWeek() == DayOfWeek.WEDNESDAY
                    ? "TRAIN CANCELLED" : "(AVAILABLE-\\d{3}|RAC \\d+|GNWL \\d+/WL \\d+)";
            // matches needs the whole row to fit, and "\\n" matches the newline that rows() puts
            // between the date line and the class line; the row itself is the message, so a
            // mismatch shows its text.
            assertTrue(rows.get(k), rows.get(k).matches("Date :" + d.format(DATE) + "\\nClass 3A : " + status));
        }
    }

    /**
     * With only the stations picked, the search icon lists the trains between them; tapping one
     * closes the dialog and fills the train field, and with the date left blank the first row is
     * today.
     */
    @Test
    public void theTrainsBetweenStationsDialogFillsTheTrainAndABlankDateMeansToday() throws Exception {
        SeatSearchActivity search = seatSearch();
        pick(search, R.id.seatsearch_et_fromstation, "Bhopal", "BPL - Bhopal Jn");
        pick(search, R.id.seatsearch_et_tostation, "Gwalior", "GWL - Gwalior Jn");
        click(search, R.id.seatsearch_img_search);
        // The dialog appears only once the background query posts its result, so the test waits
        // for it before reading it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView trains = dialog.findViewById(R.id.trainlist_list);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < trains.getAdapter().getCount(); i++) {
            // getView with a null view inflates a fresh row; appending "" turns the CharSequence
            // into a String for contains and indexOf.
            listed.add(((TextView) trains.getAdapter().getView(i, null, trains).findViewById(R.id.alltrains_row_txt_traininfo)).getText() + "");
        }
        assertTrue(listed.toString(), listed.contains("12001 - Bhopal Shatabdi Express"));
        // The position comes from listed, so the tap lands on the same row the previous check
        // found.
        trains.performItemClick(null, listed.indexOf("12001 - Bhopal Shatabdi Express"), 0);
        assertFalse(dialog.isShowing());
        assertEquals("12001 - Bhopal Shatabdi Express", text(search, R.id.seatsearch_et_trainno));
        select(search, R.id.seatsearch_spinner_class, 4); // CC - AC Chair Car

        SeatAvailabilityActivity seats = find(search);
        assertTrue(rows(seats).get(0).startsWith("Date :" + LocalDate.now().format(DATE) + "\nClass CC : "));
    }

    /**
     * Stations typed over earlier picks must drive the search: every listed train has to be Bhopal
     * Shatabdi, so a list built from the Howrah and Delhi picks would not pass.
     */
    @Test
    public void theTrainSearchListsTheTrainsOfTheTypedStationsNotOfAnEarlierPick() throws Exception {
        SeatSearchActivity search = seatSearch();
        pick(search, R.id.seatsearch_et_fromstation, "Howrah", "HWH - Howrah Jn");
        pick(search, R.id.seatsearch_et_tostation, "Delhi", "NDLS - New Delhi");
        type(search, R.id.seatsearch_et_fromstation, "BPL - Bhopal Jn");
        type(search, R.id.seatsearch_et_tostation, "GWL - Gwalior Jn");
        click(search, R.id.seatsearch_img_search);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView trains = ShadowDialog.getLatestDialog().findViewById(R.id.trainlist_list);
        // Without this the loop below could pass on an empty list.
        assertTrue(trains.getAdapter().getCount() > 0);
        for (int i = 0; i < trains.getAdapter().getCount(); i++) {
            String train = ((TextView) trains.getAdapter().getView(i, null, trains).findViewById(R.id.alltrains_row_txt_traininfo)).getText() + "";
            assertTrue(train, train.endsWith(" - Bhopal Shatabdi Express"));
        }
    }

    /**
     * The search icon needs only the two stations and marks each empty one; Find also needs the
     * train and starts no screen while one is empty.
     */
    @Test
    public void theTrainSearchAndFindMarkEachEmptyFieldAndOpenNothing() {
        SeatSearchActivity search = seatSearch();
        String required = search.getString(R.string.error_field_required);
        click(search, R.id.seatsearch_img_search);
        assertEquals(required, error(search, R.id.seatsearch_et_fromstation));
        assertEquals(required, error(search, R.id.seatsearch_et_tostation));
        assertNull(error(search, R.id.seatsearch_et_trainno));
        // A null latest dialog means the search icon opened no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        click(search, R.id.seatsearch_btn_findtrains);
        assertEquals(required, error(search, R.id.seatsearch_et_trainno));
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /**
     * Offline, Find shows the alert instead of starting the result screen, and the typed fields
     * keep their text.
     */
    @Test
    public void findOfflineShowsTheInternetDialogAndKeepsTheFields() {
        SeatSearchActivity search = seatSearch();
        fill(search, "12951 - Mumbai Rajdhani Express", "MMCT - Mumbai Central", "NDLS - New Delhi");
        goOffline(search);
        click(search, R.id.seatsearch_btn_findtrains);
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals("MMCT - Mumbai Central", text(search, R.id.seatsearch_et_fromstation));
    }

    /**
     * Text typed without picking a suggestion still opens the result screen; the server's answer
     * for it makes the screen show the not-found text and the refresh button.
     */
    @Test
    public void aShortTypedTrainNameStillOpensTheScreenWithTheServersAnswer() throws Exception {
        SeatSearchActivity search = seatSearch();
        fill(search, "Raj", "MMCT - Mumbai Central", "NDLS - New Delhi");
        click(search, R.id.seatsearch_btn_findtrains);
        SeatAvailabilityActivity seats = (SeatAvailabilityActivity) next(search);
        TextView none = seats.findViewById(R.id.seatavailibility_lbl_noclass);
        // The text becomes visible only after the answer is posted, hence waitFor.
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("Train not found.\nPlease Refresh again.", none.getText().toString());
        assertEquals(View.VISIBLE, seats.findViewById(R.id.seatavailibility_list_img_refresh).getVisibility());
    }

    /**
     * Each Next moves the first row seven days on: after the third tap the first row is DAY plus
     * 21 and the seventh DAY plus 27, and the toast says there is no more; three Previous taps
     * return to DAY and the arrow hides again.
     */
    @Test
    public void nextAndPreviousPageTheDatesSevenDaysOnAndBackForThreePagesAtMost() throws Exception {
        SeatAvailabilityActivity seats = searchMumbaiRajdhani();
        View previous = seats.findViewById(R.id.seatavailibility_img_previous);
        assertEquals(View.INVISIBLE, previous.getVisibility());
        for (int k = 1; k <= 3; k++) page(seats, R.id.seatavailibility_img_next, DAY.plusDays(7 * k));
        assertTrue(rows(seats).get(6).startsWith("Date :" + DAY.plusDays(27).format(DATE)));
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals("No more data display now...", ShadowToast.getTextOfLatestToast());

        for (int k = 2; k >= 0; k--) page(seats, R.id.seatavailibility_img_previous, DAY.plusDays(7 * k));
        assertEquals(View.INVISIBLE, previous.getVisibility());
        assertEquals("Can't show previous date from today date data display now...", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Changing class or quota on the result screen sends a new query each time; the text, rows and
     * quota checks each wait for that answer.
     */
    @Test
    public void changingClassOrQuotaAsksAgain() throws Exception {
        SeatAvailabilityActivity seats = searchMumbaiRajdhani();
        TextView none = seats.findViewById(R.id.seatavailibility_lbl_noclass);

        select(seats, R.id.seatavailibility_spinner_class, 0); // SL, which this train lacks
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("Class SL is not available in this train.\nPlease Refresh again.", none.getText().toString());

        select(seats, R.id.seatavailibility_spinner_class, 3); // 1A
        waitFor(() -> none.getVisibility() == View.GONE && rows(seats).get(0).contains("\nClass 1A : "));
        List<String> general = rows(seats);

        select(seats, R.id.seatavailibility_spinner_quota, 2); // LD: a tenth of the seats
        // There is no assertion after this line: waitFor itself fails the test if seven changed
        // rows do not show within its 200 tries.
        waitFor(() -> rows(seats).size() == 7 && !rows(seats).equals(general));
    }

    /**
     * serveOnly swaps the server for one that answers every request with the given body, so the
     * class change that follows gets that answer.
     */
    @Test
    public void anUnreadableAnswerShowsTheNoDataTextAndTheRefreshButton() throws Exception {
        SeatAvailabilityActivity seats = searchMumbaiRajdhani();
        TextView none = seats.findViewById(R.id.seatavailibility_lbl_noclass);
        serveOnly("{\"response_code\":410}");
        select(seats, R.id.seatavailibility_spinner_class, 3); // 1A
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("Oops ! Sorry No data available\nPlease Refresh again.", none.getText().toString());
        assertEquals(View.VISIBLE, seats.findViewById(R.id.seatavailibility_list_img_refresh).getVisibility());
        assertEquals(View.GONE, seats.findViewById(R.id.seatavailibility_list).getVisibility());
    }

    /**
     * The route screen fills its train line once its own request is answered, so the check waits
     * for that text.
     */
    @Test
    public void theRouteLinkOpensTheTrainsRoute() throws Exception {
        SeatAvailabilityActivity seats = searchMumbaiRajdhani();
        click(seats, R.id.txt_route);
        TrainRouteAdsActivity route = (TrainRouteAdsActivity) next(seats);
        waitFor(() -> text(route, R.id.route_txt_traininfo).equals("12951 - Mumbai Rajdhani Express"));
    }

    /**
     * The fare link first shows an age dialog; the chosen age is kept in UtilHelper.fare_age, and
     * Get Fare starts the fare screen, whose list is filled after its request returns.
     */
    @Test
    public void theFareLinkAsksTheAgeAndOpensTheFares() throws Exception {
        SeatAvailabilityActivity seats = searchMumbaiRajdhani();
        click(seats, R.id.txtfare);
        Dialog age = ShadowDialog.getLatestDialog();
        assertEquals("Get Fare", ((TextView) age.findViewById(R.id.agedialog_txt_header)).getText().toString());
        ((Spinner) age.findViewById(R.id.agedialog_spinner_age)).setSelection(1); // Child (5 - 11)
        // Lets work posted by the spinner's selection run before Get Fare is tapped, so the tap
        // sees the new age.
        shadowOf(Looper.getMainLooper()).idle();
        age.findViewById(R.id.agedialog_btn_getfare).performClick();
        DisplayFareActivity fare = (DisplayFareActivity) next(seats);
        assertEquals("7", UtilHelper.fare_age);
        ListView fares = fare.findViewById(R.id.display_fare_list);
        waitFor(() -> fares.getAdapter() != null);
        assertEquals(3, fares.getAdapter().getCount());
        assertEquals(" : MMCT - Mumbai Central", text(fare, R.id.display_fare_txt_startstation));
    }

    /**
     * The id named for live status is the button that StartMenuTest shows opening
     * TrainEnquiryActivity; the second button then opens the seat search.
     */
    private SeatSearchActivity seatSearch() {
        return (SeatSearchActivity) openFromHome(R.id.home_livestatus_button_layout, R.id.home_seatavailability_button_layout);
    }

    /** 12951 from Mumbai Central to New Delhi in 2A from DAY, picked from the suggestions. */
    private SeatAvailabilityActivity searchMumbaiRajdhani() throws Exception {
        SeatSearchActivity search = seatSearch();
        pick(search, R.id.seatsearch_et_trainno, "12951", "12951 - Mumbai Rajdhani Express");
        pick(search, R.id.seatsearch_et_fromstation, "Mumbai", "MMCT - Mumbai Central");
        pick(search, R.id.seatsearch_et_tostation, "Delhi", "NDLS - New Delhi");
        typeDay(search);
        select(search, R.id.seatsearch_spinner_class, 2); // 2A
        return find(search);
    }

    /**
     * Sets the text straight into the fields with no suggestion pick, so the screen gets only the
     * typed text.
     */
    private void fill(SeatSearchActivity search, String train, String from, String to) {
        type(search, R.id.seatsearch_et_trainno, train);
        type(search, R.id.seatsearch_et_fromstation, from);
        type(search, R.id.seatsearch_et_tostation, to);
    }

    /** Types DAY as the date picker fills it in: day and month unpadded. */
    private void typeDay(SeatSearchActivity search) {
        // For a DAY on the 3rd of month 5 this types "3-5-" and the year, while the rows later
        // show "03-05-" and the year.
        type(search, R.id.seatsearch_et_date, DAY.getDayOfMonth() + "-" + DAY.getMonthValue() + "-" + DAY.getYear());
    }



    /**
     * Idles the main looper so that work the selection posts has run before the caller checks the
     * screen.
     */
    private void select(Activity screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns only once the started screen lists seven rows, so callers may read them at once.
     */
    private SeatAvailabilityActivity find(SeatSearchActivity search) throws Exception {
        click(search, R.id.seatsearch_btn_findtrains);
        SeatAvailabilityActivity seats = (SeatAvailabilityActivity) next(search);
        waitFor(() -> rows(seats).size() == 7);
        return seats;
    }

    /**
     * The old page also has seven rows, so waiting on the size alone would return before the
     * answer; the first date must also match the expected page start.
     */
    private void page(SeatAvailabilityActivity seats, int arrow, LocalDate first) throws Exception {
        click(seats, arrow);
        waitFor(() -> rows(seats).size() == 7 && rows(seats).get(0).startsWith("Date :" + first.format(DATE)));
    }

    /** The rows the list shows, each its date line and its class and status line. */
    private static List<String> rows(SeatAvailabilityActivity seats) {
        // Each row is built by getView with no view to reuse, and its date and class texts are
        // joined by a newline.
        ListView list = seats.findViewById(R.id.seatavailibility_list);
        List<String> rows = new ArrayList<>();
        // While the list has no adapter this returns an empty list, so checks on its size keep
        // waiting rather than throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.availability_row_txt_date)).getText() + "\n"
                    + ((TextView) row.findViewById(R.id.availability_row_txt_class)).getText());
        }
        return rows;
    }

}
