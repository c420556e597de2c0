/*
 * Runs the pjsua2 Endpoint lifecycle. init creates the library and loads an optional pjsua2.json
 * from appDir. It then forces the logging settings, creates a TLS SIP transport, adds the saved
 * accounts and starts the library. addAcc, modifyAcc and delAcc keep accList in step and rewrite
 * the JSON file. deinit frees the native objects and destroys the Endpoint on the main looper. ep
 * and observer are static and shared with MyAccount. The expected order is the constructor, init,
 * account calls, then deinit.
 */
package org.pjsip.pjsua2.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torrilor.icommunity.kotlin.utils.LogCatUtil;
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.ContainerNode;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.JsonDocument;
import org.pjsip.pjsua2.LogConfig;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.UaConfig;
import org.pjsip.pjsua2.pj_log_decoration;
import org.pjsip.pjsua2.pjmedia_srtp_use;
import org.pjsip.pjsua2.pjsip_transport_type_e;

public class MyApp {
    /**
     * Static, so only one endpoint is live at a time; destroyEndpoint sets it to null.
     */
    public static Endpoint ep;
    public ArrayList<MyAccount> accList = new ArrayList<MyAccount>();
    /**
     * Read by MyAccount callbacks; set in init and cleared in deinit.
     */
    static MyAppObserver observer;

    private MyLogWriter logWriter;
    private ArrayList<MyAccountConfig> accCfgs = new ArrayList<MyAccountConfig>();
    private EpConfig epConfig = new EpConfig();
    private TransportConfig sipTpConfig = new TransportConfig();
    private String appDir;
    private final String configName = "pjsua2.json";

    /**
     * Applied to both the log level and the console level after the config is loaded, so it
     * overrides any level in the file.
     */
    private static final int LOG_LEVEL = 4;
    private final Context mContext;

    static {
        try {
            // A missing openh264 is only logged; a failure to load pjsua2 is not caught and fails
            // class initialization.
            System.loadLibrary("openh264");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("UnsatisfiedLinkError: " + e.getMessage());
            System.out.println("This could be safely ignored if you " +
                               "don't need video.");
        }
        System.loadLibrary("pjsua2");
        System.out.println("Library loaded");
    }

    public MyApp(Context context){
        this.mContext = context;
    }

    public void init(MyAppObserver observer,String appDir) {
        // Creates a fresh Endpoint on every call and passes own_worker_thread as false, so the
        // library's own worker threads are used.
        ep = new Endpoint();
        init(observer, appDir, false);

    }

    private void init(MyAppObserver observer, String appDir, boolean own_worker_thread)
    {
        MyApp.observer = observer;
        this.appDir = appDir;

        try {
            // If libCreate fails, init stops before logging, transport or accounts are set up.
            ep.libCreate();
        } catch (Exception e) {
        	LogCatUtil.INSTANCE.log_exception(e);
            return;
        }

        File f = new File(this.appDir + "/" + configName);
        // The file is read before the overrides below, so those settings win over the saved ones.
        if (f.exists()) {
            loadConfig(this.appDir + "/" + configName);
        }

        /* Override log level setting */
        epConfig.getLogConfig().setLevel(LOG_LEVEL);
        epConfig.getLogConfig().setConsoleLevel(LOG_LEVEL);

        /* Set log config. */
        LogConfig log_cfg = epConfig.getLogConfig();
        logWriter = new MyLogWriter();
        log_cfg.setWriter(logWriter);
        // Clears the CR and newline bits in the decoration mask, so the writer gets each line
        // without trailing line breaks.
        log_cfg.setDecor(log_cfg.getDecor() & ~(pj_log_decoration.PJ_LOG_HAS_CR.swigValue() |
        		                                pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue()));

        /* Set ua config. */
        UaConfig ua_cfg = epConfig.getUaConfig();
        ua_cfg.setUserAgent("Pjsua2 Android " + ep.libVersion().getFull());
        if (own_worker_thread) {
            ua_cfg.setThreadCnt(0);
            ua_cfg.setMainThreadOnly(true);
        }

        try {
            // A libInit failure returns silently, with no transport, no accounts and no start.
            ep.libInit( epConfig );
        } catch (Exception e) {
            return;
        }

        /* Create the TLS transport on the saved port, falling back to any port. */
        int transportId;
        try {
            // Tries the port saved under "sip_transport" first (0 when unset, which lets the
            // library choose). If that fails, it retries on port 0. transportId is -1 only when
            // both attempts fail.
            int port = PreferenceUtils.Companion.getInstance(mContext).getIntParam("sip_transport",0);
            sipTpConfig.setPort(port);
            transportId = ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TLS, sipTpConfig);
        } catch (Exception e) {
            LogCatUtil.INSTANCE.log_e("Error creating transport e="+e);
            try {
                sipTpConfig.setPort(0);
                transportId = ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TLS, sipTpConfig);
            } catch (Exception ee) {
                LogCatUtil.INSTANCE.log_e("Error creating transport exception="+ee);
                transportId = -1;
            }
        }

        /* Remember the port actually bound */
        if (transportId != -1) {
            try{
                // The local name is split at ":" and the part after it is saved; for example,
                // "host:5061" stores 5061, so the next launch reuses that port.
                String[] lnames = ep.transportGetInfo(transportId).getLocalName().split(":");
                if (lnames.length > 1 && !TextUtils.isEmpty(lnames[1]))
                    PreferenceUtils.Companion.getInstance(mContext).saveParam("sip_transport", Integer.parseInt(lnames[1]));
            }catch (Exception e){
                LogCatUtil.INSTANCE.log_e("transportGetInfo err="+e);
            }
        }

        /* Add accounts */
        for (int i = 0; i < accCfgs.size(); ++i) {
            // Accounts from the file are added without saving, since they came from it; an account
            // that fails to create is logged and left out.
            MyAccount acc = addAcc(accCfgs.get(i).accCfg, false);
            if (acc == null){
                System.out.println("acc == null i="+i);
            }

        }

        /* Start. */
        try {
            ep.libStart();
        } catch (Exception e) {
        	LogCatUtil.INSTANCE.log_exception(e);
        }
    }

    /*
     * Add new account.
     */
    public MyAccount addAcc(AccountConfig cfg) {
        return addAcc(cfg, true);
    }

    private MyAccount addAcc(AccountConfig cfg, boolean saveCfg) {
        // Registration is turned off on add, so a new account does not register when it is
        // created.
        cfg.getRegConfig().setRegisterOnAdd(false);
        MyAccount acc = new MyAccount(cfg);
        try {
            acc.create(cfg);
        } catch (Exception e) {
        	LogCatUtil.INSTANCE.log_exception(e);
            // A failed create returns null and never enters accList.
            return null;
        }
        accList.add(acc);
        if (saveCfg)
            saveConfig();
        return acc;
    }

    /*
     * Modify account.
     */
    public MyAccount modifyAcc(MyAccount acc, AccountConfig cfg) {
        try {
            // If modify throws, cfg and the file stay as they were, yet the same account is still
            // returned.
            acc.modify(cfg);
            acc.cfg = cfg;
            saveConfig();
        } catch (Exception e) {
        	LogCatUtil.INSTANCE.log_exception(e);
        }
        return acc;
    }

    /*
     * Delete account.
     */
    public void delAcc(MyAccount acc) {
        // Removes the account from the list and the file only; the native account is not deleted
        // here.
        accList.remove(acc);
        saveConfig();
    }

    /*
     * Load JSON config.
     */
    private void loadConfig(String filename) {
        JsonDocument json = new JsonDocument();

        try {
            /* Load file */
            json.loadFile(filename);
            ContainerNode root = json.getRootContainer();

            /* Read endpoint config */
            epConfig.readObject(root);

            /* Read transport config */
            ContainerNode tp_node = root.readContainer("SipTransport");
            sipTpConfig.readObject(tp_node);

            /* Read account configs */
            accCfgs.clear();
            ContainerNode acc_node = root.readArray("accounts");
            while (acc_node.hasUnread()) {
                MyAccountConfig acc_cfg = new MyAccountConfig();
                acc_cfg.readObject(acc_node);
                // SRTP is set to optional for every loaded account, whatever the file says.
                acc_cfg.accCfg.getMediaConfig().setSrtpUse(pjmedia_srtp_use.PJMEDIA_SRTP_OPTIONAL);
                accCfgs.add(acc_cfg);
            }

        } catch (Exception e) {
        	LogCatUtil.INSTANCE.log_exception(e);
        }

        // Frees the native document whether or not loading succeeded.
        json.delete();
    }

    /**
     * Rebuilds the saved list from the live accounts, so the file always mirrors accList; each
     * wrapper points at the account's own AccountConfig.
     */
    private void buildAccConfigs() {
        accCfgs.clear();
        for (int i = 0; i < accList.size(); ++i) {
            MyAccount acc = accList.get(i);
            MyAccountConfig acc_cfg = new MyAccountConfig();
            acc_cfg.accCfg = acc.cfg;
            accCfgs.add(acc_cfg);
        }
    }

    /*
     * Save JSON config.
     */
    private void saveConfig() {
        System.out.println("saveConfig run.");
        // Depends on appDir having been set by init.
        saveConfig(appDir + "/" + configName);
    }

    /*
     * Save JSON config.
     */
    private void saveConfig(String filename) {
        JsonDocument json = new JsonDocument();

        try {
            /* Write endpoint config */
            json.writeObject(epConfig);

            /* Write transport config */
            ContainerNode tp_node = json.writeNewContainer("SipTransport");
            sipTpConfig.writeObject(tp_node);

            /* Write account configs */
            buildAccConfigs();
            ContainerNode accs_node = json.writeNewArray("accounts");
            for (int i = 0; i < accCfgs.size(); ++i) {
                accCfgs.get(i).writeObject(accs_node);
            }

            /* Save file */
            json.saveFile(filename);
        } catch (Exception e) {
        	LogCatUtil.INSTANCE.log_exception(e);
        }

        json.delete();
    }

    public void deinit() {
        Runtime.getRuntime().gc();

        observer = null;

        // Frees the config objects, then the accounts (each also deletes its cfg), then the
        // endpoint, and the log writer last.
        if (epConfig != null) {
            epConfig.delete();
            epConfig = null;
        }
        if (sipTpConfig != null) {
            sipTpConfig.delete();
            sipTpConfig = null;
        }
        Iterator<MyAccount> it = accList.iterator();
        while (it.hasNext()) {
            MyAccount acc = it.next();
            if(acc!=null){
                acc.delete();
                it.remove();
            }
        }

        for (MyAccountConfig cfg : accCfgs) {
            if (cfg != null && cfg.accCfg != null)
                cfg.accCfg.delete();
        }

        /* Destroy library */
        destroyEndpoint();

        if (logWriter != null) {
            logWriter.delete();
            logWriter = null;
        }


    }

    // Delete Endpoint on the main thread
    private void destroyEndpoint() {

        // No Endpoint
        if (ep == null)
            return;

        // Destroy from main thread
        try {
            // Off the main thread, destruction is posted to the main looper. logWriter is cleared
            // first so the null check at the end of deinit does not free the writer before the
            // posted task has used it. ep is cleared only if it still refers to the same endpoint,
            // so an Endpoint from a later init keeps its value.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                final Endpoint endpoint = ep;
                final MyLogWriter writer = logWriter;
                logWriter = null;
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        endpoint.libDestroy();
                    } catch (Exception e) {
                        LogCatUtil.INSTANCE.log_exception(e);
                    }
                    endpoint.delete();
                    if (ep == endpoint)
                        ep = null;
                    if (writer != null)
                        writer.delete();
                });
            } else {
                // On the main thread the endpoint is destroyed at once.
                ep.libDestroy();
                ep.delete();
                ep = null;
            }
        } catch (Exception e) {
            LogCatUtil.INSTANCE.log_exception(e);
        }

    }
}
