/*
 * Places AdMob banner views and interstitial ads in the host activity, and reports their load
 * results as numeric events through SendMessage. init must run first: it stores the publisher ID
 * and, in test mode, the hashed device ID that every later AdRequest carries. createBanner builds
 * an AdView inside a RelativeLayout overlay, and refreshAd reloads that banner. The interstitial
 * is created once and shown only when it has loaded, and all view work is posted to the UI thread.
 */
package com.valtalor.ase;

import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public class ASE_AdMob extends ASE_PluginBase implements AdListener
{
	/**
	 * Each index is the event code passed to SendMessage: banner results use 0 and 1, and
	 * interstitial results use 2 and 3, so one receiver can tell the two ad kinds apart.
	 */
	public enum AdMobEvent
	{
	    AD_DID_RECEIVED_AD(0),
	    AD_FAILED_TO_RECEIVED_AD(1),
	    INTERSTITIAL_DID_RECEIVED_AD(2),
	    INTERSTITIAL_FAILED_TO_RECEIVED_AD(3);

	    private final int index;
	    AdMobEvent(int index) { this.index = index; }
	    public int index() { return index; }
	}

	static final String TAG = "_AdMob";
	/**
	 * Keeps interstitial callbacks apart from the banner's so that they send codes 2 and 3, with
	 * the error code passed as its string form.
	 */
	private final class InterstitialListener implements AdListener {
		
		public void onReceiveAd(Ad ad) {
			SendMessage(AdMobEvent.INTERSTITIAL_DID_RECEIVED_AD.index(), "");
			Log.d(PRE_TAG + TAG, "interstitial: onReceiveAd");
		}
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
			SendMessage(AdMobEvent.INTERSTITIAL_FAILED_TO_RECEIVED_AD.index(), String.valueOf(errorCode));
			Log.d(PRE_TAG + TAG, "interstitial onFailedToReceiveAd. errorCode: " + errorCode);
		}
		public void onPresentScreen(Ad ad) { }
		public void onDismissScreen(Ad ad) { }
		public void onLeaveApplication(Ad ad) { }
	}
		
	public static ASE_AdMob Instance() {
		if (pInstance == null) {
			pInstance = new ASE_AdMob();
		}
		return pInstance;
	}
	
	public ASE_AdMob() {
		super();
		SetMethodName("AdMobEvent");
	}
	
	/**
	 * createBanner returns early while sPublisherId is null, so this must run before it. The
	 * contains check stops a repeated init from adding the device twice.
	 */
	public void init(String publisherID, boolean isTesting) {
		sPublisherId = publisherID;
		bIsTesting = isTesting;
		
		// If we are testing, add the device
		if (bIsTesting) {
			String sDeviceID = this.GetAndroidID();
			if (!testDevices.contains(sDeviceID)) {
				testDevices.add(sDeviceID);
			}
		}
	}
	
	/**
	 * Types 0 to 4 select BANNER, IAB_MRECT, IAB_BANNER, IAB_LEADERBOARD and SMART_BANNER. Only
	 * one banner exists at a time, so a second call replaces the first.
	 */
	public void createBanner(final int bannerType, final boolean bannerOnBottom) {
		
		if (sPublisherId == null) {
			Log.i(PRE_TAG + TAG, "You cannot request a banner without first calling init!");
			return;
		}
		
		GetActivity().runOnUiThread(new Runnable() {
			public void run() {
				
				if(pAdView != null) 
				{
					// Remove the old banner right away, before the new one is added
					pLayout.removeAllViews();
					pAdView = null;
				}
				
				switch (bannerType) {
					case 0:
						pAdView = new AdView(GetActivity(), AdSize.BANNER, sPublisherId);
						break;
							
					case 1:
						pAdView = new AdView(GetActivity(), AdSize.IAB_MRECT, sPublisherId);
						break;
							
					case 2:
						pAdView = new AdView(GetActivity(), AdSize.IAB_BANNER, sPublisherId);
						break;
							
					case 3:
						pAdView = new AdView(GetActivity(), AdSize.IAB_LEADERBOARD, sPublisherId);
						break;
		
			        case 4:
			        	pAdView = new AdView(GetActivity(), AdSize.SMART_BANNER, sPublisherId);
			        	break;
				}
				
				// Setup the layout
				prepLayout(bannerOnBottom);

				// prepLayout has already detached pLayout from any earlier parent, so adding it as
				// a content view again does not fail on a view that still has a parent.
				pLayout.addView(pAdView);
				GetActivity().addContentView(pLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				pLayout.setVisibility(View.VISIBLE);
				
				// This runnable is already on the UI thread, so the runOnUiThread in refreshAd
				// calls loadAd at once, and the listener is attached just after the request is
				// issued.
				refreshAd();
				pAdView.setAdListener(ASE_AdMob.this);
			}
		});
	}

	/**
	 * Leaves pLayout attached but empty and GONE, and a later createBanner reuses it. Does nothing
	 * when no banner exists.
	 */
	public void destroyBanner() 
	{
		if(this.pAdView != null) 
		{
			GetActivity().runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					pLayout.removeAllViews();
					pLayout.setVisibility(View.GONE);
					pAdView = null;
				}
			});
		}
	}

	public void refreshAd()
	{
		if(this.pAdView != null) {
			GetActivity().runOnUiThread(new Runnable() {
				public void run() {
					AdRequest req = new AdRequest();
					req.setTestDevices(testDevices);
					pAdView.loadAd(req);
				}
			});
		}
	}
	
	/**
	 * The InterstitialAd is built only on the first call, so later calls ignore their unit ID, but
	 * each call still starts a new load.
	 */
	public void requestInterstital(final String interstitialUnitId) {
				
		GetActivity().runOnUiThread(new Runnable() {
			public void run() {
				if(pInterstitial == null) 
				{
				 	pInterstitial = new InterstitialAd(GetActivity(), interstitialUnitId);
				 	pInterstitial.setAdListener(new InterstitialListener());
				}

				AdRequest req = new AdRequest();
				req.setTestDevices(testDevices);

				pInterstitial.loadAd(req);
			}
		});
	}
	
	public boolean isInterstitalReady() {
		if(pInterstitial == null) return false;
		return pInterstitial.isReady();
	}
	
	/**
	 * Readiness is checked again on the UI thread, so a call made before loading completes shows
	 * nothing.
	 */
	public void showInterstital() {
		if(pInterstitial == null) return;
	
		GetActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (pInterstitial.isReady()) {
					pInterstitial.show();
				}
			}
		});
	}

	public void onReceiveAd(Ad ad) 
	{
		SendMessage(AdMobEvent.AD_DID_RECEIVED_AD.index(), "");
		Log.d(PRE_TAG + TAG, "adView: onReceiveAd");
	}
	
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) 
	{
		SendMessage(AdMobEvent.AD_FAILED_TO_RECEIVED_AD.index(), String.valueOf(errorCode));
		Log.d(PRE_TAG + TAG, "onFailedToReceiveAd. errorCode: " + errorCode);
	}
	
	 public void onPresentScreen(Ad ad) { }
	 public void onDismissScreen(Ad ad) { }
	 public void onLeaveApplication(Ad ad) { }
	 
	/**
	 * Returns the MD5 of ANDROID_ID as 32 uppercase hex digits. %032X restores the leading zeros
	 * that BigInteger drops: a digest starting with byte 0x0A would otherwise lose its first
	 * digit.
	 */
	public String GetAndroidID() 
	{
		String sID, sAndroidId;

		// Pull the device id
		sAndroidId = Settings.Secure.getString(GetActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		
		// MD5 it
	    try 
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
	        digest.update(sAndroidId.getBytes(),0, sAndroidId.length());
	        sID = String.format("%032X", new BigInteger(1, digest.digest()));
	    } 
	    catch (NoSuchAlgorithmException ex) 
	    {
	        sID= sAndroidId.substring(0,32);
	    }

	    // Return it
	    return sID;
	}	 
	 
	/**
	 * Creates pLayout only once. Later calls remove it from its current parent, which the cast
	 * assumes is a FrameLayout, so that it can be added again.
	 */
	protected void prepLayout(boolean bOnBottom)
	{
		if (this.pLayout == null) 
		{
			pLayout = new RelativeLayout(GetActivity());
		} 
		else 
		{
			FrameLayout parentView = (FrameLayout) pLayout.getParent();
			if (parentView != null)
			{
				parentView.removeView(pLayout);
			}
		}
		
		pLayout.setGravity(bOnBottom ? Gravity.BOTTOM | Gravity.CENTER : Gravity.TOP | Gravity.CENTER);
	}

	private Set<String> testDevices = new HashSet<String>();
	private String sPublisherId = null;
	private boolean bIsTesting = false;
	private static ASE_AdMob pInstance;
	private InterstitialAd pInterstitial = null;
	private AdView pAdView = null;
	private RelativeLayout pLayout;
}
