/*
 * Static helpers: one swaps a fragment into an activity's container through the framework
 * FragmentManager, and two turn byte arrays into text, either as two-digit uppercase hex or as
 * unpadded binary digits.
 */
package com.galsalor.xiaodinganfang.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

public class AppUtil {
    public static void replaceFragment(Fragment fragment, Activity act, Bundle bundle, String tag, int viewId){
        FragmentManager fm = act.getFragmentManager();
        // The arguments are attached before the transaction is committed, and commit schedules the
        // replace rather than running it at once.
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(viewId,fragment,tag);
        transaction.commit();
    }

    public static String Bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps the signed byte into 0 to 255, so -1 gives "ff". A single
            // digit gets a leading zero, so 10 becomes "a", then "0a", then "0A".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }

    public static String conver2HexStr(byte[] b)
    {
        StringBuffer result = new StringBuffer();
        long tmp;
        for(int i=0;i<b.length;i++){
            // Each byte is masked to 0 to 255 and written in base 2 without padding, so 5 gives
            // "101" and 0x80 gives "10000000".
            tmp = b[i] & 0xff;
            result.append(Long.toString(tmp, 2));
        }
        return result.toString();
    }
}
