/*
 * Base fragment for pages shown in a WebView inside a RetryLayout, which switches between
 * progress, content and a retry button. Subclasses supply the address through getUrl and the
 * toolbar title through the "TitleKey" argument built by getBundle. onCreateView builds the
 * WebView, wires the toolbar's back action and starts the load. WebViewFlipperClient records the
 * last load error: an error shows the retry view, and a finished load shows content only when no
 * error is recorded. The retry button clears the error and reloads.
 */
package re.snapwi.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import re.snapwi.android.R;
import re.snapwi.event.FaqFragmentEvent;
import re.snapwi.ui.widget.RetryLayout;
import re.snapwi.util.Bus;

/**
 * Display data in a webview.
 */
public abstract class WebviewFragment extends Fragment implements View.OnClickListener {

    /**
     * A new WebView is created in each onCreateView instead of coming from the layout.
     */
    private WebView webview;
    private WebViewFlipperClient webviewClient;

    /**
     * Every subclass factory uses this bundle, so onCreateView can always find the title key.
     */
    static Bundle getBundle(int titleResId) {
        Bundle bundle = new Bundle();
        bundle.putInt("TitleKey", titleResId);
        return bundle;
    }

    @SuppressLint({"SetJavaScriptEnabled", "InflateParams"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        RetryLayout flipper = (RetryLayout) rootView.findViewById(R.id.flipper);
        flipper.setBackgroundColor(Color.WHITE);
        flipper.useCircularProgressBar();
        flipper.setButtonClickListener(this);

        // The WebView is built with the activity context and handed to the flipper as its main
        // content.
        webview = new WebView(getActivity());
        flipper.setMainContent(webview);

        Toolbar webViewToolbar = (Toolbar) rootView.findViewById(R.id.webViewToolbar);
        // Depends on the arguments set by a subclass factory; getArguments would be null for a
        // fragment created without one.
        int title = getArguments().getInt("TitleKey", 0);
        webViewToolbar.setTitle(title);
        webViewToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the web history first and pops the fragment only when no
                // history is left.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        });
        // JavaScript is turned on before the first load, so the first page runs its scripts.
        webview.getSettings().setJavaScriptEnabled(true);

        webviewClient = new WebViewFlipperClient(flipper);
        webview.setWebViewClient(webviewClient);
        webview.loadUrl(getUrl());
        // Posted as sticky, carrying this fragment's WebView, so a subscriber that registers after
        // the load starts still receives it.
        Bus.postSticky(new FaqFragmentEvent(true, webview));
        return rootView;
    }

    abstract String getUrl();

    /**
     * Clearing the error before reload matters: otherwise the next onPageFinished would still see
     * the old code and keep the retry view showing.
     */
    @Override
    public void onClick(View view) {
        webviewClient.resetLastError();
        webview.reload();
    }

    static class WebViewFlipperClient extends WebViewClient {
        /**
         * Zero means no error since the last reset; a non-zero value holds the most recent WebView
         * error code.
         */
        private int error;
        private RetryLayout root;

        public WebViewFlipperClient(RetryLayout flipper) {
            root = flipper;
        }

        public void resetLastError() {
            error = 0;
            root.showProgressBar();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            error = errorCode;
            root.showRetry();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only show the content if no error was received while loading
            if (error == 0) {
                root.showContent();
            }
        }
    }

    /**
     * Shows the FAQ page under the R.string.faq title.
     */
    public static class FaqFragment extends WebviewFragment {

        public static final String TAG = FaqFragment.class.getName();

        public static FaqFragment instance() {
            FaqFragment faqFragment = new FaqFragment();
            faqFragment.setArguments(WebviewFragment.getBundle(R.string.faq));
            return faqFragment;
        }

        @Override
        String getUrl() {
            return "https://www.photoapp.example/mobile/faq?secret_key=YOUR_SECRET_KEY";
        }
    }

    public static class UrlFragment extends WebviewFragment {

        public static final String TAG = UrlFragment.class.getName();

        /**
         * The url and title are stored in the fragment arguments, so they come back when the
         * fragment is recreated.
         */
        public static UrlFragment instance(String url, int title) {
            UrlFragment urlFragment = new UrlFragment();
            Bundle arguments = WebviewFragment.getBundle(title);
            arguments.putString("UrlKey", url);
            urlFragment.setArguments(arguments);
            return urlFragment;
        }

        @Override
        String getUrl() {
            // Returns null if the fragment was built without instance.
            return getArguments().getString("UrlKey");
        }
    }

    public static class TosFragment extends WebviewFragment {

        public static final String TAG = TosFragment.class.getName();

        /**
         * The caller picks the title; SettingsFragment passes R.string.legal.
         */
        public static TosFragment instance(int title) {
            TosFragment tosFragment = new TosFragment();
            tosFragment.setArguments(WebviewFragment.getBundle(title));

            return tosFragment;
        }

        @Override
        String getUrl() {
            return "https://www.photoapp.example/mobile/policies?secret_key=YOUR_SECRET_KEY";
        }
    }

    public static class LevelingFragment extends WebviewFragment {

        public static final String TAG = LevelingFragment.class.getName();

        /**
         * Shows the leveling page under the R.string.leveling title.
         */
        public static LevelingFragment instance() {
            LevelingFragment levelingFragment = new LevelingFragment();
            levelingFragment.setArguments(WebviewFragment.getBundle(R.string.leveling));

            return levelingFragment;
        }

        @Override
        String getUrl() {
            return "https://www.photoapp.example/mobile/leveling?secret_key=YOUR_SECRET_KEY";
        }
    }
}
