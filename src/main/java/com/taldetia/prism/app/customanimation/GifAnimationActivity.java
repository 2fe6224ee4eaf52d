package com.taldetia.prism.app.customanimation;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;

import com.taldetia.ezappframework.BaseActivity;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.app.util.PrismDebugUnit.eDebugOptionInClass;

/**
 * This activity shows a Gif Animation in a web view.
 */
public class GifAnimationActivity extends BaseActivity {

	// Debug options
	public static final eDebugOptionInClass debugOption22 = eDebugOptionInClass.GifAnimationActivity;

	private String animationUri     = null;
	
	/**
	 * Initialization sequence
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Any failure, including missing launch extras, is only logged, and the activity stays
		// open with whatever was loaded.
		try {
		
		setContentView(R.layout.custom_animation_view);
		setTitle(R.string.AnimationActivityTitleStrId);
		
		WebView  animationView = (WebView)  findViewById(R.id.webview_for_animation_id);
		
		// Get the animation URI from the launch extras
		Bundle extra = getIntent().getExtras();
		
		// The "AnimationUri" key must match the key used by whoever launches this activity.
		// Without extras, `extra` is null and the setup stops here.
		animationUri   	  = extra.getString("AnimationUri");
		
		// Config the web-view to allow javascript execution.
		WebSettings webSettings = animationView.getSettings();
		webSettings.setJavaScriptEnabled(true);        // For animation
		webSettings.setPluginState(PluginState.ON);    // For plugins
		animationView.setBackgroundColor(Color.BLACK);  // Black around the gif image
		animationView.loadUrl(animationUri);
		
		} catch (Exception ex) {
			PrismDebugUnit.logDebugError(debugOption22, "onCreate", ex.getMessage(), ex);
		}
	}
}
