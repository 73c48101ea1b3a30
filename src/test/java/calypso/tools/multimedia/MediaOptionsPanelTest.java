package calypso.tools.multimedia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import calypso.Session2;

/** The media tab's licence check stays in force: options that need a licence are never accepted. */
class MediaOptionsPanelTest {
  /** A store with no rows: nothing in it holds a licence. */
  static final Session2 EMPTY = (Session2) java.lang.reflect.Proxy.newProxyInstance(
      Session2.class.getClassLoader(), new Class[] {Session2.class},
      (proxy, method, args) -> method.getReturnType() == Vector.class ? new Vector()
          : method.getReturnType() == boolean.class ? Boolean.FALSE : null);

  @Test
  void anyMediaOptionNeedsALicenceAndNoneIsValid() {
    MediaOptionsPanel panel = new MediaOptionsPanel("42", EMPTY);
    panel.firstCheckBox.setSelected(false);
    panel.secondCheckBox.setSelected(false);
    panel.thirdCheckBox.setSelected(false);
    assertFalse(panel.isLicenseRequired(), "no option chosen, no licence needed");
    panel.secondCheckBox.setSelected(true);
    assertTrue(panel.isLicenseRequired());
    assertFalse(panel.isLicenseValid(), "nothing in the tree holds a licence");
  }
}
