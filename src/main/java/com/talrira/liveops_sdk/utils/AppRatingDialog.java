/*
 * Shows a three-button rating prompt for the host app and acts on the user's choice. The
 * constructor takes the activity from the LiveopsManager and reads the app's label and package id.
 * showDialog builds the title and message around that label and registers this object as the
 * listener for every button, so onClick receives each press. On the positive button onClick opens
 * the Uri from getRatingUri, whose prefix depends on the market variation given at construction.
 * On the positive or negative button it stores 1 under a preference key through LiveopsManager.
 * All literal text is rebuilt at run time from char arrays filled by chains of XORs, each slot
 * derived from one set earlier.
 */
package com.talrira.liveops_sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.talrira.liveops_sdk.LiveopsManager;
import com.talrira.liveops_sdk.settings.MarketVariation;

/**
 * Serves as its own click listener: showDialog passes this to all three setButton calls, and
 * onClick tells the buttons apart only by its which argument.
 */
public class AppRatingDialog implements DialogInterface.OnClickListener{
    LiveopsManager mLiveopsManager;
    /**
     * Taken from the manager once, in the constructor; it supplies the package manager, the
     * dialog's context, the context for startActivity and the application context for preference
     * writes.
     */
    Activity mActivity;
    /**
     * Compared against MarketVariation constants in getRatingUri; a value that matches none of
     * them keeps the default prefix.
     */
    int mMarketVariation =0;
    /**
     * Stays null if the constructor's lookup throws; showDialog concatenates it into both the
     * title and the message.
     */
    String mAppName=null;
    /**
     * Set after the label lookup inside the same try, so a failure in that lookup leaves this null
     * as well.
     */
    String mPackageId=null;

    /**
     * The activity is read outside the try, so the manager itself must not be null; a null
     * activity is caught by the empty handler below and leaves both name and package id null.
     */
    public AppRatingDialog(LiveopsManager livemgr, int variation) {
        mLiveopsManager = livemgr;
        mActivity = livemgr.getActivity();
        mMarketVariation = variation;

        //get app name
        try {
            //get name
            PackageManager pm = mActivity.getPackageManager();
            // Flag 0 asks only for the basic PackageInfo; its applicationInfo is all the label
            // lookup needs.
            PackageInfo pi = pm.getPackageInfo(mActivity.getPackageName(), 0);
            CharSequence cs =pm.getApplicationLabel(pi.applicationInfo);
            mAppName = cs.toString();

            //get package id
            mPackageId = mActivity.getPackageName();

        }catch (Exception e){}
    }

    /**
     * Returns the market prefix for mMarketVariation followed by the package id. A default prefix
     * is built first and replaced in only two cases: both constants tested in the first condition
     * share one prefix, and the third constant gets its own. The prefix is rebuilt on every call;
     * nothing is cached.
     */
    public Uri getRatingUri() {
        char[] chars = new char[20];
        // Both constants carry 0xffff in the upper half, so the XOR clears it and the char cast
        // keeps only the lower 16 bits; each later slot is an earlier slot XORed with a small
        // constant.
        chars[4] = (char) (0xffff834e ^ 0xffff832b);
        chars[2] = (char) (chars[4] ^ 0x17);
        chars[1] = (char) (chars[4] ^ 4);
        chars[17] = (char) (chars[4] ^ 0xc);
        chars[16] = (char) (chars[2] ^ 0x4d);
        chars[15] = (char) (chars[1] ^ 0x12);
        chars[11] = (char) (chars[15] ^ 7);
        chars[0] = (char) (chars[17] ^ 4);
        chars[7] = (char) (chars[1] ^ 0x4e);
        chars[10] = (char) (chars[4] ^ 0);
        chars[18] = (char) (chars[7] ^ 0x4b);
        chars[8] = (char) (chars[7] ^ 0);
        chars[6] = (char) (chars[8] ^ 0x15);
        chars[9] = (char) (chars[1] ^ 5);
        chars[3] = (char) (chars[0] ^ 6);
        chars[12] = (char) (chars[0] ^ 0xc);
        chars[19] = (char) (chars[7] ^ 0x12);
        chars[5] = (char) (chars[0] ^ 0x19);
        chars[14] = (char) (chars[15] ^ 0x1f);
        chars[13] = (char) (chars[17] ^ 0);
        // Slots are filled in dependency order, each reading one set above it, so moving a line
        // above its source would read the array's default zero char.
        String uriPrefix = new String(chars).intern();

        // Any variation that matches neither branch, including the field's default 0 unless a
        // constant equals it, falls through to the prefix already built.
        if (mMarketVariation==MarketVariation.MV_AMAZON_APPSTORE || mMarketVariation==MarketVariation.MV_AMAZON_STREAMING_BOX) {
            char[] chars1 = new char[22];
            chars1[15] = (char) (0xffffe20c ^ 0xffffe27e);
            chars1[20] = (char) (chars1[15] ^ 2);
            chars1[3] = (char) (chars1[15] ^ 0x1c);
            chars1[2] = (char) (chars1[20] ^ 0xa);
            chars1[13] = (char) (chars1[3] ^ 0);
            chars1[4] = (char) (chars1[3] ^ 0x54);
            chars1[16] = (char) (chars1[2] ^ 0x15);
            chars1[5] = (char) (chars1[4] ^ 0x15);
            chars1[12] = (char) (chars1[3] ^ 0xf);
            chars1[17] = (char) (chars1[4] ^ 0x53);
            chars1[0] = (char) (chars1[12] ^ 0);
            chars1[11] = (char) (chars1[12] ^ 0x4e);
            chars1[6] = (char) (chars1[20] ^ 0x5f);
            chars1[1] = (char) (chars1[2] ^ 0x17);
            chars1[19] = (char) (chars1[2] ^ 0x45);
            chars1[7] = (char) (chars1[4] ^ 0x5b);
            chars1[8] = (char) (chars1[2] ^ 0xa);
            chars1[9] = (char) (chars1[2] ^ 0xa);
            chars1[10] = (char) (chars1[20] ^ 3);
            chars1[21] = (char) (chars1[0] ^ 0x5c);
            chars1[14] = (char) (chars1[2] ^ 0x1e);
            chars1[18] = (char) (chars1[7] ^ 5);
            uriPrefix = new String(chars1).intern();
        } else if (mMarketVariation==MarketVariation.MV_SAMSUNG_APPSTORE) {
            // This prefix is 28 chars long, against 20 for the default and 22 for the branch
            // above.
            char[] chars2 = new char[28];
            chars2[5] = (char) (0xbc7 ^ 0xba9);
            chars2[4] = (char) (chars2[5] ^ 0x1b);
            chars2[14] = (char) (chars2[4] ^ 0x25);
            chars2[16] = (char) (chars2[4] ^ 0x1a);
            chars2[1] = (char) (chars2[4] ^ 0x14);
            chars2[11] = (char) (chars2[1] ^ 0x5b);
            chars2[7] = (char) (chars2[4] ^ 0x14);
            chars2[12] = (char) (chars2[16] ^ 0x40);
            chars2[27] = (char) (chars2[11] ^ 0x15);
            chars2[9] = (char) (chars2[14] ^ 0x20);
            chars2[19] = (char) (chars2[27] ^ 0x4c);
            chars2[2] = (char) (chars2[4] ^ 0x18);
            chars2[26] = (char) (chars2[12] ^ 0x43);
            chars2[22] = (char) (chars2[9] ^ 0x15);
            chars2[23] = (char) (chars2[1] ^ 0x15);
            chars2[17] = (char) (chars2[23] ^ 0x10);
            chars2[3] = (char) (chars2[7] ^ 0x12);
            chars2[20] = (char) (chars2[22] ^ 0x11);
            chars2[10] = (char) (chars2[4] ^ 6);
            chars2[18] = (char) (chars2[20] ^ 1);
            chars2[15] = (char) (chars2[22] ^ 0x17);
            chars2[21] = (char) (chars2[1] ^ 0x25);
            chars2[25] = (char) (chars2[19] ^ 0xa);
            chars2[24] = (char) (chars2[5] ^ 0xf);
            chars2[8] = (char) (chars2[5] ^ 0x1e);
            chars2[6] = (char) (chars2[20] ^ 0x13);
            chars2[13] = (char) (chars2[2] ^ 0x42);
            chars2[0] = (char) (chars2[17] ^ 0x17);
            uriPrefix = new String(chars2).intern();
        }

        // Uri.parse does no validation, and the package id is appended as plain text.
        Uri link = Uri.parse(uriPrefix+mPackageId);
        return link;
    }

    /**
     * Returns a fresh 26-char array whose content depends only on the lower 16 bits of seed. The
     * char cast on the first slot drops the rest, and every other slot is that slot's value XORed
     * with fixed constants through a chain of earlier slots. A different seed shifts every char by
     * the same XOR.
     */
    private char[] decodeString(int seed) {
        final char[] chars = new char[26];
        chars[13] = (char) (0xffffaa67 ^ seed);
        chars[8] = (char) (chars[13] ^ 0x1d);
        chars[21] = (char) (chars[8] ^ 0x47);
        chars[1] = (char) (chars[21] ^ 0x40);
        chars[18] = (char) (chars[21] ^ 0x47);
        chars[14] = (char) (chars[18] ^ 0x47);
        chars[25] = (char) (chars[14] ^ 0x79);
        chars[7] = (char) (chars[13] ^ 0x5a);
        chars[23] = (char) (chars[14] ^ 0x67);
        chars[12] = (char) (chars[18] ^ 7);
        chars[5] = (char) (chars[12] ^ 7);
        chars[0] = (char) (chars[7] ^ 0x4f);
        chars[2] = (char) (chars[14] ^ 0x4a);
        chars[24] = (char) (chars[21] ^ 0x6b);
        chars[3] = (char) (chars[7] ^ 0x5c);
        chars[16] = (char) (chars[14] ^ 0x4d);
        chars[15] = (char) (chars[23] ^ 0x28);
        chars[11] = (char) (chars[13] ^ 0x11);
        chars[20] = (char) (chars[2] ^ 0xa);
        chars[4] = (char) (chars[5] ^ 6);
        chars[9] = (char) (chars[15] ^ 0xf);
        chars[19] = (char) (chars[16] ^ 0xc);
        chars[10] = (char) (chars[20] ^ 0x1a);
        chars[22] = (char) (chars[3] ^ 0x24);
        chars[6] = (char) (chars[8] ^ 0xd);
        chars[17] = (char) (chars[4] ^ 0x1b);

        // Returns the array, not a String; the caller builds and interns the String.
        return chars;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Builds the 9-char preference key on every click, before the button is checked, so a
        // neutral press also builds it without using it.
        char[] keyChars = new char[9];
        keyChars[6] = (char) (0xffffa02c ^ 0xffffa078);
        keyChars[4] = (char) (keyChars[6] ^ 6);
        keyChars[8] = (char) (keyChars[6] ^ 0x10);
        keyChars[1] = (char) (keyChars[8] ^ 0x14);
        keyChars[7] = (char) (keyChars[1] ^ 0x15);
        keyChars[5] = (char) (keyChars[1] ^ 0x11);
        keyChars[2] = (char) (keyChars[7] ^ 0x15);
        keyChars[0] = (char) (keyChars[4] ^ 0x13);
        keyChars[3] = (char) (keyChars[6] ^ 0xb);
        final String prefKey = new String(keyChars).intern();
        // The neutral button matches neither branch, so it neither opens a link nor writes the
        // preference.
        if (which==DialogInterface.BUTTON_POSITIVE) {
            //goto market place
            final String action = new String(decodeString(2129462785-432364502-24)).intern();
            Uri applicationURL = getRatingUri();
            // The decoded text is the intent action and the rating Uri is its data; no target
            // package is set, so the system resolves which app handles it.
            Intent intent = new Intent(action, applicationURL);
            // With no app to open the link the click is still recorded, so the dialog is not
            // asked again.
            try {
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // Writes 1 through the static helper using the application context rather than the
            // activity.
            LiveopsManager.setPrefValueInt(mActivity.getApplicationContext(), prefKey, 1);
        }else if (which==DialogInterface.BUTTON_NEGATIVE) {
            // Declining stores the same value as accepting, so later reads of this key cannot tell
            // the two choices apart.
            LiveopsManager.setPrefValueInt(mActivity.getApplicationContext(), prefKey, 1);
        }
    }

    /**
     * Builds every string at call time, then creates the dialog from mActivity and sets the title,
     * the message and three buttons before show. The Builder is used only to create the dialog;
     * all configuration goes through the AlertDialog setters. The two prefix strings are built
     * before the try, and any exception inside it is printed, so the dialog simply does not
     * appear.
     */
    public void showDialog(){
        // 23 slots seeded at index 5; as in getRatingUri, the fill order follows the dependencies,
        // not the index order.
        char[] messagePrefixChars = new char[23];
        messagePrefixChars[5] = (char) (0x755d ^ 0x757d);
        messagePrefixChars[6] = (char) (messagePrefixChars[5] ^ 0x59);
        messagePrefixChars[13] = (char) (messagePrefixChars[6] ^ 0x1c);
        messagePrefixChars[16] = (char) (messagePrefixChars[6] ^ 0x16);
        messagePrefixChars[7] = (char) (messagePrefixChars[6] ^ 0x16);
        messagePrefixChars[14] = (char) (messagePrefixChars[6] ^ 0x59);
        messagePrefixChars[9] = (char) (messagePrefixChars[7] ^ 0x4f);
        messagePrefixChars[3] = (char) (messagePrefixChars[7] ^ 3);
        messagePrefixChars[22] = (char) (messagePrefixChars[9] ^ 0);
        messagePrefixChars[1] = (char) (messagePrefixChars[16] ^ 0);
        messagePrefixChars[19] = (char) (messagePrefixChars[6] ^ 0x18);
        messagePrefixChars[11] = (char) (messagePrefixChars[7] ^ 6);
        messagePrefixChars[15] = (char) (messagePrefixChars[11] ^ 0x1d);
        messagePrefixChars[2] = (char) (messagePrefixChars[6] ^ 0xc);
        messagePrefixChars[20] = (char) (messagePrefixChars[9] ^ 0x54);
        messagePrefixChars[8] = (char) (messagePrefixChars[16] ^ 0x1a);
        messagePrefixChars[4] = (char) (messagePrefixChars[15] ^ 0x10);
        messagePrefixChars[21] = (char) (messagePrefixChars[9] ^ 0x45);
        messagePrefixChars[0] = (char) (messagePrefixChars[15] ^ 0x23);
        messagePrefixChars[17] = (char) (messagePrefixChars[4] ^ 0x44);
        messagePrefixChars[12] = (char) (messagePrefixChars[17] ^ 0x4b);
        messagePrefixChars[18] = (char) (messagePrefixChars[17] ^ 0x52);
        messagePrefixChars[10] = (char) (messagePrefixChars[4] ^ 8);
        // Placed before the app name in the message.
        final String messagePrefix=new String(messagePrefixChars).intern();

        // Placed before the app name in the title, with the one-char suffix after it.
        char[] titlePrefixChars = new char[5];
        titlePrefixChars[4] = (char) (0x3867 ^ 0x3847);
        titlePrefixChars[3] = (char) (titlePrefixChars[4] ^ 0x45);
        titlePrefixChars[2] = (char) (titlePrefixChars[4] ^ 0x54);
        titlePrefixChars[0] = (char) (titlePrefixChars[3] ^ 0x37);
        titlePrefixChars[1] = (char) (titlePrefixChars[0] ^ 0x33);
        final String titlePrefix=new String(titlePrefixChars).intern();

        try {
            // Creating and showing a dialog needs a thread with a Looper, which in practice means
            // the activity's UI thread.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            AlertDialog ad = builder.create();
            // Set title
            char[] titleSuffix = {(char) (0xffff8207 ^ 0xffff8238)};
            // A null app name appears as the text null, through ordinary string concatenation.
            ad.setTitle(titlePrefix + mAppName + new String(titleSuffix).intern());

            //set message
            char[] msg = new char[132];
            // The 132-char tail is filled from msg[37] outward in dependency order, so a line can
            // only move if it stays below the slot it reads.
            msg[37] = (char) (0x50e4 ^ 0x50c4);
            msg[39] = (char) (msg[37] ^ 0x49);
            msg[118] = (char) (msg[37] ^ 0x46);
            msg[102] = (char) (msg[118] ^ 0xf);
            msg[116] = (char) (msg[37] ^ 0x45);
            msg[57] = (char) (msg[37] ^ 0x49);
            msg[2] = (char) (msg[102] ^ 7);
            msg[36] = (char) (msg[118] ^ 0x1f);
            msg[55] = (char) (msg[116] ^ 6);
            msg[22] = (char) (msg[118] ^ 3);
            msg[85] = (char) (msg[57] ^ 8);
            msg[117] = (char) (msg[22] ^ 0x45);
            msg[87] = (char) (msg[55] ^ 6);
            msg[88] = (char) (msg[102] ^ 0x49);
            msg[100] = (char) (msg[39] ^ 0x1a);
            msg[120] = (char) (msg[37] ^ 0x52);
            msg[108] = (char) (msg[117] ^ 0x58);
            msg[122] = (char) (msg[57] ^ 6);
            msg[44] = (char) (msg[39] ^ 0x49);
            msg[95] = (char) (msg[100] ^ 0);
            msg[16] = (char) (msg[57] ^ 0x1f);
            msg[73] = (char) (msg[95] ^ 0x53);
            msg[93] = (char) (msg[57] ^ 0xb);
            msg[23] = (char) (msg[85] ^ 0x41);
            msg[97] = (char) (msg[39] ^ 0x49);
            msg[13] = (char) (msg[39] ^ 0x49);
            msg[24] = (char) (msg[13] ^ 0x46);
            msg[94] = (char) (msg[24] ^ 3);
            msg[79] = (char) (msg[97] ^ 0x55);
            msg[72] = (char) (msg[44] ^ 0x55);
            msg[40] = (char) (msg[93] ^ 0x14);
            msg[103] = (char) (msg[94] ^ 7);
            msg[82] = (char) (msg[23] ^ 0x43);
            msg[49] = (char) (msg[82] ^ 0xc);
            msg[30] = (char) (msg[85] ^ 2);
            msg[8] = (char) (msg[22] ^ 0x16);
            msg[27] = (char) (msg[49] ^ 0xb);
            msg[0] = (char) (msg[16] ^ 0x56);
            msg[101] = (char) (msg[85] ^ 0x12);
            msg[53] = (char) (msg[36] ^ 0xb);
            msg[113] = (char) (msg[122] ^ 0xa);
            msg[21] = (char) (msg[94] ^ 8);
            msg[105] = (char) (msg[103] ^ 7);
            msg[28] = (char) (msg[120] ^ 0x10);
            msg[35] = (char) (msg[118] ^ 0x24);
            msg[17] = (char) (msg[37] ^ 0x45);
            msg[6] = (char) (msg[100] ^ 0x1c);
            msg[34] = (char) (msg[102] ^ 0x63);
            msg[70] = (char) (msg[28] ^ 0x1b);
            msg[104] = (char) (msg[53] ^ 0x1e);
            msg[99] = (char) (msg[103] ^ 0xd);
            msg[20] = (char) (msg[30] ^ 0xc);
            msg[56] = (char) (msg[108] ^ 0xc);
            msg[92] = (char) (msg[95] ^ 0x53);
            msg[89] = (char) (msg[49] ^ 0x1b);
            msg[46] = (char) (msg[57] ^ 0x1a);
            msg[80] = (char) (msg[22] ^ 0x16);
            msg[19] = (char) (msg[100] ^ 0);
            msg[109] = (char) (msg[70] ^ 9);
            msg[51] = (char) (msg[100] ^ 0);
            msg[25] = (char) (msg[56] ^ 0x11);
            msg[125] = (char) (msg[118] ^ 0x46);
            msg[33] = (char) (msg[27] ^ 0x6e);
            msg[64] = (char) (msg[34] ^ 0x6e);
            msg[119] = (char) (msg[35] ^ 0x2d);
            msg[65] = (char) (msg[16] ^ 0x14);
            msg[58] = (char) (msg[109] ^ 6);
            msg[66] = (char) (msg[46] ^ 0x12);
            msg[131] = (char) (msg[88] ^ 0xe);
            msg[114] = (char) (msg[19] ^ 0x1d);
            msg[59] = (char) (msg[21] ^ 8);
            msg[112] = (char) (msg[34] ^ 0x63);
            msg[111] = (char) (msg[120] ^ 0);
            msg[121] = (char) (msg[72] ^ 0x55);
            msg[45] = (char) (msg[101] ^ 6);
            msg[129] = (char) (msg[65] ^ 0x10);
            msg[3] = (char) (msg[88] ^ 0x44);
            msg[84] = (char) (msg[89] ^ 0x11);
            msg[124] = (char) (msg[72] ^ 7);
            msg[41] = (char) (msg[37] ^ 0x49);
            msg[62] = (char) (msg[49] ^ 0xa);
            msg[123] = (char) (msg[41] ^ 0x1c);
            msg[1] = (char) (msg[72] ^ 0x14);
            msg[126] = (char) (msg[89] ^ 1);
            msg[128] = (char) (msg[35] ^ 0x27);
            msg[115] = (char) (msg[2] ^ 0xd);
            msg[5] = (char) (msg[57] ^ 0x19);
            msg[76] = (char) (msg[126] ^ 0x19);
            msg[4] = (char) (msg[0] ^ 0);
            msg[74] = (char) (msg[39] ^ 1);
            msg[54] = (char) (msg[118] ^ 0x13);
            msg[75] = (char) (msg[84] ^ 0);
            msg[29] = (char) (msg[54] ^ 0x14);
            msg[26] = (char) (msg[100] ^ 0x16);
            msg[48] = (char) (msg[70] ^ 0x1a);
            msg[63] = (char) (msg[46] ^ 0x16);
            msg[9] = (char) (msg[57] ^ 0);
            msg[50] = (char) (msg[63] ^ 0xb);
            msg[42] = (char) (msg[95] ^ 0x1d);
            msg[11] = (char) (msg[93] ^ 0xe);
            msg[130] = (char) (msg[70] ^ 0xa);
            msg[78] = (char) (msg[109] ^ 0x50);
            msg[110] = (char) (msg[129] ^ 0x17);
            msg[77] = (char) (msg[103] ^ 0x12);
            msg[67] = (char) (msg[77] ^ 0x13);
            msg[91] = (char) (msg[55] ^ 6);
            msg[90] = (char) (msg[92] ^ 0x48);
            msg[60] = (char) (msg[88] ^ 0);
            msg[68] = (char) (msg[26] ^ 0xe);
            msg[52] = (char) (msg[109] ^ 4);
            msg[127] = (char) (msg[93] ^ 0x11);
            msg[81] = (char) (msg[34] ^ 0x2a);
            msg[69] = (char) (msg[116] ^ 0x45);
            msg[32] = (char) (msg[9] ^ 0x56);
            msg[106] = (char) (msg[53] ^ 0x52);
            msg[7] = (char) (msg[54] ^ 6);
            msg[12] = (char) (msg[80] ^ 0xa);
            msg[61] = (char) (msg[117] ^ 0x46);
            msg[107] = (char) (msg[59] ^ 0);
            msg[14] = (char) (msg[25] ^ 2);
            msg[43] = (char) (msg[106] ^ 0x47);
            msg[18] = (char) (msg[99] ^ 0x4f);
            msg[38] = (char) (msg[46] ^ 0x14);
            msg[71] = (char) (msg[121] ^ 0x4f);
            msg[15] = (char) (msg[119] ^ 6);
            msg[31] = (char) (msg[93] ^ 9);
            msg[96] = (char) (msg[71] ^ 0x1b);
            msg[86] = (char) (msg[3] ^ 0x10);
            msg[47] = (char) (msg[93] ^ 0x42);
            msg[10] = (char) (msg[27] ^ 6);
            msg[83] = (char) (msg[43] ^ 0x15);
            msg[98] = (char) (msg[92] ^ 0x50);
            // The message is messagePrefix, then mAppName, then this tail.
            ad.setMessage(messagePrefix + mAppName + new String(msg).intern());

            // Set positive button
            char[] positiveLabel = new char[3];
            // Label of the positive button, the only one whose press opens the rating link in
            // onClick.
            positiveLabel[0] = (char) (0x1842 ^ 0x181b);
            positiveLabel[1] = (char) (positiveLabel[0] ^ 0x3c);
            positiveLabel[2] = (char) (positiveLabel[1] ^ 0x16);
            // Each setButton call passes this as the listener, so all presses end in onClick.
            ad.setButton(DialogInterface.BUTTON_POSITIVE, new String(positiveLabel).intern(), this);
            // Set neutral button
            char[] neutralLabel = new char[2];
            // Label of the neutral button, whose press writes nothing in onClick.
            neutralLabel[0] = (char) (0x5731 ^ 0x577f);
            neutralLabel[1] = (char) (neutralLabel[0] ^ 0x21);
            ad.setButton(DialogInterface.BUTTON_NEUTRAL, new String(neutralLabel).intern(), this);
            // Set negative button
            char[] negativeLabel = new char[5];
            // Label of the negative button, which records the preference like the positive one but
            // opens nothing.
            negativeLabel[3] = (char) (0x60e1 ^ 0x6084);
            negativeLabel[4] = (char) (negativeLabel[3] ^ 0x17);
            negativeLabel[2] = (char) (negativeLabel[4] ^ 4);
            negativeLabel[1] = (char) (negativeLabel[2] ^ 0x13);
            negativeLabel[0] = (char) (negativeLabel[1] ^ 0x2b);
            // An AlertDialog button dismisses the dialog after its listener runs, so every press
            // closes it.
            ad.setButton(DialogInterface.BUTTON_NEGATIVE, new String(negativeLabel).intern(), this);

            // Show
            ad.show();
        }catch (Exception e){
            // The exception is printed and swallowed, so the caller gets no sign that the dialog
            // failed to appear.
            e.printStackTrace();
        }
    }
}
