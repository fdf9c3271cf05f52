/*
 * Base for single-item events; subclasses set result to say whether an item arrived.
 */
package re.snapwi.event;

import retrofit.RetrofitError;

public abstract class ItemEvent {
  protected boolean result;
  RetrofitError error;

  public ItemEvent(RetrofitError error) {
    this.error = error;
  }

  public boolean hasItem() {
    return result;
  }
}
