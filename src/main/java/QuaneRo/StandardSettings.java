/*
 * Preset compression settings: configure is called with fixed values and then level is set to 3.
 */
package QuaneRo;

class StandardSettings extends CompressionSettings {
  public StandardSettings() {
    configure(0x1A, 1, false);
    level = 3;
  }
}
