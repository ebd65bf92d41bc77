/*
 * Shows a web page inside the app, taking the page address from the launching intent's "URL" extra
 * and the header text from its "TITLE" extra. onCreate inflates the layout, looks up the views,
 * then configures the WebView and starts loading. The progress bar disappears when a page finishes
 * loading, and the back image behaves like the system back key.
 */
package timon.group.dict.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import timon.group.learnenglish.R;

public class ActivityCommonWebview extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;
    private TextView titleView;
    private ImageView backButton;
    ProgressBar progressBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_common);
        
        //init view
        initViews();
        // Must follow initViews, because setupWebView uses titleView, webView and progressBar,
        // which stay null until they are looked up there.
        setupWebView();
    }
    
    private void initViews() {
        webView = findViewById(R.id.webviewCommon);
        titleView = findViewById(R.id.tvTitleContent);
        backButton = findViewById(R.id.imgBackPress);
        backButton.setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);
    }
    
    
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        titleView.setText(getIntent().getStringExtra("TITLE"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Nothing in this class makes the bar visible again, so later page loads in this
                // WebView show no progress.
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            };
        });
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public void onClick(View v) {
        // Only backButton registers this listener, so every click here goes back.
        onBackPressed();
    }
}
