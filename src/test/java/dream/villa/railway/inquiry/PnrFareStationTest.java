/*
 * Exercises the PNR status, fare inquiry and station search screens from the home screen, typing
 * or picking into each form, tapping its button and reading the screen that opens. Tests needing a
 * particular reply call serveOnly with a body before searching, and the PNR journey test pins
 * RailwayServer.clock so the travel date it shows is fixed. Error texts shared by several tests
 * are kept as constants. ListView rows are read through rows, which asks the adapter for each
 * row's view, so no layout pass is needed. Small helpers open a PNR detail screen, run a Delhi to
 * Mumbai fare search, check visibility and idle the main looper.
 */
package dream.villa.railway.inquiry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import railwaystub.RailwayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PNR status, fare inquiry and station search, from the home screen, against the stand-in service. */
public class PnrFareStationTest extends ScreenTestSupport {

    /**
     * Error set on any empty field of the PNR, fare and station search forms.
     */
    private static final String REQUIRED = "This field is required";
    /**
     * No-data text of the fare screen when the train does not serve both stations or the reply
     * lacks its train.
     */
    private static final String REFRESH = "Oops ! Server dawn OR May be you select wrong train.\nPlease Refresh again.";
    /**
     * No-data text of the station search when nothing matches.
     */
    private static final String NO_STATIONS = "Oops ! Sorry no data available.\nMay be you enter wrong parameter.";
    /**
     * No-data text of the PNR screen when the reply or a passenger in it cannot be read.
     */
    private static final String PNR_ERROR = "Ooops ! There is issue to get data.";

    @Test
    public void aPnrTheServiceHoldsShowsItsJourneyAndPassengers() throws Exception {
        // 06:00 UTC read in Asia/Kolkata is 11:30 local, still the same day, so a travel date two
        // days on is the 12th.
        RailwayServer.clock = Clock.fixed(Instant.parse("2025-03-10T06:00:00Z"), ZoneId.of("Asia/Kolkata"));
        Activity form = openFromHome(R.id.home_pnrstatus_button_layout);
        type(form, R.id.pnr_et_pnrnumber, "4521367890");
        click(form, R.id.pnr_btn_search);
        final Activity detail = next(form);
        // The detail fields are filled after the reply arrives; a non-empty PNR field marks that.
        waitFor(() -> !text(detail, R.id.pnr_txt_pnrno).isEmpty());
        assertEquals(" : 4521367890", text(detail, R.id.pnr_txt_pnrno));
        assertEquals(" : 12951 - Mumbai Rajdhani Express", text(detail, R.id.pnr_txt_traininfo));
        assertEquals(" : 12-03-2025", text(detail, R.id.pnr_txt_traveldate)); // "+2" of a daily train
        assertEquals(" : 3A", text(detail, R.id.pnr_txt_class));
        assertEquals(" : MMCT - Mumbai Central", text(detail, R.id.pnr_txt_startstation));
        assertEquals(" : NDLS - New Delhi", text(detail, R.id.pnr_txt_deststation));
        // Each row joins number, booking status and current status with spaces, e.g. "1",
        // "CNF/B2/32/LB" and "CNF" give "1 CNF/B2/32/LB CNF".
        assertEquals(Arrays.asList("1 CNF/B2/32/LB CNF", "2 CNF/B2/35/UB CNF"),
                rows(detail.findViewById(R.id.pnr_passenger_list), R.id.passenger_row_txt_no,
                        R.id.passenger_row_txt_bookingstatus, R.id.passenger_row_txt_currentstatus));
    }

    @Test
    public void aPnrTheServiceDoesNotHoldIsFlushedOrNotYetGenerated() throws Exception {
        Activity form = openFromHome(R.id.home_pnrstatus_button_layout);
        type(form, R.id.pnr_et_pnrnumber, "1234567890");
        click(form, R.id.pnr_btn_search);
        final Activity detail = next(form);
        // A PNR the data does not hold shows the no-data label and keeps the detail layout hidden.
        waitFor(() -> shown(detail, R.id.pnr_lbl_nodata));
        assertEquals("Flushed PNR / PNR not yet generated.", text(detail, R.id.pnr_lbl_nodata));
        assertFalse(shown(detail, R.id.pnr_detail_layout));
    }

    @Test
    public void aPnrReplyMissingItsStationsStillSaysFlushed() throws Exception {
        // The reply holds only a 410 response code, with no stations or passengers, and must still
        // read as flushed.
        serveOnly("{\"response_code\":410}");
        final Activity detail = pnrDetail("1234567890");
        waitFor(() -> shown(detail, R.id.pnr_lbl_nodata));
        assertEquals("Flushed PNR / PNR not yet generated.", text(detail, R.id.pnr_lbl_nodata));
    }

    @Test
    public void anUnreadablePnrReplyOrPassengerShowsAnErrorAndTheRefreshIcon() throws Exception {
        // One body is not JSON at all; the other has a passenger that is a bare string rather than
        // an object.
        for (String body : new String[] {"not json", "{\"response_code\":200,\"passengers\":[\"CNF\"]}"}) {
            serveOnly(body);
            final Activity detail = pnrDetail("4521367890");
            waitFor(() -> shown(detail, R.id.pnr_lbl_nodata));
            // The body is the assertion message so a failure names the reply that caused it.
            assertEquals(body, PNR_ERROR, text(detail, R.id.pnr_lbl_nodata));
            assertTrue(body, shown(detail, R.id.pnr_list_img_refresh));
        }
    }

    @Test
    public void thePnrFieldRefusesAnEmptyEntryAndOneThatIsNotTenCharacters() {
        Activity form = openFromHome(R.id.home_pnrstatus_button_layout);
        click(form, R.id.pnr_btn_search);
        assertEquals(REQUIRED, error(form, R.id.pnr_et_pnrnumber));
        // Nine and eleven characters are both refused; only exactly ten pass.
        for (String pnr : new String[] {"452136789", "45213678901"}) {
            type(form, R.id.pnr_et_pnrnumber, pnr);
            click(form, R.id.pnr_btn_search);
            assertEquals(pnr, "Enter valid pnr no", error(form, R.id.pnr_et_pnrnumber));
            // A refused PNR must not start the detail screen.
            assertNull(pnr, shadowOf(form).getNextStartedActivity());
        }
    }

    @Test
    public void offlineThePnrSearchShowsTheInternetDialogInsteadOfCalling() {
        Activity form = openFromHome(R.id.home_pnrstatus_button_layout);
        // Offline, the search shows the internet dialog at once and starts no screen.
        goOffline(form);
        type(form, R.id.pnr_et_pnrnumber, "4521367890");
        click(form, R.id.pnr_btn_search);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void fareListsOneFarePerClassOfTheTrainBetweenTwoOfItsStops() throws Exception {
        Activity form = openFromHome(R.id.home_fareinquiry_button_layout);
        pick(form, R.id.trainfare_et_trainno, "1295", "12952 - Mumbai Rajdhani Express");
        pick(form, R.id.trainfare_et_fromstation, "Del", "NDLS - New Delhi");
        pick(form, R.id.trainfare_et_tostation, "Kot", "KOTA - Kota Jn");
        ((Spinner) form.findViewById(R.id.trainfare_spinner_age)).setSelection(1); // Child (5 - 11)
        // Drains the main looper so anything the spinner change posted has run before the tap.
        idle();
        click(form, R.id.trainfare_btn_getfare);
        final Activity fares = next(form);
        final ListView list = fares.findViewById(R.id.display_fare_list);
        // The fare list gets its adapter only once fares are in, so this waits for it.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(" : 12952 - Mumbai Rajdhani Express", text(fares, R.id.display_fare_txt_traininfo));
        assertEquals(" : NDLS - New Delhi", text(fares, R.id.display_fare_txt_startstation));
        assertEquals(" : KOTA - Kota Jn", text(fares, R.id.display_fare_txt_deststation));
        // No quota is picked in the form, so GN is what the screen must show.
        assertEquals(" : GN - General Quota", text(fares, R.id.display_fare_txt_quota));
        // 465 km; a child pays half the base (km x rate per km) plus the reservation charge.
        assertEquals(Arrays.asList("1A - First AC 804 Rs.", "2A - Second AC 492 Rs.", "3A - Third AC 342 Rs."),
                rows(list, R.id.fare_row_txt_class, R.id.fare_row_txt_rate));
    }

    @Test
    public void aTrainNotStoppingAtBothOrAShortTypedNameAsksToRefresh() throws Exception {
        Activity form = openFromHome(R.id.home_fareinquiry_button_layout);
        pick(form, R.id.trainfare_et_trainno, "Kanpur", "12033 - Kanpur Shatabdi Express");
        // The Kanpur Shatabdi is picked from suggestions but does not serve both stations.
        assertEquals(REFRESH, fareFromDelhiToMumbai(form));
        // Three letters cannot be a train number; the form must still reach the fare screen and
        // ask to refresh.
        type(form, R.id.trainfare_et_trainno, "Raj"); // shorter than a number: used to crash the form
        assertEquals(REFRESH, fareFromDelhiToMumbai(form));
    }

    @Test
    public void aFareReplyMissingItsTrainAsksToRefresh() throws Exception {
        Activity form = openFromHome(R.id.home_fareinquiry_button_layout);
        // A reply with code 200 but no train must be treated like an unknown train.
        serveOnly("{\"response_code\":200}");
        type(form, R.id.trainfare_et_trainno, "12952");
        assertEquals(REFRESH, fareFromDelhiToMumbai(form));
    }

    @Test
    public void theFareFormRefusesEmptyFields() {
        Activity form = openFromHome(R.id.home_fareinquiry_button_layout);
        // One tap flags all three empty fields at once.
        click(form, R.id.trainfare_btn_getfare);
        assertEquals(REQUIRED, error(form, R.id.trainfare_et_trainno));
        assertEquals(REQUIRED, error(form, R.id.trainfare_et_fromstation));
        assertEquals(REQUIRED, error(form, R.id.trainfare_et_tostation));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theTrainsDialogListsTrainsOfBothPickedStationsAndATapFillsTheTrain() throws Exception {
        Activity form = openFromHome(R.id.home_fareinquiry_button_layout);
        pick(form, R.id.trainfare_et_fromstation, "How", "HWH - Howrah Jn");
        pick(form, R.id.trainfare_et_tostation, "Del", "NDLS - New Delhi");
        click(form, R.id.trainfare_img_search);
        // The trains dialog appears only after its list is fetched.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.trainlist_list);
        List<String> trains = rows(list, R.id.alltrains_row_txt_traininfo);
        assertTrue(trains.toString(),
                trains.containsAll(Arrays.asList("12301 - Howrah Rajdhani Express", "12381 - Poorva Express")));
        // A train not serving both picked stations must be left out.
        assertFalse(trains.toString(), trains.contains("12033 - Kanpur Shatabdi Express"));
        int poorva = trains.indexOf("12381 - Poorva Express");
        // The click passes the row's view and id 0; idle then lets the dialog's handling finish
        // before checking the field.
        list.performItemClick(list.getAdapter().getView(poorva, null, list), poorva, 0);
        idle();
        assertEquals("12381 - Poorva Express", text(form, R.id.trainfare_et_trainno));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theTrainsDialogSearchesTheStationsAsTypedNotAnEarlierPick() throws Exception {
        Activity form = openFromHome(R.id.home_fareinquiry_button_layout);
        pick(form, R.id.trainfare_et_fromstation, "How", "HWH - Howrah Jn");
        pick(form, R.id.trainfare_et_tostation, "Del", "NDLS - New Delhi");
        // Typing over the picked From station must win, so the dialog searches from Mumbai
        // Central.
        type(form, R.id.trainfare_et_fromstation, "MMCT - Mumbai Central");
        click(form, R.id.trainfare_img_search);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        List<String> trains = rows(ShadowDialog.getLatestDialog().findViewById(R.id.trainlist_list),
                R.id.alltrains_row_txt_traininfo);
        assertTrue(trains.toString(), trains.contains("12951 - Mumbai Rajdhani Express"));
        assertFalse(trains.toString(), trains.contains("12301 - Howrah Rajdhani Express"));
    }

    @Test
    public void stationsAreFoundByPartOfTheirNameAndByTheirCode() throws Exception {
        final Activity screen = openFromHome(R.id.home_code_button_layout);
        final ListView list = screen.findViewById(R.id.station_search_list);
        // Lower-case "central" matches names written with a capital, so name search ignores case.
        type(screen, R.id.station_search_et_name_text, "central");
        click(screen, R.id.station_search_img_name_search);
        waitFor(() -> shown(screen, R.id.station_search_list_layout));
        assertEquals(Arrays.asList("CNB - Kanpur Central", "MMCT - Mumbai Central"),
                rows(list, R.id.stationsearch_row_txt_station));
        // The same list is refilled by the code search, replacing the name results.
        type(screen, R.id.station_search_et_code_text, "bpl");
        click(screen, R.id.station_search_img_code_search);
        waitFor(() -> shown(screen, R.id.station_search_list_layout));
        assertEquals(Arrays.asList("BPL - Bhopal Jn"), rows(list, R.id.stationsearch_row_txt_station));
    }

    @Test
    public void stationSearchRefusesAnEmptyFieldAndSaysWhenNothingMatches() throws Exception {
        final Activity screen = openFromHome(R.id.home_code_button_layout);
        // Each search icon checks only its own field; the no-data label stays hidden while nothing
        // is searched.
        click(screen, R.id.station_search_img_name_search);
        assertEquals(REQUIRED, error(screen, R.id.station_search_et_name_text));
        click(screen, R.id.station_search_img_code_search);
        assertEquals(REQUIRED, error(screen, R.id.station_search_et_code_text));
        assertFalse(shown(screen, R.id.station_search_lbl_nodata));
        type(screen, R.id.station_search_et_name_text, "Chennai");
        click(screen, R.id.station_search_img_name_search);
        waitFor(() -> shown(screen, R.id.station_search_lbl_nodata));
        assertEquals(NO_STATIONS, text(screen, R.id.station_search_lbl_nodata));
        assertFalse(shown(screen, R.id.station_search_list_layout));
    }


    /** Searches the given PNR from the PNR status form and returns the detail screen it opens. */
    private Activity pnrDetail(String pnr) {
        // A fresh form is opened each call, so a loop over replies never reuses an earlier detail
        // screen.
        Activity form = openFromHome(R.id.home_pnrstatus_button_layout);
        type(form, R.id.pnr_et_pnrnumber, pnr);
        click(form, R.id.pnr_btn_search);
        return next(form);
    }

    /** Picks New Delhi to Mumbai Central, taps Get Fare and returns the fare screen's no-data text. */
    private String fareFromDelhiToMumbai(Activity form) throws Exception {
        // Delhi to Mumbai Central is the fixed route; the outcome then depends on the train
        // already in the form.
        pick(form, R.id.trainfare_et_fromstation, "Del", "NDLS - New Delhi");
        pick(form, R.id.trainfare_et_tostation, "Mum", "MMCT - Mumbai Central");
        click(form, R.id.trainfare_btn_getfare);
        final Activity fares = next(form);
        // The fare screen's no-data label turning visible ends the wait.
        waitFor(() -> shown(fares, R.id.display_lbl_nodata));
        return text(fares, R.id.display_lbl_nodata);
    }


    /** The texts of the given views of each row the list's adapter makes, joined by spaces. */
    private List<String> rows(ListView list, int... cells) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds a fresh row for each position, which works on a
            // list that was never laid out.
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int cell : cells) {
                // A space goes only between cells, so a single cell gives its text unchanged.
                text.append(text.length() > 0 ? " " : "").append(((TextView) row.findViewById(cell)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }


    private boolean shown(Activity screen, int id) {
        // True only for VISIBLE; both INVISIBLE and GONE count as not shown.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void idle() {
        // Runs everything queued on the main looper so posted UI work is done before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
