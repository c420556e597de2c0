// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

/** A config object that MyApp saves to and loads from its JSON file. */
public abstract class PersistentObject {
  public abstract void readObject(ContainerNode node) throws Exception;

  public abstract void writeObject(ContainerNode node) throws Exception;

  public void delete() {
  }
}
