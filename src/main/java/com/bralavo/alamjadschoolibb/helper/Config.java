/*
 * Holds the app id, the school id and a set of server URLs as static constants. Each value comes
 * from a native method, called once while the class initializes. The static block that loads the
 * native library sits above the field initializers, and Java runs static initializers in textual
 * order, so the library is loaded before any native call.
 */
package com.bralavo.alamjadschoolibb.helper;

public class Config {

    // Used to load the 'native-lib' library on application startup.
    static {
        // If this load throws, class initialization fails, and every later access to Config fails
        // with it.
        System.loadLibrary("native-lib");
    }

    /**
     * Reading any one of these constants triggers class initialization, which calls all fifteen
     * native getters in declaration order.
     */
    public static final String appId = getAppId();
    public static final String schoolId = getSchId();
    public static final String  registrationUrl = getRegUrl();
    public static final String schoolUrl = getSchUrl();
    public static final String studentImageUrl = getStudentImgUrl();
    public static final String schoolLogoUrl =  getSchoolLogoUrl();
    public static final String schoolBackgroundUrl = getSchoolBgUrl();
    public static final String messageReceiverUrl = getMessageReceiverUrl();
    public static final String messageConfirmUrl = getMessageConfirmUrl();
    public static final String newsUrl = getNewsUrl();
    public static final String newsImageUrl = getNewsImgUrl();
    public static final String privateMessageImageUrl = getPrivateMsgImgUrl();
    public static final String contactUsUrl = getContactUsUrl();
    public static final String publicMessageUrl = getPublicMsgUrl();
    public static final String publicImageUrl = getPublicImgUrl();


    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */

    private static native String getAppId();

    private static native  String getSchId();

    private static native String getRegUrl();
    private static native String getSchUrl ();
    private static native String getStudentImgUrl();
    private static native String getSchoolLogoUrl();
    private static native String getSchoolBgUrl();
    private static native String getMessageReceiverUrl();
    private static native String getMessageConfirmUrl();
    private static native String getNewsUrl();
    private static native String getNewsImgUrl();
    private static native String getPrivateMsgImgUrl();
    private static native String getContactUsUrl();
    private static native String getPublicMsgUrl();
    private static native String getPublicImgUrl();

}
