// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

/**
 * A SIP account of the Endpoint. setRegistration reports its result through onRegState; incoming
 * calls that Endpoint.deliverIncomingCall delivers arrive through onIncomingCall.
 */
public class Account {
  private AccountConfig config;
  private boolean created;
  private boolean registered;

  public Account() {
  }

  public void create(AccountConfig cfg) throws Exception {
    if (created) throw new Exception("account already created");
    if (cfg.getIdUri() == null || !cfg.getIdUri().startsWith("sip:")) throw new Exception("invalid id URI " + cfg.getIdUri());
    config = cfg;
    created = true;
    Endpoint.instance().addAccount(this);
    if (cfg.getRegConfig().getRegisterOnAdd() && !cfg.getRegConfig().getRegistrarUri().isEmpty()) setRegistration(true);
  }

  public void modify(AccountConfig cfg) throws Exception {
    if (!created) throw new Exception("account not created");
    config = cfg;
  }

  public boolean isValid() {
    return created;
  }

  AccountConfig getConfig() { return config; }

  boolean isRegistered() { return registered; }

  /** Registers with (or unregisters from) the account's registrar; no registrar: 404. */
  public void setRegistration(boolean renew) throws Exception {
    if (!created) throw new Exception("account not created");
    Endpoint.instance().log(4, "setRegistration(" + renew + ") " + config.getIdUri());
    if (config.getRegConfig().getRegistrarUri().isEmpty()) {
      onRegState(new OnRegStateParam(pjsip_status_code.PJSIP_SC_NOT_FOUND, "No registrar", 0));
      return;
    }
    // No REGISTER is sent: when a registrar is set, registration succeeds at once and onRegState
    // runs on the calling thread before this returns, while pjsua2 reports later from its own
    // thread.
    registered = renew;
    onRegState(new OnRegStateParam(pjsip_status_code.PJSIP_SC_OK, "OK",
        renew ? config.getRegConfig().getTimeoutSec() : 0));
  }

  public synchronized void delete() {
    if (created) Endpoint.instance().removeAccount(this);
    created = false;
    registered = false;
  }

  public void onRegState(OnRegStateParam prm) {
  }

  public void onIncomingCall(OnIncomingCallParam prm) {
  }

  public void onInstantMessage(OnInstantMessageParam prm) {
  }
}
