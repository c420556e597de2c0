// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONObject;

/** The JSON file MyApp keeps its endpoint, transport and account settings in. */
public class JsonDocument {
  private JSONObject root = new JSONObject();

  public void loadFile(String filename) throws Exception {
    root = new JSONObject(new String(Files.readAllBytes(new File(filename).toPath()), StandardCharsets.UTF_8));
  }

  public void saveFile(String filename) throws Exception {
    Files.write(new File(filename).toPath(), root.toString(2).getBytes(StandardCharsets.UTF_8));
  }

  public ContainerNode getRootContainer() {
    return new ContainerNode(root);
  }

  public void writeObject(PersistentObject obj) throws Exception {
    obj.writeObject(getRootContainer());
  }

  public ContainerNode writeNewContainer(String name) throws Exception {
    return getRootContainer().writeNewContainer(name);
  }

  public ContainerNode writeNewArray(String name) throws Exception {
    return getRootContainer().writeNewArray(name);
  }

  public void delete() {
    // delete only empties the document here, so it stays usable; pjsua2's delete frees the native
    // object.
    root = new JSONObject();
  }
}
