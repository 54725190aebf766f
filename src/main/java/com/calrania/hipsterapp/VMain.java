/*
 * Runs the app's main screen. On creation it loads texts through Napisy, preloads three click
 * sounds into a SoundPool, applies the saved font and background, and requests an ad. Tapping the
 * button image raises it one step per tap five times, then drops it back, each tap playing a sound
 * and showing the next text while hiding IVHip2. The preferences myfont and mytlo, cycled by two
 * menu buttons, hold the font and background choice as strings. Two more buttons open web pages,
 * and onDestroy frees the ad and sound resources.
 */
package com.calrania.hipsterapp;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.calrania.hipsterbutton.R;

public class VMain extends Activity {
	MediaPlayer keyStrike1, keyStrike2;
	private SoundPool soundPool;
	/**
	 * Set by the load listener once any sample finishes loading; taps before that play no sound.
	 */
	boolean loaded =false;
	private Napisy myText;
	private	SharedPreferences preferences;
	/**
	 * Number of fonts cycled through, so the font asset name is font0.ttf or font1.ttf.
	 */
	private static final int ileCzcionek = 2;
	/**
	 * Number of backgrounds mytlo cycles through, matching the two cases in applyBack.
	 */
	private static final int ileTel = 2;

	/**
	 * Pixels the button rises per tap; zero means not yet measured.
	 */
	private float step = 0;
	/**
	 * Starting y of the button, restored after the fifth rise.
	 */
	private float base = 0;
	/**
	 * Rising taps since the last reset, from 0 to 5.
	 */
	private int steps = 0;
	private int[]soundID= new int[3];
	private AdView adView;
	/**
	 * Walks the view tree depth first and gives every TextView, buttons included, the font named
	 * by myfont at size 16; an exception in one view is swallowed in that call and its siblings
	 * are still styled.
	 */
	private void overrideFonts(final View v) {
		try {
			if (v instanceof ViewGroup) {
				final ViewGroup vg = (ViewGroup) v;
		        for (int i = 0; i < vg.getChildCount(); i++) {
		            final View child = vg.getChildAt(i);
		            overrideFonts(child);
		        }
		    } else if (v instanceof TextView) {
		        ((TextView) v).setTypeface(Typeface.createFromAsset(getAssets() , "font"+PreferenceManager.getDefaultSharedPreferences(this).getString("myfont", "1")+".ttf"));
		        ((TextView) v).setTextSize(16);
		    }
		}
		catch (Exception e) {
		    
		}
	}
	
	private void applyBack(boolean isfirst){
		ImageView background = ((ImageView) findViewById(R.id.IVHipTlo));
		// Values other than 0 or 1 leave the background unchanged.
		switch (Integer.parseInt(preferences.getString("mytlo", "0"))){
			case 0:{
				background.setBackgroundResource(R.drawable.hipt0);
				break;
			}
			case 1 :{
				background.setBackgroundResource(R.drawable.hipt1);
				break;
			}
			default:break;
		}
	}
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_main);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		myText = new Napisy(this);
		myText.loadTexts();
		
		// Up to 10 streams can play at once.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() { 
			  @Override 
			  public void onLoadComplete(SoundPool soundPool, int sampleId, int status) { 
			    loaded = true; 
			  } 
			});
		soundID[0] = soundPool.load(this, R.raw.key0, 1);
		soundID[1] = soundPool.load(this, R.raw.key1, 1);
		soundID[2] = soundPool.load(this, R.raw.key2, 1);
		overrideFonts (getWindow().getDecorView());		
	    setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		applyBack(true);
		AdRequest adRequest = new AdRequest();
		 
		// Look up the AdView as a resource and load a request.
		adView = (AdView)this.findViewById(R.id.adMob);
		adView.loadAd(adRequest);
		final ImageView Pointless= (ImageView) findViewById(R.id.IVPointless);
		Pointless.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) 
	        {	
				// Before Honeycomb, View.getY and ObjectAnimator are unavailable, so the button
				// never moves and only the sound and text change.
				if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
					step=0;
				else{
					if (step ==0){
						ImageView imButton =(ImageView)findViewById(R.id.IVPointless);
						ImageView imChmura =(ImageView)findViewById(R.id.IVHip2);
						base = imButton.getY();
						// One fifth of the gap from the bottom of IVHip2 to the button's top; a
						// button at y 500 under a view ending at 300 gives a step of 40.
						step = (imButton.getY()-(imChmura.getY()+imChmura.getHeight()))/5;	
					}
				}
	        	if (steps<5){
	        		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
	    		        // Animates from the current y, so each tap rises one step further than the
	    		        // last.
	    		        ObjectAnimator animation2 = ObjectAnimator.ofFloat(v, "y", v.getY()-step);
	    	        	animation2.setDuration(100);
	    	        	animation2.start();
	        		}
	        		if (loaded)		
	        			soundPool.play(soundID[(int)(Math.random()*2)%2],  1, 1, 1, 0, 1.0f);
	        		steps++;
					
	        	}else{
	        		// The sixth tap returns the button to base over 200 ms, plays the third sound
	        		// and restarts the count.
	        		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
	    		        ObjectAnimator animation2 = ObjectAnimator.ofFloat(v, "y", base);
	    		        animation2.setDuration(200);
	    		        animation2.start();
	        		}
					if (loaded)
						soundPool.play(soundID[2], 1, 1, 1, 0, 1);
	        		steps = 0;
	        	}
	        	TextView txt = ((TextView)findViewById(R.id.textView1));
 	        	ImageView IVMouth = ((ImageView)findViewById(R.id.IVHip2));
				// Every tap, rising or reset, advances to the next text in order.
				txt.setText(myText.getNextText());
				txt.setVisibility(View.VISIBLE);
				IVMouth.setVisibility(View.INVISIBLE);
	        	
	        }
	    });
    	Button changeView= (Button)findViewById(R.id.VMainButMenuChangeBG);
    	changeView.setOnClickListener(new View.OnClickListener() {
    		int aktTlo;
       @Override 
       public void onClick(View v) {
    	   // The index is reread on each click, so 1 becomes (1+1)%2 = 0 and 0 becomes 1.
    	   aktTlo = Integer.parseInt(preferences.getString("mytlo", "0"));
    	   SharedPreferences.Editor edit = preferences.edit();
    	   edit.putString("mytlo", Integer.toString((aktTlo+1)%ileTel));
    	   // commit writes synchronously, so applyBack reads the new value.
    	   edit.commit();
    	   applyBack(false);
    	  }
    	});
    	Button changeFont= (Button)findViewById(R.id.VMainButMenuChangeFT);
    	changeFont.setOnClickListener(new View.OnClickListener() {
    		int aktFont;
    		@Override 
       public void onClick(View v) {
    		   // The default 1 matches the one overrideFonts uses.
    		   aktFont = Integer.parseInt(preferences.getString("myfont", "1"));
    	   
    		   SharedPreferences.Editor edit = preferences.edit();
    	   
    		   edit.putString("myfont", Integer.toString((aktFont+1)%ileCzcionek));
    		   edit.commit();
    	 	  // Restyles the whole window at once with the new font.
    	 	  overrideFonts (getWindow().getDecorView());	
    	  }
    	});
    	Button butlink= (Button)findViewById(R.id.VProAppLink);
    	butlink.setOnClickListener(new View.OnClickListener() {
    		 @Override 
    		 public void onClick(View v) {
    		  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.calrania.hipsterbuttonpro")));
    	  }
    	});
	   	Button butshare= (Button)findViewById(R.id.VShare);
	   	butshare.setOnClickListener(new View.OnClickListener() {
    		 @Override 
    		 public void onClick(View v) {
    		  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id=com.calrania.hipsterbutton")));
    	  }
    	});
    }

    
    /** Called when leaving the activity */
	@Override
	public void onDestroy() {
	// The ad view is destroyed and the sounds released before the activity is torn down.
	if (adView != null) {
	adView.destroy();
	}
	soundPool.release();
	super.onDestroy();
	} 
}
