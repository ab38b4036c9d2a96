/*
 * Stores a school with four social page addresses and opens the social screen. It checks that the
 * WebView starts on the Facebook page and that each bottom tab loads its own page and sets the
 * matching title. It also checks that a load error makes the client load the bundled sample page.
 * The clicks end on the Facebook tab, so that tab's own click is checked as well as the first
 * load.
 */
package com.bralavo.alamjadschoolibb;

import android.support.design.widget.BottomNavigationView;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.School;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SocialMediaActivityTest extends AppTest {

    @Test
    public void showsTheSchoolPagesByTabAndTheOfflinePageOnError() throws Exception {
        School school = new School();
        school.schoolFacebook = "https://facebook.com/school";
        school.schoolGoogle = "https://plus.google.com/school";
        school.schoolTwitter = "https://twitter.com/school";
        school.schoolYoutube = "https://youtube.com/school";
        new SchoolDbHelper(RuntimeEnvironment.getApplication()).saveSchool(school);

        SocialMediaActivity social = Robolectric.buildActivity(SocialMediaActivity.class).setup().get();
        WebView webView = (WebView) social.findViewById(R.id.message);
        // The Facebook page is loaded on start, before any tab is clicked.
        assertEquals("https://facebook.com/school", shadowOf(webView).getLastLoadedUrl());

        BottomNavigationView navigation = (BottomNavigationView) social.findViewById(R.id.navigation);
        int[][] tabs = {
                {R.id.navigation_google_plus, R.string.title_social_googleplus},
                {R.id.navigation_twitter, R.string.title_social_twitter},
                {R.id.navigation_youtube, R.string.title_social_youtube},
                {R.id.navigation_facebook, R.string.title_social_facebook}};
        String[] pages = {school.schoolGoogle, school.schoolTwitter, school.schoolYoutube, school.schoolFacebook};
        // tabs[i] and pages[i] must stay aligned: a row's tab id, its title string and page i
        // belong together.
        for (int i = 0; i < tabs.length; i++) {
            navigation.findViewById(tabs[i][0]).performClick();
            assertEquals(pages[i], shadowOf(webView).getLastLoadedUrl());
            assertEquals(social.getString(tabs[i][1]), social.getSupportActionBar().getTitle());
        }

        // A failed resource (the proxy answers false to isForMainFrame) brings the bundled page.
        WebResourceRequest failed = (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> false);
        // The error is passed straight to the registered WebViewClient with a null error argument,
        // so the handler must cope with a null error.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, failed, null);
        assertEquals("file:///android_asset/sample.html", shadowOf(webView).getLastLoadedUrl());
        // Opening the asset shows that sample.html is bundled; open throws if the file is missing.
        social.getAssets().open("sample.html").close();
    }
}
