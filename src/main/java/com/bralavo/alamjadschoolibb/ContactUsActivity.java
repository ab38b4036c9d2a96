/*
 * Shows a form for sending a message to the school, posts it with Volley, and on a successful
 * reply stores a copy in the local database and moves to the list of sent messages. onCreate wires
 * the views and prefills the name from the stored parent. Once a message has gone out before, it
 * hides the name and phone fields and fills them from the first stored contact. The send button is
 * wired only when at least one device id is not "0". A click checks that all four fields are
 * non-empty after trimming, then sendContactMessage builds the POST. The first-time flag in
 * preferences links the two paths: a successful send clears it, and later launches take the
 * hidden-field path.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.helper.DeviceInfo;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.ContactUs;
import com.bralavo.alamjadschoolibb.model.Parent;
import com.bralavo.alamjadschoolibb.views.PmButton;
import com.bralavo.alamjadschoolibb.views.PmEditText;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends AppCompatActivity {


    /**
     * Application context set in onCreate; sendContactMessage uses it for the Volley queue and the
     * request parameters, so a send must not start before onCreate.
     */
    Context appContext;
    /**
     * Device ids read by hasDeviceIds and shown in the toast when none is usable.
     */
    DeviceInfo deviceSession;

    PmEditText contactNameField,contactPhoneField,titleField,messageField;

    SchoolPreferences appPreferences;
    private SchoolDbHelper databaseHelper;
    PmButton sendButton;
    /**
     * Volley's DefaultRetryPolicy adds the current timeout times the backoff multiplier on each
     * retry, so with the default multiplier of 1 the three attempts wait 100000, 200000 and 400000
     * ms.
     */
    final int timeoutMs = 100000;
    final int maxRetries = 2;
    /**
     * Operation code the server must echo in "op" for a reply to count as a successful send.
     */
    final int sendOperation  = 1;

    /**
     * Returns false only when all three ids equal "0"; one id that differs is enough, so ids "0",
     * "0" and any other value give true.
     */
    private Boolean hasDeviceIds(){
        Boolean hasIds=true;
        if(deviceSession.getDeviceId().equals("0")
                &&
                deviceSession.getDeviceIdOne().equals("0")
                &&
                deviceSession.getDeviceIdTwo().equals("0"))
            hasIds=false;
        return hasIds;
    }
    /**
     * Builds a high-priority, uncached POST to the contact URL and queues it; the reply is handled
     * later by the listeners, so this method returns before anything is saved or shown.
     */
    private void sendContactMessage(){
        try {
            Log.e("sendContactMessage", "Begin");
            StringRequest stringRequest;
            stringRequest = new StringRequest(Request.Method.POST,
                    Config.contactUsUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.e("sendContactMessage", "response" + response);
                            try {
                                Log.e("SendResponse", response);
                                // A reply that is not JSON or lacks "error" or "op" throws
                                // JSONException, which is only printed, leaving the form open
                                // without a toast.
                                JSONObject responseObject =new JSONObject(response);
                                // The message is stored locally only when the server reports no
                                // error and echoes op 1; any other reply keeps the form open and
                                // tells the user.
                                if(!responseObject.getBoolean("error") && responseObject.getInt("op")==sendOperation) {
                                    Toast.makeText(getApplicationContext(), "تم ارسال رسالتك بنجاح", Toast.LENGTH_LONG).show();

                                    ContactUs contactUs = new ContactUs();

                                    // The saved copy takes name, phone, title and text from the
                                    // fields as typed, untrimmed, and the send date from the
                                    // reply.
                                    contactUs.setContactUsername(contactNameField.getText().toString());
                                    contactUs.setContactUserPhone(contactPhoneField.getText().toString());
                                    contactUs.setContactMsgDateSend(responseObject.getString("sendDate"));
                                    contactUs.setContactMsgTitle(titleField.getText().toString());
                                    contactUs.setContactMsgText(messageField.getText().toString());
                                    contactUs.setContactMsgType("1");
                                    databaseHelper.saveContact(contactUs);
                                    Log.e("insert Contact Us", contactUs.toString());
                                    // Clearing the flag makes later runs of onCreate hide the name
                                    // and phone fields and fill them from the first stored
                                    // contact.
                                    appPreferences.setFirstTimeContactUs(false);
                                } else {
                                    Toast.makeText(getApplicationContext(), "لم يتم ارسال رسالتك، حاول مرة أخرى", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                 // This navigation runs only for a successful reply.
                                 Intent i= new Intent(ContactUsActivity.this,ShowAllContactUsActivity.class);

                                // Started without CLEAR_TOP, unlike the back paths; finish removes
                                // the form from the back stack.
                                startActivity(i);
                                finish();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Called once Volley gives up on the request, after any retries; the
                            // form keeps its contents so the user can press send again.
                            Log.e("onErrorResponse", "Error Message" + error.getMessage());
                            Toast.makeText(getApplicationContext(), "تعذر الاتصال بالخادم، حاول مرة أخرى", Toast.LENGTH_LONG).show();
                        }


                    }

            ) {

                @Override
                protected Map<String, String> getParams() {
                    // A fresh DeviceInfo supplies the base parameter map, to which the form fields
                    // are added; Volley calls getParams when it writes the body, so the fields are
                    // read at send time rather than when the request is built.
                    DeviceInfo deviceSession = new DeviceInfo(appContext);
                    Map<String, String> params = deviceSession.getRequestParams();
                    // Values go out untrimmed, even though the click handler checks emptiness on
                    // trimmed text.
                    params.put("contact_name", contactNameField.getText().toString());
                    params.put("contact_phone", contactPhoneField.getText().toString());

                    params.put("contact_msg_title", titleField.getText().toString());
                    params.put("contact_msg_text", messageField.getText().toString());
                    params.put("sch_id", Config.schoolId);
                    // Empty string when there is no wlan0 interface or no hardware address.
                    params.put("phone_MAC",
                            getWifiMacAddress());

                    return params;
                }

                @Override
                public Request.Priority getPriority() {
                    return Request.Priority.HIGH;
                }
            };


            DefaultRetryPolicy socketPolicy = new DefaultRetryPolicy(
                    timeoutMs,
                    maxRetries,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setShouldCache(false);
            stringRequest.setRetryPolicy(socketPolicy);
            // add it to the RequestQue
            stringRequest.setTag("CU");
            // The "CU" tag is what the catch block below cancels.
            VolleyManager.getInstance(appContext).addToRequestQueue(stringRequest, "CU");

        } catch (Exception ex) {
            Log.e("Exception:", ex.getMessage());
            // Cancels every request queued under "CU", including earlier sends still pending.
            VolleyManager.getInstance(appContext).getRequestQueue().cancelAll("CU");
        }
    }
    /**
     * Returns the address of the interface named wlan0 (case ignored) as lowercase hex pairs
     * joined by colons; six bytes give a 17-character string. Other interfaces are skipped, and an
     * absent interface, a null address or an exception gives "".
     */
    private String getWifiMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac==null) return "";

                StringBuilder buf = new StringBuilder();
                // Each byte is masked with 0xFF so negative bytes are printed unsigned, with two
                // digits each, so the bytes 0x0A and 0xFF give "0a:ff".
                for (byte aMac : mac)
                    buf.append(String.format("%02x", aMac & 0xFF) + ":");

                // Drops the colon appended after the last byte; an empty address leaves buf empty,
                // hence the length check.
                if (buf.length()>0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        } // exceptions are only printed

        return "";


    }
    @Override
    public void onBackPressed() {
        // CLEAR_TOP clears any activities above an existing list screen in the task instead of
        // stacking another one on top; the toolbar's navigation button does the same.
        Intent i= new Intent(ContactUsActivity.this,ShowAllContactUsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);


        //initialize toolbar

        Toolbar toolbar = (Toolbar) findViewById(R.id.contactus_toolbar);
        setSupportActionBar(toolbar);

        // navigation button returns to the list of sent messages

        toolbar
                .setNavigationOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Go back to appropriate page

                        Intent i = new Intent(ContactUsActivity.this, ShowAllContactUsActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                });




        //set app context
        appContext = getApplicationContext();
        //create database instance
        databaseHelper = new SchoolDbHelper(appContext);
        //create session to access device information
        deviceSession = new DeviceInfo(getApplicationContext());

        //create app shared preferences to store in status
        appPreferences = new SchoolPreferences(appContext);


        contactNameField = (PmEditText) findViewById(R.id.input_contact_name);
        contactPhoneField = (PmEditText) findViewById(R.id.input_contact_phone);
        titleField = (PmEditText) findViewById(R.id.input_title_message);
        messageField = (PmEditText) findViewById(R.id.input_message);

        sendButton=(PmButton) findViewById(R.id.btn_send_conactUs);

        // check have parent information
        Parent parent = databaseHelper.getParent();
        // The name prefill from the stored parent happens first; the block below may overwrite it
        // from the first saved contact.
        if(parent != null ){
            if(parent.getParentName() != null){
                contactNameField.setText(parent.getParentName());
            }
        }
        // check if already send message before
        if(!appPreferences.isFirstTimeContactUs()){
            // Hidden fields still hold the stored name and phone, so the click handler's empty
            // check passes for them.
            contactNameField.setVisibility(View.GONE);
            contactPhoneField.setVisibility(View.GONE);
            // Relies on a contact saved by an earlier successful send, which is what cleared the
            // first-time flag.
            ContactUs contactUs = databaseHelper.getFirstContact();
            contactNameField.setText(contactUs.getContactUsername());
            contactPhoneField.setText(contactUs.getContactUserPhone());

        }

        // Without any usable device id the screen closes at once and the send button is never
        // wired.
        if(!hasDeviceIds()){
            // Shows only the first id, which is "0" on this path.
            Toast.makeText(getApplicationContext(), "No IMEI: "+deviceSession.getDeviceId() , Toast.LENGTH_LONG).show();
            finish();

        }
        else{
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Trimmed only for the empty check; whitespace-only input counts as empty.
                    String contactName = contactNameField.getText().toString().trim();

                    String contactPhoneNumber = contactPhoneField.getText().toString().trim();
                    String title = titleField.getText().toString().trim();

                    String messageText = messageField.getText().toString().trim();

                    //check for not empty fields

                    if(contactName.isEmpty() ||
                            contactPhoneNumber.isEmpty()
                            ||title.isEmpty() ||messageText.isEmpty()){
                        Toast.makeText(getApplicationContext(),
                                "الرجاء ادخال الحقول الفارغة", Toast.LENGTH_LONG).show();
                    }
                    else {
                        sendContactMessage();
                    }
                }
            });
        }
    }
}
