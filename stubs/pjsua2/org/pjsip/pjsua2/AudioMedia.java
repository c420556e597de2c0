// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

import java.util.HashSet;
import java.util.Set;

/** An audio port of the conference bridge: remembers where it transmits to and its level. */
public class AudioMedia extends Media {
  private final String name;
  private final Set<AudioMedia> sinks = new HashSet<>();
  private float txLevel = 1f;
  private float rxLevel = 1f;

  AudioMedia(String name) { this.name = name; }

  public static AudioMedia typecastFromMedia(Media media) {
    return media instanceof AudioMedia ? (AudioMedia) media : null;
  }

  public void startTransmit(AudioMedia sink) throws Exception {
    // This only records the sink, while pjsua2 connects the ports in its conference bridge so
    // audio flows.
    sinks.add(sink);
  }

  public void stopTransmit(AudioMedia sink) throws Exception {
    sinks.remove(sink);
  }

  public void adjustTxLevel(float level) throws Exception {
    txLevel = level;
  }

  public void adjustRxLevel(float level) throws Exception {
    rxLevel = level;
  }

  @Override
  public String toString() {
    return name + " tx=" + txLevel + " rx=" + rxLevel + " sinks=" + sinks.size();
  }
}
