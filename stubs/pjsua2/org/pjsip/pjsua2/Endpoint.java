// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SIP endpoint: library life cycle, the transport, the accounts and the call table. No network
 * traffic: a run plays the far end with deliverIncomingCall / remoteRinging / remoteAnswer /
 * remoteHangup, which drive the app's Account and Call callbacks as the stack would.
 */
public class Endpoint {
  private static Endpoint instance;

  private final List<Account> accounts = new ArrayList<>();
  private final Map<Integer, CallRecord> calls = new HashMap<>();
  private final Map<Integer, String> transports = new HashMap<>();
  private final Set<String> registeredThreads = new HashSet<>();
  private final AudDevManager audDevManager = new AudDevManager();
  private EpConfig config;
  private boolean created;
  private boolean started;
  private int nextCallId;

  public Endpoint() {
    // A second Endpoint simply replaces the first here; pjsua2's constructor fails when an
    // instance already exists.
    instance = this;
  }

  static Endpoint instance() {
    if (instance == null) throw new IllegalStateException("no Endpoint");
    return instance;
  }

  public void libCreate() throws Exception {
    if (created) throw new Exception("library already created");
    created = true;
    registeredThreads.add(Thread.currentThread().getName());
  }

  public void libInit(EpConfig cfg) throws Exception {
    if (!created) throw new Exception("library not created");
    config = cfg;
    log(3, "pjsua2 stand-in " + libVersion().getFull() + " initialised, " + cfg.getUaConfig().getUserAgent());
  }

  public void libStart() throws Exception {
    if (config == null) throw new Exception("library not initialised");
    started = true;
    log(3, "started with " + accounts.size() + " account(s)");
  }

  public void libDestroy() throws Exception {
    log(3, "destroyed");
    for (CallRecord r : new ArrayList<>(calls.values())) {
      if (r.state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) hangup(r, pjsip_status_code.PJSIP_SC_NULL, true);
    }
    calls.clear();
    accounts.clear();
    transports.clear();
    started = false;
    created = false;
  }

  public void delete() {
    if (instance == this) instance = null;
  }

  public Version libVersion() {
    return new Version();
  }

  public boolean libIsThreadRegistered() {
    return registeredThreads.contains(Thread.currentThread().getName());
  }

  public void libRegisterThread(String name) throws Exception {
    // The name argument is ignored, and registration is keyed by the Java thread's name, so two
    // threads that share a name count as one; pjsua2 registers the calling thread itself.
    registeredThreads.add(Thread.currentThread().getName());
  }

  public AudDevManager audDevManager() {
    return audDevManager;
  }

  /** Binds the transport on the configured port (0: the default SIP TLS port 5061). */
  public int transportCreate(pjsip_transport_type_e type, TransportConfig cfg) throws Exception {
    if (config == null) throw new Exception("library not initialised");
    // No socket is opened: the transport is only a loopback name in this table, and the type goes
    // no further than the log line, unlike pjsua2, which binds a real transport.
    int id = transports.size();
    int port = cfg.getPort() > 0 ? cfg.getPort() : 5061;
    transports.put(id, "127.0.0.1:" + port);
    log(4, type + " transport " + id + " on " + transports.get(id));
    return id;
  }

  public TransportInfo transportGetInfo(int id) throws Exception {
    String name = transports.get(id);
    if (name == null) throw new Exception("no transport " + id);
    return new TransportInfo(name);
  }

  void log(int level, String msg) {
    // Nothing is logged before libInit, and only level filters what reaches the writer;
    // consoleLevel and decor are never used here.
    if (config == null) return;
    LogConfig lc = config.getLogConfig();
    if (lc.getWriter() != null && level <= lc.getLevel()) {
      lc.getWriter().write(new LogEntry(level, "pjsua2: " + msg, Thread.currentThread().getName()));
    }
  }

  void addAccount(Account acc) { accounts.add(acc); }

  void removeAccount(Account acc) { accounts.remove(acc); }

  // ---- the call table ----

  /** One call's state as the stack keeps it. */
  static final class CallRecord {
    final int id;
    final pjsip_role_e role;
    final Account account;
    final String remoteUri;
    final String remoteContact;
    final String remoteSdp;
    final AudioMedia audio;
    Call call;
    pjsip_inv_state state;
    pjsip_status_code lastStatusCode = pjsip_status_code.PJSIP_SC_NULL;
    CallSetting setting = new CallSetting();
    boolean held;
    long confirmedAt;
    long disconnectedAt;

    CallRecord(int id, pjsip_role_e role, Account account, String remoteUri, String remoteContact, String remoteSdp) {
      this.id = id;
      this.role = role;
      this.account = account;
      this.remoteUri = remoteUri;
      this.remoteContact = remoteContact;
      this.remoteSdp = remoteSdp;
      this.audio = new AudioMedia("call " + id);
    }

    boolean audioActive() {
      return state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
    }

    List<CallMediaInfo> mediaInfo() {
      List<CallMediaInfo> list = new ArrayList<>();
      if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) return list;
      boolean live = audioActive();
      pjsua_call_media_status status = !live ? pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE
          : held ? pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD : pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE;
      list.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_AUDIO, status,
          live ? pjmedia_dir.PJMEDIA_DIR_ENCODING_DECODING : pjmedia_dir.PJMEDIA_DIR_NONE, pjsua2.INVALID_ID));
      if (setting.getVideoCount() > 0) {
        // The incoming window id is just the call id while video is live and not held, not a
        // window the stack created.
        list.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_VIDEO, status,
            live ? pjmedia_dir.PJMEDIA_DIR_DECODING : pjmedia_dir.PJMEDIA_DIR_NONE, live && !held ? id : pjsua2.INVALID_ID));
      }
      return list;
    }
  }

  CallRecord record(int id) {
    return calls.get(id);
  }

  void bind(int id, Call call) {
    CallRecord r = calls.get(id);
    if (r != null) r.call = call;
  }

  void unbind(int id, Call call) {
    CallRecord r = calls.get(id);
    if (r != null && r.call == call) {
      if (r.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) calls.remove(id);
      else r.call = null;
    }
  }

  int newOutgoingCall(Call call, String dstUri, CallOpParam prm) throws Exception {
    if (!started) throw new Exception("library not started");
    int id = nextCallId++;
    Matcher uri = Pattern.compile("<([^>]*)>").matcher(dstUri);
    CallRecord r = new CallRecord(id, pjsip_role_e.PJSIP_ROLE_UAC, call.getAccount(), dstUri, "",
        null);
    r.call = call;
    r.setting = prm.getOpt().copy();
    calls.put(id, r);
    log(4, "INVITE " + (uri.find() ? uri.group(1) : dstUri) + headers(prm.getTxOption()));
    sdpCreated(r);
    setState(r, pjsip_inv_state.PJSIP_INV_STATE_CALLING, pjsip_status_code.PJSIP_SC_NULL);
    return id;
  }

  void answer(CallRecord r, CallOpParam prm) throws Exception {
    if (r.role != pjsip_role_e.PJSIP_ROLE_UAS) throw new Exception("not an incoming call");
    if (r.state != pjsip_inv_state.PJSIP_INV_STATE_INCOMING && r.state != pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
      throw new Exception("call " + r.id + " can't be answered in " + r.state);
    }
    pjsip_status_code code = prm.getStatusCode() == pjsip_status_code.PJSIP_SC_NULL
        ? pjsip_status_code.PJSIP_SC_OK : prm.getStatusCode();
    if (code.swigValue() < 200) {
      setState(r, pjsip_inv_state.PJSIP_INV_STATE_EARLY, code);
    } else if (code.swigValue() < 300) {
      r.setting = prm.getOpt().copy();
      sdpCreated(r);
      setState(r, pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, code);
      // The call is confirmed at once with no ACK awaited, whereas the real stack reaches
      // CONFIRMED only when the ACK arrives.
      confirmed(r);
    } else {
      hangup(r, code, true);
    }
  }

  /** Ends the call: an unanswered incoming call is declined with code (603 when none). */
  void hangup(CallRecord r, pjsip_status_code code, boolean local) {
    if (r.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) return;
    pjsip_status_code last;
    if (r.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
      last = pjsip_status_code.PJSIP_SC_OK;
      log(4, (local ? "BYE sent" : "BYE received") + " on call " + r.id);
    } else if (r.role == pjsip_role_e.PJSIP_ROLE_UAS && local) {
      last = code == pjsip_status_code.PJSIP_SC_NULL ? pjsip_status_code.PJSIP_SC_DECLINE : code;
    } else if (local) {
      last = pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED;
    } else {
      last = code == pjsip_status_code.PJSIP_SC_NULL ? pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED : code;
    }
    boolean hadMedia = r.audioActive();
    r.disconnectedAt = System.currentTimeMillis();
    setState(r, pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, last);
    if (hadMedia && r.call != null) r.call.onCallMediaState(new OnCallMediaStateParam());
  }

  void hold(CallRecord r, boolean hold) throws Exception {
    if (r.state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) throw new Exception("call not confirmed");
    // The hold takes effect at once, with no answer to the re-INVITE awaited as in the real stack.
    r.held = hold;
    log(4, "re-INVITE " + (hold ? "hold" : "unhold") + " on call " + r.id);
    if (r.call != null) r.call.onCallMediaState(new OnCallMediaStateParam());
  }

  void sent(CallRecord r, String what) throws Exception {
    if (r.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) throw new Exception("call ended");
    log(4, what + " on call " + r.id);
  }

  private void confirmed(CallRecord r) {
    r.confirmedAt = System.currentTimeMillis();
    setState(r, pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, pjsip_status_code.PJSIP_SC_OK);
    if (r.call != null) r.call.onCallMediaState(new OnCallMediaStateParam());
  }

  private void setState(CallRecord r, pjsip_inv_state state, pjsip_status_code code) {
    r.state = state;
    if (code != pjsip_status_code.PJSIP_SC_NULL) r.lastStatusCode = code;
    log(4, "call " + r.id + " " + state + " (" + r.lastStatusCode + ")");
    if (r.call != null) r.call.onCallState(new OnCallStateParam());
  }

  private void sdpCreated(CallRecord r) {
    if (r.call == null) return;
    // The local SDP is a fixed loopback offer on ports 4000 and 4002, not one built from the
    // call's media transports.
    String local = "v=0\r\no=- " + r.id + " 1 IN IP4 127.0.0.1\r\ns=pjsua2\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n"
        + "m=audio 4000 RTP/AVP 0 8\r\n" + (r.setting.getVideoCount() > 0 ? "m=video 4002 RTP/AVP 96\r\n" : "");
    r.call.onCallSdpCreated(new OnCallSdpCreatedParam(new SdpSession(local),
        new SdpSession(r.remoteSdp == null ? "" : r.remoteSdp)));
  }

  private static String headers(SipTxOption tx) {
    StringBuilder sb = new StringBuilder();
    for (SipHeader h : tx.getHeaders()) sb.append(", ").append(h.getHName()).append(": ").append(h.getHValue());
    return sb.toString();
  }

  private static String header(String msg, String name) {
    Matcher m = Pattern.compile("^" + Pattern.quote(name) + ":[ \\t]*(.*?)\\r?$",
        Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(msg);
    return m.find() ? m.group(1) : "";
  }

  // ---- run hooks: the far end, as the network would deliver it ----

  /**
   * Delivers an incoming INVITE (the whole SIP message, CRLF or LF lines) from srcAddress
   * ("host:port") to the account whose id URI's user part is in the request line (else the first
   * account), the way the stack does: a new call in state INCOMING, then the account's
   * onIncomingCall. Returns the call id.
   */
  public int deliverIncomingCall(String wholeMsg, String srcAddress) throws Exception {
    if (!started || accounts.isEmpty()) throw new Exception("no started account to deliver to");
    String requestLine = wholeMsg.split("\r?\n", 2)[0];
    Account target = accounts.get(0);
    for (Account a : accounts) {
      String id = a.getConfig().getIdUri();
      String user = id.substring(4).split("@")[0];
      if (requestLine.contains("sip:" + user + "@")) target = a;
    }
    String from = header(wholeMsg, "From").replaceAll(";tag=[^;>]*", "").trim();
    String contact = header(wholeMsg, "Contact").trim();
    String[] parts = wholeMsg.split("\r?\n\r?\n", 2);
    int id = nextCallId++;
    CallRecord r = new CallRecord(id, pjsip_role_e.PJSIP_ROLE_UAS, target, from, contact,
        parts.length > 1 ? parts[1] : "");
    r.setting.setVideoCount(r.remoteSdp.contains("m=video") ? 1 : 0);
    calls.put(id, r);
    r.state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
    log(4, "incoming INVITE from " + from + " as call " + id);
    target.onIncomingCall(new OnIncomingCallParam(id, new SipRxData(wholeMsg, srcAddress)));
    return id;
  }

  /** The far end of an outgoing call rings (180). */
  public void remoteRinging(int callId) throws Exception {
    CallRecord r = calls.get(callId);
    if (r == null || r.role != pjsip_role_e.PJSIP_ROLE_UAC) throw new Exception("no outgoing call " + callId);
    setState(r, pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_status_code.PJSIP_SC_RINGING);
  }

  /** The far end of an outgoing call answers (200). */
  public void remoteAnswer(int callId) throws Exception {
    CallRecord r = calls.get(callId);
    if (r == null || r.role != pjsip_role_e.PJSIP_ROLE_UAC) throw new Exception("no outgoing call " + callId);
    setState(r, pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, pjsip_status_code.PJSIP_SC_OK);
    confirmed(r);
  }

  /**
   * The far end ends the call: BYE on a confirmed call, CANCEL on a ringing incoming one, or a
   * final answer (such as 486) on an outgoing one.
   */
  public void remoteHangup(int callId, pjsip_status_code code) throws Exception {
    CallRecord r = calls.get(callId);
    if (r == null) throw new Exception("no call " + callId);
    hangup(r, code, false);
  }
}
