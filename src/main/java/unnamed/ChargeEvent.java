/*
 * Plain public int fields, all zero until whoever posts the event sets them.
 */
package unnamed;

/** The battery level while charging, posted sticky; the charge screens read it under three names. */
public class ChargeEvent {
    public int percent;
    public int value;
    public int level;
}
