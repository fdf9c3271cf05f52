/*
 * Field-less event whose posting alone is the signal, with no data.
 */
package re.snapwi.event;

public class CloseKeyboardEvent {
}
