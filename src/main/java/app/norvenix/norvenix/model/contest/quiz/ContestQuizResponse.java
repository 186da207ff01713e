package app.norvenix.norvenix.model.contest.quiz;

import app.norvenix.norvenix.model.QuizInfo;

/**
 * Gson envelope for the contest quiz list; it has exactly the members of QuizInfo.
 */
public class ContestQuizResponse extends QuizInfo {
}
