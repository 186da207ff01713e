/*
 * Holds app-wide flags, the page index of each main screen, and one games tile built twice, as a
 * QuizDetail and as a FlashDetail, so it can be placed in either kind of list. Both copies carry
 * the same GAME_ZOP id, title and description.
 */
package app.norvenix.norvenix.utils

import app.norvenix.norvenix.model.FlashDetail
import app.norvenix.norvenix.model.QuizDetail

object Constants {
    const val IS_PLAY_STORE = false

    /**
     * Positions run 0 to 4 in this order: winners, contests, home, profile, about.
     */
    const val HOME_FRAGMENT_POS = 2
    const val CONTEST_FRAGMENT_POS = 1
    const val WINNER_FRAGMENT_POS = 0
    const val PROFILE_FRAGMENT_POS = 3
    const val ABOUT_FRAGMENT_POS = 4

    const val GAME_ZOP_URL = "https://www.gamezop.com/?id=YOUR_GAMEZOP_PARTNER_ID"
    const val GAME_ZOP = "game_zop_tile"
    const val UNLOCK_GAMES = "Unlock Games"
    private const val GAME_ZOP_TITLE = "Play Exciting Games"
    private const val GAME_ZOP_DESCRIPTION = "Norvenix has partnered with game zop and together and got you some of the most exciting games out there, click the unlock button below and get into the world of gamming right away"

    /**
     * This object is built once, when Constants is first used. Every caller shares this one
     * instance, so a change to its var fields is seen everywhere.
     */
    val gameZopQuizDetail = QuizDetail().apply {
        quizId = GAME_ZOP
        quizTitle = GAME_ZOP_TITLE
        quizDescription = GAME_ZOP_DESCRIPTION
    }

    val gameZopFlashDetail = FlashDetail().apply {
        flashId = GAME_ZOP
        flashTitle = GAME_ZOP_TITLE
        flashDescription = GAME_ZOP_DESCRIPTION
    }
}
