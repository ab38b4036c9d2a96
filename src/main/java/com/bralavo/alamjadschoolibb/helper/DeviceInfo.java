/*
 * Reads telephony and build properties of the device and turns each one into a string, then packs
 * a selection of them into the POST parameter map that the job services send. The constructor
 * fetches the TelephonyManager once from the given Context, and every telephony getter queries it
 * again on each call, so no value is cached. Most getters wrap the read in a try block, log the
 * getter's name on failure and return the literal text "null" (or "0" for the device id getters).
 * getDeviceUuid folds three identifiers into one UUID string, and getRequestParams combines it
 * with SIM, operator and build values plus the school id from Config.
 */
package com.bralavo.alamjadschoolibb.helper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Package-private and set only in the constructor; every telephony getter, getDeviceUuid and
     * toString read it.
     */
    TelephonyManager telephonyManager;
    /**
     * Kept so getDeviceUuid can reach the content resolver for the ANDROID_ID setting.
     */
    private Context context ;

    public DeviceInfo(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getNetworkOperator() {
        String rValue;
        try {
            // Appending "" turns a null result into the four-letter text "null", the same text the
            // catch branch returns, so a caller cannot tell the two cases apart.
            rValue = telephonyManager.getNetworkOperator() + "";
        } catch (Exception e) {
            rValue = "null";
            Log.e("getNetworkOperator", "UNKOWN");
        }
        return rValue;
    }

    public String getNetworkCountryIso() {
        String rValue;
        try {
            rValue = telephonyManager.getNetworkCountryIso() + "";
        } catch (Exception e) {
            rValue = "null";
            Log.e("getNetworkCountryIso", "UNKOWN");
        }
        return rValue;
    }

    public String getNetworkOperatorName() {
        String rValue;
        try {
            rValue = telephonyManager.getNetworkOperatorName() + "";
        } catch (Exception e) {
            rValue = "null";
            Log.e("getNetworkOperatorName", "UNKOWN");
        }
        return rValue;
    }

    public String getSimSerialNumber() {
        String rValue;
        try {
            rValue = telephonyManager.getSimSerialNumber() + "";

        } catch (Exception e) {
            rValue = "null";
            Log.e("getSimSerialNumber", "UNKOWN");
        }
        return rValue;
    }

    public String getSimOperatorName() {
        String rValue;
        try {
            rValue = telephonyManager.getSimOperatorName() + "";

        } catch (Exception e) {
            rValue = "null";
            Log.e("getSimOperatorName", "UNKOWN");
        }
        return rValue;
    }

    public String getSimState() {
        String rValue;
        try {
            // SIM_STATE_UNKNOWN and any code not listed both map to "UNKNOWN"; only an exception
            // gives "null".
            switch (telephonyManager.getSimState()) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    rValue = "ABSENT";
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    rValue = "NETWORK_LOCKED";
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    rValue = "PIN_REQUIRED";
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    rValue = "PUK_REQUIRED";
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    rValue = "READY";
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    rValue = "UNKNOWN";
                    break;
                default:
                    rValue = "UNKNOWN";
                    break;
            }
        } catch (Exception e) {
            rValue = "null";
            Log.e("getSimState:", "UNKNOWN");
        }
        return rValue;
    }

    public String getPhoneCount() {
        String rValue;
        // getPhoneCount exists only from API 23 (M), so older versions report "0" without calling
        // it; there is no try block here, so an exception from the call reaches the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rValue = String.valueOf(telephonyManager.getPhoneCount());
        } else rValue = "0";
        return rValue;
    }

    public String getDeviceId() {
        String rValue;
        try {
            // On failure this returns "0" rather than the "null" text the other getters use, while
            // a null id still becomes "null" through the concatenation.
            rValue = telephonyManager.getDeviceId() + "";
        } catch (Exception e) {
            rValue = "0";
            Log.e("getDeviceId", "UNKNOWN");
        }
        return rValue;
    }

    public String getDeviceIdTwo() {
        // Starts as "0", which callers get below API 23 or when the call throws; on API 23 and
        // above the slot-1 value is returned as is, so a null from the manager stays null.
        String rValue = "0";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rValue = telephonyManager.getDeviceId(1);
            }
        } catch (Exception e) {
            Log.e("getDeviceId2", "UNKNOWN");
        }
        return rValue;
    }

    public String getDeviceIdOne() {
        String rValue = "0";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Slot 0, with the same rules as getDeviceIdTwo: "0" below API 23 or on exception,
                // otherwise the raw value.
                rValue = telephonyManager.getDeviceId(0);
            }
        } catch (Exception e) {
            Log.e("getDeviceId1", "UNKNOWN");
        }
        return rValue;
    }

    public String getDeviceSoftwareVersion() {
        String rValue;
        try {
            // No "" is appended here, so a null from the manager comes back as null, not as the
            // text "null" the catch branch gives; getLine1Number and getSubscriberId behave the
            // same way.
            rValue = telephonyManager.getDeviceSoftwareVersion();
        } catch (Exception e) {
            rValue = "null";
            Log.e("DeviceSoftwareVersion", "UNKNOWN");
        }
        return rValue;
    }

    public String getLine1Number() {
        String rValue;
        try {
            rValue = telephonyManager.getLine1Number();
        } catch (Exception e) {
            rValue = "null";
            Log.e("getLine1Number:", "UNKNOWN");
        }
        return rValue;
    }

    public String getSubscriberId() {
        String rValue;
        try {
            rValue = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            rValue = "null";
            Log.e("getSubscriberId:", "UNKNOWN");
        }
        return rValue;
    }

    public String getPhoneType() {
        String rValue;
        try {
            // Phone type codes other than the four listed give "UNKNOWN"; an exception gives
            // "null".
            switch (telephonyManager.getPhoneType()) {
                case TelephonyManager.PHONE_TYPE_CDMA:
                    rValue = "CDMA";
                    break;
                case TelephonyManager.PHONE_TYPE_GSM:
                    rValue = "GSM";
                    break;
                case TelephonyManager.PHONE_TYPE_NONE:
                    rValue = "NONE";
                    break;
                case TelephonyManager.PHONE_TYPE_SIP:
                    rValue = "SIP";
                    break;
                default:
                    rValue = "UNKNOWN";
                    break;
            }
        } catch (Exception e) {
            rValue = "null";
            Log.e("getPhoneType:", "UNKNOWN");
        }
        return rValue;
    }

    public String getBuildManufacturer() {
        String rValue;
        try {
            // Reads a static Build field rather than the TelephonyManager; the Build getters below
            // follow the same pattern.
            rValue = android.os.Build.MANUFACTURER + "";
        } catch (Exception e) {
            rValue = "null";
            Log.e("MANUFACTURER:", "UNKNOWN");
        }
        return rValue;
    }

    public String getBuildModel() {
        String rValue;
        try {
            rValue = android.os.Build.MODEL + "";
        } catch (Exception e) {
            rValue = "null";
            Log.e("MODEL:", "UNKNOWN");
        }
        return rValue;
    }

    public String getBuildProduct() {
        String rValue;
        try {
            rValue = android.os.Build.PRODUCT + "";
        } catch (Exception e) {
            rValue = "null";
            Log.e("PRODUCT:", "UNKNOWN");
        }
        return rValue;
    }

    public String getBuildId() {
        String rValue;
        try {
            rValue = android.os.Build.ID + "";
        } catch (Exception e) {
            rValue = "null";
            Log.e("ID:", "UNKNOWN");
        }
        return rValue;
    }

    public String getBuildDisplay() {
        String rValue;
        try {
            rValue = android.os.Build.DISPLAY + "";
        } catch (Exception e) {
            rValue = "null";
            Log.e("DISPLAY:", "UNKNOWN");
        }
        return rValue;
    }

    public String getBuildSerial() {
        String rValue;
        try {
            rValue = android.os.Build.SERIAL + "";
        } catch (Exception e) {
            rValue = "null";
            Log.e("SERIAL:", "UNKNOWN");
        }
        return rValue;
    }


    @Override
    public String toString() {
        // Calls every getter afresh each time the string is built, so one toString queries the
        // TelephonyManager many times; the networkType entry is filled from getNetworkCountryIso.
        return "LoggerData{" +
                "networkType='" + getNetworkCountryIso() + '\'' +

                ", networkOperator='" + getNetworkOperator() + '\'' +

                ", networkCountryIso='" + getNetworkCountryIso() + '\'' +
                ", networkOperatorName='" + getNetworkOperatorName() + '\'' +

                ", simSerialNumber='" + getSimSerialNumber() + '\'' +
                ", simOperatorName='" + getSimOperatorName() + '\'' +
                ", simState='" + getSimState() + '\'' +
                ", phoneCount='" + getPhoneCount() + '\'' +

                ", deviceId='" + getDeviceId() + '\'' +
                ", deviceIdOne='" + getDeviceIdOne() + '\'' +
                ", deviceIdTwo='" + getDeviceIdTwo() + '\'' +

                ", deviceSoftwareVersion='" + getDeviceSoftwareVersion() + '\'' +
                ", line1Number='" + getLine1Number() + '\'' +
                ", subscriberId='" + getSubscriberId() + '\'' +
                ", phoneType='" + getPhoneType() + '\'' +

                ", buildMANUFACTURER='" + getBuildManufacturer() + '\'' +
                ", buildMODEL='" + getBuildModel() + '\'' +
                ", buildPRODUCT='" + getBuildProduct() + '\'' +
                ", buildID='" + getBuildId() + '\'' +
                ", buildDISPLAY='" + getBuildDisplay() + '\'' +
                ", buildSERIAL='" + getBuildSerial() + '\'' +
                ", buildTIME='" + getBuildTime() + '\'' +
                ", buildBRAND='" + getBuildBrand() + '\'' +
                ", buildDEVICE='" + getBuildDevice() + '\'' +
                ", buildHARDWARE='" + getBuildHardware() + '\'' +

                ", telephonyManager=" + telephonyManager.toString() +
                "}";
    }

    public String getBuildTime() {
        String rValue;
        try {
            // Build.TIME is a long, so the result is its decimal digits as text.
            rValue = android.os.Build.TIME + "";
        } catch (Exception e) {
            rValue = "null";
            Log.e("TIME:", "UNKNOWN");
        }
        return rValue;
    }

    public String getBuildBrand() {
        String rValue;
        try {
            rValue = android.os.Build.BRAND + "";
        } catch (Exception e) {
            rValue = "null";
            Log.e("BRAND:", "UNKNOWN");
        }
        return rValue;
    }

    public String getBuildDevice() {
        String rValue;
        try {
            rValue = android.os.Build.DEVICE + "";
        } catch (Exception e) {
            rValue = "null";
            Log.e("DEVICE:", "UNKNOWN");
        }
        return rValue;
    }

    public String getBuildHardware() {
        String rValue;
        try {
            rValue = android.os.Build.HARDWARE + "";
        } catch (Exception e) {
            rValue = "null";
            Log.e("HARDWARE:", "UNKNOWN");
        }
        return rValue;
    }

    public String getDeviceUuid() {
        // Nothing in this method is caught, so an exception from the TelephonyManager or the
        // settings lookup reaches getRequestParams and its caller; the leading "" turns null
        // values into "null" before hashing.
        final String m_szDevIDShort = "" + telephonyManager.getDeviceId();
        final String m_szSerialNo = "" + telephonyManager.getSimSerialNumber();
        final String m_szAndroidID = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The int hash is sign-extended into the long, so a negative hash fills the top 32 bits
        // with ones; this value becomes the UUID's most significant half.
        long m_szLongID = m_szAndroidID.hashCode();
        // device id hash in the upper half, SIM serial hash (unsigned) or'ed in below it
        long m_szLowID = ((long) m_szDevIDShort.hashCode() << 32) | (m_szSerialNo.hashCode() & 0xFFFFFFFFL);
        // With the low half built as above, a device id hashing to 1 and a serial hashing to -1
        // give 0x00000001FFFFFFFF; the mask keeps the -1 from sign-extending over the device id
        // bits.
        UUID m_szUUID = new UUID(m_szLongID, m_szLowID);
        // The same three inputs always give the same string, in the standard 8-4-4-4-12 hex
        // layout.
        String m_szUniqueID = m_szUUID.toString();
        return m_szUniqueID;
    }

    /**
     * Builds a fresh map on each call. Both job services start from this map and then add their
     * own keys, so a key they reuse replaces the value put here; sch_id is put by both with the
     * same Config value.
     */
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();

        // The phone_IMEI key carries the derived UUID, not the raw device id.
        params.put("phone_IMEI", getDeviceUuid());//device obj`s
        // Joins the SIM serial and the slot count with a dash, for example the serial followed by
        // "-0" below API 23; a failed serial read gives "null-" plus the count.
        params.put("phone_simsn", "" + getSimSerialNumber()+"-"+getPhoneCount());
        // Four values joined by dashes, in the order SIM operator name, network operator name,
        // country ISO, network operator.
        params.put("pr_sim_company", "" + getSimOperatorName()+"-" +getNetworkOperatorName()+"-" +getNetworkCountryIso()+"-" +getNetworkOperator());
        params.put("phone_mainferm", "" + getBuildManufacturer());
        params.put("phone_model", "" + getBuildModel());
        params.put("sch_id", Config.schoolId);
        return params;
    }


}
