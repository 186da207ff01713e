/*
 * A process-wide singleton holding session state; each lateinit field throws if read before it is
 * assigned.
 */
package app.norvenix.norvenix.network

import app.norvenix.norvenix.model.FlashDetail
import app.norvenix.norvenix.model.QuizDetail
import app.norvenix.norvenix.model.UserInfo

object Cache {
    @JvmField
    var authenticationToken = ""
    
    lateinit var userInfo: UserInfo

    // For callers that read it as Cache.getUserInfo().
    @JvmName("userInfoCompat")
    fun getUserInfo(): UserInfo = userInfo
    
    lateinit var flashDetail: FlashDetail
    
    lateinit var quizDetais: List<QuizDetail>
}
