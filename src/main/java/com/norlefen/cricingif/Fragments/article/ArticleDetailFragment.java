/*
 * Shows one article's detail screen: a collapsing app bar holding the header image, and below it a
 * vertical layout filled in order with a header view, a web view of the article's mobile page, and
 * a tag view. onCreateView wires the toolbar. onActivityCreated then reads the arguments (image
 * bytes, a transition name, a serialized HomeNews, an article id) and either fetches the article
 * by id through loadArticle or builds the views straight from the passed article. The fields
 * article, articleId and baseLayout are shared by the lifecycle methods, the network and web view
 * callbacks, and the click handlers. A null baseLayout means the view is gone. The favourite
 * button toggles a bookmark both in the saved user and through ApiRequests, and an app bar
 * listener shows the title only when the bar is fully collapsed.
 */
package com.norlefen.cricingif.Fragments.article;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.AppUtils;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.Constants.ScreenUtils;
import com.norlefen.cricingif.DataModels.HomeNews;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.callbacks.ActionListener;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.customviews.CIGWebview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import me.gujun.android.taggroup.TagGroup;

/**
 * Implements RequestCallback so it can be passed to the ApiRequests bookmark calls. All three
 * callback methods at the end are empty, so those requests change nothing on screen.
 */
public class ArticleDetailFragment extends Fragment implements RequestCallback {
    public static String TAG = "ArticleDetail";
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    CoordinatorLayout coordinatorLayout;
    NestedScrollView nestedScrollView;
    AppBarLayout appBarLayout;
    /**
     * The article on display. It is set from the "articleDetailsInfo" argument or replaced when a
     * fetch succeeds, and it stays null until one of those happens. The share, favourite and app
     * bar handlers all check it or use it.
     */
    HomeNews article;
    ImageView articleImage;
    LinearLayout baseLayout;
    private ImageView shareButton;
    ImageView favButton;
    private ProgressBar progressBar;
    private ActionListener actionListener;
    /**
     * Id used in both the fetch URL and the web page URL. It comes from the "articleId" argument,
     * or else from the passed article, and is overwritten with the fetched article's id on
     * success.
     */
    String articleId;
    /**
     * Counts reloads of the web page after load errors in onReceivedError. It is reset in
     * onCreateView, so each new view starts with a fresh budget.
     */
    int retryCount = 0;
    /** Caps the article fetch's retries in loadArticle the same way; also reset in onCreateView. */
    int articleRetryCount = 0;
    private String tempText = "";
    /** Posts the article fetch's retries; onDestroyView cancels the one still waiting. */
    private final Handler retryHandler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_article_detail, container, false);
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.topView);
        // The back arrow removes this fragment with commitAllowingStateLoss, which does not throw
        // if state was already saved, and then pops the back stack.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(ArticleDetailFragment.this);
                transaction.commitAllowingStateLoss();
                fm.popBackStack();
            }
        });
        // Swallows clicks so they do not reach views underneath
        coordinatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The fragment instance can outlive its view, so both retry budgets are cleared here for
        // each newly created view.
        retryCount = 0;
        articleRetryCount = 0;
        return rootView;
    }

    /**
     * Uses the absolute gap between the top of the window's visible frame (just below the status
     * bar) and the top of the content view as the status bar height. For example, a frame top of
     * 63 and a content top of 0 give 63.
     */
    private int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();

        return Math.abs(contentViewTop - statusBarHeight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling baseLayout marks the view as gone. The fetch handler in loadArticle checks it
        // and drops responses that arrive after this point, and a failure no longer retries. A
        // retry still waiting is cancelled; onActivityCreated fetches again for a new view.
        baseLayout.removeAllViewsInLayout();
        baseLayout = null;
        retryHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Appends the header (first tag, title, optional byline, relative publish time) to baseLayout.
     * It must run before addTwitterWebView so the header stays above the page. It does nothing
     * while the fragment has no activity.
     */
    private void addHeaderView(HomeNews homeNews) {
        if (getActivity() != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View articleHeaderView = inflater.inflate(R.layout.article_header_view, null);
            TextView tagTV = (TextView) articleHeaderView.findViewById(R.id.headerTagTV);
            LinearLayout bylineLayout = (LinearLayout) articleHeaderView.findViewById(R.id.byLineView);
            TextView bloggerName = (TextView) articleHeaderView.findViewById(R.id.bloggerName);
            TextView headerNewsTime = (TextView) articleHeaderView.findViewById(R.id.headerNewsTime);
            ImageView bloggerImage = (ImageView) articleHeaderView.findViewById(R.id.articleBloggerIV);
            TextView articleTitleTV = (TextView) articleHeaderView.findViewById(R.id.article_TitleTV);
            // Publish dates carry no zone, so a text such as "2020-01-02T10:00:00" is read as GMT.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Only the first comma-separated tag is shown, so "Test,India" shows "Test". An empty
            // tags string splits into one empty element, which gives a blank label.
            String[] tagArray = homeNews.getTags().split(",");
            if (tagArray.length > 0) {
                tagTV.setText(tagArray[0]);
            }
            articleTitleTV.setText(homeNews.getTitle());
            // The byline appears only when a blogger is present. Its photo URL is
            // bloggerImagePrefix + blogger id + bloggerImageSuffix.
            if (homeNews.getBlogger() != null) {
                bylineLayout.setVisibility(View.VISIBLE);
                bloggerName.setText(homeNews.getBlogger().getfName() + " " + homeNews.getBlogger().getlName());
                Glide.with(getActivity()).load(ApiConstants.bloggerImagePrefix + homeNews.getBlogger().getId() + ApiConstants.bloggerImageSuffix).into(bloggerImage);
            } else {
                bylineLayout.setVisibility(View.GONE);
            }
            try {
                Date uploadDate = null;
                // With an empty publish date, the time label keeps its inflated text. Otherwise
                // the age in milliseconds (now minus upload) goes to AppUtils.getTimeAgo, and a
                // result of "-1" blanks the label. A parse failure is only logged, and the header
                // is still added below.
                if (!homeNews.getPublishDate().isEmpty()) {
                    uploadDate = dateFormat.parse(homeNews.getPublishDate());
                    long difference = new Date().getTime() - uploadDate.getTime();
                    String timeAgo = AppUtils.getTimeAgo(difference);
                    if (timeAgo.equalsIgnoreCase("-1")) {
                        headerNewsTime.setText("");
                    } else {
                        headerNewsTime.setText(timeAgo);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            baseLayout.addView(articleHeaderView);
        }
    }

    /**
     * Fetches the article with a GET to baseUrl + "/api/GetArticle/Get?id=" + id; id 42 ends in
     * "?id=42". On success it fills the screen. On failure it schedules retries through
     * retryHandler, which calls back into this method with the same id.
     */
    private void loadArticle(final String articleId) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        String url = ApiConstants.baseUrl + "/api/GetArticle/Get?id=" + articleId;
        ApiConstants.logValue("URL", url);
        httpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // The spinner is shown again on every attempt, retries included.
                progressBar.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            public void onFinish() {

                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    Gson gson = new GsonBuilder().create();
                    // A response that arrives after onDestroyView is dropped here. Otherwise the
                    // UTF-8 body is parsed with Gson into a HomeNews.
                    if (baseLayout != null) {
                        String data = new String(responseBody, "UTF-8");
                        article = gson.fromJson(data, HomeNews.class);
                        if (article != null) {
                            // The id from the server replaces articleId, so the web page built
                            // next loads under that id.
                            ArticleDetailFragment.this.articleId = String.valueOf(article.getId());
                        }
                        String articleImageUrl = ApiConstants.articleImagePrefix + article.getId() + ApiConstants.articleImageSuffix;
                        // The image on screen (the argument bitmap, if any) is kept as the
                        // placeholder, so the picture does not blank while the server image loads.
                        Glide.with(getActivity()).load(articleImageUrl).asBitmap().placeholder(articleImage.getDrawable()).into(articleImage);
                        // The header goes in first and the web view second; the tag view is
                        // appended later, once the page finishes loading.
                        addHeaderView(article);
                        addTwitterWebView(article.getDescription(), article.getTags());
                        // If the saved user's followed bookmarks contain this id, the heart turns
                        // red and the article is marked bookmarked, so the next tap on favourite
                        // removes the bookmark.
                        UserManger user = PrefsHelper.loadUser(getActivity());
                        if (user != null && user.followedBookmarksArrayList != null) {
                            if (user.followedBookmarksArrayList.contains(article.getId())) {
                                favButton.setImageResource(R.drawable.like);
                                favButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.red));
                                article.setBookmarked(true);
                            }
                        }

                    }

                } catch (Exception e) {
                    // Any exception in parsing or view building is only logged, and the screen
                    // keeps what it already shows.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Retry the request after a short delay, while the view is there, at most four
                // times; after the last one the spinner goes
                if (baseLayout != null && articleRetryCount++ <= 3)
                    retryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadArticle(articleId);
                        }
                    }, 4000);
                else
                    progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Appends a web view that loads the article's mobile page, with JavaScript enabled and the
     * cache cleared first. The page URL is built from the articleId field, not from the
     * parameters. Taps on links open outside the app.
     */
    private void addTwitterWebView(final String description, String tags) throws Exception {
        try {
            if (getActivity() != null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View webViewLayout = inflater.inflate(R.layout.article_twitter_web_view, null);
                final CIGWebview webView = (CIGWebview) webViewLayout.findViewById(R.id.twitterWebView);
                webView.clearCache(true);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                // For example, articleId "42" loads baseUrl + "/m/news/42".
                final String url = ApiConstants.baseUrl + "/m/news/" + articleId;
                Log.e("URL", url);


                webView.loadUrl(url);

                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                // The spinner stays up until onPageFinished hides it.
                progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // The tag view goes below the web view only after a page load finishes;
                        // addTags adds it once, so the reloads below add no second one.
                        addTags(tags);
                        // INVISIBLE rather than GONE keeps the spinner's space in the layout.
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        // Each load error schedules one reload 4000 ms later and shows the spinner
                        // again. retryCount goes through 0 to 3 before the check fails, so at most
                        // four reloads are scheduled per view.
                        if (retryCount <=3){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(url);
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                            }, 4000);
                            ++retryCount;
                        }
                    }
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        try {
                            if (getActivity() != null) {
                                Intent i = new Intent(Intent.ACTION_VIEW, request.getUrl());
                                startActivity(i);
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return true;
                    }
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            if (getActivity() != null) {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(i);
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return true;
                    }
                });
                // Added after the header, so the page appears below it.
                baseLayout.addView(webViewLayout);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The tag_group lookup keeps a second tag view from being added on later page finishes. Tags
     * are split on commas, so "Test,India" makes two tags.
     */
    private void addTags(String tags) {
        if (getActivity() != null && baseLayout.findViewById(R.id.tag_group) == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View tagsView = inflater.inflate(R.layout.article_tags_view, null);

            TagGroup tagGroup = (TagGroup) tagsView.findViewById(R.id.tag_group);
            String[] tagArray = tags.split(",");
            tagGroup.setTags(tagArray);

            baseLayout.addView(tagsView);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // On Android N and later, super is skipped, so the fragment writes nothing into outState
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * The listener is called from onDetach each time the fragment leaves its activity.
     */
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * True only while a finger is dragging (ACTION_MOVE); any other touch action clears it. The
     * scroll listener reads it, so the app bar re-expands at the top only when no drag is in
     * progress.
     */
    boolean isTouching = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        CIG_Application.getInstance().trackScreen("Article Detail Screen");

        Bitmap bitmap = null;
        String transName = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The image bytes are decoded up front so the picture can be shown at once. The
            // transition name lets a shared-element transition match this image view.
            if (bundle.containsKey("IMAGE")) {
                bitmap = BitmapFactory.decodeByteArray(bundle.getByteArray("IMAGE"), 0, bundle.getByteArray("IMAGE").length);
            }
            if (bundle.containsKey("TRANS_NAME")) {
                transName = bundle.getString("TRANS_NAME");
            }
        }

        articleImage = (ImageView) getView().findViewById(R.id.article_image);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) articleImage.getLayoutParams();
        // A top margin equal to the status bar height keeps the image clear of the status bar.
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);

        int width = ScreenUtils.getScreenWidth(getActivity());
        // The height follows a 16:9 ratio; a width of 1080 gives 1080 / 1.778 = 607.4, truncated
        // to 607.
        int height = (int) ((width / 1.778));
        layoutParams.height = height;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            articleImage.setTransitionName(transName);
        }
        if (bundle != null) {
            if (bundle.containsKey("IMAGE")) {
                articleImage.setImageBitmap(bitmap);
            }
        }

        shareButton = (ImageView) getView().findViewById(R.id.shareButton);
        favButton = (ImageView) getView().findViewById(R.id.fav);
        if (bundle != null) {
            if (bundle.containsKey("articleDetailsInfo")) {
                // For a passed article, the bookmark state is checked the same way as after a
                // fetch.
                article = (HomeNews) getArguments().getSerializable("articleDetailsInfo");
                UserManger user = PrefsHelper.loadUser(getActivity());
                if (user != null && user.followedBookmarksArrayList != null
                        && user.followedBookmarksArrayList.contains(article.getId())) {
                    favButton.setImageResource(R.drawable.like);
                    favButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.red));
                    article.setBookmarked(true);
                }
                collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
                collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
            }
        }
        if (bundle != null) {
            // An "articleId" argument wins over the passed article's id. Since any passed article
            // also supplies an id, the else branch below runs only when no id was given or the
            // given id is empty.
            if (bundle.containsKey("articleId")) {
                articleId = getArguments().getString("articleId");
            }
            else if (article!=null){
                articleId = String.valueOf(article.getId());
            }
        }
        // baseLayout must be set before loadArticle or addHeaderView runs, since both append to it
        // and the fetch handler checks it.
        baseLayout = (LinearLayout) getView().findViewById(R.id.baseLinearLayout);
        // Without a passed article, the image is loaded at once from the id-based URL instead of
        // waiting for the fetch.
        if(article == null){
            String articleImageUrl = ApiConstants.articleImagePrefix + articleId + ApiConstants.articleImageSuffix;
            Glide.with(getActivity()).load(articleImageUrl).asBitmap().into(articleImage);
        }
        if (articleId != null && !articleId.isEmpty()) {
            loadArticle(articleId);
        }
        else {
            try {
                addHeaderView(article);
                addTwitterWebView(article.getDescription(),article.getTags());
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, id 42 and url "some-slug" share articleUrlPrefix + "42/some-slug".
                if (article != null)
                    AppUtils.shareLink(ApiConstants.articleUrlPrefix+article.getId()+"/" + article.getUrl(), getActivity());

            }
        });

        // Toggles the bookmark. It loads the saved user, sends userId and articleId to the remove
        // or add request with tag 10001, updates the user's local list and article's flag, then
        // saves the user. If the user or article is null, the exception is logged and nothing is
        // saved.
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UserManger user = PrefsHelper.loadUser(getActivity());
                    RequestParams params = new RequestParams();
                    params.put("userId", String.valueOf(user.getUserId()));
                    params.put("articleId", String.valueOf(article.getId()));
                    // Both branches set the same drawable; only the red color filter tells a
                    // bookmarked article apart.
                    if (article.isBookmarked()) {
                        ((ImageView) view).setImageResource(R.drawable.like);
                        ((ImageView) view).clearColorFilter();
                        ApiRequests.removeBookmark(getActivity(), ArticleDetailFragment.this, "", 10001, params);
                        user.removeBookmark(article.getId());
                        article.setBookmarked(false);
                    } else {
                        ((ImageView) view).setImageResource(R.drawable.like);
                        ((ImageView) view).setColorFilter(ContextCompat.getColor(getActivity(), R.color.red));
                        user.addBookmark(article.getId());
                        ApiRequests.addBookmark(getActivity(), ArticleDetailFragment.this, "", 10001, params);
                        article.setBookmarked(true);
                    }
                    PrefsHelper.saveUser(getActivity(), user);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        appBarLayout = (AppBarLayout) getView().findViewById(R.id.app_bar_layout);
        nestedScrollView = (NestedScrollView) getView().findViewById(R.id.nestScrollView);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reaching the top while not mid-drag expands the app bar again, so a fling up to
                // the top also reveals the image.
                if (scrollY <= 0 && (!isTouching)) {
                    appBarLayout.setExpanded(true);
                }
            }
        });
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        isTouching = true;
                        break;
                    default:
                        isTouching = false;
                        break;
                }
                // Returning false leaves the touch for the scroll view to handle as usual.
                return false;
            }
        });
        // Shows the article title only while the app bar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // wasCollapsed remembers whether the title was last shown, so the title is cleared
            // only once on leaving the collapsed state. totalScrollRange is read on the first
            // callback and cached.
            boolean wasCollapsed = false;
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (totalScrollRange == -1) { //fetch value
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }

                // verticalOffset runs from 0 (expanded) down to minus the scroll range. With a
                // range of 400, an offset of -400 sums to 0 and shows the title, and any other
                // offset after that resets it.
                if (totalScrollRange + verticalOffset == 0) {
                    if (article != null) {
                        collapsingToolbar.setTitle(article.getTitle());
                    }
                    wasCollapsed = true;
                } else if (wasCollapsed) {
                    // The title is set to a single space, not an empty string.
                    collapsingToolbar.setTitle(" ");
                    wasCollapsed = false;
                }
            }
        });

    }

    @Override
    public void onDetach() {
        // The listener is notified before super.onDetach runs.
        if (actionListener != null) {
            actionListener.onAction();
        }
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * These RequestCallback methods are empty, so the outcomes of the bookmark add and remove
     * requests are not handled.
     */
    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onSuccess(String response, int tag) {

    }

    @Override
    public void onFailure(String failMsg, int tag) {

    }
}
