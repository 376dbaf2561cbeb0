/*
 * Builds the dashboard screen: an auto-scrolling image slider filled from a server request, plus
 * service tiles that open recharge screens, the gift-card activity, an external money-transfer app
 * or the AEPS activity. onCreateView wires every view, timer and listener, then starts the slider
 * request. The money-transfer tile posts the agent code and, on a success code, passes the
 * returned token and agent details to a Utils helper that launches another app by package name.
 * The AEPS tile runs a chain of steps: service check, location fetch, phone-state permission, then
 * AepsActivity with everything gathered.
 */
package com.evletix.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welterex.vkvclick.aeps.activity.AepsActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.R;
import com.evletix.activity.GiftCardScreen;
import com.evletix.adapter.AdapterImageSlider;
import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELImageSlider;
import com.evletix.entity.ELUser;
import com.evletix.util.AppController;
import com.evletix.BuildConfig;
import com.welterex.vkvclick.aeps.utility.CipherUtils;
import com.evletix.util.Connectivity;
import com.evletix.util.Constants;
import com.evletix.util.FixedSpeedScroller;
import com.evletix.util.JSONParser;
import com.evletix.util.PermissionUtil;
import com.evletix.util.Utils;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds views and request state only between onCreateView and onDestroyView; each network callback
 * touches views directly and assumes the fragment is still attached.
 */
public class FragmentDashboard extends Fragment {

    private Context context;
    private Activity activity;
    private ViewPager viewPager;
    private LinearLayout llRechargeMobile;
    private LinearLayout llRechargeDTH;
    private LinearLayout llMoneyTransfer;
    private LinearLayout llGiftCard;
    private LinearLayout llBillPayment;
    private LinearLayout llNotification;
    private ProgressBar pbProgress;
    /**
     * Also used as the Volley request tag for every request this fragment queues, so they can be
     * found by that tag in the shared queue.
     */
    String TAG = FragmentDashboard.class.getSimpleName();
    public static int aepsRequestCode = 987;
    /**
     * Index passed to the next auto-slide step; it is post-incremented by the slide runnable and
     * overwritten by the scroll callback, so it follows manual swipes as well as the timer.
     */
    private int currentPage = 0;
    /**
     * Replaced wholesale by the parsed list when the slider response arrives; until then it is
     * empty.
     */
    private ArrayList<ELImageSlider> elImageSlider = new ArrayList<>();
    /**
     * Created anew in every onCreateView and cancelled in onDestroyView, so one timer runs per
     * view instance.
     */
    private Timer swipeTimer;

    public FragmentDashboard() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_dashboard, container, false);
        // Both fields hold the same host activity; later callbacks use whichever fits the API they
        // call.
        context = getActivity();
        activity = getActivity();

        viewPager = view.findViewById(R.id.vpAdSlider);
        llRechargeMobile = view.findViewById(R.id.llRechargeMobile);
        llRechargeDTH = view.findViewById(R.id.llRechargeDTH);
        llMoneyTransfer = view.findViewById(R.id.llMoneyTransfer);
        llGiftCard = view.findViewById(R.id.llGiftCard);
        llBillPayment = view.findViewById(R.id.llBillPayment);
        llNotification = view.findViewById(R.id.llNotification);
        pbProgress = view.findViewById(R.id.pbProgress);
        // This value is later overridden by the setOffscreenPageLimit(8) call below; the last call
        // before layout is the one that applies.
        viewPager.setOffscreenPageLimit(1);

        ELUser userInfo = new SQLiteFetcher(context).getUserDetails();
        Log.e("UserName",userInfo.getUsername());

        // Runs asynchronously; the pager has no adapter until the response is parsed, so the
        // auto-slide and paging calls below act on an empty pager at first.
        asyncSlider();

        //AutoSlide the Images
        final android.os.Handler handler = new android.os.Handler();
        // Moves to currentPage with animation, then bumps the counter; for example with
        // currentPage at 2 it shows page 2 and leaves 3 for the next tick unless a scroll callback
        // overwrites it first.
        final Runnable Update = new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(currentPage++, true);
            }
        };
        // TimerTask runs on a background thread, so it posts the runnable to a Handler created
        // here on the main thread, because ViewPager may only be changed on the UI thread.
        swipeTimer = new Timer();
        // First slide fires after 3000 ms and then every 3000 ms until onDestroyView cancels the
        // timer.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        // Added listener, kept separately from the one set below, so both receive page events.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Syncs the auto-slide counter with whatever page is currently being scrolled,
                // including user swipes.
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Setting padding to show side items
        viewPager.setClipToPadding(false);
        // Side padding with clipToPadding off lets the neighbouring slides peek in at both edges;
        // the page margin spaces them apart.
        viewPager.setPadding(80, 0, 80, 0);
        viewPager.setPageMargin(40);
        viewPager.setOffscreenPageLimit(8);
        // Asks for a page in the middle of the int range so a large adapter could be scrolled in
        // both directions; it is issued before any adapter exists.
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2, false);

        // Separate from the listener added above; this one only reacts to page selection.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Frees Glide's in-memory image cache on each page change, trading reloads for
                // lower memory with up to eight offscreen pages kept.
                Glide.get(context).clearMemory();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Set Scroll Duration
        try {
            // Reaches the ViewPager's private scroller field by reflection so its scroll duration
            // can be replaced.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // The interpolator field is static, which is why it is read with a null instance
            // below.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // Keeps the pager's own easing curve and only changes the duration through
            // FixedSpeedScroller.
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), (Interpolator) interpolatorField.get(null));
            // If any reflection step throws one of the caught exceptions, the pager simply keeps
            // its default scroller and the error is ignored.
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }


        llRechargeMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "mobile");

                // The "type" argument tells the recharge tab which mode to open; this tile always
                // sends "mobile".
                FragmentRechargeTab fragmentRechargeTab = new FragmentRechargeTab();
                fragmentRechargeTab.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.container_body, fragmentRechargeTab, fragmentRechargeTab.getClass().getSimpleName())
                        .addToBackStack(null)
                        .commit();
                // Forces the queued replace to run now instead of on the next main-loop pass, so
                // the new fragment is in place when the click returns.
                fragmentManager.executePendingTransactions();
            }
        });

        llRechargeDTH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same replace-and-back-stack pattern as the mobile tile, but with no arguments.
                FragmentDTHBuySelectOperator frg = new FragmentDTHBuySelectOperator();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.beginTransaction().replace(R.id.container_body, frg, frg.getClass().getSimpleName()).addToBackStack(null).commit();
                fm.executePendingTransactions();
            }
        });

        llGiftCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "TabPosition" extra selects the tab GiftCardScreen opens on.
                Intent intentGiftCard = new Intent(context, GiftCardScreen.class);
                intentGiftCard.putExtra("TabPosition", "Offers");
                startActivity(intentGiftCard);
            }
        });

        llMoneyTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the money-transfer request; the external app opens only after the server
                // answers.
                asyncPaisaNikal();
            }
        });

        llBillPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile has no screen behind it and only shows a toast.
                Toast.makeText(getActivity(), "Coming Soon", Toast.LENGTH_SHORT).show();
            }
        });

        llNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile starts the AEPS chain: service check, then location, then permission,
                // then AepsActivity.
                AepsAuthentication();
            }
        });

        // A true "AEPS" argument makes the dashboard start the AEPS flow on creation by clicking
        // that tile in code; a missing key or false does nothing.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("AEPS")) {
                boolean AEPS = bundle.getBoolean("AEPS", false);
                if (AEPS) {
                    llNotification.performClick();
                }
            }
        }

        return view;
    }

    /**
     * Fetches slider entries and installs an adapter only when at least one entry is parsed; an
     * empty list or a parse error leaves the pager without an adapter.
     */
    private void asyncSlider() {
        try {
            StringRequest request = new StringRequest(Request.Method.POST, "https://aeps-api.example/default.aspx?Slider=1&CompanyCode=B2BPay",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.e(TAG, response);
                                try {
                                    elImageSlider = JSONParser.parseSlider(response);
                                    // Zero entries keep the previous state, so a blank server
                                    // reply never replaces an adapter already set.
                                    if (elImageSlider.size() > 0) {
                                        AdapterImageSlider adapterImageSlider = new AdapterImageSlider(getActivity(), elImageSlider);
                                        viewPager.setAdapter(adapterImageSlider);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and server failures are handed to the shared Utils error handler;
                    // the pager stays as it was.
                    Utils.volleyError(context, error);
                }
            });
            // Queued on the app-wide request queue under this fragment's tag.
            AppController.getInstance().addToRequestQueue(request, TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroyView() {
        // Stops the auto-slide before the view goes away so no further posts reach a pager that no
        // longer has a window.
        swipeTimer.cancel();
        super.onDestroyView();
    }

    /**
     * Posts the logged-in user's agent code and, when RESP_CODE is 100, launches the external
     * money-transfer app with the returned session values; other codes show a dialog only when
     * both a title and a message come back.
     */
    private void asyncPaisaNikal() {
        try {
            ELUser UserInfo = new SQLiteFetcher(context).getUserDetails();
            // The spinner is hidden again at the start of both the success and the error
            // callbacks.
            pbProgress.setVisibility(View.VISIBLE);
            StringRequest request = new StringRequest(Request.Method.POST, "https://aeps-api.example/aeps.aspx?PaisaNikal=1&CompanyCode=B2BPay",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                pbProgress.setVisibility(View.GONE);
                                Log.e(TAG, response);

                                if (response != null) {
                                    try {
                                        JSONObject obj = new JSONObject(response);

                                        // RESP_CODE arrives as a string and is parsed; a missing
                                        // or null code becomes 0 and takes the failure branch,
                                        // while a non-numeric one throws and ends in the
                                        // server-error dialog.
                                        int RESP_CODE = obj.has("RESP_CODE") && !obj.isNull("RESP_CODE") ? Integer.parseInt(obj.getString("RESP_CODE")) : 0;
                                        if (RESP_CODE == 100) {
                                            //Response is Success
                                            String RESP_MSG = "";
                                            if (obj.has("RESP_MSG") && !obj.isNull("RESP_MSG")) {
                                                RESP_MSG = obj.getString("RESP_MSG");
                                            }
                                            String token = "";
                                            String contactNo = "";
                                            String agentCode = "";
                                            String TS = "";
                                            // Each of token, contactNo, agentCode and ts falls
                                            // back to an empty string when absent or null, so the
                                            // launch below still runs with blanks.
                                            if (obj.has("DATA") && !obj.isNull("DATA")) {
                                                JSONObject DATAObj = obj.getJSONObject("DATA");
                                                if (DATAObj != null) {
                                                    if (DATAObj.has("token") && !DATAObj.isNull("token")) {
                                                        token = DATAObj.getString("token");
                                                    }
                                                    if (DATAObj.has("contactNo") && !DATAObj.isNull("contactNo")) {
                                                        contactNo = DATAObj.getString("contactNo");
                                                    }
                                                    if (DATAObj.has("agentCode") && !DATAObj.isNull("agentCode")) {
                                                        agentCode = DATAObj.getString("agentCode");
                                                    }
                                                    if (DATAObj.has("ts") && !DATAObj.isNull("ts")) {
                                                        TS = DATAObj.getString("ts");
                                                    }
                                                }
                                            }

                                            Log.e(TAG, "ContactNo: " + contactNo);
                                            Log.e(TAG, "AgentCode: " + agentCode);
                                            Log.e(TAG, "TS: " + TS);

                                            // Hands the values to the Utils helper together with a
                                            // display label and a fixed package name, which
                                            // identifies the app to open.
                                            Utils.openPaisaNikalApp(context, "Paisa Nikal", "aepsapp.paisanikal.com.aepsandroid",
                                                    token, contactNo, agentCode, TS);
                                        } else {
                                            //Response is not get success
                                            String RESPONSE = "";
                                            String RESP_MSG = "";
                                            if (obj.has("RESPONSE") && !obj.isNull("RESPONSE")) {
                                                RESPONSE = obj.getString("RESPONSE");
                                            }
                                            if (obj.has("RESP_MSG") && !obj.isNull("RESP_MSG")) {
                                                RESP_MSG = obj.getString("RESP_MSG");
                                            }
                                            // Both fields must be non-blank; for example RESPONSE
                                            // "Failed" with an empty RESP_MSG shows nothing at
                                            // all.
                                            if (RESPONSE.trim().length() > 0 && RESP_MSG.trim().length() > 0) {
                                                Utils.displayDialog(context, RESPONSE, RESP_MSG);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any JSON or number parsing failure inside the success
                                        // path lands here and shows the generic server-error
                                        // string.
                                        Utils.displayDialog(context, "Error", context.getString(R.string.server_error));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(TAG, error.toString());
                    pbProgress.setVisibility(View.GONE);
                    Utils.volleyError(context, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    try {
                        // Volley calls getParams when it builds the POST body, so the user read
                        // before queuing is sent as AgentCode.
                        params.put("AgentCode", UserInfo.getUsername());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request, TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled only when the phone-state permission is granted, right before AepsActivity starts.
     */
    private String IMEINo;
    /**
     * Last step of the AEPS chain; runs after getUserLatLng has stored the coordinates, and starts
     * AepsActivity only if READ_PHONE_STATE is already granted when it is called.
     */
    private void getIMEI() {
        // Ask for permission and proceed if get success
        PermissionUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE, new PermissionUtil.PermissionAskListener() {
            @Override
            public void onNeedPermission() {
                Log.e(TAG, "onNeedPermission: ");
                // Requests the permission through the host activity with the shared request code,
                // so the result goes to the activity; AepsActivity is not started from this path.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, Constants.REQUEST_READ_PHONE_STATE);
            }

            @Override
            public void onPermissionPreviouslyDenied() {
                Log.e(TAG, "onPermissionPreviouslyDenied: ");
                // Handled the same way as a first request: the system dialog is shown again.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, Constants.REQUEST_READ_PHONE_STATE);
            }

            @Override
            public void onPermissionDisabled() {
                Log.e(TAG, "onPermissionDisabled: ");
                // When the permission cannot be requested any more, an explanation dialog with the
                // phone icon is shown instead.
                Utils.openPermissionExplainDialog(getActivity(), R.drawable.ic_phone_state, getString(R.string.disable_permission_phone_state_request));
            }

            @Override
            public void onPermissionGranted() {
                Log.e(TAG, "onPermissionGranted: ");
                // The device identifier is read only after the grant, because reading it needs
                // READ_PHONE_STATE.
                IMEINo = Utils.getDeviceIMEI(activity);
                ELUser UserInfo = new SQLiteFetcher(context).getUserDetails();
                Intent intentAEPS = new Intent(context, AepsActivity.class);
                Bundle bundleAEPS = new Bundle();
                bundleAEPS.putString("IMEINo", IMEINo);
                // Lat and Lng come from the getUserLatLng response; they are empty strings if the
                // server left those keys out.
                bundleAEPS.putString("Lat", UserLat);
                bundleAEPS.putString("Lng", UserLng);
                bundleAEPS.putString("Username", UserInfo.getUsername());
                bundleAEPS.putString("CompID", UserInfo.getCompid());
                bundleAEPS.putString("DistCompID", UserInfo.getDistcompid());
                bundleAEPS.putString("COMPANY_CODE", "B2BPay");
                intentAEPS.putExtras(bundleAEPS);
                startActivity(intentAEPS);
            }

        });
    }

    /**
     * Checks with the portal whether the user has AEPS: a first array object with Status "Success"
     * (any case) and a Services entry whose AEPS value parses to 1 continues to getUserLatLng,
     * while any other number shows a purchase warning.
     */
    private void AepsAuthentication() {
        try {
            // When offline nothing happens: no spinner, no request and no dialog.
            if (Connectivity.isConnected(context)) {
                pbProgress.setVisibility(View.VISIBLE);

                ELUser elUser = new SQLiteFetcher(context).getUserDetails();
                // Credentials travel as GET query parameters: the username and the stored password
                // after CipherUtils.decrypt with the two BuildConfig keys, each passed through
                // Uri.encode so reserved characters survive the URL.
                String url = "https://portal.example/Services/AgencyDetails.aspx?userid=" + Uri.encode(elUser.getUsername()) +
                        "&pwd=" + Uri.encode(CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key,BuildConfig.VKVClick_Vector_Key,elUser.getPassword())) + "&source=Mobile";
                StringRequest request = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.e(TAG,response);
                                    // Hidden before parsing, so the spinner is gone even when the
                                    // checks below stop silently.
                                    pbProgress.setVisibility(View.GONE);
                                    JSONArray jArray = new JSONArray(response.toString());
                                    if (jArray.length() > 0) {
                                        JSONObject obj = jArray.getJSONObject(0);
                                        if (obj != null) {
                                            // A Status other than "Success" ends the flow without
                                            // any message.
                                            if (obj.has("Status") && obj.getString("Status").compareToIgnoreCase("Success") == 0) {
                                                // A missing Services key is treated the same as not
                                                // having bought the service.
                                                if (obj.has("Services")) {
                                                    JSONArray servicesArray = obj.getJSONArray("Services");
                                                    if (servicesArray != null && servicesArray.length() > 0) {
                                                        JSONObject servicesObj = servicesArray.getJSONObject(0);
                                                        if (servicesObj != null) {
                                                            if (servicesObj.has("AEPS")) {
                                                                String AEPS = servicesObj.getString("AEPS");
                                                                if (AEPS != null) {
                                                                    // The AEPS flag is a string; for example "1"
                                                                    // continues, "0" shows the warning, and a
                                                                    // non-numeric value throws into the catch below.
                                                                    if (Integer.parseInt(AEPS) == 1) {
                                                                        // AEPS Purchased
                                                                        // Open AEPS Activity
                                                                        getUserLatLng();
                                                                    } else {
                                                                        // AEPS Not Purchased
                                                                        Log.e(TAG,"onResponse: No AEPS Access");
                                                                        Utils.displayDialog(context, "Warning", "Kindly login to desktop application and purchase the service.");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // AEPS Not Purchased
                                                    Utils.displayDialog(context, "Warning", "Kindly login to desktop application and purchase the service.");
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any parse failure only hides the spinner and logs; the user
                                    // sees no dialog.
                                    pbProgress.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.volleyError(context, error);
                        pbProgress.setVisibility(View.GONE);
                    }
                });
                // The Volley error handler above shows the failure and hides the spinner.
                AppController.getInstance().addToRequestQueue(request, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by getUserLatLng and read later when the AEPS bundle is built; both start empty.
     */
    private String UserLat = "";
    private String UserLng = "";
    /**
     * Posts the company id, stores Latitude and Longitude from the first array element, and then
     * moves on to getIMEI; an empty array stops the chain without a message, and being offline
     * shows an error dialog.
     */
    private void getUserLatLng() {
        if (Connectivity.isConnected(context)) {
            final ELUser UserInfo = new SQLiteFetcher(context).getUserDetails();
            StringRequest request = new StringRequest(Request.Method.POST, "https://aeps-api.example/aeps.aspx?GetlatLang=1&CompanyCode=B2BPay",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e(TAG, "onResponse: FingPay");
                            Log.e(TAG, response);
                            try {
                                // The reply is trimmed first so leading or trailing whitespace
                                // does not break the array parse.
                                JSONArray jArray = new JSONArray(response.trim());
                                if (jArray.length() > 0) {
                                    JSONObject object = jArray.getJSONObject(0);
                                    // Each key is optional; a missing one keeps the previous value
                                    // of its field.
                                    if (object.has("Latitude")) {
                                        UserLat = object.getString("Latitude");
                                    }
                                    if (object.has("Longitude")) {
                                        UserLng = object.getString("Longitude");
                                    }
                                    // Reached only when the array has at least one element, even
                                    // if neither coordinate was present.
                                    getIMEI();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "onError: FingPay");
                    Log.d(TAG, error.toString());
                    Utils.volleyError(context, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Sends only CompID; the loop below just logs each pair being sent.
                    params.put("CompID", UserInfo.getCompid());
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        Log.e(TAG, key + " : " + value);
                    }
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request, TAG);
        } else {
            // Unlike AepsAuthentication, this step tells the user when there is no connection.
            Utils.displayDialog(context, "Error", "No internet connection");
        }
    }
}
