/*
 * Checks the winners tab of the main screen as user 9000000003. It covers contest winners for
 * quizzes and bids, the switch to normal winners with their extra flash list, and the leaderboard
 * a row opens. A test with no screens checks that four rank comparators put blank ranks after
 * numbered ones. The paging test adds ten finished flashes, copied from F102, to the shared server
 * data and removes them in finally so later tests see the data unchanged.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.norvenix.norvenix.AllWinners.WinnerDetails.LeaderboardActivity;
import app.norvenix.norvenix.Bid.Description.BidDescriptionActivity;
import app.norvenix.norvenix.Main.MainActivity;
import app.norvenix.norvenix.Quiz.Description.QuizDescriptionActivity;
import app.norvenix.norvenix.model.ResponseBidWinners;
import app.norvenix.norvenix.model.quizLeader.QuizWinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WinnersTest {

    private static List<String> rows(Activity activity) {
        // All texts under the contest list, flattened in view order.
        return AppHost.texts(activity.findViewById(R.id.contest_rv));
    }

    private static void assertRow(List<String> rows, String... texts) {
        // Passes when every text appears somewhere in the list, in any order and not necessarily
        // in one row; on failure the message shows the whole list.
        assertTrue(rows.toString(), rows.containsAll(List.of(texts)));
    }

    @Test
    public void contestAndNormalWinnersListsOpenTheLeaderboard() {
        AppHost.login("9000000003", "secret3");
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.click(main, R.id.winner_tab);

        // Contest winners come first: quizzes and bids, no flash tab.
        assertEquals(View.GONE, main.findViewById(R.id.flash_tab_winner).getVisibility());
        assertEquals("Show\nNormal Winners", ((TextView) main.findViewById(R.id.fab_text)).getText().toString());
        assertRow(rows(main), "3", "1", "200", "00:00:38");
        // The row holding 200 opens the quiz leaderboard.
        AppHost.click(ContestTest.row(main, R.id.contest_rv, "200"));
        Activity leaderboard = AppHost.follow(main);
        assertEquals(LeaderboardActivity.class, leaderboard.getClass());
        List<String> board = AppHost.texts(leaderboard.findViewById(R.id.leaderboard_rv));
        // Each entry gives rank, name, time as mm:ss and points, in rank order.
        assertEquals(List.of("1", "Ravi Kumar", "00:38", "200", "2", "Asha Verma", "00:47", "50",
                "3", "Meena Iyer", "01:00", "50"), board);
        assertTrue(AppHost.texts(leaderboard.findViewById(R.id.contest_type)).contains("Quiz"));

        AppHost.click(main, R.id.bid_tab);
        assertRow(rows(main), "1", "400");

        // The button switches to normal winners, which have a flash list too.
        AppHost.click(main, R.id.fab_btn);
        // The label flips to offer the way back to contest winners.
        assertEquals("Show\nContest Winners", ((TextView) main.findViewById(R.id.fab_text)).getText().toString());
        assertRow(rows(main), "2", "1", "50", "00:00:41");
        AppHost.click(main, R.id.bid_tab);
        assertRow(rows(main), "2", "1", "900");
        AppHost.click(main, R.id.flash_tab_winner);
        assertRow(rows(main), "1", "40", "00:00:25");

        // Each list is one short page, so it is the last: no more is asked for.
        assertFalse(ShadowToast.showedToast("Loading more..."));
        // "Data added" is the last toast shown, and no page asked for more.
        assertEquals("Data added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void winnersWithoutARankComeLast() {
        // Two blank ranks are mixed in among 3, 1 and 2; sorting must give 1, 2, 3 and then both
        // blanks.
        List<String> ranks = List.of("3", "", "1", "2", "");
        List<String> ordered = List.of("1", "2", "3", "", "");
        List<ResponseBidWinners.BidWinner> bids = new ArrayList<>();
        List<QuizWinner> quizzes = new ArrayList<>();
        for (String rank : ranks) {
            // BidWinner is an inner class, so each one needs an enclosing ResponseBidWinners
            // instance.
            ResponseBidWinners.BidWinner bid = new ResponseBidWinners().new BidWinner();
            bid.setWinRank(rank);
            bids.add(bid);
            QuizWinner quiz = new QuizWinner();
            quiz.setWinRank(rank);
            quizzes.add(quiz);
        }
        // Each bid comparator sorts its own copy of the same input and must give the same order.
        for (Comparator<ResponseBidWinners.BidWinner> rule : List.of(new LeaderboardActivity.sortByRank(), new BidDescriptionActivity.sortByRank())) {
            List<ResponseBidWinners.BidWinner> sorted = new ArrayList<>(bids);
            sorted.sort(rule);
            assertEquals(ordered, sorted.stream().map(ResponseBidWinners.BidWinner::getWinRank).collect(Collectors.toList()));
        }
        // The two quiz comparators are held to the same order.
        for (Comparator<QuizWinner> rule : List.of(new LeaderboardActivity.sortByRankQuiz(), new QuizDescriptionActivity.sortByRankQuiz())) {
            List<QuizWinner> sorted = new ArrayList<>(quizzes);
            sorted.sort(rule);
            assertEquals(ordered, sorted.stream().map(QuizWinner::getWinRank).collect(Collectors.toList()));
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void aFullPageAsksForTheNextOneAtItsEnd() {
        // Ten more finished flashes, with the attempts of F102, make 11 rows: a full page of 10 and one more.
        JsonArray flashes = HomeTest.serverData().getAsJsonArray("flashes");
        // Gathers F102's attempts so that each copy gets the same ones under its own ref.
        JsonArray attempts = HomeTest.serverData().getAsJsonArray("attempts");
        JsonObject finished = HomeTest.record("flashes", "flash_ref_id", "F102");
        JsonArray played = new JsonArray();
        for (JsonElement attempt : attempts) {
            if (attempt.getAsJsonObject().get("ref").getAsString().equals("F102")) {
                played.add(attempt);
            }
        }
        // The ten copies are named F910 to F919; together with F102 they make the eleven rows.
        for (int i = 0; i < 10; i++) {
            // deepCopy keeps F102's own record unchanged when the copy is renamed.
            JsonObject flash = finished.deepCopy();
            flash.addProperty("flash_ref_id", "F9" + (10 + i));
            flashes.add(flash);
            for (JsonElement attempt : played) {
                JsonObject copy = attempt.getAsJsonObject().deepCopy();
                copy.addProperty("ref", "F9" + (10 + i));
                attempts.add(copy);
            }
        }
        // finally removes the added rows even when an assertion fails, since the server data is
        // shared with the other tests.
        try {
            AppHost.login("9000000003", "secret3");
            MainActivity main = AppHost.launch(MainActivity.class);
            AppHost.click(main, R.id.winner_tab);
            AppHost.click(main, R.id.fab_btn);
            AppHost.click(main, R.id.flash_tab_winner);
            RecyclerView list = main.findViewById(R.id.contest_rv);
            // The first page holds 10 rows, and no request for more has been made yet.
            assertEquals(10, list.getAdapter().getItemCount());
            assertFalse(ShadowToast.showedToast("Loading more..."));

            // A scroll far longer than the list lands on its end, which asks for the next page.
            list.scrollBy(0, 100_000);
            AppHost.settle();
            assertTrue(ShadowToast.showedToast("Loading more..."));
            // The second page brings the eleventh flash.
            assertEquals(11, list.getAdapter().getItemCount());
        } finally {
            // Removal runs from the end so that deleting an element does not shift indices still
            // to be visited.
            for (int i = flashes.size() - 1; i >= 0; i--) {
                if (flashes.get(i).getAsJsonObject().get("flash_ref_id").getAsString().startsWith("F9")) {
                    flashes.remove(i);
                }
            }
            for (int i = attempts.size() - 1; i >= 0; i--) {
                if (attempts.get(i).getAsJsonObject().get("ref").getAsString().startsWith("F9")) {
                    attempts.remove(i);
                }
            }
        }
    }
}
