package com.talrira.liveops_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.talrira.liveops_sdk.crosspromotions.CrossPromotionManager;
import com.talrira.liveops_sdk.news.GameNews;
import com.talrira.liveops_sdk.settings.MarketVariation;
import com.talrira.liveops_sdk.settings.SettingsListener;
import com.talrira.liveops_sdk.utils.AppRatingDialog;
import com.talrira.liveops_sdk.utils.CommonUtils;
import com.talrira.liveops_sdk.utils.IResultContainer;
import com.talrira.liveops_sdk.utils.Log;
import com.talrira.liveops_sdk.utils.NetworkListener;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Coordinates the SDK for one Activity. It also acts as a NetworkListener that logs connectivity
 * changes and passes them on to mNetworkListener when one is set.
 */
public class LiveopsManager implements NetworkListener
{
    public static String TAG = "LiveOps SDK";
    Activity                                        mActivity;
    ConnectivityManager                             mConnectivityManager;
    /**
     * Static, so every LiveopsManager instance shares one market variation. It controls the
     * platform name sent with startup requests and whether askRating runs.
     */
    private static int                              mMarketVariation;
    boolean                                         mHasNetworkConnection;
    private NetworkListener                         mNetworkListener;
    private CrossPromotionManager                   mCrossPromotionManager;
    private SettingsListener                        mSettingsListnener;
    private boolean                                 mStartupRequestSuccess;
    private boolean                                 mIsStarted;
    private boolean                                 mVIPStatus;
    private int                                     mCurrentVersionCode;
    private String                                  mBaseAddress;
    private String                                  mNetworkMcc;
    private IResultContainer                        mContainer;
    /**
     * get() hands back the stored map itself, not a copy, so changes a caller makes to it are seen
     * by every later reader.
     */
    private AtomicReference<HashMap<String,String>> mAdditionalReqParams;
    private AtomicReference<String>                 mAdditionalRequestParams;
    private boolean                                 mGetRequest;
    private AppRatingDialog                         mAppRatingDialog;
    private int                                     mStartupCountWithCurrentVersion;
    private String                                  mLocale;
    
    /**
     * Fails silently: any exception, such as a null context, is swallowed and nothing is stored.
     * Uses the application context so no Activity is held by the preferences.
     */
    public static void setPrefValueString(final Context context, final String prefName, final String prefValue)
    {
        try
        {
            final Context applicationContext = context.getApplicationContext();
            // Preferences file name, assembled at runtime
            final char[] prefsFileChars = new char[18];
            prefsFileChars[10] = (char) (0xffffd18e ^ 0xffffd1dd);
            prefsFileChars[9] = (char) (prefsFileChars[10] ^ 0xc);
            prefsFileChars[16] = (char) (prefsFileChars[9] ^ 0x18);
            prefsFileChars[3] = (char) (prefsFileChars[16] ^ 6);
            prefsFileChars[1] = (char) (prefsFileChars[16] ^ 3);
            prefsFileChars[0] = (char) (prefsFileChars[9] ^ 0x1e);
            prefsFileChars[14] = (char) (prefsFileChars[3] ^ 8);
            prefsFileChars[4] = (char) (prefsFileChars[9] ^ 0x11);
            prefsFileChars[15] = (char) (prefsFileChars[9] ^ 0x11);
            prefsFileChars[6] = (char) (prefsFileChars[3] ^ 6);
            prefsFileChars[17] = (char) (prefsFileChars[0] ^ 0x12);
            prefsFileChars[8] = (char) (prefsFileChars[0] ^ 0x13);
            prefsFileChars[7] = (char) (prefsFileChars[1] ^ 1);
            prefsFileChars[2] = (char) (prefsFileChars[10] ^ 0x1e);
            prefsFileChars[11] = (char) (prefsFileChars[7] ^ 0);
            prefsFileChars[13] = (char) (prefsFileChars[7] ^ 0x11);
            prefsFileChars[5] = (char) (prefsFileChars[0] ^ 0);
            prefsFileChars[12] = (char) (prefsFileChars[15] ^ 0x1a);
            // The name is rebuilt on every call, and intern() gives every call the same String
            // instance.
            final SharedPreferences.Editor editor = applicationContext.getSharedPreferences(new String(prefsFileChars).intern(), Context.MODE_PRIVATE).edit();

            editor.putString(prefName, prefValue);
            // commit() writes synchronously and blocks the calling thread until the value is on
            // disk.
            editor.commit();
        }
        catch(Exception e)
        {}
    }
    
    public void askRating()
    {
        // Returns before the start counter is touched, so for this variation starts are never
        // counted and the dialog never appears.
        if( mMarketVariation == 8 ) {
            return;
        }
    
        final Context            context       = mActivity.getApplicationContext();
        // Preference key of the start counter
        final char[] countKeyChars = new char[12];
        countKeyChars[2] = (char) (0xffffcd30 ^ 0xffffcd64);
        countKeyChars[6] = (char) (countKeyChars[2] ^ 0x1b);
        countKeyChars[1] = (char) (countKeyChars[6] ^ 0xe);
        countKeyChars[11] = (char) (countKeyChars[1] ^ 0x13);
        countKeyChars[4] = (char) (countKeyChars[6] ^ 0x10);
        countKeyChars[3] = (char) (countKeyChars[4] ^ 0x1a);
        countKeyChars[0] = (char) (countKeyChars[3] ^ 0x17);
        countKeyChars[7] = (char) (countKeyChars[3] ^ 0x10);
        countKeyChars[5] = (char) (countKeyChars[0] ^ 0x11);
        countKeyChars[9] = (char) (countKeyChars[4] ^ 0xb);
        countKeyChars[10] = (char) (countKeyChars[2] ^ 0x11);
        countKeyChars[8] = (char) (countKeyChars[7] ^ 0x1b);
        final String             prefNameCount = new String(countKeyChars).intern();
        // A missing key reads as 0, so the first call stores 1. The counter goes up on every call,
        // even after the user has rated.
        final int                appsStarted   = LiveopsManager.getPrefValueInt(context, prefNameCount, 0) + 1;
    
        LiveopsManager.setPrefValueInt(mActivity.getApplicationContext(), prefNameCount, appsStarted);
    
        final Context ratedContext = mActivity.getApplicationContext();
        // Preference key of the "already rated" flag
        final char[] ratedKeyChars = new char[9];
        ratedKeyChars[5] = (char) (0xffffadcd ^ 0xffffad8c);
        ratedKeyChars[2] = (char) (ratedKeyChars[5] ^ 0x11);
        ratedKeyChars[7] = (char) (ratedKeyChars[2] ^ 0x15);
        ratedKeyChars[6] = (char) (ratedKeyChars[2] ^ 4);
        ratedKeyChars[8] = (char) (ratedKeyChars[7] ^ 1);
        ratedKeyChars[0] = (char) (ratedKeyChars[8] ^ 5);
        ratedKeyChars[1] = (char) (ratedKeyChars[6] ^ 4);
        ratedKeyChars[4] = (char) (ratedKeyChars[1] ^ 2);
        ratedKeyChars[3] = (char) (ratedKeyChars[6] ^ 0xb);
        final int    alreadyRated      = LiveopsManager.getPrefValueInt(ratedContext, new String(ratedKeyChars).intern(), 0);
    
        // Shows the dialog on the 8th, 16th, 24th call and so on. A missing "rated" key reads as
        // 0, which means "not rated".
        if( appsStarted % 8 == 0 && alreadyRated == 0 )
        {
            mAppRatingDialog.showDialog();
        }
    }
    
    public boolean checkNetworkConnection()
    {
        // The service is looked up once and cached. Later calls reuse it even if the Activity has
        // since been cleared.
        if( mConnectivityManager == null )
        {
            if( mActivity == null )
            {
                // With no Activity the state is unknown, and it is reported as connected rather
                // than offline.
                return true;
            }
            // System service name, assembled at runtime
            final char[] serviceChars = new char[12];
            serviceChars[3] = (char) (0xffffe326 ^ 0xffffe348);
            serviceChars[10] = (char) (serviceChars[3] ^ 0x1a);
            serviceChars[0] = (char) (serviceChars[10] ^ 0x17);
            serviceChars[1] = (char) (serviceChars[0] ^ 0xc);
            serviceChars[2] = (char) (serviceChars[0] ^ 0xd);
            serviceChars[7] = (char) (serviceChars[2] ^ 7);
            serviceChars[8] = (char) (serviceChars[2] ^ 0x18);
            serviceChars[6] = (char) (serviceChars[7] ^ 0x1d);
            serviceChars[4] = (char) (serviceChars[6] ^ 0x11);
            serviceChars[5] = (char) (serviceChars[1] ^ 0xc);
            serviceChars[11] = (char) (serviceChars[0] ^ 0x1a);
            serviceChars[9] = (char) (serviceChars[0] ^ 0xa);
            mConnectivityManager = (ConnectivityManager)mActivity.getSystemService(new String(serviceChars).intern());
        }
    
        if( mConnectivityManager != null )
        {
            NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
            if( activeNetwork != null )
            {
                // A network that is still connecting counts as connected.
                if( activeNetwork.isConnectedOrConnecting() )
                {
                    mHasNetworkConnection = true;
                }
                else
                {
                    mHasNetworkConnection = false;
                }
            }
            else
            {
                mHasNetworkConnection = false;
            }
        }
        else
        {
            // If the service lookup returned null, the result is again "connected".
            // mHasNetworkConnection keeps its old value.
            return true;
        }
        return mHasNetworkConnection;
    }
    
    public Activity getActivity()
    {
        return mActivity;
    }
    
    public HashMap<String,String> getAdditionalReqParams()
    {
        return mAdditionalReqParams.get();
    }
    
    public String getAdditionalRequestParams()
    {
        return mAdditionalRequestParams.get();
    }
    
    public String getBaseAddress()
    {
        return mBaseAddress;
    }
    
    public IResultContainer getContainer()
    {
        return mContainer;
    }
    
    public int getCurrentVersionCode()
    {
        return mCurrentVersionCode;
    }
    
    public String getNetworkMcc()
    {
        return mNetworkMcc;
    }
    
    public long getNewsShownLast()
    {
        return GameNews.getInstance(mActivity).getNewsReadTimestamp();
    }
    
    public String getPackageName()
    {
        return mActivity.getPackageName();
    }
    
    public String getPlatformName()
    {
        return MarketVariation.derivePlatformName(mMarketVariation);
    }
    
    public SettingsListener getSettingsListener()
    {
        return mSettingsListnener;
    }
    
    /**
     * Same value as getStartupCountWithCurrentVersion. Both getters read one field.
     */
    public int getStartCountWithVersion()
    {
        return mStartupCountWithCurrentVersion;
    }
    
    public int getStartupCountWithCurrentVersion()
    {
        return mStartupCountWithCurrentVersion;
    }
    
    public void getStartupSettings()
    {
        // Once a startup request has succeeded, later calls only log and send nothing.
        if( mStartupRequestSuccess )
        {
            final char[] messageChars = new char[53];
            messageChars[24] = (char) (0x5afe ^ 0x5ade);
            messageChars[44] = (char) (messageChars[24] ^ 0x53);
            messageChars[51] = (char) (messageChars[24] ^ 0x4f);
            messageChars[28] = (char) (messageChars[44] ^ 0x16);
            messageChars[32] = (char) (messageChars[24] ^ 0x44);
            messageChars[47] = (char) (messageChars[28] ^ 0);
            messageChars[42] = (char) (messageChars[44] ^ 0x1b);
            messageChars[9] = (char) (messageChars[28] ^ 0);
            messageChars[2] = (char) (messageChars[28] ^ 4);
            messageChars[4] = (char) (messageChars[51] ^ 0x1b);
            messageChars[31] = (char) (messageChars[47] ^ 0);
            messageChars[48] = (char) (messageChars[47] ^ 0x16);
            messageChars[23] = (char) (messageChars[51] ^ 0x16);
            messageChars[18] = (char) (messageChars[42] ^ 4);
            messageChars[26] = (char) (messageChars[18] ^ 9);
            messageChars[27] = (char) (messageChars[23] ^ 0x1a);
            messageChars[13] = (char) (messageChars[23] ^ 0x17);
            messageChars[50] = (char) (messageChars[26] ^ 0xc);
            messageChars[25] = (char) (messageChars[48] ^ 1);
            messageChars[10] = (char) (messageChars[23] ^ 0xd);
            messageChars[29] = (char) (messageChars[27] ^ 0xa);
            messageChars[15] = (char) (messageChars[47] ^ 0x16);
            messageChars[35] = (char) (messageChars[51] ^ 0x1a);
            messageChars[36] = (char) (messageChars[47] ^ 0x17);
            messageChars[6] = (char) (messageChars[48] ^ 3);
            messageChars[7] = (char) (messageChars[15] ^ 0x53);
            messageChars[22] = (char) (messageChars[9] ^ 1);
            messageChars[37] = (char) (messageChars[31] ^ 0xc);
            messageChars[46] = (char) (messageChars[10] ^ 7);
            messageChars[1] = (char) (messageChars[32] ^ 0x10);
            messageChars[52] = (char) (messageChars[26] ^ 0xb);
            messageChars[39] = (char) (messageChars[24] ^ 0x47);
            messageChars[45] = (char) (messageChars[44] ^ 0x53);
            messageChars[38] = (char) (messageChars[15] ^ 0x1d);
            messageChars[5] = (char) (messageChars[24] ^ 0x55);
            messageChars[0] = (char) (messageChars[48] ^ 0x20);
            messageChars[17] = (char) (messageChars[36] ^ 0x13);
            messageChars[30] = (char) (messageChars[35] ^ 3);
            messageChars[20] = (char) (messageChars[10] ^ 0x11);
            messageChars[33] = (char) (messageChars[42] ^ 0x48);
            messageChars[14] = (char) (messageChars[48] ^ 0x14);
            messageChars[21] = (char) (messageChars[18] ^ 0xd);
            messageChars[43] = (char) (messageChars[39] ^ 0xe);
            messageChars[34] = (char) (messageChars[47] ^ 1);
            messageChars[3] = (char) (messageChars[33] ^ 0x52);
            messageChars[40] = (char) (messageChars[32] ^ 0x44);
            messageChars[16] = (char) (messageChars[31] ^ 0x45);
            messageChars[12] = (char) (messageChars[35] ^ 0x1c);
            messageChars[19] = (char) (messageChars[32] ^ 0x16);
            messageChars[8] = (char) (messageChars[30] ^ 5);
            messageChars[11] = (char) (messageChars[43] ^ 0x1d);
            messageChars[41] = (char) (messageChars[4] ^ 0);
            messageChars[49] = (char) (messageChars[32] ^ 0x17);
            CommonUtils.log(new String(messageChars).intern());
            return;
        }
        // The country comes from the current configuration locale. It may be an empty string if
        // that locale has no country.
        final String            countryCode = mActivity.getResources().getConfiguration().locale.getCountry();
        final String            packageName = mActivity.getPackageName();
        final String marketVariation = MarketVariation.derivePlatformName(mMarketVariation);
        // The arguments are positional. The GET task gets four values, and the POST task also gets
        // mNetworkMcc as a fifth.
        if(mGetRequest)
        {
            final JsonFromServerGetTask jsonFromServerGetTask = new JsonFromServerGetTask(this);
            jsonFromServerGetTask.execute(packageName, countryCode, String.valueOf(mCurrentVersionCode), marketVariation);
        }
        else
        {
            final JsonFromServerPostTask jsonFromServerPostTask = new JsonFromServerPostTask(this);
            jsonFromServerPostTask.execute(packageName, countryCode, String.valueOf(mCurrentVersionCode), marketVariation, mNetworkMcc);
        }
    }
    
    public boolean getVIPStatus()
    {
        return mVIPStatus;
    }
    
    public boolean hasActivePromotion()
    {
        if( mCrossPromotionManager != null )
        {
            return mCrossPromotionManager.hasActivePromotion();
        }
        
        return false;
    }
    
    public boolean hasPromotionBeenShown()
    {
        if( mCrossPromotionManager != null )
        {
            return mCrossPromotionManager.hasPromotionBeenShown();
        }
        
        return false;
    }
    
    /**
     * Returns false both when no container exists yet and when the promotions lookup throws.
     */
    public boolean hasPromotions()
    {
        try
        {
            if( mContainer == null )
            {
                return false;
            }
            return mContainer.getPromotions().hasPromotions();
        }
        catch(Exception e)
        {
        
        }
        return false;
    }
    
    public boolean hasStartupRequestSucceeded()
    {
        return mStartupRequestSuccess;
    }
    
    /**
     * Needs a non-null mActivity. Only NameNotFoundException is mapped to false; any other
     * exception propagates.
     */
    public boolean isPackageInstalled(String packagename)
    {
        PackageManager pm = mActivity.getPackageManager();
        try
        {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
    
    public boolean isStarted()
    {
        return mIsStarted;
    }
    
    public void manage()
    {
        // Locale.US keeps the uppercasing the same under any default locale, for example one where
        // "i" does not become "I".
        mLocale = mActivity.getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.US);
        initialise(mActivity);
        // Set only after initialise returns. If initialise throws, isStarted() stays false.
        mIsStarted = true;
    }
    
    @Override
    public void onConnectivityChanged(boolean connected)
    {
        if( !connected )
        {
            final char[] chars = new char[18];
            chars[2] = (char) (0xffffb207 ^ 0xffffb273);
            chars[11] = (char) (chars[2] ^ 0x1a);
            chars[16] = (char) (chars[11] ^ 8);
            chars[5] = (char) (chars[2] ^ 6);
            chars[8] = (char) (chars[2] ^ 0);
            chars[10] = (char) (chars[8] ^ 6);
            chars[6] = (char) (chars[16] ^ 0xd);
            chars[4] = (char) (chars[2] ^ 0x1b);
            chars[3] = (char) (chars[11] ^ 0x19);
            chars[17] = (char) (chars[11] ^ 8);
            chars[9] = (char) (chars[2] ^ 1);
            chars[13] = (char) (chars[11] ^ 0xa);
            chars[12] = (char) (chars[2] ^ 0x11);
            chars[1] = (char) (chars[13] ^ 1);
            chars[0] = (char) (chars[8] ^ 0x3a);
            chars[7] = (char) (chars[9] ^ 0x55);
            chars[15] = (char) (chars[8] ^ 0x1b);
            chars[14] = (char) (chars[11] ^ 0x4e);
            CommonUtils.log(new String(chars).intern());
        }
        else
        {
            final char[] chars = new char[17];
            chars[6] = (char) (0xffffa922 ^ 0xffffa949);
            chars[14] = (char) (chars[6] ^ 0x4b);
            chars[15] = (char) (chars[6] ^ 4);
            chars[13] = (char) (chars[14] ^ 0x44);
            chars[12] = (char) (chars[13] ^ 1);
            chars[5] = (char) (chars[15] ^ 0x1d);
            chars[16] = (char) (chars[15] ^ 1);
            chars[10] = (char) (chars[13] ^ 0x16);
            chars[4] = (char) (chars[10] ^ 0x1d);
            chars[2] = (char) (chars[6] ^ 0x1f);
            chars[9] = (char) (chars[6] ^ 0x1e);
            chars[8] = (char) (chars[13] ^ 0x10);
            chars[3] = (char) (chars[5] ^ 5);
            chars[1] = (char) (chars[14] ^ 0x45);
            chars[7] = (char) (chars[6] ^ 0x4b);
            chars[0] = (char) (chars[10] ^ 0x3c);
            chars[11] = (char) (chars[5] ^ 0x1c);
            CommonUtils.log(new String(chars).intern());
        }
        
        // The log line is written whether or not a listener is registered. The event is forwarded
        // only if one is.
        if( mNetworkListener != null )
        {
            mNetworkListener.onConnectivityChanged(connected);
        }
    }
    
    public void onCrossPromotionEvent(CrossPromotionManager.CrossPromotionEvent event)
    {
        // With no cross-promotion manager, the event is dropped without being logged.
        if(mCrossPromotionManager != null)
        {
            final char[] chars = new char[39];
            chars[26] = (char) (0xfffff5a0 ^ 0xfffff5c9);
            chars[9] = (char) (chars[26] ^ 4);
            chars[23] = (char) (chars[26] ^ 7);
            chars[32] = (char) (chars[23] ^ 3);
            chars[30] = (char) (chars[9] ^ 0x1d);
            chars[22] = (char) (chars[9] ^ 4);
            chars[31] = (char) (chars[9] ^ 0x1e);
            chars[38] = (char) (chars[26] ^ 0x1b);
            chars[4] = (char) (chars[31] ^ 0);
            chars[27] = (char) (chars[31] ^ 5);
            chars[25] = (char) (chars[32] ^ 1);
            chars[15] = (char) (chars[31] ^ 0x53);
            chars[10] = (char) (chars[38] ^ 0x1d);
            chars[21] = (char) (chars[30] ^ 0x50);
            chars[6] = (char) (chars[23] ^ 0x1e);
            chars[11] = (char) (chars[38] ^ 6);
            chars[37] = (char) (chars[23] ^ 0xb);
            chars[12] = (char) (chars[22] ^ 0);
            chars[17] = (char) (chars[11] ^ 2);
            chars[36] = (char) (chars[22] ^ 0xe);
            chars[14] = (char) (chars[27] ^ 0x18);
            chars[34] = (char) (chars[12] ^ 7);
            chars[16] = (char) (chars[34] ^ 0xb);
            chars[19] = (char) (chars[31] ^ 0x1d);
            chars[24] = (char) (chars[21] ^ 0);
            chars[0] = (char) (chars[17] ^ 0x35);
            chars[1] = (char) (chars[31] ^ 1);
            chars[18] = (char) (chars[38] ^ 0x17);
            chars[28] = (char) (chars[27] ^ 0x13);
            chars[13] = (char) (chars[36] ^ 8);
            chars[20] = (char) (chars[34] ^ 0x1a);
            chars[2] = (char) (chars[4] ^ 0x1c);
            chars[35] = (char) (chars[23] ^ 0xf);
            chars[3] = (char) (chars[31] ^ 0);
            chars[33] = (char) (chars[35] ^ 0);
            chars[29] = (char) (chars[15] ^ 0x4f);
            chars[8] = (char) (chars[10] ^ 0);
            chars[5] = (char) (chars[19] ^ 0x4e);
            chars[7] = (char) (chars[6] ^ 2);
            Log.d(TAG, new String(chars).intern());
            mCrossPromotionManager.onEvent(event);
        }
    }
    
    /**
     * After this, methods that dereference mActivity, such as getPackageName, askRating and
     * manage, throw NullPointerException.
     */
    public void onDestroy()
    {
        stop();
        mActivity = null;
    }
    
    public void onNewsPopupShown()
    {
        GameNews.getInstance(mActivity).onNewsPopupShown();
    }
    
    public void onNewsRead()
    {
        GameNews.getInstance(mActivity).onNewsRead();
    }
    
    public void onPause()
    {
        
    }
}
