/*
 * Shows a DTH recharge form with subscriber ID, operator and amount, which fragment arguments can
 * prefill. On view creation it requests the operator list, keeps only DTH entries and, when
 * arguments named an operator, selects the matching one; the user can also pick an operator from a
 * bottom-sheet list. Tapping Recharge validates the fields, asks for confirmation, then sends one
 * GET built from the stored user's credentials, the operator short code, the subscriber ID and the
 * amount. The reply is either matched against known error texts or cut at comma positions into a
 * transaction, and the form is then cleared. The list loader, the picker and the recharge call
 * share the selection state in selectedOperatorPosition and shortCode.
 */
package com.evletix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.R;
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
import com.evletix.util.ItemClickSupport;
import com.evletix.util.JSONParser;
import com.evletix.util.Utils;

import java.util.ArrayList;

public class FragmentDTHRecharge extends Fragment {
    private static final String TAG = FragmentDTHRecharge.class.getSimpleName();

    Context context;
    SQLiteFetcher fetcher;
    /**
     * Operators offered in the picker, which are the DTH subset of listOperatorAll.
     * selectedOperatorPosition indexes into this list, and the picker's adapter wraps this same
     * instance.
     */
    ArrayList<ELOperator> listOperator = new ArrayList<>();
    /**
     * Every operator parsed from the last list response, of any type; each response replaces it
     * rather than adding to it.
     */
    ArrayList<ELOperator> listOperatorAll = new ArrayList<>();

    // UI Components
    Button btnRecharge;
    EditText etSubscriberID, etAmount;
    BottomSheetBehavior bottomSheetBehavior;
    View bottomSheet;
    TextView tvOperator;
    ImageView ivFavourite;

    /**
     * shortCode, subscriberID and amount are captured when an operator is chosen or Recharge is
     * tapped, and doDTHRecharge reads them later. SelectType and OperatorName come from the
     * arguments and drive the automatic operator match once the list arrives.
     */
    String shortCode, subscriberID, amount, SelectType, OperatorName;

    /**
     * -1 means no operator is chosen. The Recharge button refuses to proceed while it holds this
     * value, and clearRechargeData resets it after each server reply.
     */
    int selectedOperatorPosition = -1;

    /**
     * Outcome text of the last recharge; only the network-error path shows it to the user.
     */
    private String RECHARGE_STATUS;
    private int CONFIRM_PAYMENT_SCREEN = 245;

    AdapterOperator adapterOperator;
    RecyclerView rvOperator;
    RecyclerView.LayoutManager mLayoutManager;
    BottomSheetDialog bottomSheetDialog;

    /**
     * Logged-in user read from the local database in onCreateView; it supplies the username and
     * stored password for the recharge request.
     */
    ELUser user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dth, container, false);

        context = getActivity();
        fetcher = new SQLiteFetcher(context);

        btnRecharge = rootView.findViewById(R.id.btnRecharge);
        etSubscriberID = rootView.findViewById(R.id.etSubscriberID);
        tvOperator = rootView.findViewById(R.id.tvOperator);
        etAmount = rootView.findViewById(R.id.etAmount);
        bottomSheet = rootView.findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        ivFavourite = rootView.findViewById(R.id.ivFavourite);

        final String rupee = getString(R.string.rupee);

        user = fetcher.getUserDetails();

        Bundle bundle = this.getArguments();

        // The subscriber ID, operator label and amount are filled in only when SelectType is DTH.
        // SelectType and OperatorName, however, are stored whenever SelectType is present, so the
        // operator match in asyncOperatorList runs for any type.
        if (bundle != null) {
            if (bundle.containsKey("SelectType")) {
                SelectType = bundle.getString("SelectType");
                OperatorName = bundle.getString("OperatorName");

                if (bundle.getString("SelectType").equalsIgnoreCase("DTH")) {
                    etSubscriberID.setText(bundle.getString("RechargeID"));
                    // Only the label is set here. selectedOperatorPosition stays -1 until
                    // asyncOperatorList finds an operator with this name, so tapping Recharge
                    // before then still reports Select Operator.
                    tvOperator.setText(bundle.getString("OperatorName"));

                    if (bundle.containsKey("Amount"))
                        etAmount.setText(bundle.getString("Amount"));
                }
            }
        }

        // Runs on every view creation. Until its response arrives the picker stays closed and no
        // automatic selection happens.
        asyncOperatorList();

        tvOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after a list response has produced at least one DTH
                // operator; before that, taps on the label do nothing.
                if (listOperator.size() > 0) {
                    showBottomSheetOperator();
                }
            }
        });

        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                subscriberID = etSubscriberID.getText().toString().trim();
                amount = etAmount.getText().toString().trim();

                // Checks run in this order and stop at the first failure. Only emptiness is
                // tested, so the amount text is sent exactly as typed.
                if (subscriberID.isEmpty()) {
                    Utils.displayDialog(context, "Error", "Please Enter Subscriber ID");
                } else if (selectedOperatorPosition == -1) {
                    Utils.displayDialog(context, "Error", "Select Operator");
                } else if (amount.isEmpty()) {
                    Utils.displayDialog(context, "Error", "Please Enter The Amount");
                } else {
                    // The confirmation uses the trimmed values just captured, and doDTHRecharge
                    // reads those same fields when building the request.
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setMessage("Are you sure you want to recharge " + rupee + amount + " for subscriber id " + subscriberID)
                            .setTitle("Confirmation")
                            .setCancelable(true)
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .setPositiveButton("Recharge", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doDTHRecharge();
                                    Utils.hideKeyboard(getActivity());
                                }
                            })
                            .create();

                    // The button colors are set in the show listener because AlertDialog creates
                    // its buttons only when shown; getButton returns null before that.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            AlertDialog alertDialog = (AlertDialog) dialogInterface;
                            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            positiveButton.setTextColor(Utils.getColor(context, R.color.colorTextPrimary));
                            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                            negativeButton.setTextColor(Utils.getColor(context, R.color.colorTextSecondary));
                        }
                    });

                    dialog.show();
                }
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

        // Starts the favourites screen with DTH as SelectType. It uses startActivity, so no result
        // comes back to this fragment.
        ivFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFav = new Intent(context, FavouritesScreen.class);
                intentFav.putExtra("SelectType", "DTH");
                startActivity(intentFav);
            }
        });

        etAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Pressing Done on the amount keyboard runs the same validation and confirmation
                // as the Recharge button. Returning true consumes the action, while any other
                // action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnRecharge.performClick();
                    handled = true;
                }

                return handled;
            }
        });

        return rootView;
    }

    /**
     * Posts a request for the operator list, or shows an error dialog and sends nothing when
     * offline. The try/catch covers only building and queuing the request; the callbacks run
     * later, when Volley delivers the reply.
     */
    private void asyncOperatorList() {
        try {
            if (Connectivity.isConnected(context)) {
                String URL = "https://operators.example/recharge.aspx?OperatorList=1&CompanyCode=B2BPay&Type=dth";
                StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e(TAG, response);

                        // The filtered list is cleared before refilling so a repeated response
                        // does not duplicate entries.
                        listOperator.clear();
                        listOperatorAll = JSONParser.parseOperatorList(response);

                        int size = listOperatorAll.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                // Types are compared ignoring case, and operators of any other
                                // type are dropped.
                                if (listOperatorAll.get(i).getOperatorType().equalsIgnoreCase("DTH")) {
                                    listOperator.add(listOperatorAll.get(i));
                                }
                            }

                            // Selects the first DTH operator whose name equals OperatorName,
                            // ignoring case. For example, with filtered list [A, B, C] and
                            // OperatorName "b", the position becomes 1 and shortCode becomes B's
                            // short code. With no match, the earlier position and short code are
                            // kept.
                            if (SelectType != null && OperatorName != null) {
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
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(stringRequest, TAG);
            } else {
                Utils.displayDialog(context, "Error", "No internet connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new BottomSheetDialog and a new adapter over listOperator on every call, so the
     * sheet shows the list as it stands when opened. If the bottom sheet in the layout is
     * expanded, it is collapsed first.
     */
    private void showBottomSheetOperator() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        bottomSheetDialog = new BottomSheetDialog(getActivity());
        @SuppressLint("InflateParams") View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_operator, null);

        rvOperator = sheetView.findViewById(R.id.rvOperator);
        mLayoutManager = new LinearLayoutManager(context);
        rvOperator.setLayoutManager(mLayoutManager);
        rvOperator.setItemAnimator(new DefaultItemAnimator());
        adapterOperator = new AdapterOperator(listOperator);
        rvOperator.setAdapter(adapterOperator);

        ItemClickSupport.addTo(rvOperator).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView mRV, int position, View v) {
                // The clicked position indexes listOperator directly, because the adapter wraps
                // that list. shortCode and the label are taken from the same entry before the
                // sheet closes.
                selectedOperatorPosition = position;
                shortCode = listOperator.get(selectedOperatorPosition).getShortCode();
                tvOperator.setText(listOperator.get(position).getOperatorName());
                bottomSheetDialog.dismiss();
                Log.e(TAG, "ShortCode - " + shortCode);
            }
        });

        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
        // The dismiss listener clears the field, so bottomSheetDialog is non-null only from
        // creation until that sheet is dismissed.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheetDialog = null;
            }
        });
    }

    /**
     * Sends the recharge as a GET. Its query carries the username, the stored password decrypted
     * with two build-config values and URL-encoded, and a msg made of D followed by shortCode,
     * subscriber ID and amount, each ending in an underscore. For shortCode XY, ID 12345678 and
     * amount 300, msg is DXY_12345678_300_. A progress dialog covers the call, and both callbacks
     * dismiss it.
     */
    private void doDTHRecharge() {
        try {
            if (Connectivity.isConnected(context)) {
                final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context, R.style.TranslucentTheme);
                customProgressDialog.show();
                String pwd = Uri.encode(CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key, BuildConfig.VKVClick_Vector_Key, user.getPassword()));
                String URL = "https://recharge.example/Services/RCHRecharge.aspx?userid=" + user.getUsername() + "&pwd=" + pwd + "&msg=D"
                        + shortCode + "_" + subscriberID + "_" + amount + "_&source=Mobile";

                // The password is masked before the request URL is logged
                Log.e(TAG, URL.replace("&pwd=" + pwd + "&", "&pwd=****&"));
                StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e(TAG, response);
                        // After any server reply, including the error texts, the form is cleared,
                        // so the user must re-enter the data and pick the operator again.
                        customProgressDialog.dismiss();
                        AuthenticateRecharge(response);
                        clearRechargeData();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors skip AuthenticateRecharge and clearRechargeData,
                        // so the form keeps what was entered.
                        RECHARGE_STATUS = "Recharge Failed";
                        customProgressDialog.dismiss();
                        Utils.displayDialog(context, "Error", RECHARGE_STATUS);
                    }
                });
                AppController.getInstance().addToRequestQueue(stringRequest, TAG);
            } else {
                // No progress dialog was shown on this path, so there is nothing to dismiss.
                Utils.displayDialog(context, "Error", "No internet connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * shortCode is left unchanged. It is not used again until a new selection, because the
     * Recharge check needs a position other than -1.
     */
    private void clearRechargeData() {
        etSubscriberID.setText("");
        etAmount.setText("");
        tvOperator.setText("");
        selectedOperatorPosition = -1;
    }

    /**
     * Interprets the plain-text reply. Exact error texts are matched ignoring case and shown as
     * errors. The later checks are case-sensitive substring tests for the minimum-amount error and
     * for the accepted, failed and pending outcomes, and any other reply is shown as an error.
     * Each outcome dialog appears before parsing, so the user sees the reply even if parsing then
     * throws. Returns a transaction filled as far as parsing got; any exception is printed and
     * that partial object is returned.
     */
    private ELTransaction AuthenticateRecharge(String response) {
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
                // The mobile number is the last ten characters. A reply shorter than ten
                // characters throws here, lands in the catch and skips the status update below.
                transaction.setMobileNo(response.substring(response.length() - 10));

                String searchString = ",";
                // Fields are found by comma positions. With commas at c1 to c6, the transaction ID
                // is the 12 characters ending at c2 and the own transaction ID the 13 ending at
                // c3. The balance runs from the first "is" plus 4 up to c4, the operator name lies
                // between c4 and c5, and the plan amount between c5 and c6. If any comma is
                // missing, parsing stops at that point.
                int fIndex = response.indexOf(searchString);
                if (fIndex != -1) {
                    fIndex = fIndex + 1;
                    int sIndex = response.indexOf(searchString, fIndex);
                    if (sIndex != -1) {
                        // For example, if the second comma is at index 40, the ID is characters 28
                        // to 39.
                        String transactionID = response.substring(sIndex - 12, sIndex);
                        Log.d(TAG, "TransactionID: " + transactionID);

                        fIndex = sIndex + 1;
                        sIndex = response.indexOf(searchString, fIndex);
                        if (sIndex != -1) {
                            // For example, if the third comma is at index 60, the own ID is
                            // characters 47 to 59.
                            String myTransId = response.substring(sIndex - 13, sIndex);
                            Log.d(TAG, "MyTransactionID: " + myTransId);

                            searchString = "is";
                            // The balance start comes from the first "is" anywhere in the reply.
                            // If it first occurs at index 70, parsing starts at 74, and the text
                            // from there to c4 must parse as a double or the catch ends parsing.
                            fIndex = response.indexOf(searchString);
                            sIndex = sIndex + 1;
                            int ssIndex = response.indexOf(",", sIndex);
                            if ((fIndex != -1) && (ssIndex != -1)) {
                                fIndex = fIndex + 4;
                                double balance = Double.parseDouble(response.substring(fIndex, ssIndex));
                                Log.d(TAG, "Balance: " + balance);

                                sIndex = ssIndex + 1;
                                ssIndex = response.indexOf(",", sIndex);
                                if ((fIndex != -1) && (ssIndex != -1)) {
                                    String operatorName = response.substring(sIndex, ssIndex);
                                    Log.d(TAG, "Operator: " + operatorName);

                                    sIndex = ssIndex + 1;
                                    ssIndex = response.indexOf(",", sIndex);
                                    if ((sIndex != -1) && (ssIndex != -1)) {
                                        // Trimmed and read with Integer.parseInt, so a decimal
                                        // amount throws and ends parsing. The int is then widened
                                        // to double for the log.
                                        double planAmount = Integer.parseInt(response.substring(sIndex, ssIndex).trim());
                                        Log.d(TAG, "PlanAmount: " + planAmount);
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached only if nothing above threw.
                RECHARGE_STATUS = "Recharge Done Successfully";
            } else if (response.contains("Your Request have been Fail")) {
                Utils.displayDialog(context, "Status", response);
                transaction.setMobileNo(response.substring(response.length() - 10));

                String searchString = ",";
                int fIndex = response.indexOf(searchString);
                if (fIndex != -1) {
                    // Unlike the accepted branch, this one stores every field in the transaction.
                    // The status is the 4 characters before the first comma; with that comma at
                    // index 30, it is characters 26 to 29.
                    transaction.setStatus(response.substring(fIndex - 4, fIndex));
                    fIndex = fIndex + 1;
                    int sIndex = response.indexOf(searchString, fIndex);
                    if (sIndex != -1) {
                        transaction.setTransactionID(response.substring(sIndex - 12, sIndex));

                        fIndex = sIndex + 1;
                        sIndex = response.indexOf(searchString, fIndex);
                        if (sIndex != -1) {
                            transaction.setMyTransId(response.substring(sIndex - 13, sIndex));

                            searchString = "is";
                            fIndex = response.indexOf(searchString);
                            sIndex = sIndex + 1;
                            int ssIndex = response.indexOf(",", sIndex);
                            if ((fIndex != -1) && (ssIndex != -1)) {
                                fIndex = fIndex + 4;
                                // The balance is parsed as a double and truncated to int, so
                                // 1520.75 is stored as 1520.
                                transaction.setBalance((int) Double.parseDouble(response.substring(fIndex, ssIndex)));

                                sIndex = ssIndex + 1;
                                ssIndex = response.indexOf(",", sIndex);
                                if ((fIndex != -1) && (ssIndex != -1)) {
                                    transaction.setOperatorName(response.substring(sIndex, ssIndex));

                                    sIndex = ssIndex + 1;
                                    ssIndex = response.indexOf(",", sIndex);
                                    if ((sIndex != -1) && (ssIndex != -1)) {
                                        transaction.setPlanAmount(Integer.parseInt(response.substring(sIndex, ssIndex).trim()));
                                    }
                                }
                            }
                        }
                    }
                }
                RECHARGE_STATUS = "Recharge Failed";
            } else if (response.contains("Your Request have been Pending")) {
                Utils.displayDialog(context, "Status", response);
                transaction.setMobileNo(response.substring(response.length() - 10));

                String searchString = ",";
                int fIndex = response.indexOf(searchString);
                if (fIndex != -1) {
                    // The pending status takes the 7 characters before the first comma, against 4
                    // in the failed branch; every other offset matches the failed branch.
                    transaction.setStatus(response.substring(fIndex - 7, fIndex));
                    fIndex = fIndex + 1;
                    int sIndex = response.indexOf(searchString, fIndex);
                    if (sIndex != -1) {
                        transaction.setTransactionID(response.substring(sIndex - 12, sIndex));

                        fIndex = sIndex + 1;
                        sIndex = response.indexOf(searchString, fIndex);
                        if (sIndex != -1) {
                            transaction.setMyTransId(response.substring(sIndex - 13, sIndex));

                            searchString = "is";
                            fIndex = response.indexOf(searchString);
                            sIndex = sIndex + 1;
                            int ssIndex = response.indexOf(",", sIndex);
                            if ((fIndex != -1) && (ssIndex != -1)) {
                                fIndex = fIndex + 4;
                                transaction.setBalance((int) Double.parseDouble(response.substring(fIndex, ssIndex)));

                                sIndex = ssIndex + 1;
                                ssIndex = response.indexOf(",", sIndex);
                                if ((fIndex != -1) && (ssIndex != -1)) {
                                    transaction.setOperatorName(response.substring(sIndex, ssIndex));

                                    sIndex = ssIndex + 1;
                                    ssIndex = response.indexOf(",", sIndex);
                                    if ((sIndex != -1) && (ssIndex != -1)) {
                                        transaction.setPlanAmount(Integer.parseInt(response.substring(sIndex, ssIndex).trim()));
                                    }
                                }
                            }
                        }
                    }
                }
                RECHARGE_STATUS = "Recharge is Pending";
            } else {
                // Any reply matching no known text, an empty one included, is shown as an error,
                // and RECHARGE_STATUS is left unchanged.
                Utils.displayDialog(context, "Error", response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transaction;
    }
}
