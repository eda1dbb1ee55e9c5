/*
 * Wraps the Chartboost SDK. init creates and starts the shared session on the UI thread, the show
 * and cache methods forward interstitial and More Apps requests, and the lifecycle methods pass
 * activity events on. As the SDK delegate, it turns click, close, dismiss and load-failure
 * callbacks into numeric events through SendMessage. It answers the SDK's should-request and
 * should-display queries from four flags that the rules methods set.
 */
package com.valtalor.ase;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

public class ASE_ChartBoost extends ASE_PluginBase implements ChartboostDelegate
{
	/**
	 * Codes 0 to 3 are interstitial events and codes 4 to 7 are their More Apps counterparts.
	 * Interstitial events carry the location as payload, and More Apps events carry an empty
	 * string.
	 */
	public enum ChartBoostEvent
    {
		CBEVENT_INTERSTITIAL_DISMISS(0),
		CBEVENT_INTERSTITIAL_CLOSE(1),
		CBEVENT_INTERSTITIAL_CLICK(2),
		CBEVENT_INTERSTITIAL_LOADFAIL(3),
		
		CBEVENT_MOREAPPS_DISMISS(4),
		CBEVENT_MOREAPPS_CLOSE(5),
		CBEVENT_MOREAPPS_CLICK(6),
		CBEVENT_MOREAPPS_LOADFAIL(7);
		
        private final int index;   
        ChartBoostEvent(int index) { this.index = index; }
        public int index() { return index; }
    }
	
	static final String TAG = "_ChartBoost";
			
	public static ASE_ChartBoost Instance() 
	{
		if (pInstance == null) 
		{
			pInstance = new ASE_ChartBoost();
		}
		return pInstance;
	}
	
	/**
	 * All four rule flags start true, so ads are requested and displayed until a rules method
	 * turns them off.
	 */
	public ASE_ChartBoost() 
	{
		super();
		pInstance = null;
		bInterstitalShouldRequest = true;
		bInterstitalShouldDisplay = true;
		bMoreAppsShouldRequest = true;
		bMoreAppsShouldDisplay = true;
		pChartboost = null;
		SetMethodName("ChartBoostEvent");
	}
	
	/**
	 * The SDK setup is only posted to the UI thread, so pChartboost stays null until it runs.
	 * During that window, the show and cache methods return without doing anything.
	 */
	public void init(final String sAppId, final String sAppSignature)
	{
		GetActivity().runOnUiThread(new Runnable() {
	        public void run() {
	    		pChartboost = Chartboost.sharedChartboost();
	    		pChartboost.onCreate(GetActivity(), sAppId, sAppSignature, ASE_ChartBoost.this);
	    		pChartboost.setImpressionsUseActivities(true);
	    		pChartboost.startSession();
	       }
	    });
		onStart();
	}
	
	/**
	 * A null or empty location uses the SDK's default-location overload, so an empty string is
	 * never passed as a location name.
	 */
	public void showInterstitial(final String sLocation)
	{
		if(pChartboost == null) return;
		GetActivity().runOnUiThread(new Runnable() {
	        public void run() {
	        	if (sLocation != null && sLocation.length() > 0)
	        		pChartboost.showInterstitial(sLocation);
	        	else
	        		pChartboost.showInterstitial();
	       }
	    });
	}
	
	/**
	 * Uses the same location rule as showInterstitial: a null or empty location caches the default
	 * one.
	 */
	public void cacheInterstitial(final String sLocation)
	{
		if(pChartboost == null) return;
		GetActivity().runOnUiThread(new Runnable() {
	        public void run() {
	        	if (sLocation != null && sLocation.length() > 0)
	        		pChartboost.cacheInterstitial(sLocation);
	        	else
	        		pChartboost.cacheInterstitial();
	       }
	    });
	}	
	
	public void showMoreApps()
	{
		if(pChartboost == null) return;
		GetActivity().runOnUiThread(new Runnable() {
	        public void run() {
	        	pChartboost.showMoreApps();
	        }
	    });
	}
	
	public void cacheMoreApps()
	{
		if(pChartboost == null) return;
		GetActivity().runOnUiThread(new Runnable() {
	        public void run() {
	        	pChartboost.cacheMoreApps();
	       }
	    });
	}		

	/**
	 * The two flags are shared by every location, because shouldRequestInterstitial and
	 * shouldDisplayInterstitial return them whatever location the SDK asks about.
	 */
	public void setInterstitialRules(String sLocation, boolean bShouldRequest, boolean bShouldDisplay)
	{
		this.bInterstitalShouldRequest = bShouldRequest;
		this.bInterstitalShouldDisplay = bShouldDisplay;
	}
	
	public void setMoreAppsRules(boolean bShouldRequest, boolean bShouldDisplay)
	{
		this.bMoreAppsShouldRequest = bShouldRequest;
		this.bMoreAppsShouldDisplay = bShouldDisplay;
	}
	
	/**
	 * Like onDestroy, onStop and onBackPressed, forwards to the SDK on the UI thread, passing the
	 * current activity where the SDK call takes one.
	 */
	public void onStart() 
	{
		GetActivity().runOnUiThread(new Runnable() {
	        public void run() {
	    		pChartboost.onStart(GetActivity());
	        }
	    });
	}
	 	 
	public void onDestroy() 
	{
		GetActivity().runOnUiThread(new Runnable() {
	        public void run() {
	    		pChartboost.onDestroy(GetActivity());
	        }
	    });
	}
	 	
	public void onStop() 
	{
		GetActivity().runOnUiThread(new Runnable() {
	        public void run() {
	    		pChartboost.onStop(GetActivity());
	        }
	    });
	}
	 	
	public void onBackPressed() 
	{
		GetActivity().runOnUiThread(new Runnable() {
	        public void run() {
	    		pChartboost.onBackPressed();
	        }
	    });
	}
	 	
	/**
	 * The cache and show callbacks send no event; only click, close, dismiss and load failure
	 * reach SendMessage.
	 */
	@Override
    public void	didCacheInterstitial(String location)
	{
	}
	
	@Override
	public void	didCacheMoreApps()
	{
	}
	
	@Override
    public void	didClickInterstitial(String location)
	{
		SendMessage(ChartBoostEvent.CBEVENT_INTERSTITIAL_CLICK.index(), location);
	}
	
	@Override
	public void	didClickMoreApps()
	{
		SendMessage(ChartBoostEvent.CBEVENT_MOREAPPS_CLICK.index(), "");
	}
	
	@Override
	public void	didCloseInterstitial(String location)
	{
		SendMessage(ChartBoostEvent.CBEVENT_INTERSTITIAL_CLOSE.index(), location);
	}
	
	@Override
	public void	didCloseMoreApps()
	{
		SendMessage(ChartBoostEvent.CBEVENT_MOREAPPS_CLOSE.index(), "");
	}
	
	@Override
	public void	didDismissInterstitial(String location)
	{
		SendMessage(ChartBoostEvent.CBEVENT_INTERSTITIAL_DISMISS.index(), location);
	}
	
	@Override
	public void	didDismissMoreApps()
	{
		SendMessage(ChartBoostEvent.CBEVENT_MOREAPPS_DISMISS.index(), "");
	}
	
	@Override
	public void	didFailToLoadInterstitial(String location)	
	{
		SendMessage(ChartBoostEvent.CBEVENT_INTERSTITIAL_LOADFAIL.index(), location);
	}
	
	@Override
	public void	didFailToLoadMoreApps()
	{
		SendMessage(ChartBoostEvent.CBEVENT_MOREAPPS_LOADFAIL.index(), "");
	}
	
	@Override
	public void	didShowInterstitial(String location)
	{
	}
	
	@Override
	public void	didShowMoreApps()
	{
	}
	
	@Override
	public boolean shouldDisplayInterstitial(String location)
	{
		return bInterstitalShouldDisplay;
	}
	
	/**
	 * Always tells the SDK to show its loading view while More Apps content loads.
	 */
	@Override
	public boolean shouldDisplayLoadingViewForMoreApps()
	{
		return true;
	}
	
	@Override
	public boolean shouldDisplayMoreApps()
	{
		return bMoreAppsShouldDisplay;
	}
	
	@Override
	public boolean shouldRequestInterstitial(String location)
	{
		return bInterstitalShouldRequest;
	}
	
	/**
	 * Always allows interstitial requests during the app's first session.
	 */
	@Override
	public boolean shouldRequestInterstitialsInFirstSession()
	{
		return true;
	}
	
	@Override
	public boolean shouldRequestMoreApps()
	{
		return bMoreAppsShouldRequest;		
	}
	
	private static ASE_ChartBoost pInstance;
	private Chartboost pChartboost;
	private boolean bInterstitalShouldRequest;
	private boolean bInterstitalShouldDisplay;
	private boolean bMoreAppsShouldRequest;
	private boolean bMoreAppsShouldDisplay;
}
