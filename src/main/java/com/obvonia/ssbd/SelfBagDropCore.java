/*
 * Keeps one process-wide self bag drop session and talks to a WebSocket gateway on its behalf. The
 * constructor validates the boarding-pass list and loads the gateway table. startSelfBagDrop binds
 * WebSocketService, requests the configuration, opens the first screen and registers a broadcast
 * receiver. That receiver parses each gateway reply and routes it, by its "function" field and by
 * currentViewController, to the matching UI listener field. Each request this class builds is
 * serialised with Gson, tagged with a fresh random unique id and sent through sendMessage, which
 * can arm a client-side timeout that stopMonThread cancels when the reply arrives. socketService
 * exists only after the service has bound, so sending and shutdown calls depend on
 * startSelfBagDrop having connected first.
 */
package com.obvonia.ssbd;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import codes.CodeGenerator;
import com.obvonia.ssbd.common.model.AlertModel;
import com.obvonia.ssbd.common.model.BCBPListObj;
import com.obvonia.ssbd.common.model.BeltStatusObj;
import com.obvonia.ssbd.common.model.CancelSessionReq;
import com.obvonia.ssbd.common.model.ConfigResp;
import com.obvonia.ssbd.common.model.ConfirmedBagObj;
import com.obvonia.ssbd.common.model.ExtendSessionReq;
import com.obvonia.ssbd.common.model.FlightInfoObj;
import com.obvonia.ssbd.common.model.GenericResp;
import com.obvonia.ssbd.common.model.GetBeltBaggageWeightReq;
import com.obvonia.ssbd.common.model.GetBeltBaggageWeightResp;
import com.obvonia.ssbd.common.model.GetBeltStatusReq;
import com.obvonia.ssbd.common.model.GetBeltStatusResp;
import com.obvonia.ssbd.common.model.GetConfigReq;
import com.obvonia.ssbd.common.model.GetConfigResp;
import com.obvonia.ssbd.common.model.GetFlightInfoReq;
import com.obvonia.ssbd.common.model.GetFlightInfoResp;
import com.obvonia.ssbd.common.model.GetSessionStatusReq;
import com.obvonia.ssbd.common.model.LogReq;
import com.obvonia.ssbd.common.model.PaxObj;
import com.obvonia.ssbd.common.model.ReconnectSessionReq;
import com.obvonia.ssbd.common.model.ServerInfo;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;
import com.obvonia.ssbd.common.util.Util;
import com.obvonia.ssbd.common.util.bcbp.BPDecodeEngine;
import com.obvonia.ssbd.common.util.bcbp.BoardingPass;
import com.obvonia.ssbd.service.WebSocketService;
import com.obvonia.ssbd.ui.BagManipulationFlow.BagManipulationEventListener;
import com.obvonia.ssbd.ui.PairingFlow.FaceIdentEventListener;
import com.obvonia.ssbd.ui.PairingFlow.FlightSelectionActivity;
import com.obvonia.ssbd.ui.PairingFlow.FlightSelectionEventListener;
import com.obvonia.ssbd.ui.PairingFlow.PairingEventListener;
import com.obvonia.ssbd.ui.PairingFlow.PlaceBagTutorialActivity;
import com.obvonia.ssbd.ui.PairingFlow.ScanPassportEventListener;
import com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow.PrintClaimTagEventListener;
import com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow.ShowClaimTagEventListener;
import com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow.ShowResultEventListener;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.AttachBagTagEventListener;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.PrintBagTagEventListener;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.PrintHeavyTagEventListener;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanBagTagEventListener;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SecurityConsentEventListener;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SelfBagDropProcessActivity;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SelfBagDropProcessEventListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Serves both as the store of session state and as the dispatcher of gateway replies; most state
 * is in public fields, so any code holding the instance can change it between calls, and the reply
 * handlers read whatever value is present when a message arrives.
 */
public class SelfBagDropCore {
    //private variable
    private static volatile SelfBagDropCore instance = null;
    /**
     * Static and replaced on every startSelfBagDrop call; unbindService passes this field, so it
     * unbinds only the most recent connection.
     */
    private static ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected runs, which happens asynchronously after bindService, so
     * sendMessage, shutdownConnection and the other shutdown paths need the binding to have
     * completed.
     */
    private static WebSocketService socketService;
    /**
     * Created in startSelfBagDrop; unregisterReceiver checks it for null, so calling that method
     * before startSelfBagDrop does nothing.
     */
    private BroadcastReceiver bReceiver;
    /**
     * At most one response timer exists at a time: sendMessage cancels the previous one before
     * arming a new one, and stopMonThread cancels it when the awaited reply arrives.
     */
    private CountDownTimer threadTimer;
    /**
     * Non-empty while a timed request is waiting for its reply; each new timed request gets a
     * fresh token, and cancelling the timer clears it.
     */
    private String currentThreadToken = "";

    //ui controller
    public AppCompatActivity baseApp;
    /**
     * Compared against the SelfBagDropStatus view constants to choose which listener receives a
     * reply, alert or timeout; terminateSession resets it to -1, which matches no view, so no
     * listener is called after that.
     */
    public static int currentViewController = -1; //current running view controller
    /**
     * Written by every sendMessage call from its newStatus argument; BaggageVerify and BeltAction
     * replies are delivered only when it equals the step they answer, and it is then reset to -1.
     */
    public static int currentStatus = -1; //current status in same view controller

    /**
     * Obtained by casting baseApp in the constructor, so the activity passed in must implement
     * SelfBagDropInterface or construction fails with a ClassCastException.
     */
    public SelfBagDropInterface selfBagDropInterface;

    //global user default
    public String lang="ENG"; //interface language
    /**
     * Kept index-aligned with bcbpObjList: the constructor adds to both lists only when an entry
     * decodes, so position i in one list always matches position i in the other.
     */
    public List<String> bcbpList = new ArrayList<>(); //bcbp string list
    public List<BoardingPass> bcbpObjList = new ArrayList<>(); //bcbp object list
    public String hashAppId = ""; //airlines hash app id

    //global app config
    public ConfigResp configDict;
    /**
     * The constructor replaces this empty table with serverInfoTable(), so after construction it
     * holds the fixed gateway entries.
     */
    public Hashtable<String, ServerInfo> serverInfoDict = new Hashtable<>(); //server list

    //current session info
    public String selectedBcbp = ""; //user selected bcbp
    public String currentBcbp = ""; //actual bcbp sent to server
    /**
     * sessionId and counter are attached to nearly every request; reconnectSession sends nothing
     * while either one is null or empty.
     */
    public String sessionId; //session id
    public String counter; //counter id
    public BoardingPass currentParsedBcbp; //parsed bcbp obj
    public PaxObj pax; //pax info
    public FlightInfoObj flightInfo; //flight info
    public String bagTagPrintTime; //bagtag print time
    public int expireTime; //session expire time
    public String mrz = ""; //passport mrz info
    public BeltStatusObj beltStatus = new BeltStatusObj();
    /**
     * When a GetBeltBaggageWeight reply with code 0 arrives, lastWeight takes the old
     * currentWeight before currentWeight takes the new reading; confirmedWeight is the value the
     * weight-drop check compares against.
     */
    public double lastWeight = 0; //last recorded weight
    public double currentWeight = 0; //current weight on the belt
    public double confirmedWeight = 0; //the confirm weight for next checking
    /**
     * Lets extendSession send its request only once per core instance; it becomes true only after
     * a send that did not throw.
     */
    public boolean extendSessionTime = false; //extend session time or not
    public int bagSequence = 1; //number of bag for sbd session
    public int currentSecurityConsent = 1; // current number of security consent count
    /**
     * If non-empty when a ReconnectSession reply with code 0 arrives, this string is resent after
     * the configured resend wait.
     */
    public String lastSendJsonReqStr; //last send json req string
    public List<ConfirmedBagObj> confirmBagList = new ArrayList<>(); //confirmed bag list obj
    public String lpn; //current LPN

    public boolean localMode; //indicate whether local testing mode
    /**
     * Static, so it outlives a single instance, and the constructor resets it; while it is true,
     * session-expired (-4) replies raise no alert and are routed by function like any other reply.
     */
    public static boolean shutDownFlag; //indicate a cancel session action or not
    /**
     * The receiver resets this to 0 whenever any message arrives, whatever its function or code,
     * because a reply shows the connection is working.
     */
    public int wsgReconnectCount;//wsg reconnection count

    /**
     * This function will return the singleton instance
     *
     * @return SelfBagDropCore instance.
     */
    public static SelfBagDropCore getInstance() {
        // Returns null before the first constructor call.
        return instance;
    }

    /**
     * The constructor of the core class
     *
     * @param baseApp    base activity
     * @param lang       the interface language
     * @param bcbpList   bcbp list in json
     * @param hashAppId  the airline hash app id
     */
    public SelfBagDropCore(AppCompatActivity baseApp, String lang, String bcbpList, String hashAppId) {
        // instance is assigned before the cast on the next line and before the boarding-pass list
        // is parsed, so it points at this object from the start of construction.
        this.baseApp = baseApp;
        instance = this;
        selfBagDropInterface = (SelfBagDropInterface) baseApp;
        this.lang = lang;
        // The check ignores case but keeps the caller's spelling: "chs" stays "chs", while "FRA"
        // or "" becomes "ENG"; a null lang throws a NullPointerException at toUpperCase, so
        // callers must pass a non-null value.
        if (!this.lang.toUpperCase().equals("ENG") && !this.lang.toUpperCase().equals("CHT") && !this.lang.toUpperCase().equals("CHS")) {
            this.lang = "ENG";
        }

        this.hashAppId = hashAppId;

        // Reset here because the flag is static and may still be true from a session that was
        // terminated earlier in the same process.
        shutDownFlag = false;
        wsgReconnectCount = 0;

        // A null or malformed JSON string, or an exception partway through the loop, is swallowed:
        // the lists keep whatever was added before the failure, and construction carries on.
        try {

            //parse the bcbp list
            Gson sb = new Gson();
            // Expects a JSON object whose BCBP list holds entries that each expose a BCBP string;
            // a missing list gives null and the loop is skipped.
            BCBPListObj listObj = sb.fromJson(bcbpList, BCBPListObj.class);
            if (listObj.getBCBPList() != null) {
                int listCount = listObj.getBCBPList().size();
                //create a temp decode engine for verification
                BPDecodeEngine engine = new BPDecodeEngine();
                for (int i = 0; i < listObj.getBCBPList().size(); i++) {
                    // Entries that fail to decode (decode returns null) are dropped; for three
                    // entries where only the second fails, both lists end with the first and third
                    // entries at indexes 0 and 1.
                    BoardingPass bcbpObj = engine.decode(listObj.getBCBPList().get(i).getBCBP(), false);
                    if (bcbpObj != null) {
                        this.bcbpList.add(listObj.getBCBPList().get(i).getBCBP());
                        this.bcbpObjList.add(bcbpObj);
                    }
                }

            }
        } catch (Exception ex) {
            //ignore invalid bcbp list
        }

        //assign server list
        serverInfoDict = serverInfoTable();

        //Default values
        confirmedWeight = 0;
        // These lines repeat the field initialisers so that a newly constructed core starts with
        // no confirmed bags, no LPN, zero weights and the session extension still available.
        confirmBagList = new ArrayList<>();//confirmed bag list obj
        lpn = "";
        lastWeight = 0; //last recorded weight
        extendSessionTime = false; //extend session time or not
    }

    /**
     * The gateway of each airline, keyed by the SHA-256 of its app id.
     *
     * @return a new table of hash app id to server info
     */
    public static Hashtable<String, ServerInfo> serverInfoTable() {
        // Hashtable is synchronised and rejects null keys and values; lookups compare the whole
        // key exactly, so a key that differs only in letter case is not found.
        Hashtable<String, ServerInfo> serverInfoDict = new Hashtable<String, ServerInfo>();
        // Each key is a fixed 64-character hex string and several keys point at the same URL; the
        // boolean second argument of ServerInfo is passed through as given.
        serverInfoDict.put("4397b39906e35a5f6cfdb784e6423efda1cb585255b1f0eae2722e3114a135e1",new ServerInfo("wss://gateway-a.example:2087/FRSMobileGateway/SBD",false));
        serverInfoDict.put("78aeff6fdec72a8258db5bb7a95b0d5a51bdcb8df7f5a418ddc5e7ea1c85c93e",new ServerInfo("wss://gateway-b.example:2087/FRSMobileGateway/SBD",false));
        serverInfoDict.put("d49445a67ae3188f78b1f1b0d0d4af99680871ed80d71dd8f9b9b32d62c0cda3",new ServerInfo("ws://192.168.0.145:8080",true));
        serverInfoDict.put("e341805a004ed781aa66f132d9c2a9f21d807bb2b6247733358906e3a0a7fc40",new ServerInfo("wss://gateway-c.example:2087/FRSMobileGateway/SBD",true));
        serverInfoDict.put("91ffaccee6684f088755b1f8962cc531c0aa7e2de7734f7db1cd1a06f76b31a4",new ServerInfo("wss://gateway-a.example:2087/FRSMobileGateway/SBD",false));
        serverInfoDict.put("2de88e3b6b4573f3d0f10fc181a4e37f2889da72a6e1da065ff454fcfbc8cc25",new ServerInfo("wss://gateway-a.example:2087/FRSMobileGateway/SBD",false));
        serverInfoDict.put("2359a6f818d8692ee77184f190de106b1459db5ae617a55bfd50c01d4a74f21c",new ServerInfo("wss://gateway-b.example:2087/FRSMobileGateway/SBD",false));
        return serverInfoDict;
    }

    /**
     * This function will generate base64 hash token for authentication.
     *
     * @param userId      user id
     * @param password    password
     * @param hashAppId   hash app id
     * @param serverUrl   server url
     * @return String hashtoken info.
     * @throws Exception if the token cannot be built.
     */
    public static String genHashToken(String userId, String password, String hashAppId, String serverUrl) throws Exception {
        // The password is first joined with hashAppId, and only the SHA-256 of that result goes
        // into the token.
        String tempPw = password + hashAppId;
        // Builds userId:hash(password + hashAppId):hash(serverUrl):hashAppId, so the plain
        // password is never placed in the token, only its hash salted with the app id; for userId
        // "u1" the string starts with "u1:" followed by the two hashes and the app id.
        String result = new StringBuilder().append(userId).append(":").append(Util.sha256String(tempPw)).append(":").append(Util.sha256String(serverUrl)).append(":").append(hashAppId).toString();
        // The checked encoding exception from getBytes("UTF-8") is the reason the method declares
        // throws Exception; Base64.DEFAULT wraps lines at 76 characters and adds a trailing
        // newline.
        result = Base64.encodeToString(result.getBytes("UTF-8"), Base64.DEFAULT);
        // Removes the line breaks that Base64.DEFAULT inserts, so a long token comes back as one
        // unbroken line.
        result = result.replaceAll("\n", "");
        return result;
    }

    /**
     * This function will stop monitor backend thread.
     */
    private void stopMonThread() {
        // Does nothing when no timer is running; otherwise it cancels the timer before its
        // onFinish can fire, which stops the "no response" alert for that request.
        if(threadTimer!=null) {
            threadTimer.cancel();
            threadTimer = null;
            currentThreadToken = "";
        }
    }

    /**
     * This function will send cancel session event to WSG.
     * @param cancelType cancel type
     * @param remarks    cancel remarks
     * @param cancelCode cancel code
     */
    public void cancelSession(String cancelType, String remarks, int cancelCode) {
        // Fire-and-forget: passing -1 means no response timer is armed, and it also sets
        // currentStatus to -1; any failure, including an unbound socket, is swallowed.
        try {
            Gson sb = new Gson();

            // Each request gets its own identifier from CodeGenerator with SecureRandom, so two
            // requests sent back to back carry different unique ids.
            String randomString = new CodeGenerator(new SecureRandom()).generate();
            //create cancel session request obj
            CancelSessionReq req = new CancelSessionReq();
            req.setFunction("CancelSession");
            req.setSessionId(sessionId);
            req.setCounter(counter);
            req.setCancelType(cancelType);
            req.setCancelCode(cancelCode);
            req.setRemarks(remarks);
            req.setUniqueId(randomString);

            String sendString = sb.toJson(req);

            sendMessage(sendString, -1, -1);


        } catch (Exception ex) {
            //ignore send failure
        }
    }

    /**
     * This function passes a payment request to the host app.
     * @param paymentCode payment code
     * @param paymentMsg  payment message
     */
    public void confirmPayment( final int paymentCode, final String paymentMsg) {

        // Forwards the values unchanged on the caller's thread; no session state is read or
        // changed here.
        selfBagDropInterface.paymentRequired(paymentCode,paymentMsg);

    }

    /**
     * This function passes the claim tag to the host app to save.
     * @param claimTag claim tag
     */
    public void saveClaimTag(String claimTag) {
        // Forwards the claim tag straight to the host activity; nothing is stored in this core.
        selfBagDropInterface.saveClaimTag(claimTag);
    }

    /**
     * This function will start self bag drop process
     */
    public void startSelfBagDrop() {
        // A new connection object replaces the static one on every call, so calling this twice
        // leaves only the second connection reachable through unbindService.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // This is called when the connection with the service has been
                // established, giving us the service object we can use to
                // interact with the service.
                socketService = ((WebSocketService.LocalBinder) service).getService();
                // The socket is initialised before anything is sent, so the GetConfig request
                // below goes out on a socket that has already been set up.
                socketService.initSocket();

                //here we should do the config
                if (configDict == null) {
                    //create default config
                    configDict = new ConfigResp();
                    configDict.setFaceIdentRetryCount("3");
                    configDict.setGetFlightInfoRetryCount("1");
                    configDict.setSecurityConsentCount("1");
                    configDict.setPrintBagTagRetryCount("3");
                    configDict.setPrintHeavyTagRetryCount("1");
                    configDict.setHeavyBagWeight("20");
                    configDict.setScanBagTagRetryCount("1");
                    configDict.setAllowedWeight("50");
                    configDict.setBagOverLengthTolerance("0.2");
                    configDict.setWeightDropTolerance("0.2");
                    configDict.setWeightDiffTolerance("0.2");
                    configDict.setBagMoveCounter("3");
                    configDict.setClaimTagControl("0");
                    configDict.setHeavyTagControl("1");
                    configDict.setBagTransferCheckRetryCount("10");
                    configDict.setBagTransferCheckInterval("0.5");
                    configDict.setScanPassportRetryCount("3");
                    configDict.setAllowDropBagGateOpenMin("999999");
                    configDict.setAllowDropBagGateCloseMin("-999999");
                    configDict.setServerConnFailureRetryCount("5");//websocket reconnection count
                    configDict.setServerConnFailureWaitInterval("2000");//waiting interval for new connection to WSG
                    configDict.setServerConnFailureResendWaitInterval("1000");//waiting interval to resend request message after websocket connection established

                    try {

                        //first get the configuration
                        Gson sb = new Gson();
                        String randomString = new CodeGenerator(new SecureRandom()).generate();
                        GetConfigReq req = new GetConfigReq();
                        req.setFunction("GetConfig");
                        req.setOperatingCarrier("UO");
                        req.setUniqueId(randomString);

                        String sendString = sb.toJson(req);

                        // Sent before any screen opens; these defaults stay in effect until the
                        // receiver gets a GetConfig reply with code 0 and a non-empty config
                        // string.
                        sendMessage(sendString, -1, -1);


                        //create self bag drop service.
                        Intent intent = null;

                        //check bcbp list
                        if(bcbpList == null || bcbpList.size() == 1) {

                            //single bcbp goes straight to the place bag tutorial
                            selectedBcbp = bcbpList.get(0);
                            intent = new Intent(baseApp, PlaceBagTutorialActivity.class);
                            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the
                            // target activity to the front instead of stacking a second copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                        }
                        else {
                            intent = new Intent(baseApp, FlightSelectionActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        }
                        // Runs inside the service callback on the main thread; a failure here only
                        // skips opening the screen, and GetConfig has already been sent.
                        baseApp.startActivity(intent);
                    } catch (Exception ex) {
                        //ignore start failure
                    }
                }
            }

            // socketService is not cleared here, so after an unexpected disconnect the field still
            // refers to the old service object.
            @Override
            public void onServiceDisconnected(ComponentName className) {
                // This is called when the connection with the service has been
                // unexpectedly disconnected; nothing to do here.
            }
        };

        Intent intent = new Intent(baseApp, WebSocketService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running; the call returns
        // before onServiceConnected runs, so socketService is still unset when this method
        // returns.
        baseApp.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        bReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any reply counts as proof that the connection works, so the reconnection count
                // starts again from zero.
                wsgReconnectCount = 0;

                String result = intent.getStringExtra("message");
                try {
                    Gson sb = new Gson();
                    // Parsed first as GenericResp only to read code and function; each branch
                    // below parses the same raw JSON again into its own response type.
                    GenericResp req = sb.fromJson(result, GenericResp.class);

                    //add a global return code checking (for session management)
                    if (req.getCode() == -4 && !shutDownFlag) {
                        //session expired
                        //handle the session time out
                        AlertModel alert = new AlertModel();
                        alert.setAlertMsg(baseApp.getResources().getString(R.string.err_cm_session_expired));
                        alert.setCancelType("ERROR");
                        alert.setCancelCode(-1);
                        if (currentViewController == SelfBagDropStatus.FLIGHT_SELECTION_VIEW) {
                            alert.setErrMsg("Session expired in Flight selection");
                            // Listener fields are called without null checks, so if the current
                            // view has not set its listener the call throws and the outer catch
                            // swallows the message.
                            mFlightSelectionEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.FACE_IDENT_VIEW) {
                            alert.setErrMsg("Session expired in Face Ident");
                            mFaceIdentEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {
                            alert.setErrMsg("Session expired in Scan passport");
                            mScanPassportEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW) {
                            alert.setErrMsg("Session expired in self bag drop");
                            mSelfBagDropProcessEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {
                            alert.setErrMsg("Session expired in security consent");
                            mSecurityConsentEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.PRINT_BAG_TAG_VIEW) {
                            alert.setErrMsg("Session expired in scan bag tag");
                            mPrintBagTagEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.PRINT_HEAVY_TAG_VIEW) {
                            alert.setErrMsg("Session expired in print heavy tag");
                            mPrintHeavyTagEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.ATTACH_BAG_TAG_VIEW) {
                            alert.setErrMsg("Session expired in attach bag tag view");
                            mAttachBagTagEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.SCAN_BAG_TAG_VIEW) {
                            alert.setErrMsg("Session expired in scan bag tag");
                            mScanBagTagEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.BAG_MOVE_VIEW) {
                            alert.setErrMsg("Session expired in bag move");
                            mBagManipulationEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.SHOW_RESULT_VIEW) {
                            alert.setErrMsg("Session expired in show result");
                            mShowResultEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.SHOW_CLAIM_TAG_VIEW) {
                            alert.setErrMsg("Session expired in show claim tag");
                            mShowClaimTagEventListener.onDisplayAlertEvent(alert);
                        }


                    } else {
                        //if no session expire handle the other request
                        switch (req.getFunction()) {
                            case "GetConfig":
                                try {
                                    GetConfigResp cResp = sb.fromJson(result, GetConfigResp.class);
                                    // The config arrives as a JSON string inside the JSON reply
                                    // and is parsed a second time; a non-zero code, an empty
                                    // string or a parse failure leaves the current configDict in
                                    // place.
                                    if (cResp.getCode() == 0 && cResp.getConfig() != null && !cResp.getConfig().equals("")) {
                                        ConfigResp confObj = sb.fromJson(cResp.getConfig(), ConfigResp.class);
                                        configDict = confObj;
                                    }
                                }catch (Exception ex) {
                                    //ignore invalid config
                                }
                                break;
                            case "GetFlightInfo":

                                //parse the status items
                                try {
                                    // pax and flightInfo are refreshed only on code 0, and only
                                    // the first entry of the flight list is used; an empty list
                                    // throws at get(0), and that also skips the view notifications
                                    // below.
                                    GetFlightInfoResp cResp = sb.fromJson(result, GetFlightInfoResp.class);
                                    if (cResp.getCode() == 0 && cResp.getResultData() != null) {
                                        pax = new PaxObj(cResp.getResultData().getGivenName(),
                                                cResp.getResultData().getMiddleName(),
                                                cResp.getResultData().getSurname());
                                        flightInfo = new FlightInfoObj(cResp.getResultData().getFlightInfoList().get(0).getDepartureAirportCode(),
                                                cResp.getResultData().getFlightInfoList().get(0).getArrivalAirportCode(),
                                                cResp.getResultData().getFlightInfoList().get(0).getDepartureDate(),
                                                cResp.getResultData().getFlightInfoList().get(0).getDepartureTime(),
                                                cResp.getResultData().getFlightInfoList().get(0).getFlightNumber(),
                                                cResp.getResultData().getFlightInfoList().get(0).getMaxWeightOfBag(),
                                                cResp.getResultData().getFlightInfoList().get(0).getNoOfInactiveBag(),
                                                cResp.getResultData().getFlightInfoList().get(0).getAgentCode(),
                                                cResp.getResultData().getFlightInfoList().get(0).getTimeBeforeDeparture(),
                                                cResp.getResultData().getFlightInfoList().get(0).getArrivalAirportName());
                                    }

                                    // The views are told even when the code is non-zero and
                                    // receive the raw JSON to inspect; only the scan-passport and
                                    // self-bag-drop branches cancel the response timer.
                                    if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {
                                        stopMonThread();
                                        mScanPassportEventListener.onFlightInfoResultEvent(result);
                                    } else if (currentViewController == SelfBagDropStatus.SHOW_RESULT_VIEW) {
                                        mShowResultEventListener.onGetFlightInfoFinishEvent(result);
                                    } else if (currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW) {
                                        stopMonThread();
                                        mSelfBagDropProcessEventListener.onFlightAndPaxUpdateEvent(true);
                                    } else if (currentViewController == SelfBagDropStatus.BAG_MOVE_VIEW) {
                                        mBagManipulationEventListener.onGetFlightInfoFinishEvent(result);
                                    }
                                }catch (Exception ex) {
                                    //ignore invalid flight info
                                }


                                break;
                            case "VerifyPassport":
                                // Delivered only while the scan-passport view is current; in any
                                // other view the reply is dropped.
                                if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {
                                    mScanPassportEventListener.onVerifyPassportResultEvent(result);
                                }
                                break;
                            case "FaceVerifyAndIden":
                                // The timer is cancelled whatever the current view, so a late face
                                // result cannot set off the timeout alert even if it is then
                                // dropped.
                                stopMonThread();
                                if (currentViewController == SelfBagDropStatus.FACE_IDENT_VIEW) {
                                    mFaceIdentEventListener.onFaceIdentResultEvent(result);
                                }
                                break;
                            case "ScanQRCode":
                                stopMonThread();
                                if (currentViewController == SelfBagDropStatus.PAIRING_VIEW) {
                                    mPairingEventListener.onPairingResultEvent(result);
                                }
                                break;
                            case "GetBaggageTag":
                                stopMonThread();
                                if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {
                                    mSecurityConsentEventListener.onGetBagTagResultEvent(result);
                                }
                                break;
                            case "PrintBaggageTag":
                                stopMonThread();
                                if (currentViewController == SelfBagDropStatus.PRINT_BAG_TAG_VIEW) {
                                    mPrintBagTagEventListener.onPrintBagTagResultEvent(result);
                                }
                                break;
                            case "PrintHeavyTag":
                                if (currentViewController == SelfBagDropStatus.PRINT_HEAVY_TAG_VIEW) {
                                    mPrintHeavyTagEventListener.onPrintHeavyTagResultEvent(result);
                                }
                                break;
                            case "PrintClaimTag":
                                stopMonThread();
                                if (currentViewController == SelfBagDropStatus.PRINT_CLAIM_TAG_VIEW) {
                                    mPrintClaimTagEventListener.onPrintClaimTagResultEvent(result);
                                }
                                break;
                            case "BaggageVerify":
                                stopMonThread();
                                // Delivered only if the bag-move view is current and currentStatus
                                // still equals VERIFY_BAG; resetting it to -1 first means a
                                // duplicate reply finds no match and is dropped.
                                if (currentViewController == SelfBagDropStatus.BAG_MOVE_VIEW && currentStatus == SelfBagDropStatus.VERIFY_BAG) {
                                    currentStatus = -1;
                                    mBagManipulationEventListener.onBagVerifyFinishEvent(result);
                                }
                                break;
                            case "BeltAction":
                                stopMonThread();
                                // One function name answers two different steps, so currentStatus
                                // alone decides whether the reply means the bag moved to the
                                // second belt or was dispatched; any other status drops it.
                                if (currentViewController == SelfBagDropStatus.BAG_MOVE_VIEW && currentStatus == SelfBagDropStatus.MOVE_TO_BELT_TWO) {
                                    currentStatus = -1;
                                    mBagManipulationEventListener.onBagMoveFinishEvent(result);
                                } else if (currentViewController == SelfBagDropStatus.BAG_MOVE_VIEW && currentStatus == SelfBagDropStatus.BAG_DISPATCH) {
                                    currentStatus = -1;
                                    mBagManipulationEventListener.onBagDispatchFinishEvent(result);
                                }
                                break;
                            case "NewBag":
                                // NewBag replies do not cancel the response timer and reach only
                                // the show-result view.
                                if (currentViewController == SelfBagDropStatus.SHOW_RESULT_VIEW) {
                                    mShowResultEventListener.onNewBagFinishEvent(result);
                                }
                                break;
                            case "ReconnectSession":
                                // A failed reconnect (non-zero code) does nothing; on success both
                                // refresh requests go through sendMessage with -1, which also
                                // resets currentStatus to -1.
                                if (req.getCode() == 0) {
                                    //run get belt baggage weight and get belt status again
                                    getBeltBaggageWeight();
                                    getBeltStatus(true);

                                    //resend original request message.
                                    if (!lastSendJsonReqStr.equals("")) {
                                        // The interval is in milliseconds and must be a whole
                                        // number, because Long.parseLong rejects a value such as
                                        // "0.5"; with the default "1000" one timer fires once
                                        // after 1 s, since the tick length equals the total.
                                        long waitingInterval = Long.parseLong(configDict.getServerConnFailureResendWaitInterval());
                                        CountDownTimer setTimer = new CountDownTimer(waitingInterval, waitingInterval) {
                                            public void onTick(long millisUntilFinished) {

                                            }
                                            public void onFinish() {
                                                // Checked again when the timer fires because the
                                                // string may have changed during the wait; the
                                                // resend goes straight to socketService, bypassing
                                                // sendMessage, so no timeout is armed and
                                                // currentStatus keeps its value.
                                                if(!lastSendJsonReqStr.equals("")) {
                                                    socketService.sendMessage(lastSendJsonReqStr);
                                                }
                                            }
                                        } ;
                                        setTimer.start();
                                    }
                                }
                                break;
                            case "GetBeltBaggageWeight":
                                try {
                                    GetBeltBaggageWeightResp cResp = sb.fromJson(result, GetBeltBaggageWeightResp.class);
                                    if (cResp.getCode() == 0) {
                                        // With readings of 12.0 and then 0.1, lastWeight ends at
                                        // 12.0 and currentWeight at 0.1; the self-bag-drop view is
                                        // told about the change before the drop check runs.
                                        lastWeight = currentWeight;
                                        currentWeight = cResp.getWeight();

                                        //update ui or not depends on the view
                                        if (currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW) {
                                            mSelfBagDropProcessEventListener.onWeightChangeEvent(true);
                                        }

                                        // Raises a drop alert when the belt reads at or below the
                                        // tolerance and the reading differs from confirmedWeight:
                                        // with tolerance "0.2" and confirmedWeight 18.5, a reading
                                        // of 0.1 gives an alert with cancel code -5004, but a
                                        // reading of 0.0 when confirmedWeight is 0.0 gives none,
                                        // since the values are compared exactly.
                                        if(currentWeight + 0.0 <= Double.parseDouble(configDict.getWeightDropTolerance())&& currentWeight!=confirmedWeight) {
                                            AlertModel alert = new AlertModel();
                                            alert.setAlertMsg(baseApp.getResources().getString(R.string.err_cm_weight_drop));
                                            alert.setCancelType("ERROR");
                                            alert.setCancelCode(-5004);
                                            // Only the tagging-stage views receive the weight-drop
                                            // alert; in every other view the new weight is
                                            // recorded without an alert.
                                            if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {
                                                alert.setErrMsg("weight drop in security consent");
                                                mSecurityConsentEventListener.onDisplayAlertEvent(alert);
                                            }else if (currentViewController == SelfBagDropStatus.PRINT_BAG_TAG_VIEW) {
                                                alert.setErrMsg("weight drop in print bag tag");
                                                mPrintBagTagEventListener.onDisplayAlertEvent(alert);
                                            }else if (currentViewController == SelfBagDropStatus.PRINT_HEAVY_TAG_VIEW) {
                                                alert.setErrMsg("weight drop in print heavy tag");
                                                mPrintHeavyTagEventListener.onDisplayAlertEvent(alert);
                                            }else if (currentViewController == SelfBagDropStatus.ATTACH_BAG_TAG_VIEW) {
                                                alert.setErrMsg("weight drop in attach bag tag");
                                                mAttachBagTagEventListener.onDisplayAlertEvent(alert);
                                            }else if (currentViewController == SelfBagDropStatus.SCAN_BAG_TAG_VIEW) {
                                                alert.setErrMsg("weight drop in scan bag tag");
                                                mScanBagTagEventListener.onDisplayAlertEvent(alert);
                                            }
                                        }
                                    }
                                }catch (Exception ex) {
                                    //ignore invalid weight response
                                }


                                break;
                            case "GetBeltStatus":
                                try {
                                    GetBeltStatusResp cResp = sb.fromJson(result, GetBeltStatusResp.class);
                                    // The shared beltStatus object is updated field by field
                                    // rather than replaced, so any holder of the reference sees
                                    // the new values; a reply without a light object throws here,
                                    // and the view notifications below are skipped.
                                    if (cResp.getCode() == 0) {
                                        //update the global belt status
                                        beltStatus.setCollectorStop(cResp.getLight().isCollectorStop());
                                        beltStatus.setDeskAvailable(cResp.getLight().isDeskAvailable());
                                        beltStatus.setDeskOn(cResp.getLight().isDeskOn());
                                        beltStatus.setDespatch(cResp.getLight().isDespatch());
                                        beltStatus.setHeightSensor(cResp.getLight().isHeightSensor());
                                        beltStatus.setLabel(cResp.getLight().isLabel());
                                        beltStatus.setOverWeight(cResp.getLight().isOverWeight());
                                        beltStatus.setStop(cResp.getLight().isStop());
                                        beltStatus.setTransfer(cResp.getLight().isTransfer());

                                        //collector stop detected: alert the current view
                                        if(beltStatus.isCollectorStop()) {
                                            AlertModel alert = new AlertModel();
                                            alert.setAlertMsg(baseApp.getResources().getString(R.string.err_pg_sbd_unit_error));
                                            alert.setCancelType("ERROR");
                                            alert.setCancelCode(-1);
                                            if (currentViewController == SelfBagDropStatus.FLIGHT_SELECTION_VIEW) {
                                                alert.setErrMsg("Belt stopped in Flight selection");
                                                mFlightSelectionEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.FACE_IDENT_VIEW) {
                                                alert.setErrMsg("Belt stopped in Face Ident");
                                                mFaceIdentEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {
                                                alert.setErrMsg("Belt stopped in Scan passport");
                                                mScanPassportEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW) {
                                                alert.setErrMsg("Belt stopped in self bag drop");
                                                mSelfBagDropProcessEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {
                                                alert.setErrMsg("Belt stopped in security consent");
                                                mSecurityConsentEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.PRINT_BAG_TAG_VIEW) {
                                                alert.setErrMsg("Belt stopped in scan bag tag");
                                                mPrintBagTagEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.PRINT_HEAVY_TAG_VIEW) {
                                                alert.setErrMsg("Belt stopped in print heavy tag");
                                                mPrintHeavyTagEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.ATTACH_BAG_TAG_VIEW) {
                                                alert.setErrMsg("Belt stopped in attach bag tag");
                                                mAttachBagTagEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.SCAN_BAG_TAG_VIEW) {
                                                alert.setErrMsg("Belt stopped in scan bag tag");
                                                mScanBagTagEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.BAG_MOVE_VIEW) {
                                                alert.setErrMsg("Belt stopped in bag move");
                                                mBagManipulationEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.SHOW_RESULT_VIEW) {
                                                alert.setErrMsg("Belt stopped in show result");
                                                mShowResultEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.SHOW_CLAIM_TAG_VIEW) {
                                                alert.setErrMsg("Belt stopped in show claim tag");
                                                mShowClaimTagEventListener.onDisplayAlertEvent(alert);
                                            }
                                        }
                                    }

                                    // Runs whatever the reply code, so the pairing view receives
                                    // failed status replies too and must check the code itself.
                                    if (currentViewController == SelfBagDropStatus.PAIRING_VIEW) {
                                        mPairingEventListener.onCheckBeltStatus(result);
                                    } else if (currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW) {
                                        mSelfBagDropProcessEventListener.onBeltStatusChangedEvent(true);
                                    }
                                } catch (Exception ex) {
                                    //ignore invalid belt status
                                }
                                break;
                            case "CancelSession":
                                // The flag is set before the socket closes, so session-expired
                                // replies that arrive during shutdown raise no alert.
                                shutDownFlag = true;
                                socketService.shutdown();
                                break;
                            case "AuthFail":
                                // Authentication failure closes the socket straight away, but only
                                // the pairing view is shown an alert; in other views the session
                                // ends silently.
                                shutDownFlag = true;
                                socketService.shutdown();

                                AlertModel alert = new AlertModel();
                                alert.setAlertMsg(baseApp.getBaseContext().getString(R.string.err_cm_cannot_contact_server));
                                alert.setCancelType("ERROR");
                                alert.setCancelCode(-1);
                                if (currentViewController == SelfBagDropStatus.PAIRING_VIEW) {
                                    alert.setErrMsg("cannot connect to WSG for Pairing");
                                    mPairingEventListener.onDisplayAlertEvent(alert);
                                }
                                break;
                            case "GetSessionStatus":
                                // The response timer is cancelled only when one of these three
                                // views is current; in any other view the reply is dropped and the
                                // timer keeps running.
                                if (currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW) {
                                    stopMonThread();
                                    mSelfBagDropProcessEventListener.onGetSessionStatusFinish(result);
                                } else if (currentViewController == SelfBagDropStatus.ATTACH_BAG_TAG_VIEW) {
                                    stopMonThread();
                                    mAttachBagTagEventListener.onGetSessionStatusFinish(result);
                                } else if (currentViewController == SelfBagDropStatus.SCAN_BAG_TAG_VIEW) {
                                    stopMonThread();
                                    mScanBagTagEventListener.onGetSessionStatusFinish(result);
                                }
                                break;
                        }
                    }
                }catch (Exception ex) {
                    //ignore invalid message
                }

            }
        };

        // The action string must match the one WebSocketService broadcasts, with the reply JSON in
        // the "message" extra; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this
        // receiver.
        IntentFilter intentFilter = new IntentFilter("com.obvonia.ssbd.WebSocket.RESULT");
        baseApp.registerReceiver(bReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * This function continues to the self bag drop process, or shows a payment failure alert.
     * @param proceed whether to proceed with the self bag drop
     */
    public void continueWithSelfBaggageDrop(boolean proceed) {
        // The process screen is opened before GetFlightInfo is sent, so that when the reply
        // arrives currentViewController can already be the self-bag-drop view, which is told
        // through onFlightAndPaxUpdateEvent.
        if(proceed) {
            try {
                //next to self baggage drop process
                Intent intent = new Intent(baseApp, SelfBagDropProcessActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                baseApp.startActivity(intent);

                //send get flight info to wsg
                Gson sb = new Gson();
                String randomString = new CodeGenerator(new SecureRandom()).generate();
                GetFlightInfoReq req = new GetFlightInfoReq();
                req.setFunction("GetFlightInfo");
                req.setSessionId(sessionId);
                req.setCounter(counter);
                req.setBCBP(currentBcbp);
                req.setUniqueId(randomString);

                String sendString = sb.toJson(req);

                sendMessage(sendString, -1, -1);
            }catch (Exception ex) {
                //ignore send failure
            }
        }
        else {
            // A declined payment raises an alert only while the self-bag-drop view is current; in
            // any other view the call has no effect.
            if (currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW) {
                AlertModel alert = new AlertModel();
                alert.setAlertMsg(baseApp.getResources().getString(R.string.err_sbd_payment_fail));
                alert.setCancelType("ERROR");
                alert.setCancelCode(-1);
                alert.setErrMsg("Payment fail");
                mSelfBagDropProcessEventListener.onDisplayAlertEvent(alert);

            }
        }
    }

    /**
     * This function will send extendSession msg to WSG if user continue the self bag drop.
     */
    public void extendSession() {

        // The flag is set only after sendMessage returns without throwing, so a failed send leaves
        // it false and a later call tries again; after one success, later calls do nothing.
        if(!extendSessionTime) {
            try {
                Gson sb = new Gson();

                String randomString = new CodeGenerator(new SecureRandom()).generate();
                ExtendSessionReq req = new ExtendSessionReq();
                req.setFunction("ExtendSession");
                req.setUniqueId(randomString);
                req.setSessionId(sessionId);
                req.setCounter(counter);

                String sendString = sb.toJson(req);

                sendMessage(sendString, -1, -1);
                extendSessionTime = true;
            }catch (Exception ex) {
                //ignore send failure
            }
        }
    }

    /**
     * This function to get belt status by sending msg to WSG.
     */
    public void getBeltStatus(boolean isAmber) {
        // isAmber is copied into the request's active field unchanged; no response timer is armed,
        // and currentStatus becomes -1.
        try {
            Gson sb = new Gson();

            String randomString = new CodeGenerator(new SecureRandom()).generate();
            GetBeltStatusReq req = new GetBeltStatusReq();
            req.setFunction("GetBeltStatus");
            req.setSessionId(sessionId);
            req.setActive(isAmber);
            req.setCounter(counter);
            req.setUniqueId(randomString);

            String sendString = sb.toJson(req);

            sendMessage(sendString, -1, -1);
        } catch (Exception ex) {
            //ignore send failure
        }
    }

    /**
     * This function to get belt baggage weight check by sending msg to WSG.
     */
    public void getBeltBaggageWeight() {
        // Unlike getBeltStatus, this request always sets active to true; its reply updates
        // lastWeight and currentWeight and may raise a weight-drop alert.
        try {
            Gson sb = new Gson();

            String randomString = new CodeGenerator(new SecureRandom()).generate();
            GetBeltBaggageWeightReq req = new GetBeltBaggageWeightReq();
            req.setFunction("GetBeltBaggageWeight");
            req.setSessionId(sessionId);
            req.setCounter(counter);
            req.setActive(true);
            req.setUniqueId(randomString);

            String sendString = sb.toJson(req);

            sendMessage(sendString, -1, -1);
        } catch (Exception ex) {
            //ignore send failure
        }
    }

    /**
     * This function to reconnection session msg to WSG.
     */
    public void reconnectSession() {
        try {
            // Returns silently until both counter and sessionId are non-empty, so a reconnect
            // attempted before a session exists sends nothing.
            if(counter == null || (counter!=null&&counter.equals(""))) {
                return;
            }

            if(sessionId == null || (sessionId!=null&&sessionId.equals(""))) {
                return;
            }

            Gson sb = new Gson();

            String randomString = new CodeGenerator(new SecureRandom()).generate();
            ReconnectSessionReq req = new ReconnectSessionReq();
            req.setFunction("ReconnectSession");
            req.setSessionId(sessionId);
            req.setCounter(counter);
            req.setUniqueId(randomString);

            String sendString = sb.toJson(req);

            sendMessage(sendString, -1, -1);
        } catch (Exception ex) {
            //ignore send failure
        }
    }

    /**
     * This function to get session status
     */
    public void getSessionStatus() {
        // The reply cancels the timeout only in the self-bag-drop, attach-bag-tag and scan-bag-tag
        // views, and only those views receive it.
        try {
            Gson sb = new Gson();

            String randomString = new CodeGenerator(new SecureRandom()).generate();
            GetSessionStatusReq req = new GetSessionStatusReq();
            req.setFunction("GetSessionStatus");
            req.setSessionId(sessionId);
            req.setCounter(counter);
            req.setUniqueId(randomString);

            String sendString = sb.toJson(req);

            sendMessage(sendString, -1, -1);
        } catch (Exception ex) {
            //ignore send failure
        }
    }

    /**
     * This function to send log to WSG
     * @param content log content
     */
    public void logToWsg(String content) {
        try {
            Gson sb = new Gson();

            String randomString = new CodeGenerator(new SecureRandom()).generate();
            LogReq req = new LogReq();
            // Carries no sessionId or counter, so it can be sent before a session exists, as long
            // as the socket service is bound.
            req.setFunction("Log");
            req.setContent(content);
            req.setUniqueId(randomString);

            String sendString = sb.toJson(req);

            sendMessage(sendString, -1, -1);
        } catch (Exception ex) {
            //ignore send failure
        }
    }

    /**
     * This function will send message to wsg
     * @param msg        json message
     * @param newStatus  status to set as current status
     * @param maxSeconds response timeout in seconds, -1 for no timeout
     */
    public void sendMessage(String msg, int newStatus, int maxSeconds) {
        //need to init timer to check client side timeout. (if timeout it will only open the dialog)
        if(maxSeconds != -1) {
            // A new timed request replaces any earlier one, so only the most recent request is
            // watched for a timeout.
            if(threadTimer != null) {
                threadTimer.cancel();
                threadTimer = null;
                currentThreadToken = "";
            }

            //create a new token for the new request
            currentThreadToken = new CodeGenerator(new SecureRandom()).generate();

            // int arithmetic before widening to long: 30 seconds gives 30000 ms, but values above
            // about 2,147,483 seconds overflow into a wrong or negative duration.
            long timeoutMil = maxSeconds *1000;

            // The tick length equals the total, so only onFinish does any work; cancelling the
            // timer from stopMonThread or from a later sendMessage stops onFinish from firing.
            threadTimer = new CountDownTimer(timeoutMil, timeoutMil) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    //token still set: no response received in time
                    if(currentThreadToken!="") {
                        AlertModel alert = new AlertModel();
                        alert.setAlertMsg(baseApp.getBaseContext().getString(R.string.err_cm_no_response_from_server));
                        alert.setCancelType("ERROR");
                        alert.setCancelCode(-1);
                        if (currentViewController == SelfBagDropStatus.PAIRING_VIEW) {
                            alert.setErrMsg("no return from server for pairing");
                            mPairingEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.FACE_IDENT_VIEW) {
                            alert.setErrMsg("no return from server for Face Ident");
                            mFaceIdentEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {
                            alert.setErrMsg("no return from server for Scan passport");
                            mScanPassportEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {
                            alert.setErrMsg("no return from server for security consent");
                            mSecurityConsentEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.PRINT_BAG_TAG_VIEW) {
                            alert.setErrMsg("no return from server for scan bag tag");
                            mPrintBagTagEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.PRINT_HEAVY_TAG_VIEW) {
                            alert.setErrMsg("no return from server for print heavy tag");
                            mPrintHeavyTagEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.BAG_MOVE_VIEW) {
                            alert.setErrMsg("no return from server for bag move");
                            mBagManipulationEventListener.onDisplayAlertEvent(alert);
                        }
                    }
                }
            }.start();
        }

        //update the current status
        currentStatus = newStatus;

        // Throws if the service has not bound yet; the helper methods in this class wrap their
        // calls in try/catch, so for them such a failure is silent.
        socketService.sendMessage(msg);
    }

    /**
     * This function to terminate self bag drop
     */
    public void terminateSession() {

        //reset the current view controller
        currentViewController = -1;

        //send cancel session event to server
        cancelSession("NORMAL", "cancel session by airline", 0);

        // Set after cancelSession has been sent but before the socket closes, so any
        // expired-session replies during teardown raise no alert.
        shutDownFlag = true;

        //disconnect server service and socket service
        unbindService();
        // Order matters: the cancel request goes out on the open socket first, then the service is
        // unbound and replies stop being routed, and only then is the socket closed.
        unregisterReceiver();
        shutdownConnection();
    }

    /**
     * This function to disconnect all the service and websocket.
     */
    public void connectionFail() {
        // Unlike terminateSession, this sends no cancel request and leaves the service bound; it
        // stops routing replies, closes the socket, then alerts the current view.
        shutDownFlag = true;

        //disconnect server service and socket service
        unregisterReceiver();
        // Closing the socket after unregistering the receiver means no further reply can reach a
        // listener once the alert below is shown.
        socketService.shutdown();

        //get base context for alert message
        AlertModel alert = new AlertModel();
        alert.setAlertMsg(baseApp.getBaseContext().getString(R.string.err_cm_cannot_contact_server));
        alert.setCancelType("ERROR");
        alert.setCancelCode(-1);
        if (currentViewController == SelfBagDropStatus.PAIRING_VIEW) {
            alert.setErrMsg("cannot connect to WSG for Pairing");
            mPairingEventListener.onDisplayAlertEvent(alert);
        } else if(currentViewController == SelfBagDropStatus.FLIGHT_SELECTION_VIEW) {
            alert.setErrMsg("cannot connect to WSG for Flight selection");
            mFlightSelectionEventListener.onDisplayAlertEvent(alert);
        } else if (currentViewController == SelfBagDropStatus.FACE_IDENT_VIEW) {
            alert.setErrMsg("cannot connect to WSG for Face Ident");
            mFaceIdentEventListener.onDisplayAlertEvent(alert);
        } else if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {
            alert.setErrMsg("cannot connect to WSG for Scan passport");
            mScanPassportEventListener.onDisplayAlertEvent(alert);
        } else if (currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW) {
            alert.setErrMsg("cannot connect to WSG for self bag drop");
            mSelfBagDropProcessEventListener.onDisplayAlertEvent(alert);
        } else if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {
            alert.setErrMsg("cannot connect to WSG for security consent");
            mSecurityConsentEventListener.onDisplayAlertEvent(alert);
        } else if (currentViewController == SelfBagDropStatus.PRINT_BAG_TAG_VIEW) {
            alert.setErrMsg("cannot connect to WSG for scan bag tag");
            mPrintBagTagEventListener.onDisplayAlertEvent(alert);
        } else if (currentViewController == SelfBagDropStatus.PRINT_HEAVY_TAG_VIEW) {
            alert.setErrMsg("cannot connect to WSG for print heavy tag");
            mPrintHeavyTagEventListener.onDisplayAlertEvent(alert);
        } else if (currentViewController == SelfBagDropStatus.BAG_MOVE_VIEW) {
            alert.setErrMsg("cannot connect to WSG for bag move");
            mBagManipulationEventListener.onDisplayAlertEvent(alert);
        }
    }

    /**
     * This function to close websocket.
     */
    public void shutdownConnection() {
        // Closes the socket only; shutDownFlag and the receiver are left as they are, so any reply
        // still broadcast is routed normally.
        socketService.shutdown();
    }

    /**
     * This function to shut down the websocket service connection.
     */
    public void unbindWebSocketService() {
        // Sets the flag before closing so that later session-expired replies raise no alert; the
        // service stays bound and the receiver stays registered.
        shutDownFlag = true;
        socketService.shutdown();
    }

    /**
     * This function to unbind service.
     */
    public void unbindService() {
        // Uses the static connection from the latest startSelfBagDrop call.
        baseApp.unbindService(serviceConnection);
    }

    /**
     * This function to remove broadcast receiver.
     */
    public void unregisterReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, for
        // example when connectionFail has already run before terminateSession; that is printed
        // here instead of being thrown to the caller.
        try {
            if (bReceiver != null) {
                baseApp.unregisterReceiver(bReceiver);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //below are listener fields set by the ui views
    //pairing event listener
    public PairingEventListener mPairingEventListener;

    //flight selection event listener
    public FlightSelectionEventListener mFlightSelectionEventListener;

    //face ident event listener
    public FaceIdentEventListener mFaceIdentEventListener;

    //scan passport event listener
    public ScanPassportEventListener mScanPassportEventListener;

    //self bag drop process event listener
    public SelfBagDropProcessEventListener mSelfBagDropProcessEventListener;

    //security consent event listener
    public SecurityConsentEventListener mSecurityConsentEventListener;

    //print bag tag event listener
    public PrintBagTagEventListener mPrintBagTagEventListener;

    //print heavy tag event listener
    public PrintHeavyTagEventListener mPrintHeavyTagEventListener;

    //attach bag tag event listener
    public AttachBagTagEventListener mAttachBagTagEventListener;

    //scan bag tag event listener
    public ScanBagTagEventListener mScanBagTagEventListener;

    //bag manipulate event listener
    public BagManipulationEventListener mBagManipulationEventListener;

    //print claim tag event listener
    public PrintClaimTagEventListener mPrintClaimTagEventListener;

    //show claim tag event listener
    public ShowClaimTagEventListener mShowClaimTagEventListener;

    //show result event listener
    public ShowResultEventListener mShowResultEventListener;


}
