/*
 * Shows the school's social media pages inside a WebView, starting with the Facebook link stored
 * in the school record. A bottom navigation bar switches between the Facebook, Google+, Twitter
 * and YouTube links and sets the matching toolbar title. WebClient shows a blocking progress
 * dialog from page start to page finish, keeps followed links inside the WebView, and replaces the
 * page with a bundled asset page on an error. The navigation listener reads the webView and
 * socialLinks fields, which onCreate fills before it attaches the listener.
 */
package com.bralavo.alamjadschoolibb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.School;

public class SocialMediaActivity extends AppCompatActivity {

    SchoolDbHelper dbHelper;
    School socialLinks;
    private WebView webView;

    /**
     * The dialog is not cancelable, so the user cannot dismiss it with back while a page loads;
     * only WebClient shows and hides it.
     */
    private ProgressDialog progressDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_media);

        Toolbar toolbar = (Toolbar) findViewById(R.id.social_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_social_facebook));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SocialMediaActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.loading_progress_title));
        progressDialog.setMessage(getResources().getString(R.string.loading_progress_message));
        progressDialog.setCancelable(false);

        dbHelper = new SchoolDbHelper(getApplicationContext());
        // If getSchool returns null, nothing below runs and the screen stays empty.
        socialLinks = dbHelper.getSchool();

        if (socialLinks != null) {
            webView = (WebView) findViewById(R.id.message);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new ChromeClient(this));
            webView.setSaveEnabled(true);
            // WebClient drives the progress dialog and handles every link the page opens.
            webView.setWebViewClient(new WebClient());

            // The Facebook link is the first page, which matches the toolbar title set above.
            webView.loadUrl(socialLinks.getSchoolFacebook());
            BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
            // The first call to get on this thread runs initialValue, so the listener is built
            // here on the main thread. Later calls on that thread return the same instance.
            navigation.setOnNavigationItemSelectedListener(navListenerHolder.get());
        }
    }

    /**
     * Holds the navigation listener per thread; initialValue builds it through createListener the
     * first time a thread calls get.
     */
    private final ThreadLocal<BottomNavigationView.OnNavigationItemSelectedListener> navListenerHolder =
            new ThreadLocal() {
                @Override protected BottomNavigationView.OnNavigationItemSelectedListener initialValue() {
                  return createListener();
                }

                protected BottomNavigationView.OnNavigationItemSelectedListener createListener() {
                    BottomNavigationView.OnNavigationItemSelectedListener listener =
                            new BottomNavigationView.OnNavigationItemSelectedListener() {
                                @Override
                                public boolean onNavigationItemSelected(MenuItem item) {
                                    // Returns true only for the four known item ids, which marks
                                    // the tapped item as selected. Any other id returns false and
                                    // leaves both the selection and the page unchanged.
                                    boolean out = false;
                                    switch (item.getItemId()) {
                                        case R.id.navigation_facebook:
                                            out = true;
                                            webView.loadUrl(socialLinks.getSchoolFacebook());
                                            if (getSupportActionBar() != null) {
                                                getSupportActionBar().setTitle(getResources()
                                                        .getString(R.string.title_social_facebook));
                                            }
                                            break;
                                        case R.id.navigation_google_plus:
                                            out = true;
                                            webView.loadUrl(socialLinks.getSchoolGoogle());
                                            if (getSupportActionBar() != null) {
                                                getSupportActionBar().setTitle(getResources()
                                                        .getString(R.string.title_social_googleplus));
                                            }
                                            break;
                                        case R.id.navigation_twitter:
                                            out = true;
                                            webView.loadUrl(socialLinks.getSchoolTwitter());
                                            if (getSupportActionBar() != null) {
                                                getSupportActionBar().setTitle(getResources()
                                                        .getString(R.string.title_social_twitter));
                                            }
                                            break;
                                        case R.id.navigation_youtube:
                                            out = true;
                                            webView.loadUrl(socialLinks.getSchoolYoutube());
                                            if (getSupportActionBar() != null) {
                                                getSupportActionBar().setTitle(getResources()
                                                        .getString(R.string.title_social_youtube));
                                            }
                                            break;
                                    }
                                    return out;
                                }

                            };
                    return listener;
                }
            };

    /**
     * Stores a context but overrides no callback, so the WebView keeps the default WebChromeClient
     * behavior.
     */
    private class ChromeClient extends WebChromeClient {
        Context context;

        public ChromeClient(Context context) {
            this.context = context;
        }
    }

    private class WebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // dismiss takes the dialog's window away; the next onPageStarted shows it again.
            progressDialog.dismiss();
            // invalidateOptionsMenu asks the activity to rebuild its options menu after each
            // change of load state.
            invalidateOptionsMenu();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start shows the dialog again, including the asset page loaded after an
            // error.
            progressDialog.show();
            invalidateOptionsMenu();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The dialog is dismissed before the fallback page loads. That load starts a new page,
            // so onPageStarted shows the dialog once more until the asset page finishes.
            progressDialog.dismiss();
            invalidateOptionsMenu();
            webView.loadUrl("file:///android_asset/sample.html");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true marks the navigation as handled, so the link
            // opens in this same view.
            SocialMediaActivity.this.webView.loadUrl(url);
            return true;

        }
    }


}
