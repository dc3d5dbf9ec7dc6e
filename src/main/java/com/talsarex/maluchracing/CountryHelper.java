/*
 * Guesses whether the device is in one of a fixed set of countries by trying three signals in
 * turn: the SIM country code, then the network country code on non-CDMA phones, then the default
 * time-zone ID. The first signal that matches returns true. An exception in any step is swallowed
 * and the next step runs, so false comes back only when no step matches.
 */
package com.talsarex.maluchracing;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CountryHelper {

    public static boolean isEEA (Context ctx)
    {
        // The list is rebuilt on every call and holds upper-case two-letter codes, which are
        // compared case-insensitively below.
        List<String> eea = new ArrayList<>();
        eea.add("AT");
        eea.add("BE");
        eea.add("BG");
        eea.add("HR");
        eea.add("CY");
        eea.add("CZ");
        eea.add("DK");
        eea.add("EE");
        eea.add("FI");
        eea.add("FR");
        eea.add("GF");
        eea.add("PF");
        eea.add("TF");
        eea.add("DE");
        eea.add("GR");
        eea.add("HU");
        eea.add("IE");
        eea.add("IT");
        eea.add("LV");
        eea.add("LT");
        eea.add("LU");
        eea.add("MT");
        eea.add("NL");
        eea.add("PL");
        eea.add("PT");
        eea.add("RO");
        eea.add("SK");
        eea.add("SI");
        eea.add("ES");
        eea.add("SE");
        eea.add("GB");
        eea.add("IS");
        eea.add("LI");
        eea.add("NO");

        try
        {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String iso = tm.getSimCountryIso();
            // A null value, an empty string (for example with no SIM) or a code of any other
            // length skips to the network check.
            if ((iso != null) && (iso.length() == 2))
            {
                String countryCode = iso.toUpperCase(Locale.US);
                for (int i=0; i<eea.size(); i++)
                    if (eea.get(i).equalsIgnoreCase(countryCode))
                        return true;
            }
        }
        catch (Exception ex)
        {
            // Ignore
        }

        try
        {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // On CDMA phones the network code is not read, and control goes straight to the
            // time-zone check.
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
            {
                String iso = tm.getNetworkCountryIso();
                if ((iso != null) && (iso.length() == 2))
                {
                    String countryCode = iso.toUpperCase(Locale.US);
                    for (int i=0; i<eea.size(); i++)
                        if (eea.get(i).equalsIgnoreCase(countryCode))
                            return true;
                }
            }
        }
        catch (Exception ex)
        {
            // Ignore
        }

        try
        {
            // "Europe/Warsaw" lower-cases to "europe/warsaw", which contains "euro" and returns
            // true; "UTC" falls through to false.
            String str = TimeZone.getDefault().getID().toLowerCase(Locale.US);
            if (str.contains("euro"))
                return true;
        }
        catch (Exception ex)
        {
            // Ignore
        }

        return false;
    }

}
