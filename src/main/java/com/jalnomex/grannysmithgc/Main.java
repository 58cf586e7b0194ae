/*
 * Hosts a native game activity and answers its space-separated text commands, bridging them to
 * device details, the screen-on flag, a quit dialog and two purchase paths. Purchase and restore
 * commands only record fields. BackgroundThread then ticks every 50 ms on the UI thread and turns
 * those fields into Pay calls or a BillingService restore. MainPurchaseObserver callbacks move
 * mPurchaseMode and mPurchaseStatus forward, and the native side reads the outcome by polling
 * "storegetstatus". Pay requests go through the static mHandlerPay, so paysdk.shared().pay runs on
 * the thread that created that handler.
 */
package com.jalnomex.grannysmithgc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.jalnomex.grannysmithgc.BillingService.RequestPurchase;
import com.jalnomex.grannysmithgc.BillingService.RestoreTransactions;
import com.jalnomex.grannysmithgc.Consts.PurchaseState;
import com.jalnomex.grannysmithgc.Consts.ResponseCode;

import java.util.Vector;

public class Main extends NativeActivity {
    public static Context instance = null;
    /**
     * Set in onCreate so static code can reach the activity, and onDestroy never clears it, so it
     * keeps the last created instance.
     */
    public static Main my = null;
    /**
     * Static so the static Pay method can post to it, which means Pay needs onCreate to have run
     * first.
     */
    private static Handler mHandlerPay = null;
    
	BackgroundThread mThread;
    PowerManager.WakeLock wakeLock;
    
	private Handler 					mHandler;
	private boolean						mStoreAvailable;
	private Vector                      mRestoredProducts;
	/**
	 * Counts storegetstatus polls made while waiting for restored purchases; storerestore and the
	 * timeout both reset it to 0.
	 */
	private int							mWaitFrames;
	
	/**
	 * Either 0 or one of STORE_WAITING, STORE_SUCCEEDED or STORE_FAILED; native code reads it
	 * through storegetstatus.
	 */
	public int							mPurchaseStatus;
	private String                      mPurchaseProduct;
	/**
	 * Either 0 for idle or one of the INIT, IN or WAIT mode constants; the polling loop acts on
	 * it.
	 */
	public int							mPurchaseMode;

	/**
	 * Status values and mode values overlap in number (STORE_FAILED and STORE_IN_RESTORE are both
	 * 3), so compare each field only against its own set.
	 */
	static final int STORE_FAILED						= 0x03;
	static final int STORE_INIT_PURCHASE				= 0x01;
	static final int STORE_INIT_RESTORE					= 0x02;
	static final int STORE_IN_PURCHASE					= 0x04;
	static final int STORE_IN_RESTORE					= 0x03;
	static final int STORE_SUCCEEDED					= 0x02;
	static final int STORE_WAITING						= 0x01;
	static final int STORE_WAIT_FOR_RESTORED_PURCHASES	= 0x05;
	
	private MainPurchaseObserver		mMainPurchaseObserver;
	private BillingService 				mBillingService;

    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        my = this;
        
        paysdk.shared().initPaySdk();
        
        // onProgressUpdate is delivered on the main thread, so it cannot run before onCreate
        // returns, and the fields set below are ready by the first tick.
        mThread = new BackgroundThread(this);
        mThread.execute(1);  
        
        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Movie");
        
   
        mHandler = new Handler();
        mMainPurchaseObserver = new MainPurchaseObserver(mHandler);
        mBillingService = new BillingService(this, mMainPurchaseObserver);
        
		mStoreAvailable = false;
		mRestoredProducts = new Vector();
		mPurchaseStatus = 0;
		mPurchaseProduct = "";
		mPurchaseMode = 0;
		
		// Created on the UI thread in onCreate; only what 3 is handled, and its obj is the
		// four-string array built by Pay, in that order.
		mHandlerPay=  new Handler(){
			@Override
			public void handleMessage(Message msg) {
			 
				switch(msg.what){
				case 3:	
					String[] PayMessage=(String[]) msg.obj;					
					paysdk.shared().pay(PayMessage[0], PayMessage[1], PayMessage[2], PayMessage[3]);					    					   				   		           
					break;
				}
			}
		};
		
    }
    
    public native static void LoadJVM(final int activityID);
    public native static void getPayResultJNI(final int payresult);
	/**
	 * An empty string is returned for unknown commands and for commands that only set state; the
	 * native side must poll for results.
	 */
	public String command(String cmdstr)
    {
    	String ret = "";
    	
        String[] cmd = cmdstr.split(" ");
        // split drops trailing empty strings, so an input made only of spaces such as "  " gives
        // length 0, while "" gives one empty word.
        if (0 == cmd.length)
        {
        	return ret;
        }     
    	
    	if (cmd[0].equals("setalwayson")) {
    		if (cmd.length > 1) {
    			// Any argument other than "true" turns the wanted state off; the next loop tick
    			// applies it to the window.
    			if (cmd[1].equals("true")) {
    				mThread.mWantedWakeLock = true;
    			}
    			else {
    				mThread.mWantedWakeLock = false;
    			}
    		}
		}
    	else if (cmd[0].equals("getosname")) {
    		return Build.VERSION.RELEASE;
		}
    	else if (cmd[0].equals("getmodelname")) {
			return Build.MODEL;
    	}
    	else if (cmd[0].equals("getdensity")) {
			DisplayMetrics metrics = new DisplayMetrics();
    		getWindowManager().getDefaultDisplay().getMetrics(metrics);
    		return Integer.toString(metrics.densityDpi);
    	}
    	else if (cmd[0].equals("visiturl")) {
    		if (cmd.length > 1) {
    			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cmd[1])));
    		}
    	}
    	else if (cmd[0].equals("quit")) {
    		mThread.mQuitFlag = true;
    	}
		else if (cmd[0].equals("storeenabled")) {
			if (mStoreAvailable) {
				return "true";
			}
			else {
				return "false";
			}
		}  		
		else if (cmd[0].equals("storepurchase")) {
			// Only records the request; the next loop tick maps the product to a Pay call.
			mPurchaseProduct = cmd[1];
			mPurchaseStatus = STORE_WAITING;	
			mPurchaseMode = STORE_INIT_PURCHASE;
		}
		else if (cmd[0].equals("storegetstatus")) {
				if (mPurchaseMode == STORE_WAIT_FOR_RESTORED_PURCHASES) {
					mWaitFrames++;
					// The counter must pass 120 (2 * 60), so the 121st poll in wait mode ends the
					// restore as a success with whatever ids have arrived.
					if (mWaitFrames > (2 * 60)) {
						mWaitFrames = 0;
						// treat the restore as finished
						mPurchaseMode = 0;
						mPurchaseStatus = STORE_SUCCEEDED;
					}
				}
				return "" + mPurchaseStatus;
		}
		else if (cmd[0].equals("storerestore")) {
			
			// Clearing first makes storeisrestored report only ids from this restore.
			mRestoredProducts.clear();
			mWaitFrames = 0;
			mPurchaseStatus = STORE_WAITING;
			mPurchaseMode = STORE_INIT_RESTORE;
		}
		else if (cmd[0].equals("storeisrestored")) {
			// Linear search over restored ids; with no product argument the command falls through
			// and returns "".
			if (cmd.length > 1) {
				for (int i = 0; i < mRestoredProducts.size(); i++) {
					String thisProduct = (String) mRestoredProducts.elementAt(i);
					
					if (thisProduct != null && thisProduct.equals(cmd[1])){ 
						return "true"; 
					}
				}
				return "false";
			}  
		}
     	
    	return ret;
    }
    
    public static void Pay(String paytype,String price,String ordername,String PointNum){
		Message msg=new Message();
		msg.what=3;
		// Order must match the PayMessage[0..3] indices read in mHandlerPay.
		String[] arr={paytype,price,ordername,PointNum};
		msg.obj=arr;
		mHandlerPay.sendMessage(msg);
    }
   
    public static void ShowStopTime(){
    	Message msg=new Message();
		msg.what=4;
		mHandlerPay.sendMessage(msg);
    }
    
    public static void HideStopTime(){
    	Message msg=new Message();
		msg.what=5;
		mHandlerPay.sendMessage(msg);
    }
    
    @Override
    protected void onPause() 
    {
    	super.onPause();
    }
    
    @Override
    protected void onResume() 
    {
    	super.onResume();
    }
    
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	// cancel(true) makes isCancelled true and interrupts the sleep; the empty catch lets the
    	// loop exit on its next check.
    	mThread.cancel(true);
    	paysdk.shared().purgeShared();
    	
    }
    
    /**
     * Used as a 50 ms timer: doInBackground only publishes progress, and all work happens in
     * onProgressUpdate on the UI thread, where dialogs and window flags may be touched.
     */
    private class BackgroundThread extends AsyncTask<Object, Integer, Long> {
    	boolean mCurrentWakeLock;
    	boolean mWantedWakeLock;
    	Activity mActivity;
    	boolean mQuitFlag;
    	boolean mPurchase;

    	BackgroundThread(Activity activity) {
    		mActivity = activity;
     		mCurrentWakeLock = false;
     		mWantedWakeLock = false;
     		mQuitFlag = false;
     		mPurchase = false;
    	}
    	protected Long doInBackground(Object... does_not_matter_what) {
    		while (!isCancelled()) {
    			publishProgress(0);

    			try {
    				Thread.sleep(50);
    			} catch (Exception e) {
    			}
    		}
    		return null;
    	}

    	protected void onProgressUpdate(Integer... progress) {
    		// The flag is cleared after showing, so one quit command gives one dialog; only the
    		// positive button finishes the activity.
    		if (mQuitFlag) {
    			AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
    	       dialog.setTitle(R.string.quit_dialog_title);
    	       dialog.setMessage(R.string.quit_dialog_body);
    	       dialog.setPositiveButton(R.string.quit_button,
    	           new DialogInterface.OnClickListener() {

                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       mActivity.finish();
                   }
		           });
    	       dialog.setNegativeButton(R.string.cancel_button,
    	           null);

    	       dialog.show();
    	       mQuitFlag = false;
    		}
    		// Window flags change only when the wanted state differs from the applied one, so
    		// repeated ticks cost nothing.
    		if (mCurrentWakeLock != mWantedWakeLock) {
    			mCurrentWakeLock = mWantedWakeLock;
    			if (mCurrentWakeLock) {
    				mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    			}
    			else {
    				mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    			}
    		}
    	    
   		        // Each known product sends one Pay call and moves to STORE_IN_PURCHASE so the next
   		        // tick does not send it again. An id not listed leaves mode at STORE_INIT_PURCHASE
   		        // and status at STORE_WAITING, and this check repeats every tick.
   		        if (mPurchaseMode == STORE_INIT_PURCHASE) {
	        		if(!mPurchaseProduct.equals("")) {
	        			if(mPurchaseProduct.equals("com.jalnomex.grannysmithgc.coins5000"))  {
	        				Pay("1","400","获得4000金币只需N.NN元，额外赠送1000金币！","3");
	        				mPurchaseMode = STORE_IN_PURCHASE;	                			        			
	        			}
	        			if(mPurchaseProduct.equals("com.jalnomex.grannysmithgc.coins8000")) {
	        				Pay("1","600","获得6000金币只需N.NN元，额外赠送2000金币！","4");
	        				mPurchaseMode = STORE_IN_PURCHASE;	
	
	        			}
	        			if(mPurchaseProduct.equals("com.jalnomex.grannysmithgc.registergame")) {
	        				Pay("0","400","激活游戏只需N.NN元","1");
	        				mPurchaseMode = STORE_IN_PURCHASE;	
	
	        			}
	        			if(mPurchaseProduct.equals("com.jalnomex.grannysmithgc.levelskip")) {
	        				Pay("1","200","跳过本关，解锁下一关只需N.NN元","2");
	        				mPurchaseMode = STORE_IN_PURCHASE;	
	
	        			}
	        			if(mPurchaseProduct.equals("com.jalnomex.grannysmithgc.scruffy")) {
	        				Pay("0","200","解锁笨狗狗只需N.NN元","5");
	        				mPurchaseMode = STORE_IN_PURCHASE;	
	
	        			}
	        			if(mPurchaseProduct.equals("com.jalnomex.grannysmithgc.stanley")) {
	        				Pay("0","400","解锁史爷爷只需N.NN元","6");
	        				mPurchaseMode = STORE_IN_PURCHASE;	
	
	        			}
	        			if(mPurchaseProduct.equals("com.jalnomex.grannysmithgc.ouie")) {
	        				Pay("0","600","解锁欧易只需N.NN元","7");
	        				mPurchaseMode = STORE_IN_PURCHASE;	
	
	        			}
	        		}
        		}
         		if (mPurchaseMode == STORE_INIT_RESTORE) {
            		// If the restore request cannot start, mode and status fail at once; otherwise
            		// the response callback decides what happens next.
            		if (mBillingService.restoreTransactions()) {
    		            mPurchaseMode = STORE_IN_RESTORE;
        				Log.i("billing", "restore transactions started");
            		}
            		else {
    		           mPurchaseMode = 0;
        			   mPurchaseStatus = STORE_FAILED;
            		}
        		}
    	}

    	protected void onPostExecute(Long result) {
    	}
    }
    // 实现商店观察者，它会处理从Android Market返回的所有内容
	private class MainPurchaseObserver extends PurchaseObserver {
		/**
		 * Alias for the outer activity; mMain.mPurchaseMode and plain mPurchaseMode in the methods
		 * below are the same field.
		 */
		Main mMain = Main.this;
		public MainPurchaseObserver(Handler handler) {
			super(Main.this, handler);
		}
		@Override
		public void onBillingSupported(boolean supported, String type) {
			Log.i("billing", "billing supported");
			// storeenabled reports this value, so it reads false until this callback arrives.
			mStoreAvailable = supported;
		}
		@Override
		public void onPurchaseStateChange(PurchaseState purchaseState, String itemId,
				int quantity, long purchaseTime, String developerPayload) {
			Log.i("billing", "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
			// PURCHASED finishes an active purchase, or collects the item id during either restore
			// mode; in any other mode only the log line runs.
			if (purchaseState == PurchaseState.PURCHASED) {	
				if (mMain.mPurchaseMode == STORE_IN_PURCHASE) {
					mMain.mPurchaseMode = 0;
					mMain.mPurchaseStatus = STORE_SUCCEEDED;
				} else if ((mMain.mPurchaseMode == STORE_IN_RESTORE) || (mMain.mPurchaseMode == STORE_WAIT_FOR_RESTORED_PURCHASES)) {
					mMain.mRestoredProducts.add(itemId);
				}
				Log.i("billing", "purchase complete: " + itemId);
			}
		}
		@Override
		public void onRequestPurchaseResponse(RequestPurchase request,
				ResponseCode responseCode) {
			Log.d("billing", request.mProductId + ": " + responseCode);
			// RESULT_OK only logs, leaving mode at STORE_IN_PURCHASE until onPurchaseStateChange
			// reports the item; every other code fails the purchase.
			if (responseCode == ResponseCode.RESULT_OK) {
				Log.i("billing", "purchase was successfully sent to server");
			} else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
				Log.i("billing", "user canceled purchase");
				mPurchaseMode = 0;
				mPurchaseStatus = STORE_FAILED;
			} else if (responseCode == ResponseCode.RESULT_DEVELOPER_ERROR) {
				Log.i("billing", "developer error");
				mPurchaseMode = 0;
				mPurchaseStatus = STORE_FAILED;
			} else {
				Log.i("billing", "purchase failed");
				mPurchaseMode = 0;
				mPurchaseStatus = STORE_FAILED;
			}
 		}

		@Override
		public void onRestoreTransactionsResponse(RestoreTransactions request,
				ResponseCode responseCode) {
			Log.i("billing", "onRestoreTransactionsResponse: " + responseCode);
			if (responseCode == ResponseCode.RESULT_OK) {
				// The wait mode has no completion callback here; storegetstatus ends it after its
				// poll timeout.
				mPurchaseMode = STORE_WAIT_FOR_RESTORED_PURCHASES;
			} else {
		           mPurchaseMode = 0;
  			   mPurchaseStatus = STORE_FAILED;			
			}
		}
	}
	
}
