/*
 * Shows the ranked winner list for one contest whose summary object arrives in the launching
 * intent's extras. initView builds the presenter with this activity as its view, fills the header
 * from whichever extras key is present and asks the presenter to load winners by reference id. The
 * view callbacks then switch between three panels (list, loading, empty), and only one is left
 * visible at a time. Each results callback sorts the winners by rank and hands them to a new
 * LeaderboardAdapter, which renders either a bid list or a quiz-shaped list.
 */
package app.norvenix.norvenix.AllWinners.WinnerDetails

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.norvenix.norvenix.R
import app.norvenix.norvenix.isOdd
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.model.BidDetail
import app.norvenix.norvenix.model.QuizDetail
import app.norvenix.norvenix.model.ResponseAllWinnerBid
import app.norvenix.norvenix.model.ResponseAllWinnerFlash
import app.norvenix.norvenix.model.ResponseAllWinnersQuiz
import app.norvenix.norvenix.model.ResponseBidWinners
import app.norvenix.norvenix.model.quizLeader.QuizWinner

import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_leaderboard.*

import java.util.Collections

class LeaderboardActivity : AppCompatActivity(),LeaderboardContract.LeaderboardView{


    /**
     * Created in initView before any load call is made, so it is ready by the time any callback
     * can run.
     */
    lateinit var leaderboardPresenter:LeaderboardContract.LeaderboardPresenter
    /**
     * Only the field matching the intent key is assigned, so reading either of the other two
     * throws UninitializedPropertyAccessException.
     */
    lateinit var currentBid:ResponseAllWinnerBid
    lateinit var currentQuize:ResponseAllWinnersQuiz
    lateinit var currentFlash:ResponseAllWinnerFlash

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leaderboard)
        // Runs after setContentView because it writes to header views from the inflated layout,
        // and before setupToolbar, although neither depends on the other.
        initView()
        setupToolbar()
    }


    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // After setSupportActionBar the action bar exists, which the non-null assertions here rely
        // on.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title=("Leaderboard")
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        leaderboardPresenter=LeaderboardPresenterImpl(this)

        // The extras bundle is asserted non-null, so launching without extras throws. Each key is
        // tested on its own: if several are present, each starts a load and the last matching
        // block's header text and image remain.
        if(intent?.extras!!.containsKey("bid")){
            // The extra is cast straight to the model type. Its reference id drives the presenter
            // load, and the other fields only fill the header.
            currentBid=intent?.extras!!.get("bid") as ResponseAllWinnerBid
            leaderboardPresenter.loadBidDetails(currentBid.bidRefId)
            contest_title.text=currentBid.bidTitle
            contest_type.text="Bid"
            contest_date.text=currentBid.bidStartTime
            Picasso.get().load(currentBid.bidImage).into(contest_image)
        }

        if(intent?.extras!!.containsKey("quiz")){
            currentQuize=intent?.extras!!.get("quiz") as ResponseAllWinnersQuiz
            leaderboardPresenter.loadQuizDetails(currentQuize.quizRefId)
            contest_title.text=currentQuize.quizTitle
            contest_type.text="Quiz"
            contest_date.text=currentQuize.quizStartTime
            Picasso.get().load(currentQuize.quizImage).into(contest_image)
        }

        if(intent?.extras!!.containsKey("flash")){
            currentFlash=intent?.extras!!.get("flash") as ResponseAllWinnerFlash
            leaderboardPresenter.loadFlashDetails(currentFlash.flashRefId)
            contest_title.text=currentFlash.flashTitle
            contest_type.text="Flash"
            contest_date.text=currentFlash.flashStartTime
            Picasso.get().load(currentFlash.flashImage).into(contest_image)
        }

        // A BidDetail carries the same bid fields under another model type and goes through the
        // same loadBidDetails path and the "Bid" label.
        if(intent?.extras!!.containsKey("bidContest")){
            var currentBidContest:BidDetail=intent?.extras!!.get("bidContest") as BidDetail
            leaderboardPresenter.loadBidDetails(currentBidContest.bidRefId)
            contest_title.text=currentBidContest.bidTitle
            contest_type.text="Bid"
            contest_date.text=currentBidContest.bidStartTime
            Picasso.get().load(currentBidContest.bidImage).into(contest_image)
        }
        // A QuizDetail is handled like the "quiz" key and shows the same "Quiz" label.
        if(intent?.extras!!.containsKey("quizContest")){
            var currentQuizContest:QuizDetail=intent?.extras!!.get("quizContest") as QuizDetail
            leaderboardPresenter.loadQuizDetails(currentQuizContest.quizRefId)
            contest_title.text=currentQuizContest.quizTitle
            contest_type.text="Quiz"
            contest_date.text=currentQuizContest.quizStartTime
            Picasso.get().load(currentQuizContest.quizImage).into(contest_image)
        }
    }

    /**
     * Hides the empty and loading panels first, so the list is the only one shown. A fresh adapter
     * and layout manager replace any earlier ones on every call.
     */
    override fun showBidContestDetails(bidWinners: ArrayList<ResponseBidWinners.BidWinner>) {
        empty_view_leader_board.setVisibilityGone()
        loading_view_leaderboard.setVisibilityGone()
        leader_board_view.setVisible()
        var leaderboardAdapter= LeaderboardAdapter()
        // Sorts the passed list in place, so the caller's list is reordered as well, for example
        // ranks "3","1","2" become "1","2","3".
        Collections.sort(bidWinners,sortByRank())
        leaderboardAdapter.bidWinners=bidWinners
        leaderboard_rv.layoutManager=LinearLayoutManager(this)
        leaderboard_rv.adapter=leaderboardAdapter
    }

    override fun showQuizContestDetails(quizWinners: ArrayList<QuizWinner>) {
        empty_view_leader_board.setVisibilityGone()
        loading_view_leaderboard.setVisibilityGone()
        leader_board_view.setVisible()
        var leaderboardAdapter= LeaderboardAdapter()
        Collections.sort(quizWinners,sortByRankQuiz())
        leaderboardAdapter.quizWinners=quizWinners
        leaderboard_rv.layoutManager=LinearLayoutManager(this)
        leaderboard_rv.adapter=leaderboardAdapter
    }

    /**
     * Flash winners share the QuizWinner type, the quiz comparator and the adapter's quizWinners
     * slot, so they render exactly like quiz results.
     */
    override fun showFlashContestDetails(flashWinners: ArrayList<QuizWinner>) {
        empty_view_leader_board.setVisibilityGone()
        loading_view_leaderboard.setVisibilityGone()
        leader_board_view.setVisible()
        var leaderboardAdapter= LeaderboardAdapter()
        Collections.sort(flashWinners,sortByRankQuiz())
        leaderboardAdapter.quizWinners=flashWinners
        leaderboard_rv.layoutManager=LinearLayoutManager(this)
        leaderboard_rv.adapter=leaderboardAdapter
    }

    override fun showLoading() {
        leader_board_view.setVisibilityGone()
        empty_view_leader_board.setVisibilityGone()
        loading_view_leaderboard.setVisible()
     }

    /**
     * Shows the message in a dialog built with the "genericError" key, which can be closed by
     * touching outside it, then leaves only the empty panel visible. The cancel and dismiss
     * listeners do nothing.
     */
    override fun showError(error: String) {
        var prettyDialogAlert= PrettyDialogAlert(this)
        prettyDialogAlert.setMsg(error)
        var dialog=prettyDialogAlert.buildDialog("genericError")
        dialog.setOnCancelListener {

        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener {

        }
        dialog.show()
        leader_board_view.setVisibilityGone()
        empty_view_leader_board.setVisible()
        loading_view_leaderboard.setVisibilityGone()
    }

    //sort ascending rank
    class sortByRank:Comparator<ResponseBidWinners.BidWinner>{
        /**
         * An empty rank, or a null o2, sorts after every numeric rank, and two of them count as
         * equal. Otherwise it returns the difference of the parsed ranks: "3" against "1" gives 2,
         * which puts rank 1 first. A non-numeric rank makes toInt throw NumberFormatException, and
         * a null o1 fails the assertion.
         */
        override fun compare(o1: ResponseBidWinners.BidWinner?, o2: ResponseBidWinners.BidWinner?): Int {
            if(o1!!.winRank.isEmpty() || o2?.winRank.isNullOrEmpty()){
                return o1.winRank.isEmpty().compareTo(o2?.winRank.isNullOrEmpty())
            }else{
                return o1.winRank.toInt()-o2!!.winRank.toInt()
            }
        }
    }

    //sort ascending rank
    class sortByRankQuiz:Comparator<QuizWinner>{
        /**
         * Same ordering rules as sortByRank, applied to QuizWinner ranks.
         */
        override fun compare(o1: QuizWinner?, o2: QuizWinner?): Int {
            if(o1!!.winRank.isEmpty() || o2?.winRank.isNullOrEmpty()){
                return o1.winRank.isEmpty().compareTo(o2?.winRank.isNullOrEmpty())
            }else{
                return o1.winRank.toInt()-o2!!.winRank.toInt()
            }
        }
    }
    /**
     * Renders one row per winner from whichever list is assigned. The activity sets exactly one of
     * the two lists before attaching the adapter.
     */
    class LeaderboardAdapter: RecyclerView.Adapter<LeaderboardAdapter.ViewHolder>() {

        var bidWinners:ArrayList<ResponseBidWinners.BidWinner>?=null
        var quizWinners:ArrayList<QuizWinner>?=null

        override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): ViewHolder {
            var v= LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.single_row_leader_board,viewGroup,false)
            return ViewHolder(v)
        }

        /**
         * The bid list is checked first, so it sets the count whenever it is present. With neither
         * list assigned, the count is 0.
         */
        override fun getItemCount(): Int = if(bidWinners!=null){
                bidWinners!!.size
            }else if(quizWinners!=null){
                quizWinners!!.size
            }else{0}

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // Positions 1, 3, 5 and so on get the gray background to stripe the rows. Even
            // positions are cleared, as a recycled row may have been gray.
            if(position.isOdd()){
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.context,R.color.gray_leaderboard_item))
            }else{
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
            }
            if(bidWinners!=null){
                // An empty rank is shown as "NA" instead of a blank cell. The same rule applies to
                // the quiz branch below.
                val rank=if(bidWinners!![position].winRank.isEmpty()){"NA"}else{bidWinners!![position].winRank}
                viewHolder.name.text=bidWinners!![position].uName
                viewHolder.rank.text=rank
                viewHolder.time.text=bidWinners!![position].winTimeTaken
                viewHolder.won.text=bidWinners!![position].winAmount
            }
            if(quizWinners!=null){
                val rank=if(quizWinners!![position].winRank.isEmpty()){"NA"}else{quizWinners!![position].winRank}
                viewHolder.name.text=quizWinners!![position].uName
                viewHolder.rank.text=rank
                viewHolder.time.text=quizWinners!![position].winTimeTaken
                viewHolder.won.text=quizWinners!![position].winAmount
            }

        }

        /**
         * Looks up the four row TextViews once per inflated row, so binding only sets their text.
         */
        class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            val rank: TextView =itemView.findViewById(R.id.rank_lead_row)
            val name: TextView =itemView.findViewById(R.id.name_lead_row)
            val time: TextView =itemView.findViewById(R.id.time_lead_row)
            val won: TextView =itemView.findViewById(R.id.won_lead_row)
        }
    }
}
