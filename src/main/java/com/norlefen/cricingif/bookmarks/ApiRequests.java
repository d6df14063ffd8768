/*
 * Builds the full URL for each server call and passes it, with the caller's callback, to one
 * ApiClient method, forwarding signifier as ApiClient's errorCode. URLs are made by appending to
 * BASE_URL one of four things: a fixed path constant, a caller-supplied path, a numeric id, or a
 * path template whose marker text, such as SERIES_ID or PAGE_NUMBER, is swapped in with
 * String.replace. fetchCountry instead requests CONSTANT_URL as it stands. The ApiClient method a
 * helper picks decides how the reply is handled: getJsonAllowEmpty turns a 204 into an empty
 * success, postEntity sends a JSON body, postParams sends RequestParams, and fetchJson answers
 * through a TextCallback.
 */
package com.norlefen.cricingif.bookmarks;

import android.app.Activity;
import android.content.Context;

import cz.msebera.android.httpclient.entity.StringEntity;

import com.loopj.android.http.RequestParams;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.callbacks.TextCallback;

/**
 * Summary : Helpers that build API URLs and hand them to ApiClient.
 */
public class ApiRequests {

    /**
     * urlPath is appended straight after BASE_URL, so it must hold everything that follows the
     * base, including any query string. Because it goes through getJsonAllowEmpty, a 204 reaches
     * onSuccess as "".
     */
    public static void fetchHeadlinesPath(Activity activity, RequestCallback callback, String urlPath, int signifier) {

        ApiClient.getJsonAllowEmpty(activity, callback, ApiConstants.BASE_URL + urlPath,signifier);
    }

    /**
     * The URL is the fixed UNFOLLOW_PLAYER_PATH; which player is affected is carried only in
     * requestParams.
     */
    public static void unfollowPlayer(Activity activity, RequestCallback callback, String urlPath, int signifier,RequestParams requestParams) {

        ApiClient.postParams(activity, callback, ApiConstants.BASE_URL + ApiConstants.UNFOLLOW_PLAYER_PATH,signifier,requestParams);
    }

    public static void fetchAllTeams(Activity activity, RequestCallback callback, String urlPath, int signifier) {

        // urlPath is appended after ALL_TEAMS_PATH, so it must be relative to that prefix rather
        // than to BASE_URL.
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.ALL_TEAMS_PATH + urlPath,signifier);
    }

    public static void fetchFed(Activity activity, RequestCallback callback, String urlPath, int signifier) {

        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.FED_PATH,signifier);
    }

    public static void fetchFeed(Activity activity, RequestCallback callback, int signifier) {

        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.FEED_PATH,signifier);
    }

    /**
     * requestBody must already hold the JSON text, because postEntity sends it unchanged with an
     * application/json content type.
     */
    public static void postFeedEntity(Activity activity, RequestCallback callback, int signifier, StringEntity requestBody) {

        ApiClient.postEntity(activity, callback, ApiConstants.BASE_URL + ApiConstants.FEED_ENTITY_PATH,signifier,requestBody);
    }

    /**
     * Same endpoint family as postFeedEntity, but the data goes as RequestParams through
     * postParams rather than as a JSON body.
     */
    public static void postFeedParams(Activity activity, RequestCallback callback, int signifier,RequestParams requestParams) {

        ApiClient.postParams(activity, callback, ApiConstants.BASE_URL + ApiConstants.FEED_PARAMS_PATH,signifier,requestParams);
    }

    /**
     * The id is joined by string concatenation, so FEED_BY_ID_PATH must end exactly where the id
     * begins. For example, itemId 42 yields BASE_URL + FEED_BY_ID_PATH + "42".
     */
    public static void fetchFeedById(Activity activity, RequestCallback callback, int signifier, int itemId) {

        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.FEED_BY_ID_PATH + itemId,signifier);
    }

    public static void fetchHomeNews(Activity activity, RequestCallback callback, int signifier) {

        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.NEWS_PATH,signifier);
    }

    public static void fetchSummaryById(Activity activity, RequestCallback callback, int signifier, int itemId) {

        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.SUMMARY_BY_ID_PATH + itemId,signifier);
    }

    public static void postSummaryEntity(Activity activity, RequestCallback callback, int signifier, StringEntity requestBody) {

        ApiClient.postEntity(activity, callback, ApiConstants.BASE_URL + ApiConstants.SUMMARY_ENTITY_PATH,signifier,requestBody);
    }

    public static void postSummaryParams(Activity activity, RequestCallback callback, int signifier,RequestParams requestParams) {

        ApiClient.postParams(activity, callback, ApiConstants.BASE_URL + ApiConstants.SUMMARY_PARAMS_PATH,signifier,requestParams);
    }



    /**
     * The URL is built exactly as in fetchStringPath and fetchMatchPath. All three call getJson,
     * so a 204 is not given the empty-success treatment that fetchByPath gives it.
     */
    public static void fetchPath(Activity activity, RequestCallback callback, String urlPath, int signifier) {

        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + urlPath,signifier);
    }

    public static void addBookmark(Activity activity, RequestCallback callback, String urlPath, int signifier,RequestParams requestParams) {

        ApiClient.postParams(activity, callback, ApiConstants.BASE_URL + ApiConstants.BOOKMARK_ADD_PATH,signifier,requestParams);
    }


    public static void fetchStringPath(Activity activity, RequestCallback callback, String urlPath, int signifier) {

        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + urlPath,signifier);
    }

    public static void removeBookmark(Activity activity, RequestCallback callback, String urlPath, int signifier,RequestParams requestParams) {

        ApiClient.postParams(activity, callback, ApiConstants.BASE_URL + ApiConstants.BOOKMARK_REMOVE_PATH,signifier,requestParams);
    }


    public static void fetchBlogs(Activity activity, RequestCallback callback, int signifier,int pageNumber) {

        // String.replace swaps every occurrence of the marker. Page 3 turns each "PAGE_NUMBER"
        // into "3", and a template without the marker is sent unchanged.
        String pageSection = ApiConstants.BLOGS_PATH.replace("PAGE_NUMBER", ""+pageNumber);
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + pageSection,signifier);
    }

    public static void postPageEntity(Activity activity, RequestCallback callback, int signifier, StringEntity requestBody) {

        ApiClient.postEntity(activity, callback, ApiConstants.BASE_URL + ApiConstants.PAGE_ENTITY_PATH,signifier,requestBody);
    }

    public static void postLogout(Activity activity, RequestCallback callback, int signifier,RequestParams requestParams) {

        ApiClient.postParams(activity, callback, ApiConstants.BASE_URL + ApiConstants.LOGOUT_PATH,signifier,requestParams);
    }





    /**
     * Same URL as fetchPath, but through getJsonAllowEmpty, so an empty 204 reply comes back as
     * onSuccess("").
     */
    public static void fetchByPath(Activity activity, RequestCallback callback, String urlPath, int signifier) {

        ApiClient.getJsonAllowEmpty(activity, callback, ApiConstants.BASE_URL + urlPath,signifier);
    }

    public static void followTeam(Activity activity, RequestCallback callback, String urlPath, int signifier,RequestParams requestParams) {

        ApiClient.postParams(activity, callback, ApiConstants.BASE_URL + ApiConstants.FOLLOW_TEAM_PATH,signifier,requestParams);
    }




    public static void fetchPlayersId(Activity activity, RequestCallback callback, int signifier, int itemId) {

        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.PLAYER_BY_ID_PATH + itemId,signifier);
    }

    public static void postPlayerEntity(Activity activity, RequestCallback callback, int signifier, StringEntity requestBody) {

        ApiClient.postEntity(activity, callback, ApiConstants.BASE_URL + ApiConstants.PLAYER_ENTITY_PATH,signifier,requestBody);
    }

    public static void postPushToken(Activity activity, RequestCallback callback, int signifier,RequestParams requestParams) {

        ApiClient.postParams(activity, callback, ApiConstants.BASE_URL + ApiConstants.PUSH_TOKEN_PATH,signifier,requestParams);
    }

    public static void fetchPlayerPath(Activity activity, RequestCallback callback, String urlPath, int signifier) {

        ApiClient.getJsonAllowEmpty(activity, callback, ApiConstants.BASE_URL + urlPath,signifier);
    }

    public static void followPlayer(Activity activity, RequestCallback callback, String urlPath, int signifier,RequestParams requestParams) {

        ApiClient.postParams(activity, callback, ApiConstants.BASE_URL + ApiConstants.FOLLOW_PLAYER_PATH,signifier,requestParams);
    }



    /**
     * CONSTANT_URL is used as the whole URL with no BASE_URL prefix. The helper takes a Context,
     * so it can run without an Activity.
     */
    public static void fetchCountry(Context context, RequestCallback callback, String urlPath, int signifier) {

        ApiClient.getJson(context, callback, ApiConstants.CONSTANT_URL,signifier);
    }


    public static void fetchTeamId(Activity activity, RequestCallback callback, int signifier, int itemId) {

        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.TEAM_BY_ID_PATH + itemId,signifier);
    }

    public static void requestPredictionHistory(Activity activity, RequestCallback callback, int signifier, StringEntity requestBody) {

        ApiClient.postEntity(activity, callback, ApiConstants.BASE_URL + ApiConstants.PREDICTION_HISTORY_PATH,signifier,requestBody);
    }

    public static void postTeamParams(Activity activity, RequestCallback callback, int signifier,RequestParams requestParams) {

        ApiClient.postParams(activity, callback, ApiConstants.BASE_URL + ApiConstants.TEAM_PARAMS_PATH,signifier,requestParams);
    }

    public static void fetchTeamPath(Activity activity, RequestCallback callback, String urlPath, int signifier) {

        ApiClient.getJsonAllowEmpty(activity, callback, ApiConstants.BASE_URL + urlPath,signifier);
    }

    public static void saveFollowedTeams(Activity activity, RequestCallback callback, String urlPath, int signifier,RequestParams requestParams) {

        ApiClient.postParams(activity, callback, ApiConstants.BASE_URL + ApiConstants.SAVE_FOLLOWED_TEAMS_PATH,signifier,requestParams);
    }



    /**
     * Both raw helpers build the same URL and reply through TextCallback. Offline, failed and
     * undecodable requests all arrive at onSecondaryText as "".
     */
    public static void fetchRawText(Activity activity, TextCallback callback, String urlPath) {

        ApiClient.fetchJson(activity, callback, ApiConstants.BASE_URL + urlPath);
    }

    public static void fetchRawAlt(Activity activity, TextCallback callback, String urlPath) {

        ApiClient.fetchJson(activity, callback, ApiConstants.BASE_URL + urlPath);
    }



    /**
     * Here itemId comes before signifier, the opposite of fetchFeedById. Both are ints, so swapped
     * arguments still compile but hit the wrong URL.
     */
    public static void fetchLeaderBoard(Context context, RequestCallback callback, int itemId, int signifier) {

        ApiClient.getJson(context, callback, ApiConstants.BASE_URL + ApiConstants.LEADER_BOARD_PATH + itemId,signifier);
    }

    /**
     * urlPath is appended after DEVICE_REGISTER_PATH rather than after BASE_URL alone, and a 204
     * reply counts as an empty success.
     */
    public static void registerDevice(Context context, RequestCallback callback, String urlPath, int signifier) {

        ApiClient.getJsonAllowEmpty(context, callback, ApiConstants.BASE_URL + ApiConstants.DEVICE_REGISTER_PATH + urlPath,signifier);
    }

    public static void fetchUser(Context context, RequestCallback callback, String urlPath, int signifier) {

        ApiClient.getJson(context, callback, ApiConstants.BASE_URL + ApiConstants.USER_PATH + urlPath,signifier);
    }




    /**
     * urlPath follows DAILY_REWARD_DUE_PATH. collectDailyReward builds its URL the same way on
     * DAILY_REWARD_PATH.
     */
    public static void fetchDailyRewardDue(Context context, RequestCallback callback, String urlPath, int signifier) {

        ApiClient.getJson(context, callback, ApiConstants.BASE_URL + ApiConstants.DAILY_REWARD_DUE_PATH + urlPath,signifier);
    }

    public static void fetchPredictionConstants(Context context, RequestCallback callback, int signifier) {

        ApiClient.getJsonAllowEmpty(context, callback, ApiConstants.BASE_URL + ApiConstants.PREDICTION_CONSTANTS_PATH,signifier);
    }

    public static void fetchContextSummary(Context context, RequestCallback callback, int signifier) {

        ApiClient.getJson(context, callback, ApiConstants.BASE_URL + ApiConstants.PREDICTION_SUMMARY_PATH,signifier);
    }

    /**
     * userId replaces every "USER_ID" in the template. A null userId makes String.replace throw a
     * NullPointerException before any request is made or counted.
     */
    public static void fetchPredictionProfile(Context context, RequestCallback callback, String userId, int signifier) {

        ApiClient.getJsonAllowEmpty(context, callback, ApiConstants.BASE_URL + ApiConstants.USER_DATA_PATH.replace("USER_ID", userId),signifier);
    }

    public static void claimVideoReward(Activity activity, RequestCallback callback, int signifier,int userId) {

        // The marker here is "{userId}" with braces, unlike the bare uppercase markers used
        // elsewhere, so REWARD_VIDEO_PATH must contain that exact text. userId 7 is inserted as
        // "7".
        String replaced = ApiConstants.REWARD_VIDEO_PATH.replace("{userId}", ""+userId);
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + replaced,signifier);
    }

    public static void postPredictionAnswer(Activity activity, RequestCallback callback, int signifier, StringEntity requestBody) {

        ApiClient.postEntity(activity, callback, ApiConstants.BASE_URL + ApiConstants.PREDICTION_ANSWER_PATH,signifier,requestBody);
    }

    public static void postMatchParams(Activity activity, RequestCallback callback, int signifier,RequestParams requestParams) {

        ApiClient.postParams(activity, callback, ApiConstants.BASE_URL + ApiConstants.MATCH_PARAMS_PATH,signifier,requestParams);
    }

    /**
     * Of the path-only helpers from here on, fetchMatchPath, fetchLivePath and fetchStatsPath use
     * getJson. fetchScorePath, fetchNewsPath and fetchSeriesPath use getJsonAllowEmpty, so only
     * those three turn a 204 into an empty success.
     */
    public static void fetchMatchPath(Activity activity, RequestCallback callback, String urlPath, int signifier) {

        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + urlPath,signifier);
    }

    public static void saveFollowedPlayers(Activity activity, RequestCallback callback, String urlPath, int signifier,RequestParams requestParams) {

        ApiClient.postParams(activity, callback, ApiConstants.BASE_URL + ApiConstants.SAVE_FOLLOWED_PLAYERS_PATH,signifier,requestParams);
    }


    public static void collectDailyReward(Context context, RequestCallback callback, String urlPath, int signifier) {

        ApiClient.getJson(context, callback, ApiConstants.BASE_URL + ApiConstants.DAILY_REWARD_PATH + urlPath,signifier);
    }

    public static void fetchLivePath(Activity activity, RequestCallback callback, String urlPath,
                                     int signifier) {

        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + urlPath, signifier);
    }

    public static void fetchScorePath(Activity activity, RequestCallback callback, String urlPath,
                                      int signifier) {

        ApiClient.getJsonAllowEmpty(activity, callback, ApiConstants.BASE_URL + urlPath, signifier);
    }

    public static void fetchStatsPath(Activity activity, RequestCallback callback, String urlPath,
                                      int signifier) {

        ApiClient.getJson(activity,callback , ApiConstants.BASE_URL+ urlPath, signifier);

    }

    public static void fetchNewsPath(Activity activity, RequestCallback callback, String urlPath,
                                     int signifier) {

        ApiClient.getJsonAllowEmpty(activity, callback, ApiConstants.BASE_URL + urlPath, signifier);
    }

    /**
     * urlPath is relative to FIXTURES_PATH, not to BASE_URL.
     */
    public static void fetchFixturesPath(Activity activity, RequestCallback callback, String urlPath, int signifier) {
        ApiClient.getJsonAllowEmpty(activity, callback, ApiConstants.BASE_URL + ApiConstants.FIXTURES_PATH + urlPath, signifier);
    }

    public static void postSeriesEntity(Activity activity, RequestCallback callback, int signifier, StringEntity requestBody) {
        ApiClient.postEntity(activity, callback, ApiConstants.BASE_URL + ApiConstants.SERIES_ENTITY_PATH, signifier, requestBody);
    }

    public static void fetchSeriesPath(Activity activity, RequestCallback callback, String urlPath, int signifier) {
        ApiClient.getJsonAllowEmpty(activity, callback, ApiConstants.BASE_URL + urlPath, signifier);
    }

    public static void unfollowTeam(Activity activity, RequestCallback callback, String urlPath, int signifier,RequestParams requestParams) {

        ApiClient.postParams(activity, callback, ApiConstants.BASE_URL + ApiConstants.UNFOLLOW_TEAM_PATH, signifier, requestParams);
    }

    public static void fetchSeriesInfo(Activity activity, RequestCallback callback, String seriesId, int signifier) {
        // seriesId is inserted as given, for example "15" for every "SERIES_ID". A null seriesId
        // throws a NullPointerException from String.replace.
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.SERIES_INFO_PATH.replace("SERIES_ID", seriesId),
                signifier);
    }

    public static void fetchSeriesSquad(Activity activity, RequestCallback callback, String seriesId, int signifier) {
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.SERIES_SQUAD_PATH.replace("SERIES_ID", seriesId),
                signifier);
    }

    public static void fetchSeriesMatches(Activity activity, RequestCallback callback, String seriesId,
                                          int signifier) {

        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.SERIES_MATCHES_PATH.replace("SERIES_ID", seriesId),
                signifier);
    }

    public static void fetchSubSeries(Activity activity, RequestCallback callback, String seriesId, int signifier) {
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.SUB_SERIES_PATH.replace("SERIES_ID", seriesId),
                signifier);
    }


    public static void fetchSeriesTeamSquad(Activity activity, RequestCallback callback, String seriesId, String teamId,int signifier) {
        // SERIES_ID is replaced before TEAM_ID, so if seriesId itself contained the text
        // "TEAM_ID", that text would then be replaced by teamId as well.
        String replaced = ApiConstants.SERIES_TEAM_PATH.replace("SERIES_ID", seriesId).replace("TEAM_ID",teamId);
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + replaced,signifier);
    }


    public static void fetchSeriesStandings(Activity activity, RequestCallback callback, String seriesId, int signifier) {
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.SERIES_STANDINGS_PATH.replace("SERIES_ID", seriesId),
                signifier);
    }

    public static void fetchSeriesNews(Activity activity, RequestCallback callback, String seriesId,String page,int signifier) {
        // Same order as fetchSeriesTeamSquad. page is a String here, unlike the int in fetchBlogs,
        // so it is inserted exactly as given with no number formatting.
        String replaced = ApiConstants.SERIES_NEWS_PATH.replace("SERIES_ID", seriesId).replace("PAGE_NUMBER",page);
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + replaced,signifier);
    }

    public static void fetchTeamSquad(Activity activity, RequestCallback callback, String teamId, int signifier) {
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.TEAM_SQUAD_PATH.replace("TEAM_ID", teamId),
                signifier);
    }

    /**
     * Paged lists: results (finished matches) and the upcoming schedule. page replaces
     * "PAGE_NUMBER" as in fetchBlogs.
     */
    public static void fetchMatches(Activity activity, RequestCallback callback, int signifier, int page) {
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.MATCHES_PATH.replace("PAGE_NUMBER", ""+page), signifier);
    }

    public static void fetchScheduleMatches(Activity activity, RequestCallback callback, int signifier, int page) {
        // The schedule list uses the same int page marker as fetchMatches, converted to text by
        // concatenation, so page 2 becomes "2".
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.SCHEDULE_PATH.replace("PAGE_NUMBER", ""+page), signifier);
    }

    /**
     * Rankings by type (the ranking menus' 1..10 for players, 1..4 for teams), for the rankings
     * screen and the home ranking cards.
     */
    public static void getPlayerRankings(Activity activity, RequestCallback callback, int signifier, int type) {
        // type is appended as its decimal text. For example, type 3 gives BASE_URL +
        // PLAYER_RANKINGS_PATH + "3", and the template has no marker.
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.PLAYER_RANKINGS_PATH + type, signifier);
    }

    public static void getTeamRankings(Activity activity, RequestCallback callback, int signifier, int type) {
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.TEAM_RANKINGS_PATH + type, signifier);
    }

    /**
     * An empty reply (no league running) comes back as an empty success.
     */
    public static void getActiveLeague(Activity activity, RequestCallback callback, int signifier) {
        ApiClient.getJsonAllowEmpty(activity, callback, ApiConstants.BASE_URL + ApiConstants.ACTIVE_LEAGUE_PATH, signifier);
    }

    /**
     * getSingleBallDetail takes the bare ball id.
     */
    public static void getSingleBallDetail(Activity activity, RequestCallback callback, String ballId, int signifier) {
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.BALL_DETAIL_PATH + ballId, signifier);
    }

    /**
     * Series: urlPath is appended after SERIES_LIST_PATH (callers pass ""). The sub-series
     * helpers get only the sub-series id (callers also use it as the signifier), so it fills
     * both markers.
     */
    public static void getSeriesList(Activity activity, RequestCallback callback, String urlPath, int signifier) {
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.SERIES_LIST_PATH + urlPath, signifier);
    }

    public static void getSeriesSummary(Activity activity, RequestCallback callback, String seriesId, int signifier) {
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.SERIES_SUMMARY_PATH.replace("SERIES_ID", seriesId), signifier);
    }

    public static void getSubSeriesStandings(Activity activity, RequestCallback callback, String subSeriesId, int signifier) {
        // SERIES_ID is replaced first, then SUB_ID, both with subSeriesId. For example, "12" fills
        // both places with "12". getSubSeriesTeams follows the same order on its own template.
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.SUB_SERIES_STANDINGS_PATH.replace("SERIES_ID", subSeriesId).replace("SUB_ID", subSeriesId), signifier);
    }

    public static void getSubSeriesTeams(Activity activity, RequestCallback callback, String subSeriesId, int signifier) {
        ApiClient.getJson(activity, callback, ApiConstants.BASE_URL + ApiConstants.SUB_SERIES_TEAMS_PATH.replace("SERIES_ID", subSeriesId).replace("SUB_ID", subSeriesId), signifier);
    }

}
