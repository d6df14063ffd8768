/*
 * Holds every backend address as constants derived from one base address read when the class is
 * loaded. Paths are relative and get BASE_URL put in front by the request code, while constants
 * that already include BASE_URL are full addresses. Some paths end with = or ? and expect a value
 * appended, and others carry upper-case markers that the caller replaces. Many constants are
 * duplicates kept under several names, and changing one leaves its twins unchanged. The log
 * helpers send messages to Android's log at three levels.
 */
package com.norlefen.cricingif.Constants;

import android.util.Log;

/**
 * Summary : Addresses of the backend, its paths and the keys of the live-update extras.
 * The backend's address is a setting (system property "cig.baseUrl"); it defaults to this machine.
 */
public class ApiConstants {

    public static final String BASE_URL = System.getProperty("cig.baseUrl", "http://localhost:8790");
    /**
     * The same string under a lower-case name.
     */
    public static final String baseUrl = BASE_URL;

    // startup chain, users and prediction profile
    public static final String DEVICE_REGISTER_PATH = "/api/Device/Register?deviceId=";
    /**
     * Ends with = so the caller appends the id: adding 42 gives /api/User/Get?userId=42.
     */
    public static final String USER_PATH = "/api/User/Get?userId=";
    /**
     * USER_ID is a marker, not a value. getPredictionProfile in HttpMatchManager replaces it, so
     * userId 42 gives /api/Prediction/Profile?userId=42.
     */
    public static final String USER_DATA_PATH = "/api/Prediction/Profile?userId=USER_ID";
    public static final String PREDICTION_CONSTANTS_PATH = "/api/Prediction/Constants";
    /**
     * Uses a braced marker, {userId}, a different style from USER_ID, so the code that replaces it
     * must match this exact text.
     */
    public static final String REWARD_VIDEO_PATH = "/api/Prediction/RewardVideo?userId={userId}";
    public static final String LEADER_BOARD_PATH = "/api/Prediction/LeaderBoard?leagueId=";
    public static final String DAILY_REWARD_DUE_PATH = "/api/Prediction/DailyRewardDue?userId=";
    /**
     * Ends with ? so the caller appends whole name=value pairs.
     */
    public static final String DAILY_REWARD_PATH = "/api/Prediction/DailyReward?";
    public static final String PREDICTION_SUMMARY_PATH = "/api/Prediction/Summary";
    public static final String PREDICTION_ANSWER_PATH = "/api/Prediction/Answer";
    public static final String PREDICTION_HISTORY_PATH = "/api/Prediction/History";
    public static final String PUSH_TOKEN_PATH = "/api/User/PushToken";
    public static final String LOGOUT_PATH = "/api/User/Logout";

    // home, news and articles
    public static final String FEED_PATH = "/api/Home/Feed";
    public static final String NEWS_PATH = "/api/Home/News";
    public static final String FED_PATH = "/api/Home/Fed";
    public static final String FEED_BY_ID_PATH = "/api/Feed/Get?id=";
    public static final String FEED_ENTITY_PATH = "/api/Feed/PostEntity";
    public static final String FEED_PARAMS_PATH = "/api/Feed/PostParams";
    public static final String SUMMARY_BY_ID_PATH = "/api/Summary/Get?id=";
    public static final String SUMMARY_ENTITY_PATH = "/api/Summary/PostEntity";
    public static final String SUMMARY_PARAMS_PATH = "/api/Summary/PostParams";
    public static final String BOOKMARK_ADD_PATH = "/api/Bookmark/Add";
    public static final String BOOKMARK_REMOVE_PATH = "/api/Bookmark/Remove";
    /**
     * The PAGE_NUMBER marker is replaced by the page, so page 2 gives /api/Blogs/Get?page=2.
     */
    public static final String BLOGS_PATH = "/api/Blogs/Get?page=PAGE_NUMBER";
    public static final String PAGE_ENTITY_PATH = "/api/Page/PostEntity";
    public static final String ALL_TEAMS_PATH = "/api/Teams/All";

    // follows
    public static final String UNFOLLOW_PLAYER_PATH = "/api/Follow/PlayerRemove";
    public static final String FOLLOW_TEAM_PATH = "/api/Follow/TeamAdd";
    public static final String FOLLOW_PLAYER_PATH = "/api/Follow/PlayerAdd";
    public static final String UNFOLLOW_TEAM_PATH = "/api/Follow/TeamRemove";
    public static final String SAVE_FOLLOWED_TEAMS_PATH = "/api/Follow/TeamsSave";
    public static final String SAVE_FOLLOWED_PLAYERS_PATH = "/api/Follow/PlayersSave";
    /**
     * The same text as PLAYER_RANKINGS_PATH.
     */
    public static final String PLAYER_BY_ID_PATH = "/api/Rankings/Players?type=";
    public static final String PLAYER_ENTITY_PATH = "/api/Player/PostEntity";
    /**
     * The same text as TEAM_RANKINGS_PATH.
     */
    public static final String TEAM_BY_ID_PATH = "/api/Rankings/Teams?type=";
    public static final String TEAM_PARAMS_PATH = "/api/Team/PostParams";
    /**
     * The TEAM_ID marker is replaced by the team id, so team 9 gives ?teamId=9.
     */
    public static final String TEAM_SQUAD_PATH = "/api/Team/Squad?teamId=TEAM_ID";
    public static final String MATCH_PARAMS_PATH = "/api/Match/PostParams";
    /**
     * Unlike the paths around it, this already includes BASE_URL and must be used as it is;
     * prefixing it again would repeat the host.
     */
    public static final String CONSTANT_URL = BASE_URL + "/api/Geo/Country";

    // series
    public static final String FIXTURES_PATH = "/api/Fixtures?seriesId=";
    public static final String SERIES_ENTITY_PATH = "/api/Series/PostEntity";
    /**
     * The SERIES_ID marker is replaced by the series id, as in every series path below.
     */
    public static final String SERIES_INFO_PATH = "/api/Series/Info?seriesId=SERIES_ID";
    public static final String SERIES_SQUAD_PATH = "/api/Series/Squad?seriesId=SERIES_ID";
    public static final String SERIES_MATCHES_PATH = "/api/Series/Matches?seriesId=SERIES_ID";
    public static final String SUB_SERIES_PATH = "/api/Series/SubSeries?seriesId=SERIES_ID";
    public static final String SERIES_STANDINGS_PATH = "/api/Series/Standings?seriesId=SERIES_ID";
    /**
     * Both markers must be replaced, so series 5 and team 9 give ?seriesId=5&teamId=9.
     */
    public static final String SERIES_TEAM_PATH = "/api/Series/TeamSquad?seriesId=SERIES_ID&teamId=TEAM_ID";
    /**
     * SERIES_ID and PAGE_NUMBER are both replaced, so series 5 and page 1 give ?seriesId=5&page=1.
     */
    public static final String SERIES_NEWS_PATH = "/api/Series/News?seriesId=SERIES_ID&page=PAGE_NUMBER";

    // matches, innings and balls
    public static final String SHORT_SCORECARD_URL = "/api/Match/ShortScorecard?matchId=";
    /**
     * The same text as SHORT_SCORECARD_URL.
     */
    public static final String MATCH_PATH = "/api/Match/ShortScorecard?matchId=";
    public static final String scoreCardUrl = "/api/Match/Scorecard?matchId=";
    /**
     * The query key is innsId, so the value appended is an innings id.
     */
    public static final String squadUrl = "/api/Match/Squads?innsId=";
    public static final String INNING_PLAYERS_PATH = "/api/Match/InningPlayers?innsId=";
    public static final String INNINGS_PATH = "/api/Inning/Overs?innsId=";
    public static final String OVER_DETAILS_PATH = "/api/Inning/Over?overNum=";
    public static final String FILTER_PATH = "/api/Inning/Filter?innsId=";
    public static final String BALL_DETAIL_PATH = "/api/Ball/Get?ballId=";
    public static final String BALL_URL = "/api/Ball/Played?ballId=";
    public static final String LAST_BALL_VIDEO_PATH = "/api/Inning/LastBallVideo?innsId=";

    // paths of the ApiRequests methods named in the comments (markers are replaced by the caller)
    public static final String MATCHES_PATH = "/api/Matches/Results?page=PAGE_NUMBER"; // fetchMatches
    public static final String SCHEDULE_PATH = "/api/Matches/Schedule?page=PAGE_NUMBER"; // fetchScheduleMatches
    public static final String PLAYER_RANKINGS_PATH = "/api/Rankings/Players?type="; // getPlayerRankings
    public static final String TEAM_RANKINGS_PATH = "/api/Rankings/Teams?type="; // getTeamRankings
    public static final String SERIES_LIST_PATH = "/api/Series/List"; // getSeriesList (+ its urlPath)
    public static final String SERIES_SUMMARY_PATH = "/api/Series/Stats?seriesId=SERIES_ID"; // getSeriesSummary
    /**
     * Both SERIES_ID and SUB_ID must be replaced, because a marker left in place is sent as
     * literal text.
     */
    public static final String SUB_SERIES_STANDINGS_PATH = "/api/SubSeries/Standings?seriesId=SERIES_ID&subSeriesId=SUB_ID"; // getSubSeriesStandings
    public static final String SUB_SERIES_TEAMS_PATH = "/api/SubSeries/Teams?seriesId=SERIES_ID&subSeriesId=SUB_ID"; // getSubSeriesTeams
    public static final String OVERVIEW_PATH = "/api/Match/Overview?matchId="; // OverViewFragment: fetchMatchPath(OVERVIEW_PATH + matchId)
    public static final String RELATED_NEWS_PATH = "/api/Match/News?matchId="; // OverViewFragment: fetchNewsPath(RELATED_NEWS_PATH + matchId)
    public static final String ACTIVE_LEAGUE_PATH = "/api/Prediction/ActiveLeague"; // getActiveLeague

    // pages and share links
    public static final String aboutUrl = BASE_URL + "/m/about";
    /**
     * Full addresses that include BASE_URL, so they can be passed unchanged as the URL extra of
     * WebViewActivity.
     */
    public static final String feedbackUrl = BASE_URL + "/m/feedback";
    public static final String infoUrl = BASE_URL + "/m/info";
    public static final String policyUrl = BASE_URL + "/m/privacy";
    public static final String MATCH_SHARE_URL = BASE_URL + "/match/";
    /**
     * ARTICLE_SHARE_URL, shareUrlPrefix and articleUrlPrefix hold the same text under three names.
     */
    public static final String ARTICLE_SHARE_URL = BASE_URL + "/news/";
    public static final String shareUrlPrefix = BASE_URL + "/news/";
    public static final String articleUrlPrefix = BASE_URL + "/news/";

    // images
    public static final String IMAGES_ENDPOINT = BASE_URL;
    /**
     * Image constants are folder prefixes, and joining prefix, id and suffix gives a file:
     * PLAYER_IMAGE_URL, 12 and .png give BASE_URL/Images/Players/12.png.
     */
    public static final String teamImageBaseUrl = BASE_URL + "/Images/Teams/";
    public static final String TEAM_FLAG_BASE_URL = BASE_URL + "/Images/Flags/";
    /**
     * TEAM_FLAG_BASE_URL, TEAM_FLAG_URL, FLAG_IMAGE_URL and FLAG_IMAGE_URL_PREFIX all hold the
     * same folder.
     */
    public static final String TEAM_FLAG_URL = BASE_URL + "/Images/Flags/";
    public static final String FLAG_IMAGE_URL = BASE_URL + "/Images/Flags/";
    public static final String FLAG_IMAGE_URL_PREFIX = BASE_URL + "/Images/Flags/";
    /**
     * The same folder as teamImageBaseUrl and LOGO_URL_PREFIX.
     */
    public static final String TEAM_LOGO_URL = BASE_URL + "/Images/Teams/";
    public static final String SERIES_LOGO_URL = BASE_URL + "/Images/Series/";
    public static final String LOGO_URL_PREFIX = BASE_URL + "/Images/Teams/";
    /**
     * Team, player and blogger images use .png, and article images use .jpg.
     */
    public static final String LOGO_URL_SUFFIX = ".png";
    public static final String IMAGE_SUFFIX = ".png";
    public static final String IMAGE_EXTENSION = ".png";
    public static final String PLAYER_IMAGE_URL = BASE_URL + "/Images/Players/";
    public static final String PLAYER_IMAGE_BASE_URL = BASE_URL + "/Images/Players/";
    public static final String PLAYER_IMAGE_URL_PREFIX = BASE_URL + "/Images/Players/";
    public static final String PLAYER_IMAGE_URL_SUFFIX = ".png";
    public static final String PLAYER_IMAGE_SUFFIX = ".png";
    public static final String playerImageUrl = BASE_URL + "/Images/Players/";
    public static final String playerImageSuffix = ".png";
    /**
     * The article image folder and its .jpg suffix repeat under four name pairs, so changing one
     * pair leaves the others pointing at the old place.
     */
    public static final String ARTICLE_IMAGE_URL = BASE_URL + "/Images/Articles/";
    public static final String ARTICLE_IMAGE_SUFFIX = ".jpg";
    public static final String articleImagePrefix = BASE_URL + "/Images/Articles/";
    public static final String articleImageSuffix = ".jpg";
    public static final String imageUrlPrefix = BASE_URL + "/Images/Articles/";
    public static final String imageUrlSuffix = ".jpg";
    public static final String NEWS_IMAGE_URL_PREFIX = BASE_URL + "/Images/Articles/";
    public static final String NEWS_IMAGE_URL_SUFFIX = ".jpg";
    public static final String BLOG_IMAGE_BASE_URL = BASE_URL + "/Images/Blogs/";
    public static final String BLOGGER_IMAGE_BASE_URL = BASE_URL + "/Images/Bloggers/";
    public static final String bloggerImagePrefix = BASE_URL + "/Images/Bloggers/";
    public static final String bloggerImageSuffix = ".png";
    /**
     * Fixed icon files given as full addresses, with no id to append.
     */
    public static final String PITCH_ICON_URL = BASE_URL + "/Images/Icons/pitch.png";
    public static final String TEMPERATURE_ICON_URL = BASE_URL + "/Images/Icons/temperature.png";
    public static final String HUMIDITY_ICON_URL = BASE_URL + "/Images/Icons/humidity.png";
    public static final String WIND_ICON_URL = BASE_URL + "/Images/Icons/wind.png";

    // keys of the live-update extras (ScorePusher writes the EXTRA_ names, BallByBallFragment reads the others)
    public static final String EXTRA_SCORE_UPDATE = "ScoreUpdate";
    public static final String EXTRA_BALL_UPDATE = "BallUpdate";
    public static final String EXTRA_GIF_UPDATE = "GifUpdate";
    public static final String EXTRA_VID_UPDATE = "VidUpdate";
    /**
     * Only this key has no second name below.
     */
    public static final String EXTRA_INNING_UPDATE = "InningUpdate";
    /**
     * The aliases share the exact strings of the EXTRA_ names, so an extra written under one name
     * is found under the other.
     */
    public static final String SCORE_UPDATE_EXTRA = EXTRA_SCORE_UPDATE;
    public static final String BALL_UPDATE_EXTRA = EXTRA_BALL_UPDATE;
    public static final String GIF_UPDATE_EXTRA = EXTRA_GIF_UPDATE;
    public static final String VIDEO_UPDATE_EXTRA = EXTRA_VID_UPDATE;

    /**
     * String.valueOf turns a null message into the text null, because Android's Log methods throw
     * on a null message.
     */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * The same null guard, logging at info level.
     */
    public static void logEvent(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /**
     * The same null guard, logging at verbose level.
     */
    public static void logValue(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }
}
