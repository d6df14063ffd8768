/*
 * Shows a series screen with four tabbed child pages (Points, Fixtures, Summary, Teams) and
 * fetches their shared data once in the parent. After the activity is created it requests the
 * sub-series list (call id 70) and the fixture list (76). Stats (71) are requested only after a
 * fixture response arrives. Responses are routed by call id to child pages through listener fields
 * set in setupViewPager, and each field is cleared after one delivery. Failed requests are retried
 * after four seconds, and detaching may show or preload an interstitial before notifying the
 * back-press callback.
 */
package com.norlefen.cricingif.Fragments.Series.SeriesDetailes

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.material.tabs.TabLayout
import com.norlefen.coremodule.Application.CIG_Application
import com.norlefen.coremodule.CigBaseFragment
import com.norlefen.coremodule.Constants.CigUrls
import com.norlefen.coremodule.Constants.Constants
import com.norlefen.coremodule.Constants.Custom_Log
import com.norlefen.coremodule.DataModels.SubSeries
import com.norlefen.coremodule.Interfaces.CustomOnBackPress
import com.norlefen.coremodule.Interfaces.NetworkResponseCallBackWithIds
import com.norlefen.coremodule.Interfaces.PlayerStatsCallback
import com.norlefen.coremodule.Interfaces.UpdateFixtureList
import com.norlefen.coremodule.Interfaces.UpdateSubSeriesList
import com.norlefen.coremodule.NetworkUtil.HttpMatchManager
import com.norlefen.coremodule.customviews.CIGTextViewAutosize
import com.norlefen.cricingif.Actvites.MainActivityHierarchy.MainActivity
import com.norlefen.cricingif.R
import com.norlefen.cricingif.utils.CIGFragmentTransactions

import cz.msebera.android.httpclient.Header

import java.util.ArrayList

import org.json.JSONArray

/**
 * Receives all three network responses itself and forwards them to the child pages; the ids 70, 76
 * and 71 passed with each request are the callId values that onSuccess and onFailure switch on.
 */
class SeriesDetailsBase : CigBaseFragment(), NetworkResponseCallBackWithIds {
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private var toolbar: Toolbar? = null
    /**
     * Set only by newInstance; sent as a string in every request and added to the back-button
     * tracking label.
     */
    private var seriesId: Int = 0

    private var series_title: CIGTextViewAutosize? = null
    private var seriesTitle = ""
    /**
     * These listener fields point at child page instances and act as one-shot slots: non-null
     * means that page has not yet received its data.
     */
    private var SeriesSquadUpdateSubSeriesList: UpdateSubSeriesList? = null
    private var SeriesFixtureUpdateFixtureList: UpdateFixtureList? = null
    private var SeriesStandingsUpdateSubSeriesList: UpdateSubSeriesList? = null
    private var SeriesSummaryUpdateFixtureList: UpdateFixtureList? = null
    private var SeriesSummaryUpdateSubSeriesList: UpdateSubSeriesList? = null
    private var playerStatsCallback: PlayerStatsCallback? = null
    private var customOnBackPress: CustomOnBackPress? = null
    /**
     * Read only in onDetach; the fragment itself never sets it, so an interstitial is considered
     * only when a caller turns it on.
     */
    @JvmField
    var showAds:Boolean = false

    companion object {
        @JvmStatic
        fun newInstance(_seriesTitle: String, _seriesId: Int): SeriesDetailsBase {
            val fragment = SeriesDetailsBase()
            fragment.seriesTitle = _seriesTitle
            fragment.seriesId = _seriesId
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_series_details_base, container, false)
    }

    /**
     * initView must run before the requests, because setupViewPager fills the listener fields; a
     * response routed while a field is null is dropped.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        HttpMatchManager.getInstance().getSubSeriesList(
                this, "$seriesId",
                70
        )
        HttpMatchManager.getInstance().getSeriesFixtureList(
                this, "$seriesId",
                76
        )
    }

    /**
     * Clearing the listeners here means a response that arrives after detach updates no page.
     */
    override fun onDetach() {
        SeriesStandingsUpdateSubSeriesList = null
        SeriesSummaryUpdateSubSeriesList = null
        SeriesSquadUpdateSubSeriesList = null
        SeriesSummaryUpdateFixtureList = null
        if (showAds) {
            try {
                if (activity != null) {
                    // Shows the ad if one is ready; otherwise it starts loading one when the
                    // remote flag allows, or just logs. Any exception, such as a failed cast, is
                    // printed and ignored.
                    val mainActivity = activity as MainActivity?
                    if (mainActivity!!.mInterstitialAd.isLoaded()) {
                        mainActivity.mInterstitialAd.show()
                    } else {
                        if (CigUrls.getInstance().isShowInterstitialAds) {
                            mainActivity.mInterstitialAd.loadAd(
                                PublisherAdRequest.Builder().build()
                            )
                        } else {
                            Custom_Log.CustomLog(
                                "TAG",
                                "The interstitial wasn't loaded yet."
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs on every detach, whether or not ads are enabled; nothing happens when no callback
        // was set.
        customOnBackPress?.customBackPress()
        super.onDetach()
    }

    private fun initView() {
        toolbar = requireView().findViewById<View>(R.id.toolbar) as Toolbar

        series_title = requireView().findViewById<View>(R.id.series_title) as CIGTextViewAutosize
        series_title?.text = seriesTitle

        //Initializing the ViewPager Object
        viewPager = requireView().findViewById<View>(R.id.viewpager) as ViewPager
        setupViewPager(viewPager!!)

        //Initializing the TabLayout
        tabLayout = requireView().findViewById<View>(R.id.tabs) as TabLayout
        tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE

        tabLayout?.setupWithViewPager(viewPager)

        // Removal and tracking sit in separate try blocks, so the tracking event is still sent if
        // removing the fragment throws.
        requireView().findViewById<View>(R.id.back_button).setOnClickListener {
            try {
                CIGFragmentTransactions.removeFragment(activity!!.supportFragmentManager, this, true, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                CIG_Application.getInstance().trackEvent(
                    Constants.CAT_SERIES_SCREEN,
                    Constants.CAT_SERIES_SCREEN_CROSS_BUTTON_CLICK,
                    Constants.CAT_SERIES_SCREEN_CROSS_BUTTON_CLICK + " -SeriesId : " + seriesId.toString()
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The order of addFragment calls fixes tab positions: 0 Points, 1 Fixtures, 2 Summary, 3
     * Teams. Each page instance is also stored in the listener field for the data it needs.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(childFragmentManager)
        val seriesStandings = SeriesStandings.newInstance(seriesTitle, seriesId)
        SeriesStandingsUpdateSubSeriesList = seriesStandings
        adapter.addFragment(seriesStandings, "Points")
        val seriesFixture = SeriesFixture.newInstance(seriesId)
        SeriesFixtureUpdateFixtureList = seriesFixture
        adapter.addFragment(seriesFixture, "Fixtures")
        val seriesSummary = SeriesSummary.newInstance(seriesTitle, seriesId)
        SeriesSummaryUpdateFixtureList = seriesSummary
        playerStatsCallback = seriesSummary
        adapter.addFragment(seriesSummary, "Summary")
        val seriesSquad = SeriesSquad.newInstance(seriesTitle, seriesId)
        SeriesSquadUpdateSubSeriesList = seriesSquad
        adapter.addFragment(seriesSquad, "Teams")
        viewPager.adapter = adapter
        // Position 2 opens the screen on the Summary tab.
        viewPager.setCurrentItem(2, true)
        // A limit of 4 covers the three other pages, so all four pages stay alive and none is
        // recreated while swiping.
        viewPager.offscreenPageLimit = 4
    }

    /**
     * Keeps titles and fragments in two parallel lists that addFragment keeps the same length, so
     * position n maps to the nth page and its title; getItem returns the stored instance rather
     * than building a new one.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) :
            FragmentStatePagerAdapter(manager) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }

    override fun onSuccess(
            statusCode: Int,
            headers: Array<Header>,
            response: String,
            callId: Int
    ) {
        try {
            // Returns early only when both activity and view are null; otherwise the response is
            // routed even if just one is present.
            if (activity == null && view == null) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        when (callId) {
            70 -> {
                getSubSeriesList(response)
            }
            76 -> {
                getFixtureList(response)
            }
            71 -> {
                getSeriesStats(response)
            }
        }
    }

    override fun onFailure(
            statusCode: Int,
            headers: Array<Header>?,
            response: String?,
            callId: Int
    ) {
        try {
            if (activity == null && view == null) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Retry the failed request after a delay
        Handler().postDelayed({
            if (callId == 70) {
                HttpMatchManager
                        .getInstance()
                        .getSubSeriesList(this, "$seriesId", 70)
            } else if (callId == 71) {
                HttpMatchManager
                        .getInstance()
                        .getSeriesStats(this, "${seriesId}", 71)
            } else {
                HttpMatchManager.getInstance().getSeriesFixtureList(
                        this, "$seriesId",
                        76
                )
            }
        }, 4000)
    }

    private fun getSubSeriesList(response: String) {
        try {
            // Throws if the response is not a JSON array
            JSONArray(response)
            val subSeriesList: Array<SubSeries> =
                CIG_Application.getInstance().gson.fromJson(response, Array<SubSeries>::class.java)

            // Standings gets the parsed array before Squad; clearing each field after delivery
            // makes a duplicate response, such as one produced by a retry, a no-op.
            if (SeriesStandingsUpdateSubSeriesList != null) {
                SeriesStandingsUpdateSubSeriesList!!.updateSubSeries(subSeriesList)
                SeriesStandingsUpdateSubSeriesList = null
            }
            if (SeriesSquadUpdateSubSeriesList != null) {
                SeriesSquadUpdateSubSeriesList!!.updateSubSeries(subSeriesList)
                SeriesSquadUpdateSubSeriesList = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes the raw response string to Summary, then to Fixtures, and clears each field after
     * delivery.
     */
    private fun getFixtureList(response: String) {
        try {
            if (SeriesSummaryUpdateFixtureList != null) {
                SeriesSummaryUpdateFixtureList!!.updateFixtureFromBase(response)
                SeriesSummaryUpdateFixtureList = null
            }
            if (SeriesFixtureUpdateFixtureList != null) {
                SeriesFixtureUpdateFixtureList!!.updateFixtureFromBase(response)
                SeriesFixtureUpdateFixtureList = null

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Sits outside the try, so the stats request is sent after every fixture response, even
        // when forwarding it threw.
        HttpMatchManager.getInstance().getSeriesStats(
                this, "$seriesId", 71
        )
    }
    /**
     * Only the Summary page receives stats, and only once, because its slot is cleared after
     * delivery.
     */
    private fun getSeriesStats(response: String) {
        try {
            if (playerStatsCallback != null) {
                playerStatsCallback!!.updatePlayerStats(response)
                playerStatsCallback = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Stores the callback that onDetach invokes; passing null means nothing is notified on detach.
     */
    fun setCustomBackPressCallback(
            customOnBackPress: CustomOnBackPress?
    ) {
        try {
            this.customOnBackPress = customOnBackPress
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
