/*
 * Plays the quiz screen against the local server and follows how a skip, a wrong answer and a
 * right answer change the local score, the server balance and the answer history stored on the
 * phone. It then stops the server and checks the messages shown when no question can be loaded.
 * answer and waitForQuestion tie each step to the server: a new question counts as loaded once
 * rightAnswer is nonzero again.
 */
package evdenix.mindactivation.generalknowledge.smartquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import evdenix.mindactivation.generalknowledge.smartquiz.Activities.PlayQuizActivity;
import evdenix.mindactivation.generalknowledge.smartquiz.SQLDatabase.DatabaseHandler;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Config;

public class PlayQuizTest extends QuizTestBase {
    private PlayQuizActivity quiz;

    // Picks the right or a wrong answer, confirms it and waits for the server to count it.
    private void answer(boolean right, int expectedScore) throws Exception {
        Button[] answers = {quiz.btnAns1, quiz.btnAns2, quiz.btnAns3, quiz.btnAns4};
        // rightAnswer is 1-based. A right answer taps index rightAnswer - 1, and a wrong one taps
        // rightAnswer % 4, the next button, wrapping from 4 to index 0, so it never hits the right
        // one.
        answers[right ? quiz.rightAnswer - 1 : quiz.rightAnswer % 4].performClick();
        quiz.btnConfirm.performClick();
        assertEquals(expectedScore, quiz.prefManager.getInt(Config.KEY_SCORE, -1));
        // Advances the main looper clock by four seconds, so work the confirm posts with a delay
        // runs before the wait for the next question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitForQuestion(expectedScore);
    }

    private void waitForQuestion(int serverBalance) throws Exception {
        waitFor(() -> quiz.rightAnswer != 0);
        assertEquals(serverBalance, serverUser("dee@quiz.test", "deeuid01").getInt("Balance"));
    }

    @Test
    public void answersScoreNeverBelowZeroAndAreKeptInHistory() throws Exception {
        signedIn("Dee", "dee@quiz.test", "deeuid01", "9333333333", 20);
        quiz = Robolectric.buildActivity(PlayQuizActivity.class).setup().get();
        waitForQuestion(20);
        assertEquals("Question:- " + quiz.joQuestion.getString("question"), quiz.tvQuestion.getText().toString());

        // A skip costs 10: 20 becomes 10.
        quiz.btnSkip.performClick();
        assertEquals(10, quiz.prefManager.getInt(Config.KEY_SCORE, -1));
        waitForQuestion(10);
        // A wrong answer costs 25, but the score stops at 0: 10 becomes 0.
        answer(false, 0);
        // A right answer adds 100: 0 becomes 100.
        answer(true, 100);
        assertEquals("100", quiz.txtScore.getText().toString());

        JSONArray history = new DatabaseHandler(quiz).getSpinData();
        // The history lists the newest entry first: the right answer (100), the wrong one (-25),
        // then the skip (-10), which is logged at full cost even though the score only fell to 0.
        assertEquals(3, history.length());
        assertEquals("1", history.getJSONObject(0).getString("isTrue"));
        assertEquals("100", history.getJSONObject(0).getString("point"));
        assertEquals("-25", history.getJSONObject(1).getString("point"));
        assertEquals("-10", history.getJSONObject(2).getString("point"));

        quiz.getQuestion();
        // rightAnswer is cleared right away, before the server answers.
        assertEquals(0, quiz.rightAnswer);
        waitForQuestion(100);
        assertEquals("Question:- " + quiz.joQuestion.getString("question"), quiz.tvQuestion.getText().toString());

        server.stop();
        quiz.getQuestion();
        // With the server gone, getQuestion ends with this toast and no question loaded.
        waitFor(() -> "Please try after some time...".equals(ShadowToast.getTextOfLatestToast()));
        quiz.btnAns1.performClick();
        quiz.btnConfirm.performClick(); // no question was loaded, so no answer can be wrong
        assertEquals(100, quiz.prefManager.getInt(Config.KEY_SCORE, -1));
        quiz.btnSkip.performClick();
        // Skipping without a loaded question is refused with this message.
        waitFor(() -> "Your Answer not Authorised...".equals(ShadowToast.getTextOfLatestToast()));
    }
}
