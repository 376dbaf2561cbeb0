/*
 * Runs a prepaid mobile recharge form: the user enters a 10-digit number, chooses an operator and
 * an amount, confirms, and the fragment sends one recharge request and reports the reply. When the
 * view is created, the operator list is fetched and the mobile-type entries are copied into
 * listOperator. selectedOperatorPosition indexes that list, and shortCode is copied from the
 * chosen entry. The operator can be chosen from a bottom sheet, detected from the number once it
 * reaches 10 digits, or preselected from fragment arguments, and all three write the same two
 * fields. Browse Plan returns an amount and a special-plan flag, and the TopUp/Special buttons
 * then switch shortCode between the operator's code and the plan's code. After any reply from the
 * recharge call, the form is reset to an empty state.
 */
package com.evletix.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.R;
import com.evletix.activity.BrowsePlanScreen;
import com.evletix.activity.FavouritesScreen;
import com.evletix.adapter.AdapterOperator;
import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELOperator;
import com.evletix.entity.ELTransaction;
import com.evletix.entity.ELUser;
import com.evletix.ui.CustomProgressDialog;
import com.evletix.util.AppController;
import com.evletix.BuildConfig;
import com.welterex.vkvclick.aeps.utility.CipherUtils;
import com.evletix.util.Connectivity;
import com.evletix.util.Constants;
import com.evletix.util.ItemClickSupport;
import com.evletix.util.JSONParser;
import com.evletix.util.PermissionUtil;
import com.evletix.util.Utils;
import com.evletix.util.Validator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMobileRecharge extends Fragment {
    private static final String TAG = FragmentMobileRecharge.class.getSimpleName();
    /**
     * Request codes that tell the two activity results apart in onActivityResult; they must stay
     * distinct from each other.
     */
    private static final int PICK_CONTACT = 1;
    private static final int BROWSE_PLAN = 2;

    static {
        // Runs once when the class is loaded, before any layout is inflated, so vector drawables
        // referenced from resources can load through the support library on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    View bottomSheet;
    BottomSheetBehavior bottomSheetBehavior;
    BottomSheetDialog bottomSheetDialog;
    private ProgressDialog pd;
    RadioGroup rgRechargeType;
    RadioButton rbPrepaid, rbPostpaid;
    Button btnPrepaid, btnPostpaid;
    Button  btnRecharge, btnBrowsePlan;
    Button btnTopUp, btnSpecial;
    EditText etMobileNo, etAmount;
    TextView tvOperator;
    ImageView ivFavourite;
    ImageView ivPickContact;
    /**
     * shortCode is the operator code placed in the recharge message. shortCodeForSpecial keeps the
     * code returned by the plan screen until Special is tapped. SelectType and OperatorName come
     * from the arguments and drive auto-selection once the operator list arrives.
     */
    String mobileNo, amount, OperatorName, SelectType, shortCode, shortCodeForSpecial;

    Context context;
    SQLiteFetcher fetcher;
    ELUser user; // Get user details from SqliteFetcher.

    /**
     * listOperator holds only the entries whose type is "Mobile". Every position stored in
     * selectedOperatorPosition and every adapter position refers to this list, not to
     * listOperatorAll.
     */
    ArrayList<ELOperator> listOperator = new ArrayList<>();
    ArrayList<ELOperator> listOperatorAll = new ArrayList<>();
    RecyclerView rvOperator;
    AdapterOperator adapterOperator;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * -1 means no operator is chosen. Browse Plan and Recharge both refuse to go on while it is
     * -1, and clearRechargeData sets it back to -1.
     */
    int selectedOperatorPosition = -1;

    /**
     * Set from the plan screen's result and decides whether the TopUp/Special pair is shown.
     */
    boolean isSpecial = false;

    /**
     * Text of the latest recharge outcome. It is written by the network error handler and by
     * AuthenticateRecharge, and only the error handler shows it in a dialog.
     */
    private String RECHARGE_STATUS;

    private int CONFIRM_PAYMENT_SCREEN = 245;    // Request Code.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_mobile_recharge, container, false);

        // The host activity serves as the context for the database, the dialogs and the network
        // checks, so these calls rely on the fragment still being attached.
        context = getActivity();
        fetcher = new SQLiteFetcher(context);

        rgRechargeType = rootView.findViewById(R.id.rgRechargeType);
        rbPrepaid = rootView.findViewById(R.id.rbPrepaid);
        rbPostpaid = rootView.findViewById(R.id.rbPostpaid);
        btnPrepaid = rootView.findViewById(R.id.btnPrepaid);
        btnPostpaid = rootView.findViewById(R.id.btnPostpaid);
        btnBrowsePlan = rootView.findViewById(R.id.btnBrowsePlan);
        btnRecharge = rootView.findViewById(R.id.btnRecharge);
        btnTopUp = rootView.findViewById(R.id.btnTopUp);
        btnSpecial = rootView.findViewById(R.id.btnSpecial);
        etMobileNo = rootView.findViewById(R.id.etMobileNo);
        tvOperator = rootView.findViewById(R.id.tvOperator);
        etAmount = rootView.findViewById(R.id.etAmount);
        ivPickContact = rootView.findViewById(R.id.ivPickContact);
        ivFavourite = rootView.findViewById(R.id.ivFavourite);
        bottomSheet = rootView.findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        etAmount.setImeOptions(EditorInfo.IME_ACTION_DONE);

        final String rupee = getString(R.string.rupee);

        // Read once per view creation; its username and stored password are later used to build
        // the recharge URL.
        user = fetcher.getUserDetails();

        pd = new ProgressDialog(context);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);

        // Only when the arguments carry SelectType are SelectType and OperatorName kept.
        // OperatorName is kept for any type, while the number, operator label and optional amount
        // are prefilled only when the type is "Mobile".
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("SelectType")) {
            SelectType = bundle.getString("SelectType");
            OperatorName = bundle.getString("OperatorName");

            if (bundle.getString("SelectType").equalsIgnoreCase("Mobile")) {
                etMobileNo.setText(bundle.getString("RechargeID"));
                tvOperator.setText(bundle.getString("OperatorName"));
                if (bundle.containsKey("Amount"))
                    etAmount.setText(bundle.getString("Amount"));
            }
        }
        // Started after the arguments are read so the response handler can match OperatorName. The
        // number was set with setText before the TextWatcher below is added, so a prefilled number
        // does not trigger operator detection.
        asyncOperatorList();

        etMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Detection fires each time an edit leaves exactly 10 characters after trimming.
                // Typing the tenth digit sends one lookup, and an 11-character paste sends none.
                String mobileNo = editable.toString().trim();
                if (mobileNo.length() == 10) {
                    getOperatorOnMobileNumber();
                }
            }
        });

        // Both buttons end with prepaid checked; postpaid only shows a notice before switching
        // back.
        btnPrepaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rbPrepaid.setChecked(true);
            }
        });

        btnPostpaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                rbPrepaid.setChecked(true);
            }
        });

        // Re-checking prepaid from inside this listener fires it once more with the prepaid id,
        // and that call changes nothing, so it does not loop.
        rgRechargeType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rbPrepaid)
                    rbPrepaid.setChecked(true);
                else if (i == R.id.rbPostpaid) {
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    rbPrepaid.setChecked(true);
                }

            }
        });

        btnBrowsePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the list access below, because -1 is not a valid index into listOperator.
                if (selectedOperatorPosition == -1) {
                    Utils.displayDialog(context, "Error", "Select Operator");
                } else {
                    Intent browsePlanIntent = new Intent(context, BrowsePlanScreen.class);
                    browsePlanIntent.putExtra("OperatorID", listOperator.get(selectedOperatorPosition).getOperatorID());
                    browsePlanIntent.putExtra("OperatorName", listOperator.get(selectedOperatorPosition).getOperatorName());
                    // The plan screen's result comes back under BROWSE_PLAN with PlanAmount,
                    // IsSpecial and ShortCode extras.
                    startActivityForResult(browsePlanIntent, BROWSE_PLAN);
                }
            }
        });

        ivPickContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Two of the four branches ask for the permission again, a disabled permission
                // shows an explanation dialog, and only the granted branch opens the contact
                // picker. The permission results from ActivityCompat.requestPermissions go to the
                // activity's callback.
                PermissionUtil.PermissionAskListener onPermissionAskListener = new PermissionUtil.PermissionAskListener() {
                    @Override
                    public void onNeedPermission() {
                        Log.e(TAG, "onNeedPermission: ");
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, Constants.REQUEST_READ_CONTACTS);
                    }

                    @Override
                    public void onPermissionPreviouslyDenied() {
                        Log.e(TAG, "onPermissionPreviouslyDenied: ");
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, Constants.REQUEST_READ_CONTACTS);
                    }

                    @Override
                    public void onPermissionDisabled() {
                        Log.e(TAG, "onPermissionDisabled: ");
                        Utils.openPermissionExplainDialog(getActivity(), R.drawable.ic_contact_box, getString(R.string.disable_permission_contacts_request));
                    }

                    @Override
                    public void onPermissionGranted() {
                        Log.e(TAG, "onPermissionGranted: ");
                        // Granted
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // Show user only contacts with Phone Numbers.
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        // Because the picker is limited to the phone content type, the returned
                        // URI points at a phone data row, and onActivityResult reads its NUMBER
                        // column.
                        startActivityForResult(intent, PICK_CONTACT);

                        ContactsContract.Contacts.getLookupUri(context.getContentResolver(), ContactsContract.Contacts.CONTENT_URI);
                    }
                };
                PermissionUtil.checkPermission(context, Manifest.permission.READ_CONTACTS, onPermissionAskListener);
            }
        });

        tvOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet opens only once the operator list has produced at least one mobile
                // operator.
                if (listOperator.size() > 0)
                    showBottomSheetOperator();
            }
        });

        btnRecharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stored in fields rather than locals because doMobileRecharge reads mobileNo and
                // amount later, after the user confirms.
                mobileNo = etMobileNo.getText().toString().trim();
                amount = etAmount.getText().toString().trim();

                // Checks run in order (empty number, number format, operator chosen, empty
                // amount), and the first failure shows a dialog and stops. The amount is checked
                // only for emptiness.
                if (mobileNo.isEmpty()) {
                    Utils.displayDialog(context, "Error", "Please Enter a Mobile No");
                } else if (!Validator.validateMobile(mobileNo)) {
                    Utils.displayDialog(context, "Error", "Invalid Mobile No");
                } else if (selectedOperatorPosition == -1) {
                    Utils.displayDialog(context, "Error", "Select Operator");
                } else if (amount.isEmpty()) {
                    Utils.displayDialog(context, "Error", "Please Enter The Amount");
                } else {

                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setMessage("Are you sure you want to recharge " + rupee + amount + " for mobile " + mobileNo)
                            .setTitle("Confirmation")
                            .setCancelable(true)
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .setPositiveButton("Recharge", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    doMobileRecharge();
                                    Utils.hideKeyboard(getActivity());
                                }
                            }).create();
                    // Button colours are set in onShow because AlertDialog creates its buttons
                    // only when the dialog is shown, and getButton has nothing to return before
                    // that.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            AlertDialog alertDialog = (AlertDialog) dialogInterface;
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Utils.getColor(context, R.color.colorTextPrimary));
                            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Utils.getColor(context, R.color.colorTextSecondary));
                        }
                    });
                    dialog.show();
                }
            }
        });

        ivFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with SelectType "Mobile" and without asking for a result.
                Intent intentFavouritesScreen = new Intent(context, FavouritesScreen.class);
                intentFavouritesScreen.putExtra("SelectType", "Mobile");
                startActivity(intentFavouritesScreen);
            }
        });

        btnTopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The TopUp/Special pair becomes visible only after a special plan is chosen,
                // which itself needs a selected operator. Tapping TopUp here restores the
                // operator's own code.
                selectTopUp();
                shortCode = listOperator.get(selectedOperatorPosition).getShortCode();
                Log.e(TAG, "ShortCode - " + shortCode);
            }
        });

        btnSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches the message code to the one the plan screen returned.
                selectSpecial();
                shortCode = shortCodeForSpecial;
                Log.e(TAG, "ShortCode - " + shortCode);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });


        // The keyboard's Done action runs the same validation and confirmation as the Recharge
        // button. Returning false for other actions lets the system handle them.
        etAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnRecharge.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        return rootView;
    }


    // Async Operator List
    private void asyncOperatorList() {
        try {
            if (Connectivity.isConnected(context)) {
                // Sent as POST, with every parameter in the query string; the response body is
                // handed to JSONParser.parseOperatorList.
                String url = "https://operator-api.example/recharge.aspx?OperatorList=1&CompanyCode=SampleCo&Type=mobile";


                StringRequest req = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e(TAG, response);

                                // Clearing first keeps repeated loads from duplicating entries,
                                // and listOperatorAll is replaced rather than appended to.
                                listOperator.clear();
                                listOperatorAll = JSONParser.parseOperatorList(response);
                                int totalOperator = listOperatorAll.size();
                                if (totalOperator > 0) {
                                    for (int i = 0; i < totalOperator; i++) {
                                        // The type is compared case-insensitively, so "mobile" and
                                        // "MOBILE" both pass. Positions in listOperator therefore
                                        // differ from those in listOperatorAll.
                                        if (listOperatorAll.get(i).getOperatorType().equalsIgnoreCase("Mobile")) {
                                            // Add mobile operator only.
                                            listOperator.add(listOperatorAll.get(i));
                                        }
                                    }

                                    // Picks the first operator whose name matches OperatorName,
                                    // ignoring case. This sets the position and shortCode but not
                                    // the label, which the arguments have already filled.
                                    if (SelectType != null && OperatorName != null) {    // auto selection of Operator passed in arguments
                                        for (int i = 0; i < listOperator.size(); i++) {
                                            if (listOperator.get(i).getOperatorName().equalsIgnoreCase(OperatorName)) {
                                                selectedOperatorPosition = i;
                                                shortCode = listOperator.get(selectedOperatorPosition).getShortCode();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.volleyError(context, error);
                    }
                });
                // The request is tagged with TAG on the app-wide queue.
                AppController.getInstance().addToRequestQueue(req, TAG);

            } else {
                Utils.displayDialog(context, "Error", "No internet connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Reads the NUMBER column of the first row of the picked phone entry.
        if (resultCode == Activity.RESULT_OK && reqCode == PICK_CONTACT) {

            Uri uri = data.getData();
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();

            int numberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String mobileNumber = cursor.getString(numberColumnIndex);
            cursor.close();

            if (mobileNumber != null) {
                // Every "+91" is removed, then one leading zero, then all spaces. For example,
                // "+91 98765 43210" becomes "98765 43210" (the leading space means no zero is
                // stripped) and ends as "9876543210". Other characters such as dashes are kept.
                // Setting the text fires the TextWatcher, so a 10-character result also triggers
                // operator detection.
                if (mobileNumber.contains("+91")) {
                    mobileNumber = mobileNumber.replace("+91", "");
                }
                if (mobileNumber.startsWith("0")) {
                    // Strip only the leading trunk zero.
                    mobileNumber = mobileNumber.substring(1);
                }
                mobileNumber = mobileNumber.replaceAll(" ", "");
                etMobileNo.setText(mobileNumber);
            }
        }

        if (resultCode == Activity.RESULT_OK && reqCode == BROWSE_PLAN) {
            // A missing PlanAmount becomes "0". The plan's code is only stored here, and shortCode
            // keeps the operator's code until Special is tapped, which is why TopUp is highlighted
            // for a special plan.
            etAmount.setText(Integer.toString(data.getIntExtra("PlanAmount", 0)));
            isSpecial = data.getBooleanExtra("IsSpecial", false);
            shortCodeForSpecial = data.getStringExtra("ShortCode");
            Log.e(TAG, "ShortCode - " + shortCode);
            if (isSpecial) {
                showButtons();
                selectTopUp();
            } else {
                hideButtons();
            }
        }
    }

    // Show Bottom Sheet Operator
    private void showBottomSheetOperator() {
        // Collapses the in-layout sheet if it is open before the separate dialog sheet is shown.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // A new dialog, adapter and click handler are built over listOperator each time the sheet
        // opens.
        bottomSheetDialog = new BottomSheetDialog(getActivity());

        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_operator, null);

        rvOperator = sheetView.findViewById(R.id.rvOperator);
        mLayoutManager = new LinearLayoutManager(context);
        rvOperator.setLayoutManager(mLayoutManager);
        rvOperator.setItemAnimator(new DefaultItemAnimator());

        adapterOperator = new AdapterOperator(listOperator);
        rvOperator.setAdapter(adapterOperator);

        ItemClickSupport.addTo(rvOperator).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The adapter position indexes listOperator directly. Choosing an operator also
                // hides TopUp/Special, so an earlier special-plan code is no longer offered for
                // the new operator.
                selectedOperatorPosition = position;
                shortCode = listOperator.get(selectedOperatorPosition).getShortCode();
                tvOperator.setText(listOperator.get(position).getOperatorName());
                bottomSheetDialog.dismiss();
                hideButtons();
                Log.e(TAG, "ShortCode - " + shortCode);
            }
        });

        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
        // The reference is cleared on dismiss, so it is non-null only while a sheet is open.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheetDialog = null;
            }
        });
    }

    // Show Buttons TopUp & Special.
    void showButtons() {
        // Shown only when the plan screen reports a special plan.
        btnTopUp.setVisibility(View.VISIBLE);
        btnSpecial.setVisibility(View.VISIBLE);
    }

    void hideButtons() {
        // GONE also removes the space the buttons take in the layout.
        btnTopUp.setVisibility(View.GONE);
        btnSpecial.setVisibility(View.GONE);
    }

    // init button selection
    void selectTopUp() {
        // Highlights TopUp and outlines Special; it changes only appearance, and the click
        // handlers set shortCode.
        btnTopUp.setTextColor(Color.WHITE);
        btnTopUp.setBackgroundResource(R.drawable.btn_theme_dark);
        btnSpecial.setTextColor(getResources().getColor(R.color.colorPrimary));
        btnSpecial.setBackgroundResource(R.drawable.btn_outlinetheme);

    }

    // special button selection
    void selectSpecial() {
        // Mirror of selectTopUp with the two buttons swapped.
        btnSpecial.setTextColor(Color.WHITE);
        btnSpecial.setBackgroundResource(R.drawable.btn_theme_dark);
        btnTopUp.setTextColor(getResources().getColor(R.color.colorPrimary));
        btnTopUp.setBackgroundResource(R.drawable.btn_outlinetheme);

    }

    public boolean empty(final String s) {
        // True for null or for text that is only whitespace, so "  " counts as empty and " a "
        // does not.
        return s == null || s.trim().equals("");
    }

    // Do Mobile Recharge
    private void doMobileRecharge() {
        try {
            if (Connectivity.isConnected(context)) {
                // Shown for the length of the request and dismissed in both the success and error
                // listeners.
                final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context, R.style.TranslucentTheme);
                customProgressDialog.show();
                // The stored password is decrypted with the build's key and vector, then
                // Uri.encode keeps reserved characters intact in the query; the username is
                // inserted as it is. The message is "M" + code + "_" + number + "_" + amount +
                // "_", so code "XY", number 9876543210 and amount 199 give "MXY_9876543210_199_".
                String url = "https://recharge-portal.example/Services/RCHRecharge.aspx?userid=" + user.getUsername() + "&pwd=" + Uri.encode(CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key, BuildConfig.VKVClick_Vector_Key, user.getPassword())) + "&msg=M" + shortCode + "_" + mobileNo + "_" + amount + "_&source=Mobile";

                StringRequest req = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e(TAG, response);
                                customProgressDialog.dismiss();
                                // The reply is shown and parsed first, then the form is cleared
                                // whatever the reply says.
                                AuthenticateRecharge(response);
                                clearRechargeData();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures show the failure status; the form is not cleared in
                        // this case.
                        RECHARGE_STATUS = "Recharge Failed";
                        customProgressDialog.dismiss();
                        Utils.displayDialog(context, "Error", RECHARGE_STATUS);
                    }
                });
                AppController.getInstance().addToRequestQueue(req, TAG);
            } else {
                Utils.displayDialog(context, "Error", "No internet connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Clear screen for further recharge.
    private void clearRechargeData() {
        // Clearing the number fires the TextWatcher with length 0, so no lookup is sent. shortCode
        // is left as it was, but the cleared position blocks a recharge until an operator is
        // chosen again.
        etMobileNo.setText("");
        etAmount.setText("");
        tvOperator.setText("");
        selectedOperatorPosition = -1;
        hideButtons();
    }

    // Shows the recharge response in a dialog and parses it into an ELTransaction.
    private ELTransaction AuthenticateRecharge(String response) {
        // Known error strings must match the whole reply, ignoring case. The minimum-amount text
        // and the three status phrases match anywhere in the reply, and any other reply is shown
        // as an error. The dialog appears before parsing, so the user sees the reply even if
        // parsing throws. Any exception is only logged, and the transaction returns with whatever
        // fields were set before the failure.
        ELTransaction transaction = new ELTransaction();
        try {
            if (response.compareToIgnoreCase("Invalid Details") == 0) {
                Utils.displayDialog(context, "Error", response);
            } else if (response.compareToIgnoreCase("Invalid Source") == 0) {
                Utils.displayDialog(context, "Error", response);
            } else if (response.compareToIgnoreCase("Invalid IP Address") == 0) {
                Utils.displayDialog(context, "Error", response);
            } else if (response.compareToIgnoreCase("Recharge Authority Is Not set") == 0) {
                Utils.displayDialog(context, "Error", response);
            } else if (response.compareToIgnoreCase("Invalid Message") == 0) {
                Utils.displayDialog(context, "Error", response);
            } else if (response.compareToIgnoreCase("Invalid Operator Code") == 0) {
                Utils.displayDialog(context, "Error", response);
            } else if (response.compareToIgnoreCase("Invalid Subscriber ID, It Should Be Greater Than Or Equals to 8 Digits And Less Than Or Equals To 15 Digits") == 0) {
                Utils.displayDialog(context, "Error", response);
            } else if (response.compareToIgnoreCase("Invalid Mobile Number, It Should Be Of 10  Digits") == 0) {
                Utils.displayDialog(context, "Error", response);
            } else if (response.compareToIgnoreCase("You can't send same Recharge Request for 20 min") == 0) {
                Utils.displayDialog(context, "Error", response);
            } else if (response.compareToIgnoreCase("Insufficient Balance") == 0) {
                Utils.displayDialog(context, "Error", response);
            } else if (response.compareToIgnoreCase("Internal Error") == 0) {
                Utils.displayDialog(context, "Error", response);
            } else if (response.contains("Recharge Amount Should Be Greater Than Minimum Recharge Amount")) {
                Utils.displayDialog(context, "Error", response);
            } else if (response.contains("Your Request have been ACCEPTED")) {
                Utils.displayDialog(context, "Status", response);
                // The last 10 characters of the reply are taken as the mobile number, whatever
                // they contain.
                transaction.setMobileNo(response.substring((response.length()) - 10));
                // The fields are read by fixed widths around commas: a 12-character id just before
                // the second comma and a 13-character id just before the third. Here the values
                // are only logged, and only the mobile number is stored on the transaction.
                int index1 = response.indexOf(",");
                if (index1 != -1) {
                    int index2 = response.indexOf(",", index1 + 1);
                    if (index2 != -1) {
                        String transIdString = response.substring(index2 - 12, index2);
                        Log.d(TAG, "TransactionID: " + transIdString);
                        int index3 = response.indexOf(",", index2 + 1);
                        if (index3 != -1) {
                            String myTransIdString = response.substring(index3 - 13, index3);
                            Log.d(TAG, "MyTransactionID: " + myTransIdString);
                            int index4 = response.indexOf("is");
                            int index5 = response.indexOf(",", index3 + 1);
                            if (index4 != -1 && index5 != -1) {
                                // The text starts four characters after the first "is" and ends at
                                // the fourth comma. For example, "...is: 250,..." yields "250",
                                // which is parsed as a double here.
                                String balanceS = response.substring(index4 + 4, index5);
                                double myBalance = Double.parseDouble(balanceS);
                                Log.d(TAG, "Balance: " + myBalance);
                                int index6 = response.indexOf(",", index5 + 1);
                                if (index6 != -1) {
                                    String operatorName = response.substring(index5 + 1, index6);
                                    Log.d(TAG, "Operator: " + operatorName);
                                    int index7 = response.indexOf(",", index6 + 1);
                                    if (index7 != -1) {
                                        String planAmountS = response.substring(index6 + 1, index7);
                                        double planAmountD = Integer.parseInt(planAmountS.trim());
                                        Log.d(TAG, "PlanAmount: " + planAmountD);
                                    }
                                }
                            }
                        }
                    }
                }
                RECHARGE_STATUS = "Recharge Done Successfully";
            } else if (response.contains("Your Request have been Fail")) {
                Utils.displayDialog(context, "Status", response);
                transaction.setMobileNo(response.substring((response.length()) - 10));
                int index1 = response.indexOf(",");
                if (index1 != -1) {
                    // The four characters before the first comma are stored as the status. In the
                    // Pending branch the width is seven. A first comma earlier than that width
                    // throws, and the outer catch handles it.
                    transaction.setStatus(response.substring(index1 - 4, index1));
                    int index2 = response.indexOf(",", index1 + 1);
                    if (index2 != -1) {
                        transaction.setTransactionID(response.substring(index2 - 12, index2));
                        int index3 = response.indexOf(",", index2 + 1);
                        if (index3 != -1) {
                            transaction.setMyTransId(response.substring(index3 - 13, index3));
                            int index4 = response.indexOf("is");
                            int index5 = response.indexOf(",", index3 + 1);
                            if (index4 != -1 && index5 != -1) {
                                String balance = response.substring(index4 + 4, index5);
                                // Integer.parseInt is used here, so a balance such as "250.50"
                                // throws. The rest of the transaction is then left unset, and
                                // RECHARGE_STATUS keeps its earlier value.
                                transaction.setBalance(Integer.parseInt(balance));
                                int index6 = response.indexOf(",", index5 + 1);
                                if (index6 != -1) {
                                    String operatorName = response.substring(index5 + 1, index6);
                                    transaction.setOperatorName(operatorName);
                                    int index7 = response.indexOf(",", index6 + 1);
                                    if (index7 != -1) {
                                        String planAmount = response.substring(index6 + 1, index7);
                                        // Trimmed before parsing because the amount may follow the
                                        // comma with a space.
                                        transaction.setPlanAmount(Integer.parseInt(planAmount.trim()));
                                    }
                                }
                            }
                        }
                    }
                }
                RECHARGE_STATUS = "Recharge Failed";
            } else if (response.contains("Your Request have been Pending")) {
                Utils.displayDialog(context, "Status", response);
                transaction.setMobileNo(response.substring((response.length()) - 10));
                int index1 = response.indexOf(",");
                if (index1 != -1) {
                    // Same layout as the failure branch, except that the status is seven
                    // characters wide.
                    transaction.setStatus(response.substring(index1 - 7, index1));
                    int index2 = response.indexOf(",", index1 + 1);
                    if (index2 != -1) {
                        transaction.setTransactionID(response.substring(index2 - 12, index2));
                        int index3 = response.indexOf(",", index2 + 1);
                        if (index3 != -1) {
                            transaction.setMyTransId(response.substring(index3 - 13, index3));
                            int index4 = response.indexOf("is");
                            int index5 = response.indexOf(",", index3 + 1);
                            if (index4 != -1 && index5 != -1) {
                                String balance = response.substring(index4 + 4, index5);
                                transaction.setBalance(Integer.parseInt(balance));
                                int index6 = response.indexOf(",", index5 + 1);
                                if (index6 != -1) {
                                    String operatorName = response.substring(index5 + 1, index6);
                                    transaction.setOperatorName(operatorName);
                                    int index7 = response.indexOf(",", index6 + 1);
                                    if (index7 != -1) {
                                        String planAmount = response.substring(index6 + 1, index7);
                                        transaction.setPlanAmount(Integer.parseInt(planAmount.trim()));
                                    }
                                }
                            }
                        }
                    }
                }
                RECHARGE_STATUS = "Recharge is Pending";
            } else {
                Utils.displayDialog(context, "Error", response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transaction;
    }


    // ASync Get Operator on Mobile Number.
    private void getOperatorOnMobileNumber() {
        try {
            if (Connectivity.isConnected(context)) {
                // The number is read from the field when the request is built, not from the value
                // seen by the TextWatcher.
                String url = "https://operator-api.example/recharge.aspx?IdentifyOpertor=1&CompanyCode=SampleCo&MobileNo=" + etMobileNo.getText().toString().trim();

                StringRequest req = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e(TAG, response);
                                try {
                                    // The reply is trimmed before being parsed as a JSON array. A
                                    // reply that is not JSON is only logged, and the selection
                                    // stays as it was.
                                    JSONArray jsonArray = new JSONArray(response.trim());
                                    if (jsonArray.length() > 0) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                                        String operatorID = jsonObject.getString("OperatorID");
                                        // If the operator list has not loaded yet, the lookup
                                        // returns -1 and nothing changes. The TopUp/Special
                                        // buttons are not hidden on this path.
                                        int position = getOperatorPosByID(operatorID);
                                        if (position >= 0) {
                                            selectedOperatorPosition = position;
                                            shortCode = listOperator.get(selectedOperatorPosition).getShortCode();
                                            tvOperator.setText(listOperator.get(position).getOperatorName());
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.volleyError(context, error);
                    }
                });
                AppController.getInstance().addToRequestQueue(req, TAG);
            } else {
                Utils.displayDialog(context, "Error", "No internet connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the whole list comparing ids without regard to case, with no early exit. If ids
     * repeat, the last match is returned; an empty list or no match returns -1.
     */
    private int getOperatorPosByID(String operatorID) {
        int pos = -1;
        if (listOperator != null) {
            for (int i = 0; i < listOperator.size(); i++) {
                if (listOperator.get(i).getOperatorID().compareToIgnoreCase(operatorID) == 0) {
                    pos = i;
                }
            }
        }
        return pos;
    }


}
