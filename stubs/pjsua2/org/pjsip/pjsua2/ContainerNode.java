// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A node of a JsonDocument: a JSON object read and written by name, or a JSON array read in
 * order (a read cursor) and appended to.
 */
public class ContainerNode {
  private final JSONObject object;
  private final JSONArray array;
  private int next;

  ContainerNode(JSONObject object) {
    this.object = object;
    this.array = null;
  }

  ContainerNode(JSONArray array) {
    this.object = null;
    this.array = array;
  }

  private Object read(String name) throws Exception {
    if (array != null) {
      if (next >= array.length()) throw new Exception("no unread element left for " + name);
      return array.get(next++);
    }
    if (!object.has(name)) throw new Exception("no element " + name);
    return object.get(name);
  }

  private void write(String name, Object value) throws JSONException {
    if (array != null) array.put(value);
    else object.put(name, value);
  }

  public boolean hasUnread() {
    return array != null ? next < array.length() : object.length() > 0;
  }

  public ContainerNode readContainer(String name) throws Exception {
    Object value = read(name);
    if (!(value instanceof JSONObject)) throw new Exception(name + " is not a container");
    return new ContainerNode((JSONObject) value);
  }

  public ContainerNode readArray(String name) throws Exception {
    Object value = read(name);
    if (!(value instanceof JSONArray)) throw new Exception(name + " is not an array");
    return new ContainerNode((JSONArray) value);
  }

  public ContainerNode writeNewContainer(String name) throws Exception {
    JSONObject value = new JSONObject();
    write(name, value);
    return new ContainerNode(value);
  }

  public ContainerNode writeNewArray(String name) throws Exception {
    JSONArray value = new JSONArray();
    write(name, value);
    return new ContainerNode(value);
  }

  /**
   * These four readers take a fallback for a missing name and are package-private here; pjsua2's
   * public readers take only the name.
   */
  String readString(String name, String fallback) throws Exception {
    if (object != null && !object.has(name)) return fallback;
    Object value = read(name);
    return value == JSONObject.NULL ? null : String.valueOf(value);
  }

  int readInt(String name, int fallback) throws Exception {
    return object != null && !object.has(name) ? fallback : ((Number) read(name)).intValue();
  }

  long readLong(String name, long fallback) throws Exception {
    return object != null && !object.has(name) ? fallback : ((Number) read(name)).longValue();
  }

  boolean readBool(String name, boolean fallback) throws Exception {
    return object != null && !object.has(name) ? fallback : (Boolean) read(name);
  }

  void writeValue(String name, Object value) throws Exception {
    write(name, value);
  }
}
