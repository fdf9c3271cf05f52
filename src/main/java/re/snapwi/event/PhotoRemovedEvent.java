/*
 * Names the source a photo was removed from; listeners compare ids through isMatchingSource.
 */
package re.snapwi.event;

public class PhotoRemovedEvent {
  private String sourceId;

  public PhotoRemovedEvent(String sourceId) {
    this.sourceId = sourceId;
  }

  public boolean isMatchingSource(String sourceId) {
    return this.sourceId.equals(sourceId);
  }
}
